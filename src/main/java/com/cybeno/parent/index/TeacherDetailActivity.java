/*
 * Shows one teacher's details, fetched by the id passed in the starting intent, and lets the user
 * like the teacher or open the comment list. getDetail runs from onResume, and its success
 * callback hands the parsed Teacher to initData. initData fills the header text, counts, photo and
 * an HTML profile in a WebView. A tap on the like count calls zan, which updates that count in
 * place; a tap on the comment count starts CommentListDetailActivity with the same id.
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
import com.cybeno.parent.bean.Teacher;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

public class TeacherDetailActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;
	@ViewInject(R.id.webView)  
	WebView webView;

	/**
	 * Passed to loadDataWithBaseURL in initData as the MIME type and encoding of the profile HTML.
	 */
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewsdetail_layout);
		// Read before any request; both getDetail and zan send this id, and the comment screen
		// receives it too.
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded on every resume rather than in onCreate, so counts are fetched again when the
		// user comes back, for example from the comment screen.
		getDetail();
	}

	private void initViews() {
		getTv_title().setText("老师详情");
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

	private void getDetail() {
		IndexModel model = new IndexModel();
		model.teacher_detail(id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
							@Override
							public void onSuccess(int statusCode,
									String successJson) {
								Gson gson = new Gson();
								ResponseBeanUtils<Teacher> bean = gson
										.fromJson(
												successJson,
												new TypeToken<ResponseBeanUtils<Teacher>>() {
												}.getType());
								// Nothing is drawn when the body or its data is missing, and
								// onFailure does nothing, so the views keep their layout defaults.
								if (bean != null && bean.getData() != null) {
									initData(bean.getData());
								}
							}

							@Override
							public void onFailure(int statusCode,
									String errJson) {
							}
						}, true));
	}

	private void initData(Teacher data) {
		tv_title.setText(data.getTeacherName());
		// isIsHeader picks between the two fixed role labels shown in the date view.
		if(data.isIsHeader())
			tv_date.setText("班主任");
		else
			tv_date.setText("教师");
	
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg, ImageLoaderUtils.getInstance().initOptions());
		
		try {
			// The profile is taken as it is, read as UTF-8, so % and # in it stay text. Any
			// exception is only logged, so the fields set above stay filled.
			webView.loadDataWithBaseURL(null, data.getProfiles(), mimeType, encoding, null);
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
			// The same value 2 is sent as the zan type code below, so the comment screen and the
			// like request refer to the same kind of item.
			intent.putExtra("type", 2);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void zan(){
		CommonModel model = new CommonModel();
		model.zan(2, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
								@Override
								public void onSuccess(int statusCode,
										String successJson) {
									Gson gson = new Gson();
									ResponseBeanUtils<Zan> bean = gson.fromJson(successJson,
											new TypeToken<ResponseBeanUtils<Zan>>() {
											}.getType());
									// Only a response with status true changes the screen. Then
									// the like count shows the returned countId and the server
									// message is shown as a toast.
									if (bean != null && bean.isStatus()) {
										Zan zanData = bean.getData();
										tv_zancount.setText(zanData.getCountId()+"");
										ToastUtil.getInstance().show(TeacherDetailActivity.this, bean.getMessage());
									} 
								}

								@Override
								public void onFailure(int statusCode,
										String errJson) {
								}
							}, true));
	}
}
