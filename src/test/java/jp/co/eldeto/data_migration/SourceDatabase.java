package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.table.TableGenerator;

/**
 * Test support: the source database that .ci/run starts, reached through the example
 * jdbc.properties, emptied and given the stubs/ schema before each test; and a run of
 * ISPMigrationMain whose output files are read back.
 */
public class SourceDatabase {

	public static final String PROPERTIES = "jdbc.properties";

	public static Connection connect() throws IOException, SQLException {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(PROPERTIES)) {
			p.load(in);
		}
		return DriverManager.getConnection(p.getProperty("sConnStr"), p.getProperty("UseName"),
				p.getProperty("PassWord"));
	}

	public static void reset(String... statements) throws IOException, SQLException {
		try (Connection connection = connect(); Statement statement = connection.createStatement()) {
			statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public;");
			statement.execute(Files.readString(Path.of("stubs", "source_schema.sql")));
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/** Runs ISPMigrationMain into a fresh folder under target/ and returns that folder. */
	public static File migrate(String folder) {
		String output = "target/out/" + folder;
		// A new process starts with an empty group-code cache; so does each run here.
		ISPMigrationMain cache = new ISPMigrationMain();
		cache.setGroupingCDArray(new ArrayList());
		cache.setGroupCDArray(new ArrayList());
		cache.setParentArray(new ArrayList());
		ISPMigrationMain.main(new String[] {"-propertyPath", PROPERTIES, "-output", output});
		return new File(output);
	}

	/** Runs one generator as ISPMigrationMain does, with the example locale.properties values. */
	public static void generate(TableGenerator generator, String folder) throws IOException, SQLException {
		File output = new File("target/out/" + folder);
		output.mkdirs();
		for (File file : output.listFiles()) {
			file.delete();
		}
		ISPMigrationMain.outFilePath = output.getPath() + File.separator;
		ISPMigrationMain.ENCODE = "UTF-8";
		ISPMigrationMain.LOCALE = "ja";
		generator.setTablePrefix(folder);
		try (Connection connection = connect()) {
			generator.createSQLFile(null, connection);
		}
	}

	/**
	 * Runs the generator once for each table, on the given rows with that table dropped (or, for
	 * "t DROP COLUMN c", altered); each run must fail with an IOException.
	 */
	public static void assertEachFails(TableGenerator generator, String[] rows, String... tables) throws Exception {
		for (String table : tables) {
			String[] sql = Arrays.copyOf(rows, rows.length + 1);
			sql[rows.length] = (table.contains(" ") ? "ALTER TABLE " : "DROP TABLE ") + table;
			reset(sql);
			assertThrows(IOException.class, () -> generate(generator, "missing"), table);
		}
	}

	/** The messages that the migration log receives while run runs, one per line. */
	public static String logOf(Runnable run) {
		StringBuffer log = new StringBuffer();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage()).append('\n');
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = initialContext.getLogger();
		logger.addHandler(handler);
		try {
			run.run();
		} finally {
			logger.removeHandler(handler);
		}
		return log.toString();
	}

	/** The text of one output file, or null when it was not written. */
	public static String read(File folder, String fileName) throws IOException {
		File file = new File(folder, fileName);
		return file.exists() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : null;
	}
}
