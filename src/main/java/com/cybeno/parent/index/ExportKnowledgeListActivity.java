/*
 * Shows a paged list of knowledge articles fetched from the server, where pulling down reloads
 * page one and pulling up appends the next page. Every load goes through getInfoList, whose
 * callback either replaces or extends the shared datas list and hands it to the adapter, while
 * page and totalPages track how far paging has gone. Rows are bound by an inner adapter that gives
 * each count view a click handler carrying the row's id, so tapping the like count calls zan and
 * tapping the comment count opens the comment screen. Tapping a row opens the detail screen for
 * that item's id.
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
 * 医疗知识列表，支持下拉刷新与上拉分页加载
 */
public class ExportKnowledgeListActivity extends BaseActivity implements
        BaseActivity.BaseMenuInter,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    @ViewInject(R.id.listview)
	/* 下拉刷新 */
	private PullToRefreshListView listView;
    
    /**
     * One-based page that the next request asks for; it is raised before a load-more and lowered
     * again when that load is refused or fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a pull-up
     * before that is refused.
     */
    private int totalPages;
    /**
     * The activity and the adapter hold this same list object, so whenever datas is reassigned it
     * must be passed to setList again, or the adapter keeps showing the old list.
     */
    private List<KnowLedge> datas = new ArrayList<KnowLedge>();
    private ChildrenKnowledageListAdapter adapter = null;
    /**
     * Category string read from the launching intent and sent with every list request.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject looks up the annotated views, so the content layout has to be in place
        // first, and initViews then relies on listView being filled.
        setContentLayout(R.layout.schoolnewslist_layout);
        
        type = getIntent().getStringExtra("type");
        
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        // The first load is handled as a refresh of page 1.
        getInfoList(true);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void testData() {

        KnowLedge bean = new KnowLedge();
        bean.setUrlString("http://img5.imgtn.bdimg.com/it/u=3567811246,2030284811&fm=21&gp=0.jpg");
        KnowLedge bean1 = new KnowLedge();
        bean1.setUrlString("http://img3.imgtn.bdimg.com/it/u=2577301190,748097875&fm=21&gp=0.jpg");
        KnowLedge bean2 = new KnowLedge();
        bean2.setUrlString("http://img3.imgtn.bdimg.com/it/u=4093145973,29679774&fm=21&gp=0.jpg");
        KnowLedge bean3 = new KnowLedge();
        bean3.setUrlString("http://img2.imgtn.bdimg.com/it/u=3826183447,277189423&fm=21&gp=0.jpg");
        KnowLedge bean4 = new KnowLedge();
        bean4.setUrlString("http://img3.imgtn.bdimg.com/it/u=3878416498,806442843&fm=21&gp=0.jpg");

        datas.add(bean);
        datas.add(bean1);
        datas.add(bean2);
        datas.add(bean3);
        datas.add(bean4);

    }
    
    private void initViews() {
        getTv_title().setText("医疗知识");
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.GONE);

        listView.getRefreshableView().setCacheColorHint(
                android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(
                android.R.color.transparent);
        
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        
        initListView();
        adapter = new ChildrenKnowledageListAdapter(this);
        adapter.setList(datas);
        listView.setAdapter(adapter);
    }
    
    private void initListView(){
        // BOTH enables the header for pull-down and the footer for pull-up, which lead to the two
        // OnRefreshListener2 callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy sets only the footer labels; the (true, false) calls below set
        // only the header labels.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");

    }
    /**
     * The left title button closes the screen; the other menu callbacks do nothing.
     */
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
    
    /**
     * Any message, whatever its what value, ends the refresh animation; it is used where no
     * request is sent, so the pull-up spinner still stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        };
    };
    
    /**
     * Called from both the success and the failure callback, so the header or footer spinner does
     * not stay shown after a request ends.
     */
    private void stopRefresh() {
        listView.onRefreshComplete();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Back to the first page; the response will replace the whole list.
        page = 1;
        getInfoList(true);
        
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 3 and page 3, page becomes 4, which exceeds 3, so the toast
        // shows, page drops back to 3, and the queued message stops the footer spinner, since no
        // request will call stopRefresh.
        page++;
        if (page > totalPages) {
            ToastUtil.getInstance().show(this, "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        }
        else {
            getInfoList(false);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (datas != null) {
            Intent intent = new Intent();
            // position 包含下拉刷新头部，需减 1
            intent.putExtra("id", datas.get(position -1).getId());
            intent.setClass(this,ExportKnowledgeDetailActivity.class);
            startActivity(intent);
            
        }  
    }
    
    private void getInfoList(final boolean isRefresh){
        IndexModel model = new IndexModel();
        // Both callbacks capture isRefresh to choose between replacing and appending, and both
        // stop the refresh indicator first.
        model.export_KnowledgeList(page, type,new GsonHttpResponseHandler(this, new JsonResponseInter() {
            
            @Override
            public void onSuccess(int statusCode, String successJson) {
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<KnowLedgeBean> bean = gson.fromJson(successJson,
                        new TypeToken<ResponseBeanUtils<KnowLedgeBean>>() {
                        }.getType());
                if (bean != null) {
                  KnowLedgeBean pageBean = bean.getData();
                  if (pageBean != null) {
                      // Stored before the list is checked, so even an empty page updates the limit
                      // used by onPullUpToRefresh.
                      totalPages = pageBean.getTotalpage();
                                                           
                    List<KnowLedge> infodata = pageBean.getPre();
                    if (infodata != null && infodata.size() > 0) {
                        if (isRefresh) {
                            // The response list becomes the activity's own list; calling
                            // setAdapter again rebinds the view to it from the top.
                            datas = infodata;
                            adapter.setList(datas);
                            listView.setAdapter(adapter);
                        }
                        else {
                            // Appending keeps the current scroll position, because only
                            // notifyDataSetChanged is called.
                            datas.addAll(infodata);
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }
                        
                    }else if (isRefresh){
                        // An empty or missing first page clears the list; a later one leaves it.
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
        },true));
    }
    
    private void zan(final String id){
        CommonModel model = new CommonModel();
        // The 12 sent here is the same value the comment screen receives as its type extra in
        // KnowledgeClick.
        model.zan(12, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
                if (bean != null) {
                    if (bean.isStatus()) {
                        Zan zanData = bean.getData();
                        // Every item whose id matches gets the new count, stored as a string
                        // because the row shows it with setText; a false status or a failed
                        // request leaves the list and counts as they were.
                        for (int i = 0; i < datas.size(); i++) {
                            KnowLedge item = datas.get(i);
                            if (item.getId().equals(id)) {
                                datas.get(i).setCount(zanData.getCountId() + "");
                            }
                        }
                        
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().show(ExportKnowledgeListActivity.this, bean.getMessage());

                        
                    }
                }
                
            }
            
            @Override
            public void onFailure(int statusCode, String errJson) {
                
            }
        },true));
    }
    
    /**
     * Adapter over whatever list setList hands it; it keeps that reference rather than a copy, so
     * it sees every change the activity makes to that object.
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
            // The position doubles as the row id; onItemClick reads datas directly instead of
            // using it.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
    
            KnowLedge bean = datas.get(position);
            ViewHolder holder = null;
            // A row is inflated only when none is recycled; the ViewHolder stored as the tag saves
            // repeating the findViewById lookups when the row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.schoolnewslist_item,
                                               null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.tv_title.setText(bean.getTheme());
            holder.tv_content.setText(bean.getContent());
            holder.tv_date.setText(bean.getCreateTime());
    
            holder.tv_zancount.setText(bean.getCount());
            holder.tv_pingcount.setText(bean.getComment());
            // New listeners are made on every bind because a recycled row would otherwise keep the
            // id of the item it showed before.
            holder.tv_zancount.setOnClickListener(new KnowledgeClick(bean.getId()));
            holder.tv_pingcount.setOnClickListener(new KnowledgeClick(bean.getId()));
            
            // The image is requested on every bind so that a reused ImageView is given the current
            // item's URL.
            ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_bg, ImageLoaderUtils.getInstance().initOptions());
            return convertView;
        }
    }
    
    /**
     * One listener class serves both count views of a row and tells them apart by the clicked
     * view's id; clicks on any other view do nothing.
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
                zan(id);
                break;
            case R.id.schoolnewslist_item_tv_pingcount:
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("type", 12);
                intent.setClass(ExportKnowledgeListActivity.this,
                                CommentListDetailActivity.class);
                startActivity(intent);
                break;
            }
            
        }
    }
    
    /**
     * Holds a row's child views, looked up once per inflated row.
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
            tv_title = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_title);
            tv_content = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_content);
            tv_date = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_date);
            tv_zancount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_zancount);
            tv_pingcount = (TextView) view.findViewById(R.id.schoolnewslist_item_tv_pingcount);
            iv_bg = (ImageView) view.findViewById(R.id.schoolnewslist_item_iv_bg);

            rel_bg = (RelativeLayout) view.findViewById(R.id.rel_titleandtime);
            // Drawable alpha runs from 0 to 255, so 77 leaves the title-and-time background about
            // 30% opaque.
            rel_bg.getBackground().setAlpha(77);

        }
    }
    
}
