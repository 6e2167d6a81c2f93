/*
 * Shows a paged feed of expert posts in a pull-to-refresh list and lets the user like, favorite,
 * comment on or publish posts. A pull-down, or a resume while the app-wide refresh flag is set,
 * requests page 1 and replaces the rows. A pull-up requests the next page and appends it, and
 * stops once page would pass the totalPages from the last response. The fields page, totalPages
 * and datas are shared by the pull handlers and the network callbacks, and the adapter is always
 * given datas before it is redrawn. Screens opened from here set the refresh flag first, so the
 * list reloads when the user comes back.
 */
package com.cybeno.parent.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.BaseActivity.BaseMenuInter;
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
import com.cybeno.parent.comon.StatusAdapter.ClickCallback;
import com.cybeno.parent.comon.StatusAdapter.CommentCallback;
import com.cybeno.parent.comon.TestData;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.ExpertModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.MediaDialog;
import com.cybeno.parent.view.MediaDialog.MediaDialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育专家
 *
 */
public class EducationExpertActivity extends BaseActivity implements BaseMenuInter, CommentCallback,OnClickListener, OnRefreshListener2<ListView>,ClickCallback,MediaDialogInterface {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    @ViewInject(R.id.weibo_tv_empty)
    TextView tv_empty;
    private StatusAdapter adapter=null;
    /**
     * Backs the adapter; a refresh makes it point at the response's own list, and later pages are
     * appended to that list.
     */
    private List<MicroBlog> datas=new ArrayList<MicroBlog>();
    /**
     * One-based page to request; a pull-up raises it before asking, and lowers it again when it
     * passes totalPages or the request fails.
     */
    private int page=1;
    private MediaDialog dialog=null;
    /**
     * Stays 0 until a response sets it, so a pull-up before any load goes from page 1 to 2, sees 2
     * > 0 and goes back to 1.
     */
    private int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.customerweibo_layout);
        // Injection has to come before initViews, because init hands the injected listView its
        // adapter and listener.
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        // onResume follows onCreate, so this flag makes the first page load there rather than
        // here.
        GApplication.getInstance().setRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page and replaces the list rather than appending.
        if(GApplication.getInstance().isRefresh()) {
            page = 1;
            getInfoList(true);
            GApplication.getInstance().setRefresh(false);
        }
    }

    private void initData() {
        datas=TestData.getBlogDatas();
    }

    private void initViews() {
        this.getTv_title().setText("教育专家");
        this.getBtn_toright().setVisibility(View.GONE);
        this.getBtn_right().setVisibility(View.GONE);
        this.getBtn_right().setText("发布");


        // The dialog reports the chosen media kind back through photo, audio or video on this
        // activity.
        dialog=new MediaDialog(this);
        dialog.setMediaDialogInterface(this);

        init();
    }

    private void init(){
        adapter=new StatusAdapter(this,1);
        // This activity takes the adapter's row callbacks, so the comment, like and favorite taps
        // arrive at its overriding methods.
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
        // BOTH allows pulls in both directions; the (false, true) proxy labels the bottom pull-up
        // footer and the (true, false) proxy the top pull-down header.
        listView.setMode(Mode.BOTH);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示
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
        page ++;
        // With totalPages 3 and page 3, a pull-up makes page 4; 4 > 3 shows the tip, puts page
        // back to 3 and sends no request.
        if(page>totalPages){
            ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
            page --;
            // The refresh indicator is ended through a posted message, on a later main-thread turn
            // rather than inside the pull callback.
            handler.sendEmptyMessage(0);
        }else{
            getInfoList(false);
        }
    }

    private Handler handler=new Handler(){
        // Any message, whatever its what, only ends the pull indicator.
        public void handleMessage(Message msg) {
            stopRefresh();
        }
    };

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
        // Checking isShowing keeps a second tap from showing the dialog again while it is open.
        if(dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * 获取动态列表
     */
    private void getInfoList(final boolean isRefresh){
        ExpertModel model=new ExpertModel();
        // Always asks for category "5" at the current page; isRefresh decides whether the result
        // replaces or extends the rows.
        model.expert_List("5",page, new GsonHttpResponseHandler(this,new JsonResponseInter() {

            @Override
            public void onSuccess(int statusCode, String successJson) {
                // The indicator is ended first, so it stops even when the body is null or has no
                // data.
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(successJson,
                        new TypeToken<ResponseBeanUtils<MicroBlogBean>>(){}.getType());
                if(bean!=null){
                    MicroBlogBean pageBean=bean.getData();
                    if(pageBean!=null){
                        // Each response resets totalPages, so the limit for pull-ups follows the
                        // server.
                        totalPages=pageBean.getTotalpage();
                    List<MicroBlog> infodata=pageBean.getPre();
                    if(infodata!=null&&infodata.size()>0){
                        tv_empty.setVisibility(View.GONE);
                        if(isRefresh){
                            // datas now refers to the response's list, and re-setting the adapter
                            // redraws the rows from it.
                            datas=infodata;
                            adapter.setList(datas);
                            listView.setAdapter(adapter);
                        }else{
                            // An extra page goes onto the end of the rows already shown, and the
                            // adapter is then told that its data changed.
                            datas.addAll(infodata);
                            adapter.setList(datas);
                            adapter.notifyDataSetChanged();
                        }

                    }else if (isRefresh){
                        // An empty first page clears every row; an empty later page leaves them.
                        tv_empty.setVisibility(View.VISIBLE);
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }
                    }else if (isRefresh){
                        tv_empty.setVisibility(View.VISIBLE);
                        datas.clear();
                        adapter.setList(datas);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String errJson) {
                stopRefresh();
                // Failure shows the empty label but leaves the current rows in place. A failed
                // pull-up gives back its page, so the next one asks for it again.
                if(!isRefresh){
                    // For example, a failed pull-up for page 3 sets page back to 2, so the next
                    // pull-up asks for page 3 again.
                    page--;
                }
                tv_empty.setVisibility(View.VISIBLE);
            }
        },false));
    }

    @Override
    public void comment(String id) {
        // Setting the flag reloads page 1 on return, so counts changed on the comment screen show
        // up here.
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("id", id);
        // Type 10 is the same value that zan sends with its like request.
        intent.putExtra("type", 10);
        intent.setClass(this, CommentListDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void zan(final String id) {
        CommonModel model=new CommonModel();
        model.zan(10, id, new GsonHttpResponseHandler(this,new JsonResponseInter() {

            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,
                        new TypeToken<ResponseBeanUtils<Zan>>(){}.getType());
                // Only a response whose status is true changes a row; a failure or a false status
                // leaves the list and shows nothing.
                if(bean!=null&&bean.isStatus()){
                    Zan zanData=bean.getData();
                    // Every row whose id matches gets the count from the response, and the list is
                    // then redrawn and the server message shown.
                    for (int i = 0; i < datas.size(); i++) {
                        MicroBlog blog=datas.get(i);
                        if(blog.getId().equals(id)){
                            datas.get(i).setCount(zanData.getCountId());
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(EducationExpertActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        },true));
    }

    @Override
    public void store(final String id,String communityId) {
        CommonModel model=new CommonModel();
        model.store(id, new GsonHttpResponseHandler(this,new JsonResponseInter() {

            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Object> bean = gson.fromJson(successJson,
                        new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
                if(bean!=null&&bean.isStatus()){
                    for (int i = 0; i < datas.size(); i++) {
                        MicroBlog blog=datas.get(i);
                        if(blog.getId().equals(id)){
                            // The favorite state comes from the message text alone: only an exact
                            // "收藏成功" marks the row as favorited, and any other successful message
                            // clears the mark.
                            if(bean.getMessage().equals("收藏成功")){
                                datas.get(i).setIsAlbum(true);
                            }else{
                                datas.get(i).setIsAlbum(false);
                            }
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(EducationExpertActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        },true));
    }

    @Override
    public void photo() {
        // photo, audio and video send the same type and typeid and differ only in ftype (0, 1 or
        // 2) and the release screen they open.
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("typeid", 5);
        intent.putExtra("ftype", 0);
        intent.setClass(this, ReleaseWeiBoActivity.class);
        startActivity(intent);
    }

    @Override
    public void audio() {
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("typeid", 5);
        intent.putExtra("ftype", 1);
        intent.setClass(this, ReleaseWeiBoAudioActivity.class);
        startActivity(intent);
    }

    @Override
    public void video() {
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("typeid", 5);
        intent.putExtra("ftype", 2);
        intent.setClass(this, ReleaseWeiBoVideoActivity.class);
        startActivity(intent);
    }

}
