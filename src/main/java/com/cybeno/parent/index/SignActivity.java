/*
 * Shows the user's point totals and lets them sign in for the day by shaking the phone. On start
 * it requests the current totals and stores the total in myPoint. A shake stops the listener,
 * plays a sound and vibrates, then after two seconds sends a sign-in for a random number of points
 * and starts listening again. A successful reply saves the sign-in time and shows the new total
 * locally, so the totals request should finish before the first shake for that total to be right.
 */
package com.cybeno.parent.index;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.MyIntegral;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.inter.ShakeListener;
import com.cybeno.parent.util.ToastUtil;

import java.util.Random;

public class SignActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.sign_tv_integral)
	TextView tv_integral;
	@ViewInject(R.id.sign_tv_integraled)
	TextView tv_integraled;

	/**
	 * Created in initViews. It is stopped on each shake and in onDestroy, and restarted after each
	 * delayed sign-in.
	 */
	ShakeListener mShakeListener = null;
	Vibrator mVibrator;
	/**
	 * Total loaded by getIntegral. It stays 0 until that reply arrives, so signing in earlier
	 * shows only the new points as the total.
	 */
	private int myPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sign_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getIntegral();
	}

	private void initViews() {
		getTv_title().setText("每日签到");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		initShakeListener();

	}

	private void initShakeListener() {
		mShakeListener = new ShakeListener(SignActivity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// Stopping first keeps further shakes in the next two seconds from queuing extra
				// sign-ins.
				mShakeListener.stop();
				startVibrate(); // 开始 震动 发出声音
				// A Handler built without a Looper argument posts to the looper of the thread that
				// creates it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// A screen left within the two seconds neither signs in nor listens again.
						if (isFinishing()) {
							return;
						}
						// 执行签到
						sign();
						// The pattern lasts 500+200+500+200 = 1400 ms, so it has normally ended by
						// the 2000 ms mark. This only stops a vibration that is still running.
						mVibrator.cancel();
						mShakeListener.start();
					}
				}, 2000);
			}
		});
	}

	public void startVibrate() {
		// 播放声音
		MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.awe);
		mPlayer.setLooping(false);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
		// Android reads the pattern as wait 500 ms, vibrate 200, wait 500, vibrate 200.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
																	// 第二个参数是重复起始下标，-1为不重复，0为一直震动
	}

	@Override
	protected void onDestroy() {
		// Stops the shake listener when the screen goes away. A pending delayed sign-in is still
		// caught by its isFinishing check.
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	public void clickLeft(Button left) {
		finish();
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void clickToRight(Button toRight) {

	}

	@Override
	public void clickRight(TextView right) {

	}

	// 判断是否是第二天
	private boolean isNextDay() {
		long currentTime = System.currentTimeMillis();
		long lastTime = GApplication.getInstance().getAuthConfig()
				.getLastTime();
		long interval = currentTime - lastTime;
		// 86,400,000 ms fits in an int, so the product does not overflow before it is widened to
		// long.
		long dayTime = 60 * 60 * 24 * 1000;
		if (interval >= dayTime) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the first list element is used. A null or empty list leaves the views and myPoint
	 * unchanged, and a failed request does nothing.
	 */
	private void getIntegral() {
		IndexModel model = new IndexModel();
		model.sign_integral(new GsonHttpResponseHandler(SignActivity.this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseListBeanUtils<MyIntegral> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseListBeanUtils<MyIntegral>>() {
										}.getType());
						if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
							initData(bean.getData().get(0));
						}

					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}

				}, true));
	}

	private void initData(MyIntegral bean) {
		// The point value must be plain integer text, or parseInt throws NumberFormatException.
		myPoint = Integer.parseInt(bean.getPoint());
		tv_integral.setText(bean.getPoint());
		tv_integraled.setText(bean.getTodayPoint() + "积分");
	}

	// 签到
	private void sign() {
		// nextInt(10) gives 0..9, so points runs 1..10; a draw of 0 gives 1 and a draw of 9 gives
		// 10.
		int random = new Random().nextInt(10);
		final int points = random + 1; // 随机获取1-10积分

		IndexModel model = new IndexModel();
		model.sign_day(points, new GsonHttpResponseHandler(SignActivity.this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<Zan>>() {
										}.getType());
						// Any reply without a true status shows the already-claimed message,
						// whatever the cause. Transport failures show nothing.
						if (bean != null && bean.isStatus()) {
							// 保存时间到本地
							GApplication.getInstance().getAuthConfig()
									.setLastTime(System.currentTimeMillis());
							ToastUtil.getInstance().show(SignActivity.this,
									"领取成功!");
							tv_integraled.setText(points + "积分");
							// myPoint is not updated here, so the shown total is always the loaded
							// total plus this sign-in's points.
							tv_integral.setText((myPoint + points) + "");
						} else {
							ToastUtil.getInstance().show(SignActivity.this,
									"今天已领过了，明天再来领吧！");
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}

				}, true));
	}
}
