/*
 * Length limits read from conf/tableLength.properties, checked against each value read.
 */
package jp.co.eldeto.data_migration.generator.webmail.model;

/**
 * Every limit is an int that defaults to 0 until its setter runs, so a limit that was never set
 * reads as 0. Setters accept any int, negative ones included, without validation.
 */
public class WebMailTableLength {
	private int lenGroupId;
	private int lenGroupName;
	private int lenRegistUserCd;
	private int lenUserName;
	private int lenUserNameSyllabary;
	private int lenEmail;
	private int lenCompanyName;

	public int getLenGroupId() {
		return lenGroupId;
	}

	/**
	 * Stores the limit as given; no value is compared against it in this class.
	 */
	public void setLenGroupId(int lenGroupId) {
		this.lenGroupId = lenGroupId;
	}

	public int getLenGroupName() {
		return lenGroupName;
	}

	public void setLenGroupName(int lenGroupName) {
		this.lenGroupName = lenGroupName;
	}

	public int getLenRegistUserCd() {
		return lenRegistUserCd;
	}

	public void setLenRegistUserCd(int lenRegistUserCd) {
		this.lenRegistUserCd = lenRegistUserCd;
	}

	public int getLenUserName() {
		return lenUserName;
	}

	public void setLenUserName(int lenUserName) {
		this.lenUserName = lenUserName;
	}

	public int getLenUserNameSyllabary() {
		return lenUserNameSyllabary;
	}

	public void setLenUserNameSyllabary(int lenUserNameSyllabary) {
		this.lenUserNameSyllabary = lenUserNameSyllabary;
	}

	/**
	 * Stored plainly like the other limits; a 0 here, whether set or left at the default, cannot
	 * be told apart from an unset limit.
	 */
	public int getLenEmail() {
		return lenEmail;
	}

	public void setLenEmail(int lenEmail) {
		this.lenEmail = lenEmail;
	}

	public int getLenCompanyName() {
		return lenCompanyName;
	}

	public void setLenCompanyName(int lenCompanyName) {
		this.lenCompanyName = lenCompanyName;
	}
}
