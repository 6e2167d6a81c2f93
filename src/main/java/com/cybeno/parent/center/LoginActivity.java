/*
 * Runs the login screen. A phone number and password are validated and sent through
 * IndexModel.login. When the server reports success, the returned user is saved as JSON in userdb
 * and the auth token is set to that user's id. The screen then logs into the chat server with the
 * same credentials and opens MainActivity, unless the chat client already holds a login, in which
 * case it just closes. Separate links open the register and find-password screens.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.MainActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.User;
import com.cybeno.parent.db.IMDBManager;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.im.IMHelper;
import com.cybeno.parent.util.ActivityUtil;
import com.cybeno.parent.util.JSONUtil;
import com.cybeno.parent.util.TextStringUtils;
import com.cybeno.parent.util.ToastUtil;
import com.cybeno.parent.view.LoadingDialog;

/*
 * 登录
 */
public class LoginActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {
	@ViewInject(R.id.login_tv_submit)
	TextView tv_submit;

	@ViewInject(R.id.login_tv_register)
	TextView tv_toRegister;

	@ViewInject(R.id.login_tv_find)
	TextView tv_find;

	@ViewInject(R.id.login_et_username)
	EditText et_username;

	@ViewInject(R.id.login_et_password)
	EditText et_password;

	/**
	 * Created in initViews. It is shown only while the chat login in imLogin runs, and dismissed
	 * on that login's success or error.
	 */
	private LoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_layout);
		// inject fills the @ViewInject fields from the views placed by setContentLayout, so it
		// must come after that call and before initViews, which dereferences those fields.
		ViewUtils.inject(this);
		setLoadVisible(1);
		setBaseMenuListener(this);
		initViews();
	}

	private void initViews() {
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		getTv_title().setText("登录");
		tv_submit.setOnClickListener(this);
		tv_toRegister.setOnClickListener(this);
		tv_find.setOnClickListener(this);
		dialog = new LoadingDialog(this);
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
		// Dispatches on the clicked view's id: submit, the register link, or the find-password
		// link.
		switch (v.getId()) {
		case R.id.login_tv_submit:
			if (check()) {
				login();
			}
			break;

		case R.id.login_tv_register:
			ActivityUtil.getInstance().leftToRightActivity(this,
					RegisterActivity.class);
			break;

		case R.id.login_tv_find:
			ActivityUtil.getInstance().leftToRightActivity(this,
					FindPasswordActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own toast: empty
	 * user name, empty password, then the phone-number format via isMobileNO. For example, user
	 * "123" with any non-empty password fails only the last check.
	 */
	private boolean check() {
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		if (username == null || "".equals(username)) {
			ToastUtil.getInstance().show(this, "用户名不能为空");
			return false;
		} else if (password == null || "".equals(password)) {
			ToastUtil.getInstance().show(this, "密码不能为空");
			return false;
		} else if (!TextStringUtils.isMobileNO(username)) {
			ToastUtil.getInstance().show(this, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	private void login() {
		IndexModel model = new IndexModel();
		// Both fields are read again here at send time, not taken from check, so edits made
		// between the two calls are what gets sent.
		model.login(et_username.getText().toString(), et_password.getText()
				.toString(),
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<User> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<User>>() {
								}.getType());
						// setUserInfo must run before setToken, because the token is the id read
						// back from the just-stored user.
						if (bean.isStatus()) {
							GApplication
									.getInstance()
									.userdb
									.setUserInfo(JSONUtil.getInstance()
											.getString(bean.getData()));
							GApplication
									.getInstance()
									.getAuthConfig()
									.setToken(
											GApplication.getInstance().userdb
													.getUserInfo().getId());
							// In this branch MainActivity is not started; the screen only closes.
							if (EMClient.getInstance().isLoggedInBefore()) {// 已登录过,直接关闭
								finish();
							} else {
								imLogin();
							}
						} else {
							// A false status shows the server's message and stays on the screen.
							// onFailure below does nothing, so a failed request gives no feedback
							// from this class.
							ToastUtil.getInstance().show(LoginActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));

	}

	/**
	 * Stores the typed password in the auth config, closes the IM database, and sets the current
	 * chat user name to the phone number. It then logs into the chat server with that same phone
	 * and password.
	 */
	private void imLogin() {
		if (dialog != null && !dialog.isShowing())
			dialog.show();
		final String currentUsername = et_username.getText().toString();
		final String currentPassword = et_password.getText().toString();
		GApplication.getInstance().getAuthConfig()
				.setPassword(currentPassword);
		// 调用sdk登陆方法登陆聊天服务器
		IMDBManager.getInstance().closeDB();// 关闭之前的数据库
		IMHelper.getInstance().setCurrentUserName(currentUsername);
		EMClient.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						// Groups and conversations are loaded before the profile request and the
						// switch to MainActivity. finish removes the login screen from the back
						// stack.
						dialog.dismiss();

						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager()
								.loadAllConversations();

						// 获取当前用户信息,更新本地数据
						IMHelper.getInstance().getUserProfileManager()
								.asyncGetCurrentUserInfo();

						// 进入主页面
						ActivityUtil.getInstance().leftToRightActivity(
								LoginActivity.this, MainActivity.class);
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// Dialog and toast work is posted with runOnUiThread. The toast is the
						// Login_failed string followed by the SDK's message.
						runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}
}
