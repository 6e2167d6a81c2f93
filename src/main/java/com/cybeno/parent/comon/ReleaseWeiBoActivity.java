/*
 * Lets the user write a post and attach files. The choose button opens the system picker for
 * mimeType, and each chosen file is copied into the cache. 发送 either posts the text alone, or
 * first uploads the copies through ResourceModel and then posts the returned addresses through
 * CommonModel. Request code 1 ties the picker launch in onClick to onActivityResult. The
 * subclasses change only mimeType, chooseText and several, which their constructors set before
 * onCreate reads them.
 */
package com.cybeno.parent.comon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.RequestWebBoBean;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.http.ResourceModel;
import com.cybeno.parent.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布: text with pictures. Extras: "type" (the feed, which picks the endpoint), "typeid" (the
 * list) and "ftype" (0 pictures, 1 audio, 2 video). The chosen files are uploaded first, then the
 * post is sent with their addresses.
 */
public class ReleaseWeiBoActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {
	@ViewInject(R.id.release_et_content)
	EditText et_content;
	@ViewInject(R.id.release_btn_choose)
	Button btn_choose;
	@ViewInject(R.id.release_tv_files)
	TextView tv_files;
	/**
	 * What may be attached; the audio and video screens set their own.
	 */
	String mimeType = "image/*", chooseText = "添加图片";
	/**
	 * When false, a new pick replaces the list, so at most one file is kept.
	 */
	boolean several = true;
	/**
	 * Paths of the cache copies, in the order they were picked; clickRight uploads these.
	 */
	private List<String> files = new ArrayList<String>();
	private int type, typeid, ftype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.releaseweibo_layout);
		// Missing extras default to 0, which for ftype means pictures.
		type = getIntent().getIntExtra("type", 0);
		typeid = getIntent().getIntExtra("typeid", 0);
		ftype = getIntent().getIntExtra("ftype", 0);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("发布");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("发送");
		btn_choose.setText(chooseText);
		btn_choose.setOnClickListener(this);
		setLoadVisible(1);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a data address, changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				String path = copy(data.getData());
				if (!several) {
					files.clear();
				}
				files.add(path);
				// The label counts the kept files: three picks on the picture screen give "3 个文件",
				// while on the audio screen they give "1 个文件".
				tv_files.setText(files.size() + " 个文件");
			} catch (IOException e) {
				ToastUtil.getInstance().show(this, "无法读取文件");
			}
		}
	}

	/**
	 * Copies the chosen file, which may be a content address, to a file of this app.
	 */
	private String copy(Uri uri) throws IOException {
		// The millisecond time before the last path segment keeps the names apart when the same
		// address is picked twice, e.g. "1500_42" and "1730_42".
		File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment());
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		// Copies in 8 KB blocks until read returns -1 at the end of the stream.
		for (int len; (len = in.read(buf)) != -1;) {
			out.write(buf, 0, len);
		}
		out.close();
		in.close();
		return file.getPath();
	}

	@Override
	public void clickRight(TextView right) {
		final String content = et_content.getText().toString().trim();
		// The text is trimmed first, so spaces alone with no files are refused as empty.
		if ("".equals(content) && files.isEmpty()) {
			ToastUtil.getInstance().show(this, "发布内容不能为空");
			return;
		}
		if (files.isEmpty()) {
			// With no files the upload is skipped, and the post carries an empty address list.
			release(content, new ArrayList<String>());
			return;
		}
		new ResourceModel().uploadPropertyFiles(this, files, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseListBeanUtils<String> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseListBeanUtils<String>>() {
						}.getType());
				// The post is sent only when the upload reply parses with a data list; otherwise
				// nothing further happens.
				if (bean != null && bean.getData() != null) {
					release(content, bean.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}

	private void release(String content, List<String> urls) {
		// The author id is read from the user stored in GApplication's userdb at the moment of
		// sending.
		RequestWebBoBean bean = new RequestWebBoBean(ftype, GApplication.getInstance().userdb.getUserInfo().getId(),
				content, typeid, urls, type);
		new CommonModel().post(this, bean, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseBeanUtils<Object> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Object>>() {
						}.getType());
				if (bean != null) {
					ToastUtil.getInstance().show(ReleaseWeiBoActivity.this, bean.getMessage());
					// The server's message is always shown, but the screen closes only when status
					// is true, so a refused post keeps the text for another try.
					if (bean.isStatus()) {
						finish();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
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
}
