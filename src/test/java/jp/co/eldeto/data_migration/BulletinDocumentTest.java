/*
 * JUnit tests for the bulletin and document migrations: each test seeds source tables with
 * SourceDatabase.reset, runs one named migration with SourceDatabase.migrate, and searches the
 * .sql files written to the returned folder. No user rows are seeded here. Group codes are not
 * part of the seed, so groupCd finds each one in ispm_group_reference.sql by the values written
 * after it, and the access assertions are built around that code. The first test pairs each
 * generator with a list of table names through SourceDatabase.assertEachFails.
 */
package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import jp.co.eldeto.data_migration.generator.bulletin.BulletinInfoGenerator;
import jp.co.eldeto.data_migration.generator.bulletin.BulletinMasterGenerator;
import jp.co.eldeto.data_migration.generator.document.DocumentInfoGenerator;
import jp.co.eldeto.data_migration.generator.document.DocumentMasterGenerator;

/** The bulletin and document generators, run through ISPMigrationMain or alone. */
public class BulletinDocumentTest {

	/** The quoted group code that ispm_group_reference.sql gives the group whose values follow it. */
	private static String groupCd(File out, String groupValues) throws Exception {
		for (String line : SourceDatabase.read(out, "ispm_group_reference.sql").split("\n")) {
			if (line.contains(groupValues)) {
				// Cuts from just past "VALUES(", seven characters, to the first comma after it.
				// For "...VALUES('X','orgn','C1','D1'..." it returns 'X' with its quotes.
				return line.substring(line.indexOf("VALUES(") + 7, line.indexOf(',', line.indexOf("VALUES(")));
			}
		}
		// If no line matches, the test fails with the searched text as the message; if read
		// returns null, the split above throws NullPointerException first.
		throw new AssertionError(groupValues);
	}

	@Test
	public void generatorsThrowWhenASourceQueryFails() throws Exception {
		// No generator gets seed statements; each is paired only with table names.
		SourceDatabase.assertEachFails(new BulletinMasterGenerator(), new String[0], "ispntcm_bulletin_cls",
				"ispm_acl", "ispntcm_bulletin_cls_inclusion");
		SourceDatabase.assertEachFails(new BulletinInfoGenerator(), new String[0], "ispntct_bulletin_info",
				"ispt_file", "ispdocm_document");
		SourceDatabase.assertEachFails(new DocumentMasterGenerator(), new String[0], "ispdocm_folder", "ispm_acl",
				"ispdocm_folder_inclusion");
		SourceDatabase.assertEachFails(new DocumentInfoGenerator(), new String[0], "ispdocm_document",
				"ispdocm_wkf_flag", "ispt_file", "ispdocm_reference");
	}

	@Test
	public void bulletinMasterMapsAccessLevelsAndHangsSingleClassesUnderTheMigrationTop() throws Exception {
		// BC1 and BC3 have no ACL rows, while BC2 has an orgn wrt, a private wrt and a public ref
		// ACL. BC3 sits under BC1 at level 1.
		SourceDatabase.reset(
				"INSERT INTO ispntcm_bulletin_cls VALUES ('BC1', 'RB1', 'News', '2010/01/01|00:00:00', "
						+ "'9999/12/31|23:59:59', '1', '0', 'admin', '2010/01/01', 'bc1@x.jp', 'bc1', 'pw'), "
						+ "('BC2', 'RB2', 'Talk', null, null, null, '1', 'admin', '2010/01/02', null, null, null), "
						+ "('BC3', 'RB3', 'Child', null, null, '3', '0', 'admin', '2010/01/03', null, null, null)",
				"INSERT INTO ispm_acl VALUES ('RB2', 'D1', 'C1', 'orgn', 'wrt', 'u9', '2009/01/01'), "
						+ "('RB2', 'PG', 'u1', 'private', 'wrt', 'u9', '2009/01/01'), "
						+ "('RB2', 'P2', 'S1', 'public', 'ref', 'u9', '2009/01/01')",
				"INSERT INTO ispntcm_bulletin_cls_inclusion VALUES ('BC1', 'BC1', '0', 'admin', '2010/01/01'), "
						+ "('BC2', 'BC2', '0', 'admin', '2010/01/02'), ('BC1', 'BC3', '1', 'admin', '2010/01/03'), "
						+ "('BC3', 'BC3', '0', 'admin', '2010/01/03')");

		File out = SourceDatabase.migrate("bulletin-master");

		String orgn = groupCd(out, "'orgn','C1','D1'");
		String open = groupCd(out, "'public','','','S1','P2'");
		String access = SourceDatabase.read(out, "ispm_conference_access.sql");
		// Five access rows: two for BC2's orgn and public ACLs, ALLGROUP rows for BC1 and BC3,
		// which have no ACLs, and one for TOP_MIGRATION.
		assertEquals(5, access.split("\n").length);
		// wrt maps to '40', and ref maps to '30'.
		assertTrue(access.contains("('BC2', " + orgn + ", '40', 'admin', '2010/01/02');"), access);
		assertTrue(access.contains("('BC2', " + open + ", '30', 'admin', '2010/01/02');"), access);
		assertTrue(access.contains("('BC1', 'ALLGROUP', '0', 'admin', '2010/01/01');"), access);
		assertTrue(access.contains("('BC3', 'ALLGROUP', '0', "), access);
		assertTrue(access.contains("('TOP_MIGRATION', 'ALLGROUP', '0', 'master', "), access);
		// BC2's private ACL produces neither an access row nor a reference row.
		assertFalse(SourceDatabase.read(out, "ispm_group_reference.sql").contains("'private'"));
		String cls = SourceDatabase.read(out, "ispm_conference_cls.sql");
		// BC1's seeded '1' becomes the number 1 with 'cls', while BC2's null becomes 0 with
		// 'cate'.
		assertTrue(cls.contains("('BC1', 'News', '2010/01/01|00:00:00', '9999/12/31|23:59:59', 1, 'cls', 'admin', "
				+ "'2010/01/01', 'bc1', 'bc1@x.jp', 'pw');"), cls);
		assertTrue(cls.contains("('BC2', 'Talk', null, null, 0, 'cate', "), cls);
		assertTrue(cls.contains("('TOP_MIGRATION', 'TOP', "), cls);
		String inclusion = SourceDatabase.read(out, "ispm_conference_cls_inclusion.sql");
		// The four seeded inclusion rows, plus TOP_MIGRATION's self row and its link to BC1.
		assertEquals(6, inclusion.split("\n").length);
		assertTrue(inclusion.contains("('BC1','BC3',1,'admin','2010/01/03');"), inclusion);
		assertTrue(inclusion.contains("('TOP_MIGRATION', 'TOP_MIGRATION', 0, "), inclusion);
		assertTrue(inclusion.contains("('TOP_MIGRATION', 'BC1', 1, "), inclusion);
		// BC2 is not hung under TOP_MIGRATION, although it has only a self row like BC1, and
		// neither is BC3, which sits under BC1.
		assertFalse(inclusion.contains("('TOP_MIGRATION', 'BC2'"), inclusion);
		assertFalse(inclusion.contains("('TOP_MIGRATION', 'BC3'"), inclusion);
	}

	@Test
	public void bulletinInfoWritesHtmlContentsAndTheAttachmentsOfItsArticle() throws Exception {
		SourceDatabase.reset(
				"INSERT INTO ispntct_bulletin_info (bulletin_cls_cd, bulletin_info_cd, thread_cd, parent_cd, article_cd, "
						+ "title, contents, insert_user_cd, insert_user_name, insert_date, record_user_cd, record_user_name, "
						+ "record_date) VALUES ('BC1', 'I1', 'T1', null, 'A1', 'Hello', 'a<b & \"c\"' || chr(13) || chr(10) "
						+ "|| 'd', 'u1', 'U1', '2011/01/01', 'u1', 'U1', '2011/01/02'), "
						+ "('BC1', 'I2', 'T1', 'I1', null, 'Re', null, 'u2', 'U2', '2011/01/03', 'u2', 'U2', '2011/01/03')",
				"INSERT INTO ispt_file VALUES ('FL1', 'A1', '/p/1', 'one.txt', 'note', 'u1', 'U1', '2011/01/01', 'u1', "
						+ "'U1', '2011/01/02'), ('FL9', 'A9', '/p/9', 'other.txt', null, 'u1', 'U1', '2011/01/01', 'u1', "
						+ "'U1', '2011/01/02')");

		File out = SourceDatabase.migrate("bulletin-info");

		// One line for I1 and one for I2, whose parent is I1.
		String[] info = SourceDatabase.read(out, "ispt_conference_info.sql").split("\n");
		assertEquals(2, info.length);
		// The CR LF inside the contents becomes chr(10) in the raw column. The HTML column escapes
		// <, & and the quotes, and turns the break into <BR>.
		assertTrue(info[0].endsWith("VALUES('BC1', 'I1', 'T1', null, 'Hello', 'a<b & \"c\"'||chr(10)||'d', "
				+ "'a&lt;b &amp; &quot;c&quot;<BR>d', null, null, null, 'u1', 'U1', '2011/01/01', 'u1', 'U1', "
				+ "'2011/01/02');"), info[0]);
		// I2's null contents leave both contents columns null.
		assertTrue(info[1].contains("('BC1', 'I2', 'T1', 'I1', 'Re', null, null, "), info[1]);
		// Whole-file match: FL1 is linked to I1 through article A1, and FL9, filed under A9, is
		// left out.
		assertEquals("INSERT INTO ispt_conference_file_reference (conference_info_cd, file_cd, record_user_cd, "
				+ "record_date) VALUES ('I1', 'FL1', 'u1', '2011/01/02');\n",
				SourceDatabase.read(out, "ispt_conference_file_reference.sql"));
		assertTrue(SourceDatabase.read(out, "ispt_attachment.sql").endsWith("VALUES ('FL1', '/p/1', 'one.txt', "
				+ "'note', 'u1', 'U1', '2011/01/01', 'u1', 'U1', '2011/01/02');\n"));
	}

	@Test
	public void documentMasterMapsAccessLevelsAndKeepsTheFolderTree() throws Exception {
		// DF1 has an orgn fwt ACL and a role ref ACL, DF2 has an orgn wrt ACL, and DF3 has none.
		// DF3's inclusion under DF1 has a null level.
		SourceDatabase.reset(
				"INSERT INTO ispdocm_folder VALUES ('DF1', 'RF1', 'Root', 's1', 's2', 's3', 'n', '1', 'u1', 'U1', "
						+ "'2010/01/01', 'u1', 'U1', '2010/01/02', '1'), ('DF2', 'RF2', 'Child', null, null, null, null, "
						+ "null, 'u1', 'U1', '2010/01/01', 'u1', 'U1', '2010/01/02', '0'), ('DF3', 'RF3', 'Grandchild', "
						+ "null, null, null, null, '5', 'u1', 'U1', '2010/01/01', 'u1', 'U1', '2010/01/02', null)",
				"INSERT INTO ispm_acl VALUES ('RF1', 'D1', 'C1', 'orgn', 'fwt', 'u9', '2009/01/01'), "
						+ "('RF1', 'R1', '', 'role', 'ref', 'u9', '2009/01/01'), "
						+ "('RF2', 'D1', 'C1', 'orgn', 'wrt', 'u9', '2009/01/01')",
				"INSERT INTO ispdocm_folder_inclusion VALUES ('DF1', 'DF1', '0', 'u1', '2010/01/02'), "
						+ "('DF2', 'DF1', '1', 'u1', '2010/01/02'), ('DF3', 'DF2', '2', 'u1', '2010/01/02'), "
						+ "('DF3', 'DF1', null, 'u1', '2010/01/02')");

		File out = SourceDatabase.migrate("document-master");

		String orgn = groupCd(out, "'orgn','C1','D1'");
		String role = groupCd(out, "'role','','','','','R1'");
		String access = SourceDatabase.read(out, "ispm_document_access.sql");
		// fwt maps to '50', ref to '30' and wrt to '40'; DF3, with no ACLs, gets ALLGROUP with
		// '0'.
		assertEquals(4, access.split("\n").length);
		assertTrue(access.contains("('DF1', " + orgn + ", '50', 'u1', '2010/01/02');"), access);
		assertTrue(access.contains("('DF1', " + role + ", '30', "), access);
		assertTrue(access.contains("('DF2', " + orgn + ", '40', "), access);
		assertTrue(access.contains("('DF3', 'ALLGROUP', '0', "), access);
		String folder = SourceDatabase.read(out, "ispm_document_folder.sql");
		// DF1's two seeded '1' values come out as the number 1 and the string '1'; DF2's null and
		// '0' come out as 0 and '0'.
		assertTrue(folder.contains("('DF1', 'Root', 's1', 's2', 's3', 'n', 1, '1', 'u1', 'U1', '2010/01/01', 'u1', 'U1', "
				+ "'2010/01/02');"), folder);
		assertTrue(folder.contains("('DF2', 'Child', null, null, null, null, 0, '0', "), folder);
		String inclusion = SourceDatabase.read(out, "ispm_document_folder_inclusion.sql");
		assertTrue(inclusion.contains("('DF3', 'DF2', 2, 'u1', '2010/01/02');"), inclusion);
		// The null inclusion level is written as 0.
		assertTrue(inclusion.contains("('DF3', 'DF1', 0, 'u1', '2010/01/02');"), inclusion);
	}

	@Test
	public void documentInfoWritesCustomDataWorkflowFilesAndReferences() throws Exception {
		// DOC1 has attachment key AD1, custom values x, null and z, a numeric '2', a workflow flag
		// and a reference to DOC2. DOC2 has none of these.
		SourceDatabase.reset(
				"INSERT INTO ispdocm_document VALUES ('DOC1', 'AD1', 'DF2', 'Spec', 'x', null, 'z', 'dn', '2', 'u3', "
						+ "'U3', '2011/02/01', 'u3', 'U3', '2011/02/02', '1'), ('DOC2', null, 'DF3', 'Memo', null, null, "
						+ "null, null, null, 'u3', 'U3', '2011/02/01', 'u3', 'U3', '2011/02/02', '0')",
				"INSERT INTO ispt_file VALUES ('FL3', 'AD1', '/p/3', 'doc.txt', null, 'u3', 'U3', '2011/02/01', 'u3', "
						+ "'U3', '2011/02/02')",
				"INSERT INTO ispdocm_wkf_flag VALUES ('DOC1', '1', 'PR1', 'app')",
				"INSERT INTO ispdocm_reference VALUES ('DOC1', 'DOC2', 'u3', '2011/03/01')");

		File out = SourceDatabase.migrate("document-info");

		String document = SourceDatabase.read(out, "ispt_document.sql");
		// DOC1's '2' becomes the number 2, and DOC2's null becomes 0.
		assertTrue(document.contains("('DF2', 'DOC1', 'Spec', 'dn', 2, null, null, null, 'u3', 'U3', '2011/02/01', 'u3', "
				+ "'U3', '2011/02/02');"), document);
		assertTrue(document.contains("('DF3', 'DOC2', 'Memo', null, 0, "), document);
		String custom = SourceDatabase.read(out, "ispt_document_custom_data.sql");
		// Only DOC1's non-null x and z produce custom rows, numbered 01 and 03; the null middle
		// value and DOC2 add none.
		assertEquals(2, custom.split("\n").length);
		assertTrue(custom.contains("('DOC1', 'doc_etc_word','01','x', '2011/02/02', 'u3');"), custom);
		assertTrue(custom.contains("('DOC1', 'doc_etc_word','03','z', "), custom);
		assertTrue(SourceDatabase.read(out, "ispt_document_wkf_flg.sql").contains(
				"('DOC1', 'app', 'PR1', '1', 'u3', '2011/02/01');"));
		// FL3 is linked to DOC1 because both carry AD1.
		assertTrue(SourceDatabase.read(out, "ispt_document_file_reference.sql").contains(
				"('DOC1', 'FL3', 'u3', '2011/02/02');"));
		assertTrue(SourceDatabase.read(out, "ispt_attachment.sql").contains("('FL3', '/p/3', 'doc.txt', null, "));
		assertTrue(SourceDatabase.read(out, "ispm_document_reference.sql").contains(
				"VALUES('DOC1', 'DOC2', 'u3', '2011/03/01');"));
	}
}
