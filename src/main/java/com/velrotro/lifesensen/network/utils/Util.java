/*
 * Holds two unrelated static helpers: one hands out the global ImageLoader, initialising it once
 * from the application context, and one copies five sync timestamps from a response into
 * preferences under the stored user name.
 */
package com.velrotro.lifesensen.network.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrotro.lifesensen.network.model.ResponseObject;

/**
 * 网络相关工具类
 */
public class Util {

	/**
	 * 返回图片加载器，第一次调用时以默认配置初始化
	 */
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return loader;
	}

	/**
	 * 保存初始下载（type 27）返回的各类同步时间
	 */
	public static void updateSyncTS(Context context, ResponseObject resp) {
		SharePreUtil share = new SharePreUtil(context);
		String userName = share.getUserName();
		// arg1 to arg5 go, in that order, to weight, blood pressure, general, height and walk.
		share.putWeightTs(userName, resp.getArg1());
		share.putBpTs(userName, resp.getArg2());
		share.putTs(userName, resp.getArg3());
		share.putHeightTs(userName, resp.getArg4());
		share.putWalkTs(userName, resp.getArg5());
	}
}
