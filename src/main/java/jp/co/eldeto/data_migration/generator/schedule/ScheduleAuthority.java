/*
 * Migrates schedule sharing settings into personal access tables. It reads the public-settings
 * table (minus role entries) and the sub-user table, then turns each row into INSERT statements
 * queued on three InsertFileWriter objects. Rows with a public type other than "0" become group
 * access rows at level '40', and sub-user rows become user access rows at level '50'. Each owner
 * also gets one personal access row, and the shared arrayUserID list keeps a user code from being
 * written there twice; since the public loop runs first, its initial status '10' takes precedence
 * over the sub-user loop's '40'. The COLUMNS field is switched to each table's column set before
 * that table's base INSERT text is built.
 */
package jp.co.eldeto.data_migration.generator.schedule;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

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
 * Generator for the three personal access tables; createSQLFile does all the work and
 * getColumnInfos exposes whichever column set was last assigned.
 */
public class ScheduleAuthority extends ISPGeneratorAdaptor {

    /**
     * Results of the two queries, kept as fields; the loops below read them with 1-based row and
     * column indexes.
     */
    Rows rowsPublic = null;
    Rows rowsSubUser = null;
    /**
     * User codes that already have a personal access row; it is shared by both loops and, as an
     * instance field, is not cleared between calls on the same object.
     */
    ArrayList arrayUserID = new ArrayList();
    /**
     * Columns of ispm_personal_access in the order the personal access records append their
     * values: user code, initial status, record date, recording user.
     */
    private static final ColumnInfo[] COLUMNS_PERSONAL_ACCESS = {
        new ColumnInfo("user_cd","varchar2(50)", true, false, false, false),
        new ColumnInfo("initial_status","varchar2(3)", false, false, false, false),
        new ColumnInfo("record_date","varchar2(19)", false, false, false, false),
        new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false)
    };

    /**
     * Columns of ispm_personal_access_group; user_cd and group_cd are the two with the first flag
     * true, and the first loop appends values in this order.
     */
    private static final ColumnInfo[] COLUMNS_PERSONAL_ACCESS_GROUP = {
        new ColumnInfo("user_cd","varchar2(50)", true, false, false, false),
        new ColumnInfo("group_cd","varchar2(20)", true, false, false, false),
        new ColumnInfo("access_level","varchar2(3)", false, false, false, false),
        new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false),
        new ColumnInfo("record_date","varchar2(19)", false, false, false, false)
    };

    /**
     * Columns of ispm_personal_access_user, matching the sub-user loop's value order: owner,
     * sub-user, access level, recording user, record date.
     */
    private static final ColumnInfo[] COLUMNS_PERSONAL_ACCESS_USER = {
        new ColumnInfo("user_cd","varchar2(50)", true, false, false, false),
        new ColumnInfo("sub_user_cd","varchar2(50)", true, false, false, false),
        new ColumnInfo("access_level","varchar2(3)", false, false, false, false),
        new ColumnInfo("record_user_cd","varchar2(50)", false, false, false, false),
        new ColumnInfo("record_date","varchar2(19)", false, false, false, false)
    };

    /**
     * Column set currently in force; getColumnInfos returns it, so it is pointed at the right
     * array before each createInsertBaseSQL call.
     */
    ColumnInfo[] COLUMNS = null ;
    public void createSQLFile(Writer out, Connection connection) throws IOException {
        DatabaseReader databaseReader = new DatabaseReader();
        PreparedStatement statementPublic = null;
        PreparedStatement statementSubUser = null;
        //スケジュール参照情報テーブルの取得
        StringBuffer sqlPublic = new StringBuffer();
        // Select positions fix the getString indexes below: 1 grouping_cd, 2 user_cd, 3
        // public_type, 4 record_user_cd, 5 record_date, 6 parent_cd, 7 cls_cd.
        sqlPublic.append("SELECT grouping_cd ," ) ;
        sqlPublic.append("user_cd, " );
        sqlPublic.append("public_type, " );
        sqlPublic.append("record_user_cd, " );
        sqlPublic.append("record_date,  " );
        sqlPublic.append("parent_cd, cls_cd ");
        sqlPublic.append("FROM ispm_schdl_public ");
        sqlPublic.append("WHERE cls_cd <> 'role' " );

        //サブユーザ管理情報テーブルの取得
        StringBuffer sqlSubUser = new StringBuffer();
        // Sub-user positions: 1 user_cd, 2 sub_user_cd, 3 record_user_cd, 4 record_date.
        sqlSubUser.append("select  user_cd ," );
        sqlSubUser.append("sub_user_cd ," );
        sqlSubUser.append("record_user_cd ," );
        sqlSubUser.append("record_date  from ispm_subuser_mng" );

        // SQL errors from preparing or reading are caught, printed, logged as warnings and
        // rethrown as an IOException.
        try{
            statementPublic = connection.prepareStatement(sqlPublic.toString() );
            statementSubUser = connection.prepareStatement(sqlSubUser.toString() );
        }
        catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try{
            rowsPublic = databaseReader.read(connection,statementPublic);
            rowsSubUser = databaseReader.read(connection,statementSubUser);
        }catch (CreateRowsException  e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        }catch(SQLException e){
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        // Unlike the next two builds, no setTablePrefix call precedes this one.
        COLUMNS = COLUMNS_PERSONAL_ACCESS;
        String insertSQLPersonalAccess = createInsertBaseSQL();
        COLUMNS = COLUMNS_PERSONAL_ACCESS_GROUP;
        setTablePrefix("ispm_personal_access_group");
        String insertSQLPersonalAccessGroup = createInsertBaseSQL();
        COLUMNS = COLUMNS_PERSONAL_ACCESS_USER;
        setTablePrefix("ispm_personal_access_user");
        String insertSQLPersonalAccessUser = createInsertBaseSQL();
        // One writer per target table; each record passed to addRecord is a full statement that
        // starts with the matching base text and ends with ");\n".
        InsertFileWriter personalAccessWriter = new InsertFileWriter();

        personalAccessWriter.setTableName("ispm_personal_access");
        InsertFileWriter personalAccessGroupWriter = new InsertFileWriter();

        personalAccessGroupWriter.setTableName("ispm_personal_access_group");
        InsertFileWriter personalAccessUserWriter = new InsertFileWriter();

        personalAccessUserWriter.setTableName("ispm_personal_access_user");

        for(int i=1;i<rowsPublic.size()+1;i++){
            // Rows whose public_type (column 3) is exactly "0" produce nothing; any other value,
            // including an empty string, is migrated.
            if(!rowsPublic.getColumns(i).getString(3).equals("0")){
                String groupingCD = rowsPublic.getColumns(i).getString(1);
                String parentCD = rowsPublic.getColumns(i).getString(6);
                int flagGet = 1;

                // Resolves the group code from the grouping and parent codes plus recording user,
                // record date and cls_cd, with flag 1; the result fills group_cd.
                String groupCD = BMCommon.getGroupCD(
                        groupingCD,
                        parentCD,
                        flagGet,
                        rowsPublic.getColumns(i).getString(4),
                        rowsPublic.getColumns(i).getString(5),
                        rowsPublic.getColumns(i).getString(7),
                        connection);

                StringBuffer record = new StringBuffer();
                record.append(insertSQLPersonalAccessGroup);
                record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(2))).append(", ").toString());
                record.append(new StringBuffer(StringUtil.TrimNull(groupCD)).append(", ").toString());
                                //グループ編集権限
                	record.append("'40', ");
                record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(4))).append(", ").toString());
                record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(5))).append(");\n").toString());
                personalAccessGroupWriter.addRecord(record.toString());
                                // 個人アクセス権重複登録防止
                                String targetUserCd = StringUtil.TrimNull(rowsPublic.getColumns(i).getString(2));
                                record = new StringBuffer();
                                // Example: two public rows for user U1 give two group rows but
                                // only one personal access row, with status '10'; a later sub-user
                                // row for U1 adds no further personal access row.
                                if(!arrayUserID.contains(targetUserCd)){
                                    arrayUserID.add(targetUserCd);

                                    record.append(insertSQLPersonalAccess);
                                    record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(2))).append(", ").toString());
                                    // Public-setting owners get initial status '10'. Record date
                                    // goes before recording user here to match
                                    // COLUMNS_PERSONAL_ACCESS, the reverse of the group row's
                                    // order.
                                    record.append("'10', ");
                                    record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(5))).append(", ").toString());
                                    record.append(new StringBuffer(StringUtil.TrimNull(rowsPublic.getColumns(i).getString(4))).append(");\n").toString());
                                    personalAccessWriter.addRecord(record.toString());
                                }
            }

        }

        // Every sub-user row is migrated without a filter, as one user access row at level '50'.
        for(int i=1;i<rowsSubUser.size()+1;i++){
            StringBuffer record = new StringBuffer();

            record.append(insertSQLPersonalAccessUser);

            record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(1))).append(", ").toString());
            record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(2))).append(", ").toString());
            //サブユーザ拡張権限
            record.append("'50', ");
            record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(3))).append(", ").toString());
            record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(4))).append(");\n").toString());
            personalAccessUserWriter.addRecord(record.toString());
            // 個人アクセス権重複登録防止
            record = new StringBuffer();
            String targetUserCd = StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(1));
            // This is the same arrayUserID check as in the first loop, so only owners not already
            // seen among the public rows get a personal access row here.
            if(!arrayUserID.contains(targetUserCd)){
                arrayUserID.add(targetUserCd);

                record.append(insertSQLPersonalAccess);
                record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(1))).append(", ").toString());
                // Owners reached only through sub-users get initial status '40'. Column 4
                // (record_date) is appended before column 3 (record_user_cd) to fit the personal
                // access column order.
                record.append("'40', ");
                record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(4))).append(", ").toString());
                record.append(new StringBuffer(StringUtil.TrimNull(rowsSubUser.getColumns(i).getString(3))).append(");\n").toString());
                personalAccessWriter.addRecord(record.toString());
            }
        }
        // The writers are closed only after both loops, because the sub-user loop still adds
        // records to personalAccessWriter.
        personalAccessWriter.close();
        personalAccessGroupWriter.close();
        personalAccessUserWriter.close();
    }

    /**
     * Returns the column set last assigned in createSQLFile: null before the first call, and
     * COLUMNS_PERSONAL_ACCESS_USER afterwards.
     */
    public ColumnInfo[] getColumnInfos() {
        return COLUMNS;
    }
}
