/*
 * Shows the user's uploaded pictures in a grid. onCreate requests the album through CenterModel,
 * the reply is parsed as a list of picture URLs, and an ArrayAdapter builds one cropped ImageView
 * per URL. A missing or empty list switches the loading state with setLoadVisible(2) instead of
 * setting an adapter; failures are ignored.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.Dimension;
import com.cybeno.parent.util.ImageLoaderUtils;

import java.util.List;

/**
 * 相册: the pictures the user uploaded.
 */
public class TimeAlbumActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.timealbum_gridview)
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.timealbum_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("相册");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		setLoadVisible(1);
		new CenterModel().center_Album(new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseListBeanUtils<String> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseListBeanUtils<String>>() {
						}.getType());
				List<String> urls = bean.getData();
				// Null and empty are treated alike, so an album with no pictures never gets an
				// adapter.
				if (urls == null || urls.isEmpty()) {
					setLoadVisible(2);
					return;
				}
				// Layout id 0 is never used, because getView below builds its own views instead of
				// inflating one.
				gridView.setAdapter(new ArrayAdapter<String>(TimeAlbumActivity.this, 0, urls) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Every cell in this grid is created here as an ImageView, so the cast on
						// a recycled view holds.
						ImageView iv = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The height is set on every bind, so recycled cells keep the same size;
						// the width fills the column.
						iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								Dimension.dp2px(getContext(), 100)));
						// Loads asynchronously into the cell, including recycled cells, with the
						// shared options.
						ImageLoader.getInstance().displayImage(getItem(position), iv,
								ImageLoaderUtils.getInstance().initOptions());
						return iv;
					}
				});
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
