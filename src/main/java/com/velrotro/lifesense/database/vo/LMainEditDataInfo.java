/*
 * Holds only a memberId, which starts as "", with a getter, a setter and a toString that prints
 * it.
 */
package com.velrotro.lifesense.database.vo;

/**
 * Home page settings of one member (table LMainEditDataInfo).
 */
public class LMainEditDataInfo {

	private String memberId = "";

	public LMainEditDataInfo() {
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
		return "LMainEditDataInfo [memberId=" + memberId + "]";
	}

}
