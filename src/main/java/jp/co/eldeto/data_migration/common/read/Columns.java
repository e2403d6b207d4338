package jp.co.eldeto.data_migration.common.read;

/**
 * Columns情報を扱う時に、Column毎のObject値を返却する。
 */
public interface Columns {

    /**
     * カラム番号に対するObjectを取得する。
     * @param index カラム番号(1〜）。
     * @return カラム値。
     */
    Object getObject(int index);
    
    /**
     * カラム番号に対する文字列を取得する。
     * @param index カラム番号（１〜）。
     * @return 文字列。該当カラムが存在しない場合、nullを返却する。
     */
    String getString(int index);

    /**
     * Columns数を取得する。
     * @return Columns数。
     */
    int size();
}
