/*
 * Describes one column of a target table: its name, its type text, and the flags that the insert
 * builders of ISPGeneratorAdaptor use to choose the base, term, i18n or term-i18n table.
 */
package jp.co.eldeto.data_migration.common.table;

/**
 * カラム情報。<br>
 * 
 */
public class ColumnInfo {
	private String name;
	private String type;
	private boolean primaryKey;
	private boolean terminable;
	private boolean international;
	private boolean nullable;

	public ColumnInfo(String name, String type, boolean primaryKey, boolean terminable,
			boolean international, boolean nullable) {
		this.name = name;
		this.type = type;
		this.primaryKey = primaryKey;
		this.terminable = terminable;
		this.international = international;
		this.nullable = nullable;
	}

	public String getName(){return this.name;}

	public boolean isPrimaryKey(){return this.primaryKey;}

	public boolean isTerminable(){return this.terminable;}

	public boolean isInternational(){return this.international;}
}
