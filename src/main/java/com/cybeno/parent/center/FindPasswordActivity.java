/*
 * Runs a two-step password reset. The code button sends the phone number to
 * IndexModel.resetPwdCode, and the submit button sends name, phone, code and new password to
 * pwdReset. Both buttons share one click handler, which checks the phone for either button and the
 * other three fields only for submit. Replies go through reply(), which toasts the server message
 * and closes the screen only after a successful reset.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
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

/**
 * 找回密码: a code sent to the phone, then the account's name and a new password.
 */
public class FindPasswordActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.findpassword_et_phone)
	EditText et_phone;
	@ViewInject(R.id.findpassword_et_code)
	EditText et_code;
	@ViewInject(R.id.findpassword_et_name)
	EditText et_name;
	@ViewInject(R.id.findpassword_et_password)
	EditText et_password;
	@ViewInject(R.id.findpassword_tv_getcode)
	TextView tv_getcode;
	@ViewInject(R.id.findpassword_tv_submit)
	TextView tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.findpassword_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("找回密码");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		tv_getcode.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		setLoadVisible(1);
	}

	@Override
	public void onClick(View v) {
		// The phone is not trimmed, unlike the feedback text, so a phone made only of spaces
		// passes the empty check.
		String phone = et_phone.getText().toString();
		if ("".equals(phone)) {
			ToastUtil.getInstance().show(this, "手机号不能为空");
		} else if (v.getId() == R.id.findpassword_tv_getcode) {
			// false keeps the screen open after the code is sent, so the user can then enter it.
			new IndexModel().resetPwdCode(phone, reply(false));
		} else if ("".equals(et_code.getText().toString()) || "".equals(et_name.getText().toString())
				|| "".equals(et_password.getText().toString())) {
			ToastUtil.getInstance().show(this, "请填写验证码、姓名和新密码");
		} else {
			// Every value is read again here, untrimmed, and passed in the order name, phone,
			// code, password.
			new IndexModel().pwdReset(et_name.getText().toString(), phone, et_code.getText().toString(),
					et_password.getText().toString(), reply(true));
		}
	}

	/**
	 * Shows the server's message; with close, a true status closes the screen.
	 */
	private GsonHttpResponseHandler reply(final boolean close) {
		return new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseBeanUtils<Object> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Object>>() {
						}.getType());
				ToastUtil.getInstance().show(FindPasswordActivity.this, bean.getMessage());
				// Both conditions are needed: for example, a successful code request has close
				// false, so the screen stays open.
				if (bean.isStatus() && close) {
					finish();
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
