package com.cybeno.parent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cybeno.parent.bean.DownInfo;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.view.DownloadFileNotification;

/**
 * 使用通知栏下载文件
 *
 */
public class DownLoadToNotify {

	private DownloadFileNotification downloadNotification=null;
	private UrlType bean=null;
	private int updateCount=0;

	public DownLoadToNotify(Context context, UrlType bean) {
		this.bean = bean;
		if(downloadNotification==null){
			downloadNotification=new DownloadFileNotification(context);
			downloadNotification.initNotification();
		}
	}

	public void toDownLoad() {

		new Thread() {
			public void run() {
				downloadNotification.initNotify(bean.getLength(),
						bean.getUrlName());
				String path = new DownFileUtils().download(bean.getUrlString(),
						bean.getLength(), handler, bean.getType());
				// A null path covers a non-200 reply, a cut-off body and any exception alike.
				handler.sendEmptyMessage(path != null ? DownFileUtils.NOTIFICATION_SUCCESS
						: DownFileUtils.NOTIFICATION_FAILURE);

			}
		}.start();

	}

	/**
	 * Created without a looper argument, so it binds to the looper of the thread that constructs
	 * this object.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DownFileUtils.NOTIFICATION_FAILURE:
				downloadNotification.downFailure();
				break;
			case DownFileUtils.NOTIFICATION_SUCCESS:
				downloadNotification.downLoadSuccess(bean.getLength());
				break;
			case DownFileUtils.NOTIFICATION_UPDATE:
				DevLog.e("++++++++++"+updateCount);
				updateCount+=1;
				DownInfo info=(DownInfo)msg.obj;
				downloadNotification.updateNotification(bean.getUrlName(), info.getDownloaded(),
						info.getLength(), info.getTempProgress(),
						info.getProgress());
				break;
			}
		}
	};

}
