package com.velrotro.lifesensen.network.event;

/**
 * 设备已被其他家庭绑定的事件封装.
 */
public class DeviceConflictEvent {

	private String productTypeCode;
	private String deviceId;

	public DeviceConflictEvent(String productTypeCode, String deviceId) {
		this.productTypeCode = productTypeCode;
		this.deviceId = deviceId;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

}
