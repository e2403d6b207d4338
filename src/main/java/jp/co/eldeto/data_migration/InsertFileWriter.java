/*
 * Appends SQL record strings to "<outFilePath><tableName>.sql" and rolls over to
 * "<tableName>1.sql", "<tableName>2.sql" and so on after each recordNumToSplit records.
 * setTableName must be called before the first addRecord, and close after the last one, to flush
 * the final file.
 */
package jp.co.eldeto.data_migration;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * このクラスは、InsertSQLファイルを書き込みます。
 */
public class InsertFileWriter {

	String tableName;

	FileOutputStream outFile;
	BufferedWriter outBuffer;

	/** 現在のファイルに書き込んだレコード数 */
	int counter = 0;

	/** 書き込んでいるファイルのページ数 */
	int page = 0;

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void addRecord(String record) throws IOException {
		// The first file is opened lazily, in append mode, using ENCODE as the charset. A writer
		// that never receives a record creates no file.
		if (outFile == null || outBuffer == null) {
			outFile = new FileOutputStream(new StringBuffer(String.valueOf(ISPMigrationMain.outFilePath))
					.append(this.tableName).append(".sql").toString(), true);
			outBuffer = new BufferedWriter(new OutputStreamWriter(outFile, Charset.forName(ISPMigrationMain.ENCODE)));
		}

		// With the default of 10000, records 1 to 10000 go to the base file. The 10001st finds
		// counter 10000 > 9999, so page becomes 1, the old stream is flushed and closed, and
		// "<tableName>1.sql" is opened. counter is reset so the next file also takes 10000
		// records.
		if (counter > ISPMigrationMain.recordNumToSplit - 1) {
			page++;
			outBuffer.flush();
			outFile.close();
			outFile = new FileOutputStream(new StringBuffer(String.valueOf(ISPMigrationMain.outFilePath))
					.append(this.tableName).append(page).append(".sql").toString(), true);
			outBuffer = new BufferedWriter(new OutputStreamWriter(outFile, Charset.forName(ISPMigrationMain.ENCODE)));
			counter = 0;
		}
		outBuffer.write(record);
		counter++;
	}

	/**
	 * ファイルをクローズする。
	 * @throws IOException 入出力例外
	 */
	public void close() throws IOException {
		// Does nothing if no record was ever added, because both streams are still null then.
		if (outFile != null && outBuffer != null) {
			outBuffer.flush();
			outFile.close();
			outBuffer.close();
		}
	}

}
