/*
 * Lookup helpers used while SQL is generated. They read user names, access levels and group class
 * codes through the shared connection and return an empty string when nothing is found or JDBC
 * fails. getGroupCD maps each distinct pair of grouping code and parent code to a new identifier,
 * using the static lists in ISPMigrationMain as a cache. For each new pair,
 * writeIspmGroupReference appends one INSERT to ispm_group_reference.sql under outFilePath. main
 * must therefore have set outFilePath and LOCALE before these run.
 */
package jp.co.eldeto.data_migration.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import jp.co.eldeto.data_migration.ISPMigrationMain;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.util.DbUtil;
import jp.co.eldeto.data_migration.common.util.Identifier;
import jp.co.eldeto.data_migration.common.util.StringUtil;

public class BMCommon {

    /**
     * <p>
     * 取得してきたID情報のユーザ名を読み込む
     * </p>
     * @param userCD
     * @param recordDate
     * @param connection
     * @return userName
     */
    public static String getUserNameFromUserCD(String userCD, String recordDate, Connection connection) throws IOException {
        PreparedStatement statement = null;

        String userName = "";

        StringBuffer sqlUserName = new StringBuffer();

        sqlUserName.append("SELECT uti.user_name ");
        sqlUserName.append("FROM b_m_user_b ub, b_m_user_t ut, b_m_user_t_i uti ");
        sqlUserName.append("WHERE ub.user_cd = ut.user_cd ");
        sqlUserName.append("AND ub.user_cd = uti.user_cd ");
        sqlUserName.append("AND ub.user_cd = ? ");
        // The same recordDate is bound to both date conditions, which picks the user row whose
        // start_date <= recordDate < end_date.
        sqlUserName.append("AND ut.start_date <= ? ");
        sqlUserName.append("AND ut.end_date > ? ");
        sqlUserName.append("AND uti.locale_id = ? ");

        try {
            statement = connection.prepareStatement(sqlUserName.toString());
            statement.setString(1, DbUtil.getPaddingString(userCD, userCD.length()));
            statement.setString(2, DbUtil.getPaddingString(recordDate, recordDate.length()));
            statement.setString(3, DbUtil.getPaddingString(recordDate, recordDate.length()));
            statement.setString(4, DbUtil.getPaddingString(ISPMigrationMain.LOCALE, ISPMigrationMain.LOCALE.length()));

        } catch (SQLException e2) {
            e2.printStackTrace();
        }

        DatabaseReader databaseReader = new DatabaseReader();

        try {
            Rows rows = databaseReader.read(connection, statement);
            // A null result returns the empty string. When a row exists but user_name is null, the
            // user code itself is returned instead.
            if (rows == null) {
                return userName;
            }
            if (rows.getColumns(1).getString(1) == null) {
                userName = userCD;
            } else {
                userName = rows.getColumns(1).getString(1);
            }

        } catch (CreateRowsException e) {
            e.printStackTrace();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userName;
    }

    /**
     * <p>
     * アクセスレベル値を取得する
     * </p>
     * @param resourceCD
     * @return accessLevel
     */
    public static String getAccessLevelFromResourceCD(String resourceCD, Connection connection) throws IOException {

        // Reads access_level for a resource code from ispm_acl. Only the first returned row is
        // used.
        PreparedStatement statement = null;

        String accessLevel = "";

        StringBuffer sqlUserResource = new StringBuffer();

        sqlUserResource.append("SELECT access_level   ");
        sqlUserResource.append("FROM   ispm_acl ");
        sqlUserResource.append("WHERE  resource_cd = ?  ");

        try {
            statement = connection.prepareStatement(sqlUserResource.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            statement.setString(1, DbUtil.getPaddingString(resourceCD, resourceCD.length()));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        DatabaseReader databaseReader = new DatabaseReader();

        try {
            Rows rows = databaseReader.read(connection, statement);

            if (rows == null) {
                return accessLevel;
            }
            // A null column leaves accessLevel as the empty string.
            if (rows.getColumns(1).getString(1) != null) {
                accessLevel = rows.getColumns(1).getString(1);
            }

        } catch (CreateRowsException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return accessLevel;
    }

    /**
     * Returns the cached group code for the pair groupingCD and parentCD, or makes one with
     * Identifier.make(). For example, calls with (A,P), (A,Q) and (A,P) create two codes and write
     * two INSERT lines, and the third call returns the first code without writing anything. The
     * empty-cache branch does the same as the not-found branch.
     */
    public static String getGroupCD(String groupingCD, String parentCD, int flagGet,
            String recordCD, String recordRealDate, String classCD, Connection connection) {

        String groupCD = "";

        // The instance exists only to reach the static lists. The getters return the shared list
        // objects themselves, so the add calls below change the cache in place.
        ISPMigrationMain ispMigrationMain = new ISPMigrationMain();

        ArrayList groupingId = ispMigrationMain.getGroupingCDArray();
        ArrayList groupId = ispMigrationMain.getGroupCDArray();
        ArrayList parentId = ispMigrationMain.getParentArray();

        int realLength = ispMigrationMain.getGroupingCDArray().size();
        if (realLength != 0) {
            // メモリの中にデータをあるから、そのデータをチェック
            for (int i = 0; i < realLength; i++) {
                // The scan is linear and stops at the first entry where both the grouping code and
                // the parent code match.
                if (groupingId.get(i).equals(groupingCD)
                        && parentId.get(i).equals(parentCD)) {
                    groupCD = groupId.get(i).toString();
                    break;
                }
            }
            // groupingIdArrayにgroupingCDがないの場合
            if (groupCD.equals("")) {
                groupCD = Identifier.make();
                groupId.add(groupCD);
                groupingId.add(groupingCD);
                parentId.add(parentCD);
                writeIspmGroupReference(groupCD, groupingCD, flagGet,recordCD, recordRealDate, parentCD, classCD, connection);
            }
        } else {
            // データない場合
            groupCD = Identifier.make();
            groupId.add(groupCD);
            groupingId.add(groupingCD);
            parentId.add(parentCD);
            writeIspmGroupReference(groupCD, groupingCD, flagGet, recordCD, recordRealDate, parentCD, classCD, connection);
        }

        //　再設定
        ispMigrationMain.setGroupingCDArray(groupingId);
        ispMigrationMain.setParentArray(parentId);
        ispMigrationMain.setGroupCDArray(groupId);

        return groupCD;

    }

    public static void writeIspmGroupReference(String groupCD,
            String groupingCD, int flagGet, String recordRealCD, String recordRealDate,
            String parentRealCD, String classRealCD, Connection connection) {

        // Builds one ispm_group_reference INSERT for a new group code. The class, creator, date
        // and parent are read from the first ispm_acl row with this grouping_cd. When flagGet is
        // 1, the caller's values replace the class and parent here and the creator and date
        // further down.
        String groupClsCd = "";
        String recordUserCd = "";
        String recordDate = "";
        String parentCD = "";

        PreparedStatement statement = null;
        StringBuffer sqlGroupAcl = new StringBuffer();

        sqlGroupAcl.append("SELECT group_cls_cd,   ");
        sqlGroupAcl.append("record_user_cd,   ");
        sqlGroupAcl.append("record_date,  ");
        sqlGroupAcl.append("parent_cd  ");
        sqlGroupAcl.append("FROM   ispm_acl ");
        sqlGroupAcl.append("WHERE  grouping_cd = ?  ");

        try {
            statement = connection.prepareStatement(sqlGroupAcl.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            statement.setString(1, DbUtil.getPaddingString(groupingCD, groupingCD.length()));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        DatabaseReader databaseReader = new DatabaseReader();

        try {
            Rows rows = databaseReader.read(connection, statement);
            groupClsCd = StringUtil.TrimNull(rows.getColumns(1).getString(1));
            recordUserCd = StringUtil.TrimNull(rows.getColumns(1).getString(2));
            recordDate = StringUtil.TrimNull(rows.getColumns(1).getString(3));
            parentCD = StringUtil.TrimNull(rows.getColumns(1).getString(4));

        } catch (CreateRowsException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Each default is the SQL literal '' written as-is, so any column not chosen below is
        // inserted as an empty string.
        String company_cd = "''";
        String department_cd = "''";
        String public_group_cd = "''";
        String public_group_set_cd = "''";
        String owner_cd = "''";
        String private_group_cd = "''";
        String role_id = "''";

        // 呼び出し元から渡された値を使用する
        if (flagGet == 1) {
            groupClsCd = StringUtil.TrimNull(classRealCD);
            parentCD = StringUtil.TrimNull(parentRealCD);
        }

        // The comparisons include the single quotes, so groupClsCd must hold a quoted value for a
        // branch to match. 'comp' and 'orgn' fill company and department; 'official' and 'public'
        // fill public group set and public group; 'private' fills owner and private group; 'role'
        // fills only role_id. Any other value leaves every code column as ''.
        if (groupClsCd.equals("'comp'") || groupClsCd.equals("'orgn'")) {
            company_cd = parentCD;
            department_cd = StringUtil.TrimNull(groupingCD);

        } else if (groupClsCd.equals("'official'") || groupClsCd.equals("'public'")) {
            public_group_set_cd = parentCD;
            public_group_cd = StringUtil.TrimNull(groupingCD);
        } else if (groupClsCd.equals("'private'")) {
            owner_cd = parentCD;
            private_group_cd = StringUtil.TrimNull(groupingCD);
        } else if (groupClsCd.equals("'role'")) {
            role_id = StringUtil.TrimNull(groupingCD);
        }

        // The file is opened in append mode on every call, so one INSERT line per new group builds
        // up over the whole run.
        File IspFile = new File(new StringBuffer(String.valueOf(ISPMigrationMain.outFilePath))
                    .append("ispm_group_reference.sql").toString());

        BufferedWriter outBufferGroupReference = null;
        FileWriter outFileGroupReference = null;

        try {
            if (!IspFile.exists()) {
                IspFile.createNewFile();
            }

            // InsertSQL生成
            outFileGroupReference = new FileWriter(IspFile, true);
            outBufferGroupReference = new BufferedWriter(outFileGroupReference);

            outBufferGroupReference.write("INSERT INTO ispm_group_reference ");
            outBufferGroupReference.write("(group_cd,group_cls_cd,company_cd,department_cd,public_group_set_cd,public_group_cd,");
            outBufferGroupReference.write("role_id,owner_cd,private_group_cd,community_cd,record_user_cd,record_date) VALUES(");
            outBufferGroupReference.write(new StringBuffer("'").append(groupCD).append("',").toString());

            // The class is rewritten only after the branch above has picked the columns. A 'comp'
            // group is therefore still stored with company and department codes, but labelled
            // 'orgn'.
            if (groupClsCd.equals("'comp'")) {
                groupClsCd = "'orgn'";
            } else if (groupClsCd.equals("'official'")) {
                groupClsCd = "'public'";
            }
            outBufferGroupReference.write(new StringBuffer(String.valueOf(groupClsCd)).append(",").toString());
            outBufferGroupReference.write(new StringBuffer(String.valueOf(company_cd)).append(",").toString());

            outBufferGroupReference.write(new StringBuffer(String.valueOf(department_cd)).append(",").toString());
            outBufferGroupReference.write(new StringBuffer(String.valueOf(public_group_set_cd)).append(",").toString());

            outBufferGroupReference.write(new StringBuffer(String.valueOf(public_group_cd)).append(",").toString());
            outBufferGroupReference.write(new StringBuffer(String.valueOf(role_id)).append(",").toString());
            outBufferGroupReference.write(new StringBuffer(String.valueOf(owner_cd)).append(",").toString());
            outBufferGroupReference.write(new StringBuffer(String.valueOf(private_group_cd)).append(",").toString());

            // 呼び出し元から渡された値を使用する
            if (flagGet == 1) {
                recordUserCd = StringUtil.TrimNull(recordRealCD);
                recordDate = StringUtil.TrimNull(recordRealDate);
            }

            // The values follow the column list written above, with community_cd always null. The
            // statement is closed with ");" and a newline, one statement per line.
            outBufferGroupReference.write("null,"); //コミュニティコードはnull
            // 登録ユーザ
            outBufferGroupReference.write(new StringBuffer(String.valueOf(recordUserCd)).append(",").toString());
            // 登録日
            outBufferGroupReference.write(new StringBuffer(String.valueOf(recordDate)).append(");\n").toString());

            // メモリの中で処理したデータをprint
            outBufferGroupReference.flush();

            // The buffer has already been flushed, so closing the underlying FileWriter keeps the
            // written line.
            outFileGroupReference.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * グループ種別を取得する
     * </p>
     * @param groupingCD
     * @return groupCls
     */
    public static String getGroupClsFromGroupingCD(String groupingCD, Connection connection) throws IOException {

        // Returns group_cls_cd from the first ispm_acl row for the grouping code. Unlike
        // writeIspmGroupReference, the value is not passed through TrimNull.
        PreparedStatement statement = null;

        String groupCls = "";

        StringBuffer sqlGroupCls = new StringBuffer();

        sqlGroupCls.append("SELECT group_cls_cd   ");
        sqlGroupCls.append("FROM   ispm_acl ");
        sqlGroupCls.append("WHERE  grouping_cd = ?  ");

        try {
            statement = connection.prepareStatement(sqlGroupCls.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            statement.setString(1, DbUtil.getPaddingString(groupingCD, groupingCD.length()));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        DatabaseReader databaseReader = new DatabaseReader();

        try {
            Rows rows = databaseReader.read(connection, statement);

            groupCls = rows.getColumns(1).getString(1);

        } catch (CreateRowsException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return groupCls;
    }

}
