/*
 * Wraps a list of Columns with 1-based row access; getObject and getString both go through
 * getColumns, which maps row n to list index n-1 and answers an out-of-range row with a fresh
 * ColumnsImpl built from null instead of throwing.
 */
package jp.co.eldeto.data_migration.common.read;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情報の制御を行う。
 */
public class RowsImpl implements Rows {

    /** 行情報。 */
    private List rows = null;

    /**
     * 行情報を構築する。
     * @param listRows Columns情報リスト。
     */
    public RowsImpl(List listRows){
        // A null list becomes an empty one, so size() is 0 and every row is out of range.
        this.rows = listRows == null? new ArrayList(): listRows;
    }
    
    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Rows#getObject(int, int)
     */
    public Object getObject(int row, int column){
        return this.getColumns(row).getObject(column);
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Rows#getString(int, int)
     */
    public String getString(int row, int column){
        Object result = this.getObject(row, column);
        return result == null ? null: result.toString();
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Rows#getColumns(int)
     */
    public Columns getColumns(int row) {
        // Row 1 reads index 0; with 3 rows, row 0 or row 4 takes the else branch.
        if(row >= 1 && this.rows.size() >= row)
            return (Columns)this.rows.get(row - 1);
        else
            return new ColumnsImpl(null);
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Rows#size()
     */
    public int size() {
        return this.rows.size();
    }
}
