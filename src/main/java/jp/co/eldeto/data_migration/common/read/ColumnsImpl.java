/*
 * One row's column values with 1-based access; a null list is an empty row, and a column that is
 * not there reads as null.
 */
package jp.co.eldeto.data_migration.common.read;

import java.util.ArrayList;
import java.util.List;

/**
 * 列情報の制御を行う。
 */
public class ColumnsImpl implements Columns {

    /** 列情報。 */
    private List columns = null;

    /**
     * 列情報を構築する。
     * @param listColumns カラム値リスト。
     */
    public ColumnsImpl(List listColumns){
        this.columns = listColumns == null? new ArrayList(): listColumns;
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Columns#getObject(int)
     */
    public Object getObject(int index){
        if(index >= 1 && this.columns.size() >= index)
            return this.columns.get(index - 1);
        else
            return null;
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Columns#getString(int)
     */
    public String getString(int index){
        Object result = this.getObject(index);
        return result == null ? null: result.toString();
    }

    /* (non-Javadoc)
     * @see jp.co.eldeto.data_migration.common.read.Columns#size()
     */
    public int size() {
        return this.columns.size();
    }
}
