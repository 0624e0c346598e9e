/*
 * Groups one LDeviceInfo with a list of LDeviceUserInfo entries behind plain getters and setters.
 * Neither field has an initializer, so both are null until set. The setter stores the caller's
 * list reference as given.
 */
package com.velrotro.lifesensen.network.model;

import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;

import java.util.List;

public class GetDeviceInfoObj {

	private LDeviceInfo device;
	private List<LDeviceUserInfo> lDeviceUserInfos;

	public LDeviceInfo getDevice() {
		return device;
	}

	public void setDevice(LDeviceInfo device) {
		this.device = device;
	}

	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}

	public void setlDeviceUserInfos(List<LDeviceUserInfo> lDeviceUserInfos) {
		this.lDeviceUserInfos = lDeviceUserInfos;
	}

}
