/*
 * JUnit tests that seed source tables with SourceDatabase.reset, run one named migration with
 * SourceDatabase.migrate, and check the INSERT lines written to .sql files in the returned folder.
 * The with helper puts the user rows in USERS ahead of a test's own statements, so the address and
 * reserve tests share the same two users with their terms and localized names. lines splits an
 * output file into lines, and values strips everything up to the VALUES keyword, so most
 * assertions compare bare value tuples. Group codes do not come from the seed, so the tests read
 * them back from ispm_group_reference.sql and build the expected access rows around them.
 */
package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import jp.co.eldeto.data_migration.generator.address.AddressGenerator;
import jp.co.eldeto.data_migration.generator.facility.FacilityGroupMasterAndInclusionGenerator;
import jp.co.eldeto.data_migration.generator.facility.FacilityMasterGenerator;
import jp.co.eldeto.data_migration.generator.schedule.ScheduleAuthority;
import jp.co.eldeto.data_migration.generator.schedule.ScheduleReserve;

/** The address, facility and schedule generators, run through ISPMigrationMain or alone. */
public class AddressFacilityScheduleTest {

	/** u1 has an old and a current term and names in two locales; u2 has a term but no name. */
	private static final String[] USERS = {
			"INSERT INTO b_m_user_b VALUES ('u1'), ('u2')",
			"INSERT INTO b_m_user_t (user_cd, start_date, end_date, telephone_number, zip_code, email_address1) VALUES "
					+ "('u1', '2000/01/01', '2010/01/01', '03-old', null, null), "
					+ "('u1', '2010/01/01', '9999/12/31', '03-1111', '100-0001', 'u1@x.jp'), "
					+ "('u2', '2000/01/01', '9999/12/31', '03-3333', '200', null)",
			"INSERT INTO b_m_user_t_i VALUES ('u1', 'ja', '山田', 'やまだ', 'Yamada', '東京'), "
					+ "('u1', 'en', 'Yamada', 'yamada', 'Yamada', 'Tokyo'), ('u2', 'ja', null, null, null, null)"};

	/**
	 * Returns USERS first and then the given statements, so rows that refer to u1 or u2 come after
	 * the user rows. Two extra statements give five entries: USERS at indices 0 to 2 and the
	 * extras at 3 and 4.
	 */
	private static String[] with(String... statements) {
		String[] all = new String[USERS.length + statements.length];
		System.arraycopy(USERS, 0, all, 0, USERS.length);
		System.arraycopy(statements, 0, all, USERS.length, statements.length);
		return all;
	}

	/**
	 * Pairs each generator with its seed statements and the source table names listed for it; only
	 * AddressGenerator gets seed rows.
	 */
	@Test
	public void generatorsThrowWhenASourceQueryFails() throws Exception {
		// u1 has a main affiliation, so the address generator also runs both department lookups.
		SourceDatabase.assertEachFails(new AddressGenerator(), with(
				"INSERT INTO ispm_user_address VALUES ('o1', 'u1', '2012/05/01', 'a')",
				"INSERT INTO b_m_department_main_t VALUES ('u1', 'C1', 'D1', '2000/01/01', '9999/12/31')",
				"INSERT INTO b_m_department_attach_t VALUES ('u1', 'C1', 'D1', '2000/01/01', '9999/12/31')",
				"INSERT INTO b_m_department_t (company_cd, department_cd, term_cd, start_date, end_date) "
						+ "VALUES ('C1', 'D1', 't1', '2000/01/01', '9999/12/31')",
				"INSERT INTO b_m_department_t_i (company_cd, department_cd, term_cd, locale_id) VALUES ('C1', 'D1', 't1', 'ja')"),
				"ispadrt_person", "ispm_user_address", "ispm_address_item_mng", "b_m_department_main_t", "b_m_department_b");
		SourceDatabase.assertEachFails(new FacilityMasterGenerator(), new String[0], "ispm_faclt", "ispm_acl");
		SourceDatabase.assertEachFails(new FacilityGroupMasterAndInclusionGenerator(), new String[0],
				"ispm_faclt_grp");
		SourceDatabase.assertEachFails(new ScheduleAuthority(), new String[0], "ispm_schdl_public",
				"ispm_subuser_mng");
		SourceDatabase.assertEachFails(new ScheduleReserve(), new String[0], "ispt_schdl", "ispt_faclt_res",
				"ispt_faclt_prs");
	}

	/**
	 * Keeps what follows the first " VALUES", trimmed; 7 is the length of that text with its
	 * leading space. "INSERT INTO t (a) VALUES ('x');" gives "('x');", and so does "...
	 * VALUES('x');". With no match, indexOf is -1 and the cut starts at index 6.
	 */
	private static String values(String line) {
		return line.substring(line.indexOf(" VALUES") + 7).trim();
	}

	/**
	 * A file that SourceDatabase.read returns as null becomes an empty array, so length assertions
	 * see 0; split also drops trailing empty strings, so a final newline adds no element.
	 */
	private static String[] lines(File out, String file) throws Exception {
		String text = SourceDatabase.read(out, file);
		return text == null ? new String[0] : text.split("\n");
	}

	@Test
	public void addressGeneratorWritesPersonsAndSelectedUsersWithTheirMainAffiliation() throws Exception {
		SourceDatabase.reset(with(
				"INSERT INTO ispadrt_person (regist_user_cd, user_cd, user_name, company_name, orgn_name, record_date, "
						+ "record_user_cd) VALUES ('owner2', 'p1', 'It''s me', 'Acme', 'Dev', '2011/01/01', 'owner2')",
				"INSERT INTO ispm_user_address VALUES ('owner1', 'u1', '2012/05/01', 'admin'), "
						+ "('owner1', 'u2', '2012/05/01', 'admin')",
				"INSERT INTO b_m_department_main_t VALUES ('u1', 'C1', 'D1', '2000/01/01', '9999/12/31')",
				"INSERT INTO b_m_department_attach_t VALUES ('u1', 'C1', 'D1', '2000/01/01', '9999/12/31')",
				"INSERT INTO b_m_department_b VALUES ('C1', 'C1', null, '1'), ('C1', 'D1', null, '2')",
				"INSERT INTO b_m_department_t (company_cd, department_cd, term_cd, start_date, end_date, telephone_number)"
						+ " VALUES ('C1', 'C1', 't1', '2000/01/01', '9999/12/31', '03-c'), "
						+ "('C1', 'D1', 't1', '2000/01/01', '9999/12/31', '03-d')",
				"INSERT INTO b_m_department_t_i VALUES ('C1', 'C1', 't1', 'ja', '本社', 'ほんしゃ', 'HQ', 'a1', 'a2'), "
						+ "('C1', 'D1', 't1', 'ja', '営業部', null, null, null, null)",
				"INSERT INTO ispm_address_item_mng VALUES ('owner1', 'user', 'mail', null, '2011/01/01', 'admin')"));

		File out = SourceDatabase.migrate("address");

		String[] address = lines(out, "ispt_personal_address.sql");
		// One row for the person p1 from ispadrt_person, plus one row each for u1 and u2 from
		// ispm_user_address.
		assertEquals(3, address.length);
		// The doubled quote in 'It''s me' survives as SQL escaping, and the person's unseeded
		// fields come out as null.
		assertEquals("('p1', 'owner2', 'default', 'It''s me', null, null, null, null, null, null, null, null, null, "
				+ "null, null, null, null, null, '2011/01/01', 'owner2');", values(address[0]));
		String users = address[1] + address[2];
		// u1's telephone 03-1111 comes from its term that runs to 9999/12/31, not from the earlier
		// 03-old term, and its names are the ja ones from b_m_user_t_i.
		assertTrue(users.contains("('owner1', 'u1', 'default', '山田', 'やまだ', 'Yamada', '03-1111', null, null, null, null, "
				+ "'100-0001', '東京', 'u1@x.jp', null, null, null, null, '2012/05/01', 'admin');"), users);
		assertTrue(users.contains("('owner1', 'u2', 'default', null, null, null, '03-3333', "), users);
		String[] company = lines(out, "ispt_personal_company.sql");
		// Only p1 and u1 get a company row; u2 has no b_m_department_main_t row.
		assertEquals(2, company.length);
		assertTrue(company[0].contains("('p1', 'owner2', 'Acme', null,"), company[0]);
		// u1's company values come from department C1 of company C1: phone 03-c, and a1 and a2
		// from its ja row.
		assertTrue(company[1].contains("('owner1', 'u1', '本社', 'ほんしゃ', 'HQ', '03-c', null, null, null, null, "
				+ "'a1', 'a2', "), company[1]);
		String[] department = lines(out, "ispt_personal_department.sql");
		assertEquals(2, department.length);
		assertTrue(department[0].contains("('p1', 'owner2', 'Dev', null,"), department[0]);
		// The department row uses D1, the affiliation in b_m_department_main_t, with its phone
		// 03-d.
		assertTrue(department[1].contains("('owner1', 'u1', '営業部', null, null, '03-d', "), department[1]);
		// The null in the seeded item row comes out as '1' followed by an added 0. The paddress
		// file writes the same values with a space after VALUES(.
		assertTrue(SourceDatabase.read(out, "ispm_address_item_mng.sql").contains(
				"VALUES('owner1', 'user', 'mail', '1', 0, '2011/01/01', 'admin');"));
		assertTrue(SourceDatabase.read(out, "ispm_paddress_item_mng.sql").contains(
				"VALUES( 'owner1', 'user', 'mail', '1', 0, '2011/01/01', 'admin');"));
	}

	@Test
	public void facilityGeneratorsFillDatesAndShareOneGroupCodePerAclGroup() throws Exception {
		SourceDatabase.reset("DROP TABLE ispadrt_person",
				"INSERT INTO ispm_faclt (faclt_cd, faclt_grp_cd, faclt_name, faclt_start_date, faclt_end_date, resource_cd, "
						+ "record_date, record_user_cd) VALUES ('F1', 'FG1', 'Room A', '2010/04/01', '2011/03/31', 'R1', "
						+ "'2010/01/01', 'admin'), ('F2', 'FG1', 'Room B', null, null, 'R2', '2010/01/02', 'admin'), "
						+ "('F3', 'FG1', 'Car', '2010/04/01|09:00:00', '2011/03/31|18:00:00', 'R3', '2010/01/03', 'admin')",
				"INSERT INTO ispm_acl VALUES ('R1', 'D1', 'C1', 'orgn', 'reg', 'u9', '2009/01/01'), "
						+ "('R2', 'ALL', 'C1', 'public', 'ref', 'u9', '2009/01/01'), ('R3', 'D1', 'C1', 'orgn', 'reg', 'u9', '2009/01/01')",
				"INSERT INTO ispm_faclt_grp VALUES ('FG1', 'Rooms', null, '2010/01/01', 'admin')");

		File out = SourceDatabase.migrate("facility");

		String[] facility = lines(out, "ispm_facility.sql");
		// F1's date-only start and end gain |00:00:00 and |23:59:59.
		assertEquals("('F1', 'FG1', 'Room A', null, '2010/04/01|00:00:00', '2011/03/31|23:59:59', null, 0, 'admin', "
				+ "'2010/01/01');", values(facility[0]));
		// F2's null dates become the fixed bounds '0000/00/00' and '9999/99/99'.
		assertTrue(facility[1].contains("'0000/00/00', '9999/99/99'"), facility[1]);
		assertTrue(facility[2].contains("'2010/04/01|09:00:00', '2011/03/31|18:00:00'"), facility[2]);
		String[] reference = lines(out, "ispm_group_reference.sql");
		// R1 and R3 both have an orgn ACL on C1 and D1, yet only one reference row is written for
		// them.
		assertEquals(1, reference.length);
		// Takes the text between the opening parenthesis and the first comma. For "(X,'orgn',..."
		// it is X, with any quotes kept.
		String groupCd = values(reference[0]).substring(1, values(reference[0]).indexOf(','));
		assertEquals("(" + groupCd + ",'orgn','C1','D1','','','','','',null,'u9','2009/01/01');", values(reference[0]));
		String access = SourceDatabase.read(out, "ispm_facility_access.sql");
		assertEquals(3, access.split("\n").length);
		// The reg ACLs of F1 and F3 map to '40' under the shared group code.
		assertTrue(access.contains("(" + groupCd + ", 'F1', '40', 'admin', '2010/01/01');"), access);
		assertTrue(access.contains("(" + groupCd + ", 'F3', '40', "), access);
		// F2's public ref ACL, on group ALL, is written as ALLGROUP with '0'.
		assertTrue(access.contains("('ALLGROUP', 'F2', '0', "), access);
		assertEquals("('FG1', '00', 'Rooms', null, 0, '2010/01/01', 'admin');",
				values(SourceDatabase.read(out, "ispm_facility_group.sql").trim()));
		assertTrue(SourceDatabase.read(out, "ispm_facility_group_access.sql").contains("('ALLGROUP', 'FG1', '0', 'admin', "));
		assertTrue(SourceDatabase.read(out, "ispm_facility_group_inclusion.sql").contains("('FG1', 'FG1', 0, 'admin', "));
	}

	@Test
	public void scheduleAuthorityGrantsGroupAndSubUserAccessAndOnePersonalRowPerOwner() throws Exception {
		// The D1 rows for u1 and u2, the private PG row for u1, row X with '0' in its third field,
		// and role row R with an empty fourth field.
		SourceDatabase.reset("INSERT INTO ispm_schdl_public VALUES ('D1', 'u1', '1', 'C1', 'comp', 'a', '2010/01/01'), "
				+ "('PG', 'u1', '1', 'u1', 'private', 'a', '2010/01/02'), ('D1', 'u2', '1', 'C1', 'comp', 'a', '2010/01/03'), "
				+ "('X', 'u3', '0', 'C1', 'comp', 'a', '2010/01/01'), ('R', 'u4', '1', '', 'role', 'a', '2010/01/01')",
				"INSERT INTO ispm_subuser_mng VALUES ('u1', 'u2', 'a', '2010/01/05'), ('u5', 'u1', 'a', '2010/01/06')");

		File out = SourceDatabase.migrate("authority");

		String[] reference = lines(out, "ispm_group_reference.sql");
		// Only two reference rows result: one orgn group for C1 and D1 shared by u1 and u2, and
		// one private group for PG. X and R add none.
		assertEquals(2, reference.length);
		String orgn = values(reference[0]).substring(1, values(reference[0]).indexOf(','));
		assertTrue(reference[0].endsWith(",'orgn','C1','D1','','','','','',null,'a','2010/01/01');"), reference[0]);
		assertTrue(reference[1].endsWith(",'private','','','','','','u1','PG',null,'a','2010/01/02');"), reference[1]);
		String[] group = lines(out, "ispm_personal_access_group.sql");
		assertEquals(3, group.length);
		assertEquals("('u1', " + orgn + ", '40', 'a', '2010/01/01');", values(group[0]));
		assertEquals("('u2', " + orgn + ", '40', 'a', '2010/01/03');", values(group[2]));
		// One personal-access row per owner: u1 and u2 from the public rows with '10' and their
		// first row's date, and u5, found only in ispm_subuser_mng, with '40' and that row's date.
		assertEquals("('u1', '10', '2010/01/01', 'a');\n('u2', '10', '2010/01/03', 'a');\n('u5', '40', '2010/01/06', 'a');",
				String.join("\n", values(lines(out, "ispm_personal_access.sql")[0]),
						values(lines(out, "ispm_personal_access.sql")[1]), values(lines(out, "ispm_personal_access.sql")[2])));
		String[] user = lines(out, "ispm_personal_access_user.sql");
		assertEquals("('u1', 'u2', '50', 'a', '2010/01/05');", values(user[0]));
		assertEquals(2, user.length);
	}

	@Test
	public void scheduleReserveMigratesSchedulesFacilityReservationsAndTheirDays() throws Exception {
		// S1 and S2 share group G1 and reservation FR1. S3 and S4 share G2 and have no
		// reservation. FR2 has no schedule but has two participants in ispt_faclt_prs.
		SourceDatabase.reset(with(
				"INSERT INTO ispm_faclt (faclt_cd, faclt_name) VALUES ('F1', 'Room A'), ('F2', 'Room B')",
				"INSERT INTO ispt_faclt_res VALUES ('FR1', 'F1', null, null, null, null, 'Acme', 'Tanaka', '3', 'u1', 'u1', "
						+ "'2012/01/01', 'n1'), ('FR2', 'F2', 'Talk', '2012/02/01|10:00:00', '2012/02/01|11:00:00', null, "
						+ "null, null, 'x', 'u2', 'u2', '2012/01/02', 'Name2')",
				"INSERT INTO ispt_faclt_prs VALUES ('FR2', 'u1', 'u2', '2012/01/02'), ('FR2', 'u2', 'u2', '2012/01/02')",
				"INSERT INTO ispt_schdl (schdl_cd, group_id, user_cd, faclt_res_cd, op_flag, title, start_date, finish_date, "
						+ "place, owner_cd, isout, visible, importance, regular, daily_ind, record_user_cd, record_date) VALUES "
						+ "('S1', 'G1', 'u1', 'FR1', null, 'Weekly', '2012/01/10', '2012/01/12', 'r', 'u1', '0', '1', '1', '1', "
						+ "'0', 'u1', '2012/01/01'), ('S2', 'G1', 'u2', 'FR1', null, 'Weekly', '2012/01/10', '2012/01/12', 'r', "
						+ "'u1', '0', '1', null, null, '0', 'u1', '2012/01/01'), ('S3', 'G2', 'u1', null, 'OP9', 'Trip', "
						+ "'2012/03/01|09:00:00', '2012/03/01|18:00:00', 'Osaka', 'u1', '1', '1', '3', '0', '1', 'u1', "
						+ "'1999/12/31'), ('S4', 'G2', 'u2', null, 'OP9', 'Trip', '2012/03/01|09:00:00', "
						+ "'2012/03/01|18:00:00', 'Osaka', 'u1', '1', '1', '2', '0', '1', 'u1', '1999/12/31')"));

		File out = SourceDatabase.migrate("reserve");

		String[] reserve = lines(out, "ispt_reserve.sql");
		assertEquals(3, reserve.length);
		// G1's date-only dates gain times. Acme, Tanaka and the number 3 come from FR1, and 山田 is
		// u1's ja name from USERS.
		assertEquals("('G1', 'G1', 'Weekly', '2012/01/10|00:00:00', '2012/01/12|23:59:59', '0', null, 'Acme', 'Tanaka', 3, "
				+ "'r', null, null, 'u1', '山田', 'u1', '2012/01/01', '山田');", values(reserve[0]));
		// G2 carries op_flag OP9 in its second field and shows u1 where G1 shows 山田; its record
		// date 1999/12/31 lies before u1's earliest term in USERS.
		assertEquals("('G2', 'OP9', 'Trip', '2012/03/01|09:00:00', '2012/03/01|18:00:00', '0', null, null, null, null, "
				+ "'Osaka', null, null, 'u1', 'u1', 'u1', '1999/12/31', 'u1');", values(reserve[1]));
		// FR2 takes its title and times from the reservation, puts Room B where the others have a
		// place, and shows 0 where its seed has 'x'.
		assertEquals("('FR2', 'FR2', 'Talk', '2012/02/01|10:00:00', '2012/02/01|11:00:00', '0', null, null, null, 0, "
				+ "'Room B', null, null, 'u2', 'u2', 'u2', '2012/01/02', 'Name2');", values(reserve[2]));
		String[] schedule = lines(out, "ispt_schedule.sql");
		assertEquals(6, schedule.length);
		// In each group, the first row has 0 in its eighth field and the second row has 1.
		assertEquals("('G1', 'u1', '0', '1', '00', '0', '0', 0, 'u1', '2012/01/01', '山田');", values(schedule[0]));
		assertEquals("('G1', 'u2', '0', '1', 10, '1', '0', 1, 'u1', '2012/01/01', '山田');", values(schedule[1]));
		assertEquals("('G2', 'u1', '1', '1', '20', '1', '1', 0, 'u1', '1999/12/31', 'u1');", values(schedule[2]));
		assertEquals("('G2', 'u2', '1', '1', '10', '1', '1', 1, 'u1', '1999/12/31', 'u1');", values(schedule[3]));
		assertEquals("('FR2', 'u1', '0', '1', '10', '1', '0', 0, 'u2', '2012/01/02', 'u2');", values(schedule[4]));
		assertTrue(schedule[5].contains("('FR2', 'u2', '0', '1', '10', '1', '0', 1, "), schedule[5]);
		assertEquals("('G1', 'F1', 0, 'u1', '2012/01/01', '山田');\n('FR2', 'F2', 0, 'u2', '2012/01/02', 'Name2');",
				values(lines(out, "ispt_facility_reserve.sql")[0]) + "\n" + values(lines(out, "ispt_facility_reserve.sql")[1]));
		String index = SourceDatabase.read(out, "ispt_reserve_index.sql");
		// One index row per day: G1 runs from 2012/01/10 to 2012/01/12, and G2 and FR2 each take
		// one day, five rows in all.
		for (String day : new String[] {"'2012/01/10', 'G1'", "'2012/01/11', 'G1'", "'2012/01/12', 'G1'",
				"'2012/03/01', 'G2'", "'2012/02/01', 'FR2'"}) {
			assertTrue(index.contains(day), day);
		}
		assertEquals(5, index.split("\n").length);
		assertFalse(index.contains("'2012/01/13'"));
		// read gives null for ispm_group_reference.sql, so this migration writes no reference
		// rows.
		assertNull(SourceDatabase.read(out, "ispm_group_reference.sql"));
	}
}
