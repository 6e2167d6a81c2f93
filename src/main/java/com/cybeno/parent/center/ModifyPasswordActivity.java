/*
 * Lets the user change their password using three fields: old, new, and new repeated. The save
 * text view runs check and, if it passes, calls CenterModel.center_ModifyPwd. On a true server
 * status the screen toasts and closes; otherwise the server's message is shown. onFailure is
 * empty, so a failed request shows nothing from here.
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
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;

/*
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	/**
	 * This view, not the title bar's right button (hidden in initViews), triggers the save.
	 */
	@ViewInject(R.id.modifypassword_tv_save)
	TextView tv_save;

	@ViewInject(R.id.modifypassword_et_oldpwd)
	EditText et_oldpwd;
	@ViewInject(R.id.modifypassword_et_newpwd)
	EditText et_newpwd;
	@ViewInject(R.id.modifypassword_et_renewpwd)
	EditText et_renewpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modifypassword_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("修改密码");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);

		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifypassword_tv_save:
			if (check()) {
				modifyPwd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Rules are checked in order and stop at the first failure: old, new, and repeat must each be
	 * non-empty, then new must equal repeat exactly. For example, new "abc" with repeat "abC"
	 * fails with the mismatch toast.
	 */
	private boolean check() {
		String oldpwd = et_oldpwd.getText().toString();
		String newpwd = et_newpwd.getText().toString();
		String renewpwd = et_renewpwd.getText().toString();
		if (oldpwd == null || "".equals(oldpwd)) {
			ToastUtil.getInstance().show(this, "旧密码不能为空");
			return false;
		} else if (newpwd == null || "".equals(newpwd)) {
			ToastUtil.getInstance().show(this, "新密码不能为空");
			return false;
		} else if (renewpwd == null || "".equals(renewpwd)) {
			ToastUtil.getInstance().show(this, "重复新密码不能为空");
			return false;
		} else if (!newpwd.equals(renewpwd)) {
			ToastUtil.getInstance().show(this, "两次输入的密码不一致");
			return false;
		}
		return true;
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

	private void modifyPwd() {
		CenterModel model = new CenterModel();
		// The argument order is new password first, then old.
		model.center_ModifyPwd(et_newpwd.getText().toString(), et_oldpwd
				.getText().toString(),
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// On success nothing stored locally is changed here; the screen only
						// toasts and closes.
						if (bean != null && bean.isStatus()) {
							ToastUtil.getInstance().show(
									ModifyPasswordActivity.this, "修改密码成功！");
							finish();
						} else if (bean != null) {
							ToastUtil.getInstance().show(
									ModifyPasswordActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
}
