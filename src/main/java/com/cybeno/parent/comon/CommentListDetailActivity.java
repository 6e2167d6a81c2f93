/*
 * Shows and posts comments for one item of any content kind. The "type" extra picks the IndexModel
 * or CommunityModel call, chosen the same way for loading (getCommentList) and for posting
 * (releaseComment). onCreate reads the extras first, sets up a two-line list bound to datas, and
 * loads once; a successful post clears the input and reloads the whole list. An unknown type makes
 * no request at all, so the list stays empty.
 */
package com.cybeno.parent.comon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Comment;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.ResponseListBeanUtils;
import com.cybeno.parent.http.CommunityModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：extra "id" 是条目的 id，"type" 与 CommonModel.zan 的 type 相同。
 */
public class CommentListDetailActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.commentlist_listview)
	private ListView listView;
	@ViewInject(R.id.commentlist_et_content)
	private EditText et_content;
	@ViewInject(R.id.commentlist_btn_send)
	private Button btn_send;

	private String id;
	private int type;
	private List<Comment> datas = new ArrayList<Comment>();
	private ArrayAdapter<Comment> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.commentlistdetail_layout);
		// The extras are read before any request; type defaults to 0, so a missing type is treated
		// as news.
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getCommentList();
	}

	private void initViews() {
		getTv_title().setText("评论");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		// The adapter shares datas, so the view updates by clearing and refilling that list and
		// then calling notifyDataSetChanged. getView replaces the default text in text1 and text2.
		adapter = new ArrayAdapter<Comment>(this, android.R.layout.simple_list_item_2, android.R.id.text1, datas) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The top line joins the user name and the time with two spaces; the bottom line
				// is the content.
				Comment bean = datas.get(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(bean.getUserName() + "  " + bean.getCreateTime());
				((TextView) view.findViewById(android.R.id.text2)).setText(bean.getContent());
				return view;
			}
		};
		listView.setAdapter(adapter);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Builds one handler and hands it to whichever model call the type selects.
	 */
	private void getCommentList() {
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						ResponseListBeanUtils<Comment> bean = new Gson().fromJson(
								successJson,
								new TypeToken<ResponseListBeanUtils<Comment>>() {
								}.getType());
						if (bean != null && bean.getData() != null) {
							// The list is replaced rather than appended to, so reloading after a
							// post does not duplicate comments.
							datas.clear();
							datas.addAll(bean.getData());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true);
		IndexModel model = new IndexModel();
		// Types 0 to 5 and 12 go to IndexModel's per-kind endpoints, and 6 to 10 all share the
		// community endpoint. Type 11 or any other value does nothing.
		switch (type) {
		case 0:
			model.news_commentList(id, handler);
			break;
		case 1:
			model.active_comment(id, handler);
			break;
		case 2:
			model.teacher_commentlist(id, handler);
			break;
		case 3:
			model.child_commentlist(id, handler);
			break;
		case 4:
			model.beforeSleep_commentlist(id, handler);
			break;
		case 5:
			model.song_commentlist(id, handler);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			new CommunityModel().community_commentList(id, handler);
			break;
		case 12:
			model.export_commentlist(id, handler);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String content = et_content.getText().toString().trim();
		// Whitespace-only input is rejected locally with a toast and no request.
		if ("".equals(content)) {
			ToastUtil.getInstance().show(this, "评论内容不能为空");
			return;
		}
		releaseComment(content);
	}

	private void releaseComment(String content) {
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						ResponseBeanUtils<Object> bean = new Gson().fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// Clearing the input and reloading happen only on success; the server
						// message is toasted whenever a reply was parsed.
						if (bean != null && bean.isStatus()) {
							et_content.setText("");
							// Reloads the whole list rather than adding the new comment locally,
							// so order and time come from the server.
							getCommentList();
						}
						if (bean != null) {
							ToastUtil.getInstance().show(CommentListDetailActivity.this, bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true);
		IndexModel model = new IndexModel();
		// Must stay in step with getCommentList's mapping; for example, type 4 posts through
		// beforeSleep_releaseComment and then reloads through beforeSleep_commentlist.
		switch (type) {
		case 0:
			model.news_releaseComment(id, content, handler);
			break;
		case 1:
			model.active_commentSave(id, content, handler);
			break;
		case 2:
			model.teacher_releasecomment(id, content, handler);
			break;
		case 3:
			model.child_releaseComment(id, content, handler);
			break;
		case 4:
			model.beforeSleep_releaseComment(id, content, handler);
			break;
		case 5:
			model.song_releasecomment(id, content, handler);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			new CommunityModel().community_releaseComment(id, content, handler);
			break;
		case 12:
			model.export_releaseComment(id, content, handler);
			break;
		default:
			break;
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
}
