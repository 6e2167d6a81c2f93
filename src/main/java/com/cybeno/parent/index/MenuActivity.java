/*
 * Shows the weekly menu: five day fragments switched by the radio group through
 * MainFragmentTabAdapter and filled from a single server request. onCreate sets the layout,
 * injects the views and registers the activity for title-bar clicks. It builds the fragments in
 * initViews and only then calls getMenus, because the reply handler writes into those fragment
 * fields. On success initData stores the list in the static menus and gives each fragment one
 * Menu, chosen by list position.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseFragmentActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Menu;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.index.fragment.FridayFragment;
import com.cybeno.parent.index.fragment.MondayFragment;
import com.cybeno.parent.index.fragment.ThursdayFragment;
import com.cybeno.parent.index.fragment.TuesdayFragment;
import com.cybeno.parent.index.fragment.WednesdayFragment;
import com.cybeno.parent.util.MainFragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseFragmentActivity implements BaseFragmentActivity.BaseMenuInter {

	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;
	@ViewInject(R.id.rb_monday)
	RadioButton rb_first;
	@ViewInject(R.id.status_frame_continer)
	FrameLayout container; // 没有使用

	private MondayFragment mondayFragment;
	private TuesdayFragment tuesdayFragment;
	private WednesdayFragment wednesdayFragment;
	private ThursdayFragment thursdayFragment;
	private FridayFragment fridayFragment;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentTabAdapter adapter = null;

	/**
	 * Static, so it outlives this activity and is overwritten by each successful reply; it is
	 * assigned before any fragment is filled.
	 */
	public static List<Menu> menus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.menu_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
		// Runs after initViews so the day fragments exist by the time the reply arrives.
		getMenus();
	}

	private void initViews() {
		getTv_title().setText("菜谱");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		initFragment();
	}

	// 初始化出fragment
	private void initFragment() {
		// The Monday button starts checked, and Monday is also the only fragment that initData
		// refreshes explicitly.
		rb_first.setChecked(true);
		mondayFragment = new MondayFragment();
		tuesdayFragment = new TuesdayFragment();
		wednesdayFragment = new WednesdayFragment();
		thursdayFragment = new ThursdayFragment();
		fridayFragment = new FridayFragment();
		fragments.add(mondayFragment);
		fragments.add(tuesdayFragment);
		fragments.add(wednesdayFragment);
		fragments.add(thursdayFragment);
		fragments.add(fridayFragment);

		adapter = new MainFragmentTabAdapter(this, fragments,
				R.id.status_frame_continer, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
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
		// The left title-bar button closes the screen; the other three title-bar callbacks do
		// nothing.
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

	// *************网络访问***********//
	private void getMenus() {
		IndexModel model = new IndexModel();
		model.menu_info(new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseListBeanUtils<Menu> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseListBeanUtils<Menu>>() {
								}.getType());

						// Any exception thrown while filling the fragments is caught and printed,
						// so a short or missing list leaves the screen partly filled instead of
						// crashing.
						if (bean != null) {
							// 取出菜单
							try {
								initData(bean.getData());
							} catch (Exception e) {
								e.printStackTrace();

							}

						}

					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}

				}, true));
	}

	private void initData(List<Menu> list) {
		menus = list;// 保存菜单
		// Needs at least five entries. Example: a three-entry list sets Monday, Thursday and
		// Tuesday, then get(3) throws, which getMenus catches, so Wednesday, Friday and the Monday
		// refresh are skipped. A null list fails at the first get, after menus has already been
		// set to null.
		mondayFragment.setData(list.get(0));
		thursdayFragment.setData(list.get(1));
		tuesdayFragment.setData(list.get(2));
		wednesdayFragment.setData(list.get(3));
		fridayFragment.setData(list.get(4));
		// Only the Monday fragment is refreshed here; the other four just receive their data.
		mondayFragment.update();

	}

}
