/*
 * Reads every row of ispt_bulletin_info with a prepared SELECT and turns each row into one INSERT
 * statement that goes to an InsertFileWriter for the same table. createSQLFile runs the whole path
 * in order: it builds the query, reads the rows, sets COLUMNS to the bulletin column list, builds
 * the statement prefix with createInsertBaseSQL, appends each row's 17 values and then closes the
 * writer. Three things must stay aligned one to one: the column list, the SELECT order and the
 * getString indices. getColumnInfos returns COLUMNS, which stays null until createSQLFile reaches
 * its assignment.
 */
package jp.co.eldeto.data_migration.generator.isp61;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.database.DatabaseReader;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;

public class BulletinGenerator extends ISPGeneratorAdaptor {

    /**
     * Holds the rows from the latest createSQLFile read and is replaced on each call; if the read
     * throws, it keeps the value from the previous call.
     */
    Rows rows = null;

    /**
     * Seventeen column descriptions, in the same order as the SELECT list below. Only
     * bulletin_info_cd passes true as the third flag, and the contents, notice and validity date
     * columns pass true as the last flag.
     */
    private static final ColumnInfo[] COLUMNSBINFO = {
        new ColumnInfo("bulletin_cls_cd","varchar2(20)",false,false,false,false)
        ,new ColumnInfo("bulletin_info_cd","varchar2(20)",true,false,false,false)
        ,new ColumnInfo("thread_cd","varchar2(20)",false,false,false,false)
        ,new ColumnInfo("title","varchar2(255)",false,false,false,false)
        ,new ColumnInfo("contents","varchar2(2000)",false,false,false,true)
        ,new ColumnInfo("contents_html","varchar2(2000)",false,false,false,true)
        ,new ColumnInfo("notice_cls_cd","varchar2(3)",false,false,false,true)
        ,new ColumnInfo("notice_start_date","varchar2(19)",false,false,false,true)
        ,new ColumnInfo("notice_end_date","varchar2(19)",false,false,false,true)
        ,new ColumnInfo("insert_user_cd","varchar2(50)",false,false,false,false)
        ,new ColumnInfo("insert_user_name","varchar2(128)",false,false,false,false)
        ,new ColumnInfo("insert_date","varchar2(19)",false,false,false,false)
        ,new ColumnInfo("record_user_cd","varchar2(50)",false,false,false,false)
        ,new ColumnInfo("record_user_name","varchar2(128)",false,false,false,false)
        ,new ColumnInfo("record_date","varchar2(19)",false,false,false,false)
        ,new ColumnInfo("start_date","varchar2(19)",false,false,false,true)
        ,new ColumnInfo("end_date","varchar2(19)",false,false,false,true)
    };

    /**
     * A failure while preparing or running the query is printed and then rethrown wrapped in
     * IOException, so the caller deals with a single checked exception type.
     */
    public void createSQLFile(Writer out, Connection connection)
        throws IOException
    {
        DatabaseReader databaseReader = new DatabaseReader();
        PreparedStatement oPreparedStatement = null;

        StringBuffer sqlBuffer = new StringBuffer();
        // The SELECT names each column instead of using *, so this list fixes what each positional
        // read in the loop gets. The [n] labels count from 0 while getString counts from 1, so [3]
        // title is read as getString(4).
        sqlBuffer.append("SELECT ");
        sqlBuffer.append("T1.bulletin_cls_cd, ");    //T1.[0] 掲示板分類コード
        sqlBuffer.append("T1.bulletin_info_cd, ");//T1.[1] 掲示板情報コード
        sqlBuffer.append("T1.thread_cd, ");    //T1.[2] スレッドコード
        sqlBuffer.append("T1.title, ");    //T1.[3] 題名
        sqlBuffer.append("T1.contents, ");    //T1.[4] 内容
        sqlBuffer.append("T1.contents_html, ");    //T1.[5] 内容（html）
        sqlBuffer.append("T1.notice_cls_cd, ");    //T1.[6] お知らせ分類コード
        sqlBuffer.append("T1.notice_start_date, ");//T1.[7] お知らせ受付開始日
        sqlBuffer.append("T1.notice_end_date, ");    //T1.[8] お知らせ受付終了日
        sqlBuffer.append("T1.insert_user_cd, ");    //T1.[9] 登録ユーザコード
        sqlBuffer.append("T1.insert_user_name, ");//T1.[10] 登録ユーザ名称
        sqlBuffer.append("T1.insert_date, ");    //T1.[11] 登録日時
        sqlBuffer.append("T1.record_user_cd, ");//T1.[12] 更新ユーザコード
        sqlBuffer.append("T1.record_user_name, ");//T1.[13] 更新ユーザ名称
        sqlBuffer.append("T1.record_date, ");    //T1.[14] 更新日時
        sqlBuffer.append("T1.start_date, ");    //T1.[15] 有効開始日時
        sqlBuffer.append("T1.end_date ");    //T1.[16] 有効終了日時
        sqlBuffer.append("FROM ispt_bulletin_info T1");

        try {
            oPreparedStatement = connection.prepareStatement(sqlBuffer.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        try {
            // DatabaseReader.read can fail with CreateRowsException or SQLException; both are
            // wrapped the same way as the prepare failure above.
            rows = databaseReader.read(connection, oPreparedStatement);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (SQLException e) {
			e.printStackTrace();
			throw new IOException(e);
		}

        // COLUMNS is set before createInsertBaseSQL is called; from this point on, getColumnInfos
        // returns the bulletin list instead of null.
        COLUMNS = COLUMNSBINFO;
        String insertSQLBulletinInfo = createInsertBaseSQL();

        // The writer gets its table name before the first addRecord. If the query returns no rows,
        // the writer is still created, named and closed, with no records.
        InsertFileWriter bulletinWriter = new InsertFileWriter();
        bulletinWriter.setTableName("ispt_bulletin_info"); // テーブル名を指定

        // Row indices run from 1 to rows.size() inclusive; for 3 rows, i takes the values 1, 2 and
        // 3.
        for (int i = 1; i < rows.size() + 1; i++) {
	        StringBuffer bulletinBuffer = new StringBuffer();

	        // Each statement is the shared prefix followed by 17 values, each passed through
	        // StringUtil.TrimNull and joined with ", ". The last value is followed by ");" and a
	        // newline, so one row becomes one line.
	        bulletinBuffer.append(insertSQLBulletinInfo);
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(2)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(3)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(6)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(7)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(8)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(9)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(10)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(11)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(12)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(13)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(14)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(15)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(16)) +", " );
	        bulletinBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(17)) +");\n" );

	        bulletinWriter.addRecord(bulletinBuffer.toString());


        }
        // The writer is closed once, after every row has been added.
        bulletinWriter.close();
    }

    //カラム情報のセット
    ColumnInfo []COLUMNS =null;
    /**
     * Returns the instance field COLUMNS declared above, which is null on a new instance until
     * createSQLFile assigns the bulletin column list.
     */
    public ColumnInfo[] getColumnInfos() {
        return COLUMNS;
    }
}
