/*
 * Shows a paged, pull-to-refresh list of knowledge articles that match the search text passed in
 * the "query" intent extra. onCreate reads the query, wires the list and loads page 1 through
 * getInfoList(true). Pulling down resets to page 1 and replaces the rows; pulling up asks for the
 * next page and appends it, unless that would pass totalPages. The activity's datas list and the
 * inner adapter's list are the same object after each setList, so every change to datas is
 * followed by a notify or a fresh setAdapter. Row taps open a detail screen, and each row's like
 * and comment counts route through KnowledgeClick.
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
import com.cybeno.parent.bean.KnowLedge;
import com.cybeno.parent.bean.KnowLedgeBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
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

public class ChildrenKnowledgeSearchActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	
	/**
	 * Taken from every successful response; it stays 0 until the first page arrives, so an early
	 * pull-up (page 1 → 2, 2 > 0) only shows the "no more" toast.
	 */
	private int totalPages ;
	/**
	 * 1-based page sent with each request; pull-up increments it before the request, and a failed
	 * load-more steps it back.
	 */
	private int page =1;
	private String query;
	/**
	 * Rows shown by the adapter; a refresh with results swaps in the response list, a load-more
	 * appends to it.
	 */
	private List<KnowLedge> datas = new ArrayList<KnowLedge>();
	private ChildrenKnowledageListAdapter adapter = null;
	/**
	 * Ends the refresh animation for any message; because sendEmptyMessage only queues it, the
	 * call runs after onPullUpToRefresh has returned.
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
		// May be null when the extra is absent; it is passed to the search request unchanged.
		query = this.getIntent().getStringExtra("query");
		// Fills the @ViewInject fields, so it must run before initViews touches listView.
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
	private void initViews(){
		this.getTv_title().setText("幼教知识");
		this.getBtn_toright().setVisibility(View.GONE);
		this.getBtn_right().setVisibility(View.GONE);
		// A transparent cache hint keeps the list from painting a solid colour behind rows while
		// scrolling.
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView(){
		// BOTH enables the pull-down header and the pull-up footer; the proxy flags below pick
		// start (true, false) or end (false, true) labels.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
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
	private void stopRefresh(){
		listView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page =1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Example: totalPages 3, page 3 → 4 > 3, so the toast shows and page returns to 3 without
		// a request.
		if(page>totalPages){
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			// The footer is already in its refreshing state, so it must still be told to finish
			// even though nothing is loaded.
			handler.sendEmptyMessage(0);
		}else{
			getInfoList(false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(datas!=null){
			Intent intent = new Intent();
			// The pull-to-refresh header counts as position 0 of the inner ListView, so row n of
			// datas arrives as position n+1.
			intent.putExtra("id", datas.get(position-1).getId());
			intent.setClass(this, ChildrenKnowledgeDetailActivity.class);
			this.startActivity(intent);
		}
	}
	/**
	 * Posts a like of kind 3 for the given id; on a true status it writes the returned count into
	 * every row with that id, redraws and toasts the server message. Failures are ignored.
	 */
	private void zan(final String id){
		CommonModel model = new CommonModel();
		model.zan(3, id,new GsonHttpResponseHandler(this, new JsonResponseInter(){

			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
				if(bean!=null){
					if(bean.isStatus()){
						Zan zanData = bean.getData();
						for(int i = 0;i<datas.size();i++){
							KnowLedge item = datas.get(i);
							if(item.getId().equals(id)){
								// The numeric count is turned into the String the row expects by
								// concatenating with "".
								datas.get(i).setCount(zanData.getCountId()+"");
							}
						}
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
						ToastUtil.getInstance().show(ChildrenKnowledgeSearchActivity.this, bean.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
			
		}, true));
	}
	/**
	 * isRefresh true replaces the list and false appends to it. An empty or missing first page
	 * clears the list; a later one leaves it.
	 */
	private void getInfoList(boolean isRefresh){
		IndexModel model = new IndexModel();
		model.child_KnowledgeSearchList(page,query,new GsonHttpResponseHandler(this, new JsonResponseInter(){
			@Override
			public void onSuccess(int statusCode, String successJson) {
				// Called first so the spinner stops whether or not the response carries rows.
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<KnowLedgeBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<KnowLedgeBean>>(){}.getType());
				if(bean!=null){
					KnowLedgeBean pageBean = bean.getData();
					if(pageBean!=null){
						// Updated on every page, so the pull-up limit follows the latest server
						// total.
						totalPages = pageBean.getTotalpage();
						List<KnowLedge> infodata = pageBean.getPre();
						if(infodata!=null&&infodata.size()>0){
							if(isRefresh){
								// The response list becomes datas itself; re-attaching the adapter
								// rebuilds all rows from it.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							}else{
								// Load-more keeps the current list object and adds the new page to
								// its end.
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}else if (isRefresh){
							// clear() empties the same list the adapter holds, so the notify shows
							// an empty list.
							datas.clear();
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
						}
					}else if (isRefresh){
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
	 * Renders each KnowLedge into a schoolnewslist_item row, reusing recycled views through a
	 * ViewHolder kept in the view's tag.
	 */
	class ChildrenKnowledageListAdapter extends BaseAdapter{
		private Context context;
		/**
		 * Replaced by setList with the activity's list, which is shared, not copied.
		 */
		private List<KnowLedge> datas = new ArrayList<KnowLedge>();
		private LayoutInflater inflater = null;
		public ChildrenKnowledageListAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		public void setList(List<KnowLedge> datas){
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return this.datas.size();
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
			KnowLedge bean = datas.get(position);
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the stored
			// holder is reused.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.schoolnewslist_item,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getTheme());
			holder.tv_content.setText(bean.getContent());
			holder.tv_date.setText(bean.getCreateTime());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// Fresh listeners are bound on each call, so a recycled row always acts on the id of
			// the item it now shows.
			holder.tv_zancount.setOnClickListener(new KnowledgeClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new KnowledgeClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
		
	} 
	/**
	 * Carries one row's id; onClick picks the action from which count view was tapped.
	 */
	class KnowledgeClick implements View.OnClickListener {

		private String id;


		public KnowledgeClick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点赞
			case R.id.schoolnewslist_item_tv_zancount:				
				zan(id);
				break;
			// 评论
			case R.id.schoolnewslist_item_tv_pingcount:
				Intent intent = new Intent();
				intent.putExtra("id", id);
				// Type 3 matches the kind zan() sends for likes.
				intent.putExtra("type", 3);
				intent.setClass(ChildrenKnowledgeSearchActivity.this, CommentListDetailActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		public RelativeLayout rel_bg;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_date;
		public TextView tv_zancount;
		public TextView tv_pingcount;
		public ImageView iv_bg;
		public ViewHolder(View view){
			tv_title = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
			tv_content = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// Alpha 77 of 255 leaves the title bar background about 30% opaque.
			rel_bg.getBackground().setAlpha(77);
		}
	}
}
