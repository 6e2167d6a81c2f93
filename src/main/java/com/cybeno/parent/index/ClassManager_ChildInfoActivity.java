/*
 * Shows a child's details for class management. onCreate inflates its layout, binds the five
 * labelled text views by injection, registers the menu listener and sets up the bar: it sets the
 * title, hides one right-side button and shows the other with a delete label. Loading visibility
 * is set after initViews here. The left button closes the screen.
 */
package com.cybeno.parent.index;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;

/**
 * 孩子信息(班级管理)
 */
public class ClassManager_ChildInfoActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.chilinfo_tv_name)
	TextView tv_name;
	@ViewInject(R.id.chilinfo_tv_birthday)
	TextView tv_birthday;
	@ViewInject(R.id.chilinfo_tv_sex)
	TextView tv_sex;
	@ViewInject(R.id.chilinfo_tv_jzname)
	TextView tv_jzname;
	@ViewInject(R.id.chilinfo_tv_phone)
	TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classmanager_childinfo_layout);
		// Must follow setContentLayout so the text view fields bind to the inflated layout.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);

	}

	private void initViews() {
		getTv_title().setText("孩子信息");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("删除");
	}

	@Override
	public void clickLeft(Button left) {
		// The left menu button closes the screen.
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
