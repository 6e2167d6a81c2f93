/*
 * Lets the user change their display name. The title bar's right button, labelled "保存", runs a
 * non-empty check and then sends the name through CenterModel.center_updateName. When the server
 * reports success, the cached user in userdb is read, given the new name, and written back as
 * JSON, and the screen closes.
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
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.User;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.JSONUtil;
import com.cybeno.parent.util.ToastUtil;

/*
 * 修改名称
 */
public class ModifyNameActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.modifyname_et_name)
	EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modifyname_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("修改名称");
		// The right button is the save action, and clickRight handles it; the other title-bar
		// button is hidden.
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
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
		if (check()) {
			modifyName();
		}
	}

	/**
	 * Only the empty string is rejected. A name of spaces, such as "  ", passes and is sent as is.
	 */
	private boolean check() {
		String name = et_name.getText().toString();
		if ("".equals(name) || name == null) {
			ToastUtil.getInstance().show(this, "名称不能为空");
			return false;
		}
		return true;
	}

	private void modifyName() {
		CenterModel model = new CenterModel();
		model.center_updateName(et_name.getText().toString(),
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// A null parsed bean is ignored without a message. A false status shows
						// the server's message and keeps the screen open.
						if (bean != null && bean.isStatus()) {
							// Read-modify-write on the local copy. The name comes from the field
							// at response time, so it must still hold the value that was sent.
							User user = GApplication.getInstance().userdb
									.getUserInfo();
							user.setName(et_name.getText().toString());
							GApplication.getInstance().userdb
									.setUserInfo(JSONUtil.getInstance()
											.getString(user));
							ToastUtil.getInstance().show(
									ModifyNameActivity.this, "修改姓名成功！");
							finish();
						} else if (bean != null) {
							ToastUtil.getInstance().show(
									ModifyNameActivity.this, bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
}
