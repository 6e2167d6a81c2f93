/*
 * Shows knowledge categories fetched from the server in an image grid, with a search box above it.
 * Tapping a category opens ExportKnowledgeListActivity with that category's class id. The search
 * button opens ExportKnowledgeSearchActivity with the typed text. The grid starts empty and is
 * filled only when getType returns a non-empty list.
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

public class ExportKnowledgeTypeActivity extends BaseActivity implements BaseActivity.BaseMenuInter,AdapterView.OnItemClickListener,View.OnClickListener{
	
	@ViewInject(R.id.gridview)
	GridView gridView;
	
	@ViewInject(R.id.et_search)
	EditText et_search;
	
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;
	
	/**
	 * Starts empty so the adapter can bind before the category list arrives; getType replaces it
	 * with the server's list.
	 */
	private List<ChildRedType> datas = new ArrayList<>();
	private IndexAdapter adapter = null;
	
	/**
	 * The layout must be set before inject so the grid, search box and button fields can be found
	 * in it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.childrenknowledgetype_layout);
		ViewUtils.inject(this);
        setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getType();
	}
	
	private void initViews(){
		getTv_title().setText("医疗知识类别");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		adapter = new IndexAdapter(this);
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header row, so position indexes datas directly.
		if(null != datas){
			ChildRedType bean = datas.get(position);
			Intent intent = new Intent();
			// The category's class id is sent under "type" for the list screen.
			intent.putExtra("type", bean.getClassId());
			intent.setClass(this, ExportKnowledgeListActivity.class);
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
	
	class IndexAdapter extends BaseAdapter{

		private List<ChildRedType> datas = new ArrayList<>();
		private Context context;
		private LayoutInflater inflater;
		public IndexAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void setList(List<ChildRedType> datas){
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused: a holder is built only for a new convertView and read back from
			// its tag otherwise.
			ChildRedType item = datas.get(position);
			ViewHolder holder = null;
			if(null == convertView){
				convertView = inflater.inflate(R.layout.type_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tv_title.setText(item.getTypeName());
			ImageLoader.getInstance().displayImage(item.getUrlString(), holder.iv_icon,ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
		
		class ViewHolder{
			public ImageView iv_icon;
			public TextView tv_title;
			
			public ViewHolder(View view){
				iv_icon = (ImageView)view.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView)view.findViewById(R.id.index_item_tv_title);
				// 77 out of 255 leaves the title background about 30% opaque.
				tv_title.getBackground().setAlpha(77);
			}
		}
	}
	
	/**
	 * Requests the categories, always passing 1 as the argument. A reply with no categories, or a
	 * failed request, leaves the grid as it was.
	 */
	private void getType(){
		IndexModel model = new IndexModel();
		model.export_Knowledgetype(1, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseListBeanUtils<ChildRedType> bean = gson.fromJson(successJson,new TypeToken<ResponseListBeanUtils<ChildRedType>>(){}.getType());
				if(null != bean){
					List<ChildRedType> types = bean.getData();
					if(null != types && types.size() > 0){
						datas = types;
						adapter.setList(datas);
						// Setting the adapter again makes the grid redraw with the new list.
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
		case R.id.type_tv_search://搜索
			Intent intent = new Intent();
			// The trimmed text goes under "query", the extra the search screen reads. An empty box
			// still opens the search.
			intent.putExtra("query", et_search.getText().toString().trim());
			intent.setClass(this, ExportKnowledgeSearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
