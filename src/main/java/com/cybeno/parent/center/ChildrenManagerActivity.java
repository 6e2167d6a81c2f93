/*
 * Shows the signed-in parent's children in a pull-to-refresh list and lets them add a child, edit
 * one, apply for a class or pick the default child. Each onResume calls getInfoList, which parses
 * the server reply with Gson into the shared datas list and hands it to
 * ChildrenManagerListAdapter. The activity and the adapter hold the same list object, and every
 * setList call rewrites it in place so the "add child" row is last. Row clicks, radio clicks and
 * apply clicks branch on the child's status string ("0", "1" or "2") to start another screen or
 * show a toast.
 */
package com.cybeno.parent.center;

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
import android.widget.RadioButton;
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
import com.cybeno.parent.bean.Children;
import com.cybeno.parent.bean.ChildrenBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildrenManagerActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	/**
	 * page only counts loaded pages against totalPages, which comes from the last successful
	 * reply; the list request itself carries no page number.
	 */
	private int page = 1, totalPages;
	private List<Children> datas = new ArrayList<Children>();
	private ChildrenManagerListAdapter adapter = null;
	/**
	 * Any message posted here ends the refresh animation, so onPullUpToRefresh can stop it from
	 * the message queue after the callback returns.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewslist_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void testData() {
		Children bean1 = new Children();
		bean1.setFaceUrl("http://img2.imgtn.bdimg.com/it/u=2193750461,2612230609&fm=21&gp=0.jpg");
		Children bean2 = new Children();
		bean2.setFaceUrl("http://img1.imgtn.bdimg.com/it/u=3256083416,3538349667&fm=21&gp=0.jpg");
		Children bean3 = new Children();
		bean3.setFaceUrl("http://img3.imgtn.bdimg.com/it/u=3235617280,2220354765&fm=21&gp=0.jpg");
		Children bean4 = new Children();
		bean4.setFaceUrl("http://img1.imgtn.bdimg.com/it/u=4193910333,3722616674&fm=21&gp=0.jpg");
		datas.add(bean1);
		datas.add(bean2);
		datas.add(bean3);
		datas.add(bean4);
	}

	/**
	 * Runs on every return to this screen, for example after adding or editing a child, so the
	 * list is always reloaded as a full refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getInfoList(true);
	}

	private void initViews() {
		getTv_title().setText("孩子管理");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ChildrenManagerListAdapter(this);
		// setList adds the "add child" row to datas itself, so the list shows that one row even
		// before the first reply arrives.
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// Both pull directions are disabled here, so the labels set below only appear if a pull
		// mode is turned on.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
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
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 2 and totalPages 2, page becomes 3, exceeds the total, is put back to
		// 2, and only the refresh indicator is stopped.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The refreshable ListView reports positions counting its header row, so one is subtracted
		// to index into datas.
		Children bean = datas.get(position - 1);
		if (bean.isFlag()) {// 添加孩子
			Intent intent = new Intent();
			intent.setClass(this, ChildrenManager_AddChildActivity.class);
			startActivity(intent);
		} else {// 孩子条目
			// Only status "0" (not yet in a class) may be edited; "1" and "2" just show a toast,
			// and any other value does nothing.
			if ("0".equals(bean.getStatus())) {
				Intent intent = new Intent();
				intent.putExtra("id", bean.getId());
				intent.putExtra("faceUrl", bean.getFaceUrl());
				intent.putExtra("sex", bean.isSex());
				intent.putExtra("birthday", bean.getBirthDate());
				intent.putExtra("name", bean.getName());
				intent.setClass(this, ChildrenManager_ModifyChildActivity.class);
				startActivity(intent);
			} else if ("1".equals(bean.getStatus())) {
				ToastUtil.getInstance().show(this, "班级申请中，无法修改！");
			} else if ("2".equals(bean.getStatus())) {
				ToastUtil.getInstance().show(this, "班级已审核通过，无法修改！");
			}
		}
	}

	/**
	 * isRefresh true replaces the whole list; false appends the reply to the rows already shown.
	 */
	private void getInfoList(final boolean isRefresh) {
		CenterModel model = new CenterModel();
		model.center_ChildManagerList(new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				// The reply is parsed as a generic wrapper whose data holds the total page count
				// and the children list.
				ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(
						successJson,
						new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
						}.getType());
				// A null wrapper leaves the list and totalPages untouched, while a null data
				// object or an empty children list clears the rows down to the "add child" row.
				if (bean != null) {
					ChildrenBean news = bean.getData();
					if (news != null) {
						totalPages = news.getTotalpage();
						List<Children> infodata = news.getPre();
						if (infodata != null && infodata.size() > 0) {
							if (isRefresh) {
								// datas now points at the newly parsed list, and setList inserts
								// the add row into it before the adapter is set again, which
								// scrolls back to the top.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							} else {
								// Example: [A, B, add] plus [C, D] gives [A, B, add, C, D];
								// setList then drops the old add row and appends a new one, giving
								// [A, B, C, D, add].
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						} else {
							datas.clear();
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
						}
					} else {
						datas.clear();
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {
				stopRefresh();
			}
		}, true));
	}

	/**
	 * Renders two row kinds from one list: flagged entries become the "add child" row, all others
	 * become child rows with name, age, sex, status and a default-child radio button.
	 */
	class ChildrenManagerListAdapter extends BaseAdapter {
		private static final int TYPE_ADD = 0;	
		private static final int TYPE_CHILD = 1;	
		private List<Children> datas = new ArrayList<Children>();
		private LayoutInflater inflater = null;
		private Context context;

		public ChildrenManagerListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * filter rewrites the caller's list in place before storing it, so the activity's datas
		 * and this adapter keep sharing one object.
		 */
		public void setList(List<Children> datas) {
			filter(datas);
			this.datas = datas;
		}
		
		/**
		 * Finds the last entry whose flag is set, removes it, and appends a fresh flagged entry,
		 * so that entry ends up at the end; an empty list gets one add row.
		 */
		private void filter(List<Children> datas){
			int index = -1;
			for(int i = 0;i<datas.size();i++){
				Children c = datas.get(i);
				if(c.isFlag()){
					index = i;
				}
			}
			if(index != -1){
				datas.remove(index);
				Children child = new Children();
				child.setFlag(true);
				datas.add(datas.size(), child);
			}else{
				if(datas != null && datas.size() > 0){
					Children child = new Children();
					child.setFlag(true);
					datas.add(datas.size(), child);
				}else{
					Children child = new Children();
					child.setFlag(true);
					datas.add(datas.size(), child);
				}
			}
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
		public int getViewTypeCount() {
			// 返回所有Item类型，也就是上面所说的常数类型数量
		    return 2;
		}
		
		/**
		 * Values must stay within 0 to getViewTypeCount() - 1. TYPE_ADD is the add row and
		 * TYPE_CHILD is a child row, so recycled views keep the right layout.
		 */
		@Override
		public int getItemViewType(int position) {
			Children c = datas.get(position);
		 	return c.isFlag()?TYPE_ADD:TYPE_CHILD;  
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only the child row reads fields from bean; the add row shows fixed layout content.
			final Children bean = datas.get(position);
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ADD:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.childrenmanager_item2, null);
					ViewHolder holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}
				break;
			case TYPE_CHILD:
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.childrenmanager_item, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv_name.setText(bean.getName());
				holder.tv_age.setText(bean.getAge() + "岁");
				if(bean.isSex()){
					holder.tv_sex.setText("男");
				}else{
					holder.tv_sex.setText("女");
				}
				// Status codes map to labels: "0" is not in a class, "1" is applying, "2" has
				// joined; any other value leaves the recycled view's previous label.
				if("0".equals(bean.getStatus())){
					holder.tv_status.setText("未入班");
				}else if("1".equals(bean.getStatus())){
					holder.tv_status.setText("申请中");
				}else if("2".equals(bean.getStatus())){
					holder.tv_status.setText("已入班");
				}
				// spare equal to 1 marks the default child; every other value clears the radio
				// button.
				if(bean.getSpare() == 1){
					holder.rb.setChecked(true);
				}else{
					holder.rb.setChecked(false);
				}
				holder.rb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sets spare to 1 on rows whose id matches the clicked child and 0 on all
						// others, so only one child stays checked on screen.
						datas.get(position).setSpare(1);
						for(int i = 0;i<datas.size();i++){
							Children c = datas.get(i);
							if(c.getId() == bean.getId()){
								datas.get(i).setSpare(1);
							}else{
								datas.get(i).setSpare(0);
							}
						}
						// Running setList again moves a fresh add row to the end before the list
						// is redrawn.
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
						
						// The local change is made first; setDefaultChild then sends the chosen
						// id, and its reply does not change the list.
						setDefaultChild(bean.getId());
					}
				});
				ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
				// Applying for a class is allowed only for status "0"; statuses "1" and "2" get a
				// toast explaining why no new application is possible.
				holder.tv_apply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if("0".equals(bean.getStatus())){
							Intent intent = new Intent();
							intent.putExtra("id", bean.getId());
							intent.setClass(ChildrenManagerActivity.this, ChildrenManager_ApplyClassActivity.class);
							startActivity(intent);
						}else if("1".equals(bean.getStatus())){
							ToastUtil.getInstance().show(ChildrenManagerActivity.this, "班级申请中，无法再次申请！");
						}else if("2".equals(bean.getStatus())){
							ToastUtil.getInstance().show(ChildrenManagerActivity.this, "班级通过，无法再次申请！");
						}
					}
				});
				break;
			}
			return convertView;
		}
	}

	/**
	 * Looks up each child-row view once when a row is inflated, so recycled rows reuse the
	 * references through the view tag.
	 */
	class ViewHolder{
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_sex;
		public TextView tv_status;
		public TextView tv_apply;
		public RadioButton rb;
		
		public ViewHolder(View view){
			iv_icon = (ImageView) view.findViewById(R.id.childrenmanager_iv_icon);
			tv_name = (TextView) view.findViewById(R.id.childrenmanager_tv_name);
			tv_age = (TextView) view.findViewById(R.id.childrenmanager_tv_age);
			tv_sex = (TextView) view.findViewById(R.id.childrenmanager_tv_sex);
			tv_status = (TextView) view.findViewById(R.id.childrenmanager_tv_status);
			tv_apply = (TextView) view.findViewById(R.id.childrenmanager_tv_apply);
			rb = (RadioButton) view.findViewById(R.id.childrenmanager_default);
		}
	}
	
	/**
	 * Sends the chosen default child id to the server; both callbacks are empty, so neither
	 * success nor failure is shown or rolled back.
	 */
	private void setDefaultChild(String defaultkid){
		CenterModel model = new CenterModel();
		model.setDefaultChild(defaultkid, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
		}, true));
	}
}
