/*
 * Shows an expert-category grid of two tiles above an auto-scrolling picture banner with one
 * indicator dot per picture. The grid list is built once in onCreate, and onCreateView injects the
 * views and wires the grid adapter and the pager listener. On each onResume, if the user is logged
 * in, getCarousel asks the server for the banner list. Its success handler replaces homeDatas and
 * calls showCarousel, which rebuilds the dots and restarts scrolling. The page listener maps the
 * pager position back to a list index to light one dot. Grid taps branch on each entry's type and
 * open the matching expert activity.
 */
package com.cybeno.parent.expert;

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
import com.cybeno.parent.util.IsloginUtil;
import com.cybeno.parent.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ExpertFragment extends Fragment implements AdapterView.OnItemClickListener ,View.OnClickListener{

	/**
	 * These four fields are filled by ViewUtils.inject in onCreateView and stay null until then.
	 */
	@ViewInject(R.id.index_tv_title)
	TextView tv_title;
	@ViewInject(R.id.index_tv_loginuser)
	TextView tv_loginuser;
	@ViewInject(R.id.index_gridview)
	NoScrollGridView gridView;
    @ViewInject(R.id.index_iv_news)
    ImageView iv_news;
	
    private IndexSplendidAdapter topAdapter = null;
	/**
	 * onPageSelected indexes tips by this list's size, so the list and tips must keep the same
	 * length; addTips(homeDatas.size()) keeps them equal.
	 */
	private List<String> homeDatas = new ArrayList<String>();
	/**
	 * Rebuilt by addTips on every showCarousel. Stays null until the first banner reply arrives,
	 * and no adapter is on the pager before then.
	 */
	private ImageView[] tips = null;
    private AutoScrollViewPager pager;
	private LinearLayout linear_circle;
    private RelativeLayout rel_bg;
    private TextView item_tv_title;
	
	/**
	 * The grid adapter is handed this same list, so a grid position is also an index into it in
	 * onItemClick.
	 */
	private List<Index> datas = new ArrayList<Index>();
	private IndexAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
	}

    @Override
    public void onResume() {
        // The banner is requested again on every resume. When the user is not logged in nothing is
        // fetched, and the pager keeps whatever adapter it had, or none.
        super.onResume();
        if (IsloginUtil.getInstance().isLogin()){
            getCarousel();
        }
    }

    private void initData(){
		Index index1 = new Index("医疗专家在线", R.drawable.icon_yl_explore, 1, R.drawable.bg_yl_explore);
		Index index2 = new Index("教育专家在线", R.drawable.icon_jy_explore, 2, R.drawable.bg_jy_explore);
		datas.add(index1);
		datas.add(index2);
	}

	private void initHomeData() {
		homeDatas.add("http://pic17.nipic.com/20111026/8202714_142226633398_2.jpg");
		homeDatas.add("http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg");
		homeDatas.add("http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg");
		homeDatas.add("http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg");
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_fragment, container, false);
		// Injection must run before initViews, which reads tv_title, tv_loginuser, iv_news and
		// gridView at once.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		tv_title.setText("专家在线");
		tv_loginuser.setOnClickListener(this);
        iv_news.setOnClickListener(this);

		adapter = new IndexAdapter(getActivity());
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

        pager = (AutoScrollViewPager) view.findViewById(R.id.trip_index_viewpager);
        // Needs pager assigned just above. The listener is in place before showCarousel() ever sets
        // an adapter.
        setOnPageChange();
        linear_circle = (LinearLayout) view.findViewById(R.id.tripindex_linear_circle);
        rel_bg= (RelativeLayout) view.findViewById(R.id.header_rel_bg);
        // setAlpha takes 0–255, so 100 leaves the header background about 39% opaque.
        rel_bg.getBackground().setAlpha(100);
        item_tv_title= (TextView) view.findViewById(R.id.item_tv_title);

        // The banner adapter is only attached to the pager in showCarousel(), once the list has
        // arrived.
        topAdapter = new IndexSplendidAdapter(getActivity());
    }

    private void showCarousel(){
        // Both branches run the same setup. The else branch first adds one entry so the list is
        // never empty when dots and adapter are built.
        if (homeDatas != null && homeDatas.size() > 0){
            // Dots are created before the adapter is attached, so tips already has the list's
            // length when the page listener first fires for the new pages.
            addTips(homeDatas.size());
            topAdapter.setList(homeDatas);
            pager.setAdapter(topAdapter);
            // The interval is in milliseconds: the banner moves on every 2 seconds.
            pager.setInterval(2000);
            pager.startAutoScroll();
        }else{
            // No banner pictures: show a single placeholder entry
            homeDatas.add("htt://sdsfsdfsdfsd");
            addTips(homeDatas.size());
            topAdapter.setList(homeDatas);
            pager.setAdapter(topAdapter);
            pager.setInterval(2000);
            pager.startAutoScroll();
        }


    }
	
	/**
	 * Grid adapter for the category tiles. setList keeps the reference it is given rather than a
	 * copy, so getCount and getView read the fragment's datas list directly.
	 */
	class IndexAdapter extends BaseAdapter{
		private List<Index> datas = new ArrayList<Index>();
		private Context context;
		private LayoutInflater inflater;
		
		public IndexAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void setList(List<Index> datas){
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
			ViewHolder holder = null;
			// Views are inflated only when the grid has none to recycle; a recycled view brings
			// its ViewHolder in its tag and skips the findViewById lookups.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.index_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Background, icon and title are set on every bind, because a recycled view still
			// shows the previous item's values.
			convertView.setBackgroundResource(item.getBg());
			
			holder.iv_icon.setImageResource(item.getIcon());
			holder.tv_title.setText(item.getTitle());
			
			return convertView;
		}
		
		class ViewHolder{
			public ImageView iv_icon;
			public TextView tv_title;
			public ViewHolder(View view) {
				iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: tapping the second tile gives position 1, whose entry has type 2 and opens
		// EducationExpertActivity; a type other than 1 or 2 does nothing.
		if (datas != null){
			Index index = datas.get(position);
			switch (index.getType()) {
				case 1:
					ActivityUtil.getInstance().leftToRightActivity(getActivity(), MedicalExpertActivity.class);
					break;
				case 2:
					ActivityUtil.getInstance().leftToRightActivity(getActivity(), EducationExpertActivity.class);
					break;

				default:
					break;
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Only the news icon has a case; any other clicked view id falls to default and does
        // nothing.
        switch (v.getId()){
            case R.id.index_iv_news:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), MainActivity.class);
                break;
            default:
                break;
        }
    }

    private void addTips(int len){
		// A fresh array of len dots replaces the old one each call. Only dot 0 starts checked,
		// matching the first page the adapter shows.
		tips = new ImageView[len];
		// Old dots are cleared so repeated calls from getCarousel do not pile up indicators.
		linear_circle.removeAllViews();
		for (int i = 0;i<len;i++) {
			ImageView img = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(params);
			tips[i] = img;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
			} else {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
			}
			linear_circle.addView(img);
		}

	}

	private void setOnPageChange() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With an empty list there are no dots to update, so page changes are ignored.
				if (homeDatas.size() != 0) {
					// topAdapter.getPosition turns the pager position into a list index. The loop
					// then checks that one dot and unchecks every other; e.g. with 4 pictures and
					// pos 2, dots 0, 1 and 3 are unchecked.
					int pos = topAdapter.getPosition(position);
					for (int i = 0; i < homeDatas.size(); i++) {
						if (i == pos) {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
						} else {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
						}
					}

				}

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

    private void getCarousel() {

        CommonModel model = new CommonModel();
        // The reply carries the picture list wrapped in ResponseListBeanUtils, and onSuccess reads
        // it through getData.
        model.getRollPicList("专家轮播", new GsonHttpResponseHandler(getActivity(),
                new JsonResponseInter() {

                    @Override
                    public void onSuccess(int statusCode, String successJson) {
                        // A reply that comes after the tab has left its screen changes nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the generic type
                        // ResponseListBeanUtils<String>, which Gson needs to turn the data array
                        // into a List of String.
                        ResponseListBeanUtils<String> bean = gson
                                .fromJson(successJson,
                                        new TypeToken<ResponseListBeanUtils<String>>() {
                                        }.getType());
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            // The field is replaced by the server list. An empty or missing list
                            // clears the current one so showCarousel() falls back to the
                            // placeholder. On failure the banner is left as it was.
                            homeDatas = bean.getData();
                            showCarousel();

                        } else {
                            homeDatas.clear();
                            showCarousel();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String errJson) {
                    }
                }, false));


    }
}
