/*
 * Lists kindergartens for the caller to choose from and returns the choice as a result. onCreate
 * sets the title from the title field, calls getList, and fills the list with the names of the
 * Keys in the reply. A tap returns the Keys at that position under resultCode and closes the
 * screen. Subclasses change title, resultCode and getList, as ClassListActivity does for classes.
 */
package com.cybeno.parent.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Keys;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择幼儿园: the one tapped goes back under "data" with result code 1000.
 */
public class YeyListActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.keylist_listview)
	ListView listView;
	/**
	 * These are package-private, so subclasses can assign them in their constructors before
	 * onCreate uses them.
	 */
	String title = "选择幼儿园";
	int resultCode = 1000;
	private List<Keys> datas = new ArrayList<Keys>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.keylist_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText(title);
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		setLoadVisible(1);
		getList(new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseListBeanUtils<Keys> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseListBeanUtils<Keys>>() {
						}.getType());
				if (bean != null && bean.getData() != null) {
					// datas is replaced, not appended to, so each row of the names list matches
					// datas at the same position, which onItemClick relies on.
					datas = bean.getData();
					List<String> names = new ArrayList<String>();
					for (Keys key : datas) {
						names.add(key.getName());
					}
					listView.setAdapter(new ArrayAdapter<String>(YeyListActivity.this,
							android.R.layout.simple_list_item_1, names));
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}

	/**
	 * Default request; subclasses override it to load a different list into the same handler.
	 */
	void getList(GsonHttpResponseHandler handler) {
		new CenterModel().center_NurseryList(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keys is serializable, so the whole object goes in the extra; for example, the third row
		// returns datas.get(2).
		setResult(resultCode, new Intent().putExtra("data", datas.get(position)));
		finish();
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
