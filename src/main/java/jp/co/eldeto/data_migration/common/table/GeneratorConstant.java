/*
 * Shared compile-time constants for the table generators: column names with their SQL types for
 * the common term, date, locale and record columns, the table suffixes that ISPGeneratorAdaptor
 * appends to a prefix, and fixed flags, counts and dates. Dates are written as
 * yyyy/MM/dd|HH:mm:ss, which is 19 characters, exactly the VARCHAR(19) width of start_date,
 * end_date and record_date. Every term or version array except NTC_START_END_DATE runs in
 * ascending order from 1582/10/15|00:00:00 to 9999/12/31|00:00:00. Primitive and String constants
 * are inlined into the classes that read them, so a change needs those classes recompiled.
 */
package jp.co.eldeto.data_migration.common.table;

import java.util.Locale;

/**
 * ジェネレータ用の定数定義。<br>
 * 
 */
public interface GeneratorConstant {
	/**
	 * ドロップテーブルするなら true
	 */
	public static final boolean DROP_TABLE_FLAG = false;
	
	/** 組織ID列名（共通） */
	public static final String COLUMN_NAME_TERM = "term_cd";

	/** 組織ID列型（共通） */
	public static final String COLUMN_TYPE_TERM = "VARCHAR(20) NOT NULL";

	/** 組織開始日（共通） */
	public static final String COLUMN_NAME_START_DATE = "start_date";

	/** 組織開始日型（共通） */
	public static final String COLUMN_TYPE_START_DATE = "VARCHAR(19) NOT NULL";

	/** 組織終了日（共通） */
	public static final String COLUMN_NAME_END_DATE = "end_date";

	/** 組織終了日型（共通） */
	public static final String COLUMN_TYPE_END_DATE = "VARCHAR(19) NOT NULL";

	/** 国際化カラム名（共通） */
	public static final String COLUMN_NAME_I18N = "locale_id";

	/** 国際化カラム型（共通） */
	public static final String COLUMN_TYPE_I18N = "VARCHAR(20) NOT NULL";

	/** レコード作成者コード（共通） */
	public static final String COLUMN_NAME_RECORD_USER_CD = "record_user_cd";
	
	/** レコード作成者コード型（共通） */
	public static final String COLUMN_TYPE_RECORD_USER_CD = "VARCHAR(50) NOT NULL";
	
	/** レコード作成日（共通） */
	public static final String COLUMN_NAME_RECORD_DATE = "record_date";
	
	/** レコード作成日型（共通） */
	public static final String COLUMN_TYPE_RECORD_DATE = "VARCHAR(19) NOT NULL";
	
//=============================================================================================================
	
	/**基本テーブルの接尾語 */
	public static final String TABLE_SUFFIX_BASE = "_b";
	/**期間の接尾語 */
	public static final String TABLE_SUFFIX_TERM = "_t";
	/**国際化の接尾語 */
	public static final String TABLE_SUFFIX_I18N = "_i";
	/**国際化＆期間の接尾語 */
	public static final String TABLE_SUFFIX_TERM_I18N ="_t_i";
	/**更新ユーザ */
	public static final String UPDATE_USER = "master";
	/**更新タイムスタンプ */
	public static final String UPDATE_TIMESTAMP = "2005/02/09|12:00:00";

	/** ロケール */
	public static final Locale[] LOCALES = {Locale.JAPANESE, Locale.ENGLISH, Locale.CHINESE};
	
	/** ユーザ数*/
	public static final int NUM_USER = 30000;
	/** ユーザ有効期間*/
	public static final String[] TERMS_USER = {"1582/10/15|00:00:00", "9999/12/31|00:00:00"};
	
	/** 会社数 */
	public static final int NUM_COMPANY = 4;
	/** 会社履歴数 */
	public static final String[] VERSIONS_COMPANY = {
		"1582/10/15|00:00:00",
		"1980/04/01|00:00:00",
		"1990/04/01|00:00:00",
		"2000/04/01|00:00:00",
		"2010/04/01|00:00:00",
		"2020/04/01|00:00:00",
		"9999/12/31|00:00:00"};
	/** 会社を構成するレベル数 */
	public static final int NUM_LEVELS_PER_COMPANY = 4;
	/** 各階層の子組織数 */
	public static final int NUM_SUB_DEPARTMENTS = 5;
	/** 各組織の有効期間数 */
	public static final String[] TERMS_DEPARTMENT = {
		"1582/10/15|00:00:00",
		"2002/04/01|00:00:00",
		"2004/04/01|00:00:00",
		"2006/04/01|00:00:00",
		"2008/04/01|00:00:00",
		"2010/04/01|00:00:00",
		"9999/12/31|00:00:00"};
	/** 各組織に属するメンバ数 */
	public static final int NUM_MEMBERS_PER_DEPARTMENT = 50;
	/** 組織・部署の所属期間 */
	public static final String[] TERMS_DEPARTMENT_ATTACH = {
		"1582/10/15|00:00:00",
		"9999/12/31|00:00:00"};
	/** 主所属の有効期間 */
	public static final String[] TERMS_DEPARTMENT_MAIN = {
		"1582/10/15|00:00:00",
		"2001/04/01|00:00:00",
		"2002/04/01|00:00:00",
		"2003/04/01|00:00:00",
		"2004/04/01|00:00:00",
		"2005/04/01|00:00:00",
		"9999/12/31|00:00:00"};
		
	
	/** 会社当たりの職位数 */
	public static final int NUM_POST_PER_COMPANY = 20;
	/** 各職位の有効期間数 */
	public static final String[] TERMS_POST = {
		"1582/10/15|00:00:00",
		"1995/04/01|00:00:00",
		"2000/04/01|00:00:00",
		"2005/04/01|00:00:00",
		"2010/04/01|00:00:00",
		"2015/04/01|00:00:00",
		"9999/12/31|00:00:00"};
	/**ユーザが持つ職位数 */
	public static final int NUM_POST_USING = 20;
	
	/** 公開グループセット 数 */
	public static final int NUM_PUBLIC_GROUP_SET = 15;
	/** 公開グループセットの履歴 */
	public static final String[] VERSIONS_PUBLIC_GROUP_SET = {
		"1582/10/15|00:00:00",
		"1980/04/01|00:00:00",
		"1990/04/01|00:00:00",
		"9999/12/31|00:00:00"};

	/** 公開グループセットを構成する階層数 */
	public static final int NUM_LEVELS_PER_PUBLIC_GROUP_SET = 3;
	/** 公開グループの子公開グループ数 */
	public static final int NUM_SUB_GROUPS = 3;
	/** 公開グループの有効期間数 */
	public static final String[] TERMS_PUBLIC_GROUP = {
		"1582/10/15|00:00:00",
		"2002/04/01|00:00:00",
		"2004/04/01|00:00:00",
		"9999/12/31|00:00:00"};
	/** 各公開グループに属するメンバ数 */
	public static final int NUM_MEMBERS_PER_PUBLIC_GROUP = 10;
	/** 各公開グループ所属の有効期間 */
	public static final String[] TERMS_PUBLIC_GROUP_ATTACH = {
		"1582/10/15|00:00:00",
		"9999/12/31|00:00:00"};
	
	/** 個人グループの数（グループ作成保持者当たり）*/
	public static final int NUM_PRIVATE_GROUP_PER_OWNER = 3;
	/**  各個人グループに属するメンバ数*/
	public static final int NUM_MEMBERS_PER_PRIVATE_GROUP = 50;

	
	/** ロール数 */
	public static final int NUM_ROLE = 300;
	/** 親ロール数 */
	public static final int NUM_PARENT_ROLE = 6;
	/** ロールを構成する階層数 */
	public static final int NUM_LEVELS_PER_ROLE = 3;
	/** 各ロールの子ロール数 */
	public static final int NUM_SUB_ROLES = 3;
	/** ロールあたりのアカウント数 */
	public static final int NUM_ACCOUNT_PER_ROLE = 200;
	
	
	/** 一般掲示板のカタゴリー数 */
	public static final int NUM_CATEGORY = 2;
	/** カタゴリー毎のロール数 */
	public static final int NUM_ROLE_PER_CATEGORY = 2;
	/** 一般掲示板の分類数 */
	public static final int NUM_BULLETIN_CLASS = 30;
	/** 一般掲示板の階層数 */
	public static final int NUM_LEVELS_PER_CLASS = 3;
	/** 一般掲示板の分類あたりの記事数 */
	public static final int NUM_INFOS_PER_CLASS = 300;


	/** 共有資源数 */
	public static final int NUM_RESOURCE_USING = 90;
	
	/** 掲示板の記事数 */
	public static final int NUM_ARTICLE_USING = 27000;

	
	/** 通達と決済用カレンダーの有効期間 */
	public static final String[] NTC_START_END_DATE ={"2000/04/01|00:00:00", "2010/04/01|00:00:00"};
	
	/** 予定表の日数 */
	public static final int NUM_SCHEDULE_DAY = 240;
	/** 一日当たりの予定数 */
	public static final int NUM_SCHEDULE_PER_DAY = 3;
	/** 使用数 */
	public static final int NUM_ID_USING = 100000000;

	/**
	 * Every field of an interface is implicitly public static final, so the repeated modifiers
	 * here change nothing, and a class implementing this interface can use the names unqualified.
	 * ISPGeneratorAdaptor implements TableGenerator rather than this interface, so it qualifies
	 * each name with GeneratorConstant. Even the largest count, NUM_ID_USING at 100,000,000, fits
	 * within int's limit of 2,147,483,647.
	 */
	public static final int SIZE_FILE_LIMIT = 1000000;
	
	/** 設備グループ数 */
	public static final int NUM_FACT_GRP = 30;
	/** 一つ当たりの設備数 */
	public static final int NUM_FACT = 3;
	/** 設備予約日数 */
	public static final int NUM_FACILITIES_DAY = 240;
	/** 一日当たりの設備予約数 */
	public static final int NUM_FACILITIES_PER_DAY = 3;
	/** スケジュールに使う定数 */
	/** 出張予定に関連するユーザ数 */
	public static final int NUM_USERS_TRVT = 10000;
	/** 一日当たりの出張数 */
	public static final int NUM_TRVT = 100;
	/** 勤務表に保有する日数 */
	public static final int NUM_WORK_DAY = 240;

	/**座席リソースに関連する定数*/
	/**一対多場合の日数*/
	public static final int NUM_SEAT_DAY = 120;
	/** 一対多場合一日当たりの座席予約数 */
	public static final int NUM_SEAT_REACT = 3;
	/**一対一場合の座席予約数*/
	public static final int NUM_SEAT_CONTENT = 3;

	/**簡易文書管理に使う定数
	/**フォールダ階層数*/
	public static final int NUM_LEVELS_FOLDER = 3;
	/**フォールダごとの文書数*/
	public static final int NUM_DOCS_PER_FOLDER = 20;
	/**各階層の子フォールダ数*/
	public static final int NUM_PER_FOLDER = 3;
	
	/** オプション制御用の定数*/	
	//DBCloneの形式を選択する時に使用する定数
	public static final boolean OUT_DB_FLAG = true;
	
	//DBCloneに使い、バッチの流数を制御する定数
	public static final int NUM_DB_BATCH = 1000;
	
	/** common内出力系定数*/
	public static final String ISP_UPDATE_USER = "ispmaster";
	/**
	 * Both break-point values are zero. Because they are compile-time constants, an expression in
	 * another class that compares against them is evaluated when that class is compiled, not when
	 * it runs.
	 */
	public static final int SCHEDULE_BREAK_POINT = 0;
	public static final int SCHEDULEINDEX_BREAK_POINT = 0;
	
}
