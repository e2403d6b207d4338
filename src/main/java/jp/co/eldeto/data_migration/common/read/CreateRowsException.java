/*
 * Checked exception for failures while building Rows; its three constructors pass a message, a
 * cause, or both to Exception.
 */
package jp.co.eldeto.data_migration.common.read;

/**
 * Rows作成時の汎用例外。
 */
public class CreateRowsException extends Exception {

	/**
	 * シリアルID。
	 */
	private static final long serialVersionUID = 1L;

	public CreateRowsException(String msg) {
		super(msg);
	}

	public CreateRowsException(Throwable cause) {
		super(cause);
	}

	public CreateRowsException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
