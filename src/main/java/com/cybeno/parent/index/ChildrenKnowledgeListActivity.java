/*
 * Shows a paged, pull-to-refresh list of childcare-knowledge articles for the "type" extra.
 * getInfoList asks for the current page: a pull-down resets to page 1 and replaces datas, while a
 * pull-up advances page and appends, bounded by the totalPages from the last response. The adapter
 * holds the same list object as datas, so wherever datas is reassigned, setList is called again to
 * keep them in step. Taps on a row open ChildrenKnowledgeDetailActivity. The like and comment
 * views in each row go through KnowledgeClick, which likes the article or opens its comment list.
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

/**
 * 幼教知识
 * 
 */
public class ChildrenKnowledgeListActivity extends BaseActivity implements BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	/**
	 * The page numbering starts at 1. onPullUpToRefresh moves it forward before requesting, and it
	 * is moved back when that page is past totalPages or the request fails.
	 */
	private int page = 1;
	/**
	 * It is 0 until the first successful response, so a pull-up before then goes to page 2, which
	 * is greater than 0, and ends in the "no more" toast with no request.
	 */
	private int totalPages;
	private List<KnowLedge> datas = new ArrayList<KnowLedge>();
	private ChildrenKnowledageListAdapter adapter = null;
	private String type;
	/**
	 * Every message, whatever its content, just stops the refresh indicator. The indicator is
	 * therefore stopped in a later turn of the main thread's loop, not inside the pull-up callback
	 * that started it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		type=getIntent().getStringExtra("type");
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
	
	private void testData() {
		KnowLedge bean=new KnowLedge();
		bean.setUrlString("http://img5.imgtn.bdimg.com/it/u=3567811246,2030284811&fm=21&gp=0.jpg");
		KnowLedge bean1=new KnowLedge();
		bean1.setUrlString("http://img3.imgtn.bdimg.com/it/u=2577301190,748097875&fm=21&gp=0.jpg");
		KnowLedge bean2=new KnowLedge();
		bean2.setUrlString("http://img3.imgtn.bdimg.com/it/u=4093145973,29679774&fm=21&gp=0.jpg");
		KnowLedge bean3=new KnowLedge();
		bean3.setUrlString("http://img2.imgtn.bdimg.com/it/u=3826183447,277189423&fm=21&gp=0.jpg");
		KnowLedge bean4=new KnowLedge();
		bean4.setUrlString("http://img3.imgtn.bdimg.com/it/u=3878416498,806442843&fm=21&gp=0.jpg");
		datas.add(bean);
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}

	private void initViews() {
		getTv_title().setText("幼教知识");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		// A transparent cache hint and background let the layout behind the list show through
		// while it scrolls.
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH enables pulling at either end. The proxy for (false, true) labels the bottom
		// load-more indicator, and (true, false) labels the top refresh indicator.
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

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 together with isRefresh=true makes the response replace the whole
		// list.
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with totalPages=3 and page=3, page becomes 4, which is greater than 3. The
		// toast shows, page goes back to 3, and the handler stops the spinner without sending any
		// request.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// The position is reduced by one to index datas, so position 1 reads datas.get(0).
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(this,ChildrenKnowledgeDetailActivity.class);
			startActivity(intent);
		}
	}

	private void getInfoList(final boolean isRefresh) {
		IndexModel model = new IndexModel();
		model.child_KnowledgeList(page, type, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				// Stopped first, so the indicator ends whatever the parse result is.
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<KnowLedgeBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<KnowLedgeBean>>() {
				}.getType());
				if (bean != null) {
					KnowLedgeBean pageBean = bean.getData();
					if (pageBean != null) {
						totalPages = pageBean.getTotalpage();
						List<KnowLedge> infodata = pageBean.getPre();
						if (infodata != null && infodata.size() > 0) {
							// A refresh swaps in the list Gson built and sets the adapter again;
							// later load-mores append to that new list object.
							if (isRefresh) {
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							} else {
								// addAll mutates the list the adapter already holds, so
								// notifyDataSetChanged is enough here.
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						} else if (isRefresh) {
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

	/**
	 * One listener per row view, carrying that row's article id. It tells the like view from the
	 * comment view by view id, and ignores other ids.
	 */
	class KnowledgeClick implements View.OnClickListener {
		private String id;

		public KnowledgeClick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.schoolnewslist_item_tv_zancount:
				// This calls the activity's zan with the row's id, not the one-argument method of
				// any other class.
				zan(id);
				break;
			case R.id.schoolnewslist_item_tv_pingcount:
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", 3);
				intent.setClass(ChildrenKnowledgeListActivity.this, CommentListDetailActivity.class);
				startActivity(intent);
				break;
			}

		}

	}
	
	
	/**
	 * On success, every entry whose id equals the liked id gets the returned count as text, and
	 * the list is redrawn. Each entry's getId must be non-null for equals to be called. A failure
	 * changes nothing.
	 */
	private void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(3, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>() {
				}.getType());
				if (bean != null && bean.isStatus()) {
					Zan zanData = bean.getData();
					for(int i=0;i<datas.size();i++){
						KnowLedge item=datas.get(i);
						if(item.getId().equals(id)){
							datas.get(i).setCount(zanData.getCountId()+"");
						}
					}
					adapter.setList(datas);
					adapter.notifyDataSetChanged();
					ToastUtil.getInstance().show(ChildrenKnowledgeListActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {

			}
		}, true));
	}

	/**
	 * It holds the activity's list by reference, because setList assigns the reference. It does
	 * not own a copy.
	 */
	class ChildrenKnowledageListAdapter extends BaseAdapter {
		private List<KnowLedge> datas = new ArrayList<KnowLedge>();
		private LayoutInflater inflater = null;
		private Context context;

		public ChildrenKnowledageListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<KnowLedge> datas) {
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
			// The row position doubles as the item id; rows have no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KnowLedge bean = datas.get(position);
			ViewHolder holder = null;
			// A new row is inflated and its ViewHolder attached only when no recycled view is
			// offered. Otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.schoolnewslist_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getTheme());
			holder.tv_date.setText(bean.getCreateTime());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			holder.tv_content.setText(bean.getContent());
			// New listeners are set on every bind, because a recycled row would otherwise still
			// act on the previous article's id.
			holder.tv_zancount.setOnClickListener(new KnowledgeClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new KnowledgeClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
	}

	/**
	 * Looks up each row's child views once at inflation, so later binds avoid repeated
	 * findViewById calls.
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
			this.tv_title = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
			this.tv_content = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
			this.tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			this.tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			this.tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			this.iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			this.rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// 77 out of 255 makes the title-and-time strip's background about 30 percent opaque.
			// This runs once per inflated row, not on every bind.
			rel_bg.getBackground().setAlpha(77);
		}
	}
}
