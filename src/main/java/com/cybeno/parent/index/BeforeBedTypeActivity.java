/*
 * Shows the bedtime story categories in a grid, with a search box above it. onCreate attaches an
 * adapter to the empty list and calls getType. If the server returns a non-empty category list,
 * that list replaces the current one and the adapter is attached again; an empty or failed
 * response leaves the grid as it was. Tapping a cell opens BeforeBedListActivity with the cell's
 * class id as "type". Tapping the search label opens BeforeBedSearchActivity with the box's text
 * as "query", which that activity reads in its onCreate.
 */
package com.cybeno.parent.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.cybeno.parent.bean.ChildRedType;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BeforeBedTypeActivity extends BaseActivity implements BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.gridview)
    GridView gridView;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.type_tv_search)
    TextView tv_search;
    /**
     * Replaced as a whole by getType on success, and shared by reference with the adapter.
     */
    private List<ChildRedType> datas = new ArrayList<ChildRedType>();
    private IndexAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.childrenknowledgetype_layout);
        // Must run before initViews, which uses gridView and tv_search.
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
        getType();
    }

    private void initData() {
    }

    private void initViews() {
        getTv_title().setText("睡前故事类别");
        getBtn_toright().setVisibility(View.GONE);
        getBtn_right().setVisibility(View.GONE);
        adapter = new IndexAdapter(this);
        adapter.setList(datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Only the search label uses this activity as its click listener, so onClick handles just
        // that id.
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas != null) {
            // The grid has no header row, so position indexes datas directly, unlike the search
            // list, which subtracts 1.
            ChildRedType bean = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("type", bean.getClassId());
            intent.setClass(this, BeforeBedListActivity.class);
            startActivity(intent);
        }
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

    private void getType() {
        IndexModel model = new IndexModel();
        // The request carries no parameters, and the response is read as a list of categories.
        model.beforeSleep_Type(new GsonHttpResponseHandler(this, new JsonResponseInter() {

            @Override
            public void onSuccess(int statusCode, String successJson) {
                Gson gson = new Gson();
                ResponseListBeanUtils<ChildRedType> bean = gson.fromJson(successJson,
                        new TypeToken<ResponseListBeanUtils<ChildRedType>>() {
                        }.getType());
                if (bean != null) {
                    List<ChildRedType> types = bean.getData();
                    // A null or empty list keeps whatever the grid already shows.
                    if (types != null && types.size() > 0) {
                        datas = types;
                        adapter.setList(datas);
                        // Setting the adapter again makes the grid redraw from the new list.
                        gridView.setAdapter(adapter);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String errJson) {

            }
        }, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.type_tv_search:
            Intent intent = new Intent();
            // The text is sent without any check, so an empty box still opens a search.
            intent.putExtra("query", et_search.getText().toString());
            intent.setClass(BeforeBedTypeActivity.this, BeforeBedSearchActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    /**
     * Binds each category's name and icon to a grid cell, reusing cell views through a ViewHolder
     * stored in each view's tag.
     */
    class IndexAdapter extends BaseAdapter {
        private List<ChildRedType> datas = new ArrayList<ChildRedType>();
        private LayoutInflater inflater;
        private Context context;

        public IndexAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list object, so the activity must call this again after it replaces
         * datas.
         */
        public void setList(List<ChildRedType> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each cell's id is its position, not the category's class id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildRedType type = datas.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.type_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(type.getTypeName());
            // The icon is loaded from the category's URL with the app's shared display options.
            ImageLoader.getInstance().displayImage(type.getUrlString(),
                    holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_title;
            public ImageView iv_icon;

            public ViewHolder(View view) {
                iv_icon = (ImageView) view
                        .findViewById(R.id.index_item_iv_icon);
                tv_title = (TextView) view
                        .findViewById(R.id.index_item_tv_title);
                // An alpha of 77 out of 255 makes the title's background about 30% opaque.
                tv_title.getBackground().setAlpha(77);
            }
        }
    }

}
