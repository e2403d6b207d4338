/*
 * Holds a table name and a class name; both are set only in the constructor and read back by the
 * two getters.
 */
package jp.co.eldeto.data_migration.common.table;

/**
 * ジェネレーター用インフォ。<br>
 * 
 */
public class TableGeneratorInfo {
	private String table;
	private String className;

	public TableGeneratorInfo(String table, String className) {
		this.table = table;
		this.className = className;
	}
	
	public String getClassName(){return this.className;}

	public String getTable(){return this.table;}
}
