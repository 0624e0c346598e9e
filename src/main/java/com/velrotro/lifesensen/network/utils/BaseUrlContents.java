/*
 * Builds request URLs from endpoint templates that all name the CN production host and mark value
 * slots with the one-character placeholders params1 to params5. getUrl first fills each slot in
 * order with a URL-encoded value. It then swaps the host: to the lifesense.server system property
 * when that is set, otherwise to the host chosen by the shared static fields mode and isChn. Both
 * statics are read on every call, so they must be set before URLs are built.
 * FileUtil.getDownloadPath reads them too and makes the same host choices.
 */
package com.velrotro.lifesensen.network.utils;

public class BaseUrlContents {
		public static final String URL_PRODUCTION_CN = "https://healthcenter.vendor.example";
		public static final String URL_PRODUCTION_EN = "http://amazon-test.vendor.example";

		public static final String URL_PRODUCTION_CN_NOSSL = "http://healthcenter.vendor.example";
		public static final String URL_PRODUCTION_EN_NOSSL = "http://amazon-test.vendor.example";
		
		
		public static final String URL_DEVELOPMENT = "http://healthcenter2.vendor.example";
		public static final String URL_TEST_CN = "http://healthcenter1.vendor.example";
		public static final String URL_TEST_EN = "http://amazon-test.vendor.example";
	 
		/**
		 * Read on every call by getUrl and FileUtil.getDownloadPath, so changing it redirects all
		 * URLs built afterwards.
		 */
		public static Mode mode = Mode.PRODUCTION;

		/**
		 * Chooses the CN or EN host in each mode. It is false by default, so production URLs go to
		 * the EN host unless setChn(true) is called.
		 */
		public static boolean isChn = false;

		/**
		 * HTTP status codes for success and for an internal server error.
		 */
		public static final int ResponseCode_OK = 200;
		public static final int ResponseCode_SERVER_ERROR = 500;
	 
		/**
		 * Values are matched to placeholders by position: params[0] goes to params1 ("*"),
		 * params[1] to params2 ("#"), and so on. A template must therefore place its placeholders
		 * in that order. For example, URL_LOGIN with ("a b", "pw", "m1", "c") ends up with
		 * username=a+b, password=pw, mobileId=m1 and carrier=c before the host is swapped.
		 */
		public static String getUrl(String strUrl,String...params){
			String targetURL = strUrl;
			// Start position for the next placeholder search. It only moves forward, so each
			// placeholder is looked for after the previously inserted value.
			int from = 0;
			for(int i=0; i<params.length; i++)
			{
				String rel = null;
				// Maps the value's index to its placeholder. A sixth value would leave rel null,
				// and indexOf throws NullPointerException on null, so at most five values may be
				// passed.
				switch(i)
				{
				    case 0:
				    	rel = params1;
				    	break;
				    case 1:
				    	rel = params2;
				    	break;
				    case 2:
				    	rel = params3;
				    	break;
				    case 3:
				    	rel = params4;
				    	break;
				    case 4:
				    	rel = params5;
				    default:
				    	break;
				}
				int at = targetURL.indexOf(rel, from);
				// If the placeholder is not found after from, the value is dropped and from stays
				// where it was.
				if (at >= 0) {
					String value = encode(params[i]);
					targetURL = targetURL.substring(0, at) + value + targetURL.substring(at + rel.length());
					// Skipping past the inserted text matters because URLEncoder emits '%' and
					// '+', which are themselves the third and fourth placeholders. With "a b"
					// encoded to "a+b" in the username slot, the later carrier search starts after
					// that '+' instead of replacing it.
					from = at + value.length();
				}
			}
			// A host named by the system property lifesense.server (e.g. http://127.0.0.1:8080) stands in for URL_PRODUCTION_CN
			String server = System.getProperty("lifesense.server");
			// The override returns at once, so mode and isChn are ignored while the property is
			// set.
			if (server != null)
				return targetURL.replace(URL_PRODUCTION_CN, server);
			
		 
		    // Rewrites the CN production host to the host for the current mode. For example, mode
		    // TEST with isChn false sends every template to URL_TEST_EN.
		    switch(BaseUrlContents.mode) {
			case DEVELOPMENT:
				if(isChn)
					targetURL = targetURL.replaceAll(URL_PRODUCTION_CN,URL_DEVELOPMENT);
				else
					targetURL = targetURL.replaceAll(URL_PRODUCTION_CN,URL_TEST_EN);
				break;

			case TEST:
				if(isChn)
					targetURL = targetURL.replaceAll(URL_PRODUCTION_CN,URL_TEST_CN);
				else
					targetURL = targetURL.replaceAll(URL_PRODUCTION_CN,URL_TEST_EN);
				break;

			case PRODUCTION:
				if(isChn) {
					// On Jelly Bean or later the CN host is kept as written, while earlier SDKs
					// get the NOSSL variant.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						targetURL = targetURL.replaceAll(URL_PRODUCTION_CN, URL_PRODUCTION_CN);
					else
						targetURL = targetURL.replaceAll(URL_PRODUCTION_CN, URL_PRODUCTION_CN_NOSSL);
				}

				else {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						targetURL = targetURL.replaceAll(URL_PRODUCTION_CN, URL_PRODUCTION_EN);
					else
						targetURL = targetURL.replaceAll(URL_PRODUCTION_CN, URL_PRODUCTION_EN_NOSSL);
				}
				break;}
			
			return targetURL;
		}
	
		
		public static enum Mode {
			DEVELOPMENT, TEST, PRODUCTION
		}

		/**
		 * Spaces become '+' and reserved characters become %XX escapes. UTF-8 is a charset every
		 * Java platform must support, so the checked exception is rethrown as an unchecked one.
		 */
		private static String encode(String value) {
			try {
				return java.net.URLEncoder.encode(value, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		public static boolean isChn() {
			return isChn;
		}

		public static void setChn(boolean chn) {
			isChn = chn;
		}

		/**
		 * params1 text maps to *
		 */
		public static final String params1 = "*";
		/**
		 * params2 text maps to #
		 */
		public static final String params2 = "#";
		/**
		 * params3 text maps to %
		 */
		public static final String params3 = "%";
		/**
		 * Fourth and fifth slots. URL_INIT_DATA_DOWNDOAD is the only template here that uses all
		 * five.
		 */
		public static final String params4 = "+";
		public static final String params5 = "`";

	/**
	 * Endpoint templates written against the CN production host. Pass them through getUrl so the
	 * host follows the current mode.
	 */
	public static final String URL_ANDROID_VERSION = "https://healthcenter.vendor.example/datacenter/android_version_service/getLatestAndroidVersion";

	public static final String URL_INIT_NEWS = "https://healthcenter.vendor.example/datacenter/syncdata_service/initHealthNews";
	public static final String URL_UPDATE_NEWS = "https://healthcenter.vendor.example/datacenter/syncdata_service/updateHealthNews?ts=*";

	public static final String URL_INIT_DATA_DOWNDOAD = "https://healthcenter.vendor.example/datacenter/syncdata_service/initDownload?weight_ts=*&bp_ts=#&height_ts=%&walking_ts=+&count=`";
	public static final String URL_UPDATE_DATA_DOWNDOAD = "https://healthcenter.vendor.example/datacenter/syncdata_service/updateDownload?ts=*";

	public static final String URL_UPLOAD_DATA = "https://healthcenter.vendor.example/datacenter/syncdata_service/upload";

	public static final String URL_SIGN_UP = "https://healthcenter.vendor.example/datacenter/family_account_service/signup";
	public static final String URL_LOGIN = "https://healthcenter.vendor.example/datacenter/family_account_service/login?username=*&password=#&mobileId=%&carrier=+";
    public static final String URL_LOGOUT = "https://healthcenter.vendor.example/datacenter/family_account_service/logout";
	public static final String URL_FORGET_PASSWARD = "https://healthcenter.vendor.example/datacenter/family_account_service/forgetPassword?username=*&carrier=#";
	public static final String URL_USER_NAME_EXIST = "https://healthcenter.vendor.example/datacenter/family_account_service/existUsername?username=*&carrier=#";

	public static final String URL_UPDATE_ACCOUNT = "https://healthcenter.vendor.example/datacenter/family_account_service/updateAccount";

	public static final String URL_DELETE_MEMBER = "https://healthcenter.vendor.example/datacenter/member_service/deleteMember?memberId=*";
	public static final String URL_SAVE_MEMBER = "https://healthcenter.vendor.example/datacenter/member_service/saveMember";
	
	public static final String URL_DELETE_DEVICE = "https://healthcenter.vendor.example/datacenter/device_service/deleteDevice?deviceSn=*";
	public static final String URL_CHECK_DEVICE_PAIRED_STATUS = "https://healthcenter.vendor.example/datacenter/device_service/checkDevicePairingStatus?deviceSn=*";
	public static final String URL_GET_DEVICE_INFO = "https://healthcenter.vendor.example/datacenter/device_service/getDevice?deviceSn=*";
	public static final String URL_SAVE_DEVICE = "https://healthcenter.vendor.example/datacenter/device_service/saveDevice";
	
	
	public static final String URL_SAVE_BLOODPRESSURE_DATA = "https://healthcenter.vendor.example/datacenter/blood_pressure_service/saveBloodPressure";
	public static final String URL_DELETE_BLOODPRESSURE_DATA = "https://healthcenter.vendor.example/datacenter/blood_pressure_service/deleteBloodPressureData?id=*";
	
	public static final String URL_SAVE_WEIGHTDATA_DATA = "https://healthcenter.vendor.example/datacenter/weight_service/saveWeightData";
	public static final String URL_DELETE_WEIGHTDATA_DATA = "https://healthcenter.vendor.example/datacenter/weight_service/deleteWeightData?id=*";

	public static final String URL_SAVE_HEIGHT_DATA = "https://healthcenter.vendor.example/datacenter/height_data_service/saveHeightData";
	public static final String URL_DELETE_HEIGHT_DATA = "https://healthcenter.vendor.example/datacenter/height_data_service/deleteHeightData?id=*";

	public static final String URL_DELETE_WALKING_DATA = "https://healthcenter.vendor.example/datacenter/walking_data_service/deleteWalkingData?id=*";
	public static final String URL_SAVE_WALKING_DATA = "https://healthcenter.vendor.example/datacenter/walking_data_service/saveWalkingData";

}
