/*
 * Plain data holder for one device record. It carries identity fields (ids, serial, model number,
 * identifier), firmware, hardware and software versions, and manufacture details. It also holds
 * user-capacity and hour-mode settings, sync and deletion markers, a timezone, a unit, and free
 * text for description and picture. Every field starts at "" or 0, so an object built with the
 * no-argument constructor has no null fields until a setter or the full constructor stores one.
 * setName is the only member that rewrites its input.
 */
package com.velrotro.lifesense.database.vo;

public class LDeviceInfo {

	private int clientId = 0;
	private int connectionMethod = 0;
	private String dateOfManufacture = "";
	private int deleted = 0;
	private String deviceId = "";
	private String familyId = "";

	private String firmwareVersion = "";
	private String hardwareVersion = "";
	/**
	 * hourMode, maxUserQuantity, pendingActivate, type and usetimesOfLast30Days are plain ints;
	 * nothing in this class checks their range.
	 */
	private int hourMode = 0;
	private String identifier = "";
	private String manufactureName = "";

	private int maxUserQuantity = 0;
	private String modelNum = "";
	private String name = "";
	/**
	 * The password is held as an int, so a value with leading zeros cannot keep them.
	 */
	private int password = 0;
	private int pendingActivate = 0;

	/**
	 * pendingSync and deleted are ints rather than booleans, and this class only stores their
	 * values without interpreting them.
	 */
	private int pendingSync = 0;
	private String productTypeCode = "";
	private String sn = "";
	private String softwareVersion = "";
	private String timezone = "";

	private int type = 0;
	private String unit = "";
	/**
	 * The field and its accessors are spelled upateTime, and the toString label uses the same
	 * spelling.
	 */
	private String upateTime = "";
	private int usetimesOfLast30Days = 0;
	/**
	 * description and picture come after the fields that the full constructor takes. That
	 * constructor leaves them at "", and toString does not print them.
	 */
	private String description = "";
	private String picture = "";
	

	/**
	 * super() only runs Object's constructor, so the field initialisers alone decide the starting
	 * state.
	 */
	public LDeviceInfo() {
		super();
	}

	/**
	 * Assigns its 25 arguments to the matching fields in declaration order. Null arguments are
	 * stored as given, which bypasses the null handling in setName.
	 */
	public LDeviceInfo(int clientId, int connectionMethod,
			String dateOfManufacture, int deleted, String deviceId,
			String familyId, String firmwareVersion, String hardwareVersion,
			int hourMode, String identifier, String manufactureName,
			int maxUserQuantity, String modelNum, String name, int password,
			int pendingActivate, int pendingSync, String productTypeCode,
			String sn, String softwareVersion, String timezone, int type,
			String unit, String upateTime, int usetimesOfLast30Days) {
		super();
		this.clientId = clientId;
		this.connectionMethod = connectionMethod;
		this.dateOfManufacture = dateOfManufacture;
		this.deleted = deleted;
		this.deviceId = deviceId;
		this.familyId = familyId;
		this.firmwareVersion = firmwareVersion;
		this.hardwareVersion = hardwareVersion;
		this.hourMode = hourMode;
		this.identifier = identifier;
		this.manufactureName = manufactureName;
		this.maxUserQuantity = maxUserQuantity;
		this.modelNum = modelNum;
		this.name = name;
		this.password = password;
		this.pendingActivate = pendingActivate;
		this.pendingSync = pendingSync;
		this.productTypeCode = productTypeCode;
		this.sn = sn;
		this.softwareVersion = softwareVersion;
		this.timezone = timezone;
		this.type = type;
		this.unit = unit;
		this.upateTime = upateTime;
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getConnectionMethod() {
		return connectionMethod;
	}

	public void setConnectionMethod(int connectionMethod) {
		this.connectionMethod = connectionMethod;
	}

	public String getDateOfManufacture() {
		return dateOfManufacture;
	}

	public void setDateOfManufacture(String dateOfManufacture) {
		this.dateOfManufacture = dateOfManufacture;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public int getHourMode() {
		return hourMode;
	}

	public void setHourMode(int hourMode) {
		this.hourMode = hourMode;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public int getMaxUserQuantity() {
		return maxUserQuantity;
	}

	public void setMaxUserQuantity(int maxUserQuantity) {
		this.maxUserQuantity = maxUserQuantity;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Both null and the literal text "null" become "", so getName returns a non-null value
		// after any call. The other setters store their argument unchanged.
		if(name == null || name.equals("null")){
			this.name = "";
		}else{
			this.name = name;
		}
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}


	public int getPendingActivate() {
		return pendingActivate;
	}

	public void setPendingActivate(int pendingActivate) {
		this.pendingActivate = pendingActivate;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUpateTime() {
		return upateTime;
	}

	public void setUpateTime(String upateTime) {
		this.upateTime = upateTime;
	}

	public int getUsetimesOfLast30Days() {
		return usetimesOfLast30Days;
	}

	public void setUsetimesOfLast30Days(int usetimesOfLast30Days) {
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

	/**
	 * Builds its text from the 25 constructor fields only. It concatenates fields directly rather
	 * than calling getters, so a null field prints as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "LDeviceInfo [clientId=" + clientId + ", connectionMethod="
				+ connectionMethod + ", dateOfManufacture=" + dateOfManufacture
				+ ", deleted=" + deleted + ", deviceId=" + deviceId
				+ ", familyId=" + familyId + ", firmwareVersion="
				+ firmwareVersion + ", hardwareVersion=" + hardwareVersion
				+ ", hourMode=" + hourMode + ", identifier=" + identifier
				+ ", manufactureName=" + manufactureName
				+ ", maxUserQuantity=" + maxUserQuantity + ", modelNum="
				+ modelNum + ", name=" + name + ", password=" + password
				+ ", pendingActivate=" + pendingActivate
				+ ", pendingSync=" + pendingSync + ", productTypeCode="
				+ productTypeCode + ", sn=" + sn + ", softwareVersion="
				+ softwareVersion + ", timezone=" + timezone + ", type="
				+ type + ", unit=" + unit + ", upateTime=" + upateTime
				+ ", usetimesOfLast30Days=" + usetimesOfLast30Days + "]";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
