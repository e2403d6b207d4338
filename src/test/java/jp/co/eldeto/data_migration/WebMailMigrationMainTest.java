/*
 * Runs WebMailMigrationMain on per-user folders of tab-separated files written to a temp
 * directory, then checks the group, address and company SQL it generates. Each user folder holds
 * address/group.conf, listing its groups, and one .adr file per group code, each starting with a
 * header line. The tests cover several users in one run, values too long for their column dropping
 * their line, and an output file that cannot be written being logged as a failure.
 */
package jp.co.eldeto.data_migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class WebMailMigrationMainTest {

	/**
	 * Header line of every .adr file: eight tab-separated column names.
	 */
	private static final String ADR_HEADER = "id\tcomp\tname\tkana\tmail\tcolumn1\tcolumn2\tcolumn3\n";

	/**
	 * Creates root/user/address if needed and writes one file into it.
	 */
	private static void write(Path root, String user, String file, String text) throws Exception {
		Path folder = Files.createDirectories(root.resolve(user).resolve("address"));
		Files.writeString(folder.resolve(file), text);
	}

	private static File migrate(Path input, String folder) {
		String output = "target/out/" + folder;
		WebMailMigrationMain.main(new String[] {"-inputpath", input.toString(), "-output", output});
		return new File(output);
	}

	/**
	 * Two users in one run; group g2 has no .adr file, and a2 has only a mail address.
	 */
	@Test
	public void migratesGroupsAddressesAndCompaniesOfEveryUser() throws Exception {
		Path input = Files.createTempDirectory("webmail");
		write(input, "alice", "group.conf", "id\tgname\tsort\ng1\tFriends\t1\ng2\tNo file\t2\n");
		write(input, "alice", "g1.adr", ADR_HEADER
				+ "a1\tAcme\tAnn O'Neil\tan\tann@example.com\t\t\t\n"
				+ "a2\t\t\t\tnoname@example.com\t\t\t\n");
		write(input, "bob", "group.conf", "id\tgname\tsort\nb1\tClub\t1\n");
		write(input, "bob", "b1.adr", ADR_HEADER + "x1\tCo\tDan\tda\tdan@example.com\t\t\t\n");

		File out = migrate(input, "webmail");

		String groups = SourceDatabase.read(out, "ispm_group_address.sql");
		// Three groups from two users; g2 is still written although it has no address file.
		assertEquals(3, groups.split("\n").length);
		assertTrue(groups.contains("INSERT INTO ispm_group_address (user_cd, group_cd, group_name, record_date, "
				+ "record_user_cd) VALUES ('alice', 'g2', 'No file', '"), groups);
		String addresses = SourceDatabase.read(out, "ispt_personal_address.sql");
		assertEquals(3, addresses.split("\n").length);
		// The quote in the name is doubled.
		assertTrue(addresses.contains("VALUES ('alice', 'a1', 'g1', 'Ann O''Neil', 'an', null, "), addresses);
		// With no name, the mail address is used as the name and the kana is an empty string.
		assertTrue(addresses.contains("VALUES ('alice', 'a2', 'g1', 'noname@example.com', '', null, "), addresses);
		String companies = SourceDatabase.read(out, "ispt_personal_company.sql");
		assertEquals(3, companies.split("\n").length);
		// One company row is written per address, so three here.
		assertTrue(companies.contains("VALUES ('bob', 'x1', 'Co', null,"), companies);
	}

	/**
	 * A 129-character value drops its line: c2's group name, and k2's name in c1.adr.
	 */
	@Test
	public void valuesLongerThanTheirLimitDropTheirLine() throws Exception {
		Path input = Files.createTempDirectory("webmail");
		String tooLong = "n".repeat(129);
		write(input, "carol", "group.conf", "id\tgname\tsort\nc1\tKept\t1\nc2\t" + tooLong + "\t2\n");
		write(input, "carol", "c1.adr", ADR_HEADER
				+ "k1\tCo\tKeep\tke\tkeep@example.com\t\t\t\n"
				+ "k2\tCo\t" + tooLong + "\tdr\tdrop@example.com\t\t\t\n");
		write(input, "carol", "c2.adr", ADR_HEADER + "k3\tCo\tLost\tlo\tlost@example.com\t\t\t\n");

		File out = migrate(input, "webmail-limits");

		String groups = SourceDatabase.read(out, "ispm_group_address.sql");
		assertEquals(1, groups.split("\n").length);
		assertFalse(groups.contains("'c2'"), groups);
		String addresses = SourceDatabase.read(out, "ispt_personal_address.sql");
		// Only k1 remains. k3 is not written either, since it sits in the dropped group c2.
		assertEquals(1, addresses.split("\n").length);
		assertTrue(addresses.contains("'k1'"), addresses);
	}

	@Test
	public void aTableThatCannotBeWrittenIsLoggedAsFailed() throws Exception {
		Path input = Files.createTempDirectory("webmail");
		write(input, "dave", "group.conf", "id\tgname\tsort\nd1\tTeam\t1\n");
		// A directory named ispm_group_address.sql blocks that output file from being written.
		Files.createDirectories(Path.of("target/out/webmail-blocked/ispm_group_address.sql/kept"));

		String log = SourceDatabase.logOf(() -> migrate(input, "webmail-blocked"));

		// The failure names both tables in one message, and nothing is logged as a success.
		assertTrue(log.contains("ispm_group_address|ispt_personal_company ,Create Failed! "), log);
		assertFalse(log.contains("Create Success!"), log);
	}
}
