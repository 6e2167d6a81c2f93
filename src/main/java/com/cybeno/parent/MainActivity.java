/*
 * The main screen, with four tab fragments switched by a radio group through
 * MainFragmentTabAdapter. It checks login on creation and again on every tab change, and it exits
 * only when back is pressed twice within two seconds.
 */
package com.cybeno.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.center.CenterFragment;
import com.cybeno.parent.center.LoginActivity;
import com.cybeno.parent.community.CommunityFragment;
import com.cybeno.parent.expert.ExpertFragment;
import com.cybeno.parent.index.IndexFragment;
import com.cybeno.parent.util.ActivityUtil;
import com.cybeno.parent.util.IsloginUtil;
import com.cybeno.parent.util.MainFragmentTabAdapter;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
	@ViewInject(R.id.main_tabs_container)
	RadioGroup rg;
	@ViewInject(R.id.main_btn_find)
	RadioButton rb;
	private IndexFragment indexFragment;
	private CommunityFragment communityFragment;
	private ExpertFragment expertFragment;
	private CenterFragment centerFragment;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	MainFragmentTabAdapter adapter = null;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the base_layout set by super.onCreate, so the base class's title bar and
		// reload views are no longer on screen.
		setContentView(R.layout.activity_main);
		// Fills the @ViewInject fields. It must run before initFragment, which uses rg and rb.
		ViewUtils.inject(this);
		initFragment();
		checkLogin();
	}
	
	/**
	 * 检查登录
	 */
	private void checkLogin(){
		if (!IsloginUtil.getInstance().isLogin()) {
			ActivityUtil.getInstance().leftToRightActivity(MainActivity.this, LoginActivity.class);
		}
	}
	
	/**
	 * 初始化fragment
	 */
	private void initFragment(){
		rb.setChecked(true);
		indexFragment = new IndexFragment();
		communityFragment = new CommunityFragment();
		expertFragment = new ExpertFragment();
		centerFragment = new CenterFragment();
		// List positions 0 to 3 are the index values passed to the tab-change listener below.
		fragments.add(0, indexFragment);
		fragments.add(1, communityFragment);
		fragments.add(2, expertFragment);
		fragments.add(3, centerFragment);
		adapter = new MainFragmentTabAdapter(MainActivity.this, fragments, R.id.layout_contain, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// A login check on every tab switch, so a signed-out user is sent to LoginActivity
				// whichever tab they pick.
				checkLogin();
				switch (index) {
				case 0:
					
					break;
				case 1:
					
					break;
				case 2:
					
					break;

				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// For example, a press at 10,000 ms sets exitTime, and a second press at 11,500 ms gives
		// 1,500, which is at most 2000, so the activity finishes and the process exits.
		if((System.currentTimeMillis()- exitTime) > 2000){
			ToastUtil.getInstance().show(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
		    this.finish();
		    System.exit(0);
		}
	}
}
