/*
 * Shows the school introduction screen. onCreate lays out and injects the views, sets up the
 * header, shows the loading indicator and asks IndexModel for the school record. Gson parses the
 * JSON reply into a ResponseBeanUtils of School. A reply with data goes to initData, which fills
 * the name, address, phone and website texts, loads the background image and renders the remark as
 * HTML in the WebView. A reply without data shows the server's message as a toast.
 */
package com.cybeno.parent.index;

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
import com.cybeno.parent.bean.School;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;

public class SchoolInfoActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter {
	@ViewInject(R.id.schoolinfo_tv_name)
	TextView tv_name;
	@ViewInject(R.id.schoolinfo_tv_address)
	TextView tv_address;
	@ViewInject(R.id.schoolinfo_tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.schoolinfo_tv_website)
	TextView tv_website;
	@ViewInject(R.id.schoolinfo_tv_info)
	TextView tv_info;
	@ViewInject(R.id.schoolinfo_iv_bg)
	ImageView iv_bg;
	
	@ViewInject(R.id.webView)
	WebView webView;
	
	final String mimeType = "text/html;charset=UTF-8";
	final String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolinfo_layout);
		// Injection fills the @ViewInject fields from the layout set just above. It must come
		// after setContentLayout and before initViews, which would otherwise touch null views.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getSchoolInfo();
	}

	private void initViews() {
		getTv_title().setText("幼儿园简介");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		// An alpha of 77 out of 255 leaves the name strip's background at about 30 percent
		// opacity.
		tv_name.getBackground().setAlpha(77);
		// JavaScript is turned on so that scripts inside the server-supplied remark HTML can run.
		webView.getSettings().setJavaScriptEnabled(true);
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
	
	/**
	 * 获取幼儿园简介
	 */
	private void getSchoolInfo() {
		IndexModel model = new IndexModel();
		// The failure callback does nothing, so a failed request leaves the fields as the layout
		// drew them.
		model.getSchoolInfo(new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<School> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<School>>() {
								}.getType());
						if (bean != null && bean.getData() != null) {
							initData(bean.getData());
						} else if (bean != null) {
							ToastUtil.getInstance().show(SchoolInfoActivity.this,bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}
	
	private void initData(School data){
		if(data!=null){
			tv_name.setText(data.getName());
			tv_address.setText(data.getAddress());
			tv_phone.setText(data.getPhone());
			tv_website.setText(data.getWebSite());
			ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg,ImageLoaderUtils.getInstance().initOptions());
			// Any exception from the WebView load is printed and swallowed, so the text fields
			// already filled stay on screen.
			try {
				// The remark is taken as it is, read as UTF-8, so % and # in it stay text.
				webView.loadDataWithBaseURL(null, data.getRemark(), mimeType, encoding, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
