/*
 * Database helpers for binding values.
 */
package jp.co.eldeto.data_migration.common.util;

/**
 * DBユーティリティクラスです。
 */
public class DbUtil {

	/**
	 * 文字列を指定長まで空白で埋める。
	 *
	 * @param value 入力文字列
	 * @param length 長さ
	 * @return String
	 */
	public static String getPaddingString(String value, int length) {
		StringBuffer padding = new StringBuffer(value);
		while (padding.length() < length) {
			padding.append(" ");
		}
		return padding.toString();
	}
}
