/*
 * Converts bulletin board master data into insert records for three conference tables: class
 * access, class, and class inclusion. createSQLFile runs several queries through one
 * DatabaseReader, keeps the results in Rows fields, and walks each result with 1-based row and
 * column indexes to build one record per source row. Before each createInsertBaseSQL call, COLUMNS
 * is pointed at the target table's column array, which getColumnInfos returns. Records go to three
 * InsertFileWriter objects, one per target table. When some class of kind '0' has exactly one
 * inclusion row, a synthetic TOP_MIGRATION category is added to all three writers before they are
 * closed.
 */
package jp.co.eldeto.data_migration.generator.bulletin;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.BMCommon;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;

/**
 * Exposes the column layout of whichever target table is currently being prepared, through
 * getColumnInfos.
 */
public class BulletinMasterGenerator extends ISPGeneratorAdaptor{
  /**
   * Query results are kept on the instance. Read failures are logged and rethrown as an
   * IOException, so the loops below never use a missing or earlier result.
   */
  Rows rowsGroupBulletinCls = null;
	Rows rowsGroupBulletinClass = null;
	Rows rowsInclusion = null;

	int flagAccess = 1;
	
	/**
	 * Column order here matches the value order in the access records: class code, group code,
	 * access level, record user, record date.
	 */
	private static final ColumnInfo[] COLUMNS_ISPM_CONFERENCE_ACCESS = { 
		new ColumnInfo("conference_cls_cd", "varchar2(20)", true, false, false, false),
		new ColumnInfo("group_cd", "varchar2(20)", true, false, false, false),
		new ColumnInfo("access_level", "varchar2(3)", true, false, false, false),
		new ColumnInfo("record_user_cd", "varchar2(50)", true, false, false, false),
		new ColumnInfo("record_date", "varchar2(19)", true, false, false, false),
	};
	
	/**
	 * Lists insert_mail_account before insert_mail_address, the reverse of the source select
	 * order, so the class loop reads column 11 before column 10.
	 */
	private static final ColumnInfo[] COLUMNS_ISPM_CONFERENCE_CLS = { 
		new ColumnInfo("conference_cls_cd", "VARCHAR(20)", true, false, false, false),
		new ColumnInfo("conference_cls_name", "VARCHAR(128)", false, false, false, false),
		new ColumnInfo("start_date", " VARCHAR(19)", false, false, false, true),
		new ColumnInfo("end_date", " VARCHAR(19)", false, false, false, true),
		new ColumnInfo("sort_key", "DECIMAL(15)", false, false, false, true),
		new ColumnInfo("kind_flg", "VARCHAR(4)", false, false, false, false),
		new ColumnInfo("record_user_cd", "VARCHAR(50)", false, false, false, false),
		new ColumnInfo("record_date", "VARCHAR(19)", false, false, false, false),
		new ColumnInfo("insert_mail_account", "VARCHAR(128)", false, false, false, true),
		new ColumnInfo("insert_mail_address", "VARCHAR(128)", false, false, false, true),
		new ColumnInfo("insert_mail_pswd", "VARCHAR(255)", false, false, false, true),
	};
	
	/**
	 * Column order matches the inclusion records: parent code, class code, depth, record user,
	 * record date.
	 */
	private static final ColumnInfo[] COLUMNS_ISPM_CONFERENCE_CLS_INCLUSION = { 
		new ColumnInfo("parent_conference_cls_cd", "VARCHAR(20)", true, false, false, false),
		new ColumnInfo("conference_cls_cd", "VARCHAR(20)", true, false, false, false),
		new ColumnInfo("cls_depth", "DECIMAL(15,0)", false, false, false, false),
		new ColumnInfo("record_user_cd", "VARCHAR(50)", false, false, false, false),
		new ColumnInfo("record_date", "VARCHAR(19)", false, false, false, false),
	};	
	/**
	 * Reassigned three times inside createSQLFile, so once that method returns it holds the
	 * inclusion column array.
	 */
	ColumnInfo[] COLUMNS = null;

	/**
	 * Reads all source data, builds every access, class and inclusion record, appends the
	 * TOP_MIGRATION records when needed, and then closes the three writers. Database errors are
	 * logged per query and rethrown as an IOException.
	 */
	public void createSQLFile(Writer out, Connection connection) throws IOException{
		DatabaseReader databaseReader = new DatabaseReader();
		PreparedStatement statement = null;
		StringBuffer sqlGroupBulletinCls = new StringBuffer();

		//掲示板マスタ群共通 SQL生成
		sqlGroupBulletinCls.append("SELECT  ");
		// This select order fixes the getString indexes used in the access loop: 1 class code, 8
		// record user, 9 record date, 13 access level, 14 grouping code, 15 parent code.
		sqlGroupBulletinCls.append("T1.bulletin_cls_cd, ");
		sqlGroupBulletinCls.append("T1.resource_cd, ");
		sqlGroupBulletinCls.append("T1.bulletin_cls_name, ");
		sqlGroupBulletinCls.append("T1.start_date, ");
		sqlGroupBulletinCls.append("T1.end_date, ");
		sqlGroupBulletinCls.append("T1.sort_key, ");
		sqlGroupBulletinCls.append("T1.kind_flg, ");
		sqlGroupBulletinCls.append("T1.record_user_cd, ");
		sqlGroupBulletinCls.append("T1.record_date,  ");
		sqlGroupBulletinCls.append("T1.insert_mail_address, ");
		sqlGroupBulletinCls.append("T1.insert_mail_account, ");
		sqlGroupBulletinCls.append("T1.insert_mail_pswd, ");
		sqlGroupBulletinCls.append("T2.access_level,  ");
		sqlGroupBulletinCls.append("T2.grouping_cd, ");
		sqlGroupBulletinCls.append("T2.parent_cd, ");
		sqlGroupBulletinCls.append("T2.group_cls_cd ");
		sqlGroupBulletinCls.append("FROM ispntcm_bulletin_cls T1  ");
		// The left outer join keeps every bulletin class. A class with no non-private ACL row
		// comes back once with null T2 columns. A class with several such rows comes back once per
		// row, giving one access record each.
		sqlGroupBulletinCls.append("LEFT OUTER JOIN  ");
		sqlGroupBulletinCls.append("(SELECT * FROM ispm_acl T3 WHERE T3.group_cls_cd <> 'private') T2  ");
		sqlGroupBulletinCls.append("ON T1.resource_cd = T2.resource_cd  ");
		
		try{
			// If preparing fails, the error is logged and rethrown before the read below.
			statement = connection.prepareStatement(sqlGroupBulletinCls.toString());
		}catch(SQLException e1){
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsGroupBulletinCls = databaseReader.read(connection,statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		PreparedStatement statementBulletinClass = null;
		StringBuffer sqlBulletinClass = new StringBuffer();

		// 掲示板マスタ群共通 SQL生成
		sqlBulletinClass.append("SELECT ");
		// Same first twelve columns as the joined query, without the join, so each class row
		// yields exactly one class record.
		sqlBulletinClass.append("T1.bulletin_cls_cd,");
		sqlBulletinClass.append("T1.resource_cd,");
		sqlBulletinClass.append("T1.bulletin_cls_name,");
		sqlBulletinClass.append("T1.start_date,");
		sqlBulletinClass.append("T1.end_date,");
		sqlBulletinClass.append("T1.sort_key,");
		sqlBulletinClass.append("T1.kind_flg,");
		sqlBulletinClass.append("T1.record_user_cd,");
		sqlBulletinClass.append("T1.record_date,");
		sqlBulletinClass.append("T1.insert_mail_address,");
		sqlBulletinClass.append("T1.insert_mail_account,");
		sqlBulletinClass.append("T1.insert_mail_pswd ");
		sqlBulletinClass.append("FROM ispntcm_bulletin_cls T1 ");

		try{
			statementBulletinClass = connection.prepareStatement(sqlBulletinClass.toString());
		}catch(SQLException e1){
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsGroupBulletinClass = databaseReader.read(connection,statementBulletinClass);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
			
		//分類広義マスタ SQL生成
		COLUMNS = COLUMNS_ISPM_CONFERENCE_ACCESS;
		String insertSQLConferenceAccess = createInsertBaseSQL();
		
		COLUMNS = COLUMNS_ISPM_CONFERENCE_CLS;
		setTablePrefix("ispm_conference_cls");
		String insertSQLConferenceCls = createInsertBaseSQL();

		// The inclusion layout is set last, and it is what getColumnInfos keeps returning after
		// this method.
		COLUMNS = COLUMNS_ISPM_CONFERENCE_CLS_INCLUSION;
		setTablePrefix("ispm_conference_cls_inclusion");
		String insertSQLInclusion = createInsertBaseSQL();
		
		// ファイル生成
		InsertFileWriter conferenceAclFileWriter = new InsertFileWriter();
		conferenceAclFileWriter.setTableName("ispm_conference_access");
		StringBuffer aclBuffer = new StringBuffer();
		
		// Rows are numbered from 1, so the bound size() + 1 visits indexes 1 through size(). An
		// empty result writes no access records.
		for ( int i=1; i < rowsGroupBulletinCls.size() + 1; i++ ){
			
			aclBuffer = new StringBuffer();
			aclBuffer.append(insertSQLConferenceAccess);
			// Index 14 is grouping_cd, 15 is parent_cd and 13 is access_level, following the
			// joined select list.
			String groupingCD = rowsGroupBulletinCls.getColumns(i).getString(14);
			String parentCD = rowsGroupBulletinCls.getColumns(i).getString(15);
			String accessLevel = rowsGroupBulletinCls.getColumns(i).getString(13);
			String groupCD;
			
			// A null grouping code means the outer join found no ACL row. The class then gets
			// group ALLGROUP with access level "0", the same pair later used for TOP_MIGRATION.
			if (groupingCD == null){
				// ACLが存在しない場合は全体グループ相当を出力
				accessLevel = "0";
				groupCD = "ALLGROUP";
			}else if (accessLevel.equals("wrt")){
				// 投稿者権限 作成者
				groupCD = BMCommon.getGroupCD(groupingCD,parentCD,0,"","","",connection);
				// A "wrt" ACL row maps to level 40. The group code comes from BMCommon.getGroupCD
				// using the grouping and parent codes.
				accessLevel = "40";
			}else{
				// Any access level other than "wrt" maps to 30, with the group code resolved the
				// same way as the "wrt" case.
				groupCD = BMCommon.getGroupCD(groupingCD,parentCD,0,"","","",connection);
				accessLevel = "30";
			}
			//出力
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinCls.getColumns(i).getString(1))).append(", ").toString());                                   //Conference_cls_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull(groupCD)).append(", ").toString());                           //group_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull(accessLevel)).append(", ").toString());                     //access_level
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinCls.getColumns(i).getString(8))).append(", ").toString());                                 //Record_user_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinCls.getColumns(i).getString(9))).append(");\n").toString()); 		            //Record_date
			conferenceAclFileWriter.addRecord(aclBuffer.toString());						
		}
		
		//分類マスタ ファイル生成
		InsertFileWriter conferenceClsWriter = new InsertFileWriter();
		conferenceClsWriter.setTableName("ispm_conference_cls");
		// Walks the plain class query, 1-based, producing one class record per source row.
		for ( int i=1; i < rowsGroupBulletinClass.size() + 1; i++ ){
			//分類マスタ
			StringBuffer clsBuffer = new StringBuffer();
			clsBuffer.append(insertSQLConferenceCls); 
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(1))).append(", ").toString());                                   //bulletin_cls_cd 
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(3))).append(", ").toString());                                 //bulletin_cls_name
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(4))).append(", ").toString());                                 //start_date
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(5))).append(", ").toString());  //end_date
			// sort_key goes through TrimNullForNum rather than TrimNull, as the target column is
			// DECIMAL.
			clsBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsGroupBulletinClass.getColumns(i).getString(6))).append(", ").toString());    //sort_key
			// kind_flgの変換 0:cls 1:cate
			String kindFlg = "";
			// Source kind_flg "0" becomes "cls" and "1" becomes "cate". A null or any other value
			// leaves kindFlg as "", which is still passed through TrimNull.
			if (rowsGroupBulletinClass.getColumns(i).getString(7) != null){
				if (rowsGroupBulletinClass.getColumns(i).getString(7).equals("0")){
					kindFlg = "cls";
				}else if (rowsGroupBulletinClass.getColumns(i).getString(7).equals("1")){
					kindFlg = "cate";
				}
			}
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(kindFlg)).append(", ").toString());	                //kind_flg
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(8))).append(", ").toString());                                   //Record_user_cd
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(9))).append(", ").toString());                                   //Record_date
			// Column 11 is insert_mail_account and column 10 is insert_mail_address in the select
			// list. Reading 11 before 10 puts the account value under the account column, matching
			// COLUMNS_ISPM_CONFERENCE_CLS.
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(11))).append(", ").toString());                                   //insert_mail_account
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(10))).append(", ").toString());                                   //insert_mail_address
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsGroupBulletinClass.getColumns(i).getString(12))).append(");\n").toString());                                   //insert_mail_pswd
			conferenceClsWriter.addRecord(clsBuffer.toString());			
		}

		// Inclusion SQL生成&実行
		StringBuffer sqlInclusion = new StringBuffer();
		sqlInclusion.append("SELECT ");
		sqlInclusion.append("parent_bulletin_cls_cd, ");
		sqlInclusion.append("bulletin_cls_cd, ");
		sqlInclusion.append("depth, ");
		sqlInclusion.append("record_user_cd, ");
		sqlInclusion.append("record_date ");
		sqlInclusion.append("FROM  ispntcm_bulletin_cls_inclusion ");
		
		PreparedStatement statementInclusion = null;
		try{
			// Same prepare-and-read pattern as above: failures are logged and rethrown.
			statementInclusion = connection.prepareStatement(sqlInclusion.toString());
		}catch(SQLException e1){
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			rowsInclusion = databaseReader.read(connection,statementInclusion);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		// inclusion
		InsertFileWriter conferenceIncWriter = new InsertFileWriter();
		conferenceIncWriter.setTableName("ispm_conference_cls_inclusion");		
		// Copies each source inclusion row one-to-one. Values here are joined with "," only, while
		// the other records use ", ".
		for (int i=1; i < rowsInclusion.size() + 1; i++){
			// inclusionテーブル
			StringBuffer incBuffer = new StringBuffer();
			incBuffer.append(insertSQLInclusion); 
			incBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(1))).append(",").toString());  //parent_bulletin_cls_cd
			incBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(2))).append(",").toString());  //bulletin_cls_cd
			// The source depth column feeds cls_depth through the numeric trim.
			incBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsInclusion.getColumns(i).getString(3))).append(",").toString());  //depth
			incBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(4))).append(",").toString());  //record_user_cd
			incBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(5))).append(");\n").toString());  //record_date
			conferenceIncWriter.addRecord(incBuffer.toString());			
		}
		
		// inclusionテーブルにおいて階層が不要なもの
		StringBuffer countSql = new StringBuffer();
		// Selects codes of classes with kind_flg '0' that appear exactly once as bulletin_cls_cd
		// in the inclusion table. For example, a class listed in two inclusion rows has counter 2
		// and is not returned.
		countSql.append("SELECT cls.bulletin_cls_cd ");
		countSql.append("FROM ispntcm_bulletin_cls cls, ");
		countSql.append("( ");
		countSql.append("SELECT bulletin_cls_cd, ");
		countSql.append("count(*) as counter ");
		countSql.append("FROM ispntcm_bulletin_cls_inclusion ");
		countSql.append("GROUP BY ");
		countSql.append("bulletin_cls_cd ");
		countSql.append(") cnt ");
		countSql.append("WHERE ");
		countSql.append("cls.bulletin_cls_cd = cnt.bulletin_cls_cd ");
		countSql.append("AND cnt.counter = 1 ");
		countSql.append("AND cls.kind_flg = '0' ");
		
		PreparedStatement countStatement = null;
		Rows countRows = null;
		try {
			countStatement = connection.prepareStatement(countSql.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
		try {
			// If this read fails, the error is logged and rethrown, so countRows is never used
			// while null.
			countRows = databaseReader.read(connection,countStatement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		// Only when the count query returns at least one code is the TOP_MIGRATION category added.
		// It gets one class record, one self-inclusion, one access record, and one depth-1
		// inclusion per returned code.
		if (countRows.size() > 0){
			//分類マスタ
			StringBuffer clsBuffer = new StringBuffer();
			clsBuffer.append(insertSQLConferenceCls); 
			// The root category uses fixed code TOP_MIGRATION, name TOP, kind "cate", record user
			// "master" and a fixed record date.
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP_MIGRATION")).append(", ").toString());                          //conference_cls_cd
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP")).append(", ").toString());	                     //conference_cls_name
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("0000/00/00|00:00:00")).append(", ").toString());               //start_date
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("9999/99/99|99:99:99")).append(", ").toString());               //end_date
			// Numeric sort_key is written bare, without TrimNull, as 0.
			clsBuffer.append("0, ");                                                                                                             //sort_key
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("cate")).append(", ").toString());	                     //kind_flg
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("master")).append(", ").toString());  	                 //record_user_cd
			clsBuffer.append(new StringBuffer(StringUtil.TrimNull("2007/02/28|00:00:00")).append(", ").toString());           //record_date
			// The three mail columns get the literal SQL null.
			clsBuffer.append("null, ");                                                                                                          //mail_account
			clsBuffer.append("null, ");                                                                                                          //mail_address
			clsBuffer.append("null);\n");                                                                                                        //mail_passwordを出力
			conferenceClsWriter.addRecord(clsBuffer.toString());	
						
			// inclusion
			StringBuffer incBuffer = new StringBuffer();
			incBuffer.append(insertSQLInclusion); 
			// The root includes itself at depth 0, with TOP_MIGRATION as both parent and child.
			incBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP_MIGRATION")).append(", ").toString());                              //parent_conference_cls_cd
			incBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP_MIGRATION")).append(", ").toString());	      //conference_cls_cd
			incBuffer.append("0, ");                                                                                                                                //cls_depth
			incBuffer.append(new StringBuffer(StringUtil.TrimNull("master")).append(", ").toString());                   //record_user_cd
			incBuffer.append(new StringBuffer(StringUtil.TrimNull("2007/02/28|00:00:00")).append(");\n").toString());	              //record_Date
			conferenceIncWriter.addRecord(incBuffer.toString());	
			
			//分類広義マスタ ACL追加 
			aclBuffer = new StringBuffer();
			aclBuffer.append(insertSQLConferenceAccess);
			// The root gets the same ALLGROUP / "0" access pair as a class with no ACL row.
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP_MIGRATION")).append(", ").toString());                       //Conference_cls_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull("ALLGROUP")).append(", ").toString());        //group_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull("0")).append(", ").toString());                  //access_level
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull("master")).append(", ").toString());                  //Record_user_cd
			aclBuffer.append(new StringBuffer(StringUtil.TrimNull("2007/02/28|00:00:00")).append(");\n").toString());            //Record_date
			conferenceAclFileWriter.addRecord(aclBuffer.toString());
			
			// Each returned class code is placed directly under TOP_MIGRATION at depth 1. For
			// example, three returned codes add three inclusion records.
			for (int i=1; i<countRows.size() + 1; i++){
				incBuffer = new StringBuffer();
				incBuffer.append(insertSQLInclusion); 
				incBuffer.append(new StringBuffer(StringUtil.TrimNull("TOP_MIGRATION")).append(", ").toString());                        //parent_bulletin_cls_cd
				incBuffer.append(new StringBuffer(StringUtil.TrimNull(countRows.getColumns(i).getString(1))).append(", ").toString());  //bulletin_cls_cd
				incBuffer.append("1, ");                                                                                                                         //depth
				incBuffer.append(new StringBuffer(StringUtil.TrimNull("master")).append(", ").toString());                      //record_user_cd
				incBuffer.append(new StringBuffer(StringUtil.TrimNull("2007/02/28|00:00:00")).append(");\n").toString());	     //record_date
				conferenceIncWriter.addRecord(incBuffer.toString());	
			}
		}

			// ファイル出力
			conferenceClsWriter.close();
			conferenceIncWriter.close();
			conferenceAclFileWriter.close();
	}
	
	/**
	 * Returns the array last assigned to COLUMNS. That is null before createSQLFile runs and the
	 * inclusion layout after it completes.
	 */
	public ColumnInfo[] getColumnInfos()
	{
		return COLUMNS;
  }	
}
