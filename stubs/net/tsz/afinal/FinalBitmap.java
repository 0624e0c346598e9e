package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Stand-in for afinal's FinalBitmap (image loading into views with memory and disk caches); the
 * loading is handed on to universal-image-loader. A path with no scheme is a local file.
 */
public class FinalBitmap {
	private final ImageLoader loader;
	private final boolean diskCache;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(ImageLoader loader, boolean diskCache) {
		this.loader = loader;
		this.diskCache = diskCache;
	}

	public static FinalBitmap create(Context context, String diskCachePath) {
		if (diskCachePath != null) {
			new File(diskCachePath).mkdirs();
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					context.getApplicationContext());
			if (diskCachePath != null) {
				builder.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			}
			loader.init(builder.build());
		}
		// Each call returns a new FinalBitmap with its own loading and failure images, though all
		// share one ImageLoader and its caches; afinal's create hands back a single shared
		// instance.
		return new FinalBitmap(loader, diskCachePath != null);
	}

	public void configCompressFormat(Bitmap.CompressFormat format) {
		DiskCache cache = loader.getDiskCache();
		if (cache instanceof BaseDiskCache) {
			((BaseDiskCache) cache).setCompressFormat(format);
		}
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(ImageView view, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageForEmptyUri(loadfailImage)
				.showImageOnFail(loadfailImage).cacheInMemory(true).cacheOnDisk(diskCache).build();
		loader.displayImage(uri, view, options);
	}

	public void clearMemoryCache() {
		loader.clearMemoryCache();
	}

	public void clearCache() {
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}

	public void onDestroy() {
		loader.stop();
	}
}
