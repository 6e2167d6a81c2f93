/*
 * Shows one children's song item chosen by the "id" intent extra. It fetches the detail on every
 * resume and fills in the title, date, like and comment counts, cover image and HTML content.
 * Tapping the like count calls zan and shows the count the server returns, while tapping the
 * comment count opens the comment list. The media icon lists the item's attachment URLs in a
 * dialog, and the chosen entry goes to the download-or-play helper through onItem. Because the
 * fetch runs in onResume, counts refresh after the user returns from the comment list.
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
import com.cybeno.parent.bean.Song;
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

public class SongDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener, ListDialog.ListDialogInterface {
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
	@ViewInject(R.id.schoolinfo_tv_name)
	TextView tv_video;
	@ViewInject(R.id.iv_media)
	ImageView iv_media;
	@ViewInject(R.id.webView)
	WebView webView;

	/**
	 * Read from the "id" extra and shared by the detail, zan and comment-list calls. It is null if
	 * the extra is missing.
	 */
	private String id;
	/**
	 * Null until the first detail reply succeeds. The media click checks it before use.
	 */
	private Song data;
	/**
	 * Passed with encoding to loadDataWithBaseURL so the content is rendered as UTF-8 HTML.
	 */
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";

	private ListDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.songdetail_layout);
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start too, right after onCreate, and again each time the screen returns to
		// the front.
		getDetail();
	}

	private void initViews() {
		getTv_title().setText("儿歌卡通");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);

		tv_video.setOnClickListener(this);
		tv_zancount.setOnClickListener(this);
		tv_pingcount.setOnClickListener(this);
		// 77 of 255 is roughly 30% opacity. The layout must give this view a background, or
		// getBackground() returns null here.
		tv_video.getBackground().setAlpha(77);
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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.schoolnewsdetail_tv_zancount:
			zan();
			break;

		case R.id.schoolnewsdetail_tv_pingcount:
			// 评论列表
			intent = new Intent();
			intent.putExtra("id", id);
			// The same type 5 is passed to model.zan, so both calls name the same kind of item for
			// this id.
			intent.putExtra("type", 5);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_media:
			// A null list and an empty list both end in the no-attachment toast.
			if (data != null && data.getFileUrlString() != null) {
				if (data.getFileUrlString().size() > 0) {
					dialog = new ListDialog(this, data.getFileUrlString());
					dialog.setListDialogInterface(this);
					dialog.show();
				} else {
					ToastUtil.getInstance().show(this, "没有附件");
				}
			} else {
				ToastUtil.getInstance().show(this, "没有附件");
			}
			break;

		default:
			break;
		}
	}

	private void getDetail() {
		IndexModel model = new IndexModel();
		model.song_detail(id, new GsonHttpResponseHandler(
				SongDetailActivity.this, new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Song> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<Song>>() {
										}.getType());
						// A null body or null data keeps whatever is already shown, and failures
						// are ignored.
						if (bean != null && bean.getData() != null) {
							initData(bean.getData());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}

	private void initData(Song data) {
		this.data = data;
		tv_title.setText(data.getTitle());
		tv_date.setText(data.getCreateTime());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg,
				ImageLoaderUtils.getInstance().initOptions());
		try {
			// The null base URL loads the HTML with no origin for relative links. Any exception is
			// printed so the fields already set stay filled.
			webView.loadDataWithBaseURL(null, data.getContent(), mimeType, encoding, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点赞
	private void zan() {
		CommonModel model = new CommonModel();
		model.zan(5, id, new GsonHttpResponseHandler(SongDetailActivity.this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<Zan>>() {
										}.getType());
						// A false status leaves the count unchanged and shows no message.
						if (bean != null && bean.isStatus()) {
							Zan zanData = bean.getData();
							// The count is replaced with the number the server returns, not raised
							// locally.
							tv_zancount.setText(zanData.getCountId() + "");
							ToastUtil.getInstance().show(
									SongDetailActivity.this, bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}

	@Override
	public void onItem(UrlType urlType) {
		// Called by ListDialog with the entry the user picked, which is handed straight to
		// GlobalDownLoadFileUtil.downLoadOrPlay.
		new GlobalDownLoadFileUtil().downLoadOrPlay(this, urlType);
	}
}
