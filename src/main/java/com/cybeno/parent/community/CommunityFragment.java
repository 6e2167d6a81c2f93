/*
 * Builds the community tab: a grid of three fixed entries that open the full, class or friend
 * community screens, and an auto-scrolling image carousel above it with one dot per image. The
 * grid entries are created once in onCreate, before onCreateView binds them to IndexAdapter. On
 * each resume while logged in, getCarousel fetches the image list. The reply replaces homeDatas,
 * and showCarousel rebuilds the dots, attaches topAdapter and starts scrolling. When a page is
 * selected, its position is mapped back through topAdapter to a dot index, and that dot is marked
 * checked.
 */
package com.cybeno.parent.community;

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

/**
 * 社区
 */
public class CommunityFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These fields are bound by ViewUtils.inject(this, view) in onCreateView, before initViews
     * uses them.
     */
    @ViewInject(R.id.index_gridview)
    NoScrollGridView gridView;
    @ViewInject(R.id.index_iv_news)
    ImageView iv_news;
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;
    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;

    // 轮播部分
    private AutoScrollViewPager pager;         //轮播图
    private IndexSplendidAdapter topAdapter = null;  //轮播图适配
    /**
     * Starts empty and is replaced by each carousel reply; showCarousel, addTips and
     * onPageSelected all size from it.
     */
    private List<String> homeDatas = new ArrayList<> ( );
    /**
     * Rebuilt by addTips with one dot per entry in homeDatas; onPageSelected indexes it over the
     * same count.
     */
    private ImageView[] tips = null;  //小圆点

    private LinearLayout linear_circle;
    private RelativeLayout rel_bg;
    private TextView item_tv_title;

    /**
     * The grid's entries, in display order; onItemClick chooses the screen from each entry's type.
     */
    private List<Index> datas = new ArrayList<> ( );
    private IndexAdapter adapter = null;

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // onCreate runs once per fragment instance, so the entries are not added again when the
        // view is recreated.
        initData ( );
    }

    @Override
    public void onResume () {
        super.onResume ( );
        // The carousel is fetched again on every resume, but only for a logged-in user.
        if (IsloginUtil.getInstance ().isLogin ()){
            getCarousel ();
        }
    }

    private void initData () {
        Index index1 = new Index ( "全园社区", R.drawable.icon_all_community, 1, R.drawable.bg_all_community );
        Index index2 = new Index ( "班级社区", R.drawable.icon_class_community, 2, R.drawable.bg_class_community );
        Index index3 = new Index ( "朋友社区", R.drawable.icon_friend_community, 3, R.drawable.bg_friend_community );
        datas.add ( index1 );
        datas.add ( index2 );
        datas.add ( index3 );
    }

    private void initHomeData () {
        homeDatas.add ( "http://pic17.nipic.com/20111026/8202714_142226633398_2.jpg" );
        homeDatas.add ( "http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg" );
        homeDatas.add ( "http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg" );
        homeDatas.add ( "http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg" );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.index_fragment, container, false );
        ViewUtils.inject ( this, view );
        initViews ( view );
        return view;
    }

    private void initViews ( View view ) {
        tv_title.setText ( "社区" );
        tv_loginuser.setOnClickListener ( this );
        iv_news.setOnClickListener ( this );
        adapter = new IndexAdapter ( getActivity ( ) );
        adapter.setList ( datas );
        gridView.setAdapter ( adapter );
        gridView.setOnItemClickListener ( this );

        // The pager gets its listener now; its adapter comes later in showCarousel.
        pager = (AutoScrollViewPager) view.findViewById ( R.id.trip_index_viewpager );
        setOnPageChange ( );
        linear_circle = (LinearLayout) view.findViewById ( R.id.tripindex_linear_circle );
        rel_bg = (RelativeLayout) view.findViewById ( R.id.header_rel_bg );
        // Alpha 100 on the 0–255 scale makes the header background partly transparent.
        rel_bg.getBackground ().setAlpha ( 100 );
        item_tv_title = (TextView) view.findViewById ( R.id.item_tv_title );
        // The adapter is created here but attached to the pager only in showCarousel(), after the
        // list request answers.
        topAdapter = new IndexSplendidAdapter ( getActivity ( ) );
    }

    private void showCarousel () {
        // Both branches set up the pager the same way; the else branch first adds one entry so the
        // pager and dots have a page to show.
        if ( homeDatas != null && homeDatas.size () > 0 ) {
            // 初始化轮播图
            addTips ( homeDatas.size ( ) );
            topAdapter.setList ( homeDatas );
            pager.setAdapter ( topAdapter );
            // The pager advances every 2000 ms.
            pager.setInterval ( 2000 );
            pager.startAutoScroll ( );
        } else {
            homeDatas.add ( "htt://sdsfsdfsdfsd" );
            addTips ( homeDatas.size ( ) );
            topAdapter.setList ( homeDatas );
            pager.setAdapter ( topAdapter );
            pager.setInterval ( 2000 );
            pager.startAutoScroll ( );
        }
    }

    @Override
    public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
        if ( datas != null ) {
            // The position indexes datas directly because the adapter shows this same list in
            // order.
            Index index = datas.get ( position );
            switch (index.getType ()) {
                case 1:
                    ActivityUtil.getInstance ().leftToRightActivity ( getActivity ( ), FullCommunityActivity.class );
                    break;
                case 2:
                    ActivityUtil.getInstance ().leftToRightActivity ( getActivity ( ), ClassCommunityActivity.class );
                    break;
                case 3:
                    ActivityUtil.getInstance ().leftToRightActivity ( getActivity ( ), FriendCommunityActivity.class );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick ( View v ) {
        switch (v.getId ()) {

            case R.id.index_iv_news:
                // The news icon opens MainActivity with the left-to-right transition.
                ActivityUtil.getInstance ().leftToRightActivity ( getActivity ( ), MainActivity.class );
                break;
            default:
                break;
        }
    }

    // Adapter部分
    class IndexAdapter extends BaseAdapter {

        private List<Index> datas = new ArrayList<Index> ( );
        private Context context;
        private LayoutInflater inflater;

        public IndexAdapter ( Context context ) {
            this.context = context;
            inflater = LayoutInflater.from ( context );
        }

        public void setList ( List<Index> datas ) {
            // Keeps the caller's list itself, so getCount and getView read the fragment's datas.
            this.datas = datas;
        }

        @Override
        public int getCount () {
            return datas.size ( );
        }

        @Override
        public Object getItem ( int position ) {
            return datas.get ( position );
        }

        @Override
        public long getItemId ( int position ) {
            return position;
        }

        @Override
        public View getView ( int position, View convertView, ViewGroup parent ) {
            Index item = datas.get ( position );
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle; the holder is stored as
            // the tag so recycled rows skip the findViewById lookups.
            if ( convertView == null ) {
                convertView = inflater.inflate ( R.layout.index_item, null );
                holder = new ViewHolder ( convertView );
                convertView.setTag ( holder );
            } else {
                holder = (ViewHolder) convertView.getTag ( );
            }
            // Background, icon and title are set on every bind, because a recycled row still shows
            // the item it last held.
            convertView.setBackgroundResource ( item.getBg ( ) );
            holder.iv_icon.setImageResource ( item.getIcon ( ) );
            holder.tv_title.setText ( item.getTitle ( ) );
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_title;

            public ViewHolder ( View view ) {
                iv_icon = (ImageView) view.findViewById ( R.id.index_item_iv_icon );
                tv_title = (TextView) view.findViewById ( R.id.index_item_tv_title );
            }
        }

    }

    private void addTips ( int len ) {
        // 清除上次加载留下的小圆点
        linear_circle.removeAllViews ( );
        tips = new ImageView[len];
        for ( int i = 0; i < len; i++ ) {
            ImageView imageView = new ImageView ( getActivity ( ) );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            imageView.setLayoutParams ( params );
            tips[i] = imageView;
            // Example: four images give four dots, with only the first checked, matching the
            // pager's first page.
            if ( i == 0 ) {
                tips[i].setImageResource ( R.drawable.trip_icon_index_circle_checked );
            } else {
                tips[i].setImageResource ( R.drawable.trip_icon_index_circle_unchecked );
            }
            linear_circle.addView ( imageView );
        }
    }

    private void setOnPageChange () {
        pager.setOnPageChangeListener ( new ViewPager.OnPageChangeListener ( ) {
            @Override
            public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels ) {
            }

            @Override
            public void onPageSelected ( int position ) {
                // The guard skips the update when there are no entries, as no dots exist to
                // change.
                if ( homeDatas.size ( ) != 0 ) {
                    // The pager position is converted through topAdapter.getPosition before it is
                    // used as a dot index.
                    int pos = topAdapter.getPosition ( position );
                    // Exactly one dot, the one at pos, ends up checked; the loop stays within tips
                    // because addTips sized it from this list.
                    for ( int i = 0; i < homeDatas.size ( ); i++ ) {
                        if ( i == pos ) {
                            tips[i].setImageResource ( R.drawable.trip_icon_index_circle_checked );
                        } else {
                            tips[i].setImageResource ( R.drawable.trip_icon_index_circle_unchecked );
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged ( int state ) {
            }
        } );
    }

    private void getCarousel () {
        CommonModel model = new CommonModel ( );
        model.getRollPicList ("社区轮播", new GsonHttpResponseHandler ( getActivity ( ), new JsonResponseInter ( ) {
            @Override
            public void onFailure ( int statusCode, String errJson ) {

            }

            @Override
            public void onSuccess ( int statusCode, String successJson ) {
                // A reply that comes after the tab has left its screen changes nothing.
                if ( getActivity ( ) == null ) {
                    return;
                }
                Gson gson = new Gson ( );
                ResponseListBeanUtils<String> bean = gson.fromJson ( successJson, new TypeToken<ResponseListBeanUtils<String>> ( ) {
                }.getType ( ) );
                if ( bean != null && bean.getData ( ) != null && bean.getData ().size () > 0 ) {
                    // The reply's list becomes homeDatas, so dots and pages are rebuilt to its
                    // length.
                    homeDatas = bean.getData ( );
                    showCarousel();
                }else {
                    // An empty or missing reply clears the entries, and showCarousel() then adds its
                    // single one.
                    homeDatas.clear ();
                    showCarousel();
                }
            }
        }, false ) );
    }

}
