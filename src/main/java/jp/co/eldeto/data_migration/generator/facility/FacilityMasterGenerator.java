/*
 * Builds INSERT statements for ispm_facility and ispm_facility_access from facilities in
 * ispm_faclt. The facilities are read twice. The first read joins them with the ispm_acl entries
 * whose class is neither private nor role, and it fills the rows field used for access records.
 * The second read takes the facilities alone into rowsMaster for the master records. createSQLFile
 * builds each table's INSERT prefix after pointing COLUMNS at that table's columns, then fills in
 * one statement per row and passes it to that table's InsertFileWriter. Start and end dates are
 * extended to a date-time form, and each ACL entry is turned into a group code and an access
 * level.
 */
package jp.co.eldeto.data_migration.generator.facility;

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
 * 施設マスタ、施設アクセスへのインサート文を生成するクラス
 * 
 */
public class FacilityMasterGenerator extends ISPGeneratorAdaptor {

	/**
	 * Result of the joined query: one row per facility and matching ACL entry, read only by the
	 * access loop.
	 */
	Rows rows = null;	

	/** 施設マスタの各項目 */
	private static final ColumnInfo COLUMNS_FACILITY[] = {
		new ColumnInfo("facility_cd",  "varchar2(20)",true,false,false, false),
		new ColumnInfo("facility_group_cd", "varchar2(20)",false,false,false,false),
		new ColumnInfo("facility_name", "varchar2(128)", false,false,false,false),
		new ColumnInfo("facility_explain", "varchar2(2000)",false,false,false,true),	//nullable
		new ColumnInfo("facility_start_date", "varchar2(19)",false,false,false,true),
		new ColumnInfo("facility_end_date", "varchar2(19)",false,false,false,true),
		new ColumnInfo("facility_image_path", "varchar2(255)",false,false,false,true),
		new ColumnInfo("sort_key", "varchar2(15)",false,false,false,true),
		new ColumnInfo("record_user_cd", "varchar2(50)",false,false,false,false),
		new ColumnInfo("record_date", "varchar2(19)",false,false,false,false),
	};
	
	/**
	 * Access columns. record_user_cd comes before record_date, so the values are appended in that
	 * order.
	 */
	private static final ColumnInfo COLUMNS_FACILITY_ACCESS[] = {
		new ColumnInfo("group_cd", "varchar2(20)",true,false,false,false), 	//グループコード
		new ColumnInfo("facility_cd", "varchar2(20)",false,false,false,false), 	//施設コード
		new ColumnInfo("access_level", "varchar2(3)",false,false,false,false),	//セキュリティレベル
		new ColumnInfo("record_user_cd", "varchar2(50)",false,false,false,true),	//登録者
		new ColumnInfo("record_date", "varchar2(19)",false,false,false,true), 	//登録日
		
	};

	/* 
	 * 現在使用中のカラム情報
	 */
	ColumnInfo COLUMNS[] = null;

	/** 施設マスタの読込結果 */
	Rows rowsMaster = null;	
	
	/**
	 * The joined query must be read before the access loop, and the master query before the master
	 * loop. COLUMNS ends on the access columns.
	 */
	public void createSQLFile(Writer out, Connection connection) throws IOException {

		DatabaseReader databaseReader = new DatabaseReader();
		PreparedStatement statement =null;
		
		StringBuffer sqlFacilityAccess = new StringBuffer();
		// Indexes used below: 1 facility code, 2 group code, 3 name, 4 explanation, 5 start, 6
		// end, 7 image path, 8 record_date, 9 record_user_cd, 10 resource_cd, 11 grouping_cd, 12
		// parent_cd, 13 access_level.
		sqlFacilityAccess.append("SELECT T1.faclt_cd, ");			//施設コード
		sqlFacilityAccess.append("T1.faclt_grp_cd, ");				//施設グループコード
		sqlFacilityAccess.append("T1.faclt_name , ");				//施設名
		sqlFacilityAccess.append("T1.faclt_exp , ");				//施設説明
		sqlFacilityAccess.append("T1.faclt_start_date , ");	//施設開始日
		sqlFacilityAccess.append("T1.faclt_end_date , ");			//施設終了日
		sqlFacilityAccess.append("T1.faclt_map_path, ");		//施設画像
		sqlFacilityAccess.append("T1.record_date, ");		//登録日
		sqlFacilityAccess.append("T1.record_user_cd, ");	//登録者コード
		sqlFacilityAccess.append("T1.resource_cd, ");		//リソースコード
		sqlFacilityAccess.append("T2.grouping_cd , ");		//グループコード
		sqlFacilityAccess.append("T2.parent_cd, ");		//親グループコード
		sqlFacilityAccess.append("T2.access_level ");
		sqlFacilityAccess.append("FROM ispm_faclt T1 ");
		// The LEFT OUTER JOIN keeps facilities that have no matching ACL entry, with columns 11 to
		// 13 null. A facility with several matching entries appears once per entry.
		sqlFacilityAccess.append("LEFT OUTER JOIN ");
		//個人・ロール以外のアクセス設定
		sqlFacilityAccess.append("(SELECT * FROM ispm_acl T3 WHERE T3.group_cls_cd <> 'private' AND T3.group_cls_cd <> 'role') T2 ");
		sqlFacilityAccess.append("ON T1.resource_cd = T2.resource_cd ");
		
		// Failures in this block are printed, not logged, and rethrown as an IOException.
		try {
			statement = connection.prepareStatement(sqlFacilityAccess.toString());	
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	    try {
		  // SQL文を実行
			rows = databaseReader.read(connection, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			throw new IOException(e);
		}catch(SQLException e){
			e.printStackTrace();
			throw new IOException(e);
		}
	    
	    /*施設マスタ*/

		COLUMNS = COLUMNS_FACILITY;
		String insertSQLFacility = createInsertBaseSQL();
		InsertFileWriter facilityWriter = new InsertFileWriter(); //施設マスタの場合
		facilityWriter.setTableName("ispm_facility");

		/*施設アクセスレベル*/
		COLUMNS = COLUMNS_FACILITY_ACCESS;
		setTablePrefix("ispm_facility_access");
		String insertSQLAccess = createInsertBaseSQL();
		
		// A second query without the join gives one row per ispm_faclt row, so several ACL entries
		// for one facility do not repeat its master record.
		PreparedStatement statementMaster = null;
		StringBuffer sqlFacilityMaster = new StringBuffer();
		sqlFacilityMaster.append("select T1.faclt_cd, T1.faclt_grp_cd , T1.faclt_name ,T1.faclt_exp ,");		//施設コード・施設グループコード・施設名・施設説明
		sqlFacilityMaster.append("T1.faclt_start_date , T1.faclt_end_date ,T1.faclt_map_path, ");	//施設開始・終了日
		sqlFacilityMaster.append("T1.record_date, T1.record_user_cd, T1.resource_cd ");			//登録日・登録者コード
		sqlFacilityMaster.append("from ispm_faclt T1 ");
		
		try {
			statementMaster = connection.prepareStatement(sqlFacilityMaster.toString());	
		} catch (SQLException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e1);
		}
	    try {
		  // SQL文を実行
		    rowsMaster = databaseReader.read(connection, statementMaster);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		}catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}

		StringBuffer facilityBuffer = new StringBuffer();
		
		/*施設マスタ*/
		for(int i=1;i<rowsMaster.size()+1;i++){
			facilityBuffer = new StringBuffer();
			// Values follow the COLUMNS_FACILITY order. sort_key is fixed at 0, and record_user_cd
			// (column 9) is written before record_date (column 8).
			facilityBuffer.append(insertSQLFacility);
			
			//施設コード
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(1)) + ", ");
			
			//施設グループコード
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(2)) + ", ");
			
			//施設名
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(3)) + ", ");
			
			//施設説明
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(4)) + ", ");
			
			//施設開始日
			//データに"yyyy/MM/dd"の場合、"yyyy/MM/dd|00:00:00"としたい
			//NULLの場合、'0000/00/00'
			String startDate = "";
			// A null start becomes 0000/00/00. A 10-character value such as 2010/04/01 becomes
			// 2010/04/01|00:00:00. A value of any other length is used as read.
			if(rowsMaster.getColumns(i).getString(5) == null){
				startDate = "0000/00/00";
			}else if (rowsMaster.getColumns(i).getString(5).length() == 10){
				startDate =rowsMaster.getColumns(i).getString(5);
				startDate += "|00:00:00";		
			}else{
				startDate = rowsMaster.getColumns(i).getString(5);
			}
			facilityBuffer.append(StringUtil.TrimNull(startDate) + ", ");
			
			//施設終了日
			//データに"yyyy/MM/dd"の場合、"yyyy/MM/dd|23:59:59"としたい
			//NULLの場合、'9999/99/99'
			String endDate = "";
			// A null end becomes 9999/99/99, and a 10-character value such as 2010/03/31 becomes
			// 2010/03/31|23:59:59.
			if(rowsMaster.getColumns(i).getString(6) == null){
				endDate = "9999/99/99";
			}else{
				// endDate takes the raw value first, so a value of any other length is written
				// unchanged.
				endDate = rowsMaster.getColumns(i).getString(6);
				if (rowsMaster.getColumns(i).getString(6).length() == 10){
					endDate =rowsMaster.getColumns(i).getString(6);
					endDate += "|23:59:59";
				}else{
					startDate = rowsMaster.getColumns(i).getString(6);
				}
			}
			facilityBuffer.append(StringUtil.TrimNull(endDate) + ", ");
			
			//施設画像
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(7)) + ", ");
			
			//ソートキー
			facilityBuffer.append("0, ");
			
			//登録者ユーザCD
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(9)) + ", ");
			
			//登録日
			facilityBuffer.append(StringUtil.TrimNull(rowsMaster.getColumns(i).getString(8)) + ");\n");
			
			facilityWriter.addRecord(  facilityBuffer.toString() );
		
		}
	    // The master writer is closed before the access writer is created.
	    facilityWriter.close();
		
		/*施設アクセスレベル*/
		
		InsertFileWriter facilityAclFileWriter = new InsertFileWriter();
		facilityAclFileWriter.setTableName("ispm_facility_access");
		StringBuffer aclBuffer = new StringBuffer();
		// Iterates the joined rows, so a facility gets one access record for each non-private,
		// non-role ACL entry, or a single record when it has none.
		for(int i=1;i<rows.size()+1;i++){
			//insertSQLの初期化
			aclBuffer = new StringBuffer();
			aclBuffer.append(insertSQLAccess);
			
			/*グループコード*/
			String groupingCD = rows.getColumns(i).getString(11);
			
			String parentCD = rows.getColumns(i).getString(12);
			String accessLevel = rows.getColumns(i).getString(13);

			// An access_level of "reg" maps to level 40, with a group code from
			// BMCommon.getGroupCD built from grouping_cd and parent_cd. Any other value, or null
			// when the join found no entry, maps to ALLGROUP with level 0.
			if(accessLevel != null){
				if( accessLevel.equals("reg")){
					groupingCD = BMCommon.getGroupCD( groupingCD, parentCD, 0, "", "", "", connection);
					accessLevel = "40";
				}else{
					groupingCD = "ALLGROUP";
					accessLevel = "0";
				}
			}else{
				groupingCD = "ALLGROUP";
				accessLevel = "0";
			}
			
			aclBuffer.append(StringUtil.TrimNull(groupingCD)+ ", ");
			
			/*施設コード*/
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");
			
			/*アクセスレベル*/
			aclBuffer.append(StringUtil.TrimNull(accessLevel)  + ", ");
			
			/*登録者ユーザコード*/
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(9)) + ", ");
			
			/*登録日*/
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(8)) + ");\n");
			
			//insertSQL出力
			facilityAclFileWriter.addRecord(aclBuffer.toString());
		}
		facilityAclFileWriter.close();
	}
	
	/**
	   * 当該Generatorが使用するカラム情報の取得
	 */
	public ColumnInfo[] getColumnInfos() {
		// Returns the array last assigned in createSQLFile: null before that method runs, and
		// COLUMNS_FACILITY_ACCESS after it.
		return COLUMNS;
	}
}
