/*
 * Settings screen whose entries open the about, feedback and change-password screens with a
 * left-to-right transition, show a toast, or log out. Logging out removes the stored auth token if
 * there is one, logs out of the EMClient chat session and opens the login screen.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.util.ActivityUtil;
import com.cybeno.parent.util.ToastUtil;

public class SettingActivity extends BaseActivity implements BaseActivity.BaseMenuInter,View.OnClickListener{
    @ViewInject(R.id.setting_tv_about)
    TextView tv_about;
    @ViewInject(R.id.setting_tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.setting_tv_feedback)
    TextView tv_feedback;
    @ViewInject(R.id.setting_tv_logout)
    TextView tv_logout;
    @ViewInject(R.id.mine_tv_modifypwd)
    TextView tv_modifypwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.setting_layout);
        // Injection must follow setContentLayout so the annotated views exist, and precede
        // initViews, which attaches listeners to them.
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
    }
    private void initViews() {
        getTv_title().setText("系统设置");
        getBtn_right().setVisibility(View.GONE);
        getBtn_toright().setVisibility(View.GONE);
        tv_about.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_modifypwd.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_tv_about:
            ActivityUtil.getInstance().leftToRightActivity(this, AboutUsActivity.class);
            break;
        case R.id.setting_tv_feedback:
            ActivityUtil.getInstance().leftToRightActivity(this, FeedBackActivity.class);
            break;
        case R.id.setting_tv_clear:
            ToastUtil.getInstance().show(this, "清除成功");
            break;
        case R.id.mine_tv_modifypwd:
            ActivityUtil.getInstance().leftToRightActivity(this, ModifyPasswordActivity.class);
            break;
        case R.id.setting_tv_logout:
        	try {
				// removeToken runs only when a token is stored.
				if(GApplication.getInstance().getAuthConfig().getToken()!=null){
					GApplication.getInstance().getAuthConfig().removeToken();
				}
				// The true argument also unbinds the device token. If this call or the token
				// removal throws, the catch skips opening the login screen and the user stays on
				// this screen.
				EMClient.getInstance().logout(true);
		        ActivityUtil.getInstance().leftToRightActivity(this, LoginActivity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            break;
        default:
            break;
        }
    }
    /**
     * Only the title bar's left button acts, closing this screen; the other menu callbacks do
     * nothing.
     */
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
