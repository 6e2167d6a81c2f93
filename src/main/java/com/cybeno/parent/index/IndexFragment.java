/*
 * Builds the parent home tab: a fixed ten-entry grid of features and an auto-scrolling banner
 * whose pages come from the server. onCreate fills datas and, for a logged-in user, starts a
 * version check. onCreateView injects the annotated views and wires the grid, the news icon and
 * the pager listener. Each onResume while logged in calls getCarousel, whose success callback
 * replaces or clears homeDatas and then calls showCarousel. showCarousel rebuilds the indicator
 * dots with addTips and hands the list to topAdapter, and the page listener then keeps one dot
 * checked, which relies on tips and homeDatas having the same length.
 */
package com.cybeno.parent.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Index;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.comon.IndexSplendidAdapter;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.im.ui.MainActivity;
import com.cybeno.parent.util.ActivityUtil;
import com.cybeno.parent.util.CheckVersionUpdateUtils;
import com.cybeno.parent.util.IsloginUtil;
import com.cybeno.parent.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for grid taps and view clicks, and both paths open screens
 * through ActivityUtil.leftToRightActivity.
 */
public class IndexFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	@ViewInject(R.id.index_iv_news)
	ImageView iv_news;
	@ViewInject(R.id.index_tv_loginuser)
	TextView tv_loginuser;
	@ViewInject(R.id.index_tv_title)
	TextView tv_title;

	@ViewInject(R.id.index_gridview)
	NoScrollGridView gridView;

	/**
	 * Banner adapter, created in initViews but attached to pager only by showCarousel, which also
	 * gives it homeDatas.
	 */
	private IndexSplendidAdapter topAdapter = null;
	/**
	 * Banner image addresses, replaced wholesale by the server list or cleared on an empty reply;
	 * its size must equal tips.length for the page listener.
	 */
	private List<String> homeDatas = new ArrayList<String>();

	// 引导圆圈
	private LinearLayout linear_circle;
	/**
	 * One dot view per banner page, rebuilt by addTips; the dot at index i is checked while page i
	 * is showing.
	 */
	private ImageView[] tips = null;

	/**
	 * Grid entries; this same list object goes to adapter, so onItemClick can index it by grid
	 * position.
	 */
	private List<Index> datas = new ArrayList<Index>();
	private IndexAdapter adapter = null;

	private RelativeLayout rel_bg;
	private AutoScrollViewPager pager;
	private TextView item_tv_title;
	/**
	 * Guards the version check in onCreate; it is set false before the check starts, so the check
	 * runs at most once per fragment instance.
	 */
	private boolean isUpdate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData appends to datas, so it must run only once per instance; onCreate is its sole
		// caller.
		initData();

		if(IsloginUtil.getInstance().isLogin() && isUpdate){
			isUpdate = false;
			//如果已经登录
			new CheckVersionUpdateUtils(getActivity()).initVersion(0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 到后台获取数据
		if (IsloginUtil.getInstance().isLogin()) {
			// When not logged in, showCarousel() is never called, so the pager gets no adapter and
			// no indicator dots are built.
			getCarousel();
		}
	}

	/**
	 * Each entry's third argument is the type that onItemClick switches on, so types 1 to 10 here
	 * must stay in step with its cases. Entries 6 and 7 share one icon and one background.
	 */
	private void initData() {
		// 初始化出数据
		Index index1 = new Index("校园简介", R.drawable.icon_school_intr, 1,
				R.drawable.bg_school_intr);
		Index index2 = new Index("校园新闻", R.drawable.icon_school_news, 2,
				R.drawable.bg_school_news);
		Index index3 = new Index("活动通知", R.drawable.icon_active, 3,
				R.drawable.bg_active);
		Index index4 = new Index("老师简介", R.drawable.icon_teacher_intr, 4,
				R.drawable.bg_teacher_intr);
		Index index5 = new Index("菜谱简介", R.drawable.icon_menu, 5,
				R.drawable.bg_menu);
		Index index6 = new Index("幼教知识", R.drawable.icon_child_knowledge, 6,
				R.drawable.bg_child_knowledge);
		Index index7 = new Index("医疗知识", R.drawable.icon_child_knowledge, 7,
				R.drawable.bg_child_knowledge);
		Index index8 = new Index("睡前故事", R.drawable.icon_stroy, 8,
				R.drawable.bg_stroy);
		Index index9 = new Index("儿歌卡通", R.drawable.icon_cattoon, 9,
				R.drawable.bg_cattoon);
		Index index10 = new Index("每日签到", R.drawable.icon_sign, 10,
				R.drawable.bg_sign);

		datas.add(index1);
		datas.add(index2);
		datas.add(index3);
		datas.add(index4);
		datas.add(index5);
		datas.add(index6);
		datas.add(index7);
		datas.add(index8);
		datas.add(index9);
		datas.add(index10);

	}

	// 默认方式加载四张图片
	private void initHomeData() {
		homeDatas
				.add("http://192.168.0.111:8039/2016/0714/dbf261d8-4b5d-4eed-9d8d-84496f66df34/Lighthouse.jpg");
		homeDatas
				.add("http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg");
		homeDatas
				.add("http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg");
		homeDatas
				.add("http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching; the framework adds the returned view to container itself.
		View view = inflater.inflate(R.layout.index_fragment, container, false);
		// Injection must come before initViews, which dereferences tv_title, iv_news, tv_loginuser
		// and gridView; without it those fields are still null.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		tv_title.setText("首页");
		iv_news.setOnClickListener(this);
		tv_loginuser.setOnClickListener(this);
		adapter = new IndexAdapter(getActivity());
		// Passes datas itself, not a copy, so the grid and onItemClick read the same list.
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// gridView 不获取焦点
		gridView.setFocusable(false);

		// 首页轮播
		pager = (AutoScrollViewPager) view
				.findViewById(R.id.trip_index_viewpager);
		// tips stays null until addTips runs in showCarousel(). Page events can only arrive after
		// showCarousel() has set the pager adapter.
		setOnPageChange();
		linear_circle = (LinearLayout) view
				.findViewById(R.id.tripindex_linear_circle);
		rel_bg = (RelativeLayout) view.findViewById(R.id.header_rel_bg);
		// setAlpha takes 0 to 255, so 100 leaves the header background at about 39 percent
		// opacity.
		rel_bg.getBackground().setAlpha(100);
		item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
		// The pager gets this adapter only in showCarousel(), after a server response.
		topAdapter = new IndexSplendidAdapter(getActivity());
	}

	// 加载轮播图片，没有数据时放入一个占位地址
	private void showCarousel() {
		// addTips runs before setAdapter so tips is sized to homeDatas before any onPageSelected
		// fires. The interval is in milliseconds, so 2000 means one page every 2 seconds.
		if (homeDatas != null && homeDatas.size() > 0) {
			// Example: three addresses give three dots with the first checked, then the pages
			// advance every 2 seconds.
			addTips(homeDatas.size());
			topAdapter.setList(homeDatas);
			pager.setAdapter(topAdapter);
			// 设置自动轮播间隔
			pager.setInterval(2000);
			// 设置允许自动循环
			pager.startAutoScroll();

		} else {
			// Adding this entry gives homeDatas a size of one, so addTips builds a single dot.
			homeDatas.add("htt://sdsfsdfsdfsd");
			addTips(homeDatas.size());
			topAdapter.setList(homeDatas);
			pager.setAdapter(topAdapter);
			// 设置自动轮播间隔
			pager.setInterval(2000);
			// 设置允许自动循环
			pager.startAutoScroll();

		}

	}

	/**
	 * type 1: 校园简介 2: 校园新闻 3：活动通知 4：老师简介 5：菜谱简介 6:幼教知识 7：医疗知识 8：睡前故事 9:儿歌 10
	 * ：签到
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			// Example: a tap at position 4 reads the fifth entry, type 5, and opens MenuActivity.
			// A type with no matching case opens nothing.
			Index bean = datas.get(position);
			switch (bean.getType()) {
			case 1:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SchoolInfoActivity.class);
				break;
			case 2:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SchoolNewsListActivity.class);
				break;
			case 3:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ActiveListActivity.class);
				break;
			case 4:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						TeacherListActivity.class);
				break;
			case 5:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						MenuActivity.class);
				break;
			case 6:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ChildrenKnowledgeTypeActivity.class);
				break;
			case 7:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ExportKnowledgeTypeActivity.class);
				break;
			case 8:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						BeforeBedTypeActivity.class);
				break;
			case 9:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SongTypeActivity.class);
				break;
			case 10:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						SignActivity.class);

				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the news icon is handled, and it opens MainActivity. Clicks from tv_loginuser reach
		// this method but match no case.
		switch (v.getId()) {
		case R.id.index_iv_news:
			ActivityUtil.getInstance().leftToRightActivity(getActivity(),
					MainActivity.class);
			break;

		}

	}

	/**
	 * Grid adapter for the feature entries; it reads whatever list was passed to setList, which
	 * here is the fragment's datas.
	 */
	class IndexAdapter extends BaseAdapter {
		private Context context;
		private List<Index> datas = new ArrayList<Index>();
		private LayoutInflater inflater;

		public IndexAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Index> datas) {
			// Stores the reference, so later changes to the caller's list show on the next redraw,
			// and getCount follows that list's size.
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
			Index item = datas.get(position);
			ViewHolder holder;
			// A null convertView means a new row: it is inflated and its child views are cached in
			// a ViewHolder tag. Recycled rows reuse the tag and skip the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.index_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Background, icon and title are set on every call because a recycled row still shows
			// the previous item's values.
			convertView.setBackgroundResource(item.getBg());
			holder.iv_icon.setImageResource(item.getIcon());
			holder.tv_title.setText(item.getTitle());
			return convertView;
		}

		/**
		 * Holds a row's icon and title views so each lookup happens once per inflated row.
		 */
		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;

			public ViewHolder(View view) {
				iv_icon = (ImageView) view
						.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view
						.findViewById(R.id.index_item_tv_title);

			}

		}

	}

	/**
	 * 添加轮播指示圆点
	 */
	private void addTips(int len) {
		// Clearing first stops dots from piling up, since showCarousel() runs after every banner
		// response.
		// The first dot starts checked to match page 0.
		linear_circle.removeAllViews();
		// Sized by len, which showCarousel passes as homeDatas.size(), so the page listener's loop
		// over homeDatas stays inside the array.
		tips = new ImageView[len];
		for (int i = 0; i < len; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
			} else {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
			}
			linear_circle.addView(imageView);
		}
	}

	private void setOnPageChange() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (homeDatas.size() != 0) {
					// The adapter maps the pager position to a list index. The loop checks the dot
					// whose index equals that value and unchecks the rest, so a value outside 0 to
					// size-1 leaves every dot unchecked.
					position = topAdapter.getPosition(position);
					for (int i = 0; i < homeDatas.size(); i++) {
						if (i == position) {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
						} else {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
						}
					}
				}
			}

			// Scroll progress and scroll state are not used; only the settled page moves the
			// checked dot.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	// **************网络访问***********************//
	/**
	 * 首页轮播图片图片
	 */
	private void getCarousel() {
		CommonModel model = new CommonModel();
		// Each call sends a fresh request, so every resume while logged in rebuilds the banner and
		// its dots once a successful reply arrives.
		model.getRollPicList("首页轮播",
				new GsonHttpResponseHandler(getActivity(),
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode,
									String successJson) {
								// On failure nothing changes, and the banner keeps its previous
								// pages. A reply that comes after the tab has left its screen
								// changes nothing either.
								if (getActivity() == null) {
									return;
								}
								// The anonymous TypeToken subclass keeps the generic type
								// ResponseListBeanUtils<String>, which erasure would drop from a
								// plain class literal, so Gson can build a list of strings.
								Gson gson = new Gson();
								// 解析出list,再解析出ListBean<T> bean.getData()就是list对象
								ResponseListBeanUtils<String> bean = gson
										.fromJson(
												successJson,
												new TypeToken<ResponseListBeanUtils<String>>() {
												}.getType());
								if (bean != null && bean.getData() != null
										&& bean.getData().size() > 0) {
									// homeDatas now points at the parsed response list itself, and
									// showCarousel() hands that same list to topAdapter.
									homeDatas = bean.getData();
									showCarousel();
								} else {
									// After clearing, showCarousel() takes its empty branch and inserts the
									// placeholder, so any success response leaves at least one
									// banner page.
									homeDatas.clear();
									showCarousel();
								}
							}

							@Override
							public void onFailure(int statusCode,
									String errJson) {

							}

						}, false));
	}

}
