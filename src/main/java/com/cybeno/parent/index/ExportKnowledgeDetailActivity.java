/*
 * Displays a medical knowledge item whose id arrives in the launching intent. Each onResume
 * fetches the detail through IndexModel, and a successful reply is parsed with Gson into
 * ResponseBeanUtils<KnowLedge>. initData then fills the title, date, like and comment counts,
 * header image and HTML body, and keeps the item in data. Tapping the like count posts a like with
 * type 12 and shows the returned count, and tapping the comment count opens the comment list with
 * the same id and type. The media icon opens a ListDialog of attachments, and the chosen entry
 * returns through onItem to GlobalDownLoadFileUtil.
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
 * 医疗知识详情
 */
public class ExportKnowledgeDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener,ListDialog.ListDialogInterface {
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
	@ViewInject(R.id.iv_media)
	ImageView iv_media;

	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.knowledgedetail_layout);
		// Read before injection; this id is reused unchanged by the detail request, the like
		// request and the comment-list intent.
		id=getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate makes counts refresh each time the screen returns
		// to the front, for example back from the comment list.
		getDetail();

	}

	private void initViews() {
		getTv_title().setText("医疗知识");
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
	 * 获取医疗知识详情
	 */
	private void getDetail() {
		IndexModel model = new IndexModel();
		model.export_KnowledgeDetail(id, new GsonHttpResponseHandler(ExportKnowledgeDetailActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String json) {
				Gson gson = new Gson();
				ResponseBeanUtils<KnowLedge> bean = gson.fromJson(json, new TypeToken<ResponseBeanUtils<KnowLedge>>() {
				}.getType());
				// A reply without data leaves the views and the data field as they were.
				if (bean != null && bean.getData() != null) {
					initData(bean.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, String json) {

			}
		}, true));
	}

	/**
	 * Stays null until the first successful load, so an attachment tap before then falls through
	 * to the no-attachment toast.
	 */
	private KnowLedge data;
	/**
	 * Passed with encoding to loadDataWithBaseURL so the HTML body is read as UTF-8.
	 */
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";

	private void initData(KnowLedge data) {
		this.data=data;
		tv_title.setText(data.getTheme());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg, ImageLoaderUtils.getInstance().initOptions());
		try {
			// With a null base URL the WebView uses about:blank as the page origin, so relative
			// paths in the content have nothing to resolve against.
			webView.loadDataWithBaseURL(null, data.getContent(), mimeType, encoding, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.schoolnewsdetail_tv_zancount:
			zan();
			break;
		case R.id.schoolnewsdetail_tv_pingcount:
				intent=new Intent();
				intent.putExtra("id", id);
				// The same value 12 is passed to zan, so comments and likes address the same
				// content type.
				intent.putExtra("type", 12);
				intent.setClass(ExportKnowledgeDetailActivity.this,CommentListDetailActivity.class );
				startActivity(intent);
			break;
		case R.id.iv_media:// 附件列表
			// Opens the dialog only for a loaded item with a non-empty attachment list; a null or
			// empty list shows a toast instead.
			if (data!=null&&data.getFileUrlString()!=null&&data.getFileUrlString().size()>0) {
				dialog = new ListDialog(ExportKnowledgeDetailActivity.this, data.getFileUrlString());
				dialog.setListDialogInterface(ExportKnowledgeDetailActivity.this);
				dialog.show();
			}else {
				ToastUtil.getInstance().show(ExportKnowledgeDetailActivity.this, "没有附件");
			}
			break;
		}
	}

	/**
	 * 点赞
	 */
	private void zan(){
		CommonModel model = new CommonModel();
		model.zan(12, id, new GsonHttpResponseHandler(ExportKnowledgeDetailActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String json) {
				Gson gson = new Gson();
				ResponseBeanUtils<Zan> bean = gson.fromJson(json, new TypeToken<ResponseBeanUtils<Zan>>() {}.getType());
				// A reply with false status leaves the count unchanged and shows no message.
				if (bean != null&&bean.isStatus()) {
					Zan zanData=bean.getData();
					// Appending an empty string yields a String, so setText takes the text
					// overload rather than treating a number as a resource id.
					tv_zancount.setText(zanData.getCountId()+"");
					ToastUtil.getInstance().show(ExportKnowledgeDetailActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String json) {
			}
		}, true));
	}

	/**
	 * Created anew on each media tap that has attachments.
	 */
	private ListDialog dialog;

	@Override
	public void onItem(UrlType urlType) {
		// Called by the ListDialog through setListDialogInterface when an attachment entry is
		// chosen.
		new GlobalDownLoadFileUtil().downLoadOrPlay(this, urlType);
	}
}
