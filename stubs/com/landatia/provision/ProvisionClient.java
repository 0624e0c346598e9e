package com.landatia.provision;

/**
 * Stand-in for the provisioning SDK's ProvisionClient (Wi-Fi set-up of network devices). Only
 * getInstance is called; it keeps the app id.
 */
public class ProvisionClient {
	private static ProvisionClient instance;
	private final String appId;

	private ProvisionClient(String appId) {
		this.appId = appId;
	}

	public static synchronized ProvisionClient getInstance(String appId) {
		if (instance == null || !instance.appId.equals(appId)) {
			instance = new ProvisionClient(appId);
		}
		return instance;
	}
}
