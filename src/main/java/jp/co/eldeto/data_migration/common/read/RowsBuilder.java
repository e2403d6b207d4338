/*
 * Declares the single conversion from a raw row source object to Rows.
 */
package jp.co.eldeto.data_migration.common.read;

public interface RowsBuilder {

	/**
	 * getRowsで取得した値からRows情報を作成する。
	 * @param rows
	 * @return Rows。
	 * @exception 作成時に失敗。
	 */
	Rows create(final Object rows) throws CreateRowsException;
}
