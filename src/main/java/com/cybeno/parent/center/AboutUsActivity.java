/*
 * Shows a static "关于我们" (About us) screen inside BaseActivity's shared layout, with both
 * right-side title buttons hidden and the left button closing it.
 */
package com.cybeno.parent.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.abountus_layout);
        ViewUtils.inject(this);
        // Registers this activity for the base title-bar callbacks; of the four, only clickLeft
        // does anything.
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
    }

    private void initViews() {
        getTv_title().setText("关于我们");
        getBtn_right().setVisibility(View.GONE);
        getBtn_toright().setVisibility(View.GONE);
    }


    @Override
    public void clickLeft(Button btn_pre) {

        // Finishing returns to whichever screen opened this one.
        finish();

    }

    @Override
    public void clickTitle(TextView tv_title) {

    }

    @Override
    public void clickToRight(Button btn_toright) {

    }

    @Override
    public void clickRight(TextView tv_right) {

    }
}
