/*
 * Client for Weibo location endpoints. Each method copies its arguments into WeiboParameters under
 * matching names and passes them, with GET and the listener, to the inherited request call. The
 * URL is SERVER_URL_PRIX followed by the endpoint path.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.RequestListener;

/**
 * OAuth2 API for Location support
 * 
 *@see com.weibo.sdk.android.api.WeiboAPI
 */
public class LocationAPI extends WeiboAPI {
	
	private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/location";

	public LocationAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}
	
	/**
	 * 大面积静态地图，提供图片服务。
	 */
	public void get_map_image(String center_coordinate, String city, String coordinates, String names,
            String offset_x, String offset_y, String font, String lines, String polygons,
            String size, String format, String zoom, boolean scale, boolean traffic,  RequestListener listener) {
		// All fourteen values are added in parameter order exactly as passed, with no checks or
		// defaults applied here.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("center_coordinate", center_coordinate);
		bundle.add("city", city);
		bundle.add("coordinates", coordinates);
		bundle.add("names", names);
		bundle.add("offset_x", offset_x);
		bundle.add("offset_y", offset_y);
		bundle.add("font", font);
		bundle.add("lines", lines);
		bundle.add("polygons", polygons);
		bundle.add("size", size);
		bundle.add("format", format);
		bundle.add("zoom", zoom);
		// The two booleans are sent as the strings "true" or "false".
		bundle.add("scale", String.valueOf(scale));
		bundle.add("traffic", String.valueOf(traffic));
		request(SERVER_URL_PRIX
				+ "/base/get_map_image.json", bundle, "GET",
				listener);
		
	}
	
	/**
	 * 坐标到地址（逆地理编码）接口，用于根据用户填写的经纬度坐标获取地址。
	 */
	public void geo_to_address(String coordinate, RequestListener listener) {
		// This endpoint is called with GET, like get_map_image.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("coordinate", coordinate);
		// Only the coordinate is sent, and the reply goes straight to the caller's listener.
		request(SERVER_URL_PRIX
				+ "/geo/geo_to_address.json", bundle, "GET",
				listener);
		
	}

}
