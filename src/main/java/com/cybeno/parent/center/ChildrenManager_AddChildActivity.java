/*
 * Lets a parent add a child by entering a name, choosing sex in a radio group, picking a birthday
 * in a date dialog and optionally choosing and cropping a photo. Tapping the icon checks
 * read-storage permission and then opens the photo picker. The returned path is uploaded, and the
 * first id in the upload response becomes faceUrl and is shown in the icon. The right title button
 * checks that the name is not empty, then sends a Kids record built from the name, faceUrl, sex
 * and birthday text. On success it shows a toast and finishes; otherwise it shows the server
 * message. The fields sex, faceUrl and cType carry state between these callbacks.
 */
package com.cybeno.parent.center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wq.photo.widget.PickConfig;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Kids;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.http.ResourceModel;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.BirthdayDatePickerDialog;
import com.cybeno.parent.view.BottomMenuAlertDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加孩子信息
 */
public class ChildrenManager_AddChildActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener,RadioGroup.OnCheckedChangeListener,BirthdayDatePickerDialog.BirthdayDialogInterface{
	/**
	 * The view fields are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.childrenmanager_et_name)
	EditText et_name;
	@ViewInject(R.id.childrenmanager_iv_icon)
	ImageView iv_icon;
	@ViewInject(R.id.childrenmanager_tv_birthday)
	TextView tv_birthday;
	@ViewInject(R.id.childrenmanager_rg)
	RadioGroup rg;
	@ViewInject(R.id.childrenmanager_nan)
	RadioButton rb_nan;
	@ViewInject(R.id.childrenmanager_nv)
	RadioButton rb_nv;
	@ViewInject(R.id.rel_birthday)
	RelativeLayout rel_birthday;
	
	private final int REQUEST_IMAGE = 10000;
	/**
	 * True means the childrenmanager_nan button and false the nv button; it starts true, so an
	 * untouched group sends true.
	 */
	private boolean sex= true;
	private BirthdayDatePickerDialog dialog;
	
	/**
	 * Each successful upload replaces this whole list with the response's data list.
	 */
	private List<String> imagesIds = new ArrayList<String>();
	
	/**
	 * Empty until an upload succeeds; addChild sends whatever is here, so saving without a photo
	 * sends an empty string.
	 */
	private String faceUrl = "";
	/**
	 * Set only from the first path of a picker result.
	 */
	private String filePath = null;
	
	/**
	 * Remembers which menu entry asked for permission so onRequestPermissionsResult can reopen the
	 * same picker: 1 opens the album without a camera entry, 0 opens it with one; it defaults to
	 * 0.
	 */
	private int cType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.childrenmanager_addchild_layout);
		// Must follow setContentLayout so the views exist, and precede initViews, which uses them.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}
	/**
	 * 视图加载
	 */
	private void initViews(){
		getTv_title().setText("添加孩子");
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
		rg.setOnCheckedChangeListener(this);
		iv_icon.setOnClickListener(this);
		rel_birthday.setOnClickListener(this);
		
		// Built once and reused; its submit callback writes the chosen date into tv_birthday.
		dialog = new BirthdayDatePickerDialog(this);
		dialog.setBirthdayDialogInterface(this);
	}
	private void dialogShow(){
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
	private void dialogClose(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.childrenmanager_iv_icon:
			// When permission is missing, this requests it under code 1000 and does not open the
			// picker; onRequestPermissionsResult opens it once access is granted.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								1000);
			} else {
				// Crop on, camera entry shown, square crop, at most 1 picture, 4 grid columns.
				pickPhoto(true, true, true, 1, 4);
			}
			break;
		case R.id.rel_birthday:
			dialogShow();
			break;
		// This branch only shows a toast; the save request is sent from clickRight.
		case R.id.feedback_tv_save:
			if (check()) {
				ToastUtil.getInstance().show(this, "保存成功");
			}
			break;
		}
	}
	
	
	private boolean check(){
		boolean valid = true;
		String name = et_name.getText().toString();
		// Only an empty string is rejected, so a name of spaces passes.
		if (name == null || "".equals(name)) {
			ToastUtil.getInstance().show(this, "姓名不能为空");
			valid = false;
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
		// This is the path that actually saves the child.
		if (check()) {
			addChild(faceUrl);
		}
	}
	/**
	 * Shows a bottom menu with camera, album and cancel entries; MyOnMenuItemClickListener handles
	 * the taps.
	 */
	private void upLoadImages(){
		BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(this);
		dialog.setContentLayout(R.layout.dialog_choose_picture_picker);
		dialog.show();
		dialog.setAllItemListened(new int[]{
				R.id.choose_picture_picker_camera,
				R.id.choose_picture_picker_album,
				R.id.choose_picture_picker_cancel});
		dialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
	}
	private class MyOnMenuItemClickListener implements BottomMenuAlertDialog.OnMenuItemClickListener{
		@Override
		public void onClick(BottomMenuAlertDialog dialog, View button) {
			switch (button.getId()) {
			case R.id.choose_picture_picker_album:
				// cType is set before the permission check so that a later grant reopens this same
				// picker variant.
				cType = 1;
				if (ContextCompat.checkSelfPermission(ChildrenManager_AddChildActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										ChildrenManager_AddChildActivity.this,
										new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
										1000);
				} else {
					pickPhoto(true, false, true, 1, 4);
				}
				break;
			case R.id.choose_picture_picker_camera:
				cType = 0;
				if (ContextCompat.checkSelfPermission(ChildrenManager_AddChildActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										ChildrenManager_AddChildActivity.this,
										new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
										1000);
				} else {
					pickPhoto(true, true, true, 1, 4);
				}
				break;
			}
		}
		@Override
		public void onItemClick(int position) {
			
		}
	}
	
	/**
	 * The picker's result is read in onActivityResult under PickConfig.PICK_REQUEST_CODE, as a
	 * string list in the "data" extra.
	 */
	private void pickPhoto(boolean isSingle,boolean isCamera,boolean isCrop,int max,int count)
	{
		UCrop.Options options = new UCrop.Options();
		// A cropped picture is written as JPEG.
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		new PickConfig.Builder(this)
				.isneedcrop(isSingle)          // 是否进入剪切。单张时生效
				.actionBarcolor(Color.parseColor("#E91E63"))
				.statusBarcolor(Color.parseColor("#D81B60"))
				.isneedcamera(isCamera)           // 是否需要在界面中显示相机入口(类似微信似拍照)
				.isSqureCrop(isCrop)
				.setUropOptions(options)
				.maxPickSize(max)         // 选择数量，仅在mutiple 为true 时生效
				.spanCount(count)        // 显示列数
				.pickMode(PickConfig.MODE_MULTIP_PICK)  // 模式选择 分为单选，多选，默认为多选
				.build();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the first result is checked; if permission is denied, nothing happens.
		if(requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			switch (cType) {
			case 1:
				pickPhoto(true, false, true, 1, 4);
				break;

			case 0:
				pickPhoto(true, true, true, 1, 4);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the first path is used; if the list is empty, filePath keeps its earlier value and
		// that value is uploaded.
		if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
			List<String> paths = data.getStringArrayListExtra("data");
			if (paths != null && paths.size() > 0) {
				filePath = paths.get(0);
			} 

			uploadImage(filePath);
		}

		// Results under REQUEST_IMAGE carry Uris in the "photos" extra, and the first Uri's string
		// form is uploaded.
		if (requestCode == REQUEST_IMAGE && data != null) {
			List<Uri> uris = data.getParcelableArrayListExtra("photos");
			String url = uris.get(0).toString();
			uploadImage(url);
		}

		else if (requestCode == 1) {
			try {

				File file = new File(filePath);
				if (file.isFile()) {
					uploadImage(filePath);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// A result code of 1002 brings a "time" string that is shown as the birthday; parsing it
		// as yyyy-MM-dd only logs a failure.
		switch(resultCode)
		{
		case 1002:
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				
				String start = data.getStringExtra("time");
				tv_birthday.setText(start);
				Date curDate;
				try {
					curDate = formatter.parse(start);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Sends the file at path to the upload service. On success the response is parsed as a list of
	 * strings, and the first entry becomes faceUrl and is shown in iv_icon. An empty list leaves
	 * faceUrl unchanged, and parse errors are only logged.
	 */
	private void uploadImage(final String path){
		ResourceModel model = new ResourceModel();
		model.uploadPropertyFiles(ChildrenManager_AddChildActivity.this, path, new GsonHttpResponseHandler(ChildrenManager_AddChildActivity.this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				try {
					Gson gson = new Gson();
					ResponseListBeanUtils<String> bean = gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<String>>() {}.getType());
					imagesIds = bean.getData();
					if (imagesIds != null && imagesIds.size()>0) {
						faceUrl = imagesIds.get(0);
						ImageLoader.getInstance().displayImage(faceUrl, iv_icon, ImageLoaderUtils.getInstance().initOptions());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		},true));
	}
	
	private void addChild(String faceUrl){
		CenterModel model = new CenterModel();
		// The birthday is the displayed text, which is empty when no date was chosen; sex comes
		// from the radio group.
		Kids kids = new Kids("0",et_name.getText().toString(),faceUrl,sex,tv_birthday.getText().toString());
		model.center_ChildManager_AddChild(ChildrenManager_AddChildActivity.this, kids, new GsonHttpResponseHandler(ChildrenManager_AddChildActivity.this,new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>() {}.getType());
				// A null bean, such as one from an empty response, shows nothing and keeps the
				// screen open.
				if (bean != null && bean.isStatus()) {
					ToastUtil.getInstance().show(ChildrenManager_AddChildActivity.this, "添加孩子信息成功！");
					finish();
				} else if (bean != null) {
					ToastUtil.getInstance().show(ChildrenManager_AddChildActivity.this, bean.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		},true));
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves sex unchanged.
		switch(checkedId)
		{
		case R.id.childrenmanager_nan:
			sex = true;
			break;
		case R.id.childrenmanager_nv:
			sex = false;
			break;
		}
	}
	@Override
	public void submit(String date) {
		tv_birthday.setText(date);
	}
	@Override
	public void cancel() {
	}
}
