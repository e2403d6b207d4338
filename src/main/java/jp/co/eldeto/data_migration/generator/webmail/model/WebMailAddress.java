/*
 * One address line read from a user's <group id>.adr file.
 */
package jp.co.eldeto.data_migration.generator.webmail.model;

/**
 * A plain mutable holder: every field stays null until its setter runs, and setters store the
 * string as given, with no trimming, null check or length check against WebMailTableLength.
 */
public class WebMailAddress {
	private String userId;
	private String compName;
	private String userName;
	private String userNameSyllabary;
	private String mailAddress;
	private String column1;
	private String column2;
	private String column3;

	public String getUserId() {
		return userId;
	}

	/**
	 * Any string, null included, is kept unchanged; nothing here enforces uniqueness.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNameSyllabary() {
		return userNameSyllabary;
	}

	public void setUserNameSyllabary(String userNameSyllabary) {
		this.userNameSyllabary = userNameSyllabary;
	}

	/**
	 * Returns the address text exactly as it was set; no format check happens here.
	 */
	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	public void setColumn2(String column2) {
		this.column2 = column2;
	}

	public void setColumn3(String column3) {
		this.column3 = column3;
	}
}
