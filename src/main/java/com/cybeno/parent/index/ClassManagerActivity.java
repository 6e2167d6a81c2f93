/*
 * Shows the class-management screen as radio tabs over a frame container, each tab backed by a
 * fragment. onCreate inflates the shared menu layout, injects the annotated views, registers this
 * activity as the menu-button listener and calls initViews. initViews sets the title, hides both
 * right-side buttons and calls initFragment. initFragment creates three fragments, stores them in
 * the order all, man, woman, and gives them with the radio group and container id to
 * MainFragmentTabAdapter for switching. Of the menu buttons, only the left one acts, by finishing
 * the activity.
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

/**
 * 班级管理
 */
public class ClassManagerActivity extends BaseFragmentActivity implements
		BaseFragmentActivity.BaseMenuInter {
	@ViewInject(R.id.rb_monday)
	RadioButton rb_first;
	@ViewInject(R.id.status_frame_continer)
	FrameLayout container;
	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;
	/**
	 * Filled once in initFragment, in the order all, man, woman, and passed unchanged to the
	 * adapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentTabAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.menu_layout);
		// Must run after setContentLayout so the @ViewInject fields bind to the inflated layout;
		// before it, rb_first and rg are still null.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
	}
	private void initViews() {
		getTv_title().setText("班级管理");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		initFragment();
	}
	
	
	private void initFragment() {
		// Needs rb_first already injected, so initFragment must run after ViewUtils.inject.
		rb_first.setChecked(true);
		classManager_AllFragment = new ClassManager_AllFragment();
		classManager_ManFragment = new ClassManager_ManFragment();
		classManager_WomanFragment = new ClassManager_WomanFragment();
		
		fragments.add(classManager_AllFragment);
		fragments.add(classManager_ManFragment);
		fragments.add(classManager_WomanFragment);
		// Uses the same radio group and container id as the injected fields.
		adapter = new MainFragmentTabAdapter(ClassManagerActivity.this, fragments,
				R.id.status_frame_continer, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener(){

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// Keeps the base listener behaviour before the index switch.
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
				switch (index) {
				case 1:
				break;
				case 2:
				break;
				case 3:
				break;
				}
			}
			
		});
	}

	/**
	 * Null until initFragment assigns them; each is also held in the fragments list.
	 */
	private ClassManager_AllFragment classManager_AllFragment;
	private ClassManager_ManFragment classManager_ManFragment;
	private ClassManager_WomanFragment classManager_WomanFragment;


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
