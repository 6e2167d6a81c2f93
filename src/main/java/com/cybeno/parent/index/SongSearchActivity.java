/*
 * Shows paged search results for the "query" extra in a pull-to-refresh list, and lets a row open
 * the song's detail, open its comments or send a like. onCreate asks for page 1. A pull-down
 * restarts at page 1 and replaces datas; a pull-up appends the next page until totalPages from the
 * last response is reached. The adapter holds the same list object as datas after each setList
 * call, so in-place changes show after notifyDataSetChanged.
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
import com.cybeno.parent.bean.Song;
import com.cybeno.parent.bean.SongBean;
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

//儿歌搜索
public class SongSearchActivity extends BaseActivity implements BaseActivity.BaseMenuInter,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.listview) private PullToRefreshListView listView;
	/**
	 * Next results page to request; it starts at 1 and is decremented when a load-more is refused
	 * or fails.
	 */
	private int page=1;
	/**
	 * Search text passed to song_searchlist on every request; it is fixed for the activity's
	 * lifetime.
	 */
	private String query;
	/**
	 * Stays 0 until the first successful response, so an early pull-up is refused at once.
	 */
	private int totalPages;
	private List<Song> datas=new ArrayList<Song>();
	private ChildrenKnowledageListAdapter adapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		query=getIntent().getStringExtra("query");
		// Must follow setContentLayout, since injection looks up listView in the inflated layout.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Runs after initViews so adapter exists when the response arrives.
		getInfoList(true);
	}
	@Override
	protected void onResume() {
		super.onResume();	
	}

	private void initViews(){
		getTv_title().setText("儿歌卡通");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		// The adapter and datas begin as the same empty list.
		adapter=new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}
	private void initListView(){
		// Enables both pull directions; the start proxy labels pull-down and the end proxy labels
		// pull-up.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false,true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true,false).setReleaseLabel("松开加载更多...");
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
		// Stops the spinner of whichever pull started the load.
		listView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from page 1, replacing the current results.
		page=1;
		getInfoList(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With totalPages 2 and page 2, page becomes 3, which exceeds 2, so the toast shows and
		// page drops back to 2 without a request.
		page++;
		if (page>totalPages) {
			ToastUtil.getInstance().show(this,"没有更多了！");
			page--;
			// Going through the handler ends the refresh after this callback returns instead of
			// during it.
			handler.sendEmptyMessage(0);
		}else{
			getInfoList(false);
		}
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas!=null) {
			Intent intent=new Intent();
			// Row positions run one ahead of indexes in datas, so position-1 picks the tapped
			// song.
			intent.putExtra("id", datas.get(position-1).getId());
			intent.setClass(this, SongDetailActivity.class);
			startActivity(intent);
		}
	}
	
	private void getInfoList(final boolean isRefresh){
		IndexModel model=new IndexModel();
		// Each page is requested with the same query; isRefresh chooses between replacing the list
		// and appending to it.
		model.song_searchlist(page, query,new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
					stopRefresh();
					Gson gson=new Gson();
					ResponseBeanUtils<SongBean> bean=gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<SongBean>>() {}.getType());
					if (bean!=null) {
						SongBean pageBean=bean.getData();
						if (pageBean!=null) {
							// Every successful response resets the bound on later pull-ups.
							totalPages=pageBean.getTotalpage();
							List<Song> infodata=pageBean.getPre();
							if (infodata!=null&&infodata.size()>0) {
								if (isRefresh) {
									// The parsed page becomes datas itself, so appends and like
									// counts change this list in place.
									datas=infodata;
									adapter.setList(datas);
									// Re-setting the adapter rebuilds the list's rows for the new
									// results.
									listView.setAdapter(adapter);
								}else{
									// Appends to the list the adapter already holds, then redraws
									// it.
									datas.addAll(infodata);
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							}else if (isRefresh){
								// An empty or absent first page clears the whole list; an empty
								// load-more leaves it.
								datas.clear();
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}else if (isRefresh){
							// A refresh whose response has no data also clears the results.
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
	 * Row adapter over the list last passed to setList; each row shows title, content, date, like
	 * count, comment count and an image.
	 */
	class ChildrenKnowledageListAdapter extends BaseAdapter{
		private List<Song> datas=new ArrayList<Song>();
		private LayoutInflater inflater=null;
		private Context context;
		
	public ChildrenKnowledageListAdapter(Context context){
			context=context;
			inflater=LayoutInflater.from(context);
		}
		
		public void setList(List<Song> datas){
			// Stores the reference only, so callers must call notifyDataSetChanged after changing
			// that list.
			this.datas=datas;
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
			final Song bean=datas.get(position);
			ViewHolder holder=null;
			// Only a new row is inflated and gets a ViewHolder tag; recycled rows reuse theirs.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.schoolnewslist_item, null);
				holder=new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}					
			holder.tv_title.setText(bean.getTitle());
			holder.tv_content.setText(bean.getContent());
			holder.tv_date.setText(bean.getCreateTime());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// The listeners are rebound on each bind so a recycled row carries the id of the song
			// it now shows.
			holder.tv_zancount.setOnClickListener(new SongClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new SongClick(bean.getId()));
			// The image loads asynchronously into the row background with the shared options.
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg,ImageLoaderUtils.getInstance().initOptions());	
			return convertView;
		}
	}
	/**
	 * Posts a like of kind 5 for the given song. When the response status is set, it stores the
	 * returned count on matching rows, redraws and toasts the server message; errors are dropped.
	 */
	private void zan(final String id){
		CommonModel model=new CommonModel();
		model.zan(5,id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson=new Gson();
				ResponseBeanUtils<Zan> bean=gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<Zan>>() {}.getType());
				if (bean!=null&&bean.isStatus()) {
					Zan zanData=bean.getData();
					// All rows with this id are updated, covering a song that appears more than
					// once.
					for (int i = 0; i < datas.size(); i++) {
						Song item=datas.get(i);
						if (item.getId().equals(id)) {
							datas.get(i).setCount(""+zanData.getCountId());
						}
					}
					adapter.setList(datas);
					adapter.notifyDataSetChanged();
					ToastUtil.getInstance().show(SongSearchActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}
	class ViewHolder{
		public TextView tv_title,tv_content,tv_date,tv_zancount,tv_pingcount;
		public ImageView iv_bg;
		public RelativeLayout rel_bg;
		public ViewHolder(View view){
			tv_title=(TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
			tv_content=(TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
			tv_date=(TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount=(TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount=(TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg=(ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg=(RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// Alpha 77 out of 255 makes the title-and-time background roughly 30% opaque.
			rel_bg.getBackground().setAlpha(77);
		}
	}
	
	/**
	 * Listener shared by the two counters of a row; the view id decides whether to send a like or
	 * open comments.
	 */
	class SongClick implements View.OnClickListener{
		private String id;
		public SongClick(String id){
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.schoolnewslist_item_tv_zancount:
				zan(id);
				break;
			case R.id.schoolnewslist_item_tv_pingcount:
				Intent intent=new Intent();
				intent.putExtra("id", id);
				// Type 5 matches the kind that zan sends for songs.
				intent.putExtra("type",5);
				intent.setClass(SongSearchActivity.this, CommentListDetailActivity.class);	
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
