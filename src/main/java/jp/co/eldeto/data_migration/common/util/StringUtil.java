/*
 * Converts values into SQL literal text for a target database named by the outDB key of
 * escape.properties, replacing configured special strings and line breaks; it also supplies
 * numeric defaults and random hex IDs. TrimNull reads the properties file on every call, hands
 * that database's comma-separated input and output lists to getEscapeString, then quotes the
 * result. The shared Random instance feeds getUniqueId.
 */
package jp.co.eldeto.data_migration.common.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.Random;

/**
 *	文字列処理ユーティリティクラスです。
 *
 */
public class StringUtil {


	/**
	 * ランダムインスタンス
	 */
	private static Random random = new Random();

	/**
	 * フィールド等を持たないプライベートコンストラクタ
	 */
	private StringUtil() {
		// Do nothing.
	}

	/**
	 * nullを"null"に変換する。それ以外はシングルクォーテーションで囲む。
	 * 特殊文字変換を行う。(改行コード追加)
	 *
	 * @param InputString 入力文字列
	 * @return String
	 */
	public static String TrimNull(String InputString) {

		// Null is returned as the bare text null, without quotes, unlike every other value.
		if (InputString == null) {
			InputString = "null";
		} else {
			Properties propertiesModule = new Properties();
			FileInputStream fileInput = null;

			try {
				// The file is opened relative to the working directory on each call; if loading
				// fails the error is only printed, the properties stay empty, outDB is null and
				// the value is quoted below with only its single quotes doubled.
				fileInput = new FileInputStream("escape.properties");

				propertiesModule.load(fileInput);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileInput != null) {
						fileInput.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


			//出力対象DB名を取得する
			String dbName = propertiesModule.getProperty("outDB");
			// Stays null when no database branch matches or when getEscapeString finds lists of
			// unequal length.
			String realInputString = null;

			//出力対象DBがoracleの場合
			if ("oracle".equals(dbName)) {

				//入力側特殊記号を取得
				String oracleInput = propertiesModule.getProperty("oracle_input");
				//出力側特殊記号を取得
				String oracleOutput = propertiesModule.getProperty("oracle_out");

				//入力側特殊記号、出力側特殊記号からoracleの文字列に変換する
				realInputString = getEscapeString(InputString, oracleInput, oracleOutput);

				// Carriage returns are dropped before newlines are replaced, so a CRLF pair yields
				// one break; with letters untouched, "a\nb" becomes 'a'||chr(10)||'b' once quoted
				// below.
				if (realInputString != null) {
					//キャリッジリターン文字を除去する
					realInputString = realInputString.replaceAll("\r", "");

					//oracleはリターン文字を改行コードに変換する
					realInputString = realInputString.replaceAll("\n", "'||chr(10)||'");
				}

			} else if	("sqlserver".equals(dbName))	{

				//入力側特殊記号を取得
				String sqlInput = propertiesModule.getProperty("sqlserver_input");
				//出力側特殊記号を取得
				String sqlOutput = propertiesModule.getProperty("sqlserver_out");

				//入力側特殊記号、出力側特殊記号からsqlserverの文字列に変換する
				realInputString = getEscapeString(InputString, sqlInput, sqlOutput);
				// SQL Server joins strings with + and char(10) instead of || and chr(10).
				if (realInputString != null) {
					//キャリッジリターン文字を除去する
					realInputString = realInputString.replaceAll("\r", "");
					//sqlserverはリターン文字を改行コードに変換する
					realInputString = realInputString.replaceAll("\n", "'+char(10)+'");
				}


			} else if ("DB2".equals(dbName))
			{

				//入力側特殊記号を取得
				String db2Input = propertiesModule.getProperty("DB2_input");
				//出力側特殊記号を取得
				String db2Output = propertiesModule.getProperty("DB2_out");

				//入力側特殊記号、出力側特殊記号からDB2の文字列に変換する
				realInputString = getEscapeString(InputString, db2Input, db2Output);
				if (realInputString != null) {
					//キャリッジリターン文字を除去する
					realInputString = realInputString.replaceAll("\r", "");
					//DB2はリターン文字を改行コードに変換する
					realInputString = realInputString.replaceAll("\n", "'||chr(10)||'");
				}

			} else if ("postgres".equals(dbName))
			{

				//入力側特殊記号を取得
				String postgresInput = propertiesModule.getProperty("postgres_input");
				//出力側特殊記号を取得
				String postgresOutput = propertiesModule.getProperty("postgres_out");

				//入力側特殊記号、出力側特殊記号からpostgresの文字列に変換する
				realInputString = getEscapeString(InputString, postgresInput, postgresOutput);
				if (realInputString != null) {
					//キャリッジリターン文字を除去する
					realInputString = realInputString.replaceAll("\r", "");
					//postgresはリターン文字を改行コードに変換する
					realInputString = realInputString.replaceAll("\n", "'||chr(10)||'");
				}

			}else {
				System.out.println("特殊文字の変わる処理が失敗しました！");
			}

			// A failed conversion still returns a quoted value, of the original text with only its
			// single quotes doubled.
			if (realInputString == null) {
				System.out.println("特殊文字の変わる処理が失敗しました！");
				InputString = new StringBuffer("'").append(InputString.replaceAll("'", "''")).append("'").toString();
			} else {
				InputString = new StringBuffer("'").append(realInputString).append("'").toString();
			}


		}
		return InputString;
	}


	/**
	 * null文字列または数値でない文字列なら０をセット
	 *
	 * @param num 入力文字列
	 * @return String
	 */
	public static String TrimNumber(String num) {
		String result = null;
		if (num == null)
			result = "0";
		else {
			try {
				// Only text that parses as an int passes unchanged; "1.5", " 7" or "3000000000"
				// all give "0".
				Integer.parseInt(num);
				result = num;
			}catch(NumberFormatException e){
				result = "0";
			}
		}

		return result;
	}


	/**
	 *
	 * 特殊文字を文字列を変換する。
	 * @param originalInputString 変換対象文字列
	 * @param inputString 入力ＤＢ文字列
	 * @param outString  出力ＤＢ文字列
	 * @return 変換後の文字列。入力側と出力側の個数が一致しない場合はnull
	 */
	public static String getEscapeString(String originalInputString, String inputString, String outString) {

		String originalString =  originalInputString;

		// Both lists must be non-null, since split on null throws NullPointerException.
		String[] splitInputChar = inputString.split(",");
		String[] splitoutputChar = outString.split(",");


		//入力側、出力側の併記の文字列個数を比較してください。
		if (splitInputChar.length !=  splitoutputChar.length) {
			return null;
		}

		//入力文字列は文字列変換用の文字列化なも判断＆文字列変更
		for (int i = 0; i < splitInputChar.length; i++) {
			// 入力文字列の中に、asciiコードの文字列を含け、それとoutString位置の文字列と置換する
			if (originalString.indexOf(splitInputChar[i]) != -1) {
				// replaceAll reads each input entry as a regular expression and each output entry
				// as a replacement pattern, and entries apply in list order, so a later entry also
				// sees text produced by an earlier one.
				originalString = originalString.replaceAll(splitInputChar[i], splitoutputChar[i]);
			}
		}

		return originalString;

	}
	
	/**
	 *	業務拡張ID等を一意となるように生成します。
	 * @return String 生成されたユニークID
	 */
	public static String getUniqueId(){
		byte[] src = new byte[16];
		MessageDigest md = null; //MD5 hash calculator
		byte[] b = null;
		String rs = "";
		
		random.nextBytes(src); //Generate next random number
		try {
			md = MessageDigest.getInstance("MD5");
			b = md.digest(src); //Calculate MD5 hash
		}
		catch (NoSuchAlgorithmException e) {}

		//Because the byte[] b might contain negative numbers,
		//each byte is masked to an unsigned value and
		//written as two hexadecimal digits to form final rs
		StringBuffer dec = new StringBuffer("");
		for (int i = 0; i < b.length; i++){
			// Masking makes the byte unsigned, e.g. -1 becomes 255 and prints ff, while 10 prints
			// 0a thanks to the padding zero.
			int ub = b[i] & 0xff;
			if (ub < 16) dec.append("0");
			dec.append(Integer.toString(ub, 16));
		}
		rs = dec.toString();
		// The 16-byte digest gives 32 hex digits; only the first 20 are kept.
		rs = rs.substring(0, 20);

		return rs;
	}
	
	/**
	 *	nullの場合"0"を返し、それ以外はそのまま返します。
	 *
	 * @param InputString 入力文字列
	 * @return String
	 */
	public static String TrimNullForNum(String InputString) {

		// Unlike TrimNumber, a non-null value is returned without checking that it is numeric.
		if (InputString == null) {
			InputString = "0";
		}
		return InputString;
	}
}
