/*
 * Wraps one Volley request queue for form or JSON POSTs and JSON GETs, and loads images into
 * ImageViews with a memory cache and copies on disk. Each request carries a tag, so cancelPost can
 * drop it, and gets a 20s retrying policy when isSetRetry(true) was called first. getNetImage
 * starts a worker thread that, when online, probes the url and posts only HTTP 200 results to the
 * handler. The handler's downLoadImage then reads the saved file when offline, or calls Volley's
 * ImageLoader, whose cache adapter also writes each bitmap to app-private storage. Saved files are
 * named by the url's last path segment.
 */
package com.dev.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dev.myinterface.HttpServiceResultInterface;
import com.dev.util.SystemConfigUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpService {

	public interface OnGetTokenError {
		public void getTokenError();
	}

	public static final int RESULT_SUCCESS = 1;// 返回成功

	public static final int RESULT_FAIL = -1;// 返回失败
	
	/**
	 * False by default, so requests keep the retry policy Volley gives them unless
	 * isSetRetry(true) is called.
	 */
	private boolean isRetry = false;
	
	/**
	 * The timeout grows by itself times the multiplier after each retry, so 1.0 doubles it. That
	 * is 20s, 40s, 80s and 160s over four attempts, about 300s in the worst case. A policy counts
	 * its own retries and timeout, so each request gets a new one.
	 */
	private DefaultRetryPolicy defaultRetryPolicy() {
		return new DefaultRetryPolicy(20000, 3, 1.0f);
	}

	/**
	 * Only requests built after this call see the new value; requests already queued keep their
	 * policy.
	 */
	public void isSetRetry(Boolean flag) {
		isRetry = flag;
	}

	/**
	 * Shared by every postJson call, each of which replaces it before building its request.
	 */
	JSONObject _jsonObject;

	Context _context;

	public OnGetTokenError getTokenError;

	public void setOnGetTokenError(OnGetTokenError listener) {
		getTokenError = listener;
	}

	RequestQueue requestQueue;

	/**
	 * One queue per HttpService; Volley.newRequestQueue also starts the queue's dispatcher
	 * threads.
	 */
	public HttpService(Context context) {
		this._context = context;
		requestQueue = Volley.newRequestQueue(this._context);
	}

	/***
	 * 以String格式返回结果
	 * 
	 * @param url
	 * @param tag
	 * @param parms
	 * @param httpServiceResultInterface
	 */
	public void postJsonByStringResult(String url, String tag,
			final HashMap<String, String> parms,
			final HttpServiceResultInterface httpServiceResultInterface) {

		// The params go as form fields through getParams and the body comes back as a raw string;
		// a null callback simply drops the result.
		StringRequest jsStringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String jstr) {
						if (httpServiceResultInterface != null)
							httpServiceResultInterface.onSuccess(jstr);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (httpServiceResultInterface != null)
							httpServiceResultInterface.onFailure(error);
					}

				}) {
			@Override
			protected Map<String, String> getParams() {
				return parms;
			}
		};
		jsStringRequest.setTag(tag);
		if (isRetry)// 设置20s超时及自动重试
			jsStringRequest.setRetryPolicy(defaultRetryPolicy());
		requestQueue.add(jsStringRequest);

	}

	/***
	 * 以JSON格式回传结果
	 * 
	 * @param url
	 * @param tag
	 * @param parms
	 * @param listener
	 * @param errorListener
	 */

	public void postJson(String url, String tag, HashMap<String, String> parms,
			final Response.Listener<JSONObject> listener,
			final Response.ErrorListener errorListener) {

		try {
			// The map becomes a JSON body here, unlike postJsonByStringResult, which sends the
			// same map as form fields.
			_jsonObject = new JSONObject(parms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, _jsonObject, listener, errorListener);
		jsonObjectRequest.setTag(tag);
		if (isRetry)
			jsonObjectRequest.setRetryPolicy(defaultRetryPolicy());
		requestQueue.add(jsonObjectRequest);

	}

	/**
	 * Sends no body, so any parameters must already be in the url.
	 */
	public void getJson(String url, String tag,
			final Response.Listener<JSONObject> listener,
			final Response.ErrorListener errorListener) {

		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.GET, url, (JSONObject) null, listener, errorListener);
		jsonObjectRequest.setTag(tag);
		if (isRetry)
			jsonObjectRequest.setRetryPolicy(defaultRetryPolicy());
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 获取缓存里的Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getCacheImage(String url) {
		// Reads only the memory cache: it returns null for an image never loaded or already
		// evicted, and never looks at saved files.
		return mImageCache.get(url);
	}

	/**
	 * Carries the url and target view from the worker thread to the handler in one Message.
	 */
	public class ImageInfo {
		String url;
		ImageView view;
	}

	/**
	 * synchronized only covers starting the thread; each call gets its own thread. If the url
	 * answers with anything but 200, or fails, no message is sent and the view stays unchanged.
	 */
	public synchronized void getNetImage(final String urlstr,
			final ImageView view) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (SystemConfigUtil.getConnectedType(_context) == -1) {
					Message msg = new Message();
					msg.what = 0;
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.url = urlstr;
					imageInfo.view = view;
					msg.obj = imageInfo;
					handler.sendMessage(msg);
				} else {
					if (checkURL(urlstr)) {
						Message msg = new Message();
						msg.what = 0;
						ImageInfo imageInfo = new ImageInfo();
						imageInfo.url = urlstr;
						imageInfo.view = view;
						msg.obj = imageInfo;
						handler.sendMessage(msg);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Created without a Looper, so it binds to the creating thread's looper; ImageView updates
	 * therefore need the service built on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ImageInfo imageInfo = (ImageInfo) msg.obj;
				downLoadImage(imageInfo.url, imageInfo.view);
				break;
			}
		}
	};

	/**
	 * 从网络下载图片
	 * 
	 * @param url
	 * @param view
	 */
	private void downLoadImage(final String url, ImageView view) {
		// 在网络不可用的情况下从本地获取图片
		if (SystemConfigUtil.getConnectedType(_context) == -1) {
			// Connectivity is checked again here because it may change between the probe and this
			// message. When offline, a missing file leaves the view as it was.
			if (isFileExist(url, _context)) {
				view.setImageBitmap(getBitmap(url, _context));
			}
		} else {

			// 请求图片
			ImageLoader mImageLoader = new ImageLoader(requestQueue,
					imageCache);
			// Resource ids of 0 mean no placeholder or error image; the listener sets the bitmap
			// once it arrives.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, 0, 0);
			// Decoding is scaled down to the screen size. Volley's cache key adds size markers
			// before the url, which is why putBitmap cuts the key at "http".
			mImageLoader.get(url, listener, SystemConfigUtil.screen_w,
					SystemConfigUtil.screen_h);

		}
	}

	/**
	 * sizeOf counts each bitmap's bytes, so this caps the cache at 4 MB of bitmaps.
	 */
	int cacheSize = 1024 * 1024 * 4;

	/**
	 * When the total sizeOf exceeds cacheSize, least-recently-used bitmaps are evicted; their
	 * saved files remain.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
			cacheSize) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// For example, a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, giving
			// 40000 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

		@Override
		public void putBitmap(String key, Bitmap value) {
			mImageCache.put(key, value);
			// 为图片命名规则
			String bitmpName = key.substring(key.indexOf("http"));
			// The key must contain "http", or substring(-1) throws. Files are named by the last
			// path segment only, so urls sharing that segment share one file.
			saveBitmap(value, bitmpName, _context);
		}

		@Override
		public Bitmap getBitmap(String key) {
			return mImageCache.get(key);
		}

	};

	// 根据url返回连接状态
	public static boolean checkURL(String realUrl) {
		try {
			// A blocking call; here it runs only on getNetImage's worker thread, since Android
			// rejects network use on the main thread.
			URL url = new URL(realUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The first access to the response code sends the request. Any status other than 200,
			// or any exception, gives false.
			int state = conn.getResponseCode();
			conn.disconnect();
			System.out.println(">>>>>>>>>>>>>>>> " + state + " <<<<<<<<<<<<<<<<<<");
			if (state != 200) {
				return false;
			} else {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void cancelPost(String tag) {
		if (requestQueue != null) {
			// The sequence number grows with each add, so this skips a queue that never received a
			// request. Volley rejects a null tag in cancelAll.
			if (requestQueue.getSequenceNumber() > 0) {
				requestQueue.cancelAll(tag);
			}
		}
	}

	/***
	 * map generate jsonString
	 * 
	 * @param map
	 * @return
	 */
	public static String hashMapToJson(HashMap<String, String> map) {
		// Entries come in HashMap iteration order, so key order in the output is unspecified.
		String string = "{";
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> e = it.next();
			// Backslashes are doubled before quotes are escaped; in the other order, the backslash
			// added for a quote would itself be doubled. For example, a'b becomes a\'b. A null key
			// or value becomes the text null.
			string += "'" + String.valueOf(e.getKey()).replace("\\", "\\\\").replace("'", "\\'") + "':";
			string += "'" + String.valueOf(e.getValue()).replace("\\", "\\\\").replace("'", "\\'") + "',";
		}
		// For an empty map no comma exists, so the result is "{}". {a=1} gives "{'a':'1'}", with
		// single quotes; a quote or backslash in a key or value is escaped with a backslash.
		int lastComma = string.lastIndexOf(",");
		if (lastComma >= 0)
			string = string.substring(0, lastComma);
		string += "}";
		return string;
	}

	/**
	 * 保存Bitmap
	 * 
	 * @param mBitmap
	 * @param urlpath
	 * @param context
	 */
	public static void saveBitmap(Bitmap mBitmap, String urlpath, Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		String fileName = urlpath.substring(urlpath.lastIndexOf("/") + 1);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so the quality of 100 has no effect. The bytes are then written as a
		// serialized byte[], which getBitmap must read back with ObjectInputStream.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] array = baos.toByteArray();
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(array);
		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell whether the file was written.
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取指定路径文件的Bitmap对象
	 * 
	 * @param urlpath
	 * @param context
	 * 
	 * @return mBitmap对象
	 */
	public static Bitmap getBitmap(String urlpath, Context context) {

		FileInputStream fis = null;
		Bitmap mBitmap = null;
		ObjectInputStream ois = null;
		String fileName = urlpath.substring(urlpath.lastIndexOf("/") + 1);

		try {

			// A missing file or an unreadable stream is caught and gives null; bytes that cannot
			// be decoded also give null.
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			byte[] data = (byte[]) ois.readObject();
			mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return mBitmap;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mBitmap;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param urlpath
	 * @param mContext
	 * @return true 存在，false 不存在
	 */
	public static boolean isFileExist(String urlpath, Context mContext) {
		// The file name is derived exactly as in saveBitmap, so a url maps to the same file. Only
		// the file's presence is checked, not whether it decodes.
		String bitmpName = urlpath.substring(urlpath.lastIndexOf("/") + 1);
		// 该名称列表中放文件名不是图片的绝对路径
		List<String> nameList = Arrays.asList(mContext.fileList());
		if (nameList.contains(bitmpName)) {
			return true;
		}
		return false;
	}

}
