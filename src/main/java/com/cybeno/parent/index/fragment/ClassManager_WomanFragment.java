/*
 * Shows a pull-to-refresh list of children fetched page by page from the server, and opens a
 * child's detail screen when a row is tapped. Page 1 is requested in onCreate. Pulling down resets
 * page to 1 and reloads, while pulling up advances page and appends, unless that would pass
 * totalPages from the last response. Each response is parsed with Gson into a paged bean, whose
 * rows either replace datas or are appended to it, and ChildAdapter draws name, age and sex from
 * that same list. Both response callbacks end the refresh animation through stopRefresh.
 */
package com.cybeno.parent.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Children;
import com.cybeno.parent.bean.ChildrenBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.index.ClassManager_ChildInfoActivity;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassManager_WomanFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.listview)
	PullToRefreshListView listView;

	private ChildAdapter adapter;
	/**
	 * This is the 1-based page last requested. Pull-down sets it to 1 and pull-up raises it, while
	 * a refused or failed load-more lowers it back.
	 */
	private int page = 1;
	/**
	 * This is the page count from the latest response. It stays 0 until a response arrives, so a
	 * pull-up before then is refused (page 2 > 0).
	 */
	private int totalPages;
	/**
	 * After setList, the adapter holds this same list object, so appends here are drawn on
	 * notifyDataSetChanged. A refresh swaps in the server's list instead.
	 */
	private List<Children> datas = new ArrayList<Children>();

	/**
	 * Ends the refresh animation from a queued message, so the stop runs after the pull-up
	 * callback has returned rather than inside it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts before the view exists, and its callback uses listView and adapter,
		// which are created in onCreateView.
		getInfoList(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.integral_getfragment, container, false);
		// Fills the @ViewInject fields, so listView stays null until this runs, and it must come
		// before initViews.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	/**
	 * 初始化页面
	 * 
	 * @param view
	 */
	private void initViews(View view) {

		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ChildAdapter(getActivity());
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {

		// BOTH enables pulling at the top and at the bottom. The proxy for (false, true) labels
		// the bottom loader, and the proxy for (true, false) labels the top one.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Example: with page 3 and totalPages 3, page becomes 4, which is past the end. The user
		// is told there is no more, and page returns to 3.
		if (page > totalPages) {
			ToastUtil.getInstance().show(getActivity(), "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != datas) {
			Intent intent = new Intent();
			// Subtracting one maps list position 1 to datas entry 0, because the list counts one
			// row above the data.
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(getActivity(), ClassManager_ChildInfoActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 获得页面列表信息
	 * 
	 * @param isRefresh
	 */
	private void getInfoList(final boolean isRefresh) {
		CenterModel model = new CenterModel();
		model.center_IntegralExchange(0, page, new GsonHttpResponseHandler(getActivity(),
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(successJson,
								new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
								}.getType());
						if (null != bean) {
							ChildrenBean pageBean = bean.getData();
							if (null != pageBean) {
								// The limit is stored before the row check, so even an empty page
								// updates the bound used by pull-up.
								totalPages = pageBean.getTotalpage();
								List<Children> infodata = pageBean.getPre();
								if (null != infodata && infodata.size() > 0) {
									if (isRefresh) {
										// The reference is replaced by the server's list, and the
										// adapter is attached again so every row is rebuilt.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// Rows are appended to the list the adapter already holds,
										// so setList only reassigns the same object and
										// notifyDataSetChanged redraws.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else if (isRefresh) {
									// An empty first page clears every row; an empty load-more
									// leaves them.
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}

							} else if (isRefresh) {
								// A refresh whose response has no data bean also empties the list.
								// A load-more in that case leaves the rows unchanged.
								datas.clear();
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						// A failed load-more gives back its page, so the next one asks for it again.
						if (!isRefresh) {
							page--;
						}
					}

				}, true));
	}

	/**
	 * Keeps the reference passed to setList, not a copy, and draws one row per Children entry in
	 * it.
	 */
	class ChildAdapter extends BaseAdapter {
		private List<Children> datas = new ArrayList<Children>();
		private LayoutInflater inflater = null;
		private Context context;

		public ChildAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Children> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The row is inflated without a parent, and its holder is stored as the tag so
				// recycled rows skip the findViewById lookups.
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bind sets the texts from this row's child, so a recycled row never keeps the
			// previous child's values.
			Children bean = datas.get(position);
			holder.tv_name.setText(bean.getName());
			holder.tv_age.setText(bean.getAge() + "岁");
			// isSex true shows the male label, and false shows the female one.
			holder.tv_sex.setText(bean.isSex() ? "男" : "女");
			return convertView;
		}
	}

	class ViewHolder {

		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_sex;

		public ViewHolder(View view) {
			this.iv_icon = (ImageView) view.findViewById(R.id.classmanager_item_iv_icon);
			this.tv_name = (TextView) view.findViewById(R.id.classmanager_item_tv_name);
			this.tv_age = (TextView) view.findViewById(R.id.classmanager_item_tv_age);
			this.tv_sex = (TextView) view.findViewById(R.id.classmanager_item_tv_sex);
		}
	}
}
