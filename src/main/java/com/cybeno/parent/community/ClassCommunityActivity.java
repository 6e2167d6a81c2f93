/*
 * Shows a paged feed of posts in a pull-to-refresh list and lets the user like, favorite, open
 * comments on, and publish posts. Posts come from CommunityModel.community_List for listType and
 * page. A pull-down, or a resume while the GApplication refresh flag is set, reloads page 1 and
 * replaces the list. A pull-up loads the next page and appends it. The flag is set in onCreate and
 * before opening the comment or publish screens, so the list reloads once when the user comes
 * back. The datas list is shared with StatusAdapter: replies replace it, extend it, or edit items
 * in place, and each change is pushed back through setList and a redraw.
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
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.MediaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级社区
 */
public class ClassCommunityActivity extends BaseActivity implements BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback, MediaDialog.MediaDialogInterface {

    /**
     * Filled by ViewUtils.inject in onCreate, which must run before initViews touches the list.
     */
    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    private StatusAdapter adapter = null;

    /**
     * The same list is handed to the adapter; a refresh swaps in the reply's list, and zan/store
     * edit its items in place.
     */
    private List<MicroBlog> datas = new ArrayList<MicroBlog>();

    /**
     * 1-based index of the last page requested; pull-up raises it and then lowers it again if the
     * request is refused or fails.
     */
    private int page = 1;
    /**
     * Comes from the last reply that carried page data; it stays 0 before any reply, so a pull-up
     * before the first load is refused.
     */
    private int totalPages;
    private MediaDialog dialog = null;
    /**
     * The feed's title, list type, like/comment code and publishing type/typeid;
     * FullCommunityActivity sets its own.
     */
    String title = "班级社区", listType = "2";
    int code = 7, releaseType = 1, releaseTypeId = 2;
    @ViewInject (R.id.weibo_tv_empty)
    TextView tv_empty;
    /**
     * Only ends the refresh animation; sending it a message runs stopRefresh on a later pass of
     * the main loop instead of inside the pull-up callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopRefresh();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject so the annotated views exist to bind.
        setContentLayout(R.layout.customerweibo_layout);
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        // Makes the first onResume, which follows onCreate, load page 1.
        GApplication.getInstance().setRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one load, so later resumes without a new comment or publish
        // visit keep the current list.
        if (GApplication.getInstance().isRefresh()){
            page = 1;
            getInfoList(true);
            GApplication.getInstance().setRefresh(false);
        }
    }

    private void initData() {
        datas = TestData.getBlogDatas();
    }

    private void initViews() {
        getTv_title().setText(title);
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.VISIBLE);
        // The right title button acts as the publish button and opens the media dialog in
        // clickRight.
        getBtn_right().setText("发布");
        dialog = new MediaDialog(this);
        dialog.setMediaDialogInterface(this);
        init();
    }

    private void init() {

        adapter = new StatusAdapter(this,1);
        adapter.setCommentCallback(this);
        adapter.setClickCallback(this);
        // The adapter starts with the empty datas list until the first reply arrives.
        adapter.setList(datas);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        initListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void initListView() {
        // BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // Proxy (true, false) sets the header labels for pull-down; the (false, true) calls above
        // set the footer labels for pull-up.
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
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
        // Example: with page 3 and totalPages 3, page becomes 4 > 3, so the tip is shown, page
        // goes back to 3 and only the animation is stopped.
        page++;
        if (page > totalPages){
            ToastUtil.getInstance().showTips(this,2,"没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        }else {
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
    public void clickToRight(Button toRight) {
    }

    @Override
    public void clickRight(TextView right) {
        // Opens the dialog only if it is not already showing; the choice made in it comes back
        // through photo, audio or video.
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Both branches keep the label, so only the visibility changes with the flag.
     */
    private void setReleaseVisible(boolean flag){
        if (flag){
            getBtn_right().setVisibility(View.VISIBLE);
            getBtn_right().setText("发布");
        }else {
            getBtn_right().setVisibility(View.GONE);
            getBtn_right().setText("发布");
        }
    }

    /**
     * isRefresh true asks for the page that replaces the list; false asks for a page to append.
     */
    private void getInfoList(final boolean isRefresh) {
        CommunityModel model = new CommunityModel();
        model.community_List(listType, page,new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onFailure(int statusCode, String errJson) {
                stopRefresh();
                // On failure the loaded items stay in the list and only the empty label is shown.
                // A failed pull-up gives back its page, so the next one asks for it again.
                if (!isRefresh) {
                    page--;
                }
                tv_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String successJson) {
                stopRefresh();
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so data parses as MicroBlogBean rather
                // than a plain map.
                ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<MicroBlogBean>>(){}.getType());
                if (bean != null){
                    // The reply's status decides whether the publish button is shown, on every
                    // successful load.
                    setReleaseVisible(bean.isStatus());
                    MicroBlogBean pageBean = bean.getData();
                    if (pageBean != null){
                        // Updated from every reply that has page data, so the pull-up limit
                        // follows the server's latest count.
                        totalPages = pageBean.getTotalpage();
                        List<MicroBlog> infodata = pageBean.getPre();
                        if (infodata != null && infodata.size() > 0){
                            tv_empty.setVisibility(View.GONE);
                            if (isRefresh){
                                // On refresh the reply list becomes datas, and re-attaching the
                                // adapter rebuilds the list view from the new items.
                                datas = infodata;
                                adapter.setList(datas);
                                listView.setAdapter(adapter);
                            }else {
                                // Appended pages add onto datas; the refresh reply list is what
                                // receives them.
                                datas.addAll(infodata);
                                adapter.setList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }else if (isRefresh) {
                            // An empty first page clears every item already shown; an empty later
                            // page leaves them.
                            tv_empty.setVisibility(View.VISIBLE);
                            datas.clear();
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }else if (isRefresh) {
                        tv_empty.setVisibility(View.VISIBLE);
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },false));
    }

    @Override
    public void comment(String id){
        // Makes the feed reload page 1 when the user returns, so new comment counts show.
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("id",id);
        // code (7 unless a subclass changes it) is sent as the type of item being commented on.
        intent.putExtra("type",code);
        intent.setClass(this, CommentListDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void zan(final String id){
        CommonModel model = new CommonModel();
        // A failed like leaves the list unchanged; on success each post with this id takes the
        // count from the reply.
        model.zan(code,id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onFailure(int statusCode, String errJson) {

            }

            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
                if (bean != null && bean.isStatus()){
                    Zan zanData = bean.getData();
                    // The loop does not stop at the first match, so every item with the same id is
                    // updated.
                    for (int i=0;i<datas.size();i++){
                        MicroBlog blog = datas.get(i);
                        if (blog.getId().equals(id)){
                            datas.get(i).setCount(zanData.getCountId());
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(ClassCommunityActivity.this, bean.getMessage());
                }
            }
        },true));
    }

    @Override
    public void store(final String id,final String communityId){
        CommonModel model = new CommonModel();
        // On success the favorite flag is set from the reply's message text, not from a field in
        // the data.
        model.store(id,new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onFailure(int statusCode, String errJson) {

            }

            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Object> bean = gson.fromJson(successJson,new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
                if (bean != null && bean.isStatus()){
                    for (int i=0;i<datas.size();i++){
                        MicroBlog blog = datas.get(i);
                        if (blog.getId().equals(id)){
                            // Only this exact success message marks the post as favorited; any
                            // other successful message clears the mark.
                            if (bean.getMessage().equals("收藏成功")){
                                datas.get(i).setIsAlbum(true);
                            }else {
                                datas.get(i).setIsAlbum(false);
                            }

                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(ClassCommunityActivity.this, bean.getMessage());
                }
            }
        },true));
    }

    @Override
    public void photo() {
        // Sets the refresh flag so the new post shows on return; ftype 0, 1 and 2 go with the
        // photo, audio and video screens.
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type",releaseType);
        intent.putExtra("typeid",releaseTypeId);
        intent.putExtra("ftype",0);
        intent.setClass(this, ReleaseWeiBoActivity.class);
        startActivity(intent);
    }

    @Override
    public void audio() {
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type",releaseType);
        intent.putExtra("typeid",releaseTypeId);
        intent.putExtra("ftype",1);
        intent.setClass(this, ReleaseWeiBoAudioActivity.class);
        startActivity(intent);
    }

    @Override
    public void video() {
        GApplication.getInstance().setRefresh(true);
        Intent intent = new Intent();
        intent.putExtra("type",releaseType);
        intent.putExtra("typeid",releaseTypeId);
        intent.putExtra("ftype",2);
        intent.setClass(this, ReleaseWeiBoVideoActivity.class);
        startActivity(intent);
    }
}
