/*
 * Reads every facility group from ispm_faclt_grp and turns each one into three INSERT statements:
 * one for ispm_facility_group, one for ispm_facility_group_access and one for
 * ispm_facility_group_inclusion. createSQLFile runs the query into the shared rows field. It then
 * builds an INSERT prefix for each target table by assigning that table's column array to COLUMNS
 * and calling createInsertBaseSQL. Each finished statement goes to a separate InsertFileWriter per
 * table. getColumnInfos returns whatever array COLUMNS holds at the time, so each assignment must
 * come before its prefix is built.
 */
package jp.co.eldeto.data_migration.generator.facility;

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
 * 施設グループマスタ、施設グループ包含、施設グループアクセスへのインサート文を生成するクラス
 * 
 */
public class FacilityGroupMasterAndInclusionGenerator extends ISPGeneratorAdaptor  {
	/** 施設グループの読込結果 */
	Rows rows = null;
	

	/** 施設グループ(マスタ)のカラム情報 */
	private static final ColumnInfo COLUMNSGROUP[] = {
		new ColumnInfo("facility_group_cd", "varchar2(20)",  true,  false,  false, false),	//	施設グループコード
		new ColumnInfo("facility_group_cls", "varchar2(4)",  false, false, false, false),	//施設グループ区分
		new ColumnInfo("facility_group_name", "varchar2(128)",  false, false, false, false),	//施設グループ名
		new ColumnInfo("facility_group_explain", "varchar2(2000)", false, false, false, true),				//施設グループ説明
		new ColumnInfo("sort_key","number(15)", false,false,false,true),				//ソートキー
		new ColumnInfo("record_date","varchar2(19)", false,false,false,false),			//登録日
		new ColumnInfo("record_user_cd", "varchar2(50)",  false, false, false, false),			//登録者ユーザコード
		
	};

	/** 施設グループ包含順のカラム情報 */
	private static final ColumnInfo COLUMNSINCLUSION[] = {
		new ColumnInfo("facility_group_cd", "varchar2(20)", true,  false,  false, false),	//施設グループコード
		new ColumnInfo("parent_facility_group_cd", "varchar2(20)",  true,  false,  false, false),	//親施設グループコード
		new ColumnInfo("facility_group_depth", "varchar2(15)", false,  false,  false, false),	//施設グループ階層
		new ColumnInfo("record_user_cd", "varchar2(50)", false,  false,  false, false),	//登録者ユーザコード
		new ColumnInfo("record_date", "varchar2(19)", false,  false,  false, false),		//登録日
	};

	/** 施設グループアクセスレベル*/
	private static final ColumnInfo COLUMN_FACILITY_GROUP_ACCESS[] = {
			new ColumnInfo("group_cd", "varchar2(20)",  true,  false, false, false),
			new ColumnInfo("facility_group_cd", "varchar2(20)",  true,  false, false, false),
			new ColumnInfo("access_level", "varchar(3)",  false,  false, false, false),
			new ColumnInfo("record_user_cd", "varchar(50)",  false,  false, false, false),
			new ColumnInfo("record_date", "varchar(19)",  false,  false, false, false),
	};
	
	/* 
	 * 現在使用中のカラム情報
	 */
	ColumnInfo COLUMNS[] = null;

	/**
	 * Statements are written through the three InsertFileWriter objects created below, one per
	 * target table, and each writer is closed after the loop that fills it.
	 */
	public void createSQLFile(Writer out, Connection connection) throws IOException {

		DatabaseReader databaseReader = new DatabaseReader();
		PreparedStatement statement =null;
		
		StringBuffer sqlGroupMaster = new StringBuffer();
		
		// The select order fixes the 1-based indexes used later: 1 group code, 2 name, 3
		// explanation, 4 record_date, 5 record_user_cd.
		sqlGroupMaster.append("select ");
		sqlGroupMaster.append(" faclt_grp_cd ,");
		sqlGroupMaster.append("faclt_grp_name ,");
		sqlGroupMaster.append("faclt_grp_exp ,");
		sqlGroupMaster.append("record_date ,");
		sqlGroupMaster.append("record_user_cd from ispm_faclt_grp ");
		
		// A SQLException here is printed, logged as a warning and rethrown as an IOException.
		try {
			statement = connection.prepareStatement(sqlGroupMaster.toString());	
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
	    try {
		  // SQL文を実行
			rows = databaseReader.read(connection, statement);
		} catch (CreateRowsException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Create Rows Exception!");
			throw new IOException(e);
		}catch(SQLException e){
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			throw new IOException(e);
		}
		
		// Each column array is assigned just before its createInsertBaseSQL call, so each prefix
		// is built while COLUMNS holds that table's columns. After the last assignment, COLUMNS
		// stays on the access columns, and getColumnInfos then returns those.
		COLUMNS = COLUMNSGROUP;
		String insertSQLGroup = createInsertBaseSQL();
		InsertFileWriter facilityGroupWriter = new InsertFileWriter();
		facilityGroupWriter.setTableName("ispm_facility_group");
		
		COLUMNS = COLUMNSINCLUSION;
		setTablePrefix("ispm_facility_group_inclusion");
		String insertSQLInclusion = createInsertBaseSQL();
		InsertFileWriter facilityGroupIncWriter = new InsertFileWriter();
		facilityGroupIncWriter.setTableName("ispm_facility_group_inclusion");
		
		COLUMNS = COLUMN_FACILITY_GROUP_ACCESS;
		setTablePrefix("ispm_facility_group_access");
		String insertSQLAccess = createInsertBaseSQL();
		InsertFileWriter facilityGroupAclFileWriter = new InsertFileWriter();
		facilityGroupAclFileWriter.setTableName("ispm_facility_group_access");
		
		StringBuffer aclBuffer = new StringBuffer();
		
		// Rows are indexed from 1, so the loop runs i = 1 to rows.size(); with three groups it
		// reads rows 1, 2 and 3.
		for(int i=1;i<rows.size()+1;i++){
			StringBuffer groupBuffer = new StringBuffer();
			
				groupBuffer.append(insertSQLGroup); //INSERT文の基本形
				groupBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");
				// Values follow the COLUMNSGROUP order. The class is fixed at '00' and sort_key at
				// 0, and the source record_date (column 4) is written before record_user_cd
				// (column 5).
				groupBuffer.append("'00', ");
				groupBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(2)) + ", ");
				groupBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(3)) + ", ");
				groupBuffer.append("0, ");
				groupBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) + ", ");
				groupBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) + ");\n");
				
			facilityGroupWriter.addRecord( groupBuffer.toString() );
		
			// ispm_facility_group_accessの登録処理
			aclBuffer = new StringBuffer();
			// Each facility group gets one access record for group code ALLGROUP with access level
			// 0. The access columns list record_user_cd before record_date, so columns 5 then 4
			// are appended, the reverse of the master insert.
			aclBuffer.append(insertSQLAccess);
			aclBuffer.append(StringUtil.TrimNull("ALLGROUP") + ", ");
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");
			aclBuffer.append(StringUtil.TrimNull("0") + ", ");
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) + ", ");
			aclBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) + ");\n");
			
			facilityGroupAclFileWriter.addRecord(aclBuffer.toString());
		}
		// The master and access writers are closed before the inclusion loop starts, while the
		// inclusion writer stays open until its own loop ends.
		facilityGroupWriter.close();
		facilityGroupAclFileWriter.close();
		
		// A second pass over the same rows writes the inclusion table.
		for(int i=1;i<rows.size()+1;i++){
           
			StringBuffer incBuffer = new StringBuffer();
			incBuffer.append(insertSQLInclusion);
			incBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");		//施設グループコードの登録
			// The parent code is the group's own code and the depth is 0, so each group is written
			// as its own root; for example, group G1 yields values G1, G1, 0, then user and date.
			incBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) + ", ");		//親施設グループコードの登録
			incBuffer.append("0, ");																//施設グループ階層
			incBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) + ", ");
			incBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) + ");\n");
			
			facilityGroupIncWriter.addRecord( incBuffer.toString() ); 
		}
		facilityGroupIncWriter.close();
	}
	
	/**
	   * 当該Generatorが使用するカラム情報の取得
	 */
	public ColumnInfo[] getColumnInfos() {
		// Returns the array last assigned in createSQLFile: null before that method runs, and
		// COLUMN_FACILITY_GROUP_ACCESS after it.
		return COLUMNS;
	}
	
}
