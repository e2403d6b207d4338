/*
 * Abstract base for table generators that builds SQL text from one table prefix plus the suffixes
 * _b, _t, _i and _t_i. Call setTablePrefix first: every builder reads the prefix, and StringBuffer
 * writes a null prefix as the text null. The drop methods emit DELETE FROM statements, which empty
 * a table but leave it in place. The create and alter methods return empty strings, and the put
 * hooks do nothing until overridden. The insert builders split the subclass's getColumnInfos() by
 * key, terminable and international flags, and each returns an INSERT head ending in VALUES ( for
 * the caller to complete.
 */
package jp.co.eldeto.data_migration.common.table;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;

/**
 * ISP用のテーブルジェネレーターアダプター。<br>
 * 
 */
public abstract class ISPGeneratorAdaptor implements TableGenerator {
	/**テーブル名プリフィクス*/
	private String tablePrefix;
	/**
	 * Prefixを取得する。
	 */
	public String getTablePrefix() {
		return tablePrefix;
	}
	/**
	 * Prefixを設定する。
	 */
	public void setTablePrefix(String prefix) {
		tablePrefix = prefix;
	}
	/***************************************************************************/

	/*　テーブル　ドロップ（DELETE）＆　追加（ALTER）＆　作成（CREATE）　文字列取得処理　*/
	/**
	 * 基本テーブルのドロップ文字列を取得する。
	 */
	public String getDropBaseTableDDL(){
		// Example: prefix p gives DELETE FROM p_b; and the other drop methods differ only in the
		// suffix.
		return new StringBuffer()
			.append("DELETE FROM ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_BASE)
			.append(";").toString();
	}

	/**
	 * 基本テーブルの作成文字列を取得する。
	 */
	public String getCreateBaseTableDDL(){
		// Returns an empty string rather than null, so writing or appending it adds nothing; every
		// create and alter method here behaves the same way.
		return "";
	}

	/**
	 * 基本テーブルの追加文字列を取得する。
	 */
	public String getAlterBaseTableDDL() {
		return "";
	}

	/**
	 * 期間テーブルのドロップ文字列を取得する。
	 */
	public String getDropTermTableDDL() {
		return new StringBuffer()
			.append("DELETE FROM ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_TERM)
			.append(";").toString();
	}

	/**
	 * 期間テーブルの作成文字列を取得する。
	 */
	public String getCreateTermTableDDL() {
		return "";
	}

	/**
	 * 期間テーブルの追加文字列を取得する。
	 */
	public String getAlterTermTableDDL() {
		return "";
	}

	/**
	 * 国際化テーブルのドロップ文字列を取得する。
	 */
	public String getDropI18nTableDDL() {
		// Built step by step but with the same result shape: prefix p gives DELETE FROM p_i;
		StringBuffer drop = new StringBuffer();
		drop.append("DELETE FROM ");
		drop.append(this.getTablePrefix());
		drop.append(GeneratorConstant.TABLE_SUFFIX_I18N).append(";");

		return drop.toString();
	}

	/**
	 * 国際化テーブルの作成文字列を取得する。
	 */
	public String getCreateI18nTableDDL() {
		return "";
	}

	/**
	 * 国際化テーブルの追加文字列を取得する。
	 */
	public String getAlterI18nTableDDL() {
		return "";
	}

	/**
	 * 期間＆国際化テーブルのドロップ文字列を取得する。
	 */
	public String getDropTermI18nTableDDL() {
		return new StringBuffer()
			.append("DELETE FROM ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_TERM_I18N)
			.append(";").toString();
	}
	
	/**
	 * 期間＆国際化テーブルの作成文字列を取得する。
	 */
	public String getCreateTermI18nTableDDL() {
		return "";
	}
	
	/**
	 * 期間＆国際化テーブルの追加文字列を取得する。
	 */
	public String getAlterTermI18nTableDDL() {
		return "";
	}
	/***************************************************************************/

	/**
	 * 基本へ向けて挿入するSQL。
	 */
	public String createInsertBaseSQL(){
		String insert = "";
		boolean isFirst = true;
		ColumnInfo[] infos = this.getColumnInfos();

		// The base insert names the bare prefix with no _b suffix: prefix p gives INSERT INTO p
		// followed by a space.
		insert = new StringBuffer().append("INSERT INTO ")
			.append(this.getTablePrefix())
			.append(" ").toString();

		for (int i = 0; i < infos.length; i++) {
			// Key columns are always included; other columns only when neither terminable nor
			// international. Across the four insert builders, each non-key column therefore falls
			// into exactly one.
			if (infos[i].isPrimaryKey() || (!infos[i].isTerminable() && !infos[i].isInternational())) {
				// The first chosen column opens the list with ( and each later one is preceded by
				// a comma; if no column qualifies, no ( is written.
				if (isFirst) {
					isFirst = false;
					insert += "(";
				} else {
					insert +=", ";
				}
				insert += infos[i].getName();
			}
		}

		// Example: id (key) and name (plain) give INSERT INTO p (id, name) VALUES ( which stays
		// open for the caller's values.
		insert = new StringBuffer(insert).append(") VALUES (").toString();

		return insert;
	}
	
	/**
	 * 期間へ向けて挿入するSQL。
	 */
	public String createInsertTerminableSQL(){
		String insert = "";
		boolean isFirst = true;
		ColumnInfo[] infos = this.getColumnInfos();
		boolean isPrimaryFinished = false;

		insert = new StringBuffer().append("INSERT INTO ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_TERM).append(" ").toString();
		
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].isPrimaryKey() || (infos[i].isTerminable() && !infos[i].isInternational())) {
				if (isFirst) {
					isFirst = false;
					insert += "(";
				} else {
					insert +=", ";
				}
				// The three term columns are spliced in just before the first non-key column, so a
				// key column listed after a non-key one ends up after them. Example: id (key),
				// title (terminable) gives INSERT INTO p_t (id, term_cd, start_date, end_date,
				// title) VALUES (
				if(!infos[i].isPrimaryKey() && !isPrimaryFinished){
					isPrimaryFinished = true;
					insert += new StringBuffer()
						.append(GeneratorConstant.COLUMN_NAME_TERM).append(", ")
						.append(GeneratorConstant.COLUMN_NAME_START_DATE).append(", ")
						.append(GeneratorConstant.COLUMN_NAME_END_DATE)
						.append(", ").toString();
				}
				insert += infos[i].getName();
				
			}
		}
		// When only key columns qualified, the term columns go at the end instead: id alone gives
		// (id, term_cd, start_date, end_date.
		if(!isPrimaryFinished){
			insert += new StringBuffer().append(", ").append(GeneratorConstant.COLUMN_NAME_TERM)
				.append(", ").append(GeneratorConstant.COLUMN_NAME_START_DATE)
				.append(", ").append(GeneratorConstant.COLUMN_NAME_END_DATE).toString();
		}
		
		insert = new StringBuffer(insert).append(") VALUES (").toString();

		return insert;
	}
	
	/**
	 * 国際化へ向けて挿入するSQL。
	 */
	public String createInsertInternationalSQL(){
		String insert = "";
		boolean isFirst = true;
		ColumnInfo[] infos = this.getColumnInfos();
		boolean isPrimaryFinished = false;

		insert = new StringBuffer().append("INSERT INTO ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_I18N).append(" ").toString();		

		for (int i = 0; i < infos.length; i++) {
			if (infos[i].isPrimaryKey() || (!infos[i].isTerminable() && infos[i].isInternational())) {
				if (isFirst) {
					isFirst = false;
					insert += "(";
				} else {
					insert +=", ";
				}
				// locale_id is placed before the first non-key column: id (key), label
				// (international) gives INSERT INTO p_i (id, locale_id, label) VALUES (
				if(!infos[i].isPrimaryKey() && !isPrimaryFinished){
					isPrimaryFinished = true;
					insert += new StringBuffer()
						.append(GeneratorConstant.COLUMN_NAME_I18N)
						.append(", ").toString();
				}
				insert += infos[i].getName();
			}
		}
		// With only key columns, locale_id is appended last: id alone gives (id, locale_id.
		if(!isPrimaryFinished){
			insert += new StringBuffer().append(", ").append(GeneratorConstant.COLUMN_NAME_I18N)
				.toString();
		}

		insert = new StringBuffer(insert).append(") VALUES (").toString();

		return insert;
	}
	
	/**
	 * 期間＆国際化へ向けて挿入するSQL。
	 */
	public String createInsertTerminableInternationalSQL(){
		String insert = "";
		boolean isFirst = true;
		ColumnInfo[] infos = this.getColumnInfos();
		boolean isPrimaryFinished = false;

		insert = new StringBuffer().append("INSERT INTO ")
			.append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_TERM_I18N).append(" ").toString();
		
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].isPrimaryKey() || (infos[i].isTerminable() && infos[i].isInternational())) {
				if (isFirst) {
					isFirst = false;
					insert += "(";
				} else {
					insert += ", ";
				}
				// This table gets term_cd and locale_id but no start_date or end_date: id (key),
				// note (terminable and international) gives INSERT INTO p_t_i (id, term_cd,
				// locale_id, note) VALUES (
				if(!infos[i].isPrimaryKey() && !isPrimaryFinished){
					isPrimaryFinished = true;
					insert += new StringBuffer()
						.append(GeneratorConstant.COLUMN_NAME_TERM).append(", ")
						.append(GeneratorConstant.COLUMN_NAME_I18N).append(", ").toString();
				}
				insert += infos[i].getName();
			}
		}
		if(!isPrimaryFinished){
			insert += new StringBuffer().append(", ").append(GeneratorConstant.COLUMN_NAME_TERM)
				.append(", ").append(GeneratorConstant.COLUMN_NAME_I18N).toString();
		}
		
		insert = new StringBuffer(insert).append(") VALUES (").toString();

		return insert;
	}
	
	/**
	 * Example: prefix p gives SELECT 'p 5.0', COUNT(*) FROM p_b table_b; which returns one row
	 * holding that literal label and the row count of the base table, aliased table_b.
	 */
	public String getSelectSQL(){
		StringBuffer select = new StringBuffer();
		select.append("SELECT '")
			.append(this.getTablePrefix())
			.append(" 5.0', COUNT(*) FROM ").append(this.getTablePrefix())
			.append(GeneratorConstant.TABLE_SUFFIX_BASE).append(" table_b");
		select.append(";");

		return select.toString();
	}
	
	/**
	 * I18Nの作成処理を記述する。
	 */
	public void putI18nStatement(Writer out) throws IOException {}
	/**
	 * Termの作成処理を記述する。
	 */
	public void putTermStatement(Writer out) throws IOException {}
	/**
	 * TermI18Nの作成処理を記述する。
	 */
	public void putTermI18nStatement(Writer out) throws IOException {}
	/**
	 * DBからSQLファイルを作成する。
	 */
	public void createSQLFile(Writer out, Connection con) throws IOException {}
	/**
	 * 入力パスからSQLファイルを作成する。
	 */
	public void createSQLFile(Writer out, String inputPath) throws IOException {}
}
