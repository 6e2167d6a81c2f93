/*
 * Shows one school news item whose id arrives as the "id" intent extra. The detail is fetched on
 * every onResume rather than in onCreate, so coming back from the comment list reloads the title,
 * date, like and comment counts, image and HTML body. Tapping the like count posts a like of type
 * 0 for this id through CommonModel and writes the returned count into that text. Tapping the
 * comment count opens CommentListDetailActivity with the same id and type 0.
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
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.SchoolNews;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

public class SchoolNewsDetailActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter,View.OnClickListener {
	private String id;
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	@ViewInject(R.id.webView)
	WebView webView;
	
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewsdetail_layout);
		// A missing extra leaves id null, and that null is what the detail, like and comment
		// requests then carry.
		id = this.getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here instead of in onCreate reloads the screen each time it comes back to the
		// front, at the cost of one request per resume.
		getDetail();
	}
	
	private void initViews() {
		getTv_title().setText("校园新闻");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		tv_zancount.setOnClickListener(this);
		tv_pingcount.setOnClickListener(this);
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

	}
	
	private void getDetail(){
		IndexModel model = new IndexModel();
		model.news_SchoolInfoDetail(id,new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<SchoolNews> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<SchoolNews>>() {
								}.getType());
						// A reply with data fills the screen, and a parsed reply without data
						// shows its message. An empty body makes Gson return null, and then
						// nothing happens.
						if (bean != null && bean.getData() != null) {
							initData(bean.getData());
						} else if (bean != null) {
							ToastUtil.getInstance().show(SchoolNewsDetailActivity.this,bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
	
	private void initData(SchoolNews data){
		tv_title.setText(data.getTitle());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg,ImageLoaderUtils.getInstance().initOptions());
		try {
			// As on the school intro screen, the content is taken as it is, read as UTF-8.
			webView.loadDataWithBaseURL(null, data.getContent(), mimeType, encoding, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schoolnewsdetail_tv_zancount:
			zan();
			break;
		case R.id.schoolnewsdetail_tv_pingcount:
			Intent intent = new Intent();
			intent.putExtra("id", id);
			// The extras pass this news id with type 0, the same pair the like request below
			// sends.
			intent.putExtra("type", 0);
			intent.setClass(SchoolNewsDetailActivity.this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void zan() {
		CommonModel model = new CommonModel();
		model.zan(0, id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						// Only a reply whose status flag is set updates the count. The new count
						// is joined with "" so setText is given text.
						if (bean != null && bean.isStatus()) {
							Zan zanData = bean.getData();
							tv_zancount.setText(zanData.getCountId()+"");
							ToastUtil.getInstance().show(SchoolNewsDetailActivity.this,bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
	
}
