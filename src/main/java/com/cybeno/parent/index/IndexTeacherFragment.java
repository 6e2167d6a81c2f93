/*
 * Builds a teacher home tab that shows four fixed grid entries and opens a screen for the tapped
 * one. It reuses the parent home layout but binds only the title, the login-user label and the
 * grid; it has no banner and no login or version check. onCreate fills datas, onCreateView injects
 * the views and hands that same list to IndexAdapter, and onItemClick reads the list by position
 * to pick the target activity by type.
 */
package com.cybeno.parent.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Index;
import com.cybeno.parent.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexTeacherFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	@ViewInject(R.id.index_iv_news)
	ImageView iv_news;
	@ViewInject(R.id.index_tv_loginuser)
	TextView tv_loginuser;
	@ViewInject(R.id.index_tv_title)
	TextView tv_title;
	@ViewInject(R.id.index_gridview)
	GridView gridView;

	/**
	 * Shared by reference with adapter through setList; filled once, in onCreate.
	 */
	private List<Index> datas = new ArrayList<Index>();
	private IndexAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// 初始化出数据
		Index index1 = new Index("班级管理", R.drawable.ic_launcher, 10, 1);
		Index index2 = new Index("入班审批", R.drawable.ic_launcher, 11, 1);
		Index index3 = new Index("邀请入班", R.drawable.ic_launcher, 12, 1);
		Index index4 = new Index("每日签到", R.drawable.ic_launcher, 9, 1);

		datas.add(index1);
		datas.add(index2);
		datas.add(index3);
		datas.add(index4);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_fragment, container, false);
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		tv_title.setText("首页");
		tv_loginuser.setOnClickListener(this);
		adapter = new IndexAdapter(getActivity());
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		// Unlike the parent home tab, the grid keeps its default focusability, and no click
		// listener is set on the news icon.
		gridView.setOnItemClickListener(this);
	}

	/**
	 * type 1: 校园简介 2: 校园新闻 3：活动通知 4：老师简介 5：菜谱简介 6:幼教知识 7：睡前故事 8:儿歌 9
	 * ：签到 10：班级管理 11：入班审批 12：邀请入班
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes datas directly, because the adapter shares this list. Types 1 to 8
		// never occur in the four entries built in initData.
		if (datas != null) {
			Index bean = datas.get(position);
			// Example: a tap at position 0 reads type 10 and opens ClassManagerActivity, while in
			// IndexFragment type 10 opens SignActivity, so a type number only has meaning within
			// one fragment.
			switch (bean.getType()) {
			case 1:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SchoolInfoActivity.class);
				break;
			case 2:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SchoolNewsListActivity.class);
				break;
			case 3:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ActiveListActivity.class);
				break;
			case 4:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						TeacherListActivity.class);
				break;
			case 5:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						MenuActivity.class);
				break;
			case 6:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ChildrenKnowledgeTypeActivity.class);
				break;
			case 7:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						BeforeBedTypeActivity.class);
				break;
			case 8:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SongTypeActivity.class);
				break;
			case 9:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SignActivity.class);

				break;
			case 10:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ClassManagerActivity.class);
				break;
			case 11:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ClassApplyActivity.class);
				break;
			case 12:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ClassInvitationActivity.class);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The only case is empty, so a click that reaches this method, such as one on
		// tv_loginuser, starts nothing.
		switch (v.getId()) {
		case R.id.index_iv_news:

			break;

		}

	}

	/**
	 * Same shape as the parent home adapter, but getView sets only the title, so icons and
	 * backgrounds come from the row layout itself.
	 */
	class IndexAdapter extends BaseAdapter {
		private Context context;
		private List<Index> datas = new ArrayList<Index>();
		private LayoutInflater inflater;

		public IndexAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Index> datas) {
			// Keeps the caller's list itself, and getCount and getView read it directly.
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Index item = datas.get(position);
			ViewHolder holder;
			// New rows get a ViewHolder tag and recycled rows reuse it; the title is rewritten
			// every time because a recycled row may have shown another entry.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.index_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(item.getTitle());
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;

			public ViewHolder(View view) {
				iv_icon = (ImageView) view
						.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view
						.findViewById(R.id.index_item_tv_title);

			}

		}

	}
}
