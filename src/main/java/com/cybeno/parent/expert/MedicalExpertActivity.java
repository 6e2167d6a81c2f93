/*
 * Shows a paged, pull-to-refresh list of posts for expert category "4", with like and save actions
 * on each row. Pulling down reloads page 1 and replaces the list; pulling up requests the next
 * page and appends it, stopping at totalPages from the last reply. An app-wide refresh flag in
 * GApplication is set in onCreate and before each screen this one opens, and onResume reloads page
 * 1 only when the flag is set, then clears it. The right menu button shows a MediaDialog whose
 * photo, audio and video callbacks open the matching release screen for the same category.
 */
package com.cybeno.parent.expert;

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
import com.cybeno.parent.http.ExpertModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.MediaDialog;

import java.util.ArrayList;
import java.util.List;

public class MedicalExpertActivity extends BaseActivity implements BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback,View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback,MediaDialog.MediaDialogInterface {
    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    @ViewInject(R.id.weibo_tv_empty)
    TextView tv_empty;


    /**
     * Taken from the last reply that had a data block; 0 before any reply. Example: a pull-up then
     * moves page from 1 to 2, 2 > 0, so it shows the no-more tip and goes back to 1.
     */
    private int totalPages;
    private StatusAdapter adapter = null;
    /**
     * A refresh replaces this reference with the server's list; a page load appends to it. The
     * adapter is given it again after each change.
     */
    private List<MicroBlog> datas = new ArrayList<MicroBlog>();
    /**
     * Number of the last page requested, starting at 1. Pull-up raises it before the request, and
     * a failed or refused pull-up lowers it back.
     */
    private int page = 1;
    private MediaDialog dialog = null;


    /**
     * sendEmptyMessage queues the call on the main thread, so onRefreshComplete runs after
     * onPullUpToRefresh has returned rather than inside it.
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
        setContentLayout(R.layout.customerweibo_layout);
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        // Setting the flag here makes the first onResume load page 1.
        GApplication.getInstance().setRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is shared across the app. Clearing it after the request means a later resume
        // reloads only if some screen sets it again.
        if (GApplication.getInstance().isRefresh()) {
            page = 1;
            getInfoList(true);
            GApplication.getInstance().setRefresh(false);
        }
    }

    private void initData() {
        datas = TestData.getBlogDatas();
    }

    private void initViews() {
        getTv_title().setText("医疗专家");
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.GONE);
        getBtn_right().setText("发布");

        dialog = new MediaDialog(this);
        dialog.setMediaDialogInterface(this);
        init();
    }

    private void init() {
        adapter = new StatusAdapter(this,1);
        adapter.setCommentCallback(this);
        adapter.setClickCallback(this);
        // The adapter starts on the empty list until the first reply arrives.
        adapter.setList(datas);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        initListView();
    }

    @Override
    public void onClick(View v) {


    }

    private void initListView() {
        // BOTH allows pulling at either end: the start calls onPullDownToRefresh and the end calls
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // (false, true) selects the labels of the end (pull-up) loading layout; the block below
        // with (true, false) sets those of the start layout.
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
        page = 1;
        getInfoList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example with totalPages 3 and page 3: page becomes 4, 4 > 3, so the tip shows, page
        // returns to 3 and the spinner is stopped through the handler.
        page++;
        if(page>totalPages){
            ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
            page--;
            handler.sendEmptyMessage(0);
        }else{
            getInfoList(false);
        }
    }

    @Override
    public void clickLeft(Button left) {
        this.finish();
    }

    @Override
    public void clickTitle(TextView title) {

    }

    @Override
    public void clickToRight(Button toRight) {

    }

    @Override
    public void clickRight(TextView right) {

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void getInfoList(final boolean isRefresh){
        ExpertModel model=new ExpertModel();
        // The category "4" and the current page go to the server; isRefresh decides whether the
        // reply replaces the list or is appended.
        model.expert_List("4", page, new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                // The indicator is stopped first, so it ends whatever the body of the reply holds.
                stopRefresh();
                Gson gson = new Gson();
                ResponseBeanUtils<MicroBlogBean> bean = gson
                        .fromJson(successJson,
                                new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
                                }.getType());
                // A null reply changes nothing. A missing data block or an empty page clears the
                // whole list and shows the empty label on a refresh; a page load leaves the list.
                if (bean != null) {
                    MicroBlogBean pageBean = bean.getData();
                    if (pageBean != null) {
                        totalPages = pageBean.getTotalpage();
                        List<MicroBlog> infodata = pageBean.getPre();
                        if (infodata != null && infodata.size() > 0) {
                            tv_empty.setVisibility(View.GONE);
                            if (isRefresh) {
                                // On refresh the adapter is set on the list again after it is
                                // given the new list.
                                datas = infodata;
                                adapter.setList(datas);
                                listView.setAdapter(adapter);
                            } else {
                                // A page load appends and notifies the adapter, keeping the rows
                                // already shown.
                                datas.addAll(infodata);
                                adapter.setList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (isRefresh) {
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
                // Failure stops the indicator and shows the empty label; rows already loaded stay.
                // A failed pull-up gives back its page, so the next one asks for it again.
                stopRefresh();
                if (!isRefresh) {
                    page--;
                }
                tv_empty.setVisibility(View.VISIBLE);
            }
        }, false));
    }

    @Override
    public void comment(String id) {
        // The flag is set before leaving so that onResume reloads page 1 on return.
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("id",id);
        intent.putExtra("type",9);
        intent.setClass(this,CommentListDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void comment(MicroBlog status) {

    }


    @Override
    public void zan(final String id) {
        // On a reply with status true, every row whose id matches gets the count from the reply,
        // the list is redrawn and the server message is shown; other replies and failures change
        // nothing.
        CommonModel model=new CommonModel();
        model.zan(9,id,new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Zan> bean = gson
                        .fromJson(successJson,
                                new TypeToken<ResponseBeanUtils<Zan>>() {
                                }.getType());
                if(bean!=null&&bean.isStatus()){
                    Zan zanResult=bean.getData();
                    for(int i=0;i<datas.size();i++){
                        MicroBlog blog=datas.get(i);
                        if(blog.getId().equals(id)){
                            datas.get(i).setCount(zanResult.getCountId());
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(MedicalExpertActivity.this,bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {
            }
        }, true));
    }

    @Override
    public void store(final String id,String communityId) {
        CommonModel model=new CommonModel();
        // On a reply with status true the matching rows are marked saved only when the message
        // equals the success text; any other message clears the mark. The server message is then
        // shown.
        model.store(id,new GsonHttpResponseHandler(this, new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseBeanUtils<Object> bean = gson
                        .fromJson(successJson,
                                new TypeToken<ResponseBeanUtils<Object>>() {
                                }.getType());
                if(bean!=null&&bean.isStatus()){
                    for(int i=0;i<datas.size();i++){
                        MicroBlog blog=datas.get(i);
                        if(blog.getId().equals(id)){
                            if(bean.getMessage().equals("收藏成功")){
                                datas.get(i).setIsAlbum(true);
                            }else{
                                datas.get(i).setIsAlbum(false);
                            }
                        }
                    }
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(MedicalExpertActivity.this,bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {
            }
        }, true));

    }





    @Override
    public void photo() {
        // photo, audio and video send the same type 3 and typeid 4, the category also used in
        // getInfoList, and differ only in ftype 0, 1 or 2 and the activity opened. Each sets the
        // refresh flag so the list reloads on return.
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type",3);
        intent.putExtra("typeid",4);
        intent.putExtra("ftype",0);
        intent.setClass(this,ReleaseWeiBoActivity.class);
        startActivity(intent);
    }

    @Override
    public void audio() {
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type",3);
        intent.putExtra("typeid",4);
        intent.putExtra("ftype",1);
        intent.setClass(this,ReleaseWeiBoAudioActivity.class);
        startActivity(intent);
    }

    @Override
    public void video() {
        GApplication.getInstance().setRefresh(true);
        Intent intent=new Intent();
        intent.putExtra("type",3);
        intent.putExtra("typeid",4);
        intent.putExtra("ftype",2);
        intent.setClass(this,ReleaseWeiBoVideoActivity.class);
        startActivity(intent);
    }
}
