package com.velrotro.lifesensen.network.model;

/**
 * Android版本数据模型
 */
public class AndroidVersion {

	private String version = "";
	private String downloadUrl = "";
	
	public String getVersion() {
		return version;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
