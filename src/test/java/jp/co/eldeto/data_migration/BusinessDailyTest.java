/*
 * Runs the business-info, daily-customer and daily-report generators against a freshly reset
 * source database, then reads each generated .sql file back and checks its text. Each test seeds
 * its rows through SourceDatabase.reset, which drops and recreates the schema, so no test sees
 * another test's data. The expected lines pin down the conversions. Numeric source text loses its
 * quotes, and most null numbers come out as 0. Quotes inside text stay doubled. File and
 * attachment rows are reached through article codes. The last test removes one source table or
 * column at a time and expects each generator to throw IOException.
 */
package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import jp.co.eldeto.data_migration.generator.business.BusinessInfoGenerator;
import jp.co.eldeto.data_migration.generator.daily.DailyCustomerGenerator;
import jp.co.eldeto.data_migration.generator.daily.DailyReportGenerator;

/** The business and daily-report generators, run through ISPMigrationMain or alone. */
public class BusinessDailyTest {

	/**
	 * Seeds one or two rows in each of eight tables; the second ispwrkm_time row carries a quote
	 * and nulls so escaping and defaulting can be checked on the same table.
	 */
	@Test
	public void businessInfoCopiesItsEightTablesWithNumbersDefaultedToZero() throws Exception {
		SourceDatabase.reset(
				"INSERT INTO ispwrkm_time VALUES ('K1', 'T1', 'Day', '1', 'n1', '2012/01/01', 'u9'), "
						+ "('K1', 'T2', 'It''s late', null, null, '2012/01/02', 'u9')",
				"INSERT INTO ispwrkt_attend VALUES ('u1', '2012/02/01', 'W1', '09:00', '18:00', '480', 'note', "
						+ "'2012/02/01', 'u1')",
				"INSERT INTO ispwrkt_attend_day VALUES ('u1', '2012/02/01', '1', '09:00', '12:00', null, 'B1', 'B2', "
						+ "'2012/02/01', 'u1')",
				"INSERT INTO ispwrkm_business1 VALUES ('B1', 'Sales', null, 'n', '2012/01/01', 'u9')",
				"INSERT INTO ispwrkm_business2 VALUES ('B2', 'Visit', '2', null, '2012/01/01', 'u9')",
				"INSERT INTO ispwrkm_work VALUES ('W1', 'Usual', '0', null, null, '2012/01/01', 'u9')",
				"INSERT INTO isptrvt_expense VALUES ('E1', 'u1', '2012/02/01', 'Trip', 'C1', '10000', null, 'n', 'u1', "
						+ "'2012/02/02')",
				"INSERT INTO isptrvt_route VALUES ('E1', '2', 'Tokyo', 'Osaka', '1', 'Train', null, 'u1', '2012/02/02')");

		// The whole ISPMigrationMain run writes into target/out/business, so other generators
		// write there too; only the eight business files are checked.
		File out = SourceDatabase.migrate("business");

		String[] time = SourceDatabase.read(out, "ispwrkm_time.sql").split("\n");
		// The first line holds the full column list, and the quoted sort_key '1' is written as the
		// bare number 1.
		assertEquals("INSERT INTO ispwrkm_time (work_time_kind, work_time_cd, work_time_name, sort_key, notes, "
				+ "record_date, record_user_cd) VALUES ('K1', 'T1', 'Day', 1, 'n1', '2012/01/01', 'u9' );", time[0]);
		// The quote in the name stays doubled, the null sort_key becomes 0 and the null notes
		// stays null.
		assertTrue(time[1].endsWith("('K1', 'T2', 'It''s late', 0, null, '2012/01/02', 'u9' );"), time[1]);
		// The last line of each file ends with a newline, so endsWith checks the final row; '480'
		// loses its quotes.
		assertTrue(SourceDatabase.read(out, "ispwrkt_attend.sql").endsWith(
				"('u1', '2012/02/01', 'W1', '09:00', '18:00', 480, 'note', '2012/02/01', 'u1' );\n"));
		// Here the null in the sixth column comes out as 0, while the text columns around it keep
		// their quotes.
		assertTrue(SourceDatabase.read(out, "ispwrkt_attend_day.sql").endsWith(
				"('u1', '2012/02/01', 1, '09:00', '12:00', 0, 'B1', 'B2', '2012/02/01', 'u1' );\n"));
		// These two tables close their values with ");" and no space, unlike the " );" of the
		// files above. A null number becomes 0, but business2's null fourth column stays null.
		assertTrue(SourceDatabase.read(out, "ispwrkm_business1.sql").endsWith(
				"('B1', 'Sales', 0, 'n', '2012/01/01', 'u9');\n"));
		assertTrue(SourceDatabase.read(out, "ispwrkm_business2.sql").endsWith(
				"('B2', 'Visit', 2, null, '2012/01/01', 'u9');\n"));
		// The third column keeps its quotes as '0', so it is text; the null fourth column becomes
		// 0.
		assertTrue(SourceDatabase.read(out, "ispwrkm_work.sql").endsWith(
				"('W1', 'Usual', '0', 0, null, '2012/01/01', 'u9');\n"));
		assertTrue(SourceDatabase.read(out, "isptrvt_expense.sql").endsWith(
				"('E1', 'u1', '2012/02/01', 'Trip', 'C1', 10000, 0, 'n', 'u1', '2012/02/02');\n"));
		// The '2' loses its quotes while the '1' in the fifth column keeps them, showing that each
		// column's type decides the format.
		assertTrue(SourceDatabase.read(out, "isptrvt_route.sql").endsWith(
				"('E1', 2, 'Tokyo', 'Osaka', '1', 'Train', 0, 'u1', '2012/02/02');\n"));
	}

	/**
	 * Checks the daily-customer copies, and the file and attachment rows reached from each
	 * customer's article code.
	 */
	@Test
	public void dailyCustomerCopiesCustomersAndAttachesTheFilesOfTheirArticle() throws Exception {
		// CU3 exists only in sfam_dly_customer_sub, pointing at AR1 like CU1. File F9 points at
		// AR9, which no customer row names.
		SourceDatabase.reset(
				"INSERT INTO sfam_dly_customer (customer_id, customer_name, sort_key, record_user_cd, record_date) "
						+ "VALUES ('CU1', 'O''Brien', '3', 'u9', '2013/01/01'), ('CU2', 'Acme', null, 'u9', '2013/01/02')",
				"INSERT INTO sfam_dly_customer_sub (customer_id, str_01, num_01, num_05, article_cd, record_user_cd, "
						+ "record_date, record_count) VALUES ('CU1', 's1', '7', null, 'AR1', 'u9', '2013/01/01', '1'), "
						+ "('CU2', null, null, null, 'AR2', 'u9', '2013/01/02', null), ('CU3', null, null, null, 'AR1', 'u9', "
						+ "'2013/01/02', null)",
				"INSERT INTO sfam_custom_properties (article_cls_cd, language_cls, str_01_name, str_01_flag, num_05_flag, "
						+ "record_count) VALUES ('AC1', 'ja', 'Item', '1', null, '3')",
				"INSERT INTO sfat_dly_salesman VALUES ('CU1', 'u1', 'u9', '2013/01/01')",
				"INSERT INTO sfat_dly_client VALUES ('CU1', 'cl1', 'u9', '2013/01/01')",
				"INSERT INTO sfam_initial VALUES ('K1', 'dly', null, 'n1', 'u9', '2013/01/01')",
				"INSERT INTO ispt_article VALUES ('AR1'), ('AR2')",
				"INSERT INTO ispt_file VALUES ('F1', 'AR1', '/f/1', 'c1.pdf', 'cn', 'u8', 'U8', '2013/01/01', 'u9', "
						+ "'U9', '2013/01/03'), ('F9', 'AR9', '/f/9', 'x.pdf', null, 'u8', 'U8', '2013/01/01', 'u9', "
						+ "'U9', '2013/01/03')");

		File out = SourceDatabase.migrate("daily-customer");

		String[] customer = SourceDatabase.read(out, "sfam_dly_customer.sql").split("\n");
		// Only the two customer rows are written, one line each.
		assertEquals(2, customer.length);
		// The 20 nulls stand for the customer columns this insert leaves unset; sort_key '3' is
		// written as 3.
		assertTrue(customer[0].endsWith("VALUES( 'CU1','O''Brien'," + "null,".repeat(20) + "3,'u9','2013/01/01');"),
				customer[0]);
		// The null sort_key of the second customer becomes 0.
		assertTrue(customer[1].contains(",0,'u9','2013/01/02');"), customer[1]);
		String sub = SourceDatabase.read(out, "sfam_dly_customer_sub.sql");
		// Nine unset string columns are written as null. num_01 gives 7, and the four number
		// columns after it, null or unset, give 0. record_count '1' becomes 1.
		assertTrue(sub.contains("VALUES( 'CU1','s1'," + "null,".repeat(9) + "7,0,0,0,0,'AR1',null,null,'u9',"
				+ "'2013/01/01',1);"), sub);
		// A null record_count also becomes 0.
		assertTrue(sub.contains("'AR2',null,null,'u9','2013/01/02',0);"), sub);
		// After the names, str_01_flag '1' becomes 1 and the fourteen other flags, all null,
		// become 0, while the six following columns stay null.
		assertTrue(SourceDatabase.read(out, "sfam_custom_properties.sql").contains("VALUES('AC1','ja','Item',"
				+ "null,".repeat(14) + "1," + "0,".repeat(14) + "null,null,null,null,null,null,3);"));
		assertTrue(SourceDatabase.read(out, "sfat_dly_salesman.sql").endsWith("VALUES('CU1','u1','u9','2013/01/01');\n"));
		assertTrue(SourceDatabase.read(out, "sfat_dly_client.sql").endsWith("VALUES('CU1','cl1','u9','2013/01/01');\n"));
		assertTrue(SourceDatabase.read(out, "sfam_initial.sql").endsWith("VALUES('K1','dly',null,'n1','u9','2013/01/01');\n"));
		// One row is written per customer and file of its article. CU1 and CU3 both reach F1
		// through AR1, and the date and user are the file row's last record date and user.
		String file = SourceDatabase.read(out, "sfam_dly_customer_file.sql");
		assertTrue(file.contains("INSERT INTO sfam_dly_customer_file (customer_id, file_cd, record_date, record_user_cd) "
				+ "VALUES ('CU1', 'F1', '2013/01/03', 'u9');\n") && file.contains("('CU3', 'F1', "), file);
		String attachment = SourceDatabase.read(out, "ispt_attachment.sql");
		// A single attachment line: F1 is written once although two customers reach it, and F9 is
		// not written.
		assertEquals(1, attachment.split("\n").length);
		assertTrue(attachment.endsWith("VALUES ('F1', '/f/1', 'c1.pdf', 'cn', 'u8', 'U8', '2013/01/01', 'u9', 'U9', "
				+ "'2013/01/03');\n"), attachment);
	}

	/**
	 * Checks that each daily row takes its title from the schedule that names it, and that the
	 * schedule's customer and comma-separated clients become their own rows.
	 */
	@Test
	public void dailyReportTakesTitleCustomerAndClientsFromItsSchedule() throws Exception {
		// D1's schedule S1 has a customer and two clients. D2's schedule S2 has none. D3 has no
		// schedule. AR3 links D1 to file F2.
		SourceDatabase.reset(
				"INSERT INTO sfat_dly_daily VALUES ('D1', 'AR3', '2014/01/01|09:00:00', '2014/01/01|10:00:00', 'Visit', "
						+ "'TR1', 'S1', '2014/02/01', '2014/01/15', '12345.5', 'Item A', '1', 'u1', 'U1', '2014/01/01', "
						+ "'u1', 'U1', '2014/01/02'), ('D2', null, null, null, null, null, null, null, null, null, null, "
						+ "null, 'u2', 'U2', '2014/01/05', 'u2', 'U2', '2014/01/06'), ('D3', null, null, null, 'alone', "
						+ "null, null, null, null, null, null, null, 'u2', 'U2', '2014/01/07', 'u2', 'U2', '2014/01/08')",
				"INSERT INTO ispt_schdl (schdl_cd, title, dly_id, customer_id, client_cd) VALUES "
						+ "('S1', 'Visit', 'D1', 'CU1', 'cl1,cl2'), ('S2', 'Call', 'D2', null, 'cl3')",
				"INSERT INTO sfat_dly_comment_detail VALUES ('D1', 'u2', 'U2', '2014/01/03', 'Good', '1', '1', 'u2', "
						+ "'2014/01/03', 'u2', '2014/01/03'), ('D1', 'u3', 'U3', '2014/01/04', null, null, null, 'u3', "
						+ "'2014/01/04', 'u3', '2014/01/04')",
				"INSERT INTO ispt_file VALUES ('F2', 'AR3', '/f/2', 'd.xls', null, 'u1', 'U1', '2014/01/01', 'u1', 'U1', "
						+ "'2014/01/02')");

		File out = SourceDatabase.migrate("daily-report");

		String daily = SourceDatabase.read(out, "sfat_dly_daily.sql");
		assertEquals(3, daily.split("\n").length);
		// The title 'Visit' comes from S1, '12345.5' becomes a number, and three nulls follow the
		// '1'. The second record user name moves to the end of the row.
		assertTrue(daily.contains("('D1', 'Visit', '2014/01/01|09:00:00', '2014/01/01|10:00:00', 'Visit', 'TR1', 'S1', "
				+ "'2014/02/01', '2014/01/15', 12345.5, 'Item A', '1', null, null, null, 'u1', 'U1', '2014/01/01', 'u1', "
				+ "'2014/01/02', 'U1');"), daily);
		// D2 takes 'Call' from S2. Seven nulls follow, then a null number written as 0.
		assertTrue(daily.contains("('D2', 'Call', " + "null, ".repeat(7) + "0, "), daily);
		// With no schedule, D3's title is null and its own text is kept.
		assertTrue(daily.contains("('D3', null, null, null, 'alone', "), daily);
		String[] comment = SourceDatabase.read(out, "sfat_dly_comment_detail.sql").split("\n");
		// Comment rows get generated codes of "comment" plus an eight-digit counter from 0, in the
		// order checked here; '1' flags become 1.
		assertTrue(comment[0].endsWith("('D1', 'comment00000000', 'u2', 'U2', '2014/01/03', 'Good', 1, 1, 'u2', "
				+ "'2014/01/03', 'u2', '2014/01/03');"), comment[0]);
		// The null flags of the second comment become 0.
		assertTrue(comment[1].contains("('D1', 'comment00000001', 'u3', 'U3', '2014/01/04', null, 0, 0, "), comment[1]);
		// F2 is linked to D1 through AR3, with the file's last record user and date.
		assertTrue(SourceDatabase.read(out, "sfat_dly_daily_file.sql").endsWith(
				"(file_cd, record_user_cd, record_date, dly_id) VALUES ('F2', 'u1', '2014/01/02', 'D1');\n"));
		assertTrue(SourceDatabase.read(out, "ispt_attachment.sql").endsWith(
				"VALUES ('F2', '/f/2', 'd.xls', null, 'u1', 'U1', '2014/01/01', 'u1', 'U1', '2014/01/02');\n"));
		// The whole file is this one line, because S2 has no customer and D3 has no schedule.
		assertEquals("INSERT INTO sfat_dly_daily_customer (dly_id, customer_id, record_user_cd, record_date) VALUES "
				+ "('D1', 'CU1', 'u1', '2014/01/02');\n", SourceDatabase.read(out, "sfat_dly_daily_customer.sql"));
		String[] client = SourceDatabase.read(out, "sfat_dly_daily_client.sql").split("\n");
		// The comma list 'cl1,cl2' splits into two rows. The first client gets '1' and the second
		// '0'.
		assertEquals(2, client.length);
		assertTrue(client[0].endsWith("VALUES ('D1', 'CU1', 'cl1', '1', 'u1', '2014/01/02');"), client[0]);
		assertTrue(client[1].endsWith("VALUES ('D1', 'CU1', 'cl2', '0', 'u1', '2014/01/02');"), client[1]);
		// cl3, on the schedule without a customer, is not written.
		assertFalse(SourceDatabase.read(out, "sfat_dly_daily_client.sql").contains("cl3"));
	}

	/**
	 * An empty row set is used, so each run meets only the one missing table.
	 */
	@Test
	public void generatorsThrowWhenASourceQueryFails() throws Exception {
		SourceDatabase.assertEachFails(new BusinessInfoGenerator(), new String[0], "ispwrkm_time", "ispwrkt_attend",
				"ispwrkt_attend_day", "ispwrkm_business1", "ispwrkm_business2", "ispwrkm_work", "isptrvt_expense",
				"isptrvt_route");
		SourceDatabase.assertEachFails(new DailyCustomerGenerator(), new String[0], "sfam_dly_customer_sub",
				"sfam_custom_properties", "sfam_dly_customer", "sfat_dly_salesman", "sfat_dly_client", "sfam_initial",
				"ispt_file");
		// The last entry turns into ALTER TABLE, so the report generator must also fail when only
		// ispt_schdl's client_cd column is gone.
		SourceDatabase.assertEachFails(new DailyReportGenerator(), new String[0], "sfat_dly_daily",
				"sfat_dly_comment_detail", "ispt_file", "ispt_schdl DROP COLUMN client_cd");
	}
}
