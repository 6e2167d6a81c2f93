/*
 * Shows the chat conversations as a plain list of their keys. The keys are read once from the chat
 * client's manager in onCreate, so the list does not change while the screen is open.
 */
package com.cybeno.parent.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;

import java.util.ArrayList;

/**
 * 消息: the chat conversations of the signed-in user; an empty list says so.
 */
public class MainActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.im_listview)
	ListView listView;
	@ViewInject(R.id.im_tv_empty)
	TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.immain_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("消息");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		setLoadVisible(1);
		// The keys are copied into a list because ArrayAdapter takes a List; the rows follow the
		// map's key order.
		ArrayList<String> ids = new ArrayList<String>(EMClient.getInstance().chatManager().getAllConversations().keySet());
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ids));
		// With no conversations the adapter is empty, so the list shows tv_empty in its place.
		listView.setEmptyView(tv_empty);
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
