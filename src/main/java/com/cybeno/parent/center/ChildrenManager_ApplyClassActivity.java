/*
 * Lets a parent ask for the child named by the "id" intent extra to join a class. The parent picks
 * a kindergarten through YeyListActivity, then one of its classes through ClassListActivity, and
 * can add a note. Both pickers report back to onActivityResult by result code, 1000 or 2000, with
 * a Keys object in the "data" extra. Changing the kindergarten clears the chosen class. Saving
 * requires both choices and sends the request; success shows a toast and finishes the screen.
 */
package com.cybeno.parent.center;

import android.content.Intent;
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
import com.cybeno.parent.bean.Keys;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;

/**
 * 申请班级
 */
public class ChildrenManager_ApplyClassActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener{
	@ViewInject(R.id.childrenmanager_et_name)
	TextView tv_name;
	@ViewInject(R.id.childrenmanager_et_class)
	TextView tv_class;
	@ViewInject(R.id.childrenmanager_et_remind)
	EditText et_remind;
	
	/**
	 * Both stay null until a picker returns; check requires both to be set before applyClass reads
	 * their ids.
	 */
	private Keys nurseryBean,classBean;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.childrenmanager_applyclass_layout);
		// This is the child's id and is passed unchanged to the apply request.
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	/**
	 * 视图加载
	 */
	private void initViews(){
		getTv_title().setText("申请班级");
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
		
		tv_class.setOnClickListener(this);
		tv_name.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.childrenmanager_et_name://选择幼儿园
			i.setClass(this, YeyListActivity.class);
			startActivityForResult(i, 1);
			break;
		case R.id.childrenmanager_et_class://选择班级
			// The class list needs the chosen kindergarten's id, passed as "nurid", so a
			// kindergarten must be picked first.
			if (nurseryBean != null) {
				i.setClass(this, ClassListActivity.class);
				i.putExtra("nurid", nurseryBean.getId());
				startActivityForResult(i, 2);
			} else {
				ToastUtil.getInstance().show(this, "请先选择幼儿园再选择班级");
			}
			break;
		// A save button with this id follows the same check-then-apply path as clickRight.
		case R.id.feedback_tv_save:
			if(check()){
				applyClass();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code, not the request code, so the pickers must return 1000
		// or 2000 to be handled.
		switch(resultCode)
		{
		case 1000://幼儿园
			if (data != null) {
				// A class belongs to one kindergarten: another kindergarten clears the class.
				if (nurseryBean != null && !nurseryBean.getId().equals(((Keys) data.getSerializableExtra("data")).getId())) {
					classBean = null;
					tv_class.setText("");
				}
				// The extra is read again after the comparison, and the new value replaces the old
				// one.
				nurseryBean = (Keys) data.getSerializableExtra("data");
				tv_name.setText(nurseryBean.getName());
			}
			break;
		case 2000://班级
			if (data != null) {
				classBean = (Keys) data.getSerializableExtra("data");
				tv_class.setText(classBean.getName());
			}
			break;
		}
	}
	private boolean check(){
		// Checks run in order and only the first missing choice is reported.
		boolean valid = false;
		if (nurseryBean == null) {
			ToastUtil.getInstance().show(this, "请选择幼儿园");
		} else if (classBean ==null) {
			ToastUtil.getInstance().show(this, "请选择班级");
		} else {
			valid = true;
		}
		return valid;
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
		if (check()) {
			applyClass();
		}
	}
	private void applyClass(){
		CenterModel model = new CenterModel();
		// The note text may be empty and is sent as it is.
		model.center_ChildManager_ApplyClass(id, nurseryBean.getId(), classBean.getId(), et_remind.getText().toString(), new GsonHttpResponseHandler(this,new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>() {}.getType());
				// A null bean shows nothing and keeps the screen open.
				if (bean != null && bean.isStatus()) {
					ToastUtil.getInstance().show(ChildrenManager_ApplyClassActivity.this, "申请班级成功！");
					finish();
				} else if (bean != null) {
					ToastUtil.getInstance().show(ChildrenManager_ApplyClassActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		},true));
	}
}
