/*
 * Converts document folder data into INSERT statement files for three target tables: folder access
 * rights, folders and folder inclusion. createSQLFile reads each source query through a
 * DatabaseReader on the given connection, turns every row into one INSERT line, and passes it to
 * an InsertFileWriter bound to the target table, closing that writer after its loop. Access rows
 * come from folders left-joined with non-private ACL entries; each source access code is mapped to
 * a numeric level, and the group code is resolved through BMCommon. COLUMNS, which getColumnInfos
 * returns, is switched from the access columns to the folder columns between the two
 * createInsertBaseSQL calls, and both prefixes are built before any row is written.
 */
package jp.co.eldeto.data_migration.generator.document;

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

public class DocumentMasterGenerator extends ISPGeneratorAdaptor{

	//文書管理フォルダとアクセス権
	Rows rowsGroupDocumentCls = null;
    //文書管理フォルダ
	Rows rowsGroupDocumentFolder = null;
  //文書管理フォルダインクルージョン
	Rows rowsInclusion = null;

	/**
	 * Column order matches the five values the ACL loop appends for each row: folder code,
	 * resolved group code, mapped access level, record user code and record date.
	 */
	private static final ColumnInfo[] COLUMNS_ISPM_DOCUMENT_ACCESS = {
    	new ColumnInfo(       "folder_cd", "varchar2(20)", true, false, false, false)
        ,new ColumnInfo(        "group_cd", "varchar2(20)", true, false, false, false)
        ,new ColumnInfo( "access_level", "varchar2(3)", true, false, false, false)
        ,new ColumnInfo(     "record_user_cd", "varchar2(50)", true, false, false, false)
        ,new ColumnInfo(            "record_date", "varchar2(19)", true, false, false, false)
        };

	 /**
	  * Order matches the values the folder loop appends, which moves wkf_flag (query column 15) up
	  * to follow sort_key and leaves out resource_cd.
	  */
	 private static final ColumnInfo[] COLUMNS_ISPM_DOCUMENT_FOLDER = {
	    	new ColumnInfo(       "folder_cd", "VARCHAR(20)", true, false, false, false)
	        ,new ColumnInfo(        "folder_name", "VARCHAR(128)", false, false, false, false)
	        ,new ColumnInfo( "str1", " VARCHAR(255)", false, false, false, true)
	        ,new ColumnInfo(     "str2", " VARCHAR(255)", false, false, false, true)
	        ,new ColumnInfo(            "str3", " VARCHAR(255)", false, false, false, true)
	        ,new ColumnInfo(            "notes", " VARCHAR(255)", false, false, false, true)
	        ,new ColumnInfo(            "sort_key", "DECIMAL(15)", false, false, false, true)
	        ,new ColumnInfo(            "wkf_flag", "VARCHAR2(4)", false, false, false, true)
	        ,new ColumnInfo(            "insert_user_cd", "VARCHAR(20)", false, false, false, false)
	        ,new ColumnInfo(            "insert_user_name", "VARCHAR(128)", false, false, false, false)
	        ,new ColumnInfo(            "insert_date", "VARCHAR(19)", false, false, false, false)
	        ,new ColumnInfo(            "record_user_cd", "VARCHAR(20)", false, false, false, false)
	        ,new ColumnInfo(            "record_user_name", "VARCHAR(128)", false, false, false, false)
	        ,new ColumnInfo(            "record_date", "VARCHAR(19)", false, false, false, false)
	       };

    /**
     * Holds whichever column array was assigned last. createSQLFile sets it to the access set and
     * then to the folder set, so getColumnInfos yields the folder columns once the method has run.
     */
    ColumnInfo[] COLUMNS = null;

	/**
	 * SQL and row-reading exceptions are printed here and rethrown to the caller as an
	 * IOException.
	 */
	public void createSQLFile( Writer out, Connection connection )
		 throws IOException{
	
	//フォルダ
		DatabaseReader databaseReader = new DatabaseReader();
		PreparedStatement statement = null;
		
	// Plain folder list with one row per folder. The folder loop reads its columns by 1-based
	// index, so index 3 is folder_name and index 15 is wkf_flag.
	StringBuffer sqlGroupDocFolder= new StringBuffer();
	sqlGroupDocFolder.append("SELECT ");
	sqlGroupDocFolder.append("T1.folder_cd,");
	sqlGroupDocFolder.append("T1.resource_cd,");
	sqlGroupDocFolder.append("T1.folder_name,");
	sqlGroupDocFolder.append("T1.str1,");
	sqlGroupDocFolder.append("T1.str2,");
	sqlGroupDocFolder.append("T1.str3,");
	sqlGroupDocFolder.append("T1.notes,");
	sqlGroupDocFolder.append("T1.sort_key,");
	sqlGroupDocFolder.append("T1.insert_user_cd,");
	sqlGroupDocFolder.append("T1.insert_user_name,");
	sqlGroupDocFolder.append("T1.insert_date,");
	sqlGroupDocFolder.append("T1.record_user_cd,");
	sqlGroupDocFolder.append("T1.record_user_name,");
	sqlGroupDocFolder.append("T1.record_date,");
	sqlGroupDocFolder.append("T1.wkf_flag ");
	sqlGroupDocFolder.append("FROM ispdocm_folder T1 ");

	
	
	try {
		statement = connection.prepareStatement(sqlGroupDocFolder.toString());

	} catch (SQLException e1) {
		e1.printStackTrace();
		throw new IOException(e1);
	}
	
	try {
		rowsGroupDocumentFolder = databaseReader.read(connection, statement);

		
	} catch (CreateRowsException e) {
		e.printStackTrace();
		throw new IOException(e);
	} catch (SQLException e) {
		e.printStackTrace();
		throw new IOException(e);
	}
	
	statement = null;
	// Same folder columns, plus the ACL columns at indexes 16 to 19: access_level, grouping_cd,
	// parent_cd and group_cls_cd. The left join keeps a folder that has no non-private ACL entry,
	// with nulls in those columns. It repeats a folder once for each matching entry, so this
	// result can hold more rows than the plain folder list.
	StringBuffer sqlGroupDocFoldMaster= new StringBuffer();
	sqlGroupDocFoldMaster.append("SELECT  ");
	sqlGroupDocFoldMaster.append("T1.folder_cd, ");
	sqlGroupDocFoldMaster.append("T1.resource_cd, ");
	sqlGroupDocFoldMaster.append("T1.folder_name, ");
	sqlGroupDocFoldMaster.append("T1.str1, ");
	sqlGroupDocFoldMaster.append("T1.str2, ");
	sqlGroupDocFoldMaster.append("T1.str3, ");
	sqlGroupDocFoldMaster.append("T1.notes, ");
	sqlGroupDocFoldMaster.append("T1.sort_key, ");
	sqlGroupDocFoldMaster.append("T1.insert_user_cd, ");
	sqlGroupDocFoldMaster.append("T1.insert_user_name, ");
	sqlGroupDocFoldMaster.append("T1.insert_date, ");
	sqlGroupDocFoldMaster.append("T1.record_user_cd, ");
	sqlGroupDocFoldMaster.append("T1.record_user_name, ");
	sqlGroupDocFoldMaster.append("T1.record_date, ");
	sqlGroupDocFoldMaster.append("T1.wkf_flag, ");	
	sqlGroupDocFoldMaster.append("T2.access_level,  ");	
	sqlGroupDocFoldMaster.append("T2.grouping_cd,  ");
	sqlGroupDocFoldMaster.append("T2.parent_cd,  ");
	sqlGroupDocFoldMaster.append("T2.group_cls_cd ");
	sqlGroupDocFoldMaster.append("FROM ispdocm_folder T1  ");
	sqlGroupDocFoldMaster.append("LEFT OUTER JOIN  ");
	sqlGroupDocFoldMaster.append("(SELECT * FROM ispm_acl T3 WHERE T3.group_cls_cd <> 'private') T2  ");
	sqlGroupDocFoldMaster.append("ON T1.resource_cd = T2.resource_cd  ");

	try {
		statement = connection.prepareStatement(sqlGroupDocFoldMaster.toString());

	} catch (SQLException e1) {
		e1.printStackTrace();
		throw new IOException(e1);
	}

	try {
		rowsGroupDocumentCls = databaseReader.read(connection, statement);

		
	} catch (CreateRowsException e) {
		e.printStackTrace();
		throw new IOException(e);
	} catch (SQLException e) {
		e.printStackTrace();
		throw new IOException(e);
	}
	// The access column set must be in COLUMNS when this first prefix is built. In this method
	// that happens before setTablePrefix is ever called.
	COLUMNS = COLUMNS_ISPM_DOCUMENT_ACCESS;	

	String insertSQLDocumentAccess = this.createInsertBaseSQL();
	
 
    // Switch to the folder columns and the folder table prefix before building the second prefix.
    // The access prefix is already held in insertSQLDocumentAccess, so the switch does not change
    // it.
    COLUMNS = COLUMNS_ISPM_DOCUMENT_FOLDER	;
    this.setTablePrefix("ispm_document_folder");	
	
    String insertSQLDocumentFolder = this.createInsertBaseSQL();
	
	
	InsertFileWriter documentWriter = new InsertFileWriter();
	documentWriter.setTableName("ispm_document_folder");
	
	// This writer gets its table name here, but its INSERT text is written out in full in the last
	// loop instead of coming from createInsertBaseSQL.
	InsertFileWriter documentIncWriter = new InsertFileWriter();
	documentIncWriter.setTableName("ispm_document_folder_inclusion");
	
	
	//ACL処理を追加
	InsertFileWriter documentAclFileWriter = new InsertFileWriter();
	documentAclFileWriter.setTableName("ispm_document_access");	
	StringBuffer aclBuffer = new StringBuffer();
	// Rows are 1-based, so the loop runs from 1 up to size inclusive; an empty result writes no
	// access records.
	for (int i = 1; i < rowsGroupDocumentCls.size() + 1; i++) {
		

		aclBuffer = new StringBuffer();
		aclBuffer.append(insertSQLDocumentAccess);
		
		String groupingCD =rowsGroupDocumentCls.getColumns(i).getString(17);
		String parentCD = rowsGroupDocumentCls.getColumns(i).getString(18);
		
		String groupCD;
		
		String accessLevel = rowsGroupDocumentCls.getColumns(i).getString(16);
		// A null grouping_cd, which the left join gives a folder with no non-private ACL entry,
		// becomes one entry for ALLGROUP at level 0. Otherwise "fwt" maps to 50, "wrt" to 40 and
		// any other code to 30, with the group code looked up by BMCommon.getGroupCD from the
		// grouping and parent codes. For example, a row with access_level "wrt" is written with
		// level "40".
		if(groupingCD == null) {
			accessLevel = "0";
			groupCD = "ALLGROUP";			
		} else if(accessLevel.equals("fwt")){
			groupCD	=  BMCommon.getGroupCD(groupingCD, parentCD,0,"","","",connection);
			accessLevel = "50";
		} else if(accessLevel.equals("wrt")){
			groupCD	=  BMCommon.getGroupCD(groupingCD, parentCD,0,"","","",connection);
			accessLevel = "40";
		} else {
			groupCD	=  BMCommon.getGroupCD(groupingCD, parentCD,0,"","","",connection);		
			accessLevel = "30";
		}
			
		// Folder code comes from column 1. The record user code and record date are taken from the
		// folder columns 12 and 14, not from the ACL row.
		aclBuffer.append(StringUtil.TrimNull(rowsGroupDocumentCls.getColumns(i).getString(1)) + ", ");
		//グループコード
		aclBuffer.append(StringUtil.TrimNull(groupCD) + ", ");
		//アクセスレベル
		aclBuffer.append(StringUtil.TrimNull(accessLevel) + ", ");
		//登録ユーザーコード
		aclBuffer.append(StringUtil.TrimNull(rowsGroupDocumentCls.getColumns(i).getString(12)) + ", ");
		//登録日
		aclBuffer.append(StringUtil.TrimNull(rowsGroupDocumentCls.getColumns(i).getString(14)) + ");\n");
		documentAclFileWriter.addRecord(aclBuffer.toString());
	}
	//flush
	documentAclFileWriter.close();	
	
	
	for (int i = 1; i < rowsGroupDocumentFolder.size() + 1; i++) {
		

		StringBuffer documentBuffer = new StringBuffer();
		documentBuffer.append(insertSQLDocumentFolder);
		// Values follow the COLUMNS_ISPM_DOCUMENT_FOLDER order. resource_cd (column 2) is skipped,
		// and sort_key goes through the numeric variant TrimNullForNum while the text columns use
		// TrimNull.
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(1)) + ", ");
		//Folder_Name
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(3)) + ", ");
		//Str1
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(4)) + ", ");
		//Str2
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(5)) + ", ");
		//Str3
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(6)) + ", ");		
		//notes
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(7)) + ", ");		
		//Sort_Key
		documentBuffer.append(StringUtil.TrimNullForNum(rowsGroupDocumentFolder.getColumns(i).getString(8)) + ", ");
		//WKFFlag
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(15)) + ", ");
		//Insert_User_CD
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(9)) + ", ");
		//Insert_User_Name
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(10)) + ", ");
		//Insert DATE
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(11)) + ", ");
		//Record_User_CD
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(12)) + ", ");		
		//Record_User_Name
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(13)) + ", ");				
		//Record_Date
		documentBuffer.append(StringUtil.TrimNull(rowsGroupDocumentFolder.getColumns(i).getString(14)) + ");\n");				
		documentWriter.addRecord(documentBuffer.toString());
	}
	//flush
	documentWriter.close();	
	
	
	// Build SQL statement
    StringBuffer sqlInclusion= new StringBuffer();
	// The source column depth is written to the target column folder_depth in the inclusion loop
	// below.
	sqlInclusion.append("SELECT ");
	sqlInclusion.append("folder_cd,");
	sqlInclusion.append("parent_folder_cd,");
	sqlInclusion.append("depth,");	
	sqlInclusion.append("record_user_cd,");	
	sqlInclusion.append("record_date ");	
	sqlInclusion.append("FROM  ispdocm_folder_inclusion ");

    statement = null;

    try {
        statement =
            connection.prepareStatement( sqlInclusion.toString() );
    } catch( SQLException e ) {
        e.printStackTrace();
        initialContext.getLogger().warning("SQL Exception!");
        throw new IOException(e);
    }

    try {
        rowsInclusion = databaseReader.read(connection, statement);

    } catch( CreateRowsException e ) {
        e.printStackTrace();
        initialContext.getLogger().warning("Create Rows Exception!");
        throw new IOException(e);
    } catch( SQLException e ) {
        e.printStackTrace();
        initialContext.getLogger().warning("SQL Exception!");
        throw new IOException(e);
    }
    

	
	// Each inclusion row produces one INSERT. Depth at index 3 goes through TrimNullForNum, like
	// sort_key in the folder loop, and the other four values go through TrimNull.
	for (int i = 1; i < rowsInclusion.size() + 1; i++) {
		
		StringBuffer incBuffer = new StringBuffer();
		incBuffer.append("INSERT INTO ispm_document_folder_inclusion  ");
		incBuffer.append("(folder_cd,");
		incBuffer.append("parent_folder_cd,");		
		incBuffer.append("folder_depth,");
		incBuffer.append("record_user_cd,");
		incBuffer.append("record_date) ");
		incBuffer.append("VALUES(");
		incBuffer.append(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(1)) + ", ");
		incBuffer.append(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(2)) + ", ");
		incBuffer.append(StringUtil.TrimNullForNum(rowsInclusion.getColumns(i).getString(3)) + ", ");
		incBuffer.append(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(4)) + ", ");
		incBuffer.append(StringUtil.TrimNull(rowsInclusion.getColumns(i).getString(5)) + ");\n");
		documentIncWriter.addRecord(incBuffer.toString());
	}
	//flush
	documentIncWriter.close();	
    
	}
	
	/**
	 * Returns the array last assigned to COLUMNS, which is null until createSQLFile has assigned
	 * one.
	 */
	public ColumnInfo[] getColumnInfos(){
		 return COLUMNS;
	}
}
