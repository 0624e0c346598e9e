/*
 * Holds one health advice as plain mutable fields with getters and setters. If Gson builds it
 * through the no-argument constructor, any key missing from the JSON keeps its initial value of ""
 * or 0.
 */
package com.velrotro.lifesense.database.vo;

/**
 * One health advice (table LHealthAdvices). Field names are the server's JSON keys: Gson fills it directly.
 */
public class LHealthAdvices {

	private String id = "";
	private String memberId = "";
	private String healthAdvice = "";
	private String updateTime = "";
	/**
	 * deleted and showLevel are bare ints. Whatever number arrives is stored unchanged, with no
	 * range check.
	 */
	private int deleted = 0;
	private int showLevel = 0;
	/**
	 * createDate and updateTime are kept as text; no date parsing happens in this class.
	 */
	private String createDate = "";

	public LHealthAdvices() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getHealthAdvice() {
		return healthAdvice;
	}

	public void setHealthAdvice(String healthAdvice) {
		this.healthAdvice = healthAdvice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(int showLevel) {
		this.showLevel = showLevel;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	@Override
	public String toString() {
		// Prints all 7 fields in declaration order.
		return "LHealthAdvices [id=" + id + ", memberId=" + memberId + ", healthAdvice=" + healthAdvice
				+ ", updateTime=" + updateTime + ", deleted=" + deleted + ", showLevel=" + showLevel
				+ ", createDate=" + createDate + "]";
	}

}
