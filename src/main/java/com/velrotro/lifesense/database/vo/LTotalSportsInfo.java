/*
 * Holds only a memberId, which starts as "", with a getter, a setter and a toString that prints
 * it.
 */
package com.velrotro.lifesense.database.vo;

/**
 * Sport totals of one member (table LTotalSportsInfo).
 */
public class LTotalSportsInfo {

	private String memberId = "";

	public LTotalSportsInfo() {
		super();
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String toString() {
		return "LTotalSportsInfo [memberId=" + memberId + "]";
	}

}
