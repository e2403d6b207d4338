/*
 * One group line read from a user's group.conf file.
 */
package jp.co.eldeto.data_migration.generator.webmail.model;

/**
 * Fields start null, and setters keep the given strings unchanged, with no length check against
 * the limits in WebMailTableLength.
 */
public class WebMailAddressGroup {
	private String groupId;
	private String groupName;
	private String sortKey;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
