/*
 * Command-line entry point for the migration. It reads -propertyPath and -output, creates or
 * empties the output folder, and loads ENCODE and LOCALE from locale.properties. It then opens one
 * database connection, creates each generator listed in CURRENT_GENERATORS by reflection, and lets
 * each one write its SQL over that shared connection. The public static fields ENCODE, LOCALE,
 * outFilePath and recordNumToSplit are read by InsertFileWriter and BMCommon, so main must set them
 * before any generator runs. The three private static lists form a group-code cache that
 * BMCommon.getGroupCD reads and replaces through the instance getters and setters.
 */
package jp.co.eldeto.data_migration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.database.ConnectionProvider;
import jp.co.eldeto.data_migration.common.table.TableGenerator;
import jp.co.eldeto.data_migration.common.table.TableGeneratorInfo;

public class ISPMigrationMain {

	public static final String localePropertyPath = "locale.properties";
	public static final String escapePropertyPath = "escape.properties";

	/**
	 * main fills these from locale.properties. InsertFileWriter uses ENCODE as the charset for its
	 * output files, and BMCommon binds LOCALE as locale_id when it looks up user names.
	 */
	public static String ENCODE = new String();
	public static String LOCALE = new String();

	/**
	 * The three lists run in parallel: index i in each one describes the same cached group.
	 * getGroupCD keeps them aligned by appending to all three together.
	 */
	private static ArrayList groupingId = new ArrayList();
	private static ArrayList groupID = new ArrayList();
	private static ArrayList parent = new ArrayList();

	public static String JDBCPropertyPath = new String();
	public static String outFilePath = new String();

	/**
	 * Number of records written to one file before InsertFileWriter starts the next page file.
	 * getFilePath compares against the same limit.
	 */
	public static int recordNumToSplit = 10000;

	/**
	 * Each entry pairs a table prefix with the name of a class that is loaded by reflection and
	 * cast to TableGenerator. Adding a table means adding an entry whose class has a public
	 * no-argument constructor.
	 */
	private static final TableGeneratorInfo[] CURRENT_GENERATORS =
	{new TableGeneratorInfo("ispt_bulletin_info",
	"jp.co.eldeto.data_migration.generator.isp61.BulletinGenerator"),
			new TableGeneratorInfo("ispt_conference_info",
			"jp.co.eldeto.data_migration.generator.isp61.ConferenceGenerator"),
			new TableGeneratorInfo("ispt_personal_address",
			"jp.co.eldeto.data_migration.generator.address.AddressGenerator"),
			new TableGeneratorInfo("ispm_facility",
			"jp.co.eldeto.data_migration.generator.facility.FacilityMasterGenerator"),
			new TableGeneratorInfo("ispm_facility_group",
			"jp.co.eldeto.data_migration.generator.facility.FacilityGroupMasterAndInclusionGenerator"),
			new TableGeneratorInfo("ispm_personal_access",
			"jp.co.eldeto.data_migration.generator.schedule.ScheduleAuthority"),
			new TableGeneratorInfo("ispt_reserve",
			"jp.co.eldeto.data_migration.generator.schedule.ScheduleReserve"),
			new TableGeneratorInfo("ispm_conference_access",
			"jp.co.eldeto.data_migration.generator.bulletin.BulletinMasterGenerator"),
			new TableGeneratorInfo("ispt_conference_info",
			"jp.co.eldeto.data_migration.generator.bulletin.BulletinInfoGenerator"),
			new TableGeneratorInfo("ispm_document_access",
			"jp.co.eldeto.data_migration.generator.document.DocumentMasterGenerator"),
			new TableGeneratorInfo("ispt_document",
			"jp.co.eldeto.data_migration.generator.document.DocumentInfoGenerator"),
			new TableGeneratorInfo("ispwrkm_time",
			"jp.co.eldeto.data_migration.generator.business.BusinessInfoGenerator"),
			new TableGeneratorInfo("sfam_dly_customer",
			"jp.co.eldeto.data_migration.generator.daily.DailyCustomerGenerator"),
			new TableGeneratorInfo("sfat_dly_daily",
			"jp.co.eldeto.data_migration.generator.daily.DailyReportGenerator")};

	public static void main(String[] args) {

		// 引数の解析と指定パスのチェック
		for (int i = 0; i < args.length; i++) {
			// The -help check returns right away and prints only the usage text. An option that
			// came earlier in args is parsed but never used.
			if (args[i].equals("-help")) {
				System.out.print(" Usage:  BigMigration Executer have 2 parameters\n");
				System.out.print(" where options include:\n");
				System.out.print(" parameter1: -JdbcProperityPath  *(must be input)The path of JDBC properity file.\n");
				System.out.print(" parameter2: -output  *(must be input)The path of output file.\n");
				return;
			} else if (args[i].equals("-propertyPath")) {
				// Each of -propertyPath and -output reads its value from args[i + 1], so the value
				// must follow the option directly. A missing value, or one that fails checkPath,
				// ends main before any output is made.
				if (i + 1 == args.length || !checkPath(args[i + 1])) {
					initialContext.getLogger().warning("The parameter1 is wrong!\n");
					return;
				}
				JDBCPropertyPath = args[i + 1];
			}
			if (args[i].equals("-output")) {
				if (i + 1 == args.length || !checkPath(args[i + 1])) {
					initialContext.getLogger().warning("The parameter2 is wrong!\n");
					return;
				}

				outFilePath = args[i + 1];
			}
		}

		if (JDBCPropertyPath.length() == 0 || outFilePath.length() == 0) {
			initialContext.getLogger().warning("Have parameter  not input! ");
			return;
		}

		// 指定パスがない場合には自動生成
		String filePathForCheck = outFilePath;
		String remainPath = "";
		int length = 0;
		String sep = File.separator;

		if (filePathForCheck != null) {
			try {
				// Each parent folder is created in turn. With "/" as separator, "out/sql/data"
				// first gives length 4 and creates "out/", then length 8 and creates "out/sql/".
				// The loop stops at "data", which has no separator left.
				while (filePathForCheck.indexOf(sep) != -1)
				{
					length = length + filePathForCheck.indexOf(sep) + 1;
					filePathForCheck = filePathForCheck.substring(
							filePathForCheck.indexOf(sep) + 1, filePathForCheck.length());
					remainPath = outFilePath.substring(0, length);

					// remainPath＋sepまでのパス作成
					File remainPathFile = new File(remainPath);
					if (!remainPathFile.exists()) {
						remainPathFile.mkdir();
					}
				}

				// 入力されたパス最後に区切り文字なければ、区切り文字を補う
				if (!outFilePath.substring(outFilePath.length() - 1,
						outFilePath.length()).equals(sep)) {
					// Other classes append file names straight onto outFilePath, so it must end
					// with a separator. For example, "out/sql/data" becomes "out/sql/data/".
					outFilePath = outFilePath + sep;
				}

				// 最終的なパスの作成またはクリア
				File lastPathFile = new File(outFilePath);

				// パス以下のファイルを削除
				if (!lastPathFile.exists()) {
					lastPathFile.mkdir();
				} else {
					// Files from an earlier run are deleted because the SQL writers open their
					// files in append mode. Without this, old and new INSERTs would mix. A
					// subfolder that still has contents is not removed, because File.delete fails
					// on it.
					File[] files = lastPathFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Create folder Failed!");
			}// try:end
		}

		// プロパティ処理開始 (locale)
		// プロパティ読み込みオブジェクト
		Properties localeModule = new Properties();

		try {
			// The file is resolved against the working directory. If it is missing, ENCODE and
			// LOCALE keep their empty-string starting values. If a key is absent, getProperty sets
			// that field to null.
			FileInputStream localeInput = new FileInputStream(localePropertyPath);
			localeModule.load(localeInput);
			localeInput.close();

			// ENCODE
			ENCODE = localeModule.getProperty("ENCODE");
			LOCALE = localeModule.getProperty("LOCALE");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("localeProperity File Not Found Exception!");
		} catch (IOException e1) {
			e1.printStackTrace();
			initialContext.getLogger().warning("localeProperity File IO Exception!");
		}

		/* コネクション取得 */
		ConnectionProvider connectionProvider = new ConnectionProvider();
		Connection connection = null;

		try {
			// If the connection fails, the exception is logged and main ends before any generator
			// runs.
			connection = connectionProvider.Connection();
		} catch (IOException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("IO Exception!");
			return;
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("SQL Exception!");
			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("Class Not Found Exception!");
			return;
		}

		// 最新版のSQL
		for (int i = 0; i < CURRENT_GENERATORS.length; i++) {
			TableGenerator generator = null;
			// If reflection fails, generator stays null. createCurrentSQL then throws at
			// setTablePrefix, the catch below prints it, and the loop goes on to the next
			// generator.
			try {
				generator = (TableGenerator) Class.forName(
						CURRENT_GENERATORS[i].getClassName()).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Instantiation get Exception!");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Illegal Access Exception!");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Not Found Class, Error!");
			}
			try {
				createCurrentSQL(CURRENT_GENERATORS[i].getTable(), generator, connection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			if (connection != null) {
				// The connection is closed only after every generator has run, because all of them
				// share it.
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("connection close Error!");
		}

	}

	/**
	 * <p>
	 * ISP6 イントラポータル61の生成
	 * </p>
	 *
	 * @param tablePrefix
	 * @param gen
	 */
	private static void createCurrentSQL(String tablePrefix, TableGenerator gen, Connection connection) {

		BufferedWriter outBuffer = null;

		// The prefix must be set before createSQLFile, since the generator reads it during file
		// creation. The writer passed on is the local null.
		gen.setTablePrefix(tablePrefix);
		try {
			gen.createSQLFile(outBuffer, connection);
			// The success line is logged only after a normal return. An IOException is logged as
			// a failure; any other exception propagates to main.
			initialContext.getLogger().info(
					new StringBuffer(String.valueOf(tablePrefix)).append(" ,Create Success!").toString());
		} catch (IOException e) {
			e.printStackTrace();
			initialContext.getLogger().warning(
					new StringBuffer(String.valueOf(tablePrefix)).append(" ,Create Failed! ").append(e).toString());
		}

	}

	// Getter、Setterメソッド
	public ArrayList getGroupingCDArray() {
		return groupingId;
	}

	/**
	 * The getters and setters are instance methods over static fields. Every instance therefore
	 * sees, and replaces, the same shared lists.
	 */
	public void setGroupingCDArray(ArrayList IspGroupingCDArray) {
		ISPMigrationMain.groupingId = IspGroupingCDArray;
	}

	public ArrayList getGroupCDArray() {
		return groupID;
	}

	public void setGroupCDArray(ArrayList IspGroupCDArray) {
		ISPMigrationMain.groupID = IspGroupCDArray;
	}

	public ArrayList getParentArray() {
		return parent;
	}

	public void setParentArray(ArrayList IspParentArray) {
		ISPMigrationMain.parent = IspParentArray;
	}

	/**
	 * <p>
	 * ユーザ指定パスのチェック（カレント対応ファイル）
	 * </p>
	 *
	 * @param originPath
	 * @return returnCheck
	 */
	public static boolean checkPath(String originPath) {

		boolean returnCheck = false;

		if (originPath != "" && originPath.length() != 0
				&& originPath.indexOf("*") == -1
				&& originPath.indexOf("?") == -1
				&& originPath.indexOf("|") == -1
				&& originPath.indexOf("<") == -1
				&& originPath.indexOf(">") == -1) {
			returnCheck = true;
		}

		return returnCheck;
	}

	/**
	 * <p>
	 * ファイルパス設定
	 * </p>
	 *
	 * @param i
	 *            レコード数
	 * @param tableName
	 * @return filePath
	 */
	public static String getFilePath(int i, String tableName) {

		// A count up to and including recordNumToSplit gives outFilePath plus tableName; with the
		// default, 10000 gives "out/sql/" + tableName. A larger count computes a remainder and
		// returns null.
		if (i <= recordNumToSplit) {
			return new StringBuffer(String.valueOf(outFilePath)).append(tableName).toString();
		} else if (i > recordNumToSplit) {
			int splitRemainder = i % recordNumToSplit;
		}

		return null;
	}

}
