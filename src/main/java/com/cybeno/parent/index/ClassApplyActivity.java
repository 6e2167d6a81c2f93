/*
 * Shows a titled screen whose content is three fragments switched by a radio group. onCreate
 * injects the views and calls initViews, which sets the title and hides two buttons before
 * initFragment builds the fragments. The fragments go in a fixed order into a list that
 * MainFragmentTabAdapter displays inside the status_frame_continer frame, driven by the injected
 * radio group. The extra tab-change listener adds nothing beyond its superclass call, and only the
 * left button acts, closing the screen.
 */
package com.cybeno.parent.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseFragmentActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.index.fragment.ClassManager_AllFragment;
import com.cybeno.parent.index.fragment.ClassManager_ManFragment;
import com.cybeno.parent.index.fragment.ClassManager_WomanFragment;
import com.cybeno.parent.util.MainFragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassApplyActivity extends BaseFragmentActivity implements BaseFragmentActivity.BaseMenuInter {
	@ViewInject(R.id.rb_monday)
	RadioButton rb_first;
	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;
	@ViewInject(R.id.status_frame_continer)
	FrameLayout container;
	private ClassManager_AllFragment classManager_AllFragment;
	private ClassManager_ManFragment classManager_ManFragment;
	private ClassManager_WomanFragment classManager_WomanFragment;
	private MainFragmentTabAdapter adapter = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.menu_layout);
		// Must run before initViews, because initFragment uses the injected radio button and
		// group.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
	}
	private  void initViews(){
		getTv_title().setText("入班申请");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		initFragment();
	}
	private void initFragment(){
		// The first radio button is checked before the tab adapter is built.
		rb_first.setChecked(true);
		classManager_AllFragment = new ClassManager_AllFragment();
		classManager_ManFragment = new ClassManager_ManFragment();
		classManager_WomanFragment = new ClassManager_WomanFragment();
		fragments.add(classManager_AllFragment);
		fragments.add(classManager_ManFragment);
		fragments.add(classManager_WomanFragment);
		// The container id is the same frame that is injected as the container field.
		adapter = new MainFragmentTabAdapter(this, fragments, R.id.status_frame_continer, rg,0);
		// The listener only calls its superclass; its switch has just a default branch, so tab
		// changes trigger nothing extra here.
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
				switch (index) {
				default:
					break;
				}
			}
		});
	}
	@Override
	public void clickLeft(Button left) {
		// The left button closes the screen; the other header clicks do nothing.
		this.finish();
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
