/*
 * Shows one activity notice and lets the user like it or open its comments. onCreate reads the
 * notice id from the launching Intent, injects the views and sets up the title bar. onResume then
 * calls getDetail, which requests the notice and hands the parsed data to initData to fill the
 * title, date, counts, image and HTML body. Tapping the like count posts a like through zan and
 * shows the returned total. Tapping the comment count opens CommentListDetailActivity with the
 * same id. The id field is shared by all three paths and must be set before onResume runs.
 */
package com.cybeno.parent.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ActiveNotice;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

/** 活动通知详情 */
public class ActiveDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener{
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	@ViewInject(R.id.webView)
	WebView webView;
	private String id;
	/**
	 * Passed with encoding to loadDataWithBaseURL so the HTML body is decoded as UTF-8.
	 */
	final String mimeType = "text/html;charset=UTF-8";// 设置Html解码的标准格式
	final String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewsdetail_layout);
		Intent intent = getIntent();
		// The notice id used by the detail request, the like request and the comment screen; null
		// if the caller put no "id" extra.
		id = intent.getStringExtra("id");
		// Must run after setContentLayout, so the @ViewInject fields can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched on every resume rather than once, so counts changed on the comment
		// screen show up when the user comes back.
		getDetail();
	}
	
	private void initViews(){
		getTv_title().setText("活动通知");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		tv_zancount.setOnClickListener(this);
		tv_pingcount.setOnClickListener(this);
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
	/**文章详情*/
	private void getDetail(){
		IndexModel model = new IndexModel();
		model.active_detail(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<ActiveNotice> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<ActiveNotice>>(){}.getType());
						// A reply without data leaves the screen as it is.
						if(bean != null && bean.getData() != null){
							initData(bean.getData());
						}
					}
					
					@Override
					public void onFailure(int statusCode, String errJson) {
						
					}
				},true));
	}
	private void initData(ActiveNotice data){
		tv_title.setText(data.getTitle());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg,ImageLoaderUtils.getInstance().initOptions());
		try {
			// A null base URL means relative links or images in the HTML have no page address to
			// resolve against; any exception is only printed.
			webView.loadDataWithBaseURL(null, data.getContent(), mimeType, encoding, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.schoolnewsdetail_tv_zancount:
			zan( );
			break;
		case R.id.schoolnewsdetail_tv_pingcount:
			Intent intent = new Intent();
			intent.putExtra("id", id);
			// Type 1 is the same code zan sends, so comments and likes refer to the same kind of
			// item.
			intent.putExtra("type", 1);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	private void zan( ){
		CommonModel model = new CommonModel();
		model.zan(1,id, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Zan>>() {
						}.getType());
				// The count and message are shown only when the response parses and its status is
				// true; otherwise the tap has no visible effect.
				if (bean != null) {
					if (bean.isStatus()) {
						Zan zanData = bean.getData();
						// Appending "" turns the int total into a String, so setText shows the
						// number instead of treating it as a resource id.
						tv_zancount.setText(zanData.getCountId() +"");
						ToastUtil.getInstance().show(ActiveDetailActivity.this, bean.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {

			}
		}, true));
	}
}
