/*
 * Reads every row of ispt_conference_info with a prepared SELECT and turns each row into one
 * INSERT statement that goes to an InsertFileWriter for the same table. createSQLFile follows the
 * same order as the bulletin generator: query, read, set COLUMNS, build the prefix with
 * createInsertBaseSQL, append each row's 16 values, close. This table adds parent_cd and has no
 * start_date or end_date. The column list, the SELECT order and the getString indices must stay
 * aligned one to one, and getColumnInfos returns null until createSQLFile has set COLUMNS.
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

public class ConferenceGenerator extends ISPGeneratorAdaptor {

    /**
     * Holds the rows from the latest createSQLFile read and is replaced on each call; if the read
     * throws, it keeps the earlier value.
     */
    Rows rows = null;

    /**
     * Sixteen column descriptions, in the same order as the SELECT list below. Only
     * conference_info_cd passes true as the third flag; parent_cd, title, contents, contents_html
     * and the notice columns pass true as the last flag.
     */
    private static final ColumnInfo[] COLUMNSCINFO = {
        new ColumnInfo("conference_cls_cd","varchar2(20)",false,false,false,false)
        ,new ColumnInfo("conference_info_cd","varchar2(20)",true,false,false,false)
        ,new ColumnInfo("thread_cd","varchar2(20)",false,false,false,false)
        ,new ColumnInfo("parent_cd","varchar2(20)",false,false,false,true)
        ,new ColumnInfo("title","varchar2(255)",false,false,false,true)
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
        // The [n] labels count from 0 while getString counts from 1, so [3] parent_cd is read as
        // getString(4). Adding or moving a column here means shifting every later getString index
        // and the matching ColumnInfo entry.
        sqlBuffer.append("SELECT ");
        sqlBuffer.append("T1.conference_cls_cd, ");    //T1.[0] 会議室分類コード
        sqlBuffer.append("T1.conference_info_cd, ");//T1.[1] 会議室情報コード
        sqlBuffer.append("T1.thread_cd, ");    //T1.[2] スレッドコード
        sqlBuffer.append("T1.parent_cd, ");    //T1.[3] 親コード
        sqlBuffer.append("T1.title, ");    //T1.[4] 題名
        sqlBuffer.append("T1.contents, ");    //T1.[5] 内容
        sqlBuffer.append("T1.contents_html, ");    //T1.[6] 内容（html）
        sqlBuffer.append("T1.notice_cls_cd, ");//T1.[7] お知らせ分類コード
        sqlBuffer.append("T1.notice_start_date, ");    //T1.[8] お知らせ受付開始日
        sqlBuffer.append("T1.notice_end_date, ");    //T1.[9] お知らせ受付終了日
        sqlBuffer.append("T1.insert_user_cd, ");//T1.[10] 登録ユーザコード
        sqlBuffer.append("T1.insert_user_name, ");    //T1.[11] 登録ユーザ名称
        sqlBuffer.append("T1.insert_date, ");//T1.[12] 登録日時
        sqlBuffer.append("T1.record_user_cd, ");//T1.[13] 更新ユーザコード
        sqlBuffer.append("T1.record_user_name, ");    //T1.[14] 更新ユーザ名称
        sqlBuffer.append("T1.record_date ");    //T1.[15] 更新日時
        sqlBuffer.append("FROM ispt_conference_info T1");


        try {
            oPreparedStatement = connection.prepareStatement(sqlBuffer.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        try {
            // DatabaseReader.read can fail with CreateRowsException or SQLException; both are
            // wrapped in the same way.
            rows = databaseReader.read(connection, oPreparedStatement);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (SQLException e) {
			e.printStackTrace();
			throw new IOException(e);
		}

        // COLUMNS is set before createInsertBaseSQL is called; from this point on, getColumnInfos
        // returns the conference list instead of null.
        COLUMNS = COLUMNSCINFO;
        String insertSQLConferenceInfo = createInsertBaseSQL();

        // The writer gets its table name before any record is added. If no rows come back, it is
        // still created and closed, with nothing added.
        InsertFileWriter conferenceWriter = new InsertFileWriter();
        conferenceWriter.setTableName("ispt_conference_info"); // テーブル名を指定

        // Row indices run from 1 to rows.size() inclusive; for 2 rows, i takes the values 1 and 2.
        for (int i = 1; i < rows.size() + 1; i++) {
	        StringBuffer conferenceBuffer = new StringBuffer();
	        // Each statement is the shared prefix followed by 16 values, each passed through
	        // StringUtil.TrimNull and joined with ", ". The sixteenth value is followed by ");"
	        // and a newline, so one row becomes one line.
	        conferenceBuffer.append(insertSQLConferenceInfo);
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(1)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(2)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(3)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(4)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(5)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(6)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(7)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(8)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(9)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(10)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(11)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(12)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(13)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(14)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(15)) +", " );
	        conferenceBuffer.append(StringUtil.TrimNull(rows.getColumns(i).getString(16)) +");\n" );

	        conferenceWriter.addRecord(conferenceBuffer.toString());
		}
	        // The writer is closed once, after every row has been added.
	        conferenceWriter.close();
    }

    //カラム情報のセット
    ColumnInfo []COLUMNS =null;
    /**
     * Returns the instance field COLUMNS declared above, which is null on a new instance until
     * createSQLFile assigns the conference column list.
     */
    public ColumnInfo[] getColumnInfos() {
        return COLUMNS;
    }
}
