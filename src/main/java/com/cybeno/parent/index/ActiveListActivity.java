/*
 * Shows a pull-to-refresh, paged list of activity notices. getInfoList asks IndexModel for the
 * current page. Its callback either replaces or extends the shared datas list and records
 * totalPages. Pulling down resets page to 1, and pulling up moves to the next page until
 * totalPages is passed. Each row's like and comment counts get an ActiveClick bound to that
 * notice's id. A like goes through zan, which writes the new count into the matching items and
 * refreshes the adapter. Tapping a row opens ActiveDetailActivity for that notice.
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
import com.cybeno.parent.bean.ActiveNotice;
import com.cybeno.parent.bean.ActiveNoticesBean;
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

/** 活动通知列表 */
public class ActiveListActivity extends BaseActivity implements BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	/**
	 * 1-based page number sent to the server.
	 */
	private int page = 1;
	/**
	 * Taken from each successful response. Before the first one arrives it is 0, so an early
	 * pull-up goes to page 2, which is greater than 0 and counts as "no more".
	 */
	private int totalPages;
	/**
	 * The same list object is handed to the adapter, so changing it changes the rows. getInfoList
	 * may swap it for a new list on refresh.
	 */
	private List<ActiveNotice> datas = new ArrayList<ActiveNotice>();
	private ActiveListAdapter adapter = null;
	/**
	 * Ends the refresh animation from a posted message rather than directly inside the pull-up
	 * callback.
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
		ActiveNotice bean = new ActiveNotice();
		bean.setUrlString("http://img5.imgtn.bdimg.com/it/u=3567811246,2030284811&fm=21&gp=0.jpg");
		ActiveNotice bean1 = new ActiveNotice();
		bean1.setUrlString("http://img3.imgtn.bdimg.com/it/u=2577301190,748097875&fm=21&gp=0.jpg");
		ActiveNotice bean2 = new ActiveNotice();
		bean2.setUrlString("http://img3.imgtn.bdimg.com/it/u=4093145973,29679774&fm=21&gp=0.jpg");
		ActiveNotice bean3 = new ActiveNotice();
		bean3.setUrlString("http://img2.imgtn.bdimg.com/it/u=3826183447,277189423&fm=21&gp=0.jpg");
		ActiveNotice bean4 = new ActiveNotice();
		bean4.setUrlString("http://img3.imgtn.bdimg.com/it/u=3878416498,806442843&fm=21&gp=0.jpg");
		datas.add(bean);
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}
	
	
	private void initViews(){
		getTv_title().setText("活动通知");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		// A transparent cache hint and background stop the list from flashing a solid color while
		// it scrolls.
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ActiveListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}
	
	private void initListView(){
		// BOTH enables pull-down (header) and pull-up (footer). Proxy (false, true) sets the
		// footer labels and (true, false) the header labels.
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
	
	private void stopRefresh(){
		listView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always restarts from page 1 and replaces the list.
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPages 3 and page 3, page becomes 4, which is over 3. A toast is
		// shown, page goes back to 3 and the spinner is stopped without a request.
		page ++;
		if(page > totalPages){
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		}else{
			getInfoList(false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of datas, so position 1 opens datas.get(0).
		if(datas != null){
			Intent intent = new Intent();
			intent.putExtra("id", datas.get(position-1).getId());
			intent.setClass(this, ActiveDetailActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Holds a reference to whatever list setList gives it, not a copy. Callers re-call setList
	 * whenever datas is replaced.
	 */
	class ActiveListAdapter extends BaseAdapter{
		private List<ActiveNotice> datas = new ArrayList<ActiveNotice>();
		private LayoutInflater inflater = null;
		private Context context = null;
		public ActiveListAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		public void setList(List<ActiveNotice> datas){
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
			// Row ids are just positions, so they are not stable across reloads.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActiveNotice bean = datas.get(position);
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
			// findViewById calls.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.schoolnewslist_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getTitle());
			holder.tv_content.setText(bean.getContent());
			// When a notice has no creation time, its issue time is shown instead.
			if(bean.getCreateTime() != null){
				holder.tv_date.setText(bean.getCreateTime());
			}else{
				holder.tv_date.setText(bean.getIssueTime());
			}
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// A fresh listener is attached on each bind, so a recycled row acts on the notice it
			// now shows, not the one it showed before.
			holder.tv_zancount.setOnClickListener(new ActiveClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new ActiveClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg,ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
	}
	class ViewHolder{
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_date;
		public TextView tv_zancount;
		public TextView tv_pingcount;
		public ImageView iv_bg;
		public RelativeLayout rel_bg;
		public ViewHolder(View view){
			tv_title = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
			tv_content = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// An alpha of 77 out of 255 makes the title and time backdrop about 30% opaque.
			rel_bg.getBackground().setAlpha(77);
			
		}
	}
	
	/**
	 * isRefresh true replaces the list with the returned page, and false appends it. An empty or
	 * missing first page clears the list; an empty later page leaves it.
	 */
	private void getInfoList(final boolean isRefresh){
		IndexModel model = new IndexModel();
		model.active_list(page, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				// The spinner is stopped before parsing, so it ends even if the response carries
				// no data.
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<ActiveNoticesBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<ActiveNoticesBean>>(){}.getType());
				if(bean != null){
					ActiveNoticesBean pageBean = bean.getData();
					if(pageBean != null){
						// totalPages is refreshed from every page, so onPullUpToRefresh checks
						// against the latest count.
						totalPages = pageBean.getTotalpage();
						List<ActiveNotice> infodata = pageBean.getPre();
						if(infodata != null && infodata.size() > 0 ){
							if(isRefresh){
								// On refresh, datas becomes the response's list. Setting the
								// adapter again redraws the list from the top.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							}else{
								// Load-more appends to the current list and only notifies, so the
								// scroll position is kept.
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
							
						}else if (isRefresh){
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
		},true));
	}
	
	/**
	 * Sends a like of type 1 for the given id. On a true status, every item with that id gets the
	 * returned total as a String count. The adapter is then notified and the server message is
	 * shown.
	 */
	private void zan(final String id){
		CommonModel model = new CommonModel();
		model.zan(1,id, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Zan>>() {
						}.getType());
				if (bean != null) {
					if (bean.isStatus()) {
						Zan zanData = bean.getData();
						for(int i= 0;i < datas.size();i++){
							ActiveNotice item = datas.get(i);
							// Assumes every notice in datas has a non-null id.
							if(item.getId().equals(id)){
								datas.get(i).setCount(zanData.getCountId()+"");
							}
						}
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
						ToastUtil.getInstance().show(ActiveListActivity.this, bean.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {

			}
		}, true));
	}
	
	/**
	 * One listener class serves both count views of a row and tells them apart by view id. It
	 * carries the row's notice id into zan or into the comment screen, which also uses type 1.
	 */
	private class ActiveClick implements View.OnClickListener{
		private String id;
		public ActiveClick(String id){
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.schoolnewslist_item_tv_zancount:
				zan(id);
				break;
			case R.id.schoolnewslist_item_tv_pingcount:
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", 1);
				intent.setClass(ActiveListActivity.this, CommentListDetailActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			
		}
		
	}
}
