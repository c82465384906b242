/*
 * Runs one download per start command. It posts a downloading notification, and a worker thread
 * copies the file at MyApplication.downLoadUrl to an .apk named by app_name at the external
 * storage root. The outcome is posted back to the main thread. On success the notification is
 * cancelled and an install view is started; on an I/O failure the notification switches to a
 * failure text, and the service then stops itself.
 */
package com.fendevel.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fendevel.finance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads MyApplication.downLoadUrl to external storage, then hands the file to the installer.
 */
public class UpdateService extends Service {
	/**
	 * A single id, so each notify replaces the previous notification and cancel removes whichever
	 * one is shown.
	 */
	private static final int NOTIFY_ID = 0x100;

	private NotificationManager notificationManager;
	private String appName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("app_name");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notify("正在下载...");
		final String url = MyApplication.downLoadUrl;
		// The name comes from the app_name extra, and the file is rewritten from the start on each
		// download.
		final File apk = new File(Environment.getExternalStorageDirectory(), appName + ".apk");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, apk);
					main.post(new Runnable() {
						@Override
						public void run() {
							notificationManager.cancel(NOTIFY_ID);
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							// Needed because the activity is started from a Service context,
							// outside any task.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
							stopSelf();
						}
					});
				} catch (IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							UpdateService.this.notify("下载失败");
							stopSelf();
						}
					});
				}
			}
		}.start();
		// If the process is killed, the service is not restarted with this intent.
		return START_NOT_STICKY;
	}

	private void notify(String text) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(appName)
				.setContentText(text).build();
		notificationManager.notify(NOTIFY_ID, notification);
	}

	private static void download(String url, File file) throws IOException {
		// Missing parent directories are created first. The copy then moves 8 KB chunks until read
		// returns -1, and both streams are closed even when a read or write fails.
		file.getParentFile().mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
