/*
 * Lets the user edit an existing child's profile: the intent extras "id", "sex", "birthday",
 * "name" and "faceUrl" fill the form, and the user can change the name, the gender through the
 * radio group, the birthday through a date dialog and the avatar through a photo picker. A picked
 * image is uploaded first, and the first URL the server returns replaces faceUrl and is shown in
 * the avatar view. Saving checks that the name is not empty, then sends a Kids object built from
 * the id, the current fields and faceUrl. On success it shows a toast and closes; otherwise it
 * shows the server's message.
 */
package com.cybeno.parent.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
 * @描述 编辑孩子信息界面
 *
 */
@SuppressLint("SimpleDateFormat")
public class ChildrenManager_ModifyChildActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener,RadioGroup.OnCheckedChangeListener,BirthdayDatePickerDialog.BirthdayDialogInterface {
	@ViewInject(R.id.childrenmanager_iv_icon)  ImageView iv_icon;
	@ViewInject(R.id.childrenmanager_et_name) EditText et_name;
	@ViewInject(R.id.childrenmanager_nan) RadioButton rb_nan;
	@ViewInject(R.id.childrenmanager_nv) RadioButton rb_nv;
	@ViewInject(R.id.childrenmanager_rg) RadioGroup rg;
	@ViewInject(R.id.rel_birthday) RelativeLayout rel_birthday;
	@ViewInject(R.id.childrenmanager_tv_birthday) TextView tv_birthday;
	/**
	 * Request code checked in onActivityResult; results under it carry a "photos" list of Uris,
	 * and the first one is uploaded.
	 */
	private final int REQUEST_IMAGE = 10000;
	private BirthdayDatePickerDialog dialog;
	/**
	 * true means the male radio button and false the female one; it defaults to true when the
	 * "sex" extra is absent.
	 */
	private boolean sex;//性别
	/**
	 * faceUrl is replaced by the "faceUrl" extra in onCreate, so it is null when that extra is
	 * missing; a successful upload later overwrites it.
	 */
	private String birthday,name,faceUrl = "";//生日，名字，头像Url
	/**
	 * Replaced wholesale by the list in each upload response, not appended to.
	 */
	private List<String> imagesIds = new ArrayList<String>();
	/**
	 * Set from the picker result; if a later result has an empty list, the earlier path stays and
	 * is uploaded again.
	 */
	private String filePath = null;//图片地址
	private String id,url="";
	/**
	 * Set by the bottom menu before the permission check, so onRequestPermissionsResult knows
	 * which picker to reopen. It stays at 0 (camera) when the avatar was tapped directly.
	 */
	private int cType;//0,相机获取；1,相册获取
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.childrenmanager_addchild_layout);
		id = getIntent().getStringExtra("id");
		sex = getIntent().getBooleanExtra("sex", true);
		birthday = getIntent().getStringExtra("birthday");
		name = getIntent().getStringExtra("name");
		faceUrl = getIntent().getStringExtra("faceUrl");
		// Injection must run before initViews, since the annotated view fields are unset until
		// then and initData writes into them.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}
	
	private void initViews() {
		getTv_title().setText("修改孩子信息");
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
		rg.setOnCheckedChangeListener(this);
		iv_icon.setOnClickListener(this);
		rel_birthday.setOnClickListener(this);
		// The dialog reports a chosen date back through submit and a dismissal through cancel.
		dialog = new BirthdayDatePickerDialog(this);
		dialog.setBirthdayDialogInterface(this);
		initData();
	}
	
	private void dialogShow() {
		// Prevents a second show() while the picker is already on screen.
		if(dialog!=null&&!dialog.isShowing()) {
			dialog.show();
		}
	}
	private void dialogClose() {
		if(dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	private void initData() {
		et_name.setText(name);
		// Checking a radio button also fires onCheckedChanged, which sets sex again to the same
		// value.
		if(sex) {
			rb_nan.setChecked(true);
		} else {
			rb_nv.setChecked(true);
		}
		tv_birthday.setText(birthday);
		ImageLoader.getInstance().displayImage(faceUrl, iv_icon, ImageLoaderUtils.getInstance().initOptions());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.childrenmanager_iv_icon:
			// Without read access it asks for it with request code 1000; the picker is opened
			// later from onRequestPermissionsResult.
			if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
				//没有读取权限时先申请权限
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1000);
			} else {
			    //调用手机打开第三方裁剪的方法
				pickPhoto(true, true, true, 1, 4);
			}
			break;
		case R.id.rel_birthday:
			dialogShow();
			break;
		// Saves the same way as the title bar's right button.
		case R.id.feedback_tv_save:
			if(check()) {
				modifyChild(faceUrl);
			}
			break;
		}
	}
	
	/**
	 * Only an empty name is rejected; a name of spaces passes and is sent as typed.
	 */
	private boolean check() {
		boolean flag = true;
		String name_s = et_name.getText().toString();
		if(name_s==null||"".equals(name_s)) {
			ToastUtil.getInstance().show(this, "姓名不能为空");
			flag = false;
		}
		return flag;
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
		// The right button shows "保存" and saves with the current faceUrl, which is the original
		// URL unless an upload has finished.
		if(check()) {
			modifyChild(faceUrl);
		}
	}
	
	/**
	 * The camera, album and cancel items are routed to MyOnMenuItemClickListener, which records
	 * cType and opens the picker.
	 */
	private void upLoadImages() {
		BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(this);
		dialog.setContentLayout(R.layout.dialog_choose_picture_picker);
		dialog.show();
		dialog.setAllItemListened(new int[]{R.id.choose_picture_picker_camera,R.id.choose_picture_picker_album,R.id.choose_picture_picker_cancel});
		dialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
	}
	
	/**
	 * isSingle drives whether cropping is needed and isCrop drives square cropping; pickMode is
	 * always multi-pick, so maxPickSize is what limits the count. The result is read in
	 * onActivityResult under PickConfig.PICK_REQUEST_CODE.
	 */
	private void pickPhoto(boolean isSingle,boolean isCamera,boolean isCrop,int max,int count) {
		UCrop.Options options = new UCrop.Options();
		// The cropped output is written as JPEG.
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		new PickConfig.Builder(this)
		.isneedcrop(isSingle)							//是否需要裁剪
		.actionBarcolor(Color.parseColor("#E91E63"))	//actionBar颜色
		.statusBarcolor(Color.parseColor("#D81B60"))	//状态栏颜色
		.isneedcamera(isCamera)							//是否开启相机
		.isSqureCrop(isCrop)							//是否方形裁剪
		.setUropOptions(options)
		.maxPickSize(max)								//最大选择图片数量
		.spanCount(count)								//列数
		.pickMode(PickConfig.MODE_MULTIP_PICK)							//选择模式
		.build();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, or an empty grantResults array from an interrupted request, does nothing, so
		// the user must tap again.
		if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (cType) {
			case 0:
				pickPhoto(true, true, true, 1, 4);
				break;
			case 1:
				pickPhoto(true, false, true, 1, 4);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first returned path is used, and it is uploaded even when the list was empty
		// and filePath kept an older value or null.
		if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
			List<String> data_s = data.getStringArrayListExtra("data");
			if(data_s!=null&&data_s.size()>0) {
				filePath = data_s.get(0);
			}
			uploadImage(filePath);
		}
		// This is a separate if, not an else, so one result can reach both branches. The data null
		// check guards the "photos" read.
		if (requestCode == REQUEST_IMAGE && data != null) {
			List<Uri> mSelected = data.getParcelableArrayListExtra("photos");
			String url = mSelected.get(0).toString();
			uploadImage(url);
		} else if (requestCode ==1) {//拍照完成后上传图片
			try{
				File file=new File(filePath);
				if(file.isFile()){
					uploadImage(filePath);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Result code 1002 carries a "time" extra that is shown as the birthday. The parsed Date
		// is never used, and a parse failure is only logged after the text has already been set.
		switch (resultCode) {
			case 1002://设置孩子生日
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String time = data.getStringExtra("time");
					tv_birthday.setText(time);
					Date date;
					try {
						date = sdf.parse(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	/** 上传图片 **/
	private void uploadImage(String path) {
		// On success the first URL in the response's data list becomes faceUrl and is displayed. A
		// failed or empty upload leaves faceUrl unchanged, so a later save sends the previous URL.
		ResourceModel rm = new ResourceModel();
		rm.uploadPropertyFiles(this,path,
			new GsonHttpResponseHandler(this,new JsonResponseInter() {
				
				@Override
				public void onSuccess(int statusCode, String successJson) {
					try {
						Gson gson = new Gson();
						//解析返回值
						ResponseListBeanUtils<String> urlList = gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<String>>(){}.getType());
						imagesIds = urlList.getData();
						if(imagesIds!=null&&imagesIds.size()>0) {
							faceUrl = imagesIds.get(0);
							ImageLoader.getInstance().displayImage(faceUrl, iv_icon, ImageLoaderUtils.getInstance().initOptions());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, String errJson) {}
			},true));
	}
	
	/** 修改孩子的信息 **/
	private void modifyChild(String faceUrl) {
		// The faceUrl parameter shadows the field; both callers pass the field itself.
		CenterModel cm = new CenterModel();
		// The birthday is taken from the label text, so it is whatever the dialog or the intent
		// put there, in that format.
		Kids kids = new Kids(id,et_name.getText().toString(),faceUrl,sex,tv_birthday.getText().toString());
		cm.center_ChildManager_ModifyChild(this,kids,
				new GsonHttpResponseHandler(this,new JsonResponseInter() {
					
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
						// A true status toasts and closes; a false status shows the server
						// message; a null bean and onFailure show nothing.
						if(bean!=null&&bean.isStatus()) {
							ToastUtil.getInstance().show(ChildrenManager_ModifyChildActivity.this,"修改孩子信息成功！");
							finish();
						} else if(bean!=null) {
							ToastUtil.getInstance().show(ChildrenManager_ModifyChildActivity.this, bean.getMessage());
						}
					}
					
					@Override
					public void onFailure(int statusCode, String errJson) {}
				},true));
	}
	
	private class MyOnMenuItemClickListener implements BottomMenuAlertDialog.OnMenuItemClickListener {
		
		@Override
		public void onClick(BottomMenuAlertDialog dialog, View more) {
			switch(more.getId()) {
			case R.id.choose_picture_picker_camera://相机
				// cType is recorded before the permission check so the deferred picker launch uses
				// the right source.
				cType = 0;
				if(ContextCompat.checkSelfPermission(ChildrenManager_ModifyChildActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(ChildrenManager_ModifyChildActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1000);
				} else {
					// Camera branch: same options as the album branch except isCamera is true.
					pickPhoto(true, true, true, 1, 4);
				}
				break;
			case R.id.choose_picture_picker_album://相册
				cType = 1;
				if(ContextCompat.checkSelfPermission(ChildrenManager_ModifyChildActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(ChildrenManager_ModifyChildActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1000);
				} else {
					pickPhoto(true, false, true, 1, 4);
				}
				break;
			}
		}

		@Override
		public void onItemClick(int position) {
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two radio ids onto sex; any other id leaves it unchanged.
		switch (checkedId) {
		case R.id.childrenmanager_nan:// 男
			sex = true;
			break;
		case R.id.childrenmanager_nv:// 女
			sex = false;
			break;
		}
	}

	@Override
	public void submit(String date) {
		// The text set here is exactly what modifyChild sends as the birthday.
		tv_birthday.setText(date);
	}

	@Override
	public void cancel() {
	
	}
	
}
