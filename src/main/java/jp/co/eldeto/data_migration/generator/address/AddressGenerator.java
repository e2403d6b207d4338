/*
 * Generates SQL INSERT scripts that copy address-book data from a source database into personal
 * address, personal company and personal department tables, and into two item-management tables.
 * createSQLFile drives the whole run. It first turns person rows, and then user-master rows joined
 * to address selections, into INSERT text for three InsertFileWriter instances. For each
 * user-based row it also calls getMainCompCDAndDepartmentCD and then getCompanyInfo to fill the
 * company and department records. It then reads the item-management table twice and writes the
 * rows straight to numbered files. That output is split once the row count exceeds
 * ISPMigrationMain.recordNumToSplit. The COLUMNS field is swapped between three column sets while
 * the INSERT headers are built, and getColumnInfos reports whichever set is current.
 */
package jp.co.eldeto.data_migration.generator.address;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import jp.co.eldeto.data_migration.ISPMigrationMain;
import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.DbUtil;
import jp.co.eldeto.data_migration.common.util.StringUtil;

/**
 * Overrides createSQLFile from the generator adaptor. Rows read during a run are kept in instance
 * fields, so an instance holds the data of its most recent run.
 */
public class AddressGenerator extends ISPGeneratorAdaptor{

	/**
	 * Holds the item-management rows. The second item-management read reassigns it, so it only
	 * reflects the latest read.
	 */
	Rows rowsAddress = null;							//アドレス帳マスタの情報を格納
	/**
	 * Holds the person rows first and is then overwritten by the user-master query, so the first
	 * loop must finish before the second read. The two result shapes differ, 21 columns versus 23,
	 * so the column indexes differ between the two loops.
	 */
	Rows rowsAddressPersonal = null;					//アドレス帳マスタの情報を格納
	/**
	 * Company lookup result for the current user-based row. It is reassigned on every iteration of
	 * the second loop that reaches the lookup.
	 */
	Rows CompanyInfo = null;

	/**
	 * Twenty target columns for the personal address INSERT. The VALUES lists built in both loops
	 * supply exactly one value per entry, in this order, ending with record_date and
	 * record_user_cd.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_ADDRESS = {//個人アドレス情報テーブル
		new ColumnInfo("user_cd", "VARCHAR(50)", true, false, false, false),
		new ColumnInfo("regist_user_cd", "VARCHAR(50)", true, false, false, false),
		new ColumnInfo("group_cd", "VARCHAR(20)", false, false, false, false),
		new ColumnInfo("user_name", "VARCHAR(128)", false, false, false, false),
		new ColumnInfo("user_name_syllabary", "VARCHAR(128)", false, false, false, false),
		new ColumnInfo("user_name_eng", "VARCHAR(128)", false, false, false, false),
		new ColumnInfo("telephone_number", "VARCHAR(64)", false, false, false, true),
		new ColumnInfo("mobile_number", "VARCHAR(64)", false, false, false, true),
		new ColumnInfo("fax_number", "VARCHAR(64)", false, false, false, true),
		new ColumnInfo("extension_number", "VARCHAR(64)", false, false, false, true),
		new ColumnInfo("extension_fax_number", "VARCHAR(64)", false, false, false, true),
		new ColumnInfo("zip_code", "VARCHAR(20)", false, false, false, true),
		new ColumnInfo("address", "VARCHAR(255)", false, false, false, true),
		new ColumnInfo("email_address1", "VARCHAR(128)", false, false, false, true),
		new ColumnInfo("email_address2", "VARCHAR(128)", false, false, false, true),
		new ColumnInfo("mobile_email_address", "VARCHAR(128)", false, false, false, true),
		new ColumnInfo("url", "VARCHAR(255)", false, false, false, true),
		new ColumnInfo("notes", "VARCHAR(2000)", false, false, false, true),
		new ColumnInfo("record_date", "VARCHAR(19)", false, false, false, true),
		new ColumnInfo("record_user_cd", "VARCHAR(50)", false, false, false, true)};
	/**
	 * Seventeen columns of the personal company table. The company VALUES lists fill them by
	 * position: user_cd, regist_user_cd, the name, twelve detail columns, then record_date and
	 * record_user_cd.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_COMPANY = {//個人所属組織基本テーブル
		new ColumnInfo("user_cd", "varchar2(50)", false, false, false, true),
		new ColumnInfo("regist_user_cd", "varchar2(50)", false, false, false, true),
		new ColumnInfo("company_name", "varchar2(128)", false, false, false, true),
		new ColumnInfo("company_name_syllabary", "varchar2(128)", false, false, false, true),
		new ColumnInfo("company_name_eng", "varchar2(128)", false, false, false, true),
		new ColumnInfo("telephone_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("fax_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("extension_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("extension_fax_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("zip_cd", "varchar2(20)", false, false, false, true),
		new ColumnInfo("address1", "varchar2(255)", false, false, false, true),
		new ColumnInfo("address2", "varchar2(255)", false, false, false, true),
		new ColumnInfo("email_address1", "varchar2(128)", false, false, false, true),
		new ColumnInfo("email_address2", "varchar2(128)", false, false, false, true),
		new ColumnInfo("url", "varchar2(255)", false, false, false, true),
		new ColumnInfo("record_date", "varchar2(19)", false, false, false, true),
		new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, true)};
	/**
	 * Same seventeen-column shape as the company set, but with department_* names and zip_code
	 * instead of zip_cd. The department VALUES lists follow this order.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_DEPARTMENT = {//個人所属部門基本テーブル
		new ColumnInfo("user_cd", "varchar2(50)", false, false, false, true),
		new ColumnInfo("regist_user_cd", "varchar2(50)", false, false, false, true),
		new ColumnInfo("department_name", "varchar2(128)", false, false, false, true),
		new ColumnInfo("department_name_syllabary", "varchar2(128)", false, false, false, true),
		new ColumnInfo("department_name_eng", "varchar2(128)", false, false, false, true),
		new ColumnInfo("telephone_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("fax_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("extension_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("extension_fax_number", "varchar2(64)", false, false, false, true),
		new ColumnInfo("zip_code", "varchar2(20)", false, false, false, true),
		new ColumnInfo("address1", "varchar2(255)", false, false, false, true),
		new ColumnInfo("address2", "varchar2(255)", false, false, false, true),
		new ColumnInfo("email_address1", "varchar2(128)", false, false, false, true),
		new ColumnInfo("email_address2", "varchar2(128)", false, false, false, true),
		new ColumnInfo("url", "varchar2(255)", false, false, false, true),
		new ColumnInfo("record_date", "varchar2(19)", false, false, false, true),
		new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, true)};

	/**
	 * Current column set. It is assigned just before each createInsertBaseSQL call and returned by
	 * getColumnInfos, so after createSQLFile sets up its headers it holds the department set.
	 */
	ColumnInfo[] COLUMNS = null;


	/**
	 * Runs four phases in a fixed order: person rows, user-master rows, then two passes over the
	 * item-management table. The first two phases share the three InsertFileWriter instances,
	 * which are closed only after both loops. The last two phases write through FileOutputStream
	 * in append mode. Prepare and read errors are printed, logged as warnings and rethrown as an
	 * IOException.
	 */
	@Override
	public void createSQLFile(Writer out, Connection conIn) throws IOException{

		// One reader is reused for all four queries in this method.
		DatabaseReader reader = new DatabaseReader();
		// Receives the company code at index 0 and the department code at index 1 from
		// getMainCompCDAndDepartmentCD. Each call replaces the whole array, or sets it to null.
		String[] MainDepartCD = new String[2];
		PreparedStatement statementAddressMng = null;
		PreparedStatement statementAddressPmng = null;
		PreparedStatement statementAddressPersonal = null;
		PreparedStatement statementAddressUserPersonal = null;

		//個人情報SQL文の作成
		StringBuffer sqlAddressPersonal = new StringBuffer();
		// The column order fixes the 1-based indexes used in the first loop: regist_user_cd is 1,
		// user_cd 2, user_name 3 through notes 17, company_name 18, orgn_name 19, record_date 20
		// and record_user_cd 21.
		sqlAddressPersonal.append("SELECT ");
		sqlAddressPersonal.append( "regist_user_cd," );
		sqlAddressPersonal.append("user_cd,");
		sqlAddressPersonal.append("user_name,");
		sqlAddressPersonal.append("user_name_kana,");
		sqlAddressPersonal.append("user_name_eng,");
		sqlAddressPersonal.append("telephone_number,");
		sqlAddressPersonal.append("mobile_number,");
		sqlAddressPersonal.append("fax_number,");
		sqlAddressPersonal.append("extension_number,");
		sqlAddressPersonal.append("extension_fax_number,");
		sqlAddressPersonal.append("zip_code,");
		sqlAddressPersonal.append("address,");
		sqlAddressPersonal.append("email_address1,");
		sqlAddressPersonal.append("email_address2,");
		sqlAddressPersonal.append("mobile_email_address,");
		sqlAddressPersonal.append("url  ,");
		sqlAddressPersonal.append("notes,");
		sqlAddressPersonal.append("company_name,");
		sqlAddressPersonal.append("orgn_name,");
		sqlAddressPersonal.append("record_date,");
		sqlAddressPersonal.append("record_user_cd ");
		sqlAddressPersonal.append("FROM  ispadrt_person ");

		try {
			statementAddressPersonal = conIn.prepareStatement(sqlAddressPersonal.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		try{
			//データベースから読み込む
			rowsAddressPersonal = reader.read(conIn, statementAddressPersonal);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		//insert sql文を作成する(INSERTの文末と文頭を作成する、個人アドレス）
		COLUMNS = COLUMNS_ISPT_PERSONAL_ADDRESS;
		// The address header is built while COLUMNS holds the address set. Each of the three
		// headers is built once here and prefixed to every row's VALUES text below.
		String insertSQLIspPersonalAddress = this.createInsertBaseSQL();

		// Each target table gets its own InsertFileWriter. The three writers stay open across both
		// personal-data loops, so records from both sources are collected in the same writers.
		InsertFileWriter personalAddressWriter = new InsertFileWriter();
		//個人アドレステーブルのinsert文を出力
		personalAddressWriter.setTableName("ispt_personal_address");

		//insert sql文を作成する(INSERTの文末と文頭を作成する、個人所属組織)
		COLUMNS = COLUMNS_ISPT_PERSONAL_COMPANY;
		this.setTablePrefix("ispt_personal_company");
		String insertSQLPersonalCompany = this.createInsertBaseSQL();

		InsertFileWriter personalCompanyWriter = new InsertFileWriter();
		//個人所属組織基本テーブルのinsert文を出力
		personalCompanyWriter.setTableName("ispt_personal_company");

		//insert sql文を作成する(INSERTの文末と文頭を作成する、個人所属部門)
		COLUMNS = COLUMNS_ISPT_PERSONAL_DEPARTMENT;
		this.setTablePrefix("ispt_personal_department");
		String insertSQLPersonalDepartment = this.createInsertBaseSQL();

		InsertFileWriter personalDepartmentWriter = new InsertFileWriter();
		//個人所属部門基本テーブルのinsert文を出力
		personalDepartmentWriter.setTableName("ispt_personal_department");

		//書き込みをする
		for( int i = 1; i < rowsAddressPersonal.size() + 1; i++ ){

			//個人アドレステーブルの全てのinsert文を出力
			StringBuffer addressBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_ADDRESSの部分
			addressBuffer.append(insertSQLIspPersonalAddress);
			//INSERT INTO ISPT_PERSONAL_ADDRESSのコンテント部分
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );
			// Rows and columns are 1-based, and the loop runs i from 1 to size(). Values follow
			// the target order, so user_cd takes source column 2 and regist_user_cd takes source
			// column 1, the reverse of the select order.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );
			// group_cd receives the fixed literal 'default' for every migrated row, since the
			// person table has no group column.
			addressBuffer.append( "'default', " );
			// Source columns 3 through 17 line up one-to-one with target columns 4 through 18.
			// These are the three names, five phone and fax numbers, zip, address, three mail
			// addresses, url and notes.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(3)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(4)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(5)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(6)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(7)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(8)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(9)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(10)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(11)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(12)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(13)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(14)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(15)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(16)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(17)) ).append(", ").toString() );
			// Source columns 18 and 19, company_name and orgn_name, are not part of the address
			// record. record_date and record_user_cd from columns 20 and 21 close it.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(20)) ).append(", ").toString() );
			// The last value closes the parenthesis and ends the statement with a semicolon and a
			// newline, so each record is one complete statement line.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(21)) ).append(");\n").toString() );

			// The record goes to the address writer at once. That writer also receives the records
			// of the second loop.
			personalAddressWriter.addRecord(addressBuffer.toString());

			//個人所属組織基本テーブルの全てのinsert文を出力
			StringBuffer companyBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_COMPANYの部分
			companyBuffer.append(insertSQLPersonalCompany);
			//INSERT INTO ISPT_PERSONAL_COMPANYのコンテント部分
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );// user_cd
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );// regist_user_cd
			// company_name from source column 18 is the only company detail the person table
			// offers. The remaining detail columns below are therefore written as SQL null.
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(18)) ).append(", ").toString() );// company_name
			// The twelve detail columns from company_name_syllabary through url have no source in
			// the person table, and each is written as the literal null.
			companyBuffer.append( "null," );// company_name_syllabary
			companyBuffer.append( "null," );// company_name_eng
			companyBuffer.append( "null," );//telephone_number
			companyBuffer.append( "null," );//fax_number
			companyBuffer.append( "null," );//extension_number
			companyBuffer.append( "null," );//extension_fax_number
			companyBuffer.append( "null," );//zip_cd
			companyBuffer.append( "null," );//address1
			companyBuffer.append( "null," );//address2
			companyBuffer.append( "null," );//email_address1
			companyBuffer.append( "null," );//email_address2
			companyBuffer.append( "null," );//url
			// record_date and record_user_cd come from source columns 20 and 21, the same values
			// used in the address record.
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(20)) ).append(", ").toString() );//record_date
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(21)) ).append(");\n").toString() );//record_user_cd

			personalCompanyWriter.addRecord(companyBuffer.toString());

			//個人所属部門基本テーブルの全てのinsert文を出力
			StringBuffer departmentBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_DEPARTMENTの部分
			departmentBuffer.append(insertSQLPersonalDepartment);
			//INSERT INTO ISPT_PERSONAL_DEPARTMENTのコンテント部分
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );// user_cd
			// user_cd and regist_user_cd take source columns 2 and 1, as in the address and
			// company records, so all three tables use the same key pair for a person row.
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );// regist_user_cd
			// orgn_name, source column 19, becomes the department name.
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(19)) ).append(", ").toString() );// department_name
			// As in the company record, the twelve detail columns are null.
			departmentBuffer.append( "null," );//department_name_syllabary
			departmentBuffer.append( "null," );//department_name_eng
			departmentBuffer.append( "null," );//telephone_number
			departmentBuffer.append( "null," );//fax_number
			departmentBuffer.append( "null," );//extension_number
			departmentBuffer.append( "null," );//extension_fax_number
			departmentBuffer.append( "null," );//zip_code
			departmentBuffer.append( "null," );//address1
			departmentBuffer.append( "null," );//address2
			departmentBuffer.append( "null," );//email_address1
			departmentBuffer.append( "null," );//email_address2
			departmentBuffer.append( "null," );//url
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(20)) ).append(", ").toString() );//record_date
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(21)) ).append(");\n").toString() );//record_user_cd

			personalDepartmentWriter.addRecord(departmentBuffer.toString());

		}

		//個人アドレス情報のSQL文の作成
		StringBuffer sqlUserAddress = new StringBuffer();
		sqlUserAddress.append( "SELECT " );
		// Result positions used by the second loop: 1 T1.user_cd, 2 select_user_cd, 3 record_date,
		// 4 record_user_cd, 5 to 8 the user key and term columns, 9 to 13 phone and fax numbers,
		// 14 country_cd, 15 zip_code, 16 to 18 mail addresses, 19 url, 20 to 22 the three names
		// and 23 address.
		sqlUserAddress.append("T1.user_cd,");
		sqlUserAddress.append("T1.select_user_cd,");
		sqlUserAddress.append("T1.record_date,");
		sqlUserAddress.append("T1.record_user_cd,");
		sqlUserAddress.append("T2.user_cd,");
		sqlUserAddress.append("T2.term_cd,");
		sqlUserAddress.append("T2.start_date,");
		sqlUserAddress.append("T2.end_date,");
		sqlUserAddress.append("T2.telephone_number,");
		sqlUserAddress.append("T2.mobile_number,");
		sqlUserAddress.append("T2.fax_number,");
		sqlUserAddress.append("T2.extension_number,");
		sqlUserAddress.append("T2.extension_fax_number,");
		sqlUserAddress.append("T2.country_cd,");
		sqlUserAddress.append("T2.zip_code,");
		sqlUserAddress.append("T2.email_address1,");
		sqlUserAddress.append("T2.email_address2,");
		sqlUserAddress.append("T2.mobile_email_address,");
		sqlUserAddress.append("T2.url,");
		sqlUserAddress.append("T3.user_name, ");
		sqlUserAddress.append("T3.user_name_syllabary, ");
		sqlUserAddress.append("T3.user_name_eng, ");
		sqlUserAddress.append("T3.address ");
		// Joins the address selection table to the user base, term and term-locale tables through
		// the selected user code.
		sqlUserAddress.append("FROM b_m_user_b T4, b_m_user_t T2, b_m_user_t_i T3, ispm_user_address T1 " );
		sqlUserAddress.append("WHERE T4.user_cd = T2.user_cd " );
		sqlUserAddress.append("AND T4.user_cd = T3.user_cd ");
		sqlUserAddress.append("AND T4.user_cd = T1.select_user_cd ");
		// Only the user term valid at the selection's record date is taken. Its start must be on
		// or before that date and its end strictly after it.
		sqlUserAddress.append("AND T2.start_date <= T1.record_date ");
		sqlUserAddress.append("AND T2.end_date > T1.record_date ");
		// Names and address are limited to the locale in ISPMigrationMain.LOCALE, bound as the
		// single parameter below.
		sqlUserAddress.append("AND T3.locale_id = ? ");

		try {
			statementAddressUserPersonal = conIn.prepareStatement(sqlUserAddress.toString());
			statementAddressUserPersonal.setString(1, DbUtil.getPaddingString(ISPMigrationMain.LOCALE , ISPMigrationMain.LOCALE.length()));
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		try{
			//データベースから読み込む
			rowsAddressPersonal = reader.read(conIn, statementAddressUserPersonal);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		//書き込みをする
		for( int i = 1; i < rowsAddressPersonal.size() + 1; i++ ){

			//個人アドレステーブルの全てのinsert文を出力
			StringBuffer addressBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_ADDRESSの部分
			addressBuffer.append(insertSQLIspPersonalAddress);
			//INSERT INTO ISPT_PERSONAL_ADDRESSのコンテント部分
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );
			// The selection table's own user_cd becomes user_cd, and the selected user's code
			// becomes regist_user_cd.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );
			addressBuffer.append( "'default', " );
			// The three names come from positions 20 to 22 and the phone and fax numbers from 9 to
			// 13. country_cd at 14 and the term columns 5 to 8 are not written.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(20)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(21)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(22)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(9)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(10)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(11)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(12)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(13)) ).append(", ").toString() );
			// zip_code at 15 is followed by address at 23, matching the target order, where
			// address sits between zip and the mail columns.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(15)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(23)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(16)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(17)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(18)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(19)) ).append(", ").toString() );
			// notes has no source in the user master and is written as SQL null.
			addressBuffer.append("null, ");
			// record_date and record_user_cd come from the address selection row, not from the
			// user term.
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(3)) ).append(", ").toString() );
			addressBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(4)) ).append(");\n").toString() );

			// The record is added to the same address writer as in the first loop, so both sources
			// end up in one output.
			personalAddressWriter.addRecord(addressBuffer.toString());

			//個人所属組織基本テーブルと個人所属部門基本テーブルの全てのinsert文を出力
			//最初に、所属部課ＣＤ（主所属）と所属部課ＣＤ（主部門）を取得する
			MainDepartCD = getMainCompCDAndDepartmentCD(rowsAddressPersonal.getColumns(i).getString(2).toString(),
					rowsAddressPersonal.getColumns(i).getString(3).toString(), ISPMigrationMain.LOCALE, conIn);
			// The main affiliation is looked up for the selected user (column 2) at the row's
			// record date (column 3). When the lookup returns null, the row keeps its address
			// record but gets no company or department record.
			if(MainDepartCD == null){
				continue;
			}
			//所属部課テーブルからデータを抜き取って、書き込む
			//MainDepartCD[0]：所属部課ＣＤ（主所属）
			//MainDepartCD[1]：所属部課ＣＤ（主部門）
			//まずMainDepartCD[0]に対応する会社情報を書き込む
			CompanyInfo = getCompanyInfo(MainDepartCD[0], MainDepartCD[0],
					rowsAddressPersonal.getColumns(i).getString(3).toString(),ISPMigrationMain.LOCALE,conIn);
			// The company code is passed as both the company and the department code, so the
			// lookup fetches the department row whose department code equals the company code. A
			// null result skips both the company and the department record for this row.
			if(CompanyInfo == null){
				continue;
			}
			//個人所属組織基本テーブルの全てのinsert文を出力
			StringBuffer companyBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_COMPANYの部分
			companyBuffer.append(insertSQLPersonalCompany);
			//INSERT INTO ISPT_PERSONAL_COMPANYのコンテント部分
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );// user_cd
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );// regist_user_cd
			// The company record is filled from the same lookup shape as the department record.
			// Lookup columns 6, 7 and 12 (notes, sort_key and country_cd) are not written.
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(1)) ).append(", ").toString() );// department_name
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(2)) ).append(", ").toString() );// department_name_syllabary
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(3)) ).append(", ").toString() );//department_name_eng
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(8)) ).append(", ").toString() );//telephone_number
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(9)) ).append(", ").toString() );//fax_number
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(10)) ).append(", ").toString() );//extension_number
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(11)) ).append(", ").toString() );//extension_fax_number
			// zip comes from lookup column 13 and the two address lines from columns 4 and 5. They
			// are reordered to fit the target's zip-then-address layout.
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(13)) ).append(", ").toString() );//zip_code
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(4)) ).append(", ").toString() );//address1
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(5)) ).append(", ").toString() );//address2
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(14)) ).append(", ").toString() );//email_address1
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(15)) ).append(", ").toString() );//email_address2
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(CompanyInfo.getColumns(1).getString(16)) ).append(", ").toString() );//url
			// As in the address record, record_date and record_user_cd come from the selection
			// row's columns 3 and 4.
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(3)) ).append(", ").toString() );//record_date
			companyBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(4)) ).append(");\n").toString() );//record_user_cd

			personalCompanyWriter.addRecord(companyBuffer.toString());

			//MainDepartCD[1]に対応する部門情報を書き込む
			Rows departInfo = getCompanyInfo(MainDepartCD[0], MainDepartCD[1],
					rowsAddressPersonal.getColumns(i).getString(3).toString(),ISPMigrationMain.LOCALE,conIn);
			// The department lookup uses the main department code within the main company. If it
			// returns null, only the department record is skipped, because the company record has
			// already been added.
			if(departInfo == null){
				continue;
			}
			//個人所属部門基本テーブルの全てのinsert文を出力
			StringBuffer departmentBuffer = new StringBuffer();
			//INSERT INTO ISPT_PERSONAL_DEPARTMENTの部分
			departmentBuffer.append(insertSQLPersonalDepartment);
			//INSERT INTO ISPT_PERSONAL_DEPARTMENTのコンテント部分
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(1)) ).append(", ").toString() );// user_cd
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(2)) ).append(", ").toString() );// regist_user_cd
			// Uses the same lookup-column mapping as the company record, applied to the main
			// department's row.
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(1)) ).append(", ").toString() );// department_name
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(2)) ).append(", ").toString() );//department_name_syllabary
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(3)) ).append(", ").toString() );//department_name_eng
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(8)) ).append(", ").toString() );//telephone_number
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(9)) ).append(", ").toString() );//fax_number
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(10)) ).append(", ").toString() );//extension_number
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(11)) ).append(", ").toString() );//extension_fax_number
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(13)) ).append(", ").toString() );//zip_code
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(4)) ).append(", ").toString() );//address1
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(5)) ).append(", ").toString() );//address2
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(14)) ).append(", ").toString() );//email_address1
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(15)) ).append(", ").toString() );//email_address2
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(departInfo.getColumns(1).getString(16)) ).append(", ").toString() );//url
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(3)) ).append(", ").toString() );//record_date
			departmentBuffer.append( new StringBuffer( StringUtil.TrimNull(rowsAddressPersonal.getColumns(i).getString(4)) ).append(");\n").toString() );//record_user_cd

			personalDepartmentWriter.addRecord(departmentBuffer.toString());
		}

		//出力ストリームを閉じる
		personalAddressWriter.close();
		// All three writers are closed only after both loops, since each receives records from
		// both the person rows and the user-based rows.
		personalCompanyWriter.close();
		personalDepartmentWriter.close();

		//アドレスSQL文の作成
		StringBuffer sqlAddressMng = new StringBuffer();
		// Result columns: 1 user_cd, 2 grouping_cls_cd, 3 item, 4 sort_key, 5 record_date, 6
		// record_user_cd.
		sqlAddressMng.append("SELECT ");
		sqlAddressMng.append("user_cd, ");
		sqlAddressMng.append("grouping_cls_cd, ");
		sqlAddressMng.append("item, ");
		sqlAddressMng.append("sort_key, ");
		sqlAddressMng.append("record_date, ");
		sqlAddressMng.append("record_user_cd ");
		sqlAddressMng.append("FROM  ispm_address_item_mng ");

		try {
			statementAddressMng = conIn.prepareStatement(sqlAddressMng.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			throw new IOException(e1);
		}

		try{
			//データベースから読み込む
			rowsAddress = reader.read(conIn, statementAddressMng);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		// The stream and writer stay null until the first row is processed. An empty result
		// therefore opens no file, and the null checks after the loop rely on this.
		FileOutputStream outFileAddressMng = null;//Fileに書き込むストリームである
		BufferedWriter outBufferAddressMng = null;//bufferedWriterである

		//書き込みをする
		for( int i = 1; i < rowsAddress.size() + 1; i++ ){

			//レコード数が規定値を超えたことが判断
			if(rowsAddress.size() > ISPMigrationMain.recordNumToSplit && i == 1){
				// With more rows than recordNumToSplit, the first file gets suffix 1; otherwise the
				// plain name is used and no split happens. Files are opened in append mode, so
				// content already in an existing file is kept.
				outFileAddressMng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_address_item_mng1.sql", true);
				//バッファをオープン
				outBufferAddressMng = new BufferedWriter(new OutputStreamWriter(outFileAddressMng, Charset.forName( ISPMigrationMain.ENCODE )));
			}
			//レコード数が規定値を超えていないことが判断
			else if(rowsAddress.size() <= ISPMigrationMain.recordNumToSplit && i == 1){
				//ファイルを作成
				outFileAddressMng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_address_item_mng.sql", true);
				//バッファをオープン
				outBufferAddressMng = new BufferedWriter(new OutputStreamWriter(outFileAddressMng, Charset.forName( ISPMigrationMain.ENCODE )));
			}

			//レコード数が規定を超えた場合
			if(rowsAddress.size() > ISPMigrationMain.recordNumToSplit && (i % ISPMigrationMain.recordNumToSplit) == 1){
				//バッファをフラッシュ
				outBufferAddressMng.flush();
				//ファイルを閉じる
				outFileAddressMng.close();
				//新しいファイルを作成
				outFileAddressMng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_address_item_mng" + (i / ISPMigrationMain.recordNumToSplit + 1) + ".sql", true);
				//バッファをオープン
				outBufferAddressMng = new BufferedWriter(new OutputStreamWriter(outFileAddressMng, Charset.forName( ISPMigrationMain.ENCODE )));

			}

			// Before this point a new file starts whenever i mod recordNumToSplit is 1. With
			// recordNumToSplit 1000 and 2500 rows, i=1 reopens file 1 (1/1000+1 = 1), i=1001 opens
			// file 2 and i=2001 opens file 3. Rows 1 to 1000, 1001 to 2000 and 2001 to 2500
			// therefore land in files 1, 2 and 3.
			outBufferAddressMng.write("INSERT INTO ispm_address_item_mng  ");
			outBufferAddressMng.write("(user_cd,");
			outBufferAddressMng.write("grouping_cls_cd,");
			outBufferAddressMng.write("item,");
			outBufferAddressMng.write("disp_flg,");
			outBufferAddressMng.write("sort_key,");
			outBufferAddressMng.write("record_date,");
			outBufferAddressMng.write("record_user_cd) ");
			outBufferAddressMng.write("VALUES(");
			// Values follow the column list above, taking source columns 1 to 3, then a constant,
			// then columns 4 to 6.
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(1)) ).append(", ").toString() );
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(2)) ).append(", ").toString() );
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(3)) ).append(", ").toString() );
			// disp_flg has no source column and is set to '1' for every row.
			outBufferAddressMng.write("'1', ");
			// sort_key goes through the numeric variant TrimNullForNum, while the text columns use
			// TrimNull.
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNullForNum(rowsAddress.getColumns(i).getString(4)) ).append(", ").toString() );
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(5)) ).append(", ").toString() );
			outBufferAddressMng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(6)) ).append(");\n").toString() );
		}
		//バッファのフラッシュ
		if( outBufferAddressMng != null ){
			// The BufferedWriter is flushed before the underlying FileOutputStream is closed.
			// Closing only the stream does not empty the writer's buffer, so pending text would be
			// lost without the flush.
			outBufferAddressMng.flush();
		}
		if(outFileAddressMng != null){
			outFileAddressMng.close();//fw を閉じる
		}

		//アドレスSQL文の作成
		StringBuffer sqlAddressPmng = new StringBuffer();
		// Reads the same source table as the previous block. Its rows are written again, this time
		// as INSERTs into ispm_paddress_item_mng with their own file names.
		sqlAddressPmng.append("SELECT ");
		sqlAddressPmng.append("user_cd, ");
		sqlAddressPmng.append("grouping_cls_cd, ");
		sqlAddressPmng.append("item, ");
		sqlAddressPmng.append("sort_key, ");
		sqlAddressPmng.append("record_date, ");
		sqlAddressPmng.append("record_user_cd ");
		sqlAddressPmng.append("FROM  ispm_address_item_mng ");

		try {
			statementAddressPmng = conIn.prepareStatement(sqlAddressPmng.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			throw new IOException(e1);
		}

		try{
			//データベースから読み込む
			rowsAddress = reader.read(conIn, statementAddressPmng);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception !");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception !");
			throw new IOException(e);
		}
		//Fileに書き込むストリームであるの作成
		FileOutputStream outFileAddressPmng = null;
		//bufferedWriterまで
		BufferedWriter outBufferAddressPmng = null;

		//書き込みをする
		for( int i = 1; i < rowsAddress.size() + 1; i++ ){

			//レコード数が規定値を超えたことが判断
			if(rowsAddress.size() > ISPMigrationMain.recordNumToSplit && i == 1){
				// Uses the same open, append and split rules as the ispm_address_item_mng output,
				// with ispm_paddress_item_mng file names. For example, 2500 rows with a limit of
				// 1000 produce suffixes 1, 2 and 3.
				outFileAddressPmng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_paddress_item_mng1.sql", true);
				//バッファをオープン
				outBufferAddressPmng = new BufferedWriter(new OutputStreamWriter(outFileAddressPmng, Charset.forName( ISPMigrationMain.ENCODE )));
			}
			//レコード数が規定値を超えていないことが判断
			else if(rowsAddress.size() <= ISPMigrationMain.recordNumToSplit && i == 1){
				//ファイルを作成
				outFileAddressPmng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_paddress_item_mng.sql", true);
				//バッファをオープン
				outBufferAddressPmng = new BufferedWriter(new OutputStreamWriter(outFileAddressPmng, Charset.forName( ISPMigrationMain.ENCODE )));
			}

			//レコード数が規定を超えた場合
			if(rowsAddress.size() > ISPMigrationMain.recordNumToSplit && (i % ISPMigrationMain.recordNumToSplit) == 1){
				//バッファをフラッシュ
				outBufferAddressPmng.flush();
				//ファイルを閉じる
				outFileAddressPmng.close();
				//新しいファイルを作成
				outFileAddressPmng = new FileOutputStream(ISPMigrationMain.outFilePath + "ispm_paddress_item_mng" + (i / ISPMigrationMain.recordNumToSplit + 1) + ".sql", true);
				//バッファをオープン
				outBufferAddressPmng = new BufferedWriter(new OutputStreamWriter(outFileAddressPmng, Charset.forName( ISPMigrationMain.ENCODE )));

			}

			// The statement matches the previous block except for the target table name.
			outBufferAddressPmng.write("INSERT INTO ispm_paddress_item_mng  ");
			outBufferAddressPmng.write("(user_cd, ");
			outBufferAddressPmng.write("grouping_cls_cd, ");
			outBufferAddressPmng.write("item, ");
			outBufferAddressPmng.write("disp_flg, ");
			outBufferAddressPmng.write("sort_key, ");
			outBufferAddressPmng.write("record_date, ");
			outBufferAddressPmng.write("record_user_cd) ");
			outBufferAddressPmng.write("VALUES( ");
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(1)) ).append(", ").toString() );
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(2)) ).append(", ").toString() );
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(3)) ).append(", ").toString() );
			outBufferAddressPmng.write("'1', ");
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNullForNum(rowsAddress.getColumns(i).getString(4)) ).append(", ").toString() );
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(5)) ).append(", ").toString() );
			outBufferAddressPmng.write( new StringBuffer( StringUtil.TrimNull(rowsAddress.getColumns(i).getString(6)) ).append(");\n").toString() );
		}

		//バッファのフラッシュ
		if( outBufferAddressPmng != null ){
			// Flushes the writer before closing the stream, for the same reason as in the previous
			// block.
			outBufferAddressPmng.flush();
		}
		if(outFileAddressPmng != null){
			outFileAddressPmng.close();
		}
	}

	//取得した所属部課ＣＤ（主所属）と所属部課ＣＤ（主部門）を格納するString型の配列のgetter
	public String[] getMainCompCDAndDepartmentCD(String sUserCD, String sNow, String sLocale, Connection connect) throws IOException{
		// Finds the user's main company and department codes valid at sNow. Returns them as a
		// two-element array, or null when either code is null or empty.
		String DepartmentCD[] = new String[2];
		Rows companyDepartName = null;

		StringBuffer sqlCompany = new StringBuffer();
		PreparedStatement statementCompanyName = null;
		DatabaseReader reader = new DatabaseReader();

		//主所属と主部門の取得
		//SQL文の作成
		sqlCompany.append("SELECT DISTINCT att_t.company_cd as company_cd, ");
		// Result column 1 is company_cd and column 2 is department_cd. department_name is
		// selected, but only the two codes are returned.
		sqlCompany.append( "att_t.department_cd as department_cd, " );
		sqlCompany.append( "dep_ti.department_name as department_name " );
		sqlCompany.append( "FROM b_m_department_main_t dpm_t, " );
		sqlCompany.append( "b_m_department_attach_t att_t, " );
		sqlCompany.append( "b_m_department_t dep_t, " );
		sqlCompany.append( "b_m_department_t_i dep_ti " );
		// Parameter 1 is the user code, parameters 2 to 7 are all sNow, and parameter 8 is the
		// locale.
		sqlCompany.append( "WHERE dpm_t.user_cd = ? " );
		// The main-department, attachment and department rows must each be valid at sNow: started
		// on or before it and ending strictly after it.
		sqlCompany.append( "AND dpm_t.start_date <= ? " );
		sqlCompany.append( "AND dpm_t.end_date > ? " );
		// The attachment must match the main-department row's user, company and department, so
		// only the main affiliation qualifies.
		sqlCompany.append( "AND att_t.user_cd = dpm_t.user_cd " );
		sqlCompany.append( "AND att_t.company_cd = dpm_t.company_cd " );
		sqlCompany.append( "AND att_t.department_cd = dpm_t.department_cd " );
		sqlCompany.append( "AND att_t.start_date <=? " );
		sqlCompany.append( "AND att_t.end_date > ? " );
		sqlCompany.append( "AND dep_t.company_cd = att_t.company_cd " );
		sqlCompany.append( "AND dep_t.department_cd = att_t.department_cd ");
		sqlCompany.append( "AND dep_t.start_date <= ? ");
		sqlCompany.append( "AND dep_t.end_date > ? ");
		sqlCompany.append( "AND dep_ti.company_cd = dep_t.company_cd ");
		sqlCompany.append( "AND dep_ti.department_cd = dep_t.department_cd ");
		// Term-locale rows are tied to the department's current term and limited to the given
		// locale.
		sqlCompany.append( "AND dep_ti.term_cd = dep_t.term_cd ");
		sqlCompany.append( "AND dep_ti.locale_id = ? ");

		//SQL文の実行
		try {
			statementCompanyName = connect.prepareStatement(sqlCompany.toString());
			// The binding order must follow the placeholder order in the query. sUserCD, sNow and
			// sLocale must be non-null, since length() is called on each.
			statementCompanyName.setString(1, DbUtil.getPaddingString(sUserCD, sUserCD.length()));
			statementCompanyName.setString(2, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(3, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(4, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(5, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(6, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(7, DbUtil.getPaddingString(sNow, sNow.length()));
			statementCompanyName.setString(8, DbUtil.getPaddingString(sLocale, sLocale.length()));
		} catch (SQLException e1) {
			e1.printStackTrace();
			throw new IOException(e1);
		}

		try{
			//結果を獲得
			companyDepartName = reader.read(connect, statementCompanyName);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception !");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception !");
			throw new IOException(e);
		}
		//取得值が空
		if(companyDepartName == null){
			// Callers treat null as "no main affiliation".
			return null;
		}
		else{
			//企業ＣＤが空でない場合
			if(companyDepartName.getColumns(1).getString(1) != null
				&& !"".equals(companyDepartName.getColumns(1).getString(1))){
				// Only row 1 is examined. With several distinct matches, the remaining rows are
				// ignored.
				DepartmentCD[0] = companyDepartName.getColumns(1).getString(1);

				//部門ＣＤが空でない場合
				if(companyDepartName.getColumns(1).getString(2) != null
					&& !"".equals(companyDepartName.getColumns(1).getString(2))){
					DepartmentCD[1] = companyDepartName.getColumns(1).getString(2);

					// The array is returned only when both the company code and the department
					// code are present.
					return DepartmentCD;
				}
				else{
					return null;
				}
			}
			else{
				return null;
			}
		}
	}

	/**
	 * Returns the department row for the given company and department, valid at recordDate, in the
	 * given locale; prepare and read failures are rethrown. Result columns follow the select
	 * order: 1 to 3 names, 4 and 5 address lines, 6 notes, 7 sort_key, 8 to 11 phone and fax
	 * numbers, 12 country_cd, 13 zip_code, 14 and 15 mail addresses, 16 url.
	 */
	public Rows getCompanyInfo(String CompanyCD, String Department, String recordDate, String locale,Connection connection) throws IOException{

		Rows companyDepartInfo = null;

		StringBuffer sqlCompany = new StringBuffer();
		PreparedStatement statementCompany = null;
		DatabaseReader reader = new DatabaseReader();

		//所属部課から所属部課名など情報一式を取得
		//SQL文の作成
		sqlCompany.append("SELECT dep_ti.department_name,");
		sqlCompany.append("dep_ti.department_name_syllabary ,");
		sqlCompany.append("dep_ti.department_name_eng ,");
		sqlCompany.append("dep_ti.address1 ,");
		sqlCompany.append("dep_ti.address2 ,");
		sqlCompany.append("dep_b.notes ,");
		sqlCompany.append("dep_b.sort_key ,");
		sqlCompany.append("dep_t.telephone_number ,");
		sqlCompany.append("dep_t.fax_number ,");
		sqlCompany.append("dep_t.extension_number ,");
		sqlCompany.append("dep_t.extension_fax_number ,");
		sqlCompany.append("dep_t.country_cd ,");
		sqlCompany.append("dep_t.zip_code ,");
		sqlCompany.append("dep_t.email_address1 ,");
		sqlCompany.append("dep_t.email_address2 ,");
		sqlCompany.append("dep_t.url ");
		sqlCompany.append("FROM ");
		sqlCompany.append("b_m_department_b dep_b, ");
		sqlCompany.append("b_m_department_t dep_t, ");
		sqlCompany.append("b_m_department_t_i dep_ti ");
		sqlCompany.append("WHERE ");
		sqlCompany.append("dep_b.company_cd = dep_t.company_cd ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_b.department_cd = dep_t.department_cd ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_t.start_date <= ? ");
		sqlCompany.append("AND ");
		// The term must start on or before recordDate and end strictly after it, as in
		// getMainCompCDAndDepartmentCD.
		sqlCompany.append("dep_t.end_date > ? ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_t.company_cd = dep_ti.company_cd ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_t.department_cd = dep_ti.department_cd ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_t.company_cd = ? ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_t.department_cd = ? ");
		sqlCompany.append("AND ");
		// Joining on term_cd pairs each term row with its own locale text, so the names come from
		// the same term as the numbers.
		sqlCompany.append("dep_t.term_cd = dep_ti.term_cd ");
		sqlCompany.append("AND ");
		sqlCompany.append("dep_ti.locale_id = ? ");

		//SQL文の実行
		try {
			statementCompany = connection.prepareStatement(sqlCompany.toString());
			// Parameters 1 and 2 are the record date, 3 the company, 4 the department and 5 the
			// locale. All arguments must be non-null, because length() is called on each.
			statementCompany.setString(1, DbUtil.getPaddingString(recordDate, recordDate.length()));
			statementCompany.setString(2, DbUtil.getPaddingString(recordDate, recordDate.length()));
			statementCompany.setString(3, DbUtil.getPaddingString(CompanyCD, CompanyCD.length()));
			statementCompany.setString(4, DbUtil.getPaddingString(Department, Department.length()));
			statementCompany.setString(5, DbUtil.getPaddingString(locale, locale.length()));
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception !");
			throw new IOException(e1);
		}

		try{
			//データベースから読み込む
			companyDepartInfo = reader.read(connection, statementCompany);
		}
		catch(CreateRowsException e){
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception !");
			throw new IOException(e);
		}
		catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception !");
			throw new IOException(e);
		}

		// A prepare or read failure has been rethrown above, so this is never null.
		return companyDepartInfo;
	}

	/**
	 * Returns the column set most recently assigned in createSQLFile, or null before the first
	 * assignment.
	 */
	public ColumnInfo[] getColumnInfos() {
		return COLUMNS;
	}
}
