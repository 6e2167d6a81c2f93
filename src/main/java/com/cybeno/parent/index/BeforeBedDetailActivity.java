/*
 * Shows one bedtime story, fetched by the id passed in the launching intent, and lets the user
 * like it, open its comments or pick one of its attachments. onCreate binds the views and
 * listeners, and every onResume asks the server for the story again. The success callback hands
 * the parsed story to initData, which fills the header fields, the image and the WebView, and
 * keeps the story in data. The like and attachment taps read data, so until a load has succeeded
 * they do nothing or report that there is no attachment. The comments tap needs only the intent
 * id, and a like rewrites only the like count shown.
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
import com.cybeno.parent.bean.KnowLedge;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.bean.Zan;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.GlobalDownLoadFileUtil;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.ListDialog;

/**
 * 睡前故事详情
 */
public class BeforeBedDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener,
		ListDialog.ListDialogInterface {
	/**
	 * 数据
	 */
	private KnowLedge data;
	/**
	 * 图片显示
	 */
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	/**
	 * 标题
	 */
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	/**
	 * 时间
	 */
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	/**
	 * 介绍
	 */
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	/**
	 * 多媒体
	 */
	@ViewInject(R.id.iv_media)
	ImageView iv_media;
	/**
	 * 赞的个数
	 */
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;
	/**
	 * 评论个数
	 */
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;

	/**
	 * webview显示
	 */
	@ViewInject(R.id.webView)
	WebView webView;

	/**
	 * Both values go to loadDataWithBaseURL in initData, which reads the story's HTML content as
	 * UTF-8.
	 */
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";

	/**
	 * ID
	 */
	private String id;
	/**
	 * 多媒体
	 */
	private ListDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject below looks up the annotated fields in this layout, so the layout has
		// to be set first; initViews then uses those fields.
		setContentLayout(R.layout.beforebeddetail_layout);
		id = this.getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than once in onCreate refreshes the counts each time the screen
		// comes back, for example after returning from the comment list.
		getDetail();
	}

	private void initViews() {
		getTv_title().setText("睡前故事");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);

		iv_media.setOnClickListener(this);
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
		model.beforeSleep_detail(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<KnowLedge> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<KnowLedge>>() {
								}.getType());
						// A body that parses to null, or has no data, leaves the screen as it was;
						// a failed request is ignored the same way.
						if (bean != null && bean.getData() != null) {
							initData(bean.getData());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	private void initData(KnowLedge data) {
		// Kept so the like and attachment taps can read the story id and file list.
		this.data = data;
		tv_title.setText(data.getStoryName());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		// The image options come from ImageLoaderUtils, so they match the options the list screen
		// uses.
		ImageLoader.getInstance().displayImage(
				data.getUrlString(),
				iv_bg,
				ImageLoaderUtils.getInstance().initOptions());

		// The page is read as UTF-8 and taken as it is, so % and # in it stay text.
		try {
			// 设置内容
			webView.loadDataWithBaseURL(null, data.getContent(), mimeType, encoding, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schoolnewsdetail_tv_zancount:
			// Before the first successful load there is no story to read an id from, so the tap is
			// ignored.
			if (data != null) {
				zan(data.getId());
			}
			break;
		case R.id.schoolnewsdetail_tv_pingcount:
			Intent intent = new Intent();
			// Uses the intent id rather than data, so this works even before the detail has
			// loaded; type 4 is the same code the like request sends.
			intent.putExtra("id", id);
			intent.putExtra("type", 4);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_media:
			// The list needs at least one file URL; a null or empty list shows a toast instead of
			// an empty dialog.
			if (data != null && data.getFileUrlString() != null
					&& data.getFileUrlString().size() > 0) {
				dialog = new ListDialog(this, data.getFileUrlString());
				dialog.setListDialogInterface(this);
				dialog.show();
			} else {
				ToastUtil.getInstance().show(this, "没有附件");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItem(UrlType urlType) {
		// The entry chosen in the dialog is passed to GlobalDownLoadFileUtil, which decides
		// whether to download it or play it.
		new GlobalDownLoadFileUtil().downLoadOrPlay(this, urlType);
	}

	private void zan(String id) {
		CommonModel model = new CommonModel();
		model.zan(4, id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						if (bean != null && bean.isStatus()) {
							Zan zanData = bean.getData();
							// Only the label changes; data keeps its old count until the next
							// reload in onResume.
							tv_zancount.setText(zanData.getCountId() + "");
							ToastUtil.getInstance().show(
									BeforeBedDetailActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

}
