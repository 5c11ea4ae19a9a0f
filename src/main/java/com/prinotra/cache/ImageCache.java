/*
 * Two-level bitmap cache that Volley's ImageLoader reads and fills. A lookup tries an LruCache in
 * memory, then a PNG file in a folder under the cache dir, and a disk hit is copied back into
 * memory. getInstance hands out the cache held by a viewless retained fragment found by TAG. The
 * disk level stays off until initDiskCache runs; before that, puts and gets use memory only.
 */
package com.prinotra.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.prinotra.Values;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap cache for the image loaders: a memory cache sized as a share of the heap, backed by a
 * folder under the app's cache dir. One instance outlives configuration changes in a retained
 * fragment.
 */
public class ImageCache implements ImageLoader.ImageCache {

	private static final String TAG = "ImageCache";
	private final ImageCacheParams mParams;
	private final LruCache<String, Bitmap> mMemoryCache;
	private File mDiskCacheDir;

	private ImageCache(ImageCacheParams params) {
		mParams = params;
		// The budget is in kilobytes. With the default 0.1 and a 256 MB heap: 0.1 × 268435456 /
		// 1024 = 26214 KB.
		int sizeKb = Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		mMemoryCache = new LruCache<String, Bitmap>(sizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in KB to match the budget's unit, and at least 1 so that tiny
				// bitmaps still count toward eviction.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
		RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			// commitAllowingStateLoss keeps the add from throwing when it runs after the activity
			// saved its state.
			fragmentManager.beginTransaction().add(retainFragment, TAG).commitAllowingStateLoss();
		}
		// A fragment that already holds a cache keeps it, so params passed on later calls are
		// ignored.
		if (retainFragment.mCache == null)
			retainFragment.mCache = new ImageCache(params);
		return retainFragment.mCache;
	}

	public void initDiskCache() {
		mDiskCacheDir = new File(mParams.context.getCacheDir(), mParams.uniqueName);
		mDiskCacheDir.mkdirs();
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = mMemoryCache.get(url);
		// Disk is read only after a memory miss, and only once initDiskCache has set the folder.
		if (bitmap == null && mDiskCacheDir != null && diskFile(url).exists()) {
			bitmap = BitmapFactory.decodeFile(diskFile(url).getPath());
			if (bitmap != null)
				mMemoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
		// Without a disk folder, only memory is filled.
		if (mDiskCacheDir == null)
			return;
		try (OutputStream out = new FileOutputStream(diskFile(url))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e(Values.Commons.KEY_LOG, "image not cached on disk: " + url, e);
		}
	}

	private File diskFile(String url) {
		// The file name is the url's hashCode in hex; for example, a hash of 255 gives "ff".
		return new File(mDiskCacheDir, Integer.toHexString(url.hashCode()));
	}

	public static class ImageCacheParams {
		private final Context context;
		private final String uniqueName;
		/**
		 * Share of the maximum heap given to the memory cache; the default is one tenth.
		 */
		private float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String uniqueName) {
			this.context = context.getApplicationContext();
			this.uniqueName = uniqueName;
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}

	/**
	 * Keeps the cache across configuration changes; it has no view.
	 */
	public static class RetainFragment extends Fragment {
		private ImageCache mCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
