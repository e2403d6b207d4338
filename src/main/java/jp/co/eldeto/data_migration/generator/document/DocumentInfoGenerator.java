/*
 * Reads document data from the source database through four SELECT queries and turns each fetched
 * row into INSERT statements for five target tables: ispt_document, ispt_document_custom_data,
 * ispt_document_wkf_flg, ispt_document_file_reference and ispm_document_reference. createSQLFile
 * stores each query result in an instance field, walks the rows with 1-based indexes, and passes
 * each finished statement to an InsertFileWriter named after its table. Before the INSERT prefix
 * for a table is built, the shared COLUMNS field is set to that table's column list, and
 * getColumnInfos returns whichever list was assigned last. Query failures are printed, logged
 * and rethrown as an IOException.
 */
package jp.co.eldeto.data_migration.generator.document;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;

/**
 *  文書マネージャーのデータを移行するＳＱＬを作成するクラスです。
 *
 */
public class DocumentInfoGenerator extends ISPGeneratorAdaptor {

	/**
	 * Result of the ispdocm_document LEFT JOIN ispdocm_wkf_flag query. Positions 1–15 are document
	 * columns and 16–19 are the workflow columns, which are null for a document with no workflow
	 * row.
	 */
	Rows rowsDocumentInfo = null;
	/**
	 * Result of the ispdocm_reference query, which runs last, after the file reference statements
	 * are written. Positions 1–4 are document_cd, reference_cd, record_user_cd and record_date.
	 */
	Rows rowsDocumentReference = null;
	/**
	 * Result of the plain ispdocm_document query: positions 1–15 as in the joined queries, plus
	 * exist_flag at 16. It drives both the ispt_document rows and the custom data rows.
	 */
	Rows rowsDocumentMaster = null;
	/**
	 * Result of ispdocm_document LEFT JOIN ispt_file on article_cd. Position 18 is the file's
	 * file_cd, which is null when a document has no file; a document with several files yields one
	 * row per file.
	 */
	Rows rowsDocumentFile = null;
	
	/**
	 * Column list for ispt_document_file_reference. Its order must match the order in which the
	 * file reference loop appends its four values.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_DOCUMENT_FILE_REFERENCE = {
		new ColumnInfo("document_cd", "VARCHAR(20)", false, false, false, false),
		new ColumnInfo("file_cd", "VARCHAR(50)", true, false, false, false),
		new ColumnInfo("record_user_cd", "VARCHAR(50)", false, false, false, false),
		new ColumnInfo("record_date", "VARCHAR(19)", false, false, false, false),
	};

	/**
	 * Column list for ispt_document, with fourteen entries in the order the master loop appends
	 * values. sort_key is the only numeric column, and the three notice columns are always written
	 * as null.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_DOCUMENT = {
		new ColumnInfo("folder_cd","varchar2(20)", false, false, false, false),
		new ColumnInfo("document_cd","varchar2(20)", false, false, false, false),
		new ColumnInfo("document_name","varchar2(128)", false, false, false, false),
		new ColumnInfo("notes","varchar2(2000)", false, false, false, false),
		new ColumnInfo("sort_key","number(150)", false, false, false, false),
		new ColumnInfo("notice_cls_cd","varchar2(3)", false, false, false, false),
		new ColumnInfo("notice_start_date","varchar2(19)", false, false, false, false),
		new ColumnInfo("notice_end_date","varchar2(19)", false, false, false, false),
		new ColumnInfo("insert_user_cd","varchar2(50)", false, false, false, false),
		new ColumnInfo("insert_user_name","varchar2(128)", false, false, false, false),
		new ColumnInfo("insert_date","varchar2(19)", false, false, false, false),
		new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false),
		new ColumnInfo("record_user_name","varchar2(128)", false, false, false, false),
		new ColumnInfo("record_date","varchar2(19)", false, false, false, false),
	};


	/**
	 * Column list for ispt_document_custom_data. Each entry's position matches the value order in
	 * the three free word blocks, where record_date comes before record_user_cd.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_DOCUMENT_CUSTOM_DATA = {
		new ColumnInfo("document_cd","varchar2(20)", true, false, false, false),
		new ColumnInfo("key1","varchar2(100)", true, false, false, false),
		new ColumnInfo("key2","varchar2(100)", false, false, false, false),
		new ColumnInfo("key_data","varchar2(2000)", false, false, false, false),
		new ColumnInfo("record_date","varchar2(19)", false, false, false, false),
		new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false),
	};


	/**
	 * Column list for ispt_document_wkf_flg, matching the workflow loop's value order:
	 * document_cd, operate_type, parameter_cd, flag, record_user_cd, record_date.
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_DOCUMENT_WKF_FLG = {
		new ColumnInfo("document_cd","varchar2(20)", true, false, false, false),
		new ColumnInfo("operate_type","varchar2(10)", true, false, false, false),
		new ColumnInfo("parameter_cd","varchar2(50)", false, false, false, false),
		new ColumnInfo("flag","varchar2(50)", false, false, false, false),
		new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false),
		new ColumnInfo("record_date","varchar2(19)", false, false, false, false),
	};

	
	/**
	 * Column set of the table whose INSERT prefix is being built. createSQLFile reassigns it four
	 * times and getColumnInfos hands it out, so it holds the file reference list once the method
	 * has run.
	 */
	ColumnInfo[] COLUMNS = null;
	


	/**
	 * 文書マネージャーデータを移行するためのＳＱＬファイル作成を行うメソッドです。
	 * <br>
	 *	@param	out			出力先ファイルのWriterインスタンス
	 *	@param	connection	イントラアクセスのデータベースコネクション
	 *  @throws IOException
	 */

	public void createSQLFile(Writer out, Connection connection) throws IOException {


		// One reader serves all four queries. A successful read replaces the matching Rows field,
		// so a second call overwrites the previous run's rows.
		DatabaseReader databaseReader = new DatabaseReader();
		StringBuffer sqlDocumentInfo = new StringBuffer();
		PreparedStatement statementDocumentInfo = null;


		// ****************************************************************
		// ｉｓｐｄｏｃｍ_ｄｏｃｕｍｅｎｔ、ｉｓｐｄｏｃｍ＿ｗｋｆ＿ｆｌａｇより、データ取得

		sqlDocumentInfo.append("SELECT ");

		// ***** ispdocm_document *****
		sqlDocumentInfo.append("T1.document_cd," );
		// The select list order fixes the numeric positions used later: document_cd 1, article_cd
		// 2, folder_cd 3, document_name 4, str1–str3 5–7, notes 8, sort_key 9.
		sqlDocumentInfo.append("T1.article_cd," );
		sqlDocumentInfo.append("T1.folder_cd," );
		sqlDocumentInfo.append("T1.document_name," );
		sqlDocumentInfo.append("T1.str1," );
		sqlDocumentInfo.append("T1.str2," );
		sqlDocumentInfo.append("T1.str3," );
		sqlDocumentInfo.append("T1.notes," );
		sqlDocumentInfo.append("T1.sort_key," );

		// Positions 10–15: insert_user_cd, insert_user_name, insert_date, record_user_cd,
		// record_user_name, record_date.
		sqlDocumentInfo.append("T1.insert_user_cd," );
		sqlDocumentInfo.append("T1.insert_user_name," );
		sqlDocumentInfo.append("T1.insert_date," );
		sqlDocumentInfo.append("T1.record_user_cd," );
		sqlDocumentInfo.append("T1.record_user_name," );
		sqlDocumentInfo.append("T1.record_date," );

		// ***** ispdocm_wkf_flag *****
		sqlDocumentInfo.append("T3.document_cd," );
		sqlDocumentInfo.append("T3.flag," );
		sqlDocumentInfo.append("T3.parameter_cd," );
		sqlDocumentInfo.append("T3.operate_type " );

		// The LEFT JOIN keeps documents that have no workflow row, leaving null in positions
		// 16–19. A document with several workflow rows appears once per row.
		sqlDocumentInfo.append("FROM  ispdocm_document T1  LEFT JOIN ispdocm_wkf_flag T3 ");
		sqlDocumentInfo.append("ON T1.document_cd = T3.document_cd  ");

		
		try
		{
			// ＳＱＬを準備する
			statementDocumentInfo = connection.prepareStatement(sqlDocumentInfo.toString());
		} catch (SQLException e1) {
			// A prepare failure is logged and rethrown, so the read below never runs with a null
			// statement.
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		try
		{
			// ＳＱＬを実行する
			rowsDocumentInfo =  databaseReader.read(connection, statementDocumentInfo);
		} catch (CreateRowsException	e)
		{
			// Read failures are logged and rethrown, so no loop runs on a missing or earlier
			// result.
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e)
		{
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		
		
		// ****************************************************************
		// ｉｓｐｄｏｃｍ_ｄｏｃｕｍｅｎｔ、ｉｓｐｔ＿ｆｉｌｅより、データ取得

		StringBuffer sqlDocumentFile = new StringBuffer();
		PreparedStatement statementDocumentFile = null;

		sqlDocumentFile.append("SELECT ");

		sqlDocumentFile.append("T1.document_cd," );
		sqlDocumentFile.append("T1.article_cd," );
		sqlDocumentFile.append("T1.folder_cd," );
		sqlDocumentFile.append("T1.document_name," );
		sqlDocumentFile.append("T1.str1," );
		sqlDocumentFile.append("T1.str2," );
		sqlDocumentFile.append("T1.str3," );
		
		sqlDocumentFile.append("T1.notes," );
		sqlDocumentFile.append("T1.sort_key," );
		sqlDocumentFile.append("T1.insert_user_cd," );
		sqlDocumentFile.append("T1.insert_user_name," );
		sqlDocumentFile.append("T1.insert_date," );
		sqlDocumentFile.append("T1.record_user_cd," );
		sqlDocumentFile.append("T1.record_user_name," );
		sqlDocumentFile.append("T1.record_date," );

		// exist_flag takes position 16 here, which pushes the ispt_file columns to 17–27:
		// article_cd 17, file_cd 18, notes 19, the two file names 20–21, insert columns 22–24,
		// record columns 25–27.
		sqlDocumentFile.append("T1.exist_flag, ");
		sqlDocumentFile.append("T2.article_cd, ");
		sqlDocumentFile.append("T2.file_cd," );

		sqlDocumentFile.append("T2.notes ," );
		sqlDocumentFile.append("T2.physical_file_name," );
		sqlDocumentFile.append("T2.logical_file_name," );
		sqlDocumentFile.append("T2.insert_user_cd," );
		sqlDocumentFile.append("T2.insert_user_name," );
		sqlDocumentFile.append("T2.insert_date ," );
		sqlDocumentFile.append("T2.record_user_cd," );
		sqlDocumentFile.append("T2.record_user_name," );
		sqlDocumentFile.append("T2.record_date " );

		sqlDocumentFile.append("FROM  ispdocm_document T1  LEFT JOIN ispt_file T2 ");
		// Joined on article_cd. Documents with no ispt_file row remain, with null file columns,
		// which the file reference loop filters out through file_cd.
		sqlDocumentFile.append("ON T1.article_cd = T2.article_cd");

		try
		{
			// ＳＱＬを準備する
			statementDocumentFile = connection.prepareStatement(sqlDocumentFile.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		try
		{
			// ＳＱＬを実行する
			rowsDocumentFile =  databaseReader.read(connection, statementDocumentFile);
		} catch (CreateRowsException	e)
		{
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e)
		{
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}


		// ****************************************************************
		// ｉｓｐｄｏｃｍ_ｄｏｃｕｍｅｎｔ、よりデータを取得する。

		StringBuffer sqlIspDoc = new StringBuffer();
		PreparedStatement statementIspDoc = null;

		sqlIspDoc.append("SELECT ");
		sqlIspDoc.append("document_cd," );
		sqlIspDoc.append("article_cd," );
		sqlIspDoc.append("folder_cd," );
		sqlIspDoc.append("document_name," );
		sqlIspDoc.append("str1," );
		sqlIspDoc.append("str2," );
		sqlIspDoc.append("str3," );
		
		sqlIspDoc.append("notes," );
		sqlIspDoc.append("sort_key," );

		sqlIspDoc.append("insert_user_cd," );
		sqlIspDoc.append("insert_user_name," );
		sqlIspDoc.append("insert_date," );
		sqlIspDoc.append("record_user_cd," );
		sqlIspDoc.append("record_user_name," );
		sqlIspDoc.append("record_date," );

		sqlIspDoc.append("exist_flag " );
		
		// There is no WHERE clause, so every ispdocm_document row is fetched and migrated.
		sqlIspDoc.append("FROM  ispdocm_document  " );

		try
		{
			// ＳＱＬを準備する
			statementIspDoc = connection.prepareStatement(sqlIspDoc.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		try
		{
			// ＳＱＬを実行する
			rowsDocumentMaster =  databaseReader.read(connection, statementIspDoc);
		} catch (CreateRowsException	e)
		{
			// As above, a failed read is logged and rethrown.
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e)
		{
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		
		// ****************************************************************
		// ｉｓｐｔ＿ｄｏｃｕｍｅｎｔ用データ挿入ＳＱＬの開始文作成

		COLUMNS = COLUMNS_ISPT_DOCUMENT;
		// The assignment and setTablePrefix come directly before createInsertBaseSQL, so the
		// ispt_document column list and prefix are in place when that INSERT prefix is built. The
		// same three-step pattern repeats for each table below.
		setTablePrefix("ispt_document");
		// The returned prefix is reused for every ispt_document row. Each row only appends its
		// values and the closing ");\n".
		String insertSQLDocument  = createInsertBaseSQL();

		// Writers are fed with addRecord and closed once their loop ends. This one is closed right
		// after the master loop.
		InsertFileWriter documentWriter = new InsertFileWriter();

		documentWriter.setTableName("ispt_document");


		// ****************************************************************
		// ｉｓｐｔ＿ｄｏｃｕｍｅｎｔ＿ｃｕｓｔｏｍ＿ｄａｔａ用データ挿入ＳＱＬの開始文作成

		COLUMNS = COLUMNS_ISPT_DOCUMENT_CUSTOM_DATA;
		// Custom data statements go to customWriter, which is created further down, just before
		// the loop.
		setTablePrefix("ispt_document_custom_data");
		String insertSQLCustomData  = createInsertBaseSQL();

		// ****************************************************************
		// ｉｓｐｔ＿ｄｏｃｕｍｅｎｔ＿ｗｋｆ＿ｆｌｇ用データ挿入ＳＱＬの開始文作成

		COLUMNS = COLUMNS_ISPT_DOCUMENT_WKF_FLG;
		setTablePrefix("ispt_document_wkf_flg");
		String insertSQLWkf  = createInsertBaseSQL();

		// Workflow statements go to their own writer, which is closed after the second loop.
		InsertFileWriter documentWkfWriter = new InsertFileWriter();

		documentWkfWriter.setTableName("ispt_document_wkf_flg");
		
		
		// ****************************************************************
		// ｉｓｐｔ＿ｄｏｃｕｍｅｎｔ＿ｆｉｌｅ＿ｒｅｆｅｒｅｎｃｅ用データ挿入ＳＱＬの開始文作成

		COLUMNS = COLUMNS_ISPT_DOCUMENT_FILE_REFERENCE;
		setTablePrefix("ispt_document_file_reference");
		// Prefix for ispt_document_file_reference. After this assignment COLUMNS stays on the file
		// reference list for the rest of the method.
		String insertSQLFileReference   = createInsertBaseSQL();

		InsertFileWriter documentFileRefWriter = new InsertFileWriter();
		documentFileRefWriter.setTableName("ispt_document_file_reference");

		
		// ****************************************************************
		// ｉｓｐｍ＿ｄｏｃｕｍｅｎｔ＿ｒｅｆｅｒｅｎｃｅ用データ挿入ＳＱＬの出力先作成

		InsertFileWriter documentRefWriter = new InsertFileWriter();

		// ispm_document_reference gets no prefix from createInsertBaseSQL. Its INSERT text is
		// written out in full inside its loop.
		documentRefWriter.setTableName("ispm_document_reference");
		

		// ****************************************************************
		// ＳＱＬ作成処理

		InsertFileWriter customWriter = new InsertFileWriter();
		customWriter.setTableName("ispt_document_custom_data");

		// Rows are addressed from 1: with a size() of 3, i takes 1, 2 and 3. Each master row
		// yields one ispt_document statement and up to three custom data statements.
		for( int i = 1 ; i < (rowsDocumentMaster.size() + 1) ;i++ ) {
			
			StringBuffer documentBuffer = new StringBuffer();
			// Values follow the COLUMNS_ISPT_DOCUMENT order, not the select order, so folder_cd
			// from position 3 goes first and document_cd from position 1 second. Each value is
			// followed by ", " except record_date, which closes the statement.
			documentBuffer.append(insertSQLDocument);
			// folder_cd
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(3))).append(", ").toString());
			// document_cd
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(1))).append(", ").toString());
			// document_name
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(4))).append(", ").toString());
			// notes
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(8))).append(", ").toString());
			// sort_key
			documentBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsDocumentMaster.getColumns(i).getString(9))).append(", ").toString());
			// notice_cls_cd
			documentBuffer.append("null, ");
			// notice_start_date
			documentBuffer.append("null, ");
			// notice_end_date
			documentBuffer.append("null, ");
			// insert_user_cd
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(10))).append(", ").toString());
			// insert_user_name
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(11))).append(", ").toString());
			// insert_date
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(12))).append(", ").toString());
			// record_user_cd
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(13))).append(", ").toString());
			// record_user_name
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(14))).append(", ").toString());
			// record_date
			documentBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(15))).append(");\n").toString());
			
			// One statement is written per source document, regardless of its workflow or file
			// rows.
			documentWriter.addRecord(documentBuffer.toString());
			
			// フリーワード１～３はカスタムデータのテーブルに出力する。
			StringBuffer customData = null;

			// フリーワード１が設定されている場合のみ処理する
			if (rowsDocumentMaster.getColumns(i).getString(5) != null) {

				// Free word 1 (position 5) becomes key1 'doc_etc_word' with key2 '01'. The blocks
				// for positions 6 and 7 use '02' and '03', so a document with all three set yields
				// three custom rows and one with none set yields none.
				customData = new StringBuffer();
				customData.append(insertSQLCustomData);
				// document_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(1))).append(", ").toString());
				// key1
				customData.append("'doc_etc_word',");
				// key2
				customData.append("'01',");
				// key_data
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(5))).append(", ").toString());
				// record_date
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(15))).append(", ").toString());
				// record_user_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(13))).append(");\n").toString());

				// record_date and record_user_cd come from positions 15 and 13 of the same source
				// row as the document itself.
				customWriter.addRecord(customData.toString());
			}
			
			// フリーワード２が設定されている場合のみ処理する
			if (rowsDocumentMaster.getColumns(i).getString(6) != null) {

				// Same layout as the '01' block, with key2 '02' and key_data taken from str2 at
				// position 6.
				customData = new StringBuffer();
				customData.append(insertSQLCustomData);
				// document_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(1))).append(", ").toString());
				// key1
				customData.append("'doc_etc_word',");
				// key2
				customData.append("'02',");
				// key_data
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(6))).append(", ").toString());
				// record_date
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(15))).append(", ").toString());
				// record_user_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(13))).append(");\n").toString());
				
				customWriter.addRecord(customData.toString());
			}

			// フリーワード３が設定されている場合のみ処理する
			if (rowsDocumentMaster.getColumns(i).getString(7) != null) {

				// Same layout again, with key2 '03' and key_data taken from str3 at position 7.
				customData = new StringBuffer();
				customData.append(insertSQLCustomData);
				// document_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(1))).append(", ").toString());
				// key1
				customData.append("'doc_etc_word',");
				// key2
				customData.append("'03',");
				// key_data
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(7))).append(", ").toString());
				// record_date
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(15))).append(", ").toString());
				// record_user_cd
				customData.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentMaster.getColumns(i).getString(13))).append(");\n").toString());

				customWriter.addRecord(customData.toString());
			}
		}

		// Both writers are closed here, before the workflow and file reference loops begin.
		documentWriter.close();
		customWriter.close();

		
		// Walks the joined workflow rows. A document with no workflow row has null at position 16
		// and is skipped, while a document with two workflow rows gives two statements.
		for( int i = 1 ; i < (rowsDocumentInfo.size() + 1) ;i++ ) {

			StringBuffer wkfBuffer = new StringBuffer();

			// wkf_flagのレコードに値があれば、ワークフローフラグのレコードを作成する。
			if (rowsDocumentInfo.getColumns(i).getString(16) != null) {

				// Values are picked from the joined positions in target order: operate_type 19,
				// parameter_cd 18, flag 17. record_user_cd and record_date are read from positions
				// 10 and 12, which hold the document's insert_user_cd and insert_date.
				wkfBuffer.append(insertSQLWkf);
				// document_cd
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(1))).append(", ").toString());
				// operate_type
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(19))).append(", ").toString());
				// parameter_cd
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(18))).append(", ").toString());
				// flag
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(17))).append(", ").toString());
				// record_user_cd
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(10))).append(", ").toString());
				// record_date
				wkfBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(12))).append(");\n").toString());
				
				// Only rows that passed the null test reach the writer.
				documentWkfWriter.addRecord(wkfBuffer.toString());
			}

			
		}

		// Closed after every joined row has been visited.
		documentWkfWriter.close();
		
		
		// Walks one row per document–file pair from the article_cd join.
		for( int i = 1 ; i < (rowsDocumentFile.size() + 1) ;i++ ) {

			StringBuffer refBuffer = new StringBuffer();
			
			// file_cdがＮＵＬＬのものを除外する
			String fileCd = rowsDocumentFile.getColumns(i).getString(18);

			// Documents without a matching ispt_file row carry a null file_cd and produce no
			// statement.
			if (fileCd != null) {
				
				// document_cd comes from position 1 and file_cd from 18. record_user_cd comes from
				// position 13 (the document's record_user_cd) and record_date from position 15
				// (the document's record_date).
				refBuffer.append(insertSQLFileReference);
				// document_cd
				refBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentFile.getColumns(i).getString(1))).append(", ").toString());
				// file_cd
				refBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentFile.getColumns(i).getString(18))).append(", ").toString());
				// record_user_cd
				refBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentFile.getColumns(i).getString(13))).append(", ").toString());
				// record_date
				refBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentFile.getColumns(i).getString(15))).append(");\n").toString());
				
				documentFileRefWriter.addRecord(refBuffer.toString());
			}
		}

		// The file reference writer is closed before ispdocm_reference is queried.
		documentFileRefWriter.close();
		
		
		// ****************************************************************
		// ｉｓｐｍ＿ｄｏｃｕｍｅｎｔ＿ｒｅｆｅｒｅｎｃｅテーブルのＤａｔａ移行用ＳＱＬ作成
		
		// ｉｓｐｄｏｃｍ＿ｒｅｆｅｒｅｎｃｅより取得処理
		StringBuffer sqlDocumentReference = new StringBuffer();

		// ＳＱＬ作成
		sqlDocumentReference.append("SELECT ");

		// Selected in the same order as the target columns, so positions 1–4 map straight across.
		sqlDocumentReference.append("document_cd,");
		sqlDocumentReference.append("reference_cd,");
		sqlDocumentReference.append("record_user_cd,");
		sqlDocumentReference.append("record_date ");

		sqlDocumentReference.append("FROM  ispdocm_reference ");

		PreparedStatement statementDocumentReference = null;

		try
		{
			// ＳＱＬを準備する
			statementDocumentReference = connection.prepareStatement(sqlDocumentReference.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}

		// Same handling: a failure is logged and rethrown before the loop below runs.
		try
		{
			// ＳＱＬを実行する
			rowsDocumentReference =   databaseReader.read(connection, statementDocumentReference);

		} catch (CreateRowsException	e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		// ****************************************************************
		// ｉｓｐｍ＿ｄｏｃｕｍｅｎｔ＿ｒｅｆｅｒｅｎｃｅテーブルのＤａｔａ移行用ＳＱＬ作成
		for( int i = 1 ; i < (rowsDocumentReference.size() + 1) ;i++ ) {
			
			StringBuffer docRefBuffer = new StringBuffer();
			// Written out in full instead of through createInsertBaseSQL, so COLUMNS plays no part
			// for this table.
			docRefBuffer.append("INSERT INTO ispm_document_reference  ");

			docRefBuffer.append("(document_cd,");
			docRefBuffer.append("reference_cd,");
			docRefBuffer.append("record_user_cd,");
			docRefBuffer.append("record_date) ");

			docRefBuffer.append("VALUES(");
			// document_cd
			docRefBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentReference.getColumns(i).getString(1))).append(", ").toString());
			// reference_cd
			docRefBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentReference.getColumns(i).getString(2))).append(", ").toString());
			// record_user_cd
			docRefBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentReference.getColumns(i).getString(3))).append(", ").toString());
			// record_date
			docRefBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsDocumentReference.getColumns(i).getString(4))).append(");\n").toString());
			
			// Every ispdocm_reference row yields exactly one statement; no filtering applies.
			documentRefWriter.addRecord(docRefBuffer.toString());
			
		}

		// This is the last writer to be closed. The Rows fields still hold the four query results
		// after the method returns.
		documentRefWriter.close();
		
	}


	/**
	 * 現在設定されているテーブルのカラム情報を取得します。
	 * 
	 * @return カラム情報の配列
	 */
	public ColumnInfo[] getColumnInfos()
	{
		// Returns the last list assigned in createSQLFile, or null if that method has not yet been
		// called on this instance.
		return COLUMNS;
	}

}
