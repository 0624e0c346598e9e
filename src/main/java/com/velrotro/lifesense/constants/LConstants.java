package com.velrotro.lifesense.constants;

/**
 * App-wide settings. The share keys are placeholders: each service's own key goes here.
 */
public class LConstants {

	/** Set at start from the locale: true for Chinese. */
	public static boolean isChn = false;

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String WEIBO_URL = "http://weibo-redirect.vendor.example";
	public static final String FB_APP_KEY = "YOUR_FB_APP_KEY";
	public static final String FB_APP_SECRET = "YOUR_FB_APP_SECRET";
	public static final String TW_APP_KEY = "YOUR_TW_APP_KEY";
	public static final String TW_APP_SECRET = "YOUR_TW_APP_SECRET";

	/** Which health bands the blood pressure gauge shows. */
	public enum HealthStandard {
		CHN, USA
	}

	public static HealthStandard HEALTH_STANDARD = HealthStandard.CHN;

}
