/*
 * Shows a paged, pull-to-refresh list of community posts fetched from the server with type "3",
 * and lets the user comment on, like or collect a post, or start a photo, audio or video post.
 * Pulling down reloads page 1 and replaces the list; pulling up asks for the next page and appends
 * it until totalPages is reached. The global refresh flag in GApplication ties the screens
 * together: each screen launched from here sets it, and onResume reloads page 1 when it finds it
 * set, then clears it. The like and collect callbacks patch matching items in datas in place and
 * redraw the adapter.
 */
package com.cybeno.parent.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.MicroBlog;
import com.cybeno.parent.bean.MicroBlogBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.comon.ReleaseWeiBoActivity;
import com.cybeno.parent.comon.ReleaseWeiBoAudioActivity;
import com.cybeno.parent.comon.ReleaseWeiBoVideoActivity;
import com.cybeno.parent.comon.StatusAdapter;
import com.cybeno.parent.comon.TestData;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.CommunityModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.DevLog;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.MediaDialog;

import java.util.ArrayList;
import java.util.List;

public class FriendCommunityActivity extends BaseActivity 
implements BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback, MediaDialog.MediaDialogInterface{
	
	/**
	 * Set to Mode.BOTH in initListView, so both pulls reach this activity as OnRefreshListener2
	 * callbacks.
	 */
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private StatusAdapter adapter = null;
	/**
	 * The list the adapter shows. A refresh replaces it with the list object from the response,
	 * while a pull-up appends to it. The like and collect handlers search it by post id.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	/**
	 * 1-based page to request next. A pull-up increments it before asking and rolls it back when
	 * the page is past totalPages or the request fails.
	 */
	private int page=1;
	/**
	 * Set only by a successful response, so it stays 0 before the first load. A pull-up then
	 * computes page 2 > 0 and is refused.
	 */
	private int totalPages;//加载总页数
	private MediaDialog dialog = null;
	
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;
	
	/**
	 * Queues stopRefresh as a message handled on a later pass of the main loop, not inside the
	 * pull-up callback itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customerweibo_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Setting the flag here makes the first onResume load page 1, which also clears the flag.
		GApplication.getInstance().setRefresh(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GApplication.getInstance().isRefresh()) {
			// 如果需要到网上，在这里进行刷新
			page = 1;
			getInfoList(true);
			GApplication.getInstance().setRefresh(false);
		}
	}
	
	private void initData(){
		datas = TestData.getBlogDatas();
	}
	
	private void initViews() {
		getTv_title().setText("朋友社区");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("发布");
		
		dialog = new MediaDialog(FriendCommunityActivity.this);
		dialog.setMediaDialogInterface(this);
		
		init();
	}
	
	private void init() {
		// The adapter starts bound to the empty datas list until the first response arrives.
		adapter = new StatusAdapter(this, 1);
		adapter.setCommentCallback(this);
		adapter.setClickCallback(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		initListView();
	}

	@Override
	public void onClick(View v) {
		
	}


	private void initListView() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) styles only the end (pull-up) loading layout, and
		// (true, false) below styles only the start (pull-down) one.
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
		page=1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPages 3 and page 3, page becomes 4 > 3, so a toast shows, page
		// returns to 3 and the spinner is stopped without a request.
		page = page + 1;
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this,
					2, "没有更多了！");
			page = page - 1;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void comment(MicroBlog status) {
		
	}

	@Override
	public void clickLeft(Button left) {
		finish();
	}

	@Override
	public void clickTitle(TextView title) {
	}

	@Override
	public void clickToRight(Button toRight) {}

	@Override
	public void clickRight(TextView right) {
		// Tapping again while the dialog is open does nothing.
		if(dialog !=null && !dialog.isShowing()){
			dialog.show();
		}
	}
	
	/**
	 * 显示or隐藏发布按钮
	 */
	private void setReleaseVisible(boolean flag){
		if(flag){
			getBtn_right().setVisibility(View.VISIBLE);
			getBtn_right().setText("发布");
		}else{
			getBtn_right().setVisibility(View.GONE);
			getBtn_right().setText("发布");
		}
	}
	
	/**
	 * Requests the current page. isRefresh true replaces the shown list and false appends to it.
	 * Both outcomes stop the refresh spinner first.
	 */
	private void getInfoList(final boolean isRefresh) {
		CommunityModel model = new CommunityModel();
		String types = "3";
		model.community_List(types, page, new GsonHttpResponseHandler(FriendCommunityActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<MicroBlogBean>>(){}.getType());
				if (bean != null) {
					// The response's status flag decides whether the release button is shown.
					setReleaseVisible(bean.isStatus());
				}
				if (bean != null) {
					MicroBlogBean pageBean = bean.getData();
					if(pageBean!=null){
						totalPages = pageBean.getTotalpage();
						List<MicroBlog> infodata = pageBean.getPre();
						if(infodata!=null && infodata.size()>0){
							tv_empty.setVisibility(View.GONE);
							if(isRefresh){
								// The response list is used as datas itself, not copied, and
								// rebinding the adapter rebuilds the list rows.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							} else{
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();;
							}
						}else if (isRefresh){
							tv_empty.setVisibility(View.VISIBLE);
							datas.clear();
							adapter.setList(datas);
							adapter.notifyDataSetChanged();;
						}
						
					}else if (isRefresh){
						tv_empty.setVisibility(View.VISIBLE);
						datas.clear();
						adapter.setList(datas);
						adapter.notifyDataSetChanged();;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
				stopRefresh();
				DevLog.e(statusCode + errJson);
				// A failed pull-up gives back its page, so the next one asks for it again.
				if (!isRefresh) {
					page--;
				}
				tv_empty.setVisibility(View.VISIBLE);
			}
		}, false));
	}

	@Override
	public void comment(String id) {
		// Raising the flag makes this screen reload page 1 when the user comes back from the
		// comment screen.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("type", 8);
		intent.setClass(this, CommentListDetailActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(8, id,new GsonHttpResponseHandler(FriendCommunityActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
				if (bean != null && bean.isStatus()) {
					Zan zanData = bean.getData();
					// The loop does not stop at the first match, so duplicate ids from appended
					// pages are all updated.
					for (int i = 0;i<datas.size();i++) {
						MicroBlog blog = datas.get(i);
						if(blog.getId().equals(id)){
							datas.get(i).setCount(zanData.getCountId());
						}
					}
					adapter.setList(datas);
					adapter.notifyDataSetChanged();;
					ToastUtil.getInstance().show(FriendCommunityActivity.this,  bean.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}

	@Override
	public void store(final String id, String communityId) {
		CommonModel model = new CommonModel();
		model.store(id, new GsonHttpResponseHandler(FriendCommunityActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
				if (bean != null && bean.isStatus()) {
					for (int i = 0;i<datas.size();i++) {
						MicroBlog blog = datas.get(i);
						if(blog.getId().equals(id)){
							// The collected state comes from the message text: exactly "收藏成功"
							// marks the post collected, and any other success message marks it not
							// collected.
							if(bean.getMessage().equals("收藏成功")){
								datas.get(i).setIsAlbum(true);
							}else{
								datas.get(i).setIsAlbum(false);
							}
						}
					}
					adapter.setList(datas);
					adapter.notifyDataSetChanged();;
					ToastUtil.getInstance().show(FriendCommunityActivity.this,  bean.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}

	@Override
	public void photo() {
		// photo, audio and video differ only in the ftype extra (0, 1 or 2) and the screen they
		// open. Each raises the refresh flag first so the list reloads on return.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 0);
		intent.setClass(FriendCommunityActivity.this , ReleaseWeiBoActivity.class);
		FriendCommunityActivity.this.startActivity(intent);
	}

	@Override
	public void audio() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 1);
		intent.setClass(FriendCommunityActivity.this , ReleaseWeiBoAudioActivity.class);
		FriendCommunityActivity.this.startActivity(intent);
	}

	@Override
	public void video() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 2);
		intent.setClass(FriendCommunityActivity.this , ReleaseWeiBoVideoActivity.class);
		FriendCommunityActivity.this.startActivity(intent);
	}
}
