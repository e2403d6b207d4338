/*
 * Exercises ISPMigrationMain end to end and several pieces it relies on. The tests cover a full
 * run on seeded bulletin and conference rows, the -help and wildcard-output exits,
 * InsertFileWriter's page splitting, logging of a failed generator, quote escaping with
 * escape.properties moved away, and the rotation of a full log file. Some tests change static
 * fields of ISPMigrationMain, System.out or a settings file, and restore them in finally blocks,
 * because every later test in the same JVM sees those statics and files.
 */
package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.util.StringUtil;

public class ISPMigrationMainTest {

	@Test
	public void migratesBulletinAndConferenceRowsWithEscapedValues() throws Exception {
		// The first bulletin row fills every column, with a quote and a chr(10) concatenation; the
		// second sets only its keys and title.
		SourceDatabase.reset(
				"INSERT INTO ispt_bulletin_info VALUES ('cls1','b1','t1','It''s new','line1' || chr(10) || 'line2',null,'0',"
						+ "null,null,'u1','User One','2020/01/01|00:00:00','u1','User One','2020/01/02|00:00:00',"
						+ "'1582/10/15|00:00:00','9999/12/31|00:00:00')",
				"INSERT INTO ispt_bulletin_info (bulletin_cls_cd, bulletin_info_cd, title) VALUES ('cls1','b2','Plain')",
				"INSERT INTO ispt_conference_info (conference_cls_cd, conference_info_cd, parent_cd, title) "
						+ "VALUES ('c1','i1',null,'Topic'), ('c1','i2','i1','Re: Topic')");

		File out = SourceDatabase.migrate("isp61");

		String bulletin = SourceDatabase.read(out, "ispt_bulletin_info.sql");
		// The embedded newline is written back as 'line1'||chr(10)||'line2', and the quote stays
		// doubled.
		assertEquals("INSERT INTO ispt_bulletin_info (bulletin_cls_cd, bulletin_info_cd, thread_cd, title, contents, "
				+ "contents_html, notice_cls_cd, notice_start_date, notice_end_date, insert_user_cd, insert_user_name, "
				+ "insert_date, record_user_cd, record_user_name, record_date, start_date, end_date) VALUES ("
				+ "'cls1', 'b1', 't1', 'It''s new', 'line1'||chr(10)||'line2', null, '0', null, null, 'u1', 'User One', "
				+ "'2020/01/01|00:00:00', 'u1', 'User One', '2020/01/02|00:00:00', '1582/10/15|00:00:00', "
				+ "'9999/12/31|00:00:00');", bulletin.split("\n")[0]);
		assertEquals(2, bulletin.split("\n").length);
		String conference = SourceDatabase.read(out, "ispt_conference_info.sql");
		assertEquals(2, conference.split("\n").length);
		// In the reply row, the parent code 'i1' lands in the fourth output column, after a null.
		assertTrue(conference.contains("'c1', 'i2', null, 'i1', 'Re: Topic', "), conference);
	}

	@Test
	public void helpAndAWildcardOutputStopBeforeAnyOutput() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped so the usage text can be captured; the finally block puts the
		// console back even if main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ISPMigrationMain.main(new String[] {"-help"});
		} finally {
			System.setOut(original);
		}
		assertTrue(printed.toString("UTF-8").contains("-output"));

		// An output path with a wildcard makes main stop, so no folder of that name may be
		// created.
		ISPMigrationMain.main(new String[] {"-propertyPath", SourceDatabase.PROPERTIES, "-output", "target/out/wild*"});
		assertFalse(new File("target/out/wild*").exists());
	}

	@Test
	public void writerStartsANewPageFileAfterEachLimit() throws Exception {
		File folder = Files.createTempDirectory("pages").toFile();
		String outFilePath = ISPMigrationMain.outFilePath;
		ISPMigrationMain.outFilePath = folder.getPath() + File.separator;
		ISPMigrationMain.ENCODE = "UTF-8";
		// With a limit of 2, five records give pages of 2, 2 and 1: t.sql, t1.sql and t2.sql.
		ISPMigrationMain.recordNumToSplit = 2;
		try {
			InsertFileWriter writer = new InsertFileWriter();
			writer.setTableName("t");
			for (int i = 1; i <= 5; i++) {
				writer.addRecord("r" + i + "\n");
			}
			writer.close();
		} finally {
			ISPMigrationMain.recordNumToSplit = 10000;
			ISPMigrationMain.outFilePath = outFilePath;
		}
		assertEquals("r1\nr2\n", SourceDatabase.read(folder, "t.sql"));
		assertEquals("r3\nr4\n", SourceDatabase.read(folder, "t1.sql"));
		assertEquals("r5\n", SourceDatabase.read(folder, "t2.sql"));
	}

	@Test
	public void aGeneratorThatCannotReadItsTableIsLoggedAsFailed() throws Exception {
		// Both source tables are dropped, so their generators cannot read.
		SourceDatabase.reset("DROP TABLE ispt_bulletin_info", "DROP TABLE ispt_conference_info");

		String log = SourceDatabase.logOf(() -> SourceDatabase.migrate("failed"));

		assertTrue(log.contains("ispt_bulletin_info ,Create Failed! "), log);
		assertFalse(log.contains("ispt_bulletin_info ,Create Success!"), log);
		assertTrue(log.contains("ispt_conference_info ,Create Failed! "), log);
		// The personal-address generator still reports success, so a failed generator does not
		// stop the ones after it.
		assertTrue(log.contains("ispt_personal_address ,Create Success!"), log);
	}

	@Test
	public void aValueKeepsItsQuotesEscapedWithoutEscapeSettings() throws Exception {
		Path settings = Path.of("escape.properties");
		Path aside = Path.of("target", "escape.properties");
		// escape.properties is moved aside for the duration of the call and moved back in finally.
		Files.move(settings, aside, StandardCopyOption.REPLACE_EXISTING);
		try {
			assertEquals("'It''s'", StringUtil.TrimNull("It's"));
		} finally {
			Files.move(aside, settings);
		}
	}

	@Test
	public void aFullLogFileIsClosedWhenTheNextOneStarts() {
		Logger logger = initialContext.getLogger();
		// Parent handlers are turned off so the six large lines stay off the console.
		logger.setUseParentHandlers(false);
		try {
			// Each line is 1<<20, that is 1,048,576, characters.
			String line = "x".repeat(1 << 20);
			for (int i = 0; i < 6; i++) {
				initialContext.getLogger().info(line);
			}
			// A single handler after all six writes means a new log file replaces the old handler
			// instead of adding to it.
			assertEquals(1, initialContext.getLogger().getHandlers().length);
		} finally {
			logger.setUseParentHandlers(true);
		}
	}
}
