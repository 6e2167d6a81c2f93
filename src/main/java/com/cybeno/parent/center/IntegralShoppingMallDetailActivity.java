/*
 * Shows one mall item. onCreate sets up the title bar and at once requests the item with the "id"
 * extra through CenterModel. The reply is parsed as a ResponseBeanUtils of IntegralShoppingMall
 * and, when data is present, fills in the name, points and stock, remark and picture. Failures are
 * ignored.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.view.View;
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
import com.cybeno.parent.bean.IntegralShoppingMall;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;

/**
 * 商品详情 of the mall's item "id".
 */
public class IntegralShoppingMallDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.item_iv_img)
	ImageView iv_img;
	@ViewInject(R.id.item_tv_goodsname)
	TextView tv_name;
	@ViewInject(R.id.item_tv_integral)
	TextView tv_integral;
	@ViewInject(R.id.item_tv_remark)
	TextView tv_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralshoppingmalldetail_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("商品详情");
		// The right-side buttons are hidden, so their callbacks are left empty.
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		setLoadVisible(1);
		// getStringExtra returns null when "id" is missing, and that null is passed to the request
		// as is.
		new CenterModel().center_IntegralDetail(getIntent().getStringExtra("id"), new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						ResponseBeanUtils<IntegralShoppingMall> bean = new Gson().fromJson(successJson,
								new TypeToken<ResponseBeanUtils<IntegralShoppingMall>>() {
								}.getType());
						IntegralShoppingMall item = bean.getData();
						// When data is absent, every view stays as laid out and no message is
						// shown.
						if (item != null) {
							tv_name.setText(item.getCommodityName());
							// Produces text such as "50 积分，库存 3" for an item worth 50 points with
							// 3 in stock.
							tv_integral.setText(item.getExchangeIntegral() + " 积分，库存 " + item.getCommodityStock());
							tv_remark.setText(item.getCommodityRemark());
							// Loads the picture into iv_img asynchronously with the shared display
							// options.
							ImageLoader.getInstance().displayImage(item.getUrlstring(), iv_img,
									ImageLoaderUtils.getInstance().initOptions());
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
