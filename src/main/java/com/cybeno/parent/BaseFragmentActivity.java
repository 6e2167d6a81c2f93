/*
 * A base screen that wraps each subclass's layout in a shared frame holding a top menu bar, a
 * reload/no-data overlay and a content container. onCreate inflates base_layout, caches its views
 * and sends every top-menu click to the listener registered through setBaseMenuListener.
 * Subclasses put their own layout into the container with setContentLayout. They switch the
 * overlay with setLoadVisible and show or hide the bar with setTitleBarVisible. The activity also
 * builds the shared image-loading options and lazily creates one HTTP client per instance. Every
 * finish call goes through ActivityUtil after the normal finish.
 */
package com.cybeno.parent;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cybeno.parent.util.ActivityUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private RelativeLayout rel;
    private Button btn_left;
    private TextView btn_right;
    private Button btn_toright;
    private TextView tv_title;
    private LinearLayout linear_reload;
    private LinearLayout linear_btn_reload;
    private LinearLayout linear_loading;
    private LinearLayout linear_nodata;
    private Button btn_reload;
    private LinearLayout linear_container;
    private View contentView;

    private AsyncHttpClient client = null;
    private View view = null;

    /**
     * Null until onCreate runs initOptions, so subclasses may use it only after super.onCreate.
     */
    public DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉系统标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(this).inflate(R.layout.base_layout,
                null);

        setContentView(view);
        rel = (RelativeLayout) view.findViewById(R.id.topmenu);
        btn_left = (Button) findViewById(R.id.topmenu_btn_left);
        btn_right = (TextView) findViewById(R.id.topmenu_btn_right);
        tv_title = (TextView) findViewById(R.id.topmenu_tv_title);
        btn_toright = (Button) findViewById(R.id.topmenu_btn_toright);
        linear_container = (LinearLayout) findViewById(R.id.basemenu_container);
        linear_reload = (LinearLayout) findViewById(R.id.reload_linear);
        // These four are looked up inside linear_reload rather than the whole window, so in
        // base_layout they must sit under reload_linear.
        linear_btn_reload = (LinearLayout) linear_reload.findViewById(R.id.reload_linear_reload);
        linear_loading = (LinearLayout) linear_reload.findViewById(R.id.loading_linear_layout);
        btn_reload = (Button) linear_reload.findViewById(R.id.reload_btn_reload);
        linear_nodata = (LinearLayout) linear_reload.findViewById(R.id.reload_linear_nodata);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The four menu clicks go straight to baseInter, which stays null until
        // setBaseMenuListener is called, so a subclass must register its listener before the bar
        // can be tapped.
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseInter.clickLeft(btn_left);
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseInter.clickTitle(tv_title);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseInter.clickRight(btn_right);
            }
        });
        btn_toright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseInter.clickToRight(btn_toright);
            }
        });

        initOptions();
    }

    private void initOptions() {
        // Loading, empty-URI and failed images all fall back to the launcher icon. Loaded bitmaps
        // are kept in memory and drawn with a corner radius of 20.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .build(); // 构建完成
    }


    /**
     * 设置重新加载界面的状态
     *
     * @param condition 1：隐藏；2：无内容状态；3：显示重新加载状态；其他值不做处理
     */
    public void setLoadVisible(int condition) {
        // Each case sets every overlay child it shows and hides, so calls may come in any order.
        // No case makes linear_loading visible; this method only hides it.
        switch (condition) {
            case 1:
                linear_reload.setVisibility(View.GONE);
                break;
            case 2:
                linear_reload.setVisibility(View.VISIBLE);
                linear_btn_reload.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
                linear_nodata.setVisibility(View.VISIBLE);
                break;
            case 3:
                linear_reload.setVisibility(View.VISIBLE);
                linear_btn_reload.setVisibility(View.VISIBLE);
                linear_loading.setVisibility(View.GONE);
                linear_nodata.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void setTitleBarVisible(boolean flag) {
        if (flag) {
            // 可见
            rel.setVisibility(View.VISIBLE);
        } else {
            // 隐藏
            rel.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前屏幕的宽高
     */
    private void initActivity() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
    }

    @Override
    protected void onResume() {
        super.onResume();
        initActivity();
    }

    public void setContentLayout(int resId) {
        // The container is passed so the inflated root gets its layout params, but attachToRoot is
        // false and the view is added explicitly below. If the container is null, the view is
        // still stored in contentView but never shown.
        contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(resId, linear_container, false);
        if (linear_container != null) {
            linear_container.addView(contentView);
        }
    }

    public AsyncHttpClient getHttpClient() {
        // The lock is on AsyncHttpClient.class, so it is shared by every activity, but each
        // activity instance still gets its own client. Later calls return that same client.
        if (client == null) {
            synchronized (AsyncHttpClient.class) {
                if (client == null) {
                    client = new AsyncHttpClient();
                    // 10 * 1000 milliseconds, which is a 10-second timeout.
                    client.setTimeout(10 * 1000);
                    client.addHeader("Content-Type", "application/json");
                    client.addHeader(
                            "Accept",
                            "image/jpeg, image/png, image/gif, application/json, application/xml, */*");

                }
            }
        }
        return client;
    }

    public Button getBtn_left() {
        return btn_left;
    }

    public TextView getBtn_right() {
        return btn_right;
    }

    public Button getBtn_toright() {
        return btn_toright;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Unlike the int overload, this does not set contentView, so getLyContentView returns only
     * what setContentLayout(int) inflated, or null.
     */
    public void setContentLayout(View view) {
        if (linear_container != null) {
            linear_container.addView(view);
        }
    }

    public View getLyContentView() {
        return contentView;
    }

    // 基本的方法接口
    public interface BaseMenuInter {
        public void clickLeft(Button btn_left);

        public void clickRight(TextView btn_right);

        public void clickTitle(TextView tv_title);

        public void clickToRight(Button btn_toright);
    }

    private BaseMenuInter baseInter;

    public void setBaseMenuListener(BaseMenuInter baseInter) {
        this.baseInter = baseInter;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so subclasses that call finish, including on exit, go through
        // ActivityUtil's rightToLeftFinished.
        ActivityUtil.getInstance().rightToLeftFinished(this);
    }

}
