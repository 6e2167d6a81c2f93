/*
 * Lets the user send feedback text. onCreate sets up the title bar and the save button, and
 * onClick trims the text, rejects empty input with a toast and posts the text through CenterModel.
 * The reply is parsed as a generic ResponseBeanUtils: its message is always shown and a true
 * status closes the screen, while failures are ignored here.
 */
package com.cybeno.parent.center;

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
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;

/**
 * 问题反馈
 */
public class FeedBackActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.feedback_et_content)
	EditText et_content;
	@ViewInject(R.id.feedback_tv_save)
	TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.feedback_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("问题反馈");
		// Both right-side buttons are hidden, so clickToRight and clickRight stay empty.
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		tv_save.setOnClickListener(this);
		setLoadVisible(1);
	}

	@Override
	public void onClick(View v) {
		String content = et_content.getText().toString().trim();
		// The text was trimmed first, so whitespace-only input counts as empty; for example "   "
		// is rejected without a request.
		if ("".equals(content)) {
			ToastUtil.getInstance().show(this, "反馈内容不能为空");
			return;
		}
		new CenterModel().center_FeedBack(content, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				// Object is used as T because only status and message are read.
				ResponseBeanUtils<Object> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Object>>() {
						}.getType());
				ToastUtil.getInstance().show(FeedBackActivity.this, bean.getMessage());
				// A false status keeps the screen open with the text intact, so the user can send
				// again.
				if (bean.isStatus()) {
					finish();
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

	@Override
	public void clickRight(TextView right) {
	}
}
