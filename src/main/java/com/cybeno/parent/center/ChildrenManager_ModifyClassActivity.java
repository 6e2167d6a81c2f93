/*
 * Collects a child's name, class and a remark for the child whose "id" came in the intent, and
 * submits them through CenterModel. Either the title bar's right button or the save view first
 * checks that the name is not empty. The server's status then decides between a success toast and
 * closing the screen, or showing its message.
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

/**
 * @描述 申请班级界面
 *
 */
public class ChildrenManager_ModifyClassActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.childrenmanager_et_name) EditText et_name;
	@ViewInject(R.id.childrenmanager_et_class) EditText et_class;
	@ViewInject(R.id.childrenmanager_et_remind) EditText et_remind;
	/**
	 * Taken from the "id" extra and passed to the request as is; it is null if the extra is
	 * missing.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.childrenmanager_applyclass_layout);
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("申请班级");
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_tv_save:
			if (check()) {
				applyClass();
			}
			break;
		}
	}
	
	/**
	 * Only the name is checked; the class and remark may be empty and are sent as empty strings.
	 */
	private boolean check() {
		boolean flag = true;
		String name_s = et_name.getText().toString();
		if (name_s == null || "".equals(name_s)) {
			ToastUtil.getInstance().show(this, "姓名不能为空");
			flag = false;
		}
		return flag;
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
			applyClass();
		}
	}
	
	/** 申请班级 **/
	private void applyClass() {
		CenterModel cm = new CenterModel();
		// Argument order is id, class, name, remark, which differs from the on-screen order of
		// name then class.
		cm.center_ChildManager_ClassModify(id,et_class.getText().toString(), et_name
				.getText().toString(),et_remind.getText().toString(),
				new GsonHttpResponseHandler(this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode, String successJson) {
								Gson gson = new Gson();
								ResponseBeanUtils<Object> bean = gson
										.fromJson(successJson,
												new TypeToken<ResponseBeanUtils<Object>>() {
												}.getType());
								// A null bean shows nothing, and the empty onFailure means network
								// errors produce no message from this screen.
								if (bean != null && bean.isStatus()) {
									ToastUtil.getInstance().show(ChildrenManager_ModifyClassActivity.this,"修改班级成功！");
									finish();
								} else if (bean != null) {
									ToastUtil.getInstance().show(ChildrenManager_ModifyClassActivity.this, bean.getMessage());
								}
							}

							@Override
							public void onFailure(int statusCode, String errJson) {
							}
				},true));
	}

}
