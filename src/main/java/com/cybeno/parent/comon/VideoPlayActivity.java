/*
 * Plays one video, taking its address and expected byte length from a UrlType extra named type.
 * onCreate builds the views and a progress dialog, then down starts a worker thread that either
 * reuses a file already saved under yeyvideo on external storage or downloads it there. The worker
 * and the main thread share cachePath: the worker sets it, then posts message 2000, whose handler
 * plays that path and closes the dialog. Download progress arrives as NOTIFICATION_UPDATE messages
 * that move the dialog's bar.
 */
package com.cybeno.parent.comon;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.DownInfo;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.util.DownFileUtils;
import com.cybeno.parent.util.FileUtil;
import com.cybeno.parent.util.ToastUtil;

import java.io.File;

public class VideoPlayActivity extends BaseActivity implements  BaseActivity.BaseMenuInter,OnProgressBarListener {
	@ViewInject(R.id.videoview)
	VideoView videoView;
	@ViewInject(R.id.tv_progress)
	TextView   tv_progress;
	/**
	 * Stays null when the intent has no type extra, and then onCreate returns before any view
	 * injection or download.
	 */
	private UrlType bean;
	private ProgressDialog mProgress;
	private DownLoadFileReceiver receiver;
	/**
	 * Written by the worker thread before it posts 2000 and read by the handler, so the message
	 * order keeps the read after the write.
	 */
	private String cachePath =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.videoplay_layout);
		bean=(UrlType) this.getIntent().getSerializableExtra("type");
		if(bean==null){
			return ;
		}else{
			ViewUtils.inject(this);
			setBaseMenuListener(this);
			initViews();
			setLoadVisible(1);
			// The down call after this block is reached only on this branch, because the null
			// branch returns. It plays this computed local path, downloading the file first when
			// it is not saved yet.
			cachePath=getPath(bean.getUrlString());
			
		}down();
		

	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void show()
	{
		if (mProgress != null && !mProgress.isShowing() )
		{
			mProgress.show();
		}
	}
	private void close() {
		if (mProgress != null && mProgress.isShowing())
		{
			mProgress.dismiss();
		}
		
	}
	/**
	 * Keeps everything after the last slash as the file name; a link ending in /clips/a.mp4 maps
	 * to yeyvideo/a.mp4 under external storage. A link with no slash gives lastIndexOf -1, so the
	 * whole string becomes the name.
	 */
	private String getPath(String url){
		String name = url.substring(url.lastIndexOf("/") + 1,url.length());
		return Environment.getExternalStorageDirectory()+"/yeyvideo/"+name;
	}
	private void  down(){
		new Thread(){
			public void run() {
				
				if(FileUtil.getInstance().isFileExists(getPath(bean.getUrlString())))
				{
					cachePath=getPath(bean.getUrlString());
					File cachefile=new File(cachePath);
					long cacheLen=0L;
					if(cachefile.exists()){
						cacheLen=cachefile.length();
					}
					// A saved file shorter than the expected length posts no message, so playback
					// does not start on that run; with 1000 bytes expected, a 900 byte file is
					// skipped while a 1000 byte file plays.
					if(cacheLen>=bean.getLength()){
						handler.sendEmptyMessage(2000);
					}
				}else{
					// The path returned by the download replaces the one set in onCreate before
					// 2000 is posted.
					cachePath=new DownFileUtils().download(bean.getUrlString(),bean.getLength(),handler,2);
					handler.sendEmptyMessage(2000);
				}
				}
			}.start();
	}
	private void progressDialog() //显示进度条对话框
	{
		if (mProgress == null)
		{
			mProgress = new ProgressDialog(this);//初始化进度条对话框。
			mProgress.setCanceledOnTouchOutside(false);//触摸dialog之外不关闭dialog
			mProgress.setIcon(R.drawable.ic_launcher);
			mProgress.setTitle("正在缓冲，请稍后。。。。");
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
			mProgress.setMax(100);//设置进度条最大长度
			mProgress.setProgress(50);
			mProgress.setIndeterminate(false);//设置进度条是否为不明确
		}
	}
	/**
	 * The handler is created during field setup on the main thread, so handleMessage runs there.
	 * NOTIFICATION_UPDATE needs a DownInfo in obj and an already built dialog.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownFileUtils.NOTIFICATION_UPDATE:
				DownInfo info =(DownInfo)msg.obj;
				mProgress.setProgress(info.getProgress());
				break;
			case 2000:
				playVideo(cachePath);
				close();
				break;
			default:
				break;
			}
		}};
	private void  playVideo(String path){
		// A null or empty path leaves the view untouched, while the handler still closes the
		// dialog afterwards.
		if(path==null ||path.isEmpty()){
			return;
		}else{
		videoView.setVideoURI(Uri.parse(path));
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.start();
		videoView.isPlaying();}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void clickLeft(Button left) {
		finish();
	}
	@Override
	public void clickTitle(TextView title) {}
	@Override
	public void clickToRight(Button toRight) {}
	private void initViews() {
		
		this.getTv_title().setText("播放");

		this.getBtn_right().setVisibility(View.GONE);
		this.getBtn_toright().setVisibility(View.GONE);
		progressDialog();
	}

	@Override
	public void clickRight(TextView right) {
	}
	@Override
	public void onProgressChange(int current, int max) {
		if(current==max){
			ToastUtil.getInstance().show(this, "缓冲完成，开始播放");
		}
	}
}
