/*
 * Shows a paged list of bedtime stories that match a search query, which arrives as the "query"
 * extra of the starting intent, in a pull-to-refresh list. onCreate loads page 1 through
 * getInfoList(true). Pulling down resets to page 1 and replaces the list. Pulling up moves to the
 * next page and appends it, unless that page would pass totalPages, which each successful response
 * updates. The activity and its inner adapter share the datas list by reference, so each change to
 * datas is followed by setList and a redraw; the like and comment counts on each row either send a
 * like request or open the comment list.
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

public class BeforeBedSearchActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * page is the 1-based page last requested. totalPages stays 0 until a response carries data,
	 * so a pull-up before that is refused: page 2 is greater than 0.
	 */
	private int page = 1, totalPages;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	/**
	 * A refresh that returns stories replaces this list with the response's list; a load-more
	 * appends to it.
	 */
	private List<SleepStory> datas = new ArrayList<SleepStory>();
	private ChildrenKnowledageListAdapter adapter = null;
	private String query;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		// The query string is passed to every page request exactly as received.
		query = getIntent().getStringExtra("query");
		// Injection must run before initViews, because listView is an injected field and is still
		// null until then.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getInfoList(true);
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

	private void initListView() {
		// BOTH turns on both gestures: pulling down calls onPullDownToRefresh and pulling up calls
		// onPullUpToRefresh. The (false, true) proxy labels the footer used by pull-up, and the
		// (true, false) proxy labels the header.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 before the request means the response replaces the list instead of
		// being appended to it.
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: page 3 with totalPages 3 becomes 4, and 4 > 3, so a toast is shown and page is
		// set back to 3.
		page = page + 1;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			// The library has already started its loading spinner, so it must be stopped. Sending
			// a message runs stopRefresh from the handler after this callback returns.
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// Subtracting 1 skips the refresh header that the pull-to-refresh list puts at
			// position 0, so the first story is at position 1.
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(this, BeforeBedDetailActivity.class);
			startActivity(intent);
		}
	}

	/** 点赞 **/
	private void zan(final String id) {
		// Sends a like for the story id with type 4. On a true status, every loaded story with
		// that id gets the returned countId as its count, and the list is redrawn. A failed
		// request changes nothing.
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
							Zan zanResult = bean.getData();
							for (int i = 0; i < datas.size(); i++) {
								SleepStory story = datas.get(i);
								// The loop does not stop at the first match, so duplicate ids all
								// get the new count.
								if (story.getId().equals(id)) {
									datas.get(i)
											.setCount(
													zanResult.getCountId() + "");
								}
							}
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
							ToastUtil.getInstance().show(
									BeforeBedSearchActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

	/**
	 * Requests the current page for the query. isRefresh decides the outcome: with stories, a
	 * refresh replaces datas and a load-more appends to it; with no stories or no data, a refresh
	 * clears the list and a load-more leaves it unchanged.
	 */
	private void getInfoList(final boolean isRefresh) {
		IndexModel model = new IndexModel();
		model.beforeSleep_searchlist(page,query,
				new GsonHttpResponseHandler(this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode,
									String successJson) {
								// The spinner is stopped first so that it ends whatever the
								// response holds.
								stopRefresh();
								Gson gson = new Gson();
								ResponseBeanUtils<SleepStoryBean> bean = gson
										.fromJson(successJson,
												new TypeToken<ResponseBeanUtils<SleepStoryBean>>() {
												}.getType());
								if (bean != null) {
									SleepStoryBean pageBean = bean.getData();
									if (pageBean != null) {
										// This bound is what onPullUpToRefresh checks before
										// asking for another page.
										totalPages = pageBean.getTotalpage();
										List<SleepStory> infodata = pageBean.getPre();
										if (infodata != null
												&& infodata.size() > 0) {
											if (isRefresh) {
												// From here on, datas refers to the response's list,
												// so later addAll and clear calls act on that
												// object.
												datas = infodata;
												adapter.setList(datas);
												listView.setAdapter(adapter);
											} else {
												datas.addAll(infodata);
												adapter.setList(datas);
												adapter.notifyDataSetChanged();
											}
										} else if (isRefresh) {
											// Clearing on an empty refresh keeps results from an
											// earlier query or page from staying on screen.
											datas.clear();
											adapter.setList(datas);
											adapter.notifyDataSetChanged();
										}
									} else if (isRefresh) {
										datas.clear();
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									String errJson) {
								stopRefresh();
								// A failed load-more gives back its page, so the next one asks for it again.
								if (!isRefresh) {
									page--;
								}
							}
						}, true));
	}

	/**
	 * Built as a field of the activity, so its messages are handled on the thread that created the
	 * activity; any message just ends the refresh.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}

	};

	/** 数据适配器 **/
	class ChildrenKnowledageListAdapter extends BaseAdapter {

		/**
		 * Starts empty so that getCount returns 0 until setList supplies the activity's list.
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
			// Each row's id is its position, not the story id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SleepStory bean = datas.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.schoolnewslist_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getStoryName());
			holder.tv_content.setText(bean.getContent());
			holder.tv_date.setText(bean.getCreateTime());
			// Count and comment totals are set as text straight from the story.
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// A new listener is made on each bind with this row's story id, so a reused row view
			// acts on the story it now shows.
			holder.tv_zancount.setOnClickListener(new BeforeBedClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new BeforeBedClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(),holder.iv_bg,
					ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}

	}

	/**
	 * Looks up each row's child views once, when the row is inflated; getView then reuses them
	 * through the view's tag.
	 */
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
			tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// An alpha of 77 out of 255 makes the title-and-time background about 30% opaque.
			rel_bg.getBackground().setAlpha(77);
		}
	}
	
	/**
	 * One listener serves both count views and picks its action from the clicked view's id. The
	 * like count calls zan, the comment count opens the comment list with the same type 4 used for
	 * likes, and any other id does nothing.
	 */
	private class BeforeBedClick implements View.OnClickListener{
		private String id;
		public BeforeBedClick(String id){
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.schoolnewslist_item_tv_zancount:
				zan(id);
				break;
			case R.id.schoolnewslist_item_tv_pingcount:
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", 4);
				intent.setClass(BeforeBedSearchActivity.this, CommentListDetailActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

}
