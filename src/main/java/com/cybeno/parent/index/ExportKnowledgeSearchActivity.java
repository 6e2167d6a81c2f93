/*
 * Shows one page at a time of knowledge items matching the search text received under the "query"
 * extra, in a pull-to-refresh list whose rows open a detail screen. Pulling down reloads page 1
 * and replaces the rows; pulling up asks for the next page and appends it, refused once page
 * passes totalPages. getInfoList is the single loader: its callback ends the refresh spinner and
 * rebinds the shared datas list to the adapter. Row counters launch a like request, whose reply
 * rewrites the matching row's count, or open the comment list for that item.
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

public class ExportKnowledgeSearchActivity extends BaseActivity implements BaseActivity.BaseMenuInter,AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView>{
	
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	
	/**
	 * Next page number to request, starting at 1; pull-down resets it, pull-up advances it, and a
	 * refused or failed load-more steps it back.
	 */
	private int page = 1;
	/**
	 * Page count from the last response that carried data; it stays 0 until then, so a pull-up
	 * before any reply (page 2 > 0) is refused.
	 */
	private int totalPages;
	
	/**
	 * The adapter holds this same list object, so each time a new list is assigned here it is
	 * passed to setList again.
	 */
	private List<KnowLedge> datas = new ArrayList<>();
	
	private ChildrenKnowledageListAdapter adapter = null;
	
	private String query;
	
	/**
	 * The layout must be set before inject so the annotated list view can be found in it, and
	 * query must be read before the first load sends it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.schoolnewslist_layout);
        query = getIntent().getStringExtra("query");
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
		getTv_title().setText("医疗知识");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		// A transparent cache color hint stops the list from painting a solid color behind rows
		// while scrolling.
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
		listView.setMode(PullToRefreshBase.Mode.BOTH); //设置上啦下拉功能
		// The (false, true) proxy labels the bottom pull-up loader and the (true, false) proxy
		// labels the top pull-down one.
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
	
	class ChildrenKnowledageListAdapter extends BaseAdapter{

		private List<KnowLedge> datas = new ArrayList<>();
		private LayoutInflater inflater = null;
		private Context context;
		
		public ChildrenKnowledageListAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void setList(List<KnowLedge> datas){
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
			// Rows are recycled: a new view and holder are made only when convertView is null,
			// otherwise the holder stored in its tag is reused.
			KnowLedge bean = datas.get(position);
			ViewHolder holder = null;
			if(null == convertView){
				convertView = inflater.inflate(R.layout.schoolnewslist_item,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tv_title.setText(bean.getTheme());
			holder.tv_content.setText(bean.getContent());
			holder.tv_date.setText(bean.getCreateTime());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// A new listener is attached on every bind so that a recycled row acts on its current
			// item's id, not the one it was first built for.
			holder.tv_zancount.setOnClickListener(new KnowledgeClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new KnowledgeClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg,ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
		
	}
	
		class ViewHolder{
			public TextView tv_title,tv_content,tv_date,tv_zancount,tv_pingcount;
			public ImageView iv_bg;
			public RelativeLayout rel_bg;
			public ViewHolder(View view){
				tv_title = (TextView)view.findViewById(R.id.schoolnewslist_item_tv_title);
				tv_content = (TextView)view.findViewById(R.id.schoolnewslist_item_tv_content);
				tv_date = (TextView)view.findViewById(R.id.schoolnewslist_item_tv_date);
				tv_zancount = (TextView)view.findViewById(R.id.schoolnewslist_item_tv_zancount);
				tv_pingcount = (TextView)view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
				iv_bg = (ImageView)view.findViewById(R.id.schoolnewslist_item_iv_bg);
				rel_bg = (RelativeLayout)view.findViewById(R.id.rel_titleandtime);
				// Alpha runs from 0 to 255, so 77 leaves the title bar background about 30%
				// opaque.
				rel_bg.getBackground().setAlpha(77); 
			}
		}
	
		private void stopRefresh(){
			listView.onRefreshComplete();
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reloads from page 1; the load replaces the rows instead of appending.
			page = 1;
			getInfoList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with totalPages 3 and page 3, a pull-up makes page 4, which is over 3, so
			// page goes back to 3 and nothing is fetched.
			page++;
			if(page > totalPages){
				ToastUtil.getInstance().show(this, "没有更多了！");
				page--;
				// No request runs here to end the spinner, so a message is posted and stopRefresh
				// runs from the handler after this callback returns.
				handler.sendEmptyMessage(0);
			}else{
				getInfoList(false);
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(null != datas){
				Intent intent = new Intent();
				// The list's header row takes position 0, so position 1 maps to index 0 of datas.
				intent.putExtra("id", datas.get(position-1).getId());
				intent.setClass(this, ExportKnowledgeDetailActivity.class);
				startActivity(intent);
			}
		}
		
		/**
		 * Created with the activity, this Handler runs its messages on the main thread, where the
		 * list view may be touched.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				stopRefresh();
			}
		};
		
		/**
		 * One class serves both counters by switching on the clicked view's id.
		 */
		class KnowledgeClick implements View.OnClickListener{

			private String id;
			
			public KnowledgeClick(String id){
				this.id = id;
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.schoolnewslist_item_tv_zancount://点赞
					zan(id);
					break;
				case R.id.schoolnewslist_item_tv_pingcount://评论
					Intent intent = new Intent();
					intent.putExtra("id", id);
					// 12 is the same type code that zan sends with its like request.
					intent.putExtra("type", 12);
					intent.setClass(ExportKnowledgeSearchActivity.this,CommentListDetailActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
			
		}
		
		/**
		 * Sends a like for the given id; on a successful status, every row with that id gets the
		 * returned count and the server message is shown.
		 */
		private void zan(final String id){
			CommonModel model = new CommonModel();
			model.zan(12, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
				
				@Override
				public void onSuccess(int statusCode, String successJson) {
					Gson gson = new Gson();
					ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
					if(null !=bean && bean.isStatus()){
						Zan zanData = bean.getData();
						for(int i = 0 ; i < datas.size() ; i++ ){
							KnowLedge item = datas.get(i);
							if(item.getId().equals(id)){
								// The count is kept as text, so countId 5 becomes "5".
								datas.get(i).setCount(new StringBuilder().append(zanData.getCountId()).toString());
							}
						}
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
						ToastUtil.getInstance().show(ExportKnowledgeSearchActivity.this, bean.getMessage());
					}
				}
				
				@Override
				public void onFailure(int statusCode, String errJson) {
					
				}
			}, true));
		}
	
	/**
	 * With isRefresh true the result replaces the rows; with false it is appended. Both reply
	 * paths end the refresh spinner first.
	 */
	private void getInfoList(boolean isRefresh){
		IndexModel model = new IndexModel();
		model.export_KnowledgeSearchList(page,query,  new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<KnowLedgeBean> bean = gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<KnowLedgeBean>>(){}.getType());
				if(null != bean){
					KnowLedgeBean pageBean = bean.getData();
					if(null != pageBean){
						// Updated on every reply that carries data, so the pull-up limit follows
						// the server's latest count.
						totalPages = pageBean.getTotalpage();
						List<KnowLedge> infodata = pageBean.getPre();
						if(null != infodata && infodata.size() > 0){
							// A refresh takes the server's list as datas and sets the adapter
							// again, which redraws the list from its first row.
							if(isRefresh){
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							}else{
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
		}, true));
	}
}
