/*
 * Reads daily reports and their related rows from the source database through DatabaseReader,
 * turns each row into an INSERT statement, and hands each statement to an InsertFileWriter.
 * createSQLFile runs four queries in a fixed order: reports, report comments, report-to-file links
 * paired with attachment rows, and schedule customers paired with client rows. Together these feed
 * six writers. Before preparing each table it assigns the shared COLUMNS field, which
 * getColumnInfos returns, and then calls setTablePrefix and createInsertBaseSQL, keeping that
 * order for every table. The instance field counter numbers the generated comment IDs.
 */
package jp.co.eldeto.data_migration.generator.daily;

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
 * 日報インポート
 */
public class DailyReportGenerator extends ISPGeneratorAdaptor {

	Rows rowsDaily = null;
	Rows rowsMng = null;
	/**
	 * Sequence used to build comment_id values. It starts at 0, is never reset, and grows by one
	 * per comment row, so a second createSQLFile call on the same instance continues from where
	 * the first stopped.
	 */
	private int counter = 0;
	int flagDlyComment = 1;
	int shutOutBufferCommentDetail = 0;

	/**
	 * 日報詳細情報
	 * sfat_dly_daily
	 */
	private static final ColumnInfo[] COLUMNS_SFAT_DLY_DAILY = {
		new ColumnInfo("dly_id",			"varchar2(20)",		true,	false, false, false),		//	ID
		new ColumnInfo("title",				"varchar2(255)",	false,	false, false, false),		//  報告区分・タイトル
		new ColumnInfo("start_date",		"varchar2(19)",	    false,	false, false, false),		//	報告日時（実績）
		new ColumnInfo("end_date",			"varchar2(19)",		false,	false, false, false),		//	報告日時完了（実績）
		new ColumnInfo("report",			"varchar2(2000)",		false,	false, false, false),		//	報告内容
		new ColumnInfo("trade_id",			"varchar2(20)",		false,	false, false, false),		//	案件ID
		new ColumnInfo("sales_step_id",		"varchar2(20)",		false,	false, false, false),		//	営業段階
		new ColumnInfo("order_schdl_date",	"varchar2(19)",		false,	false, false, false),		//	発注予定日
		new ColumnInfo("next_view_date",	"varchar2(19)",		false,	false, false, false),		//	次回報告予定日
		new ColumnInfo("target_price_sum",	"varchar2(21,4)",		false,	false, false, false),		//	案件目標金額
		new ColumnInfo("item_name",			"varchar2(128)",	false,	false, false, false),		//	商品名
		new ColumnInfo("importance",		"varchar2(20)",		false,	false, false, false),		//	重要度
		new ColumnInfo("notice_cls_cd",		"varchar2(3)",		false,	false, false, false),		//	回覧区分
		new ColumnInfo("notice_start_date",	"varchar2(19)",		false,	false, false, false),		//	回覧開始日
		new ColumnInfo("notice_end_date",	"varchar2(19)",		false,	false, false, false),		//	回覧終了日
		new ColumnInfo("insert_user_cd",	"varchar2(50)",		false,	false, false, false),	//	作成ユーザＣＤ
		new ColumnInfo("insert_user_name",	"varchar2(255)",	false,	false, false, false),		//  作成ユーザー名
		new ColumnInfo("insert_date",		"varchar2(19)",		false,	false, false, false),		//	作成日時
		new ColumnInfo("record_user_cd",	"varchar2(50)",		false,	false, false, false),	//	最終更新ユーザＣＤ
		new ColumnInfo("record_date",		"varchar2(19)",		false,	false, false, false),		//	最終更新日時
		new ColumnInfo("record_user_name",	"varchar2(255)",	false,	false, false, false),		//	最終更新ユーザ名
	};

	/**
	 * 日報コメント詳細情報
	 * sfat_dly_comment_detail
	 */
	private static final ColumnInfo[] COLUMNS_SFAT_DLY_COMMENT_DETAIL = {
		new ColumnInfo("dly_id",					"varchar2(20)",true,	false, false, false),				//	日報ＩＤ
		new ColumnInfo("comment_id",				"varchar2(20)",true,	false, false, false),				//	コメントＩＤ
		new ColumnInfo("user_cd",					"varchar2(50)",false,	false, false, false),				//	コメントユーザＣＤ
		new ColumnInfo("user_name",					"varchar2(128)",false,	false, false, true),				//	コメントユーザ名称
		new ColumnInfo("comment_date",				"varchar2(19)",false,	false, false, true),				//	コメント日
		new ColumnInfo("comment_detail",			"varchar2(2000)",false,	false, false, true),				//	コメント詳細
		new ColumnInfo("comment_num",				"varchar2(3)",false,	false, false, true),				//	コメント番号
		new ColumnInfo("comment_confirm",			"varchar2(1)",false,	false, false, false),				//	コメント確認
		new ColumnInfo("insert_user_cd",			"varchar2(50)",false,	false, false, false),			//	作成ユーザＣＤ
		new ColumnInfo("insert_date",				"varchar2(19)",false,	false, false, false),				//	作成日時
		new ColumnInfo("record_user_cd",			"varchar2(50)",false,	false, false, false),			//	最終更新ユーザＣＤ
		new ColumnInfo("record_date",				"varchar2(19)",false,	false, false, false),				//	最終更新日時
	};

	/**
	 * 日報参照ファイル情報登録
	 * sfat_dly_daily_file
	 */
	private static final ColumnInfo[] COLUMNS_SFAT_DLY_DAILY_FILE = {
		new ColumnInfo("file_cd",			"varchar2(20)",true,	false, false, false),					//	ファイルＣＤ
		new ColumnInfo("record_user_cd",	"varchar2(50)",false,	false, false, false),				//	最終更新ユーザＣＤ
		new ColumnInfo("record_date",		"varchar2(19)",false,	false, false, false),					//	最終更新日時
		new ColumnInfo("dly_id",			"varchar2(20)",true,	false, false, false),					//	ID
	};

	/**
	 * ファイル情報登録
	 * ispt_file
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_FILE = {
		new ColumnInfo("file_cd",				"varchar2(20)",true,	false, false, false),					//	ファイルＣＤ
		new ColumnInfo("physical_file_name",	"varchar2(255)",false,	false, false, false),					//	ファイル物理名
		new ColumnInfo("logical_file_name",		"varchar2(255)",false,	false, false, false),					//	ファイル論理名
		new ColumnInfo("notes",					"varchar2(2000)",false,	false, false, false),					//	備考
		new ColumnInfo("insert_user_cd",		"varchar2(50)",false,	false, false, false),					//	作成ユーザＣＤ
		new ColumnInfo("insert_user_name",		"varchar2(128)",false,	false, false, false),					//	作成ユーザー名
		new ColumnInfo("insert_date",			"varchar2(19)",false,	false, false, false),					//	作成日時
		new ColumnInfo("record_user_cd",		"varchar2(50)",false,	false, false, false),					//	最終更新ユーザＣＤ
		new ColumnInfo("record_user_name",		"varchar2(128)",false,	false, false, false),					//	最終更新ユーザ名
		new ColumnInfo("record_date",			"varchar2(19)",false,	false, false, false),					//	最終更新日時
	};

	/**
	 * 日報顧客
	 * sfat_dly_daily_customer
	 */
	private static final ColumnInfo[] COLUMN_SFAT_DLY_DAILY_CUSTOMER = {
		new ColumnInfo("dly_id",			"vachar2(20)",	true,	false, false, false),								//	日報ID
		new ColumnInfo("customer_id",		"varchar2(20)",	true,	false, false, false),								//	顧客ＩＤ
		new ColumnInfo("record_user_cd",	"varchar2(50)",	false,	false, false, false),							//	最終更新ユーザＣＤ
		new ColumnInfo("record_date",		"varchar2(19)",	false,	false, false, false),								//	最終更新日時
	};

	/**
	 * 日報会社登録
	 * sfat_dly_daily_client
	 */
	private static final ColumnInfo[] COLUMN_SFAT_DLY_DAILY_CLIENT = {
		new ColumnInfo("dly_id",					"varchar(20)",		true,	false,	false,	false),								//	ＩＤ
		new ColumnInfo("customer_id",				"varchar(20)",		true,	false,	false,	false),								//	顧客ＩＤ
		new ColumnInfo("user_cd",					"varchar(50)",		true,	false,	false,	false),							//	社員ＣＤ
		new ColumnInfo("representative_flg",		"varchar(3)",		false,	false,	false,	false),								//	代表担当フラグ
		new ColumnInfo("record_user_cd",			"varchar(50)",	false,	false,	false,	false),							//	最終更新ユーザＣＤ
		new ColumnInfo("record_date",				"varchar(19)",		false,	false,	false,	false),								//	最終更新日時
	};

	/** カラム名 */
	ColumnInfo[] COLUMNS = null;


	/**
	 * Builds all INSERT statements for the daily-report tables from con. Each stage prepares a
	 * query, reads it, and loops from 1 to size() inclusive because rows are 1-based. getString(n)
	 * follows the SELECT column order, not the target column order. Exceptions from
	 * prepareStatement and read are caught, printed, logged as warnings and rethrown as
	 * IOException, the only checked exception declared.
	 */
	public void createSQLFile(Writer out, Connection con) throws IOException {

		// One reader serves all four queries.
		DatabaseReader readObj = new DatabaseReader();
		Rows dailyRows = null;

		// Reused for every query. It is reset to null before each later stage.
		PreparedStatement statement = null;

		/**
		 *  日報
		 */

		StringBuffer sql = new StringBuffer();
		// Eighteen columns in this order. The loop below reads them by position 1 to 18, so adding
		// or moving a column here shifts every later index.
		sql.append("SELECT ");
		sql.append( "T1.dly_id, ");							// ★日報ID
		sql.append("T2.title, ");							// ★報告区分
		// real_start_date and real_finish_date (positions 3 and 4) fill the target's start_date
		// and end_date.
		sql.append("T1.real_start_date, ");					// ★報告日時（実績）
		sql.append("T1.real_finish_date, ");				// ★報告日時完了（実績）
		sql.append("T1.report, ");							// ★報告内容
		sql.append("T1.trade_id, ");						// ★案件ID
		sql.append("T1.sales_step_id, ");					// ★営業段階
		sql.append("T1.order_schdl_date, ");				// ★発注予定日
		sql.append("T1.next_view_date, ");	 				// ★次回報告予定日
		sql.append("T1.target_price_sum, ");				// ★案件目標金額
		sql.append("T1.item_name, ");						// ★商品名
		sql.append("T1.importance, ");						// ★重要度
		sql.append("T1.insert_user_cd, ");		 			// ★作成者ID
		sql.append("T1.insert_user_name, ");				// ★作成者名
		sql.append("T1.insert_date\t,");					//	作成日時
		sql.append("T1.record_user_cd, ");
		sql.append("T1.record_date, ");
		sql.append("T1.record_user_name ");
		sql.append("FROM sfat_dly_daily T1 ");
		// The LEFT OUTER JOIN keeps reports that have no matching ispt_schdl row, giving them a
		// null title. A report matched by several schedule rows comes back once per match and so
		// yields one INSERT per match.
		sql.append("LEFT OUTER JOIN ispt_schdl T2 ");
		sql.append("ON T1.dly_id = T2.dly_id");

		// COLUMNS_SFAT_DLY_DAILY lists 21 target columns while the query returns 18; the three
		// notice columns are filled with literal null in the loop.
		COLUMNS = COLUMNS_SFAT_DLY_DAILY;
		this.setTablePrefix("sfat_dly_daily");
		// The base prefix is built once and copied into a fresh buffer for every row before that
		// row's values are appended.
		String baseSql = this.createInsertBaseSQL();
		InsertFileWriter fw = new InsertFileWriter();
		fw.setTableName("sfat_dly_daily");
		try {
			statement = con.prepareStatement(sql.toString());
		} catch (SQLException e1) {

			e1.printStackTrace();
			initialContext.getLogger().warning("日報データの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			dailyRows =  readObj.read(con, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報データの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報データの取得に失敗しました。");
			throw new IOException(e);
		}

		// Values are appended in the order of COLUMNS_SFAT_DLY_DAILY, each followed by ", " except
		// the last, which ends with ");\n". Source positions 1 to 12 fill dly_id through
		// importance. Three literal nulls follow for notice_cls_cd, notice_start_date and
		// notice_end_date. Positions 13 to 18 fill the insert and record columns. Only
		// target_price_sum (position 10) goes through TrimNullForNum.
		for(int idx=1; idx < dailyRows.size() + 1; idx++){
			StringBuffer buff = new StringBuffer();
			buff.append(baseSql);

			//(dly_id,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(1))).append(", ").toString());

			//title,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(2))).append(", ").toString());

			//start_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(3))).append(", ").toString());

			//end_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(4))).append(", ").toString());

			//report,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(5))).append(", ").toString());

			//trade_id,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(6))).append(", ").toString());

			//sales_step_id,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(7))).append(", ").toString());

			//order_schdl_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(8))).append(", ").toString());

			//next_view_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(9))).append(", ").toString());

			//target_price_sum,
			buff.append(new StringBuffer(StringUtil.TrimNullForNum(dailyRows.getColumns(idx).getString(10))).append(", ").toString());

			//item_name,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(11))).append(", ").toString());

			//importance,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(12))).append(", ").toString());

			//notice_cls_cd,
			buff.append("null, ");

			//notice_start_date,
			buff.append("null, ");

			//notice_end_date,
			buff.append("null, ");

			//insert_user_cd,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(13))).append(", ").toString());


			//insert_user_name,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(14))).append(", ").toString());

			//insert_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(15))).append(", ").toString());

			//record_user_cd,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(16))).append(", ").toString());

			//record_date,
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(17))).append(", ").toString());

			//record_user_name)
			buff.append(new StringBuffer(StringUtil.TrimNull(dailyRows.getColumns(idx).getString(18))).append(");\n").toString());

			// One record per source row; the writer is closed once, after the loop.
			fw.addRecord(buff.toString());
		}
		fw.close();

		/**
		 * 	  日報コメント詳細
		 */


		statement = null;

		Rows commentRows = null;

		StringBuffer commentSQL = new StringBuffer();
		//日報コメント
		commentSQL.append("SELECT ");
		// comment_id is not selected; the loop generates it from counter instead. Selected
		// positions are 1 dly_id, 2 user_cd, up to 11 record_date.
		commentSQL.append("dly_id, ");
		commentSQL.append("user_cd, ");
		commentSQL.append("user_name, ");
		commentSQL.append("comment_date, ");
		commentSQL.append("comment_detail, ");
		commentSQL.append("comment_num, ");
		commentSQL.append("comment_confirm, ");
		commentSQL.append("insert_user_cd, ");
		commentSQL.append("insert_date, ");
		commentSQL.append("record_user_cd, ");
		commentSQL.append("record_date ");
		// With no ORDER BY, comment numbering follows whatever order the database returns the rows
		// in.
		commentSQL.append("FROM sfat_dly_comment_detail");

		COLUMNS = COLUMNS_SFAT_DLY_COMMENT_DETAIL;
		this.setTablePrefix("sfat_dly_comment_detail");
		String baseCommentSQL = this.createInsertBaseSQL();
		// Each stage has its own writer, which is closed at the end of that stage before the next
		// query runs.
		InsertFileWriter fwComment = new InsertFileWriter();
		fwComment.setTableName("sfat_dly_comment_detail");
		try {
			statement = con.prepareStatement(commentSQL.toString());
		} catch (SQLException e1) {

			e1.printStackTrace();
			initialContext.getLogger().warning("日報コメントデータの取得に失敗しました。");
			throw new IOException(e1);

		}
		try {
			commentRows =  readObj.read(con, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報コメントデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報コメントデータの取得に失敗しました。");
			throw new IOException(e);
		}

		// Each row writes twelve values: dly_id, the generated comment_id, then source positions 2
		// to 11 in order. comment_num and comment_confirm (positions 6 and 7) go through
		// TrimNullForNum; the rest go through TrimNull.
		for(int idx=1; idx < commentRows.size() + 1; idx++){
			StringBuffer buff = new StringBuffer();
			buff.append(baseCommentSQL);

			//日報ＩＤ,
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(1))).append(", ").toString());

			//コメントＩＤ（連番を8桁ゼロ埋め）,
			String commentId = null;
			// Left-pads counter to eight digits by prefixing eight zeros and keeping the last
			// eight characters. Counter 0 gives "000000000", then "00000000"; counter 123 gives
			// "00000000123", then "00000123". From 100000000 on, only the last eight digits
			// remain, so 100000005 becomes "00000005".
			commentId = (new StringBuffer("00000000")).append(counter).toString();

			commentId = commentId.substring(commentId.length()-8);
			// Written as a quoted literal, for example 'comment00000123', rather than passing
			// through TrimNull like the other values.
			buff.append(new StringBuffer("'comment").append(commentId).append("', ").toString());

			// Incremented after use, so the first comment written by a fresh instance gets
			// comment00000000.
			counter++;

			//コメントユーザＣＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(2))).append(", ").toString());

			//コメントユーザ名
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(3))).append(", ").toString());


			//コメント日
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(4))).append(", ").toString());


			//コメント詳細
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(5))).append(", ").toString());


			//コメント番号
			buff.append(new StringBuffer(StringUtil.TrimNullForNum(commentRows.getColumns(idx).getString(6))).append(", ").toString());

			//コメント確認
			buff.append(new StringBuffer(StringUtil.TrimNullForNum(commentRows.getColumns(idx).getString(7))).append(", ").toString());

			//作成ユーザＣＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(8))).append(", ").toString());


			//作成日時
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(9))).append(", ").toString());


			//最終更新ユーザＣＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(10))).append(", ").toString());

			//最終更新日時
			buff.append(new StringBuffer(StringUtil.TrimNull(commentRows.getColumns(idx).getString(11))).append(");\n").toString());

			fwComment.addRecord(buff.toString());
		}
		fwComment.close();



		/**
		 * 	  参照ファイル
		 */


		statement = null;

		Rows fileRefRows = null;

		// Inner join on article_cd: only reports with at least one ispt_file row sharing that
		// value appear, and a report linked to three files yields three rows.
		StringBuffer fileRefSQL = new StringBuffer();	//参照ファイル
		fileRefSQL.append("SELECT ");
		// Positions are 1 file_cd, 2 dly_id and 3 to 11 file attributes. Both INSERTs below draw
		// from the same row by these numbers.
		fileRefSQL.append("T2.file_cd, ");
		fileRefSQL.append("T1.dly_id, ");
		fileRefSQL.append("T2.physical_file_name, ");
		fileRefSQL.append("T2.logical_file_name, ");
		fileRefSQL.append("T2.notes, ");
		fileRefSQL.append("T2.insert_user_cd, ");
		fileRefSQL.append("T2.insert_user_name, ");
		fileRefSQL.append("T2.insert_date, ");
		fileRefSQL.append("T2.record_user_cd, ");
		fileRefSQL.append("T2.record_user_name, ");
		fileRefSQL.append("T2.record_date ");
		fileRefSQL.append("FROM sfat_dly_daily T1, ");
		fileRefSQL.append("ispt_file T2 ");
		fileRefSQL.append("WHERE T1.article_cd = T2.article_cd ");


		// Two base prefixes and two writers are prepared before the query, because each result row
		// produces one statement for each of the two tables.
		COLUMNS = COLUMNS_SFAT_DLY_DAILY_FILE;
		this.setTablePrefix("sfat_dly_daily_file");
		String baseSfatDlyDailyFileSQL = this.createInsertBaseSQL();
		InsertFileWriter fwFileRef = new InsertFileWriter();
		fwFileRef.setTableName("sfat_dly_daily_file");


		COLUMNS = COLUMNS_ISPT_FILE;
		// The COLUMNS_ISPT_FILE columns are written under the table name ispt_attachment, used
		// both as the prefix and as the writer's table name.
		this.setTablePrefix("ispt_attachment");
		String baseIsptFileSQL = this.createInsertBaseSQL();
		InsertFileWriter fwFile = new InsertFileWriter();
		fwFile.setTableName("ispt_attachment");

		try {

			statement = con.prepareStatement(fileRefSQL.toString());
		} catch (SQLException e1) {

			e1.printStackTrace();
			initialContext.getLogger().warning("日報ファイル関連データの取得に失敗しました。");
			throw new IOException(e1);

		}
		try {
			fileRefRows =  readObj.read(con, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報ファイル関連データの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("日報ファイル関連データの取得に失敗しました。");
			throw new IOException(e);
		}

		// The link statement takes positions 1, 9, 11 and 2 in that order, matching
		// COLUMNS_SFAT_DLY_DAILY_FILE (file_cd, record_user_cd, record_date, dly_id).
		for(int idx=1; idx < fileRefRows.size() + 1; idx++){
			StringBuffer buff = new StringBuffer();
			buff.append(baseSfatDlyDailyFileSQL);

			//ファイルＣＤ,
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(1))).append(", ").toString());

			//最終更新ユーザＣＤ,
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(9))).append(", ").toString());

			//最終更新日時
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(11))).append(", ").toString());

			//ＩＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(2))).append(");\n").toString());

			fwFileRef.addRecord(buff.toString());


			//////////////////////ispt_attachment


			buff = new StringBuffer();
			// The attachment statement takes position 1, then 3 through 11 in order, skipping
			// dly_id at position 2. This matches the ten columns of COLUMNS_ISPT_FILE.
			buff.append(baseIsptFileSQL);

			//ファイルＣＤ,
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(1))).append(", ").toString());

			//ファイル物理名,
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(3))).append(", ").toString());

			//ファイル論理名
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(4))).append(", ").toString());


			//備考
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(5))).append(", ").toString());


			//作成ユーザＣＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(6))).append(", ").toString());

			//作成ユーザ名
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(7))).append(", ").toString());

			//作成日時
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(8))).append(", ").toString());

			//最終更新ユーザＣＤ
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(9))).append(", ").toString());


			//最終更新ユーザ名
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(10))).append(", ").toString());

			//最終更新日時
			buff.append(new StringBuffer(StringUtil.TrimNull(fileRefRows.getColumns(idx).getString(11))).append(");\n").toString());


			fwFile.addRecord(buff.toString());
		}
		// Both writers close only after the loop, since every iteration adds one record to each.
		fwFileRef.close();
		fwFile.close();



		/**
		 *  日報顧客
		 */
		statement = null;

		Rows customerRows = null;
		InsertFileWriter fwCustomer = null;

		/**
		 *  日報会社
		 */
		InsertFileWriter fwClient = null;


		// Inner join of schedules to reports on dly_id. Positions are 1 dly_id, 2 customer_id, 3
		// insert_user_cd, 4 client_cd (split on commas below), 5 record_user_cd and 6 record_date.
		// The same rows drive both the customer and the client tables.
		StringBuffer scheduleSQL = new StringBuffer();
		scheduleSQL.append("SELECT sch.dly_id,  ");
		scheduleSQL.append("sch.customer_id,  ");
		scheduleSQL.append("dly.insert_user_cd,  ");
		scheduleSQL.append("sch.client_cd,  ");
		scheduleSQL.append("dly.record_user_cd,  ");
		scheduleSQL.append("dly.record_date ");
		scheduleSQL.append("FROM ispt_schdl sch,  ");
		scheduleSQL.append("sfat_dly_daily dly ");
		scheduleSQL.append("WHERE ");
		scheduleSQL.append("sch.dly_id = dly.dly_id ");

		try {
			statement = con.prepareStatement(scheduleSQL.toString());
		} catch (SQLException e1) {

			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);

		}
		try {
			customerRows =  readObj.read(con, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}
		// Both base prefixes are built after the query has been read, each right after its own
		// COLUMNS assignment.
		COLUMNS = COLUMN_SFAT_DLY_DAILY_CUSTOMER;
		this.setTablePrefix("sfat_dly_daily_customer");
		String baseDailyCustomerSQL = this.createInsertBaseSQL();


		COLUMNS = COLUMN_SFAT_DLY_DAILY_CLIENT;
		this.setTablePrefix("sfat_dly_daily_client");
		String baseDailyClientSQL = this.createInsertBaseSQL();

		fwClient = new InsertFileWriter();
		fwClient.setTableName("sfat_dly_daily_client");

		fwCustomer = new InsertFileWriter();
		fwCustomer.setTableName("sfat_dly_daily_customer");


		// A schedule row yields one customer INSERT plus one client INSERT per entry in client_cd.
		// When customer_id is null it yields nothing at all.
		for(int idx=1; idx < customerRows.size() + 1; idx++){

			// The raw value is tested for null before TrimNull is applied.
			String customerId = customerRows.getColumns(idx).getString(2);
			if(customerId != null){
				StringBuffer buffCustomer = new StringBuffer();
				buffCustomer.append(baseDailyCustomerSQL );

				/** 日報顧客*/
				//日報ID
				buffCustomer.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(1))).append(", ").toString());

				//顧客ＩＤ
				buffCustomer.append(new StringBuffer(StringUtil.TrimNull(customerId)).append(", ").toString());

				//最終更新ユーザＣＤ
				buffCustomer.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(5))).append(", ").toString());

				//最終更新日時
				buffCustomer.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(6))).append(");\n").toString());

				// One customer record per schedule row that has a customer, added before any of
				// that row's client records.
				fwCustomer.addRecord(buffCustomer.toString());


				/** 日報会社*/
				//会社ＣＤを分割

				String clientId =  customerRows.getColumns(idx).getString(4);

				String[] clientArray;

				// A null client_cd gives an empty array, so the customer row is still written but
				// no client rows follow. split(",") keeps inner empty entries and drops trailing
				// ones: "u01,,u02," gives [u01, "", u02], and an empty string gives one empty
				// entry.
				if(clientId != null){
					clientArray = clientId.split(",");
				} else{
					clientArray = new String[0];
				}



				//複数会社データを作成（先頭を代表担当とする）

				for(int jdx=0; jdx < clientArray.length;  jdx++){
					// Each entry becomes its own client row with the same dly_id and customer_id.
					// For "u01,u02,u03", three rows are written with user_cd u01, u02 and u03.
					StringBuffer buff = new StringBuffer();
					buff.append(baseDailyClientSQL );


					//dly_id
					buff.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(1))).append(", ").toString());

					//customer_id
					buff.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(2))).append(", ").toString());

					//user_cd
					buff.append(new StringBuffer(StringUtil.TrimNull(clientArray[jdx])).append(", ").toString());


					//representative_flg

					if(jdx == 0){
						// The first listed code is marked as the representative with '1'; every
						// later one gets '0'.
						buff.append("'1', " );
					} else{
						buff.append("'0', " );
					}

					//record_user_cd
					buff.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(5))).append(", ").toString());

					//record_date
					buff.append(new StringBuffer(StringUtil.TrimNull(customerRows.getColumns(idx).getString(6))).append(");\n").toString());

					fwClient.addRecord(buff.toString());

				}
			}
		}
		// Both writers close after all schedule rows, since each pass of the loop may add to
		// either of them.
		fwCustomer.close();
		fwClient.close();


	}
	/**
	 * Returns whichever table array createSQLFile assigned last. It is null before the first call
	 * and COLUMN_SFAT_DLY_DAILY_CLIENT after a completed run.
	 */
	public ColumnInfo[] getColumnInfos(){
		return COLUMNS;
	}


}
