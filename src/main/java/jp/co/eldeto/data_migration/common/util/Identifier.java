/*
 * Builds IDs from the current millisecond timestamp written in base 36, followed by a
 * two-character base-36 counter; make is synchronized, so the shared formatter and seq are used by
 * one thread at a time.
 */
package jp.co.eldeto.data_migration.common.util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 一意のIDを生成するクラス
 *
 */
public final class Identifier {

	/** 最大値. */
	private static final int max = Integer.parseInt("zz", 36);

	/** 先頭値. */
	private static volatile int seq = new Random().nextInt(max);

	/**
	 * 常にnullを返します.
	 *
	 * @return null
	 * @throws IOException IO例外
	 */
	public String get() throws IOException {
		return null;
	}
	private static SimpleDateFormat datePattern = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	/**
	 * IDを生成します.
	 *
	 * @return ID文字列
	 */
	public static synchronized String make() {
		String date = datePattern.format(new Date());

		String date_format = Long.toString(Long.parseLong(date),36);
 		return date_format.concat(sequencer());
	}

	/**
	 * 連番を取得します.
	 *
	 * @return 取得文字列
	 */
	private static String sequencer() {
		if (seq > max) {
			seq = 0;
		}

		// seq runs from 0 to 1295 ("zz") and is reset once it passes that; values below 36 get a
		// leading zero (e.g. 5 gives "05"), so the suffix is always two characters.
		if (seq < 36) {
			return "0".concat(Integer.toString(seq++, 36));
		} else {
			return Integer.toString(seq++, 36);
		}

	}
}
