// Stand-in for the afinal library's FinalBitmap: a small working replacement that loads images over HTTP, written for this app's callers.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载：在工作线程用 HttpURLConnection 下载并解码，回到主线程设到 ImageView 上；
 * 失败时图片保持原样。解码后的图片按 url 缓存在内存中。
 */
public class FinalBitmap {

	private static final String TAG = "FinalBitmap";
	private static final int TIMEOUT = 20000;

	private static FinalBitmap instance;

	// 内存缓存，最多 20 张
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	// 每个 ImageView 最后一次要显示的 url，旧的下载结果不再覆盖
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap");
			thread.setDaemon(true);
			return thread;
		}
	});

	private FinalBitmap() {
	}

	// 用不到 context：图片直接从网络下载
	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	// 在主线程调用
	public void display(final ImageView imageView, final String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		// Only this in-memory cache exists in this stub, counted in entries; afinal's FinalBitmap
		// also keeps a disk cache, so here an image that has left memory is always downloaded
		// again.
		Bitmap cached = cache.get(url);
		if (cached != null) {
			synchronized (pending) {
				pending.remove(imageView);
			}
			imageView.setImageBitmap(cached);
			return;
		}
		synchronized (pending) {
			pending.put(imageView, url);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!url.equals(pending.get(imageView))) {
								return;
							}
							pending.remove(imageView);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	// 下载并解码，失败返回 null
	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				Log.w(TAG, url + ": HTTP " + code);
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			byte[] data = out.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.w(TAG, url + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 忽略
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
