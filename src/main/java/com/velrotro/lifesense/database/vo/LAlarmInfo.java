package com.velrotro.lifesense.database.vo;

/**
 * One reminder row (table alarminfo). alarmId is the row id, set after the insert.
 */
public class LAlarmInfo {

	private String alarmId = null;
	private String familyId = "";

	public LAlarmInfo() {
		super();
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	@Override
	public String toString() {
		return "LAlarmInfo [alarmId=" + alarmId + ", familyId=" + familyId + "]";
	}

}
