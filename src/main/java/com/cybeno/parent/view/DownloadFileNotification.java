/*
 * Drives one notification per download. initNotification gets the manager and builder and, on API
 * 26 and above, creates a low-importance channel. initNotify, updateNotification and the final
 * success or failure call each rebuild the notification and post it under the same id, so each one
 * replaces the last. initNotification must come first, because the other methods use its manager
 * and builder.
 */
package com.cybeno.parent.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cybeno.parent.R;

/**
 * The status-bar notification of one download: its name and progress, then done or failed.
 */
public class DownloadFileNotification {
	private static final String CHANNEL = "download";
	/**
	 * A counter shared by all instances. Each instance takes the next value when it is created, so
	 * downloads running at the same time show separate notifications.
	 */
	private static int nextId = 1;
	private final int id = nextId++;
	private Context context;
	private NotificationManager manager;
	private NotificationCompat.Builder builder;

	public DownloadFileNotification(Context context) {
		// The application context is kept, so the notification does not hold on to a screen.
		this.context = context.getApplicationContext();
	}

	public void initNotification() {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; below that, NotificationCompat ignores the channel id
		// given to the builder.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
		}
		builder = new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ic_launcher);
	}

	public void initNotify(int length, String name) {
		// Ongoing stops the user from swiping it away while the download runs; the bar starts at 0
		// of length.
		builder.setContentTitle(name).setContentText("正在下载").setProgress(length, 0, false).setOngoing(true);
		manager.notify(id, builder.build());
	}

	public void updateNotification(String name, int downloaded, int length, int tempProgress, int progress) {
		// The bar uses the raw counts, downloaded of length, while the text shows progress as a
		// percentage.
		builder.setContentTitle(name).setContentText("正在下载 " + progress + "%").setProgress(length, downloaded, false);
		manager.notify(id, builder.build());
	}

	public void downLoadSuccess(int length) {
		// A max of 0 removes the bar, and clearing ongoing lets the user dismiss the notification.
		builder.setContentText("下载完成").setProgress(0, 0, false).setOngoing(false);
		manager.notify(id, builder.build());
	}

	public void downFailure() {
		builder.setContentText("下载失败").setProgress(0, 0, false).setOngoing(false);
		manager.notify(id, builder.build());
	}
}
