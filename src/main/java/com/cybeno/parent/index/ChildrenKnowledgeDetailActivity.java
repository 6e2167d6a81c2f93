/*
 * Shows one childcare-knowledge article, identified by the "id" extra, with its title, date, like
 * and comment counts, a background image and an HTML body in a WebView. onResume calls getDetail
 * each time the screen comes back, so counts changed on the comment screen are reloaded. initData
 * stores the parsed article in data, which the attachment tap reads to build a ListDialog. Picking
 * a dialog item comes back through onItem, which hands it to GlobalDownLoadFileUtil. Tapping the
 * like count posts a like of kind 3 for the same id; tapping the comment count opens
 * CommentListDetailActivity with that id and type 3.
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
 * 幼教知识
 *
 */
public class ChildrenKnowledgeDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener,ListDialog.ListDialogInterface{
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;
	@ViewInject(R.id.iv_media)
	ImageView iv_media;
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	/**
	 * Read once in onCreate and sent with every request here; it is null if the caller gave no
	 * "id" extra.
	 */
	private String id;
	/**
	 * Stays null until the first successful detail response, so an attachment tap before then
	 * reaches the toast branch.
	 */
	private KnowLedge data;
	private ListDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.knowledgedetail_layout);
		id = getIntent().getStringExtra("id");
		// Injection must come before initViews, because the annotated view fields are null until
		// then.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate repeats the request on every return to this
		// screen.
		getDetail();
	}

	private void initViews() {
		getTv_title().setText("幼教知识");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		tv_zancount.setOnClickListener(this);
		tv_pingcount.setOnClickListener(this);
		iv_media.setOnClickListener(this);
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

	/**
	 * A null bean or null data leaves the views as they are, and a failed request is ignored, so
	 * the screen keeps whatever it last showed.
	 */
	private void getDetail() {
		IndexModel model = new IndexModel();
		model.child_KnowledgeDetail(id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<KnowLedge> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<KnowLedge>>() {
				}.getType());
				if (bean != null && bean.getData() != null) {
					initData(bean.getData());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {

			}
		}, true));
	}

	/**
	 * Both values are passed to loadDataWithBaseURL in initData and name the page's character set.
	 */
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";
	/**
	 * Keeps the article in the data field before filling the views, because the attachment tap in
	 * onClick reads it later.
	 */
	private void initData(KnowLedge data) {
		this.data=data;
		tv_title.setText(data.getTheme());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg, ImageLoaderUtils.getInstance().initOptions());
		try {
			// The content goes in as it is, read as UTF-8, so % and # in it stay text.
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
			intent.putExtra("type", 3);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_media:
			// The dialog is only built for a non-empty attachment list; a missing article, a null
			// list or an empty list all show the no-attachment toast.
			if(data!=null&&data.getFileUrlString()!=null&&data.getFileUrlString().size()>0){
				dialog = new ListDialog(this, data.getFileUrlString());
				dialog.setListDialogInterface(this);
				dialog.show();
			}else{
				ToastUtil.getInstance().show(this, "没有附件");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Kind 3 is the same value the comment screen gets as "type". Only the text view shows the new
	 * count; data keeps the old one until the next getDetail.
	 */
	private void zan() {
		CommonModel model = new CommonModel();
		model.zan(3, id, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Zan>>() {
				}.getType());
				if (bean != null && bean.isStatus()) {
					Zan zanData = bean.getData();
					// Appending "" means setText always receives text built from the returned
					// count.
					tv_zancount.setText(zanData.getCountId()+"");
					ToastUtil.getInstance().show(ChildrenKnowledgeDetailActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {

			}
		}, true));
	}

	@Override
	public void onItem(UrlType urlType) {
		new GlobalDownLoadFileUtil().downLoadOrPlay(this, urlType);
	}
	
}
