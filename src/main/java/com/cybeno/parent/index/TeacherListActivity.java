/*
 * Shows a paged list of teachers with pull-down refresh and pull-up paging, and lets the user open
 * a teacher, like one, or open their comments. page and totalPages track paging across calls:
 * pull-down resets page to 1 and replaces the list, while pull-up advances it and appends.
 * getInfoList's callbacks end the refresh indicator and keep datas and the adapter in step. Each
 * row carries a TeacherClick bound to its teacher id, which either sends a like through zan,
 * updating the matching rows in place, or starts CommentListDetailActivity.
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
import com.cybeno.parent.bean.Teacher;
import com.cybeno.parent.bean.TeacherBean;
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

public class TeacherListActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	/**
	 * Shared with ActiveListAdapter by reference. getInfoList may swap it for a new list on
	 * refresh, after which setList must be called again.
	 */
	private List<Teacher> datas = new ArrayList<Teacher>();
	private ActiveListAdapter adapter = null;
	/**
	 * 1-based number of the last page requested; onPullUpToRefresh advances it before asking and
	 * steps back when there is no such page.
	 */
	private int page = 1;
	/**
	 * Set from each successful response. It stays 0 until the first page arrives, so a pull-up
	 * before then is turned away as if no more pages existed (page 2 > 0).
	 */
	private int totalPages;
	/**
	 * Created while the activity is constructed, so its messages run on the main thread. It lets
	 * onPullUpToRefresh end the refresh after the pull callback has returned.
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
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// The first page is loaded only here. onResume adds no reload, so returning to this screen
		// keeps the rows already shown.
		getInfoList(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void testData() {
		Teacher bean = new Teacher();
		bean.setUrlString("http://img5.imgtn.bdimg.com/it/u=2038223271,300904022&fm=21&gp=0.jpg");
		Teacher bean1 = new Teacher();
		bean1.setUrlString("http://img1.imgtn.bdimg.com/it/u=178544008,1855975053&fm=21&gp=0.jpg");
		Teacher bean2 = new Teacher();
		bean2.setUrlString("http://img1.imgtn.bdimg.com/it/u=1710280139,3542899320&fm=21&gp=0.jpg");
		Teacher bean3 = new Teacher();
		bean3.setUrlString("http://img4.imgtn.bdimg.com/it/u=960469434,3082036330&fm=21&gp=0.jpg");
		Teacher bean4 = new Teacher();
		bean4.setUrlString("http://img3.imgtn.bdimg.com/it/u=2900303440,3055407477&fm=21&gp=0.jpg");
		datas.add(bean);
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}


	private void initViews() {
		getTv_title().setText("老师列表");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ActiveListAdapter(this);
		adapter.setList(datas);
		
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH enables the pull-down header and the pull-up footer. The proxy calls below label
		// the footer (false, true) and the header (true, false) separately.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开加载更多...");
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
		// Back to the first page; with isRefresh true the response replaces all rows instead of
		// adding to them.
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Example: with totalPages 3 and page 3, page becomes 4, the toast shows, page goes back
		// to 3 and the indicator is stopped through the handler, with no request sent.
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			// isRefresh false makes a non-empty response append to datas instead of replacing it.
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// the pull-to-refresh header takes position 0
			intent.putExtra("id", datas.get(position - 1).getId());
			intent.setClass(this, TeacherDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Holds the same list as the activity after setList, so clearing or adding to datas shows up
	 * here on notifyDataSetChanged.
	 */
	class ActiveListAdapter extends BaseAdapter {
		private List<Teacher> datas = new ArrayList<Teacher>();
		private LayoutInflater inflater = null;
		private Context context;

		public ActiveListAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Teacher> datas) {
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
			ViewHolder holder;
			Teacher bean = datas.get(position);
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.schoolnewslist_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getTeacherName());
			holder.tv_content.setText(bean.getProfiles());
			holder.tv_date.setText(bean.getClassName());
			holder.tv_zancount.setText(bean.getCount());
			holder.tv_pingcount.setText(bean.getComment());
			// Views are recycled, so both listeners are set on every bind to carry the id of the
			// row now shown, not of the row first inflated.
			holder.tv_zancount.setOnClickListener(new TeacherClick(bean.getId()));
			holder.tv_pingcount.setOnClickListener(new TeacherClick(bean.getId()));
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_title, tv_content, tv_date,tv_zancount, tv_pingcount;
		public ImageView iv_bg;
		public RelativeLayout rel_bg;

		public ViewHolder(View view) {
			tv_title = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
			tv_content = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
			tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
			tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
			iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);
			rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
			// 77 of 255 keeps the title and time strip about 30% opaque.
			rel_bg.getBackground().setAlpha(77);
		}
	}
	
	/**
	 * When isRefresh is true, the list is replaced with the response and the adapter is set again;
	 * when false, the page is appended to the current list. A null or empty first page clears all
	 * rows; a later one leaves them.
	 */
	private void getInfoList(final boolean isRefresh) {
		IndexModel model = new IndexModel();
		model.teacher_list(page, new GsonHttpResponseHandler(this, new JsonResponseInter() {
							@Override
							public void onSuccess(int statusCode, String successJson) {
								// Called first so the indicator ends even when the body cannot be
								// used.
								stopRefresh();
								Gson gson = new Gson();
								ResponseBeanUtils<TeacherBean> bean = gson.fromJson(successJson,
										new TypeToken<ResponseBeanUtils<TeacherBean>>() {
										}.getType());
								if (bean != null) {
									TeacherBean pageBean = bean.getData();
									if (pageBean != null) {
										// Refreshed on every page, so a change in the server's
										// page count takes effect on the next pull-up.
										totalPages = pageBean.getTotalpage();
										List<Teacher> infodata = pageBean.getPre();
										if (infodata != null && infodata.size() > 0) {
											if (isRefresh) {
												// A new list object replaces datas, so the adapter
												// is given it again and re-attached to redraw from
												// it.
												datas = infodata;
												adapter.setList(datas);
												listView.setAdapter(adapter);
											} else {
												// Appends to the list the adapter already holds, and
												// notifyDataSetChanged then redraws with the added
												// rows.
												datas.addAll(infodata);
												adapter.setList(datas);
												adapter.notifyDataSetChanged();
											}
										}else if (isRefresh){
											// clear works on the list the adapter shares, so the
											// rows disappear once the adapter is notified.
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
	
	//老师点赞
		private void zan(final String id) {
			CommonModel model = new CommonModel();
			model.zan(2, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
									@Override
									public void onSuccess(int statusCode,
											String successJson) {
										Gson gson = new Gson();
										ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,
												new TypeToken<ResponseBeanUtils<Zan>>() {
												}.getType());
										if (bean != null && bean.isStatus()) {
											Zan zanData = bean.getData();
											// Every row whose id equals the liked id, not just the
											// first, gets the returned countId as its like count,
											// as a string.
											for (int i = 0; i < datas.size(); i++) {
												Teacher teacher = datas.get(i);
												if(teacher.getId().equals(id)){
													datas.get(i).setCount(zanData.getCountId()+"");
												}
											}
											// The list is changed in place, so the notify call is
											// what redraws the counts.
											adapter.setList(datas);
											adapter.notifyDataSetChanged();
											ToastUtil.getInstance().show(TeacherListActivity.this, bean.getMessage());
										} 
									}

									@Override
									public void onFailure(int statusCode,
											String errJson) {
									}
								}, true));
		}
		
		/**
		 * One instance is made per bind and per view. The switch on the clicked view id decides
		 * whether it likes the teacher or opens the comments.
		 */
		class TeacherClick implements View.OnClickListener{
			private String id;
			
			public TeacherClick(String id) {
				super();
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
					// Same type 2 as in zan and in TeacherDetailActivity's comment link.
					intent.putExtra("type", 2);
					intent.setClass(TeacherListActivity.this, CommentListDetailActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
}
