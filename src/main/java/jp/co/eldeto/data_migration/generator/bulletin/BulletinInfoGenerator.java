/*
 * Generates INSERT statements that migrate bulletin-board posts, their attached files and files
 * linked from document records into conference tables. createSQLFile runs three SELECTs through
 * one DatabaseReader on the caller's connection: the posts themselves, the posts left-joined to
 * ispt_file, and the documents left-joined to ispt_file. Each result row becomes a statement
 * handed to one of three InsertFileWriter instances, for ispt_conference_info,
 * ispt_conference_file_reference and ispt_attachment. The writers are closed only after every loop
 * has run. The two file-related statement heads come from the inherited createInsertBaseSQL,
 * called after the COLUMNS field and the table prefix are switched to the target table, and
 * getColumnInfos hands back that same field.
 */
package jp.co.eldeto.data_migration.generator.bulletin;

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
 * 掲示板 のメタ情報生成SQL
 */
public class BulletinInfoGenerator extends ISPGeneratorAdaptor {

    //ispntct_bulletin_infoのデータ
    Rows rowsBulletinInfo = null;
    //ispntct_bulletin_info T1 LEFT JOIN ispt_file T2 ON T1.article_cd = T2.article_cdのデータ
    Rows rowsBulletinFileInfo = null;
    //フラグ
    int flagFileInfo = 1;
    //ISPT_CONFERENCE_FILE_REFERENCE カラム定義
    private static final ColumnInfo[] COLUMNS_ISPT_CONFERENCE_FILE_REFERENCE = {
            new ColumnInfo("conference_info_cd", "VARCHAR(20)", false, false, false, false),
            new ColumnInfo("file_cd", "VARCHAR(50)", true, false, false, false),
            new ColumnInfo("record_user_cd", "VARCHAR(50)", false, false, false, false),
            new ColumnInfo("record_date", "VARCHAR(19)", false, false, false, false)};
    //ISPT_FILE カラム定義
    private static final ColumnInfo[] COLUMNS_ISPT_FILE = {
            new ColumnInfo("file_cd", "varchar2(20)", true, false, false, false),
            new ColumnInfo("physical_file_name", "varchar2(255)", true, false, false, false),
            new ColumnInfo("logical_file_name", "varchar2(255)", false, false, false, false),
            new ColumnInfo("notes", "varchar2(2000)", false, false, false, false),
            new ColumnInfo("insert_user_cd", "varchar2(50)", false, false, false, false),
            new ColumnInfo("insert_user_name", "varchar2(128)", false, false, false, false),
            new ColumnInfo("insert_date", "varchar2(19)", false, false, false, false),
            new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false),
            new ColumnInfo("record_user_name", "varchar2(128)", false, false, false, false),
            new ColumnInfo("record_date", "varchar2(19)", false, false, false, false)};
    // テーブルカラム定義
    ColumnInfo[] COLUMNS = null;

    /**
     * 掲示板のメタ情報生成
     * 
     * @param out
     * @param connection
     * @throws IOException
     */
    @Override
    public void createSQLFile(Writer out, Connection connection) throws IOException {

        //掲示板 処理
        //データの検索表示
        DatabaseReader databaseReader = new DatabaseReader();
        // The order of this select list fixes the 1-based column indexes read in the first loop: 1
        // is bulletin_cls_cd, 6 is contents and 12 is record_date.
        StringBuffer sqlBulletinInfo = new StringBuffer();
        PreparedStatement statementBulletinInfo = null;
        sqlBulletinInfo.append("SELECT ");
        sqlBulletinInfo.append("bulletin_cls_cd,");
        sqlBulletinInfo.append("bulletin_info_cd,");
        sqlBulletinInfo.append("thread_cd,");
        sqlBulletinInfo.append("parent_cd,");
        sqlBulletinInfo.append("title,");
        sqlBulletinInfo.append("contents,");
        sqlBulletinInfo.append("insert_user_cd,");
        sqlBulletinInfo.append("insert_user_name,");
        sqlBulletinInfo.append("insert_date,");
        sqlBulletinInfo.append("record_user_cd,");
        sqlBulletinInfo.append("record_user_name,");
        sqlBulletinInfo.append("record_date ");
        sqlBulletinInfo.append("FROM  ispntct_bulletin_info ");
        try {
            statementBulletinInfo = connection.prepareStatement(sqlBulletinInfo.toString());
        } catch (SQLException e1) {
            // A prepare failure is printed, logged as a warning and rethrown as an IOException;
            // all three queries below follow this same pattern.
            e1.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e1);
        }

        try {
            // The result is kept in the rowsBulletinInfo field, and the loop below walks it with
            // 1-based indexes from 1 to size().
            rowsBulletinInfo = databaseReader.read(connection, statementBulletinInfo);
        } catch (CreateRowsException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("Create Rows Exception !");
            throw new IOException(e);

        } catch (SQLException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e);

        } //end of try-catch

        //ファイル記録の設定
        InsertFileWriter conferenceInfoWriter = new InsertFileWriter();
        // One writer per target table; each source post row adds exactly one ispt_conference_info
        // statement here.
        conferenceInfoWriter.setTableName("ispt_conference_info");

        //全行を処理
        for (int i = 1; i < rowsBulletinInfo.size() + 1; i++) {

            //sql文を連結
            StringBuffer infoBuffer = new StringBuffer();
            // The column list names 16 target columns and the values below supply 16: the first
            // five and last six come from source columns 1–5 and 7–12, contents and contents_html
            // both derive from source column 6, and the three notice columns get the literal null.
            infoBuffer.append("INSERT INTO ispt_conference_info ( ");
            infoBuffer.append("conference_cls_cd,");
            infoBuffer.append("conference_info_cd,");
            infoBuffer.append("thread_cd,");
            infoBuffer.append("parent_cd,");
            infoBuffer.append("title,");
            infoBuffer.append("contents,");
            infoBuffer.append("contents_html,");
            infoBuffer.append("notice_cls_cd,");
            infoBuffer.append("notice_start_date,");
            infoBuffer.append("notice_end_date,");
            infoBuffer.append("insert_user_cd,");
            infoBuffer.append("insert_user_name,");
            infoBuffer.append("insert_date,");
            infoBuffer.append("record_user_cd,");
            infoBuffer.append("record_user_name,");
            infoBuffer.append("record_date)");
            infoBuffer.append("VALUES(");
            // Values are matched to target columns purely by position, so bulletin_cls_cd lands in
            // conference_cls_cd and bulletin_info_cd in conference_info_cd; each one passes
            // through StringUtil.TrimNull first.
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(1)) + ", ");
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(2)) + ", ");
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(3)) + ", ");
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(4)) + ", ");
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(5)) + ", ");

            // contents_html starts as the raw contents, so when contents is null both columns
            // receive the same TrimNull(null) result and no escaping runs.
            String contents = rowsBulletinInfo.getColumns(i).getString(6);
            String contentsHtml = contents;
            // Ampersands are escaped before anything else; otherwise the & inside the &lt;, &gt;
            // and &quot; entities added afterwards would itself be turned into &amp;.
            if (contents != null) {
                //contentsHtmlの文字列置き換え処理
                contentsHtml = contentsHtml.replaceAll("&", "&amp;");
                contentsHtml = contentsHtml.replaceAll("<", "&lt;");
                contentsHtml = contentsHtml.replaceAll(">", "&gt;");
                contentsHtml = contentsHtml.replaceAll("\"", "&quot;");
                // Line breaks become <BR> only after < and > are escaped, so the tag's own
                // brackets survive. \r\n is handled before \n so a Windows break gives one <BR>
                // rather than a stray \r plus <BR>. Example: "a<b & c\r\nd" becomes "a&lt;b &amp;
                // c<BR>d".
                contentsHtml = contentsHtml.replaceAll("\r\n", "<BR>");
                contentsHtml = contentsHtml.replaceAll("\n", "<BR>");
            }

            //contents
            infoBuffer.append(StringUtil.TrimNull(contents) + ", ");
            //contents_html
            infoBuffer.append(StringUtil.TrimNull(contentsHtml) + ", ");
            //notice_cls_cd
            infoBuffer.append("null, ");
            //notice_start_date
            infoBuffer.append("null, ");
            //notice_end_date
            infoBuffer.append("null, ");
            //insert_user_cd
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(7)) + ", ");
            //insert_user_name
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(8)) + ", ");
            //insert_date
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(9)) + ", ");
            //record_user_cd
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(10)) + ", ");
            //record_user_name
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(11)) + ", ");
            //record_date
            infoBuffer.append(StringUtil.TrimNull(rowsBulletinInfo.getColumns(i).getString(12)) + ");\n");

            //ファイル記録に追記
            conferenceInfoWriter.addRecord(infoBuffer.toString());
        } //end of for-sql create 

        //ファイル処理
        //データの検索表示
        PreparedStatement statementBulletinFileInfo = null;

        // Positions in this list drive the indexes used below: 2 is bulletin_info_cd, 3 and 4 are
        // the post's record user and date, 5 is file_cd, and 7–15 are the file's own fields with
        // notes at 12. T2.article_cd appears twice, at 6 and 16.
        StringBuffer sqlFileInfo = new StringBuffer();
        sqlFileInfo.append("SELECT ");
        sqlFileInfo.append("T1.article_cd ,");
        sqlFileInfo.append("T1.bulletin_info_cd ,");
        sqlFileInfo.append("T1.record_user_cd ,");
        sqlFileInfo.append("T1.record_date ,");
        sqlFileInfo.append("T2.file_cd,");
        sqlFileInfo.append("T2.article_cd ,");
        sqlFileInfo.append("T2.physical_file_name,");
        sqlFileInfo.append("T2.logical_file_name,");
        sqlFileInfo.append("T2.insert_user_cd,");
        sqlFileInfo.append("T2.insert_user_name,");
        sqlFileInfo.append("T2.insert_date ,");
        sqlFileInfo.append("T2.notes,");
        sqlFileInfo.append("T2.record_user_cd,");
        sqlFileInfo.append("T2.record_user_name,");
        sqlFileInfo.append("T2.record_date, ");
        sqlFileInfo.append("T2.article_cd ");
        // Because of the LEFT JOIN, a post with no file still yields one row whose T2 columns are
        // all null, while a post with several files yields one row per file.
        sqlFileInfo.append("FROM  ispntct_bulletin_info  T1  LEFT JOIN ispt_file T2 ");
        sqlFileInfo.append("ON T1.article_cd = T2.article_cd ");

        try {
            statementBulletinFileInfo = connection.prepareStatement(sqlFileInfo.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e1);
        }

        try {
            // The joined rows are kept in the rowsBulletinFileInfo field for the loop below.
            rowsBulletinFileInfo = databaseReader.read(connection, statementBulletinFileInfo);
        } catch (CreateRowsException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("Create Rows Exception !");
            throw new IOException(e);

        } catch (SQLException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e);
        } //end of try-catch

        //ISPT_CONFERENCE_FILE_REFERENCEのsql-insertをセット
        COLUMNS = COLUMNS_ISPT_CONFERENCE_FILE_REFERENCE;

        // COLUMNS and the table prefix are assigned right before each createInsertBaseSQL call,
        // and the result is saved in a local string, so the reference-table head built here is
        // kept after both are switched to the file definition.
        setTablePrefix("ispt_conference_file_reference");
        String insertSQLFileInfo = this.createInsertBaseSQL();

        //ISPT_FILEのsql-insertをセット
        COLUMNS = COLUMNS_ISPT_FILE;

        setTablePrefix("ispt_attachment");
        // This head serves both the bulletin-file loop and the document loop, whose appended
        // values follow the ten-column COLUMNS_ISPT_FILE order. From here on COLUMNS stays at that
        // array, which is what getColumnInfos returns afterwards.
        String insertSQLISPFile = this.createInsertBaseSQL();

        //ファイル記録の設定
        InsertFileWriter fileReferenceWriter = new InsertFileWriter();
        fileReferenceWriter.setTableName("ispt_conference_file_reference");

        //ファイル記録の設定
        InsertFileWriter attachmentWriter = new InsertFileWriter();
        // attachmentWriter gets rows from two sources, bulletin attachments in the next loop and
        // document attachments in the final loop.
        attachmentWriter.setTableName("ispt_attachment");

        //全行を処理
        for (int i = 1; i < rowsBulletinFileInfo.size() + 1; i++) {
            //ISPT_CONFERENCE_FILE_REFERENCE の生成　必要ないデータがあるのでNULLチェック
            if (rowsBulletinFileInfo.getColumns(i).getString(16) != null) {

                //sql文を連結
                StringBuffer refBuffer = new StringBuffer();
                // A row is skipped when column 16, the second copy of T2.article_cd, is null. The
                // join condition means this happens only for posts with no matching file. The
                // reference links bulletin_info_cd (column 2) to file_cd (column 5) and takes
                // record user and date from the post, columns 3 and 4.
                refBuffer.append(insertSQLFileInfo);

                //conference_info_cd
                refBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(2)) + ", ");
                //file_cd
                refBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(5)) + ", ");
                //record_user_cd
                refBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(3)) + ", ");
                //record_date
                refBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(4)) + ");\n");

                //ファイル記録に追記
                fileReferenceWriter.addRecord(refBuffer.toString());
            }

            //ISPT_FILEの生成　必要ないデータがあるのでNULLチェック
            if (rowsBulletinFileInfo.getColumns(i).getString(16) != null) {

                //sql文を連結
                StringBuffer attachBuffer = new StringBuffer();
                // Both checks in this loop test the same column, so every reference row has a
                // matching attachment row. Values follow COLUMNS_ISPT_FILE order, so notes from
                // column 12 comes before the insert fields 9–11. The record fields come from the
                // file (13–15), not from the post.
                attachBuffer.append(insertSQLISPFile);

                //file_cd
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(5)) + ", ");
                //physical_file_name
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(7)) + ", ");
                //logical_file_name
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(8)) + ", ");
                //notes
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(12)) + ", ");
                //insert_user_cd
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(9)) + ", ");
                //insert_user_name
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(10)) + ", ");
                //insert_date
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(11)) + ", ");
                //record_user_cd
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(13)) + ", ");
                //record_user_name
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(14)) + ", ");
                //record_date
                attachBuffer.append(StringUtil.TrimNull(rowsBulletinFileInfo.getColumns(i).getString(15)) + ");\n");

                //ファイル記録に追記
                attachmentWriter.addRecord(attachBuffer.toString());
            }
        } //end of for-sql create

        //書類管理 にリンクがある場合の処理
        //データの検索表示
        Rows rowsDocumentInfo = null;

        // Of the 27 selected columns, only 17–27 (the ispt_file side of the join) are read below;
        // columns 1–16 come from ispdocm_document.
        StringBuffer sqlDocumentMaster = new StringBuffer();
        PreparedStatement statementDocumentMaster = null;

        //SQL文
        sqlDocumentMaster.append("SELECT ");
        sqlDocumentMaster.append("T1.document_cd,");
        sqlDocumentMaster.append("T1.article_cd,");
        sqlDocumentMaster.append("T1.folder_cd,");
        sqlDocumentMaster.append("T1.document_name,");
        sqlDocumentMaster.append("T1.str1,");
        sqlDocumentMaster.append("T1.str2,");
        sqlDocumentMaster.append("T1.str3,");
        sqlDocumentMaster.append("T1.notes,");
        sqlDocumentMaster.append("T1.sort_key,");
        sqlDocumentMaster.append("T1.insert_user_cd,");
        sqlDocumentMaster.append("T1.insert_user_name,");
        sqlDocumentMaster.append("T1.insert_date,");
        sqlDocumentMaster.append("T1.record_user_cd,");
        sqlDocumentMaster.append("T1.record_user_name,");
        sqlDocumentMaster.append("T1.record_date,");
        sqlDocumentMaster.append("T1.exist_flag, ");
        sqlDocumentMaster.append("T2.article_cd, ");
        sqlDocumentMaster.append("T2.file_cd,");
        sqlDocumentMaster.append("T2.notes ,");
        sqlDocumentMaster.append("T2.physical_file_name,");
        sqlDocumentMaster.append("T2.logical_file_name,");
        sqlDocumentMaster.append("T2.insert_user_cd,");
        sqlDocumentMaster.append("T2.insert_user_name,");
        sqlDocumentMaster.append("T2.insert_date ,");
        sqlDocumentMaster.append("T2.record_user_cd,");
        sqlDocumentMaster.append("T2.record_user_name,");
        sqlDocumentMaster.append("T2.record_date ");
        // With the LEFT JOIN, a document without a matching file has null in column 17 and is
        // skipped, while a document with several files yields one attachment row per file.
        sqlDocumentMaster.append("FROM  ispdocm_document T1  LEFT JOIN ispt_file T2 ");
        sqlDocumentMaster.append("ON T1.article_cd = T2.article_cd");
        try {
            statementDocumentMaster = connection.prepareStatement(sqlDocumentMaster.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e1);
        }

        try {
            // Unlike the two earlier reads, these rows are held in a local variable rather than a
            // field.
            rowsDocumentInfo = databaseReader.read(connection, statementDocumentMaster);
        } catch (CreateRowsException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("Create Rows Exception !");
            throw new IOException(e);

        } catch (SQLException e) {
            e.printStackTrace();

            //エラーログ
            initialContext.getLogger().warning("SQL Exception !");
            throw new IOException(e);
        } //end of try-catch

        //全行を処理
        for (int i = 1; i < rowsDocumentInfo.size() + 1; i++) {
            //ISPT_FILEの生成　必要ないデータがあるのでNULLチェック
            if (rowsDocumentInfo.getColumns(i).getString(17) != null) {

                //sql文を連結
                StringBuffer attachBuffer = new StringBuffer();
                // The same ispt_attachment head is reused, with values remapped to
                // COLUMNS_ISPT_FILE order: file_cd 18, physical name 20, logical name 21, notes
                // 19, then insert fields 22–24 and record fields 25–27.
                attachBuffer.append(insertSQLISPFile);

                //file_cd
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(18)) + ", ");
                //physical_file_name
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(20)) + ", ");
                //logical_file_name
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(21)) + ", ");
                //notes
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(19)) + ", ");
                //insert_user_cd
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(22)) + ", ");
                //insert_user_name
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(23)) + ", ");
                //insert_date
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(24)) + ", ");
                //record_user_cd
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(25)) + ", ");
                //record_user_name
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(26)) + ", ");
                //record_date
                attachBuffer.append(StringUtil.TrimNull(rowsDocumentInfo.getColumns(i).getString(27)) + ");\n");

                //ファイル記録に追記
                attachmentWriter.addRecord(attachBuffer.toString());
            }
        } //end of for-sql create

        //ファイル記録を閉じる
        conferenceInfoWriter.close();
        // All three writers are closed only after the last loop, since attachmentWriter is still
        // being fed by the document loop after the bulletin-file loop ends.
        fileReferenceWriter.close();
        attachmentWriter.close();
    } //end of createSQLFile

    /**
     * カラム情報を返す
     */
    public ColumnInfo[] getColumnInfos() {
        // Returns whichever array was last assigned to COLUMNS. That is null before createSQLFile
        // runs, and the ISPT_FILE definition once the method has passed its second assignment.
        return COLUMNS;
    }
    //end of getColumnInfos

} //end of class
