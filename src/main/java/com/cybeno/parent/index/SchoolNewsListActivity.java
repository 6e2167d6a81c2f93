/*
 * Lists school news in pages, with pull-to-refresh at both ends. Pulling down resets page to 1 and
 * replaces the list. Pulling up moves to the next page and appends it, unless that page would pass
 * the totalPages from the last reply. The activity's datas list is handed to SchoolNewsListAdapter
 * through setList, so a change to it reaches the screen only after setList or
 * notifyDataSetChanged. Each row's like and comment counts get a NewsOnClick bound to the row's
 * id: the like posts and patches the matching rows' counts, and the comment opens the comment
 * list. Tapping a row opens SchoolNewsDetailActivity.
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
import com.cybeno.parent.bean.SchoolNews;
import com.cybeno.parent.bean.SchoolNewsBean;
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

public class SchoolNewsListActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	/**
	 * The page to request next, starting at 1. totalPages stays 0 until the first reply sets it,
	 * so a pull-up before then is refused as having no more.
	 */
	private int page = 1;
	private int totalPages;
	private List<SchoolNews> datas = new ArrayList<SchoolNews>();
	private SchoolNewsListAdapter adapter = null;
	/**
	 * Ends the pull-up spinner when no request is sent. Going through the message queue runs
	 * onRefreshComplete on a later pass of the main thread, not inside the refresh callback that
	 * is still running.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getInfoList(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void testData(){
		SchoolNews bean = new SchoolNews();
		bean.setUrlString("http://www.ptfg.gov.cn/Files/Xf/PT-0189/3af3fa181c0191d75156c6243333d99e01.jpg");
		SchoolNews bean1 = new SchoolNews();
		bean1.setUrlString("http://img3.imgtn.bdimg.com/it/u=1886737881,710176728&fm=21&gp=0.jpg");
		SchoolNews bean2 = new SchoolNews();
		bean2.setUrlString("http://img0.imgtn.bdimg.com/it/u=365870833,494351249&fm=21&gp=0.jpg");
		SchoolNews bean3 = new SchoolNews();
		bean3.setUrlString("http://img0.imgtn.bdimg.com/it/u=237400267,2197937891&fm=21&gp=0.jpg");
		SchoolNews bean4 = new SchoolNews();
		bean4.setUrlString("http://img0.imgtn.bdimg.com/it/u=1933643231,2099557303&fm=21&gp=0.jpg");
		datas.add(bean);
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}

	private void initViews() {
		getTv_title().setText("校园新闻");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		// The adapter receives the same list object as datas, so later changes to that list show
		// once the adapter is notified.
		adapter = new SchoolNewsListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH turns on pull-down and pull-up. The flag pairs below pick the footer labels with
		// (false, true) and the header labels with (true, false).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置PullRefreshListView上提加载时的加载提示
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		// 设置PullRefreshListView下拉加载时的加载提示
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	@Override
	public void clickLeft(Button left) {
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

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPages 3 and page 3, a pull-up makes page 4, which is past 3. A toast
		// says there is no more, page goes back to 3 and only the spinner is stopped.
		page++;
		if(page>totalPages){
			ToastUtil.getInstance().show(this,"没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		}else{
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// The position counts the header row that the pull-to-refresh list puts ahead of the
			// items, so the first news item arrives as 1 and reads datas index 0.
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(this, SchoolNewsDetailActivity.class);
			startActivity(intent);
		}
	}

	private void getInfoList(final boolean isRefresh) {
		IndexModel model = new IndexModel();
		model.news_SchoolNewsList(page, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						// The spinner is stopped before parsing, so it ends even when the reply
						// carries no usable data.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<SchoolNewsBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<SchoolNewsBean>>() {
								}.getType());
						if (bean != null) {
							SchoolNewsBean pageBean = bean.getData();
							if (pageBean != null) {
								totalPages = pageBean.getTotalpage();
								List<SchoolNews> infodata = pageBean.getPre();
								if (infodata != null && infodata.size() > 0) {
									if (isRefresh) {
										// On refresh the reply's list becomes datas itself, and
										// later load-mores append into that same list.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// Appending keeps earlier pages; for example, two pages of
										// 10 give 20 rows.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else if (isRefresh) {
									// An empty or absent first page clears the shown items; an
									// empty load-more leaves them.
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
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						// A failed load-more gives back its page, so the next one asks for it again.
						if (!isRefresh) {
							page--;
						}
					}
				}, true));
	}
	
	private void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(0, id, new GsonHttpResponseHandler(this,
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
							// Every row with this id gets the new count, so duplicate entries from
							// overlapping pages all change together.
							for(int i=0;i<datas.size();i++){
								SchoolNews item = datas.get(i);
								if(item.getId().equals(id)){
									datas.get(i).setCount(zanData.getCountId()+"");
								}
							}
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
							ToastUtil.getInstance().show(SchoolNewsListActivity.this,bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
	
	/**
	 * Holds the row's news id so one listener class serves both the like and the comment views;
	 * the clicked view's id chooses the action.
	 */
	class NewsOnClick implements View.OnClickListener{
		private String id;
		public NewsOnClick(String id){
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
				intent.putExtra("type", 0);
				intent.setClass(SchoolNewsListActivity.this, CommentListDetailActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

	class SchoolNewsListAdapter extends BaseAdapter {
		/**
		 * Until setList replaces it, this empty list makes getCount return 0.
		 */
		private List<SchoolNews> datas = new ArrayList<SchoolNews>();
		private LayoutInflater inflater = null;
		private Context context;

		public SchoolNewsListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public void setList(List<SchoolNews> datas) {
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
			// The row position serves as the id; no id from the news item is used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolNews bean = datas.get(position);
			ViewHolder holder;
			// Rows are recycled. A new view is inflated with a ViewHolder only when none is
			// offered; otherwise the holder kept in its tag is reused, so every field below must
			// be set for each position to overwrite the previous row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.schoolnewslist_item,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(bean.getTitle());
			holder.tv_content.setText(bean.getContent());
			// The date falls back to the issue time when no creation time is present.
			if(bean.getCreateTime()!=null){
				holder.tv_date.setText(bean.getCreateTime());
			}else{
				holder.tv_date.setText(bean.getIssueTime());
			}
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// A new listener is made on each bind because a recycled row would otherwise keep the
			// previous item's id.
			holder.tv_zancount.setOnClickListener(new NewsOnClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new NewsOnClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(),holder.iv_bg, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_title, tv_content, tv_date, tv_zancount, tv_pingcount;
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
			rel_bg = (RelativeLayout)view.findViewById(R.id.rel_titleandtime);
			// An alpha of 77 out of 255 sets the title-and-time band's background to about 30
			// percent opacity, the same value the school intro uses for its name strip.
			rel_bg.getBackground().setAlpha(77);
		}
	}

}
