/*
 * Copies eight work-time, attendance, business, work and travel-expense tables from a database
 * connection into per-table files of INSERT statements. createSQLFile first runs one plain SELECT
 * per table through a shared DatabaseReader and keeps each result in an instance field. Then, for
 * each table, it points COLUMNS at that table's column array, sets the table prefix, and captures
 * a base INSERT string from the inherited createInsertBaseSQL. Each row is rendered by appending
 * its 1-based column values, in SELECT order, to that base string and handing the text to an
 * InsertFileWriter named for the table; that writer is closed once its rows are written.
 * getColumnInfos returns whichever column array COLUMNS holds at that moment, so its answer
 * depends on how far createSQLFile has run.
 */
package jp.co.eldeto.data_migration.generator.business;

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
 * createSQLFile writes its state into instance fields, namely the row sets and COLUMNS. Two calls
 * running on one instance at the same time would therefore overwrite each other's row sets and
 * column selection.
 */
public class BusinessInfoGenerator extends ISPGeneratorAdaptor {

    /**
     * The row sets are package-private instance fields rather than locals, so each keeps the
     * result of its last successful read between calls to createSQLFile.
     */
    Rows rowsDaily = null;
    Rows rowsMng = null;
    /**
     * rowsTime through rowsRoute are filled by createSQLFile in the order they are declared, one
     * per SELECT. They are then rendered into INSERT records in that same order.
     */
    Rows rowsTime = null;
    Rows rowsattend = null;
    Rows rowsday = null;
    Rows rowsBusiness1 = null;
    Rows rowsBusiness2 = null;
    Rows rowsWork = null;
    Rows rowsExpense = null;
    Rows rowsRoute  = null;
    
    /**
     * Seven columns for ispwrkm_time, listed in the same order as that table's SELECT and the
     * getString positions 1 to 7 used when its rows are rendered. When adding or moving a column,
     * keep all three in step.
     */
    private static final ColumnInfo[] COLUMNS_TIME = {
        new ColumnInfo("work_time_kind", "varchar2(20)", true, false, false, false),
        new ColumnInfo("work_time_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("work_time_name", "varchar2(128)", false, false, false, false),
        new ColumnInfo("sort_key", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", true, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(20)", false, false, false, false)
    };
    
    /**
     * Nine columns for ispwrkt_attend. wk_time, at position 6, is the one value in this table that
     * is rendered through TrimNullForNum rather than TrimNull.
     */
    private static final ColumnInfo[] COLUMNS_ISPWRKT_ATTEND = {
        new ColumnInfo("user_cd", "varchar2(50)", true, false, false, false),
        new ColumnInfo("attend_date", "varchar2(19)", true, false, false, false),
        new ColumnInfo("work_cd", "varchar2(20)", false, false, false, false),
        new ColumnInfo("wk_start_time", "varchar2(5)", false, false, false, false),
        new ColumnInfo("wk_end_time", "varchar2(5)", true, false, false, false),
        new ColumnInfo("wk_time", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", false, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false)
    };
    
    /**
     * Ten columns for ispwrkt_attend_day. attend_no (position 3) and total_time (position 6) are
     * the two positions rendered with TrimNullForNum.
     */
    private static final ColumnInfo[] COLUMNS_ATTEND_DAY = {
        new ColumnInfo("user_cd", "varchar2(50)", true, false, false, false),
        new ColumnInfo("attend_date", "varchar2(19)", true, false, false, false),
        new ColumnInfo("attend_no", "varchar2(3)", false, false, false, false),
        new ColumnInfo("start_time", "varchar2(20)", false, false, false, false),
        new ColumnInfo("end_time", "varchar2(20)", true, false, false, false),
        new ColumnInfo("total_time", "varchar2(19)", false, false, false, false),
        new ColumnInfo("business1_cd", "varchar2(20)", false, false, false, false),
        new ColumnInfo("business2_cd", "varchar2(20)", false, false, false, false),
        new ColumnInfo("record_date", "varchar2(20)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(20)", false, false, false, false),
    };
    
    /**
     * Six columns for ispwrkm_business1, in SELECT order. sort_key at position 3 is the value
     * rendered with TrimNullForNum.
     */
    private static final ColumnInfo[] COLUMNS_BUSINESS1 = {
        new ColumnInfo("business_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("business_name", "varchar2(128)", true, false, false, false),
        new ColumnInfo("sort_key", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", false, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", true, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false)
    };
    
    /**
     * Seven columns for ispwrkm_work. Unlike the business tables, work_type sits at position 3,
     * which pushes sort_key to position 4, the slot rendered with TrimNullForNum.
     */
    private static final ColumnInfo[] COLUMNS_WORK = {
        new ColumnInfo("work_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("work_name", "varchar2(128)", true, false, false, false),
        new ColumnInfo("work_type", "varchar2(1)", false, false, false, false),
        new ColumnInfo("sort_key", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", true, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false)
    };
    
    /**
     * Same six names and order as COLUMNS_BUSINESS1, used for ispwrkm_business2. It is a separate
     * array because its ColumnInfo flags on notes and record_date and the size of record_user_cd
     * differ from the business1 entries.
     */
    private static final ColumnInfo[] COLUMNS_BUSINESS2 = {
        new ColumnInfo("business_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("business_name", "varchar2(128)", true, false, false, false),
        new ColumnInfo("sort_key", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", true, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(19)", false, false, false, false)
    };
    
    /**
     * Ten columns for isptrvt_expense. record_user_cd comes before record_date here, the reverse
     * of the work and business tables, matching this table's SELECT and render loop. stay_expense
     * (6) and daily_allowance (7) go through TrimNullForNum.
     */
    private static final ColumnInfo[] COLUMNS_EXPENSE = {
        new ColumnInfo("expense_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("user_cd", "varchar2(50)", true, false, false, false),
        new ColumnInfo("attend_date", "varchar2(19)", false, false, false, false),
        new ColumnInfo("reason", "varchar2(255)", true, false, false, false),
        new ColumnInfo("expense_cls_cd", "varchar2(20)", false, false, false, false),
        new ColumnInfo("stay_expense", "varchar2(15)", false, false, false, false),
        new ColumnInfo("daily_allowance", "varchar2(15)", false, false, false, false),
        new ColumnInfo("notes", "varchar2(255)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(50)", false, false, false, false),
        new ColumnInfo("record_date", "varchar2(19)", false, false, false, false)
    };
    
    /**
     * Nine columns for isptrvt_route, ending with record_user_cd then record_date as in the
     * expense table. route_number (2) and route_expense (7) are the TrimNullForNum positions.
     */
    private static final ColumnInfo[] COLUMNS_ROUTE = {
        new ColumnInfo("expense_cd", "varchar2(20)", true, false, false, false),
        new ColumnInfo("route_number", "varchar2(50)", true, false, false, false),
        new ColumnInfo("origin", "varchar2(19)", false, false, false, false),
        new ColumnInfo("destination", "varchar2(255)", true, false, false, false),
        new ColumnInfo("round_flag", "varchar2(20)", false, false, false, false),
        new ColumnInfo("transportation", "varchar2(15)", false, false, false, false),
        new ColumnInfo("route_expense", "varchar2(15)", false, false, false, false),
        new ColumnInfo("record_user_cd", "varchar2(255)", false, false, false, false),
        new ColumnInfo("record_date", "varchar2(50)", false, false, false, false)
    };
    
    /**
     * Column array for the table currently being set up. createSQLFile reassigns it before each
     * createInsertBaseSQL call and leaves it at COLUMNS_ROUTE when it returns, which is what
     * getColumnInfos reports afterwards. It is null before the first call.
     */
    ColumnInfo[] COLUMNS = null;


    /**
     * Works in three phases. First all eight SELECTs are executed and stored. Next each table gets
     * its base INSERT text and its writer. Only after that are the rows rendered and written, one
     * table at a time, so every query has finished before the first record is produced.
     */
    public void createSQLFile(Writer out, Connection connection) throws IOException {

        // One reader is reused for every table; each read call receives the same connection plus
        // the statement prepared just before it.
        DatabaseReader databaseReader = new DatabaseReader();
        
        // 勤務時間定義取得SQL
        StringBuffer sqlTime = new StringBuffer();
        // Each fragment ends in a comma and spaces, except the last column, which ends in spaces
        // only before FROM. This yields text such as "SELECT work_time_kind,  work_time_cd, ...
        // record_user_cd  FROM  ispwrkm_time".
        sqlTime.append("SELECT ");
        sqlTime.append("work_time_kind,  ");
        sqlTime.append("work_time_cd,   ");
        sqlTime.append("work_time_name, ");
        sqlTime.append("sort_key,       ");
        sqlTime.append("notes,          ");
        sqlTime.append("record_date,    ");
        sqlTime.append("record_user_cd  ");
        sqlTime.append("FROM  ispwrkm_time   ");

        // Declared as null outside the try so the variable is still in scope for the read below.
        PreparedStatement statement = null;
        try {
            // No parameters are bound: the SQL has no placeholders and no WHERE clause, so the
            // whole table is read.
            statement = connection.prepareStatement(sqlTime.toString());
        } catch (SQLException e1) {
            // Failures are printed, logged as a warning and rethrown as an IOException.
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            // On success rowsTime is replaced by the new result. If read throws, the failure is
            // logged and rethrown as an IOException.
            rowsTime = databaseReader.read(connection, statement);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        
        // The attendance query follows the same layout: a comma and padding after each column, and
        // only padding after record_user_cd before FROM.
        StringBuffer sqlattend = new StringBuffer();
        sqlattend.append("SELECT ");
        sqlattend.append("user_cd         ,");
        sqlattend.append("attend_date     ,");
        sqlattend.append("work_cd         ,");
        sqlattend.append("wk_start_time   ,");
        sqlattend.append("wk_end_time     ,");
        sqlattend.append("wk_time         ,");
        sqlattend.append("notes           ,");
        sqlattend.append("record_date     ,");
        sqlattend.append("record_user_cd   ");
        sqlattend.append("FROM  ispwrkt_attend ");

        PreparedStatement statementAttend = null;
        try {
            statementAttend = connection.prepareStatement(sqlattend.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            // As with the time table, a failed read is logged and rethrown.
            rowsattend = databaseReader.read(connection, statementAttend);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }
        
        // Ten columns from ispwrkt_attend_day, in the order that COLUMNS_ATTEND_DAY and the
        // attend-day render loop use by position.
        StringBuffer sqlday = new StringBuffer();
        sqlday.append("SELECT ");
        sqlday.append("user_cd      ,");
        sqlday.append("attend_date     ,");
        sqlday.append("attend_no       ,");
        sqlday.append("start_time      ,");
        sqlday.append("end_time        ,");
        sqlday.append("total_time      ,");
        sqlday.append("business1_cd    ,");
        sqlday.append("business2_cd    ,");
        sqlday.append("record_date     ,");
        sqlday.append("record_user_cd  ");
        sqlday.append("FROM  ispwrkt_attend_day ");

        PreparedStatement statementDay = null;
        try {
            statementDay = connection.prepareStatement(sqlday.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            // On failure the method stops with an IOException before the business queries.
            rowsday = databaseReader.read(connection, statementDay);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        
        // The business1 and business2 queries have identical SELECT lists and differ only in the
        // FROM table.
        StringBuffer sqlBusiness1 = new StringBuffer();
        sqlBusiness1.append("SELECT ");
        sqlBusiness1.append("business_cd      ,");
        sqlBusiness1.append("business_name    ,");
        sqlBusiness1.append("sort_key         ,");
        sqlBusiness1.append("notes         ,");
        sqlBusiness1.append("record_date     ,");
        sqlBusiness1.append("record_user_cd   ");
        sqlBusiness1.append("FROM  ispwrkm_business1 ");

        PreparedStatement statementBusiness1 = null;
        try {
            statementBusiness1 = connection.prepareStatement(sqlBusiness1.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            // The result is stored in rowsBusiness1; the same catch pair logs and rethrows either
            // reader failure.
            rowsBusiness1 = databaseReader.read(connection, statementBusiness1);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        
        // Mirror of the business1 query, reading ispwrkm_business2.
        StringBuffer sqlBusiness2 = new StringBuffer();
        sqlBusiness2.append("SELECT ");
        sqlBusiness2.append("business_cd      ,");
        sqlBusiness2.append("business_name    ,");
        sqlBusiness2.append("sort_key         ,");
        sqlBusiness2.append("notes         ,");
        sqlBusiness2.append("record_date     ,");
        sqlBusiness2.append("record_user_cd   ");
        sqlBusiness2.append("FROM  ispwrkm_business2 ");

        PreparedStatement statementBusiness2 = null;
        try {
            statementBusiness2 = connection.prepareStatement(sqlBusiness2.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            rowsBusiness2 = databaseReader.read(connection, statementBusiness2);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        
        // In the work master query work_type is third, so every later column in its render loop
        // sits one position higher than in the business queries.
        StringBuffer sqlWork = new StringBuffer();
        sqlWork.append("SELECT ");
        sqlWork.append("work_cd      ,");
        sqlWork.append("work_name    ,");
        sqlWork.append("work_type    ,");
        sqlWork.append("sort_key         ,");
        sqlWork.append("notes      ,");
        sqlWork.append("record_date   ,");
        sqlWork.append("record_user_cd    ");
        sqlWork.append("FROM  ispwrkm_work ");

        PreparedStatement statementWork = null;
        try {
            statementWork = connection.prepareStatement(sqlWork.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            rowsWork = databaseReader.read(connection, statementWork);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        // The expense query ends with record_user_cd then record_date, so positions 9 and 10 in
        // its render loop read those two columns in that order.
        StringBuffer sqlExpense = new StringBuffer();
        sqlExpense.append("SELECT ");
        sqlExpense.append("expense_cd       ,");
        sqlExpense.append("user_cd          ,");
        sqlExpense.append("attend_date      ,");
        sqlExpense.append("reason           ,");
        sqlExpense.append("expense_cls_cd   ,");
        sqlExpense.append("stay_expense     ,");
        sqlExpense.append("daily_allowance  ,");
        sqlExpense.append("notes            ,");
        sqlExpense.append("record_user_cd   ,");
        sqlExpense.append("record_date      ");
        sqlExpense.append("FROM  isptrvt_expense ");

        PreparedStatement statementExpense = null;
        try {
            statementExpense = connection.prepareStatement(sqlExpense.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            rowsExpense = databaseReader.read(connection, statementExpense);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }

        // The route query ends with the same record_user_cd, record_date pair as the expense
        // query.
        StringBuffer sqlRoute = new StringBuffer();
        sqlRoute.append("SELECT ");
        sqlRoute.append("expense_cd     ,");
        sqlRoute.append("route_number   ,");
        sqlRoute.append("origin         ,");
        sqlRoute.append("destination    ,");
        sqlRoute.append("round_flag     ,");
        sqlRoute.append("transportation ,");
        sqlRoute.append("route_expense  ,");
        sqlRoute.append("record_user_cd ,");
        sqlRoute.append("record_date    ");
        sqlRoute.append("FROM  isptrvt_route ");
        
        PreparedStatement statementRoute = null;
        try {
            statementRoute = connection.prepareStatement(sqlRoute.toString());
        } catch (SQLException e1) {
            e1.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e1);
        }
        try {
            // The last read. After this, each row field holds a fresh result.
            rowsRoute = databaseReader.read(connection, statementRoute);
        } catch (CreateRowsException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("Create Rows Exception!");
            throw new IOException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            initialContext.getLogger().warning("SQL Exception!");
            throw new IOException(e);
        }
        

        // From here each table is set up in turn: COLUMNS and the table prefix are set, then the
        // base INSERT text from createInsertBaseSQL is kept in a local String. Because a String
        // cannot change, later reassignments of COLUMNS do not alter text already captured.
        COLUMNS = COLUMNS_TIME;
        setTablePrefix("ispwrkm_time");
        String insertSQLTime = createInsertBaseSQL();
        // Each writer is given its table name here, before any record is added. Records are only
        // added later, in the render loops.
        InsertFileWriter wrkTimeWriter = new InsertFileWriter();
        wrkTimeWriter.setTableName("ispwrkm_time");
        
        
        // The same three-step setup for ispwrkt_attend. COLUMNS and the prefix are switched
        // together just before createInsertBaseSQL, so both name the same table when the base text
        // is taken.
        COLUMNS = COLUMNS_ISPWRKT_ATTEND;
        setTablePrefix("ispwrkt_attend");
        String insertSQLIspAttend = createInsertBaseSQL();
        InsertFileWriter wrkAttendWriter = new InsertFileWriter();
        wrkAttendWriter.setTableName("ispwrkt_attend");
        
        
        COLUMNS = COLUMNS_ATTEND_DAY;
        setTablePrefix("ispwrkt_attend_day");
        String insertSQLISPDay = createInsertBaseSQL();
        InsertFileWriter wrkAttendDayWriter = new InsertFileWriter();
        wrkAttendDayWriter.setTableName("ispwrkt_attend_day");
        
        // In each block the same table name is passed to setTablePrefix and to setTableName.
        COLUMNS = COLUMNS_BUSINESS1;
        setTablePrefix("ispwrkm_business1");
        String insertSQLIspBusiness1 = createInsertBaseSQL();
        InsertFileWriter wrkBusiness1Writer = new InsertFileWriter();
        wrkBusiness1Writer.setTableName("ispwrkm_business1");

        COLUMNS = COLUMNS_BUSINESS2;
        setTablePrefix("ispwrkm_business2");
        String insertSQLIspBusiness2 = createInsertBaseSQL();
        InsertFileWriter wrkBusiness2Writer = new InsertFileWriter();
        wrkBusiness2Writer.setTableName("ispwrkm_business2");
        
        COLUMNS = COLUMNS_WORK;
        setTablePrefix("ispwrkm_work");
        String insertSQLIspWork = createInsertBaseSQL();
        InsertFileWriter wrkWorkWriter = new InsertFileWriter();
        wrkWorkWriter.setTableName("ispwrkm_work");
        
        // The travel-expense tables use the same setup, and each base string is held in its own
        // local until its render loop uses it.
        COLUMNS = COLUMNS_EXPENSE;
        setTablePrefix("isptrvt_expense");
        String insertSQLIspExpense = createInsertBaseSQL();
        InsertFileWriter trvExpWriter = new InsertFileWriter();
        trvExpWriter.setTableName("isptrvt_expense");
        
        COLUMNS = COLUMNS_ROUTE;
        setTablePrefix("isptrvt_route");
        String insertSQLIspRoute = createInsertBaseSQL();
        InsertFileWriter trvRouteWriter = new InsertFileWriter();
        trvRouteWriter.setTableName("isptrvt_route");


        // Row and column indexes are 1-based: i runs from 1 up to size inclusive. A result with 3
        // rows yields records for i = 1, 2 and 3. An empty result writes no records, but the
        // writer is still closed below.
        for (int i=1; i < rowsTime.size()+1; i++) {
            // A fresh buffer for each row holds the base INSERT text followed by that row's
            // values.
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append(insertSQLTime);
            // getString(n) reads the n-th column of row i, with n following the SELECT list, so
            // position 1 here is work_time_kind. Values are separated by ", ", and nothing is
            // inserted between the base text and the first value.
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(1))).append(", ").toString());
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(2))).append(", ").toString());
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(3))).append(", ").toString());
            // sort_key is the only column of this table passed through TrimNullForNum instead of
            // TrimNull.
            timeBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsTime.getColumns(i).getString(4))).append(", ").toString());
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(5))).append(", ").toString());
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(6))).append(", ").toString());
            // The last value is followed by " );" and a newline instead of a comma, closing the
            // statement so that each record is one line.
            timeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsTime.getColumns(i).getString(7))).append(" );\n").toString());
            // addRecord receives the complete statement text for one row.
            wrkTimeWriter.addRecord(timeBuffer.toString());
        }
        // Closed once after all of its rows and before the next table is rendered. Every later
        // writer is closed the same way, right after its own loop.
        wrkTimeWriter.close();
        
        

        // Attendance rows produce nine values each, at the positions of COLUMNS_ISPWRKT_ATTEND.
        for (int i=1; i < rowsattend.size()+1; i++) {
            StringBuffer attendBuffer = new StringBuffer();
            attendBuffer.append(insertSQLIspAttend);
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(1))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(2))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(3))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(4))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(5))).append(", ").toString());
            // wk_time, position 6, is the one value in this loop rendered with TrimNullForNum.
            attendBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsattend.getColumns(i).getString(6))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(7))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(8))).append(", ").toString());
            attendBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsattend.getColumns(i).getString(9))).append(" );\n").toString());
            wrkAttendWriter.addRecord(attendBuffer.toString());
        }
        wrkAttendWriter.close();
        
        // Attend-day rows produce ten values, so a table with 2 rows adds two records of ten
        // values each.
        for (int i=1; i < rowsday.size()+1; i++) {
            StringBuffer attendDayBuffer = new StringBuffer();
            attendDayBuffer.append(insertSQLISPDay);
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(1))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(2))).append(", ").toString());
            // attend_no at position 3 goes through TrimNullForNum.
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsday.getColumns(i).getString(3))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(4))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(5))).append(", ").toString());
            // total_time at position 6 also goes through TrimNullForNum; the remaining eight
            // values use TrimNull.
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsday.getColumns(i).getString(6))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(7))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(8))).append(", ").toString());
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(9))).append(", ").toString());
            // Position 10, record_user_cd, closes the statement.
            attendDayBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsday.getColumns(i).getString(10))).append(" );\n").toString());
            wrkAttendDayWriter.addRecord(attendDayBuffer.toString());
        }
        wrkAttendDayWriter.close();

        // Business1 rows produce six values. From this table on, the closing text is ");" with no
        // space before the parenthesis, unlike the first three tables.
        for (int i=1; i < rowsBusiness1.size()+1; i++) {
            StringBuffer business1Buffer = new StringBuffer();
            business1Buffer.append(insertSQLIspBusiness1);
            business1Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness1.getColumns(i).getString(1))).append(", ").toString());
            business1Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness1.getColumns(i).getString(2))).append(", ").toString());
            // sort_key at position 3 is rendered with TrimNullForNum.
            business1Buffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsBusiness1.getColumns(i).getString(3))).append(", ").toString());
            business1Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness1.getColumns(i).getString(4))).append(", ").toString());
            business1Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness1.getColumns(i).getString(5))).append(", ").toString());
            business1Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness1.getColumns(i).getString(6))).append(");\n").toString());
            wrkBusiness1Writer.addRecord(business1Buffer.toString());
        }
        wrkBusiness1Writer.close();

        // Same layout and closing text as business1, but reading rowsBusiness2 and writing through
        // wrkBusiness2Writer.
        for (int i=1; i < rowsBusiness2.size()+1; i++) {
            StringBuffer business2Buffer = new StringBuffer();
            business2Buffer.append(insertSQLIspBusiness2);
            business2Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness2.getColumns(i).getString(1))).append(", ").toString());
            business2Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness2.getColumns(i).getString(2))).append(", ").toString());
            business2Buffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsBusiness2.getColumns(i).getString(3))).append(", ").toString());
            business2Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness2.getColumns(i).getString(4))).append(", ").toString());
            business2Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness2.getColumns(i).getString(5))).append(", ").toString());
            business2Buffer.append(new StringBuffer(StringUtil.TrimNull(rowsBusiness2.getColumns(i).getString(6))).append(");\n").toString());
            wrkBusiness2Writer.addRecord(business2Buffer.toString());
        }
        wrkBusiness2Writer.close();

        // Work rows produce seven values, with work_type third.
        for (int i=1; i < rowsWork.size()+1; i++) {
            StringBuffer workBuffer = new StringBuffer();
            workBuffer.append(insertSQLIspWork);
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(1))).append(", ").toString());
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(2))).append(", ").toString());
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(3))).append(", ").toString());
            // sort_key is at position 4 here because work_type occupies position 3.
            workBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsWork.getColumns(i).getString(4))).append(", ").toString());
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(5))).append(", ").toString());
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(6))).append(", ").toString());
            workBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsWork.getColumns(i).getString(7))).append(");\n").toString());
            wrkWorkWriter.addRecord(workBuffer.toString());
        }
        wrkWorkWriter.close();
        
        // Expense rows produce ten values each; with 2 rows the loop runs for i = 1 and 2.
        for (int i=1; i < rowsExpense.size()+1; i++) {
            StringBuffer trvExp = new StringBuffer();
            trvExp.append(insertSQLIspExpense);
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(1))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(2))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(3))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(4))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(5))).append(", ").toString());
            // stay_expense and daily_allowance, positions 6 and 7, are the only values in this
            // loop rendered with TrimNullForNum.
            trvExp.append(new StringBuffer(StringUtil.TrimNullForNum(rowsExpense.getColumns(i).getString(6))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNullForNum(rowsExpense.getColumns(i).getString(7))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(8))).append(", ").toString());
            // Position 9 is record_user_cd and position 10 is record_date, following this table's
            // SELECT order.
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(9))).append(", ").toString());
            trvExp.append(new StringBuffer(StringUtil.TrimNull(rowsExpense.getColumns(i).getString(10))).append(");\n").toString());
            trvExpWriter.addRecord(trvExp.toString());
        }
        trvExpWriter.close();
        
        // Route rows produce nine values each, at the positions of COLUMNS_ROUTE.
        for (int i=1; i < rowsRoute.size()+1; i++) {
            StringBuffer routeBuffer = new StringBuffer();
            routeBuffer.append(insertSQLIspRoute);
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(1))).append(", ").toString());
            // route_number at position 2 goes through TrimNullForNum.
            routeBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsRoute.getColumns(i).getString(2))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(3))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(4))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(5))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(6))).append(", ").toString());
            // route_expense at position 7 is the second TrimNullForNum value in a route record.
            routeBuffer.append(new StringBuffer(StringUtil.TrimNullForNum(rowsRoute.getColumns(i).getString(7))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(8))).append(", ").toString());
            routeBuffer.append(new StringBuffer(StringUtil.TrimNull(rowsRoute.getColumns(i).getString(9))).append(");\n").toString());
            trvRouteWriter.addRecord(routeBuffer.toString());
        }
        // The last writer is closed. After this, COLUMNS still holds COLUMNS_ROUTE.
        trvRouteWriter.close();
        
    }
    

    /**
     * テーブルのカラム情報を取得する.
     * @return テーブルのカラム情報
     */
    public ColumnInfo[] getColumnInfos() {
        // Returns the array held in COLUMNS: null before createSQLFile runs, COLUMNS_ROUTE after
        // it completes, and the current table's array if read while the setup steps run.
        return COLUMNS;
    }
}
