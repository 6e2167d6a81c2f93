/*
 * Shows knowledge categories in a grid, with a search box above it. onCreate injects the views,
 * binds an empty adapter and then calls getType, whose non-empty result replaces datas and
 * re-attaches the adapter. Tapping a cell opens ChildrenKnowledgeListActivity with the category's
 * class id as "type". The search label opens ChildrenKnowledgeSearchActivity with the trimmed box
 * text as "query", the extra that screen reads. Empty or failed responses leave the grid as it
 * was.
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

/**
 * 幼教知识类别
 *
 */
public class ChildrenKnowledgeTypeActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener, View.OnClickListener{
	@ViewInject(R.id.gridview)
	GridView gridView;
	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;
	/**
	 * Categories shown in the grid; replaced by the list from a successful non-empty response.
	 */
	private List<ChildRedType> datas = new ArrayList<ChildRedType>();
	private IndexAdapter adapter = null;
	@Override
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
		this.getTv_title().setText("幼教知识类别");
		this.getBtn_toright().setVisibility(View.GONE);
		this.getBtn_right().setVisibility(View.GONE);
		adapter = new IndexAdapter(this);
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		tv_search.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(datas!=null){
			// The grid has no header row, so the position indexes datas directly.
			ChildRedType bean = datas.get(position);
			Intent intent = new Intent();
			intent.putExtra("type", bean.getClassId());
			intent.setClass(this, ChildrenKnowledgeListActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public void clickLeft(Button left) {
		this.finish();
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
	/**
	 * Binds each ChildRedType to a type_item cell (name and image), reusing cells through a tagged
	 * ViewHolder.
	 */
	class IndexAdapter extends BaseAdapter{
		private Context context;
		/**
		 * Replaced by setList with the activity's list, so both refer to the same data.
		 */
		private List<ChildRedType> datas = new ArrayList<ChildRedType>();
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
			return this.datas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildRedType item = datas.get(position);
			ViewHolder holder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.type_item,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(item.getTypeName());
			ImageLoader.getInstance().displayImage(item.getUrlString(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}
		
		class ViewHolder{
			public ImageView iv_icon;
			public TextView tv_title;
			public ViewHolder(View view){
				iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
				// Alpha 77 of 255 makes the title background about 30% opaque.
				tv_title.getBackground().setAlpha(77);
			}
		}
	}
	
	private void getType(){
		IndexModel model = new IndexModel();
		// Requests the category list with argument 1; the response is parsed with Gson into a list
		// wrapper.
		model.child_Knowledgetype(1,new GsonHttpResponseHandler(this, new JsonResponseInter(){
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseListBeanUtils<ChildRedType> bean = gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<ChildRedType>>(){}.getType());
				if(bean!=null){
					List<ChildRedType> types = bean.getData();
					// An empty or missing list keeps whatever the grid already shows.
					if(types!=null&&types.size()>0){
						datas = types;
						adapter.setList(datas);
						// Re-attaching the adapter makes the grid rebuild its cells from the new
						// list.
						gridView.setAdapter(adapter);
					}
				}
			}

			// Failures are ignored, leaving the grid empty if nothing had loaded.
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
			
		}, true));
	}
	@Override
	public void onClick(View v) {
		// Only the search label is registered with this listener, so it is the only case handled.
		switch(v.getId()){
			case R.id.type_tv_search:
			Intent intent = new Intent();
			// Text is trimmed, and the search screen opens even when the box is empty.
			intent.putExtra("query", et_search.getText().toString().trim());
			intent.setClass(this, ChildrenKnowledgeSearchActivity.class);
			this.startActivity(intent);
			break;
		}
	}
}
