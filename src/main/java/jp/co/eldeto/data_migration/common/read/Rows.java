package jp.co.eldeto.data_migration.common.read;

/**
 * 行の制御を行う。<br>
 * 
 * <pre>
 * 用語：
 *   カラム：列のこと。具体的には｢カラム名｣や｢列名｣のことを指す。
 *   カラム毎の値はObjectクラスで取得できる。
 *   
 *   Columns：１行分の情報を扱うオブジェクトのこと。つまり、１行分のカラム情報を格納。
 *   
 *   Rows：全Columns情報を所持を指す。
 *   
 * 実装事項：
 *   行番号、列数は０ではなく、１から始まる。
 * 
 * </pre>
 */
public interface Rows {
    /**
     * 指定行・列の値を取得する。
     * @param column トランスレーター上のDB列番号（１〜始まり）。
     * @return カラム値(Object)。
     */
    Object getObject(int row, int column);

    /**
     * 指定行・列の値を文字列で取得する。
     * @param column トランスレーター上のDB列番号（１〜始まり）。
     * @return カラム値(文字列)。
     */
    String getString(int row, int column);

    /**
     * 指定or指定範囲のColumns内の情報を取得する。<br>
     * 
     * @param row 行番号（1〜始まり）。
     * @return Columnsデータ。
     */
    Columns getColumns(int row);

    /**
     * rowsのサイズ(行数)を取得する。
     * @return row数。
     */
    int size();
}
