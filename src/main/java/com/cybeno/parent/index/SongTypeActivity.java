/*
 * Shows song and cartoon categories in a grid, loaded once from the server, and lets the user open
 * a category or search by typed text. onCreate builds the views, attaches IndexAdapter to the
 * shared datas list, then calls getType. getType's success callback swaps in the parsed list and
 * re-attaches the adapter. A tap on a cell starts SongListActivity with that category's class id,
 * and a tap on the search label starts SongSearchActivity with the typed query.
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

public class SongTypeActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		AdapterView.OnItemClickListener, View.OnClickListener {

	@ViewInject(R.id.gridview)
	GridView gridView;
	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;

	/**
	 * Starts empty so the grid can be bound before the response arrives. getType replaces the
	 * reference, not the contents, so the adapter must be handed the new list.
	 */
	private List<ChildRedType> datas = new ArrayList<ChildRedType>();
	private IndexAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.childrenknowledgetype_layout);
		// Injection runs after setContentLayout, since the annotated fields are looked up in the
		// layout just set.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Fetched only here, so the categories load once each time the activity is created, not on
		// each resume.
		getType();
	}

	private void initData() {
	}

	private void initViews() {
		getTv_title().setText("儿歌卡通类别");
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
		if(datas!=null){
			// position indexes datas directly, since a plain GridView adds no header cell.
			ChildRedType bean = datas.get(position);
			Intent intent = new Intent();
			intent.putExtra("type", bean.getClassId());
			intent.setClass(this, SongListActivity.class);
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

	/**
	 * Reads straight from whatever list setList last gave it, holding the reference rather than a
	 * copy.
	 */
	class IndexAdapter extends BaseAdapter {
		private List<ChildRedType> datas = new ArrayList<ChildRedType>();
		private Context context;
		private LayoutInflater inflater;
		public IndexAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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
			ViewHolder holder;
			ChildRedType bean = datas.get(position);
			// Recycled cells keep their ViewHolder in the view tag, so the child lookups run only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.type_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(bean.getTypeName());
			ImageLoader.getInstance().displayImage(bean.getUrlString(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;

			public ViewHolder(View view) {
				iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
				// 77 out of 255 leaves the title background about 30% opaque (77 / 255 ≈ 0.30)
				// over the icon.
				tv_title.getBackground().setAlpha(77);
			}
		}
	}
	
	private void getType() {
		IndexModel model = new IndexModel();
		model.song_type(new GsonHttpResponseHandler(this, new JsonResponseInter() {
							@Override
							public void onSuccess(int statusCode, String successJson) {
								Gson gson = new Gson();
								ResponseListBeanUtils<ChildRedType> bean = gson.fromJson(successJson,
										new TypeToken<ResponseListBeanUtils<ChildRedType>>() {
										}.getType());
								if (bean != null) {
									List<ChildRedType> types = bean.getData();
									// A null or empty list keeps whatever is shown. On the first
									// load that means the grid stays empty, as it does when
									// onFailure runs.
									if (types != null && types.size() > 0) {
										datas = types;
										// Both steps are needed: datas now points to the new list,
										// and setting the adapter again makes the grid redraw from
										// it.
										adapter.setList(datas);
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
				// The text is sent as typed, even when empty, and SongSearchActivity gets it under
				// the key query.
				intent.putExtra("query", et_search.getText().toString());
				intent.setClass(this, SongSearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		
	}
}
