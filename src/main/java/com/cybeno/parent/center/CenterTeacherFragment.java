/*
 * Teacher-account personal center: a grid menu built from a fixed list of Index entries. The list
 * is filled once in onCreate and handed to IndexAdapter in onCreateView. A tap looks up the entry
 * at that position and opens the activity chosen by its type code. The fragment and the adapter
 * hold the same list object, so the grid shows whatever datas contains.
 */
package com.cybeno.parent.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Index;
import com.cybeno.parent.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 老师账号的fragment
 *
 */
public class CenterTeacherFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    @ViewInject(R.id.index_iv_news)
    ImageView iv_news;
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;//标题

    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;//登录用户

    @ViewInject(R.id.index_gridview)
    GridView gridView;

    /**
     * The same list object is passed to the adapter, so both see identical contents.
     */
    private List<Index> datas = new ArrayList<Index>();//所有的数据组
    private IndexAdapter adapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the list in onCreate runs once per fragment instance. A view recreated through
        // onCreateView then reuses the entries instead of appending them again.
        initData();
    }

    private void initData() {
        // The arguments are title, icon, the type code that onItemClick switches on, and a fourth
        // value not read here. Type codes do not follow list order: the fourth entry has code 6
        // and the fifth has code 5.
        Index index1 = new Index("修改姓名", R.drawable.ic_launcher, 1, 1);
        Index index2 = new Index("修改密码", R.drawable.ic_launcher, 2, 1);
        Index index3 = new Index("积分兑换", R.drawable.ic_launcher, 4, 1);
        Index index4 = new Index("问题反馈", R.drawable.ic_launcher, 6, 1);
        Index index5 = new Index("清空缓存", R.drawable.ic_launcher, 5, 1);
        Index index6 = new Index("关于我们", R.drawable.ic_launcher, 8, 1);
        Index index7 = new Index("系统退出", R.drawable.ic_launcher, 7, 1);


        datas.add(index1);
        datas.add(index2);
        datas.add(index3);
        datas.add(index4);
        datas.add(index5);
        datas.add(index6);
        datas.add(index7);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_fragment, container, false);
        ViewUtils.inject(this, view);
        initViews(view);
        return view;

    }

    private void initViews(View view) {
        tv_title.setText("个人中心");

        tv_loginuser.setOnClickListener(this);

        // setList keeps a reference to the fragment's list rather than copying it.
        adapter = new IndexAdapter(getActivity());
        adapter.setList(datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (datas != null) {
            // The position indexes datas directly, matching the adapter's getItem. Example:
            // position 2 is "积分兑换", type 4, which opens SearchGoodsResultActivity.
            Index bean = datas.get(position);
            switch (bean.getType()) {
                case 1://修改昵称
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyNameActivity.class);
                    break;
                case 2://修改密码
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyPasswordActivity.class);
                    break;
                case 3://孩子管理
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), ChildrenManagerActivity.class);
                    break;
                case 4://积分兑换
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), SearchGoodsResultActivity.class);
                    break;
                case 6://问题反馈
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), FeedBackActivity.class);
                    break;
                case 8://关于我们
                    ActivityUtil.getInstance().leftToRightActivity(getActivity(), AboutUsActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_iv_news:

                break;

        }
    }

    /**
     * 主界面数据显示
     */
    class IndexAdapter extends BaseAdapter {

        /**
         * setList replaces this list; until then the empty default makes getCount return 0.
         */
        private List<Index> datas = new ArrayList<Index>();
        private Context context = null;
        private LayoutInflater inflater = null;

        public IndexAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setList(List<Index> datas) {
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Index item = datas.get(position);
            ViewHolder holder = null;
            // Rows are inflated once and then recycled. The ViewHolder stored as the tag saves
            // repeating findViewById on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.index_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the title text is set for each row.
            holder.tv_title.setText(item.getTitle());

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_icon;//首页显示图片
            public TextView tv_title;//首页显示文字


            public ViewHolder(View view) {
                iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
                tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
            }

        }
    }


}
