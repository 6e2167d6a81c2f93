/*
 * Personal-center screen: on every resume it reloads the stored user to show the nickname and
 * avatar, and onClick routes each menu row to another activity, a cache wipe or a logout. Changing
 * the avatar runs permission check, photo picker, onActivityResult, uploadImage and then
 * modifyFace. The file is uploaded first, the returned URL is saved into the local user record,
 * and then it is sent to the server as the new face. cType is shared state: the source menu sets
 * it, and onRequestPermissionsResult reads it to reopen the right picker. filePath carries the
 * chosen file from result handling to the upload.
 */
package com.cybeno.parent.center;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wq.photo.widget.PickConfig;
import com.wq.photo.widget.PickConfigFragment;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.bean.User;
import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.http.ResourceModel;
import com.cybeno.parent.im.ui.MainActivity;
import com.cybeno.parent.util.ActivityUtil;
import com.cybeno.parent.util.CheckVersionUpdateUtils;
import com.cybeno.parent.util.FileUtil;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.util.IsloginUtil;
import com.cybeno.parent.util.JSONUtil;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.BottomMenuAlertDialog;
import com.cybeno.parent.view.LoadingDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * 个人中心 fragment
 *
 */
public class CenterFragment extends Fragment implements View.OnClickListener {

    /**
     * These fields are bound by ViewUtils.inject in onCreateView, so they are null until that call
     * has run.
     */
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;//标题

    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;//登录用户

    @ViewInject(R.id.center_iv_icon)
    ImageView iv_icon;//个人头像
    @ViewInject(R.id.center_tv_nickname)
    TextView tv_nickname;//昵称

    @ViewInject(R.id.center_tv_modifyname)
    TextView tv_modifyname;//修改昵称
    @ViewInject(R.id.center_tv_modifypwd)
    TextView tv_modifypwd;//修改密码
    @ViewInject(R.id.center_tv_childmanager)
    TextView tv_childmanager;//孩子管理
    @ViewInject(R.id.center_tv_singlechange)
    TextView tv_signchange;//积分兑换
    @ViewInject(R.id.center_tv_photo)
    TextView tv_photo;//相册
    @ViewInject(R.id.center_tv_checkversion)
    TextView tv_checkversion;//版本
    @ViewInject(R.id.center_tv_feedback)
    TextView tv_feedback;//问题反馈
    @ViewInject(R.id.center_tv_clearcache)
    TextView tv_clearcache;//清空缓存
    @ViewInject(R.id.center_tv_aboutus)
    TextView tv_aboutus;//关于我们
    @ViewInject(R.id.center_tv_loginout)
    TextView tv_loginout;//退出系统

    /**
     * Defined but never matched in onActivityResult against the picker's request code; it only
     * routes results that carry a "photos" list.
     */
    private final int REQUEST_IMAGE = 10000;//相册回调
    /**
     * Refreshed from the local user store in onResume; it stays null if nothing is stored or the
     * read throws.
     */
    private User user = null;//登录用户信息

    /**
     * Set in onActivityResult and kept between picks; the requestCode 1 branch checks that it
     * names an existing file before posting an upload.
     */
    private String filePath = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_fragment, container, false);
        // Injection has to run before initViews, which dereferences the bound views.
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        tv_title.setText("个人中心");

        tv_loginuser.setOnClickListener(this);

        tv_modifyname.setOnClickListener(this);
        tv_modifypwd.setOnClickListener(this);
        tv_childmanager.setOnClickListener(this);
        tv_signchange.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_clearcache.setOnClickListener(this);
        tv_checkversion.setOnClickListener(this);
        tv_aboutus.setOnClickListener(this);

        iv_icon.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reloaded on every resume, so changes written to the user store while this screen was
            // hidden appear on return. The face image is requested only when a URL is stored.
            user = GApplication.getInstance().userdb.getUserInfo();
            if (user != null) {
                tv_nickname.setText(user.getName());
                if (user.getFaceUrl() != null) {
                    ImageLoader.getInstance().displayImage(user.getFaceUrl(), iv_icon,
                            ImageLoaderUtils.getInstance().initOptions());
                }

            }
        } catch (Exception e) {
            // A failed read is only logged, and the views keep what they showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_iv_news:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), MainActivity.class);
                break;
            case R.id.center_iv_icon://点击更换头像
                // The fragment's own requestPermissions delivers the grant to this fragment's
                // onRequestPermissionsResult. cType is not set on this path, so after a grant the
                // picker follows cType's current value, which starts at 0 (the camera-enabled
                // picker).
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);

                } else {
                    // Arguments are: crop on, camera entry on, square crop, at most 1 image, and 4
                    // as the span count.
                    pickPhoto(true, true, true, 1, 4);
                }
                break;
            case R.id.center_tv_modifyname:
                //修改昵称
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyNameActivity.class);
                break;
            case R.id.center_tv_modifypwd://修改密码
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyPasswordActivity.class);
                break;
            case R.id.center_tv_childmanager://孩子管理
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), ChildrenManagerActivity.class);
                break;
            case R.id.center_tv_singlechange://积分兑换
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), SearchGoodsResultActivity.class);
                break;
            case R.id.center_tv_photo://用户相册
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), TimeAlbumActivity.class);
                break;
            case R.id.center_tv_checkversion:
                // The version check runs only for a logged-in user; otherwise the tap has no
                // effect.
                if (IsloginUtil.getInstance().isLogin()) {
                    new CheckVersionUpdateUtils(getActivity()).initVersion(1);
                }

                break;
            case R.id.center_tv_feedback:
                //问题反馈
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.center_tv_clearcache:
                clearCache();
                // The toast is shown even when clearCache caught an exception, because clearCache
                // swallows it.
                ToastUtil.getInstance().show(getActivity(), "缓存已清除");
                break;
            case R.id.center_tv_aboutus:
                //关于我们
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.center_tv_loginout:
                //退出系统
                loginOut();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        try {
            // Both the disk and memory image caches are cleared, then the two named folders are
            // deleted through FileUtil. An exception partway stops the remaining steps.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            FileUtil.getInstance().deleteAllFile("yeyaudio");
            FileUtil.getInstance().deleteAllFile("yeyvideo");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退出系统
    private void loginOut() {
        // A failed chat logout dismisses the dialog, shows the SDK's message and keeps the local
        // user and token.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        // The dialog stays up until one of the logout callbacks dismisses it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // The local user and token are cleared only inside onSuccess, so the chat SDK must confirm
        // the logout first.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The stored user record and auth token are removed before LoginActivity is
                // opened. Finishing the host activity takes this screen off the back stack.
                GApplication.getInstance().userdb.removeUserInfo();
                GApplication.getInstance().getAuthConfig().removeToken();

                //退出登录则跳转到登录页面
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), LoginActivity.class);
                getActivity().finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // The SDK callback can arrive off the main thread, so the dismissal and the toast
                // are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.getInstance().show(getActivity(), message);
                    }
                });
            }
        });

    }

    /**
     * 选择头像图片来源
     */
    private void upLoadImages() {
        // Bottom sheet with camera, album and cancel entries; MyOnMenuItemClickListener handles
        // the clicks.
        BottomMenuAlertDialog dialog = new BottomMenuAlertDialog(getActivity());
        dialog.setContentLayout(R.layout.dialog_choose_picture_picker);
        dialog.show();
        dialog.setAllItemListened(new int[]{
                R.id.choose_picture_picker_camera,
                R.id.choose_picture_picker_album,
                R.id.choose_picture_picker_cancel
        });
        dialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());

    }

    /**
     * Maps the chosen source to a picker configuration. It records the choice in cType before any
     * permission prompt, so the same picker can be reopened from onRequestPermissionsResult after
     * a grant.
     */
    private class MyOnMenuItemClickListener implements BottomMenuAlertDialog.OnMenuItemClickListener {
        @Override
        public void onClick(BottomMenuAlertDialog dialog, View clickView) {
            switch (clickView.getId()) {
                case R.id.choose_picture_picker_cancel:
                    break;
                case R.id.choose_picture_picker_album:
                    cType = 1;
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);

                    } else {
                        // The album choice is the same as the camera choice except that the camera
                        // entry is off.
                        pickPhoto(true, false, true, 1, 4);
                    }
                    break;
                case R.id.choose_picture_picker_camera:
                    cType = 0;
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);

                    } else {
                        pickPhoto(true, true, true, 1, 4);
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(int clickId) {
        }
    }

    /**
     * The picker's result is handled in onActivityResult under PickConfig.PICK_REQUEST_CODE, and
     * the crop output is JPEG. isSingle is passed to isneedcrop and isCrop to isSqureCrop; max
     * caps the selection and count goes to spanCount.
     */
    private void pickPhoto(boolean isSingle, boolean isCamera, boolean isCrop, int max, int count) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        new PickConfigFragment.Builder(this).isneedcrop(isSingle)
                .actionBarcolor(Color.parseColor("#E91E63"))
                .statusBarcolor(Color.parseColor("#D81B60"))
                .isneedcamera(isCamera)
                .isSqureCrop(isCrop)
                .setUropOptions(options)
                .maxPickSize(max)
                .spanCount(count)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .build();
    }

    /**
     * After a grant, 0 selects the camera-enabled picker and 1 the album-only picker; any other
     * value opens nothing. The default is 0.
     */
    private int cType;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1000 is shared by all three permission requests. The picker to open is chosen
        // from cType, and it opens only when the permission was granted.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Example: the user chooses album, so cType is 1; after the grant this calls
            // pickPhoto(true, false, true, 1, 4).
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
        // The picker returns its "data" path list under its request code. Only the
        // first path is uploaded. With an empty list, the earlier filePath, possibly null, is
        // uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            List<String> paths = data.getStringArrayListExtra("data");
            if (paths != null && paths.size() > 0) {
                filePath = paths.get(0);
            }

            uploadImage(filePath);

        }

        // This branch reads Uri values under "photos". The loop overwrites filePath on each pass,
        // so for [u1, u2] the string form of u2 is uploaded. The return skips the requestCode 1
        // check below.
        if (requestCode == REQUEST_IMAGE && data != null) {
            List<Uri> uris = data
                    .getParcelableArrayListExtra("photos");
            for (Uri uri : uris) {
                filePath = uri.toString();
            }
            uploadImage(filePath);
            return;
        }


        // An upload is posted through the handler only when filePath names an existing regular
        // file. A null filePath makes new File throw, and that exception is caught and logged.
        if (requestCode == 1) {
            try {
                File file = new File(filePath);
                if (file.isFile()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = filePath;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Message 1 carries a path in obj and triggers uploadImage; other what values are ignored. The
     * handler runs on the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    uploadImage(path);
                    break;
            }
        }
    };

    //上传图片
    private void uploadImage(String path) {
        // Uploads the file, and on success takes the first returned URL: it shows the URL in the
        // avatar, stores it in the local user record and passes it to modifyFace. If the response
        // lists no URLs or parsing throws, none of those steps run.
        ResourceModel resModel = new ResourceModel();
        resModel.uploadPropertyFiles(getActivity(), path,
                new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
                    @Override
                    public void onSuccess(int statusCode, String successJson) {

                        try {
                            Gson gson = new Gson();
                            // The body is parsed as a list wrapper of strings, and getData holds
                            // the uploaded file URLs.
                            ResponseListBeanUtils<String> bean = gson.fromJson(successJson,
                                    new TypeToken<ResponseListBeanUtils<String>>() {
                                    }.getType());
                            List<String> urls = bean.getData();
                            if (urls != null && urls.size() > 0) {

                                String url = urls.get(0);
                                ImageLoader.getInstance().displayImage(url, iv_icon,
                                        ImageLoaderUtils.getInstance().initOptions());

                                User user = GApplication.getInstance().userdb.getUserInfo();
                                //插入图片地址到数据库中
                                user.setFaceUrl(url);
                                // The updated user is serialized back to JSON and stored, so the
                                // next onResume shows the new face even before the server
                                // confirms.
                                GApplication.getInstance().userdb.setUserInfo(JSONUtil.getInstance().getString(user));

                                // The server is told only after the local record is updated, so
                                // the local store holds the new URL whatever modifyFace returns.
                                modifyFace(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errJson) {

                    }
                }, true));

    }

    /**
     * Sends the new face URL to the server. A true status shows "保存成功" (saved); otherwise the
     * server's message is shown.
     */
    private void modifyFace(String url) {
        CenterModel model = new CenterModel();
        model.modifyFace(getActivity(), url, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();

                ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>() {
                }.getType());
                if (bean.isStatus()) {
                    ToastUtil.getInstance().show(getActivity(), "保存成功");
                } else {
                    ToastUtil.getInstance().show(getActivity(), bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        }, true));
    }
}
