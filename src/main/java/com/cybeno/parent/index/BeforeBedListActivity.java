/*
 * Shows a paged, pull-to-refresh list of bedtime stories for the type passed in the intent, and
 * opens the detail screen for a tapped row. The fields page, totalPages and datas are shared by
 * the pull handlers and by the response callback of getInfoList. Pulling down resets to page 1 and
 * replaces the rows, pulling up asks for the next page and appends it, and each reply sets
 * totalPages. The adapter holds a reference to the same list, so each change to datas is followed
 * by setList and then a notify or a new setAdapter. The buttons in each row send a like or open
 * the comments for that row's story id.
 */
package com.cybeno.parent.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.SleepStory;
import com.cybeno.parent.bean.SleepStoryBean;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡前故事列表
 */
public class BeforeBedListActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 下拉刷新
	 */
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	/**
	 * 分页
	 */
	private int page = 1;
	/**
	 * 所有页数
	 */
	private int totalPages;
	/**
	 * 数据
	 */
	private List<SleepStory> datas = new ArrayList<SleepStory>();

	/**
	 * 数据适配器
	 */
	private ChildrenKnowledageListAdapter adapter = null;
	/**
	 * 类型
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		// Sent with every list request, so all pages come from the same type.
		type=this.getIntent().getStringExtra("type");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// The first load counts as a refresh of page 1, which replaces the empty list.
		getInfoList(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void testData() {
		SleepStory bean = new SleepStory();
		bean.setUrlString("http://img5.imgtn.bdimg.com/it/u=3567811246,2030284811&fm=21&gp=0.jpg");
		SleepStory bean1 = new SleepStory();
		bean1.setUrlString("http://img3.imgtn.bdimg.com/it/u=2577301190,748097875&fm=21&gp=0.jpg");
		SleepStory bean2 = new SleepStory();
		bean2.setUrlString("http://img3.imgtn.bdimg.com/it/u=4093145973,29679774&fm=21&gp=0.jpg");
		SleepStory bean3 = new SleepStory();
		bean3.setUrlString("http://img2.imgtn.bdimg.com/it/u=3826183447,277189423&fm=21&gp=0.jpg");
		SleepStory bean4 = new SleepStory();
		bean4.setUrlString("http://img3.imgtn.bdimg.com/it/u=3878416498,806442843&fm=21&gp=0.jpg");
		datas.add(bean);
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}

	private void initViews() {
		getTv_title().setText("睡前故事");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);

		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		initListView();
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH allows pulling from the top to refresh and from the bottom to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) addresses only the bottom layout; the calls with
		// (true, false) below label the top one.
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开加载更多...");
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

	/**
	 * 停止刷新
	 * 
	 */
	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	/**
	 * 刷新
	 * 
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh always starts again from the first page, however far the list was paged.
		page = 1;
		getInfoList(true);
	}

	/**
	 * 加载
	 * 
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is moved first and undone if it passes totalPages. For example, with totalPages 3
		// and page 3, page becomes 4, the toast shows and page goes back to 3. Until the first
		// reply arrives totalPages is 0, so any pull-up ends up in this branch.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			// No request is sent on this path, so no callback would end the bottom loading state;
			// the handler message stops it after this callback returns.
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	/**
	 * Any message stops the refresh animation; the message's what value is not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
		
			// The refreshable list puts a header row before the data, so position 1 is datas index
			// 0.
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(this, BeforeBedDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 数据适配器
	 * 
	 */
	class ChildrenKnowledageListAdapter extends BaseAdapter {

		/**
		 * Replaced by setList; getCount and getView read whatever list was set last.
		 */
		private List<SleepStory> datas = new ArrayList<SleepStory>();
		private LayoutInflater inflater = null;
		private Context context;

		public ChildrenKnowledageListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<SleepStory> datas) {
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
			// The row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SleepStory bean = datas.get(position);
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the views are looked up only
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.schoolnewslist_item,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(bean.getStoryName());
			holder.tv_content.setText(bean.getContent());
			holder.tv_date.setText(bean.getCreateTime());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// A fresh listener is set on every bind, so a recycled row acts on the story it now
			// shows and not on the one it showed before.
			holder.tv_zancount.setOnClickListener(new BeforeBedClick(bean
					.getId()));
			holder.tv_pingcount.setOnClickListener(new BeforeBedClick(bean
					.getId()));
			
			ImageLoader.getInstance().displayImage(
					bean.getUrlString(),
					holder.iv_bg,
					ImageLoaderUtils.getInstance().initOptions());

			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_date;
		public TextView tv_zancount;
		public TextView tv_pingcount;
		public ImageView iv_bg;
		public RelativeLayout rel_bg;

		public ViewHolder(View view) {
			tv_title = (TextView) view
					.findViewById(R.id.schoolnewslist_item_tv_title);
			tv_content = (TextView) view
					.findViewById(R.id.schoolnewslist_item_tv_content);
			tv_date = (TextView) view
					.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount = (TextView) view
					.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount = (TextView) view
					.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg = (ImageView) view
					.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg = (RelativeLayout) view
					.findViewById(R.id.rel_titleandtime);
			// Alpha runs from 0 to 255, and 77 / 255 is about 0.30.
			rel_bg.getBackground().setAlpha(77);// 设置透明度：30%
		}
	}

	private class BeforeBedClick implements View.OnClickListener {
		private String id;

		public BeforeBedClick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both count labels, so the view's id picks the action.
			switch (v.getId()) {
			case R.id.schoolnewslist_item_tv_zancount:
				zan(id);
				break;
			case R.id.schoolnewslist_item_tv_pingcount:

				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", 4);
				intent.setClass(BeforeBedListActivity.this, CommentListDetailActivity.class);
				startActivity(intent);

				break;
			default:
				break;
			}
		}
	};

	private void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(4, id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						if (bean != null && bean.isStatus()) {
							Zan zanData = bean.getData();

							// The whole list is scanned, and each row whose id matches gets the
							// new count stored as a string.
							for (int i = 0; i < datas.size(); i++) {
								SleepStory item = datas.get(i);
								if (item.getId().equals(id)) {
									datas.get(i).setCount(
											zanData.getCountId() + "");
								}
							}
							// setList hands over the same list, and the notify is what makes the
							// rows redraw with the new count.
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
							ToastUtil.getInstance().show(
									BeforeBedListActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	private void getInfoList(final boolean isRefresh) {
		IndexModel model = new IndexModel();
		model.beforeSleep_list(page,type, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Stopped before parsing, so the animation ends even when the reply
						// carries no data.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<SleepStoryBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<SleepStoryBean>>() {
								}.getType());
						// A body that parses to null changes nothing, not even totalPages.
						if (bean != null) {
							SleepStoryBean pageBean = bean.getData();
							if (pageBean != null) {
								totalPages = pageBean.getTotalpage();
								List<SleepStory> infodata = pageBean.getPre();
								if (infodata != null && infodata.size() > 0) {
									if (isRefresh) {
										// On refresh the list reference itself is replaced by the
										// new page, so the adapter gets the new list and is
										// attached again.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// Load-more appends to the list the adapter already holds,
										// so a notify is enough.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else if (isRefresh) {
									// An empty or missing first page clears all rows; an empty
									// later page leaves them. The adapter shares this list, so
									// clear also empties what it shows.
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							} else if (isRefresh) {
								// A reply with no page object is treated the same way as an empty
								// first page.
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
}
