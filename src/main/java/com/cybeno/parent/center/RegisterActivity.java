/*
 * Registers an account with a phone number, an SMS code, and a password. The get-code view starts
 * a 60-second countdown and requests a code for the entered phone. Submit validates the fields,
 * then chains checkCode, register, and finish through reply. reply toasts each server message and
 * runs the next step only when the status is true, so a rejected code stops the chain before
 * registration.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 注册
 */
public class RegisterActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {
	@ViewInject(R.id.register_et_username)
	EditText et_username;

	@ViewInject(R.id.register_et_code)
	EditText et_code;

	@ViewInject(R.id.register_et_password)
	EditText et_password;

	@ViewInject(R.id.register_tv_getcode)
	TextView tv_getcode;

	@ViewInject(R.id.register_tv_submit)
	TextView tv_submit;

	/**
	 * Created anew by each countDown call. It is cancelled by the handler when the count reaches
	 * zero.
	 */
	private Timer timer = null;
	/**
	 * Seconds left on the countdown. It is reset to 60 when the countdown ends, so the next run
	 * starts full.
	 */
	private int num = 60;
	// 验证码倒计时，每秒一次
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Trace: the first tick fires at once, showing 59 and disabling the view. After 59
				// ticks the view shows 1. The 60th tick makes num 0, which restores the label,
				// re-enables the view, and stops the timer.
				num--;
				if (num > 0) {
					tv_getcode.setText(num + "");
					tv_getcode.setEnabled(false);
				} else {
					num = 60;
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);

					if (timer != null) {
						timer.cancel();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		getTv_title().setText("注册");
		tv_submit.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv_submit:
			if (check()) {
				register();
			}
			break;
		case R.id.register_tv_getcode:
			String username = et_username.getText().toString();
			// Only emptiness is checked before the code request; no phone-format check is made
			// here.
			if (username != null && !"".equals(username)) {
				countDown();
				// reply(null) only shows the server's message; nothing follows it.
				new IndexModel().getCode(username, reply(null));
			}
			break;

		default:
			break;
		}
	}

	private void countDown() {
		timer = new Timer();
		// Zero delay and a 1000 ms period, so one message per second, with the first sent
		// immediately.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	/**
	 * Checks stop at the first failure: phone, then code, then password must be non-empty.
	 */
	private boolean check() {
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		String code = et_code.getText().toString();
		if (username == null || "".equals(username)) {
			ToastUtil.getInstance().show(this, "手机号不能为空");
			return false;
		} else if (code == null || "".equals(code)) {
			ToastUtil.getInstance().show(this, "验证码不能为空");
			return false;
		} else if (password == null || "".equals(password)) {
			ToastUtil.getInstance().show(this, "密码不能为空");
			return false;
		}
		return true;
	}

	/**
	 * Checks the code, then registers with the phone number as the user name and returns to login.
	 */
	private void register() {
		// The phone and password are captured when submit is pressed. The code is read only for
		// checkCode, so later edits do not affect registration.
		final String phone = et_username.getText().toString();
		final String password = et_password.getText().toString();
		new IndexModel().checkCode(phone, et_code.getText().toString(), reply(new Runnable() {
			@Override
			public void run() {
				new IndexModel().register(phone, phone, password, reply(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}));
			}
		}));
	}

	/**
	 * Shows the server's message; when the status is true, runs next.
	 */
	private GsonHttpResponseHandler reply(final Runnable next) {
		return new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				// The message is toasted whether or not the status is true.
				ResponseBeanUtils<Object> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Object>>() {
						}.getType());
				ToastUtil.getInstance().show(RegisterActivity.this, bean.getMessage());
				if (bean.isStatus() && next != null) {
					next.run();
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true);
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

}
