/*
 * Shows points-mall search results in a pull-to-refresh grid, queried with the category ids, goods
 * name and start/end values from the launching Intent. Every fetch goes through getInfoList, which
 * sends those filters with the current page and sort type to CenterModel. On success it either
 * replaces the list (first load, pull-down, sort-header tap) or appends to it (pull-up). The
 * activity's datas list and the adapter's list are the same object, so changes are shown by
 * notifyDataSetChanged or by setting the adapter again. Tapping a grid item opens the detail
 * screen with that item's id.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.IntegralShoppingMall;
import com.cybeno.parent.bean.IntegralShoppingMallBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsResultActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener {
	@ViewInject(R.id.listview)
	private PullToRefreshGridView listView; 
	@ViewInject(R.id.exprience_menu_group)
	LinearLayout rg;
	@ViewInject(R.id.linear_one)
	LinearLayout linear_one;
	@ViewInject(R.id.linear_two)
	LinearLayout linear_two;
	@ViewInject(R.id.linear_three)
	LinearLayout linear_three;
	@ViewInject(R.id.rb_monday)
    TextView rb_count;
    @ViewInject(R.id.rb_tuesday)
    TextView rb_integral;
    @ViewInject(R.id.rb_wednesday)
    TextView rb_date;
    @ViewInject(R.id.tv_totalpoint)
    TextView tv_point;
    
    @ViewInject(R.id.iv_one)
    ImageView iv_one;
    @ViewInject(R.id.iv_two)
    ImageView iv_two;
    @ViewInject(R.id.iv_three)
    ImageView iv_three;
    
    /**
     * Toggle flags for the three sort headers, each starting false. The first tap on a header sets
     * its descending type and arrow, the next tap its ascending one, and so on. The flags are
     * independent, so switching headers keeps each header's last direction.
     */
    private boolean isOne;
    private boolean isTwo;
    private boolean isThree;
	/**
	 * Sort code sent with every request; it stays 0 until a header is tapped, then holds the value
	 * chosen in onClick.
	 */
	private int type;
	/**
	 * 1-based page index. Pull-down and a header tap reset it to 1, and pull-up moves it forward
	 * one page at a time.
	 */
	private int page = 1;
	private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
	private ShoppingMallAdapter adapter = null;
	private int bigType=0;//大分类id
	private int littleType=0;//小分类id
	private String goodsname=null;
	/**
	 * Read from the Intent with default 0 and passed unchanged to every search request.
	 */
	private int start;
	private int end;
	/**
	 * Page count from the last successful response; it is 0 before one arrives, so any pull-up
	 * before then is refused by onPullUpToRefresh.
	 */
	private int totalPages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralshoppingmall_layout);
		bigType = getIntent().getIntExtra("bigType", 0);
		littleType = getIntent().getIntExtra("littleType", 0);
		goodsname = getIntent().getStringExtra("goodsName");
		start = getIntent().getIntExtra("start",0);
		end = getIntent().getIntExtra("end",0);
		// The @ViewInject fields are null until this runs, so it must follow setContentLayout and
		// precede initViews, which uses them.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// The first load counts as a refresh, so the response replaces the empty list.
		getInfoList(true);
	}

	private void initViews() {
		getTv_title().setText("积分商城搜索");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		linear_one.setOnClickListener(this);
		linear_two.setOnClickListener(this);
		linear_three.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ShoppingMallAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH enables pull-down at the top and pull-up at the bottom; the proxies below label the
		// end (false, true) and start (true, false) loading layouts separately.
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
	public void clickToRight(Button toRight) {

	}

	@Override
	public void clickRight(TextView right) {

	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Example: with totalPages 3 and page 3, page becomes 4, the check fails and page returns
		// to 3, so the next pull-up tries page 4 again rather than skipping ahead.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			// Finish the refresh asynchronously so the pull-up animation can end
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// The position indexes datas directly, which works because the adapter shows datas in
			// the same order.
			intent.putExtra("id", datas.get(position).getId());
			intent.setClass(this, IntegralShoppingMallDetailActivity.class);
			startActivity(intent);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		// Any header tap restarts from the first page, because pages already loaded were fetched
		// under the previous sort order.
		page = 1;
		switch (v.getId()) {
		case R.id.linear_one:
			if(isOne){
				isOne=false;
				type=10;
				rb_count.setText("兑换量 ↑");
			}else{
				isOne=true;
				type=0;
				rb_count.setText("兑换量 ↓");
				
			}
			
			// Only the tapped header gets the green underline background; the other two are reset
			// to white.
			linear_one.setBackgroundResource(R.drawable.bg_bottom_green);
			linear_two.setBackgroundResource(R.drawable.bg_withe);
			linear_three.setBackgroundResource(R.drawable.bg_withe);
			getInfoList(true);
			break;
		case R.id.linear_two:
			if(isTwo){
				isTwo=false;
				type=11;
				rb_integral.setText("积分值 ↑");
			}else{
				isTwo=true;
				type=1;
				rb_integral.setText("积分值 ↓");
			}
		
			linear_one.setBackgroundResource(R.drawable.bg_withe);
			linear_two.setBackgroundResource(R.drawable.bg_bottom_green);
			linear_three.setBackgroundResource(R.drawable.bg_withe);
			getInfoList(true);
			break;
		case R.id.linear_three:
			if(isThree){
				isThree=false;
				type=22;
				rb_date.setText("上架时间 ↑");
			}else{
				isThree=true;
				type=2;
				rb_date.setText("上架时间 ↓");
			}
			linear_one.setBackgroundResource(R.drawable.bg_withe);
			linear_two.setBackgroundResource(R.drawable.bg_withe);
			linear_three.setBackgroundResource(R.drawable.bg_bottom_green);
			getInfoList(true);
			break;

		default:
			break;
		}
	}
	
	  /**
	   * isRefresh chooses replace versus append for the returned page; the request uses page and
	   * type as they are at call time.
	   */
	  private void getInfoList(final boolean isRefresh) {
          CenterModel model = new CenterModel();
          model.center_IntegralSearch(bigType, littleType, goodsname, start, end, page, type,
          		new GsonHttpResponseHandler(this, new JsonResponseInter() {
  					@Override
  					public void onSuccess(int statusCode, String successJson) {

  						// The indicator is stopped before parsing, so it ends even when the body
  						// holds no data.
  						stopRefresh();
  						Gson gson = new Gson();
  						ResponseBeanUtils<IntegralShoppingMallBean> bean = gson.fromJson(
  								successJson,
  								new TypeToken<ResponseBeanUtils<IntegralShoppingMallBean>>() {
  								}.getType());
  						if (bean != null) {
  							IntegralShoppingMallBean news = bean.getData();
  							if(news!=null){
  								// totalPages and the available-points label are updated on every
  								// successful response, refresh or not.
  								totalPages = news.getTotalpage();
  								tv_point.setText("可用积分："+news.getMyPoint());
  								List<IntegralShoppingMall> infodata = news.getPointList(); 
  								if (infodata != null && infodata.size() > 0) {
  									if (isRefresh) {
  										// Replacing the reference and setting the adapter again
  										// redraws the grid from the top; datas is now the parsed
  										// list itself, so later appends modify it.
  										datas = infodata;
  										adapter.setList(datas);
  										listView.setAdapter(adapter);

  									} else {
  										// Appends the next page to the same list the adapter
  										// already holds.
  										datas.addAll(infodata);
  										adapter.setList(datas);
  										adapter.notifyDataSetChanged();
  									}
  								} else {
  									// An empty or missing page clears everything shown, on
  									// load-more as well as on refresh.
  									datas.clear();
  									adapter.setList(datas);
  	 								adapter.notifyDataSetChanged();
  								}
  							}else{
  									datas.clear();
  									adapter.setList(datas);
  	 								adapter.notifyDataSetChanged();
  								}
  							}
  					}
  					
  		             @Override
  		                 public void onFailure(int statusCode, String errJson) {
  		                     // On failure only the indicator stops; the list is unchanged and page
  		                     // keeps any increment made by onPullUpToRefresh.
  		                     stopRefresh();

  		                 }
  		             }, true));
	  }

	/**
	 * Grid adapter over a list supplied by setList. It keeps the reference rather than a copy, so
	 * the activity changes that list and then notifies.
	 */
	class ShoppingMallAdapter extends BaseAdapter {
		private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
		private LayoutInflater inflater = null;
		private Context context;

		public ShoppingMallAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<IntegralShoppingMall> datas) {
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
			IntegralShoppingMall bean = datas.get(position);
			ViewHolder holder = null;
			// Rows are inflated once and then reused; the ViewHolder stored as the tag avoids
			// repeating findViewById on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.integralshoppingmall_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Image, name and points are set on every bind, so a recycled row shows only the
			// current item's values.
			ImageLoader.getInstance().displayImage(bean.getUrlstring(),
					holder.iv_img, ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getCommodityName());
			holder.tv_integral.setText(bean.getExchangeIntegral());
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView iv_img;
		public TextView tv_name;
		public TextView tv_integral;
		public TextView tv_submit;

		public ViewHolder(View view) {
			iv_img = (ImageView) view.findViewById(R.id.item_iv_img);
			tv_name = (TextView) view.findViewById(R.id.item_tv_goodsname);
			tv_integral = (TextView) view.findViewById(R.id.item_tv_integral);
			tv_submit = (TextView) view.findViewById(R.id.item_tv_submit);
		}
	}

	/**
	 * Created on the UI thread with the no-arg constructor, so it handles messages on the main
	 * looper; any message, whatever its what value, ends the current refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};
}
