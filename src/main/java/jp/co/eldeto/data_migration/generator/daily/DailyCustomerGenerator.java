/*
 * Copies the rows of several customer-related tables from a JDBC connection into INSERT statement
 * text. Each table has its own InsertFileWriter. createSQLFile runs seven sections in a fixed
 * order. Each of the first six prepares a SELECT, reads every row into a Rows object, rebuilds
 * each row as an INSERT with the same column list, adds it to that table's writer and closes the
 * writer. The last section joins file, article and customer-sub rows and feeds each result to two
 * writers at once. The field COLUMNS is switched during setup, and getColumnInfos returns it.
 */
package jp.co.eldeto.data_migration.generator.daily;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;

/**
 * 顧客関連のSQL文を作成するクラスです。
 *
 */
public class DailyCustomerGenerator extends ISPGeneratorAdaptor {
	/**
	 * Holds the rows of whichever section read most recently. Each of the first six sections
	 * assigns its own read result here and loops over it, so the value is replaced section by
	 * section.
	 */
	Rows rowsCustomer = null;
    /**
     * sfam_dly_customer_fileテーブル用のカラム定義です。
     */
	private final static ColumnInfo[] COLUMNS_SFAM_DLY_CUSTOMER_FILE = {
			new ColumnInfo("customer_id", "varchar2(20)", false, false, false, false),
			new ColumnInfo("file_cd", "varchar2(20)", false, false, false, false),
			new ColumnInfo("record_date", "varchar2(19)", false, false, false, false),
			new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false)
	};

    /**
     * ispt_attachmentテーブル用のカラム定義です。
     */
	private final static ColumnInfo[] COLUMNS_ISPT_ATTACHMENT = {
			new ColumnInfo("file_cd", "varchar2(20)", true, false, false, false),
			new ColumnInfo("physical_file_name", "varchar2(255)", false, false, false, false),
			new ColumnInfo("logical_file_name", "varchar2(255)", false, false, false, false),
			new ColumnInfo("notes", "varchar2(2000)", false, false, false, false),
			new ColumnInfo("insert_user_cd", "varchar2(50)", false, false, false, false),
			new ColumnInfo("insert_user_name", "varchar2(128)", false, false, false, false),
			new ColumnInfo("insert_date", "varchar2(19)", false, false, false, false),
			new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false),
			new ColumnInfo("record_user_name", "varchar2(128)", false, false, false, false),
			new ColumnInfo("record_date", "varchar2(19)", false, false, false, false)
	};

    /**
     * 現在処理中の表のカラム定義用の変数です。
     */
	ColumnInfo[] COLUMNS = null;

    /**
     * 
     * {@inheritDoc}
     * 
     */
	public void createSQLFile(Writer out, Connection connection) throws IOException {
		
        // データベースリーダ
        DatabaseReader databaseReader = new DatabaseReader();
		
        // Stays null if prepareStatement throws below; that failure is logged and rethrown.
        PreparedStatement statementCustomer = null;

		// One writer per target table. Each gets its table name up front and is closed at the end
		// of its own section, before the next SELECT is prepared.
		InsertFileWriter dlyCustomerSubWriter = new InsertFileWriter();
		dlyCustomerSubWriter.setTableName("sfam_dly_customer_sub");
		InsertFileWriter dlyCustomerPropWriter = new InsertFileWriter();
		dlyCustomerPropWriter.setTableName("sfam_custom_properties");
		InsertFileWriter dlyCustomerWriter = new InsertFileWriter();
		dlyCustomerWriter.setTableName("sfam_dly_customer");
		InsertFileWriter dlySalesWriter = new InsertFileWriter();
		dlySalesWriter.setTableName("sfat_dly_salesman");
		InsertFileWriter dlyClientWriter = new InsertFileWriter();
		dlyClientWriter.setTableName("sfat_dly_client");
		InsertFileWriter initialWriter = new InsertFileWriter();
		initialWriter.setTableName("sfam_initial");

		// COLUMNS and the table prefix are set as a pair just before createInsertBaseSQL, so the
		// base INSERT text is built while they describe sfam_dly_customer_file. The array order
		// (customer_id, file_cd, record_date, record_user_cd) is the order in which the file
		// section appends values.
		COLUMNS = COLUMNS_SFAM_DLY_CUSTOMER_FILE;
		setTablePrefix("sfam_dly_customer_file");
		// The string is kept for the final section. There, only comma-separated values and a
		// closing ");\n" are appended to it for each joined row.
		String insertSQLCustomerFile = createInsertBaseSQL();
		InsertFileWriter customerFileWriter = new InsertFileWriter();
		customerFileWriter.setTableName("sfam_dly_customer_file");
		
		// Same pattern for ispt_attachment. Because this is the last assignment to COLUMNS,
		// getColumnInfos returns COLUMNS_ISPT_ATTACHMENT from here on.
		COLUMNS = COLUMNS_ISPT_ATTACHMENT;
		setTablePrefix("ispt_attachment");
		String insertSQLAttachment = createInsertBaseSQL();
		InsertFileWriter isptFileWriter = new InsertFileWriter();
		isptFileWriter.setTableName("ispt_attachment");
		
		//////////////////////////////////////////////////
		// 顧客補助情報（sfam_dly_customer_sub）の作成
		//////////////////////////////////////////////////

		//SELECT文の作成
		StringBuffer sqlCustomer = new StringBuffer();
		// sql文の生成。
		sqlCustomer.append("SELECT customer_id,");
		sqlCustomer.append("str_01,");
		sqlCustomer.append("str_02,");
		sqlCustomer.append("str_03,");
		sqlCustomer.append("str_04,");
		sqlCustomer.append("str_05,");
		sqlCustomer.append("str_06,");
		sqlCustomer.append("str_07,");
		sqlCustomer.append("str_08,");
		sqlCustomer.append("str_09,");
		sqlCustomer.append("str_10,");
		sqlCustomer.append("num_01,");
		sqlCustomer.append("num_02,");
		sqlCustomer.append("num_03,");
		sqlCustomer.append("num_04,");
		sqlCustomer.append("num_05,");
		sqlCustomer.append("article_cd,");
		sqlCustomer.append("insert_user_cd,");
		sqlCustomer.append("insert_date,");
		sqlCustomer.append("record_user_cd,");
		sqlCustomer.append("record_date,");
		sqlCustomer.append("record_count ");
		// The SELECT has no WHERE clause, so every row of the source table is read. The column
		// order here fixes the 1-based indexes used in the loop below.
		sqlCustomer.append("FROM  sfam_dly_customer_sub ");
		
		// A preparation failure is printed, logged as a warning and rethrown as an IOException.
		try {
			statementCustomer = connection.prepareStatement(sqlCustomer.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		// DatabaseReader.read runs the prepared statement and returns the rows as a Rows object.
		// Both CreateRowsException and SQLException are logged and rethrown as an IOException, here
		// and in every later section.
		try {
			rowsCustomer = databaseReader.read(connection, statementCustomer);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		StringBuffer subBuffer = null;
		
		// Rows is indexed from 1, so i runs from 1 to size inclusive. With 3 rows the loop visits
		// 1, 2 and 3; with 0 rows no record is added before the writer is closed.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			subBuffer = new StringBuffer();
	
			// A fresh buffer per row carries the full column list, so each record is a standalone
			// INSERT statement.
			subBuffer.append("INSERT INTO sfam_dly_customer_sub  ");
			subBuffer.append("(customer_id,");
			subBuffer.append("str_01,");
			subBuffer.append("str_02,");
			subBuffer.append("str_03,");
			subBuffer.append("str_04,");
			subBuffer.append("str_05,");
			subBuffer.append("str_06,");
			subBuffer.append("str_07,");
			subBuffer.append("str_08,");
			subBuffer.append("str_09,");
			subBuffer.append("str_10,");
			subBuffer.append("num_01,");
			subBuffer.append("num_02,");
			subBuffer.append("num_03,");
			subBuffer.append("num_04,");
			subBuffer.append("num_05,");
			subBuffer.append("article_cd,");
			subBuffer.append("insert_user_cd,");
			subBuffer.append("insert_date,");
			subBuffer.append("record_user_cd,");
			subBuffer.append("record_date,");
			subBuffer.append("record_count) ");
			subBuffer.append("VALUES( ");
			// getString(n) follows the SELECT order. 1 is customer_id, 2 to 11 are str_01 to
			// str_10, 12 to 16 are num_01 to num_05, 17 is article_cd, 18 to 21 are the insert and
			// record user and date columns, and 22 is record_count.
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(5)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(6)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(7)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(8)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(9)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(10)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(11)) + ",");
			// The five num columns and record_count go through TrimNullForNum, while every other
			// column uses TrimNull. A column added to this list must pick the matching helper,
			// just as these do.
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(12)) + ",");
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(13)) + ",");
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(14)) + ",");
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(15)) + ",");
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(16)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(17)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(18)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(19)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(20)) + ",");
			subBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(21)) + ",");
			// The last value closes the list with ");\n", so each record ends both the statement
			// and the line.
			subBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(22)) + ");\n");
			
			//設定した値をファイルへ持って行き、書き込んでいきます。
			dlyCustomerSubWriter.addRecord(subBuffer.toString());
		}
		// Closing here ends the sfam_dly_customer_sub output; this writer is not used again in the
		// method.
		dlyCustomerSubWriter.close();

		//////////////////////////////////////////////////
		// カスタマイズ定義（sfam_custom_properties）の作成	
		//////////////////////////////////////////////////
		
		
		PreparedStatement statementCustomerProper = null;

		//SELECT文の作成
		StringBuffer sqlCustomerProper = new StringBuffer();
		// sql文の生成。
		sqlCustomerProper.append("SELECT ");
		sqlCustomerProper.append("article_cls_cd,");
		sqlCustomerProper.append("language_cls,");
		sqlCustomerProper.append("str_01_name,");
		sqlCustomerProper.append("str_02_name,");
		sqlCustomerProper.append("str_03_name,");
		sqlCustomerProper.append("str_04_name,");
		sqlCustomerProper.append("str_05_name,");
		sqlCustomerProper.append("str_06_name,");
		sqlCustomerProper.append("str_07_name,");
		sqlCustomerProper.append("str_08_name,");
		sqlCustomerProper.append("str_09_name,");
		sqlCustomerProper.append("str_10_name,");
		sqlCustomerProper.append("num_01_name,");
		sqlCustomerProper.append("num_02_name,");
		sqlCustomerProper.append("num_03_name,");
		sqlCustomerProper.append("num_04_name,");
		sqlCustomerProper.append("num_05_name,");
		sqlCustomerProper.append("str_01_flag,");
		sqlCustomerProper.append("str_02_flag,");
		sqlCustomerProper.append("str_03_flag,");
		sqlCustomerProper.append("str_04_flag,");
		sqlCustomerProper.append("str_05_flag,");
		sqlCustomerProper.append("str_06_flag,");
		sqlCustomerProper.append("str_07_flag,");
		sqlCustomerProper.append("str_08_flag,");
		sqlCustomerProper.append("str_09_flag,");
		sqlCustomerProper.append("str_10_flag,");
		sqlCustomerProper.append("num_01_flag,");
		sqlCustomerProper.append("num_02_flag,");
		sqlCustomerProper.append("num_03_flag,");
		sqlCustomerProper.append("num_04_flag,");
		sqlCustomerProper.append("num_05_flag,");
		sqlCustomerProper.append("insert_user_cd,");
		sqlCustomerProper.append("insert_user_name,");
		sqlCustomerProper.append("insert_date,");
		sqlCustomerProper.append("record_user_cd,");
		sqlCustomerProper.append("record_user_name,");
		sqlCustomerProper.append("record_date,");
		sqlCustomerProper.append("record_count ");
		// 39 columns: class code and language, ten string and five numeric names, ten string and
		// five numeric flags, then the insert and record audit columns and record_count.
		sqlCustomerProper.append("FROM  sfam_custom_properties ");
		
		try {
			statementCustomerProper = connection.prepareStatement(sqlCustomerProper.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			// The shared rowsCustomer field now takes this table's rows, replacing the
			// customer-sub rows that the previous loop used.
			rowsCustomer = databaseReader.read(connection, statementCustomerProper);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		StringBuffer propBuffer = null;
		
		// Same 1-based loop as the other sections; the values appended must stay in step with the
		// 39-column list above.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			propBuffer = new StringBuffer();
	
			propBuffer.append("INSERT INTO sfam_custom_properties (  ");
			propBuffer.append("article_cls_cd,");
			propBuffer.append("language_cls,");
			propBuffer.append("str_01_name,");
			propBuffer.append("str_02_name,");
			propBuffer.append("str_03_name,");
			propBuffer.append("str_04_name,");
			propBuffer.append("str_05_name,");
			propBuffer.append("str_06_name,");
			propBuffer.append("str_07_name,");
			propBuffer.append("str_08_name,");
			propBuffer.append("str_09_name,");
			propBuffer.append("str_10_name,");
			propBuffer.append("num_01_name,");
			propBuffer.append("num_02_name,");
			propBuffer.append("num_03_name,");
			propBuffer.append("num_04_name,");
			propBuffer.append("num_05_name,");
			propBuffer.append("str_01_flag,");
			propBuffer.append("str_02_flag,");
			propBuffer.append("str_03_flag,");
			propBuffer.append("str_04_flag,");
			propBuffer.append("str_05_flag,");
			propBuffer.append("str_06_flag,");
			propBuffer.append("str_07_flag,");
			propBuffer.append("str_08_flag,");
			propBuffer.append("str_09_flag,");
			propBuffer.append("str_10_flag,");
			propBuffer.append("num_01_flag,");
			propBuffer.append("num_02_flag,");
			propBuffer.append("num_03_flag,");
			propBuffer.append("num_04_flag,");
			propBuffer.append("num_05_flag,");
			propBuffer.append("insert_user_cd,");
			propBuffer.append("insert_user_name,");
			propBuffer.append("insert_date,");
			propBuffer.append("record_user_cd,");
			propBuffer.append("record_user_name,");
			propBuffer.append("record_date,");
			propBuffer.append("record_count)");
			propBuffer.append("VALUES(");
			// Indexes 1 to 17 are the class code, language and the fifteen _name columns, all
			// passed through TrimNull.
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(5)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(6)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(7)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(8)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(9)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(10)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(11)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(12)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(13)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(14)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(15)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(16)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(17)) + ",");
			// Indexes 18 to 32 are the fifteen _flag columns, which take TrimNullForNum. 33 to 38
			// are the user and date audit columns, again via TrimNull. 39, record_count, goes
			// through TrimNullForNum.
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(18)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(19)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(20)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(21)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(22)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(23)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(24)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(25)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(26)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(27)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(28)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(29)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(30)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(31)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(32)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(33)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(34)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(35)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(36)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(37)) + ",");
			propBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(38)) + ",");
			propBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(39)) + ");\n");
		
			//設定した値をファイルへ持って行き、書き込んでいきます。
			dlyCustomerPropWriter.addRecord(propBuffer.toString());
		}
		// Ends the sfam_custom_properties output before the customer master query is built.
		dlyCustomerPropWriter.close();
		
		//////////////////////////////////////////////////
		// 得意先（sfam_dly_customer）の作成	
		//////////////////////////////////////////////////
		
		//SELECT文の作成
		StringBuffer sqlCustomerMaster = new StringBuffer();

		sqlCustomerMaster.append("SELECT ");
		sqlCustomerMaster.append("customer_id,");
		sqlCustomerMaster.append("customer_name,");
		sqlCustomerMaster.append("customer_name_kana,");
		sqlCustomerMaster.append("customer_name_eng,");
		sqlCustomerMaster.append("top_company_cd,");
		sqlCustomerMaster.append("company_cd,");
		sqlCustomerMaster.append("telephone_number,");
		sqlCustomerMaster.append("fax_number,");
		sqlCustomerMaster.append("extension_number,");
		sqlCustomerMaster.append("extension_fax_number,");
		sqlCustomerMaster.append("country_cd,");
		sqlCustomerMaster.append("zip_code,");
		sqlCustomerMaster.append("address,");
		sqlCustomerMaster.append("address2,");
		sqlCustomerMaster.append("email_address1,");
		sqlCustomerMaster.append("email_address2,");
		sqlCustomerMaster.append("url,");
		sqlCustomerMaster.append("notes,");
		sqlCustomerMaster.append("listting_flg,");
		sqlCustomerMaster.append("number_employees,");
		sqlCustomerMaster.append("representative_name,");
		sqlCustomerMaster.append("business_type,");
		sqlCustomerMaster.append("sort_key,");
		sqlCustomerMaster.append("record_user_cd,");
		sqlCustomerMaster.append("record_date  ");
		// 25 columns. Only sort_key, at index 23, goes through TrimNullForNum when the INSERT is
		// built.
		sqlCustomerMaster.append("FROM  sfam_dly_customer ");

		// This statement variable is assigned again in the file section for the join query.
		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(sqlCustomerMaster.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			// rowsCustomer is replaced again, this time with the customer master rows.
			rowsCustomer = databaseReader.read(connection, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
			
		StringBuffer customerBuffer = null;
		
		// One INSERT per customer row, in the order DatabaseReader returned them; the SELECT sets
		// no ORDER BY.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			customerBuffer = new StringBuffer();
	
			customerBuffer.append("INSERT INTO sfam_dly_customer  ");
			customerBuffer.append("(customer_id,");
			customerBuffer.append("customer_name,");
			customerBuffer.append("customer_name_kana,");
			customerBuffer.append("customer_name_eng,");
			customerBuffer.append("top_company_cd,");
			customerBuffer.append("company_cd,");
			customerBuffer.append("telephone_number,");
			customerBuffer.append("fax_number,");
			customerBuffer.append("extension_number,");
			customerBuffer.append("extension_fax_number,");
			customerBuffer.append("country_cd,");
			customerBuffer.append("zip_code,");
			customerBuffer.append("address,");
			customerBuffer.append("address2,");
			customerBuffer.append("email_address1,");
			customerBuffer.append("email_address2,");
			customerBuffer.append("url,");
			customerBuffer.append("notes,");
			customerBuffer.append("listting_flg,");
			customerBuffer.append("number_employees,");
			customerBuffer.append("representative_name,");
			customerBuffer.append("business_type,");
			customerBuffer.append("sort_key,");
			customerBuffer.append("record_user_cd,");
			customerBuffer.append("record_date) ");
			customerBuffer.append("VALUES( ");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(5)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(6)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(7)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(8)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(9)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(10)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(11)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(12)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(13)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(14)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(15)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(16)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(17)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(18)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(19)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(20)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(21)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(22)) + ",");
			// sort_key is index 23 in the SELECT. Its neighbours, 22 (business_type) and 24
			// (record_user_cd), stay on TrimNull.
			customerBuffer.append(StringUtil.TrimNullForNum(rowsCustomer.getColumns(i).getString(23)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(24)) + ",");
			customerBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(25)) + ");\n");
					
			//設定した値をファイルへ持って行き、書き込んでいきます。
			dlyCustomerWriter.addRecord(customerBuffer.toString());
		}
		// Ends the sfam_dly_customer output before the salesman query.
		dlyCustomerWriter.close();
		
		//////////////////////////////////////////////////
		// 担当者情報（sfat_dly_salesman）の作成	
		//////////////////////////////////////////////////
		
		StringBuffer sqlCustomerSales = new StringBuffer();
		// sfat_dly_salesman and sfat_dly_client share the same four columns. They are copied by
		// identical code that differs only in table name and writer.
		sqlCustomerSales.append("SELECT ");
		sqlCustomerSales.append("customer_id,");
		sqlCustomerSales.append("user_cd,");
		sqlCustomerSales.append("record_user_cd,");
		sqlCustomerSales.append("record_date ");
		sqlCustomerSales.append("FROM  sfat_dly_salesman ");

		PreparedStatement statementSales = null;

		try {
			statementSales = connection.prepareStatement(sqlCustomerSales.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsCustomer = databaseReader.read(connection, statementSales);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		StringBuffer salesBuffer = null;
		
		// Each salesman row becomes a four-value INSERT; an empty table adds no records.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			salesBuffer = new StringBuffer();
	
			salesBuffer.append("INSERT INTO sfat_dly_salesman  ");
			salesBuffer.append("(customer_id,");
			salesBuffer.append("user_cd,");
			salesBuffer.append("record_user_cd,");
			salesBuffer.append("record_date) ");
			salesBuffer.append("VALUES(");
			// All four values, user codes and record_date included, go through TrimNull; none is
			// passed to TrimNullForNum.
			salesBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");			
			salesBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");			
			salesBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");			
			salesBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ");\n");
		
			//設定した値をファイルへ持って行き、書き込んでいきます。
			dlySalesWriter.addRecord(salesBuffer.toString());
		}
		// Ends the sfat_dly_salesman output before the client query.
		dlySalesWriter.close();
		
		//////////////////////////////////////////////////
		// 顧客担当者情報（sfat_dly_client）の作成	
		//////////////////////////////////////////////////
		
		StringBuffer sqlCustomerClient = new StringBuffer();
		// Same four-column shape as the salesman query, read from sfat_dly_client instead.
		sqlCustomerClient.append("SELECT ");
		sqlCustomerClient.append("customer_id,");
		sqlCustomerClient.append("user_cd,");
		sqlCustomerClient.append("record_user_cd,");
		sqlCustomerClient.append("record_date ");
		sqlCustomerClient.append("FROM  sfat_dly_client ");

		PreparedStatement statementClient = null;

		try {
			statementClient = connection.prepareStatement(sqlCustomerClient.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsCustomer = databaseReader.read(connection, statementClient);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		StringBuffer clientBuffer = null;
		
		// Mirrors the salesman loop, writing to dlyClientWriter.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			clientBuffer = new StringBuffer();
	
			clientBuffer.append("INSERT INTO sfat_dly_client ");
			clientBuffer.append("(customer_id,");
			clientBuffer.append("user_cd,");
			clientBuffer.append("record_user_cd,");
			clientBuffer.append("record_date) ");
			clientBuffer.append("VALUES(");
			clientBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");			
			clientBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");			
			clientBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");			
			clientBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ");\n");
		
			//設定した値をファイルへ持って行き、書き込んでいきます。
			dlyClientWriter.addRecord(clientBuffer.toString());
		}
		// Ends the sfat_dly_client output before the sfam_initial query.
		dlyClientWriter.close();
		

		//////////////////////////////////////////////////
		// 顧客共通初期設定（sfam_initial）の作成	
		//////////////////////////////////////////////////
		
		StringBuffer sqlCustomerInitial = new StringBuffer();
		// Six columns, keyword through record_date, all later passed through TrimNull.
		sqlCustomerInitial.append("SELECT ");
		sqlCustomerInitial.append("keyword,");
		sqlCustomerInitial.append("app_cd,");
		sqlCustomerInitial.append("value,");
		sqlCustomerInitial.append("notes,");
		sqlCustomerInitial.append("record_user_cd,");
		sqlCustomerInitial.append("record_date ");
		sqlCustomerInitial.append("FROM  sfam_initial ");

		PreparedStatement statementInitial = null;

		try {
			statementInitial = connection.prepareStatement(sqlCustomerInitial.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsCustomer = databaseReader.read(connection, statementInitial);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		StringBuffer iniBuffer = null;
		
		// Last section to use the rowsCustomer field; the file section reads into a local Rows
		// instead.
		for(int i = 1; i < rowsCustomer.size()+1 ; i++) {
			
			iniBuffer = new StringBuffer();
	
			iniBuffer.append("INSERT INTO sfam_initial  ");
			iniBuffer.append("(keyword,");
			iniBuffer.append("app_cd,");
			iniBuffer.append("value,");
			iniBuffer.append("notes,");
			iniBuffer.append("record_user_cd,");
			iniBuffer.append("record_date) ");
			iniBuffer.append("VALUES(");
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(1)) + ",");			
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(2)) + ",");			
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(3)) + ",");			
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(4)) + ",");			
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(5)) + ",");			
			iniBuffer.append(StringUtil.TrimNull(rowsCustomer.getColumns(i).getString(6)) + ");\n");			
		
			//設定した値をファイルへ持って行き、書き込んでいきます。
			initialWriter.addRecord(iniBuffer.toString());
		}
		// Ends the sfam_initial output; only the two file writers remain open after this.
		initialWriter.close();

		//////////////////////////////////////////////////
		// 顧客ファイルテーブル（sfam_dly_customer_file, ispt_attachment）の作成	
		//////////////////////////////////////////////////

		StringBuffer sqlCustomerFile = new StringBuffer();
        // Selects customer_id plus every ispt_attachment column, with file_cd placed last at index
        // 11 rather than first. The loop below picks indexes out of order to match each target
        // table's column order.
        sqlCustomerFile.append("SELECT ");
        sqlCustomerFile.append("cus.customer_id, ");
        sqlCustomerFile.append("fil.physical_file_name, ");
        sqlCustomerFile.append("fil.logical_file_name, ");
        sqlCustomerFile.append("fil.notes, ");
        sqlCustomerFile.append("fil.insert_user_cd, ");
        sqlCustomerFile.append("fil.insert_user_name, ");
        sqlCustomerFile.append("fil.insert_date, ");
        sqlCustomerFile.append("fil.record_user_cd, ");
        sqlCustomerFile.append("fil.record_user_name, ");
        sqlCustomerFile.append("fil.record_date, ");
        sqlCustomerFile.append("fil.file_cd ");
        // Implicit inner join through ispt_article. A file appears once for each customer-sub row
        // that shares its article_cd. Two customers on one article give two result rows with the
        // same file_cd, and a customer whose article has no file gives none.
        sqlCustomerFile.append("FROM ispt_file fil, ");
        sqlCustomerFile.append("ispt_article art, ");
        sqlCustomerFile.append("sfam_dly_customer_sub cus ");
        sqlCustomerFile.append("WHERE ");
        sqlCustomerFile.append("cus.article_cd = art.article_cd ");
        sqlCustomerFile.append("AND fil.article_cd = art.article_cd ");

        Rows rows = null;
        // file_cd values already written to ispt_attachment, so that each file is inserted once.
        HashSet attachedFiles = new HashSet();
        
        // Reuses the statement variable from the sfam_dly_customer section. Here a failed
        // preparation logs a message specific to the customer file lookup.
        try {
			statement = connection.prepareStatement(sqlCustomerFile.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("顧客ファイル情報の取得に失敗しました。");
			throw new IOException(e1);
		}
		try {
			// As in the earlier sections, a read failure here ends the method at once, so neither
			// file writer receives a record.
			rows = databaseReader.read(connection, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("顧客ファイル情報の取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("顧客ファイル情報の取得に失敗しました。");
			throw new IOException(e);
		}
        
        StringBuffer referenceBuffer = null;
        StringBuffer attachmentBuffer = null;
        // Each joined row yields up to two statements, written to their separate writers: a link
        // row for sfam_dly_customer_file and, for a file_cd not yet written, an attachment row for
        // ispt_attachment.
        for(int i = 1; i < rows.size()+1 ; i++) {
        	referenceBuffer = new StringBuffer();
        	// The base text from createInsertBaseSQL is reused as the head of every record, so
        	// only the values are appended per row.
        	referenceBuffer.append(insertSQLCustomerFile);
        	// Picks 1, 11, 10 and 8 to match COLUMNS_SFAM_DLY_CUSTOMER_FILE: customer_id, file_cd,
        	// then the file's record_date and record_user_cd. A row with customer_id C1 and
        	// file_cd F9 gives values C1, F9, then the date from column 10 and the user from
        	// column 8, each through TrimNull.
        	referenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");
        	referenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(11)) + ", ");
        	referenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(10)) + ", ");
        	referenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(8)) + ");\n");
			customerFileWriter.addRecord(referenceBuffer.toString());
        	
        	attachmentBuffer = new StringBuffer();
        	attachmentBuffer.append(insertSQLAttachment);
        	// Index 11 (file_cd) comes first, then 2 to 10 in order, lining up with
        	// COLUMNS_ISPT_ATTACHMENT from physical_file_name through record_date. A file_cd
        	// repeated by the join is written only once.
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(11)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(2)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(3)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(6)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(7)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(8)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(9)) + ", ");
        	attachmentBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(10)) + ");\n");
			if (attachedFiles.add(rows.getColumns(i).getString(11))) {
				isptFileWriter.addRecord(attachmentBuffer.toString());
			}
        }
        
        // Both file writers are closed only after the loop, because every iteration may add a
        // record to each of them.
        customerFileWriter.close();
        isptFileWriter.close();
	}

    /**
     * 
     * {@inheritDoc}
     * 
     */
	public ColumnInfo[] getColumnInfos() {
		// Returns the array most recently assigned to COLUMNS. This is null before createSQLFile
		// runs and COLUMNS_ISPT_ATTACHMENT once its setup has passed the ispt_attachment step.
		return COLUMNS;
	}
}
