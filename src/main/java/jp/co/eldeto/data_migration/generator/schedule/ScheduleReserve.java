/*
 * Generates SQL INSERT statements that move schedule and facility reservation data from
 * ispt_schdl, ispt_faclt_res and ispt_faclt_prs into four target tables: ispt_reserve,
 * ispt_schedule, ispt_facility_reserve and ispt_reserve_index. createSQLFile first builds one base
 * INSERT string per target table, then runs three phases of queries: schedules joined to a
 * facility reservation, schedules without one, and facility reservations without any schedule. For
 * each result row a set*To* helper appends the values in the column order of the matching
 * ColumnInfo array. Because every query is sorted by its key columns, each loop drops consecutive
 * repeats by comparing with the previous key, and numbers users within one reservation for
 * sort_key. Every reservation also gets one index row per calendar day from its start to its end,
 * computed by makeIndexRecord and makeDateString, and the four writers are closed only after all
 * phases have run.
 */
package jp.co.eldeto.data_migration.generator.schedule;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.BMCommon;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.Columns;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;

/**
 * Builds on ISPGeneratorAdaptor for createInsertBaseSQL and setTablePrefix; getColumnInfos at the
 * bottom returns whichever column array createSQLFile last assigned to COLUMNS.
 */
public class ScheduleReserve extends ISPGeneratorAdaptor {

	Rows rowsSchID = null;
	Rows rowsFac = null;
	Rows rowsFacOther = null;
	Rows rowsSchIDConf = null;
	Rows rowsMasterForSearchSch = null;
	Rows rowsScheduleUserMng = null;

	/** 変数【スケジュール用バッファ用フラグ】*/
	int flagOutBufferSchedule = 1;
	/** 変数【Reverseバッファ用フラグ】*/
	int flagoutReverse =0;
	/** 変数【設備用フラグ】*/
	int flagFacility = 0;
	/** 変数【スケジュール・Reverse用フラグ】*/
	int flagOutBufferScheduleNum = 0;
	/** 前回トランザクションID */
	String beforeTransactionID = "";
	/**	カウンタ 同ロットでカウントアップ	*/
	int counterlump = 0;

	/** 予約テーブルカラム */
	private static final ColumnInfo[] COLUMNS_RESERVE = new ColumnInfo[] {
		new ColumnInfo("reserve_cd",			"varchar2(20)",		false,	false,	false,	false), // 予約コード

		new ColumnInfo("lump_transaction_id",	"varchar2(20)",		false,	false,	false,	false), // トランザクションID


		new ColumnInfo("title",					"varchar2(128)",	false,	false,	false,	false), // タイトル
		new ColumnInfo("start_date",			"varchar2(19)",		false,	false,	false,	false), // 開始日付
		new ColumnInfo("end_date",				"varchar2(19)",		false,	false,	false,	false), // 終了日付
		new ColumnInfo("all_day_flg",			"varchar2(4)",		false,	false,	false,	true), // 終日フラグ
		new ColumnInfo("notes",					"varchar2(2000)",	false,	false,	false,	true), // 予約メモ
		new ColumnInfo("cm_company_name",		"varchar2(128)",	false,	false,	false,	true), // 関連会社名
		new ColumnInfo("cm_user_name",			"varchar2(128)",	false,	false,	false,	true), // 関連担当者名
		new ColumnInfo("cm_number",				"number(3)",		false,	false,	false,	true), // 関連電話番号

		new ColumnInfo("place",					"varchar2(128)",	false,	false,	false,	true), // 場所
		new ColumnInfo("trade_id",				"varchar2(20)",		false,	false,	false,	true), // 取引先コード
		new ColumnInfo("customer_id",			"varchar2(20)",		false,	false,	false,	true), // 顧客コード

		new ColumnInfo("insert_user_cd",		"varchar2(50)",		false,	false,	false,	false), // 登録ユーザコード
		new ColumnInfo("insert_user_name",		"varchar2(50)",		false,	false,	false,	false), // 登録ユーザ名

		new ColumnInfo("record_user_cd",		"varchar2(50)",		false,	false,	false,	false), // 最終更新ユーザコード
		new ColumnInfo("record_date",			"varchar2(19)",		false,	false,	false,	false), // 最終更新日
		new ColumnInfo("record_user_name",		"varchar2(128)",	false,	false,	false,	false)  // 最終更新ユーザ名

	};

	/** スケジュールテーブルカラム */
	private static final ColumnInfo[] COLUMNS_SCHEDULE = new ColumnInfo[] {
		new ColumnInfo("reserve_cd",			"varchar2(20)",		false,	false,	false,	false), // スケジュールコード
		new ColumnInfo("user_cd",				"varchar2(50)",		false,	false,	false,	false), // ユーザーコード
		new ColumnInfo("isout",					"varchar2(4)",		false,	false,	false,	true), // 外勤フラグ
		new ColumnInfo("visible",				"varchar2(4)",		false,	false,	false,	true), // 有効フラグ

		new ColumnInfo("importance",			"varchar2(4)",		false,	false,	false,	true), // 重要度ID
		new ColumnInfo("regular",				"varchar2(4)",		false,	false,	false,	true), // 非定期フラグ
		new ColumnInfo("daily_ind",				"varchar2(4)",		false,	false,	false,	true), // 予定日表示区分


		new ColumnInfo("sort_key",				"varchar2(15)",		false,	false,	false,	false), // ソート項目コード
		new ColumnInfo("record_user_cd",		"varchar2(50)",		false,	false,	false,	false), // 最終更新ユーザコード
		new ColumnInfo("record_date",			"varchar2(19)",		false,	false,	false,	false), // 最終更新日
		new ColumnInfo("record_user_name",			"number(128)",	false,	false,	false,	false) // 最終更新ユーザ名
	};

	/** 設備予約テーブルカラム */
	private static final ColumnInfo[] COLUMNS_FACILITY_RESERVE = new ColumnInfo[] {
		new ColumnInfo("reserve_cd",			"varchar2(20)",		true,	false,	false,	false), // 予約コード
		new ColumnInfo("facility_cd",			"varchar2(20)",		true,	false,	false,	false), // 設備コード

		new ColumnInfo("sort_key",				"varchar2(15)",		false,	false,	false,	true), // ソート項目コード
		new ColumnInfo("record_user_cd",		"varchar2(50)",		false,	false,	false,	false), // 最終更新ユーザコード
		new ColumnInfo("record_date",			"varchar2(19)",		false,	false,	false,	false), // 最終更新日
		new ColumnInfo("record_user_name",			"varchar2(128)",	false,	false,	false,	false) // 最終更新ユーザ名
	};

	/** スケジュールインデックステーブルカラム */
	private static final ColumnInfo[] COLUMNS_SCHDL_INDEX = new ColumnInfo[] {
		new ColumnInfo("index_cd",				"varchar2(20)",		true,	false,	false,	false), // インデックスコード
		new ColumnInfo("reserve_cd",			"varchar2(20)",		true,	false,	false,	false)  //スケジュールコード
	};
	/** カラム */
	ColumnInfo[] COLUMNS = null;

	/**
	 * SQL文字列を作成します。
	 * @param out 出力先（未使用）
	 * @param connection データベースコネクション
	 * @throws IOException　出力に失敗した場合
	 */
	public void createSQLFile(Writer out, Connection connection) throws IOException {

		// One reader serves all eight queries below, and each read replaces the contents of rows
		// for the next phase.
		DatabaseReader databaseReader = new DatabaseReader();

		//予約テーブル
		COLUMNS = COLUMNS_RESERVE;
		// COLUMNS is reassigned before every createInsertBaseSQL call, so each base string is
		// built while a different column set is current; no setTablePrefix call precedes this
		// first one, so it runs with whatever prefix the adaptor holds at this point.
		String insertSQLReserve = createInsertBaseSQL();

		//スケジュールテーブル
		COLUMNS = COLUMNS_SCHEDULE;
		// The prefix is set to the target table before each base SQL is built, so the prefix and
		// COLUMNS must change together when editing these blocks.
		setTablePrefix("ispt_schedule");
		String insertSQLSchedule = createInsertBaseSQL();

		//設備予約テーブル
		COLUMNS = COLUMNS_FACILITY_RESERVE;
		setTablePrefix("ispt_facility_reserve");
		String insertSQLFacility = createInsertBaseSQL();

		//スケジュールインデックステーブル
		COLUMNS = COLUMNS_SCHDL_INDEX;
		setTablePrefix("ispt_reserve_index");
		String insertSQLReserveIndex = createInsertBaseSQL();

		// Each writer collects records through addRecord and is named after the table its
		// statements target; all four stay open until the end of this method.
		InsertFileWriter reserveWriter = new InsertFileWriter();
		reserveWriter.setTableName("ispt_reserve");

		InsertFileWriter scheduleWriter = new InsertFileWriter();
		scheduleWriter.setTableName("ispt_schedule");

		InsertFileWriter facilityResWriter = new InsertFileWriter();
		facilityResWriter.setTableName("ispt_facility_reserve");

		InsertFileWriter indexWriter = new InsertFileWriter();
		indexWriter.setTableName("ispt_reserve_index");

		// Both variables are reused for every query below; each phase overwrites them before its
		// loop reads rows.
		Rows rows = null;
		PreparedStatement statement = null;

		StringBuffer sqlBuffer = new StringBuffer();

		//テーブル：スケジュールID・区分テーブル「ispt_schdl」
		// と設備予約テーブル「ispt_faclt_res」を結合。
		sqlBuffer.append("SELECT sch.group_id, ");
		// Positions in this SELECT are the indexes setBothToReserve reads: 1 group_id, 2 op_flag,
		// 3 title, 4 start_date, 5 finish_date, 6 explain, 7 to 9 facility contact fields, 10
		// place, 11 trade_id, 12 customer_id, 13 owner_cd, 14 record_user_cd, 15 record_date.
		// Reordering here requires the same change there.
		sqlBuffer.append("sch.op_flag, ");
		sqlBuffer.append("sch.title, ");
		sqlBuffer.append("sch.start_date, ");
		sqlBuffer.append("sch.finish_date, ");
		sqlBuffer.append("sch.explain, ");
		sqlBuffer.append("fac.cm_comp_name1, ");
		sqlBuffer.append("fac.cm_rep_name1, ");
		sqlBuffer.append("fac.cm_num1, ");
		sqlBuffer.append("sch.place, ");

		// トランザクション用フィールド
		sqlBuffer.append("sch.trade_id, ");
		sqlBuffer.append("sch.customer_id, ");

		sqlBuffer.append("sch.owner_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("FROM ispt_schdl sch ");
		// The inner join keeps only schedules that reference an existing facility reservation, so
		// this phase covers schedules tied to a facility.
		sqlBuffer.append("INNER JOIN ispt_faclt_res fac ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		// Grouping by every selected column collapses identical joined rows, but one group_id can
		// still yield several rows when its facility contact or audit columns differ; the loop
		// below keeps only the first of them.
		sqlBuffer.append("GROUP BY ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("sch.op_flag, ");
		sqlBuffer.append("sch.title, ");
		sqlBuffer.append("sch.start_date, ");
		sqlBuffer.append("sch.finish_date, ");
		sqlBuffer.append("sch.explain, ");
		sqlBuffer.append("fac.cm_comp_name1, ");
		sqlBuffer.append("fac.cm_rep_name1, ");
		sqlBuffer.append("fac.cm_num1, ");
		sqlBuffer.append("sch.place, ");

		// トランザクション用フィールド
		sqlBuffer.append("sch.trade_id, ");
		sqlBuffer.append("sch.customer_id, ");

		sqlBuffer.append("sch.owner_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");

		// Sorting by group_id puts all rows of one group next to each other, which is what lets
		// the loop detect repeats by comparing only with the previous row.
		sqlBuffer.append("ORDER BY sch.group_id ");

		try {
			// A failure here is printed, logged as a warning and rethrown as an IOException.
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			// Rows are read back indexed from 1, which is why each loop below runs i from 1
			// through rows.size().
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		//予約テーブルインサート文作成開始
		String targetGroupCd = "";
		// Starting from an empty string makes the first non-null group code always count as new.
		String preGroupCd = "";

		String targetUserCd = "";
		String preUserCd = "";

		String targetFacltCd = "";
		String preFacltCd = "";

		//予約テーブル
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			//予約インサート文作成
			targetGroupCd = rows.getColumns(i).getString(1);

			//同じグループコードが無ければInsert文を作成する
			if(targetGroupCd != null && !preGroupCd.equals(targetGroupCd)){

				// The buffer starts with the base INSERT text and setBothToReserve appends the
				// values, ending the statement with ");" and a newline.
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLReserve);
				insertBuffer = setBothToReserve(rows.getColumns(i),insertBuffer, connection);

				reserveWriter.addRecord(insertBuffer.toString());
				// スケジュールインデックスSQL文を作成する。
				String startDate = rows.getColumns(i).getString(4);
				// The raw start and end strings are passed on before any time suffix is added;
				// makeIndexRecord reads only their first ten characters.
				String endDate =rows.getColumns(i).getString(5);
				// Yields one date string per calendar day in the range, each becoming one index
				// record for this reservation.
				ArrayList list = makeIndexRecord(startDate , endDate);
				Iterator iter = list.iterator();
				while(iter.hasNext()) {
					// Each index statement is the base SQL plus the day string, a comma, and the
					// group code, closed with ");" and a newline, matching the two
					// COLUMNS_SCHDL_INDEX entries in order.
					StringBuffer indexBuffer = new StringBuffer();
					indexBuffer.append(insertSQLReserveIndex);
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull((String)iter.next())).append(", ").toString());
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull(targetGroupCd)).append(");\n").toString());
					indexWriter.addRecord(indexBuffer.toString());
				}
				//初めて使う時残す
				preGroupCd = targetGroupCd;
			}
		}

		//テーブル：スケジュールID・区分テーブル「ispt_schdl」と有償リソーステーブル「ispt_faclt_res」と結合
		sqlBuffer = new StringBuffer();
		// This query has no GROUP BY, so one schedule user can appear several times when the
		// schedule joins more than one facility reservation row; the pair check in the loop
		// removes those repeats.
		sqlBuffer.append("SELECT ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("sch.user_cd, ");
		sqlBuffer.append("sch.isout, ");
		sqlBuffer.append("sch.visible, ");
		sqlBuffer.append("sch.importance, ");
		sqlBuffer.append("sch.regular, ");
		sqlBuffer.append("sch.daily_ind, ");

		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("FROM ispt_schdl sch ");
		sqlBuffer.append("INNER JOIN ispt_faclt_res fac ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		// Ordering by group and then user keeps each group's users contiguous and sorted, which
		// both the duplicate check and the per-group counter rely on.
		sqlBuffer.append("ORDER BY sch.group_id, sch.user_cd");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		targetGroupCd = "";
		preGroupCd = "";

		targetUserCd = "";
		preUserCd = "";

		// The counter becomes the sort_key of each schedule row and numbers the distinct users of
		// one group from zero.
		int counter = 0;

		//スケジュールテーブルInsert作成
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			// Column 1 is the group code and column 2 the user code, in the order selected above.
			targetGroupCd = rows.getColumns(i).getString(1);
			targetUserCd = rows.getColumns(i).getString(2);
			//スケジュールは同じスケジュールコードに異なるユーザーコードがある
			//よって、同じスケジュールコードでも異なるユーザーのみ出力する
			//以下の複雑な判断になる
			if (	targetGroupCd != null
				&&	targetUserCd != null
				&&	!(	targetGroupCd.equals(preGroupCd)
					&&	targetUserCd.equals(preUserCd)
					)
			) {
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLSchedule);
				// Only rows that pass the pair check reach this point, so a repeated pair neither
				// emits a record nor advances the counter. Example: pairs (G1,U1), (G1,U1),
				// (G1,U2), (G2,U1) give sort keys 0, skipped, 1, 0.
				if(targetGroupCd.equals(preGroupCd)){
					counter++;
				}else{
					counter = 0;
				}
				// setBothToSchedule reads the nine columns of this query by position, 1 group_id
				// through 9 record_date.
				insertBuffer = setBothToSchedule(rows.getColumns(i),insertBuffer, connection, counter);
				scheduleWriter.addRecord(insertBuffer.toString());

				//初めて使う時残す
				preGroupCd = targetGroupCd;
				preUserCd = targetUserCd;
			}
		}

		//テーブル：スケジュールID・区分テーブル「ispt_schdl」と設備予約「ispt_faclt_res」テーブルと結合がある
		sqlBuffer = new StringBuffer();
		// Selects each group and facility pair with its audit fields; positions 1 to 4 match what
		// setBothToFacility reads.
		sqlBuffer.append("SELECT ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("fac.faclt_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("FROM ispt_schdl sch ");
		sqlBuffer.append("INNER JOIN ispt_faclt_res fac ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		// record_user_cd and record_date are part of the grouping, so the same group and facility
		// pair can come back more than once with different audit values; the loop keeps the first.
		sqlBuffer.append("GROUP BY ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("fac.faclt_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("ORDER BY sch.group_id, fac.faclt_cd");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		targetGroupCd = "";
		preGroupCd = "";

		targetFacltCd = "";
		preFacltCd = "";

		//設備予約テーブルInsert作成
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {
			targetGroupCd = rows.getColumns(i).getString(1);
			targetFacltCd = rows.getColumns(i).getString(2);
			// A record is written only for a non-null pair that differs from the previously
			// written one, which works because the rows are ordered by group and facility code.
			if ( targetGroupCd != null && targetFacltCd != null
				&&	!(	targetGroupCd.equals(preGroupCd)
					&&	targetFacltCd.equals(preFacltCd)
				)
			) {
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLFacility);
				// setBothToFacility fills sort_key with a fixed 0 and looks up the user name from
				// the record user and date.
				insertBuffer = setBothToFacility(rows.getColumns(i),insertBuffer, connection);
				facilityResWriter.addRecord(insertBuffer.toString());

				//初めて使う時残す
				preGroupCd = targetGroupCd;
				preFacltCd = targetFacltCd;
			}
		}

		//テーブル：スケジュール（予定）「ispt_schdl」と有償リソース「ispt_faclt_res」左外部結合
		sqlBuffer = new StringBuffer();
		// Second phase: the outer join with the faclt_cd null filter keeps only schedules without
		// a facility reservation, and the selected columns omit the contact fields, so positions
		// shift: 7 place, 8 trade_id, 9 customer_id, 10 owner_cd, 11 record_user_cd, 12
		// record_date.
		sqlBuffer.append("SELECT ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("sch.op_flag, ");
		sqlBuffer.append("sch.title, ");
		sqlBuffer.append("sch.start_date, ");
		sqlBuffer.append("sch.finish_date, ");
		sqlBuffer.append("sch.explain, ");
		sqlBuffer.append("sch.place, ");

		// トランザクション用フィールド
		sqlBuffer.append("sch.trade_id, ");
		sqlBuffer.append("sch.customer_id, ");

		sqlBuffer.append("sch.owner_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("FROM ispt_schdl sch ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_faclt_res fac ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		// Rows whose join found no facility reservation carry a null faclt_cd, so this filter is
		// what separates this phase from the first one.
		sqlBuffer.append("WHERE fac.faclt_cd is null ");
		sqlBuffer.append("GROUP BY ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("sch.op_flag, ");
		sqlBuffer.append("sch.title, ");
		sqlBuffer.append("sch.start_date, ");
		sqlBuffer.append("sch.finish_date, ");
		sqlBuffer.append("sch.explain, ");
		sqlBuffer.append("sch.place, ");

		// トランザクション用フィールド
		sqlBuffer.append("sch.trade_id, ");
		sqlBuffer.append("sch.customer_id, ");

		sqlBuffer.append("sch.owner_cd, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");

		sqlBuffer.append("ORDER BY sch.group_id ");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		//予約テーブル
		targetGroupCd = "";
		preGroupCd = "";

		// Same grouping as the first reserve loop, reading dates from positions 4 and 5; group
		// codes that already appeared in the first phase cannot occur here because of the null
		// filter.
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			//予約インサート文作成
			targetGroupCd = rows.getColumns(i).getString(1);
			//同じグループコードが無ければInsert文を作成する
			if(!preGroupCd.equals(targetGroupCd)){

				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLReserve);
				// setScheduleToReserve writes literal nulls for the three contact columns this
				// query does not select.
				insertBuffer = setScheduleToReserve(rows.getColumns(i),insertBuffer, connection);

				reserveWriter.addRecord(insertBuffer.toString());

				// スケジュールインデックスSQL文を作成する。
				String startDate = rows.getColumns(i).getString(4);
				String endDate =rows.getColumns(i).getString(5);
				ArrayList list = makeIndexRecord(startDate , endDate);
				Iterator iter = list.iterator();
				while(iter.hasNext()) {
					StringBuffer indexBuffer = new StringBuffer();
					indexBuffer.append(insertSQLReserveIndex);
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull((String)iter.next())).append(", ").toString());
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull(targetGroupCd)).append(");\n").toString());
					indexWriter.addRecord(indexBuffer.toString());
				}

				//初めて使う時残す
				preGroupCd = targetGroupCd;
			}
		}

		//テーブル：スケジュールID・区分テーブル「ispt_schdl」と有償リソーステーブル「ispt_faclt_res」と結合
		sqlBuffer = new StringBuffer();
		// Same user columns as the first schedule query, restricted by the null filter to
		// schedules without a facility reservation.
		sqlBuffer.append("SELECT ");
		sqlBuffer.append("sch.group_id, ");
		sqlBuffer.append("sch.user_cd, ");
		sqlBuffer.append("sch.isout, ");
		sqlBuffer.append("sch.visible, ");
		sqlBuffer.append("sch.importance, ");
		sqlBuffer.append("sch.regular, ");
		sqlBuffer.append("sch.daily_ind, ");
		sqlBuffer.append("sch.record_user_cd, ");
		sqlBuffer.append("sch.record_date ");
		sqlBuffer.append("FROM ispt_schdl sch ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_faclt_res fac ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		sqlBuffer.append("WHERE fac.faclt_cd is null ");
		sqlBuffer.append("ORDER BY sch.group_id, sch.user_cd ");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		targetGroupCd = "";
		preGroupCd = "";

		targetUserCd = "";
		preUserCd = "";

		// Reset so that numbering in this phase does not continue from the previous schedule loop.
		counter = 0;

		//スケジュールテーブルInsert作成
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			targetGroupCd = rows.getColumns(i).getString(1);
			targetUserCd = rows.getColumns(i).getString(2);
			//スケジュールは同じスケジュールコードに異なるユーザーコードがある
			//よって、同じスケジュールコードでも異なるユーザーのみ出力する
			//以下の複雑な判断になる
			if (	targetGroupCd != null
				&&	targetUserCd != null
				&&	!(	targetGroupCd.equals(preGroupCd)
					&&	targetUserCd.equals(preUserCd)
					)
			) {
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLSchedule);
				if(targetGroupCd.equals(preGroupCd)){
					counter++;
				}else{
					counter = 0;
				}
				// setScheduleToSchedule maps the nine columns exactly as setBothToSchedule does,
				// including the importance and regular conversions.
				insertBuffer = setScheduleToSchedule(rows.getColumns(i),insertBuffer, connection, counter);
				scheduleWriter.addRecord(insertBuffer.toString());

				//初めて使う時残す
				preGroupCd = targetGroupCd;
				preUserCd = targetUserCd;
			}
		}
		//テーブル：設備予約「ispt_faclt_res」とスケジュールID・区分テーブル「ispt_schdl」左外部結合
		sqlBuffer = new StringBuffer();
		// Third phase: facility reservations with no schedule row. Positions read by
		// setFacilityToReserve are 1 faclt_res_cd, 2 res_purpose, 3 res_start_date, 4
		// res_end_date, 5 notes, 6 to 8 contact fields, 9 faclt_name, 10 res_user_cd, 11
		// record_user_cd, 12 record_date, 13 record_user_name.
		sqlBuffer.append("SELECT ");
		sqlBuffer.append("fac.faclt_res_cd, ");
		sqlBuffer.append("fac.res_purpose, ");
		sqlBuffer.append("fac.res_start_date, ");
		sqlBuffer.append("fac.res_end_date, ");
		sqlBuffer.append("fac.notes, ");
		sqlBuffer.append("fac.cm_comp_name1, ");
		sqlBuffer.append("fac.cm_rep_name1, ");
		sqlBuffer.append("fac.cm_num1, ");
		sqlBuffer.append("master.faclt_name, ");
		sqlBuffer.append("fac.res_user_cd, ");
		sqlBuffer.append("fac.record_user_cd, ");
		sqlBuffer.append("fac.record_date, ");
		sqlBuffer.append("fac.record_user_name ");
		sqlBuffer.append("FROM ispt_faclt_res fac ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_faclt_prs prs ");
		sqlBuffer.append("ON fac.faclt_res_cd = prs.faclt_res_cd ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_schdl sch ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		// The inner join to the facility master supplies faclt_name, written as the place, and
		// drops reservations whose facility code has no master row.
		sqlBuffer.append("INNER JOIN ispm_faclt master ");
		sqlBuffer.append("ON fac.faclt_cd = master.faclt_cd ");
		// A reservation with no matching schedule has a null schdl_cd after the outer join; the
		// join to ispt_faclt_prs can repeat rows, which the GROUP BY collapses.
		sqlBuffer.append("WHERE sch.schdl_cd is null ");
		sqlBuffer.append("GROUP BY ");
		sqlBuffer.append("fac.faclt_res_cd, ");
		sqlBuffer.append("fac.res_purpose, ");
		sqlBuffer.append("fac.res_start_date, ");
		sqlBuffer.append("fac.res_end_date, ");
		sqlBuffer.append("fac.notes, ");
		sqlBuffer.append("fac.cm_comp_name1, ");
		sqlBuffer.append("fac.cm_rep_name1, ");
		sqlBuffer.append("fac.cm_num1, ");
		sqlBuffer.append("fac.res_user_cd, ");
		sqlBuffer.append("master.faclt_name, ");
		sqlBuffer.append("fac.record_user_cd, ");
		sqlBuffer.append("fac.record_date, ");
		sqlBuffer.append("fac.record_user_name ");
		sqlBuffer.append("ORDER BY fac.faclt_res_cd ");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		//予約テーブル
		targetGroupCd = "";
		preGroupCd = "";

		// Here the group code is the facility reservation code, so each reservation gets one
		// ispt_reserve record.
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			//予約インサート文作成
			targetGroupCd = rows.getColumns(i).getString(1);
			//同じグループコードが無ければInsert文を作成する
			if(!preGroupCd.equals(targetGroupCd)){

				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLReserve);
				// setFacilityToReserve uses the reservation code itself as the transaction id.
				insertBuffer = setFacilityToReserve(rows.getColumns(i),insertBuffer, connection);

				reserveWriter.addRecord(insertBuffer.toString());

				// スケジュールインデックスSQL文を作成する。
				String startDate = rows.getColumns(i).getString(3);
				// In this query the dates sit at positions 3 and 4, not 4 and 5 as in the schedule
				// queries.
				String endDate =rows.getColumns(i).getString(4);
				ArrayList list = makeIndexRecord(startDate , endDate);
				Iterator iter = list.iterator();
				while(iter.hasNext()) {
					StringBuffer indexBuffer = new StringBuffer();
					indexBuffer.append(insertSQLReserveIndex);
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull((String)iter.next())).append(", ").toString());
					indexBuffer.append(new StringBuffer(StringUtil.TrimNull(targetGroupCd)).append(");\n").toString());
					indexWriter.addRecord(indexBuffer.toString());
				}

				//初めて使う時残す
				preGroupCd = targetGroupCd;
			}
		}

		//テーブル：設備表示担当者「ispt_faclt_prs」とスケジュールID・区分テーブル「ispt_schdl」左外部結合
		sqlBuffer = new StringBuffer();
		// Each present user of a facility reservation with no schedule becomes one ispt_schedule
		// row for that reservation code; positions are 1 faclt_res_cd, 2 present_user_cd, 3
		// record_user_cd, 4 record_date.
		sqlBuffer.append("SELECT ");
		//設備表示担当者・スケジュールID推出
		sqlBuffer.append("prs.faclt_res_cd, ");
		// スケジュール担当者コード推出
		sqlBuffer.append("prs.present_user_cd, ");
		// 設備表示担当者・ユーザーの最終更新レコード
		sqlBuffer.append("prs.record_user_cd, ");
		sqlBuffer.append("prs.record_date ");
		sqlBuffer.append("FROM ispt_faclt_prs prs ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_schdl sch ");
		sqlBuffer.append("ON sch.faclt_res_cd = prs.faclt_res_cd ");
		// Ordering by reservation code and then user lets the loop detect repeated pairs and count
		// users per reservation.
		sqlBuffer.append("WHERE sch.schdl_cd is null ");
		sqlBuffer.append("ORDER BY prs.faclt_res_cd, prs.present_user_cd ");


		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		targetGroupCd = "";
		preGroupCd = "";

		targetUserCd = "";
		preUserCd = "";
		counter = 0;

		//スケジュールテーブルInsert作成
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {

			// Column 1 is the reservation code, used as the reserve code of the schedule row, and
			// column 2 the present user.
			targetGroupCd = rows.getColumns(i).getString(1);
			targetUserCd = rows.getColumns(i).getString(2);
			//スケジュールは同じスケジュールコードに異なるユーザーコードがある
			//よって、同じスケジュールコードでも異なるユーザーのみ出力する
			//以下の複雑な判断になる
			if (	targetGroupCd != null
				&&	targetUserCd != null
				&&	!(targetGroupCd.equals(preGroupCd)
					&&	targetUserCd.equals(preUserCd))
			) {
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLSchedule);
				//　同じグループコードの場合は、カウンタをインクリメントして各グループの最初の場合、カウンタを０にする。
				if(i > 1){
					targetGroupCd = rows.getColumns(i).getString(1);
					preGroupCd = rows.getColumns(i-1).getString(1);
					if (targetGroupCd == null){
						continue;
					}
					if(targetGroupCd.equals(preGroupCd)){
						counter++;
					}else{
						counter = 0;
					}
				}

				// setFacilityToSchedule writes fixed flag values because this query has no
				// schedule columns to copy.
				insertBuffer = setFacilityToSchedule(rows.getColumns(i),insertBuffer, connection, counter);
				scheduleWriter.addRecord(insertBuffer.toString());

				//初めて使う時残す
				preGroupCd = targetGroupCd;
				preUserCd = targetUserCd;
			}
		}

		//テーブル：設備予約「ispt_faclt_res」とスケジュールID・区分テーブル「ispt_schdl」と
		//テーブル：設備表示担当者「ispt_faclt_prs」左外部結合
		sqlBuffer = new StringBuffer();
		// Facility assignments of reservations with no schedule; positions 1 to 5 are what
		// setFacilityToFacility reads, with the stored record_user_name at 5.
		sqlBuffer.append("SELECT ");
		//設備予約・スケジュールID推出
		sqlBuffer.append("fac.faclt_res_cd, ");
		//設備予約・設備コード推出
		sqlBuffer.append("fac.faclt_cd, ");
		// 設備予約・ユーザーの最終更新レコード
		sqlBuffer.append("fac.record_user_cd, ");
		sqlBuffer.append("fac.record_date, ");
		sqlBuffer.append("fac.record_user_name ");
		sqlBuffer.append("FROM ispt_faclt_res fac ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_faclt_prs prs ");
		sqlBuffer.append("ON fac.faclt_res_cd = prs.faclt_res_cd ");
		sqlBuffer.append("LEFT OUTER JOIN ispt_schdl sch ");
		sqlBuffer.append("ON sch.faclt_res_cd = fac.faclt_res_cd ");
		//スケジュールが存在しない設備予約のみ
		sqlBuffer.append("WHERE sch.schdl_cd is null ");
		// Grouping by all five columns removes the repeats caused by joining ispt_faclt_prs,
		// leaving one row per distinct reservation, facility and audit combination.
		sqlBuffer.append("GROUP BY ");
		//設備予約・レコードID推出
		sqlBuffer.append("fac.faclt_res_cd, ");
		//設備予約・設備コード推出
		sqlBuffer.append("fac.faclt_cd, ");
		// 設備予約・ユーザーの最終更新レコード
		sqlBuffer.append("fac.record_user_cd, ");
		sqlBuffer.append("fac.record_date, ");
		sqlBuffer.append("fac.record_user_name ");
		sqlBuffer.append("ORDER BY fac.faclt_res_cd, fac.faclt_cd");

		try {
			statement = connection.prepareStatement(sqlBuffer.toString());

		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e1);
		}

		try {
			rows = databaseReader.read(connection, statement);

		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("スケジュールデータの取得に失敗しました。");
			throw new IOException(e);
		}

		targetGroupCd = "";
		preGroupCd = "";

		targetFacltCd = "";
		preFacltCd = "";

		//設備予約テーブルInsert作成
		for ( int i = 1 ; i < ( rows.size() + 1 ) ; i++) {
			// Same pair check as the first facility loop, keyed on reservation code and facility
			// code.
			targetGroupCd = rows.getColumns(i).getString(1);
			targetFacltCd = rows.getColumns(i).getString(2);
			if ( targetGroupCd != null && targetFacltCd != null
				&&	!(	targetGroupCd.equals(preGroupCd)
					&&	targetFacltCd.equals(preFacltCd)
				)
			) {
				StringBuffer insertBuffer = new StringBuffer();
				insertBuffer.append(insertSQLFacility);
				// The record user name is copied from column 5 here rather than looked up.
				insertBuffer = setFacilityToFacility(rows.getColumns(i),insertBuffer, connection);
				facilityResWriter.addRecord(insertBuffer.toString());

				//初めて使う時残す
				preGroupCd = targetGroupCd;
				preFacltCd = targetFacltCd;
			}
		}

		// Closing happens only here, after all three phases have added their records to the four
		// writers.
		reserveWriter.close();
		scheduleWriter.close();
		facilityResWriter.close();
		indexWriter.close();

	}

	/**
	 * Appends the 18 reserve values for a row of the first query, in COLUMNS_RESERVE order, and
	 * returns the same buffer it was given.
	 */
	public StringBuffer setBothToReserve(Columns columns,StringBuffer insertBuffer,Connection connection)
	throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());

		//トランザクションID
		String lumpTransactionId = columns.getString(2);
		// When op_flag is null the group code stands in as the transaction id, so the column is
		// filled whenever the group code is.
		if(lumpTransactionId==null){
			lumpTransactionId = columns.getString(1);
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(lumpTransactionId)).append(", ").toString());

		//タイトル
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(3))).append(", ").toString());


		//開始日付
		String startDate = columns.getString(4);
		// A value of exactly ten characters, a date with no time, gets the start-of-day suffix;
		// any other length, including one that already has a time, passes unchanged.
		if ( startDate != null && startDate.length() == 10 ) {
			startDate = new StringBuffer(startDate).append("|00:00:00").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(startDate)).append(", ").toString());

		//終了日付
		String endDate = columns.getString(5);
		// Date-only end values get the end-of-day suffix, so a date-only range covers its whole
		// last day.
		if ( endDate != null && endDate.length() == 10 ) {
			endDate = new StringBuffer(endDate).append("|23:59:59").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(endDate)).append(", ").toString());

		//終日フラグ
		insertBuffer.append("'0', ");

		//予約メモ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(6))).append(", ").toString());

		//関連会社名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(7))).append(", ").toString());


		//関連担当者名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(8))).append(", ").toString());


		//関連電話番号
		insertBuffer.append(new StringBuffer(StringUtil.TrimNumber(columns.getString(9))).append(", ").toString());

		//場所
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(10))).append(", ").toString());

		//取引先コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(11))).append(", ").toString());
		//顧客コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(12))).append(", ").toString());

		//登録ユーザコード
		String insertUserCd = columns.getString(13);
		// The owner code at position 13 is written as the inserting user.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserCd)).append(", ").toString());

		//登録ユーザ名
		String recordDate = columns.getString(15);
		// The record date is read before the name lookup because both user names are resolved
		// against it.
		String insertUserName = BMCommon.getUserNameFromUserCD(insertUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserName)).append(", ").toString());

		//最終更新ユーザコード
		String recordUserCd = columns.getString(14);
		// Position 14 is the last updater, read after 13 and 15 have already been used.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());

		//最終更新日
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		// The last value closes the VALUES list and the statement with ");" and a newline.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}


	/**
	 * Appends the 11 schedule values, in COLUMNS_SCHEDULE order, for a row of the first-phase
	 * schedule query; counter is written as sort_key.
	 */
	public StringBuffer setBothToSchedule(Columns columns,StringBuffer insertBuffer,Connection connection,int counter) throws IOException {

		//スケジュールコード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());

		//ユーザーコード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());

		//外勤フラグ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(3))).append(", ").toString());

		//有効フラグ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(4))).append(", ").toString());

		//重要度
		String importance = columns.getString(5);
		// Importance 1, 2 and 3 become 00, 10 and 20; a null or any other value falls back to 10.
		if ( importance == null ) {
			insertBuffer.append("10, ");
		} else
		if ( importance.equals("1") ) {
			insertBuffer.append("'00', ");
		} else
		if ( importance.equals("2") ) {
			insertBuffer.append("'10', ");
		} else
		if ( importance.equals("3") ) {
			insertBuffer.append("'20', ");
		} else {
			insertBuffer.append("'10', ");
		}

		//非定期フラグ
		String regular = columns.getString(6);
		// The flag is inverted: only "1" becomes '0', while "0", null and any other value become
		// '1'.
		if ( regular == null ) {
			insertBuffer.append("'1', ");
		} else
		if ( regular.equals("0") ) {
			insertBuffer.append("'1', ");
		} else
		if ( regular.equals("1") ) {
			insertBuffer.append("'0', ");
		} else {
			insertBuffer.append("'1', ");
		}

		//予定日表示区分
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(7))).append(", ").toString());

		//ソート項目コード
		insertBuffer.append(new StringBuffer(String.valueOf(counter)).append(", ").toString());

		//最終更新ユーザコード
		String recordUserCd = columns.getString(8);
		// Positions 8 and 9 are the record user and date; the user name is looked up from both.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());
		//最終更新日
		String recordDate = columns.getString(9);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());
		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}


	/**
	 * Appends the six ispt_facility_reserve values for a row of the first-phase facility query,
	 * with sort_key fixed at 0.
	 */
	public StringBuffer setBothToFacility(Columns columns,StringBuffer insertBuffer,Connection connection) throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());
		//設備コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());

		//ソート項目コード
		insertBuffer.append("0, ");

		//最終更新ユーザコード
		String recordUserCd = columns.getString(3);
		// The updater name is resolved through BMCommon from the record user and date at positions
		// 3 and 4.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());

		//最終更新日
		String recordDate = columns.getString(4);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}

	/**
	 * Builds the reserve values for a schedule without a facility reservation, reading the shifted
	 * positions of the second-phase query and writing nulls for the contact fields.
	 */
	public StringBuffer setScheduleToReserve(Columns columns,StringBuffer insertBuffer,Connection connection) throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());

		//トランザクションID
		String lumpTransactionId = columns.getString(2);
		// Same fallback as in setBothToReserve: the group code replaces a null op_flag.
		if(lumpTransactionId==null){
			lumpTransactionId = columns.getString(1);
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(lumpTransactionId)).append(", ").toString());

		//タイトル
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(3))).append(", ").toString());

		//開始日付
		String startDate = columns.getString(4);
		// Same date-only suffix rule as the other reserve builders, applied to positions 4 and 5.
		if ( startDate != null && startDate.length() == 10 ) {
			startDate = new StringBuffer(startDate).append("|00:00:00").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(startDate)).append(", ").toString());

		//終了日付
		String endDate = columns.getString(5);
		if ( endDate != null && endDate.length() == 10 ) {
			endDate = new StringBuffer(endDate).append("|23:59:59").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(endDate)).append(", ").toString());

		//終日フラグ
		insertBuffer.append("'0', ");

		//予約メモ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(6))).append(", ").toString());

		//関連会社名
		insertBuffer.append("null, ");

		//関連担当者名
		insertBuffer.append("null, ");

		//関連電話番号
		insertBuffer.append("null, ");

		//場所
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(7))).append(", ").toString());


		//取引先コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(8))).append(", ").toString());
		//顧客コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(9))).append(", ").toString());

		//登録ユーザコード
		String insertUserCd = columns.getString(10);
		// Position 10 is owner_cd, written as the inserting user; the record date used for both
		// name lookups is at 12.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserCd)).append(", ").toString());

		//登録ユーザ名
		String recordDate = columns.getString(12);
		// Both user names are resolved against the same record date from position 12.
		String insertUserName = BMCommon.getUserNameFromUserCD(insertUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserName)).append(", ").toString());


		//最終更新ユーザコード
		String recordUserCd = columns.getString(11);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());

		//最終更新日
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}

	/**
	 * Same mapping as setBothToSchedule, applied to rows of the second-phase schedule query, which
	 * select the same nine columns in the same order.
	 */
	public StringBuffer setScheduleToSchedule(Columns columns,StringBuffer insertBuffer,Connection connection,int counter) throws IOException {

		//スケジュールコード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());

		//ユーザーコード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());

		//外勤フラグ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(3))).append(", ").toString());

		//有効フラグ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(4))).append(", ").toString());

		//重要度
		String importance = columns.getString(5);
		// Importance 1, 2 and 3 map to 00, 10 and 20, with 10 for null or anything else.
		if ( importance == null ) {
			insertBuffer.append("10, ");
		} else
		if ( importance.equals("1") ) {
			insertBuffer.append("'00', ");
		} else
		if ( importance.equals("2") ) {
			insertBuffer.append("'10', ");
		} else
		if ( importance.equals("3") ) {
			insertBuffer.append("'20', ");
		} else {
			insertBuffer.append("'10', ");
		}

		//非定期フラグ
		String regular = columns.getString(6);
		// Only "1" becomes '0'; every other value, including null, becomes '1'.
		if ( regular == null ) {
			insertBuffer.append("'1', ");
		} else
		if ( regular.equals("0") ) {
			insertBuffer.append("'1', ");
		} else
		if ( regular.equals("1") ) {
			insertBuffer.append("'0', ");
		} else {
			insertBuffer.append("'1', ");
		}

		//予定日表示区分
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(7))).append(", ").toString());

		//ソート項目コード
		insertBuffer.append(new StringBuffer(String.valueOf(counter)).append(", ").toString());

		//最終更新ユーザコード
		String recordUserCd = columns.getString(8);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());
		//最終更新日
		String recordDate = columns.getString(9);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}


	/**
	 * Builds reserve values for a facility reservation without a schedule: the purpose becomes the
	 * title, the facility name the place, and trade and customer codes are null.
	 */
	public StringBuffer setFacilityToReserve(Columns columns,StringBuffer insertBuffer,Connection connection) throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());

		//トランザクションコード
		String lumpTransactionId = columns.getString(1);
		// With no schedule group to inherit, the reservation code fills both the reserve code and
		// the transaction id.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(lumpTransactionId)).append(", ").toString());

		//タイトル（利用目的）
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());

		//開始日付
		String startDate = columns.getString(3);
		// Start and end come from positions 3 and 4 and get the same date-only suffixes as in the
		// other reserve builders.
		if ( startDate != null && startDate.length() == 10 ) {
			startDate = new StringBuffer(startDate).append("|00:00:00").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(startDate)).append(", ").toString());

		//終了日付
		String endDate = columns.getString(4);
		if ( endDate != null && endDate.length() == 10 ) {
			endDate = new StringBuffer(endDate).append("|23:59:59").toString();
		}
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(endDate)).append(", ").toString());

		//終日フラグ
		insertBuffer.append("'0', ");

		//予約メモ
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(5))).append(", ").toString());

		//関連会社名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(6))).append(", ").toString());

		//関連担当者名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(7))).append(", ").toString());

		//関連電話番号
		insertBuffer.append(new StringBuffer(StringUtil.TrimNumber(columns.getString(8))).append(", ").toString());

		//場所
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(9))).append(", ").toString());

		//取引先コード
		insertBuffer.append("null, ");
		//顧客コード
		insertBuffer.append("null, ");
		//登録ユーザコード
		String insertUserCd = columns.getString(10);
		// res_user_cd at position 10 is the inserting user; only that name is looked up, while the
		// updater name is copied from position 13.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserCd)).append(", ").toString());

		//登録ユーザ名
		String recordDate = columns.getString(12);
		String insertUserName = BMCommon.getUserNameFromUserCD(insertUserCd,recordDate,connection);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(insertUserName)).append(", ").toString());
		//最終更新ユーザコード
		String recordUserCd = columns.getString(11);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());

		//最終更新日
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(13))).append(");\n").toString());

		return insertBuffer;
	}

	/**
	 * Builds a schedule row for a present user of a facility reservation, with fixed flags:
	 * outside 0, visible 1, importance 10, regular 1, daily display 0.
	 */
	public StringBuffer setFacilityToSchedule(Columns columns,StringBuffer insertBuffer,Connection connection,int counter) throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());
		//ユーザーコード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());
		//外勤フラグ
		insertBuffer.append("'0', ");
		//有効フラグ
		insertBuffer.append("'1', ");
		//重要度
		insertBuffer.append("'10', ");
		//非定期フラグ
		insertBuffer.append("'1', ");
		//予定日表示区分
		insertBuffer.append("'0', ");
		//ソート項目コード　
		insertBuffer.append(new StringBuffer(String.valueOf(counter)).append(", ").toString());

		//最終更新ユーザコード
		String recordUserCd = columns.getString(3);
		// Positions 3 and 4 come from the ispt_faclt_prs row, so the audit fields are those of the
		// present-user record.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());
		//最終更新日
		String recordDate = columns.getString(4);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		String recordUserName = BMCommon.getUserNameFromUserCD(recordUserCd,recordDate,connection);
		// The name is looked up from the record user and date, as in the other schedule builders.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserName)).append(");\n").toString());

		return insertBuffer;
	}

	/**
	 * Same layout as setBothToFacility, but the updater name is copied from position 5 instead of
	 * being looked up.
	 */
	public StringBuffer setFacilityToFacility(Columns columns,StringBuffer insertBuffer,Connection connection) throws IOException {

		//予約コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(1))).append(", ").toString());


		//設備コード
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(2))).append(", ").toString());

		//ソート項目コード
		insertBuffer.append("0, ");

		//最終更新ユーザコード
		String recordUserCd = columns.getString(3);
		// Positions 3 and 4 are the facility reservation's record user and date from the eighth
		// query.
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordUserCd)).append(", ").toString());

		//最終更新日
		String recordDate = columns.getString(4);
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(recordDate)).append(", ").toString());

		//最終更新ユーザ名
		insertBuffer.append(new StringBuffer(StringUtil.TrimNull(columns.getString(5))).append(");\n").toString());

		return insertBuffer;
	}

	/**
	 * Returns one date string per calendar day from the start day to the end day inclusive, or
	 * only the start day when the end is not after it.
	 */
	public ArrayList makeIndexRecord(String startDate ,String endDate) {

		// Fixed offsets 0 to 4, 5 to 7 and 8 to 10 expect a four-digit year and two-digit month
		// and day split by single separators; anything past position 10, such as a time suffix, is
		// ignored. A null, shorter or non-numeric input throws.
		String strStartYear  = startDate.substring(0,4);
		int startYear = Integer.parseInt(strStartYear);
		String strStartMonth = startDate.substring(5,7);
		// GregorianCalendar months count from zero, so a month of 03 becomes 2 here and
		// makeDateString adds the 1 back.
		int startMonth = Integer.parseInt(strStartMonth) - 1;
		String strStartDay = startDate.substring(8,10);
		int startDay = Integer.parseInt(strStartDay);

		String strEndYear  = endDate.substring(0,4);
		int endYear = Integer.parseInt(strEndYear);
		String strEndMonth = endDate.substring(5,7);
		int endMonth = Integer.parseInt(strEndMonth) - 1;
		String strEndDay = endDate.substring(8,10);
		int endDay = Integer.parseInt(strEndDay);

		// Both calendars are built at midnight of their day, so comparisons below depend only on
		// the date.
		GregorianCalendar startCal = new GregorianCalendar(startYear, startMonth, startDay);
		GregorianCalendar endCal = new GregorianCalendar(endYear, endMonth, endDay);
		ArrayList result = new ArrayList();
		// 終了日が開始日以前の場合は開始日のみ
		if(endCal.before(startCal)||startCal.equals(endCal)){
			// An end equal to or before the start yields a single entry for the start day.
			result.add(makeDateString(startCal));
			return result;
		}
		// Moving the end forward one day lets the before test include the end day itself. Example:
		// start day 30 of a 31-day month and end day 2 of the next month yield four strings, for
		// days 30, 31, 1 and 2.
		endCal.add(Calendar.DATE, 1);
			// Each pass records the current day and advances startCal, which is modified in place
			// until it reaches the shifted end.
			while (startCal.before(endCal)) {
				result.add(makeDateString(startCal));
				startCal.add(Calendar.DATE, 1);
			}
		return result;
	}

	/**
	 * Formats a calendar day as year, month and day joined by slashes, with month and day padded
	 * to two digits and the year written as is.
	 */
	public String makeDateString(GregorianCalendar cal) {

		int year = cal.get(Calendar.YEAR);
		// Adds 1 because Calendar.MONTH counts from zero; a month field of 8 with day 3 formats as
		// year/09/03.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String strYear = Integer.toString(year);
		String strMonth ;
		// Single-digit months and days get a leading zero so every result has the same width for
		// four-digit years.
		if (month < 10 ) {
			strMonth = new StringBuffer("0").append(Integer.toString(month)).toString();
		} else {
			strMonth = Integer.toString(month);
		}
		String strDay ;
		if (day < 10 ) {
			strDay = new StringBuffer("0").append(Integer.toString(day)).toString();
		} else {
			strDay = Integer.toString(day);
		}
		// This slash-separated string is the value written into each index record.
		return new StringBuffer(strYear).append("/").append(strMonth).append("/").append(strDay).toString();
	}

	/**
	 * Returns whichever array createSQLFile assigned last; after the base SQL strings are built
	 * that is COLUMNS_SCHDL_INDEX, and before the first call it is null.
	 */
	public ColumnInfo[] getColumnInfos() {
		return COLUMNS;
	}

}
