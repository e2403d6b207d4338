package jp.co.eldeto.data_migration.common.table;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;

/**
 * ISPのテーブルジェネレータ。<br>
 * <br>
 * getterメソッド名を含めてメソッドについては、なにを取得しているかのみを記載しているため、
 * メソッド名を読めば推測可能かと思う。
 * 
 */
public interface TableGenerator {

	/**
	 * Prefixを取得する。
	 */
	public String getTablePrefix() ;
	/**
	 * Prefixを設定する。
	 */
	public void setTablePrefix(String prefix) ;

	/**
	 * Selectクエリを取得する。
	 */
	public String getSelectSQL();

	/**
	 * カラム情報を取得する。
	 */
	public ColumnInfo[] getColumnInfos();

	/**
	 * SQLファイルを作成する。
	 */
	public void createSQLFile(Writer out, Connection con) throws IOException;

	/**
	 * 入力パスからSQLファイルを作成する。
	 */
	public void createSQLFile(Writer out, String inputPath) throws IOException;
}
