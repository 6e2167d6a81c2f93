/*
 * Binds each MicroBlog to a status_item row: the avatar through ImageLoader, name, time, text,
 * pictures laid into a FlowLayout by FlowLayoutUtil, and a file label shown only when the post has
 * an attachment. One click listener per bind captures that row's post. It sends text taps to
 * CommentCallback, file taps to GlobalDownLoadFileUtil, and like, comment and favourite taps to
 * ClickCallback by id. The caller supplies the list and both callbacks before any row is tapped.
 */
package com.cybeno.parent.comon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.MicroBlog;
import com.cybeno.parent.util.FlowLayoutUtil;
import com.cybeno.parent.util.GlobalDownLoadFileUtil;
import com.cybeno.parent.util.ImageLoaderUtils;
import com.cybeno.parent.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a feed: who wrote each and when, its text, pictures and audio or video attachment,
 * and its like, comment and favourite buttons, which go to the callbacks.
 */
public class StatusAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	private FlowLayoutUtil flowLayoutUtil = new FlowLayoutUtil();
	private ClickCallback clickCallback;
	private CommentCallback commentCallback;

	/**
	 * @param mode 1: a feed's posts (the only kind)
	 */
	public StatusAdapter(Context context, int mode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<MicroBlog> datas) {
		// The list is kept as given without notifyDataSetChanged, so the caller refreshes the
		// ListView after setting it.
		this.datas = datas;
	}

	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	public void setCommentCallback(CommentCallback commentCallback) {
		this.commentCallback = commentCallback;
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
		// Ids are row positions, not post ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled in full below, so every text, visibility and listener is set
		// again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.status_item, parent, false);
		}
		final MicroBlog blog = datas.get(position);
		ImageLoader.getInstance().displayImage(blog.getFaceUrl(),
				(ImageView) convertView.findViewById(R.id.status_item_iv_face), ImageLoaderUtils.getInstance().initOptions());
		((TextView) convertView.findViewById(R.id.status_item_tv_name)).setText(blog.getUserName());
		((TextView) convertView.findViewById(R.id.status_item_tv_time)).setText(blog.getIssueTime());
		TextView tv_content = (TextView) convertView.findViewById(R.id.status_item_tv_content);
		tv_content.setText(blog.getContent());
		flowLayoutUtil.loadImages(context, (FlowLayout) convertView.findViewById(R.id.status_item_flow),
				blog.getUrlString(), 3);
		TextView tv_file = (TextView) convertView.findViewById(R.id.status_item_tv_file);
		// A recycled row hides the label when this post has no attachment, so another post's file
		// name does not stay visible.
		tv_file.setVisibility(blog.getFileUrlString() == null ? View.GONE : View.VISIBLE);
		if (blog.getFileUrlString() != null) {
			tv_file.setText(blog.getFileUrlString().getUrlName());
		}
		TextView tv_zan = (TextView) convertView.findViewById(R.id.status_item_tv_zan);
		tv_zan.setText("赞 " + blog.getCount());
		TextView tv_comment = (TextView) convertView.findViewById(R.id.status_item_tv_comment);
		tv_comment.setText("评论 " + blog.getComment());
		TextView tv_store = (TextView) convertView.findViewById(R.id.status_item_tv_store);
		// isIsAlbum true shows 已收藏, otherwise 收藏; a tap here does not change the label itself.
		tv_store.setText(blog.isIsAlbum() ? "已收藏" : "收藏");
		// Built anew on each bind, so it acts on this row's blog rather than on the post the
		// recycled view showed before.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.status_item_tv_content:
					// Tapping the text hands over the whole post, while tapping the comment count
					// hands only its id to the other callback.
					commentCallback.comment(blog);
					break;
				case R.id.status_item_tv_file:
					new GlobalDownLoadFileUtil().downLoadOrPlay(context, blog.getFileUrlString());
					break;
				case R.id.status_item_tv_zan:
					clickCallback.zan(blog.getId());
					break;
				case R.id.status_item_tv_comment:
					clickCallback.comment(blog.getId());
					break;
				case R.id.status_item_tv_store:
					// A favourite needs both the post id and its community id.
					clickCallback.store(blog.getId(), blog.getCommunityId());
					break;
				default:
					break;
				}
			}
		};
		tv_content.setOnClickListener(listener);
		tv_file.setOnClickListener(listener);
		tv_zan.setOnClickListener(listener);
		tv_comment.setOnClickListener(listener);
		tv_store.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Implemented by the screen; the adapter calls these with a post's id.
	 */
	public interface ClickCallback {
		void comment(String id);

		void zan(String id);

		void store(String id, String communityId);
	}

	public interface CommentCallback {
		void comment(MicroBlog status);
	}
}
