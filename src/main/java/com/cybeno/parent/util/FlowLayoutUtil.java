/*
 * Fills a FlowLayout with one child view per string in a list: removable labels, status labels,
 * toggleable tags, plain tags and a grid of square thumbnails. Most loaders store the item text as
 * the view tag, and the click listener reads that tag back and passes it to the registered
 * callback: labelListener, resetCallback or TagClickCallback. Callbacks are read when the click
 * happens, so the setters work whether they are called before or after loading. If a callback is
 * unset, the click skips the notification. Thumbnail clicks open ImagePagerActivity at the tapped
 * index.
 */
package com.cybeno.parent.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybeno.parent.R;
import com.cybeno.parent.community.ImagePagerActivity;
import com.cybeno.parent.inter.FromOnePlaceAnotherOneInter;
import com.cybeno.parent.inter.ResetCallback;
import com.cybeno.parent.view.FlowLayout;

import java.util.List;

@SuppressLint("WrongViewCast")
public class FlowLayoutUtil {
	/**
	 * Receives add and remove events from loadView and selectedView; while null, those clicks
	 * notify no one.
	 */
	private FromOnePlaceAnotherOneInter labelListener;

	/**
	 * Told the text of a label clicked in loadAndDeleteLabelView or loadStatusLabelView.
	 */
	private ResetCallback resetCallback;
	
	public void setLabelListener(FromOnePlaceAnotherOneInter labelListener) {
		this.labelListener = labelListener;
	}

	public void setResetCallback(ResetCallback resetCallback) {
		this.resetCallback = resetCallback;
	}


	/**
	 * Adds one inflated label per string. Clicking a label removes its text from datas (the first
	 * equal element, via List.remove(Object)) and its view from layout, then reports the text to
	 * resetCallback. With save false the layout is cleared first, but only when it holds at least
	 * two children, because the test is childCount - 1 > 0. Since the list is changed on click,
	 * datas has to be a modifiable list.
	 */
	public void loadAndDeleteLabelView(final Context context,final FlowLayout layout,
			final List<String> datas, boolean save) {
		
		if (!save) {
			if (layout != null&& layout.getChildCount()-1 > 0) {
				layout.removeAllViews();
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.citylabel_label_item, null);
			TextView btn = (TextView) view
					.findViewById(R.id.citylabel_label_item);
			btn.setTag(datas.get(i));
			btn.setText(datas.get(i));
			// Appending at getChildCount keeps the on-screen order the same as the list order.
			layout.addView(btn, layout.getChildCount());

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the item text, so the matching entry is found by value even
					// after earlier clicks have shifted the indexes.
					datas.remove(v.getTag());
					layout.removeView(v);
					if (resetCallback!=null) {
						resetCallback.reset((String) v.getTag());
					}
				}
			});

		}

	}

	/**
	 * Works like loadAndDeleteLabelView, but a click only reports the text and changes neither
	 * datas nor the layout. Here the layout is cleared whenever save is false and it has any
	 * child. The whole inflated item is added, not just its TextView.
	 */
	public void loadStatusLabelView(final Context context,final FlowLayout layout,
			final List<String> datas, boolean save) {
		
		if (!save) {
			if (layout != null&& layout.getChildCount() > 0) {
				layout.removeAllViews();
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.status_label_item, null);
			TextView btn = (TextView) view
					.findViewById(R.id.status_label_item_tv_name);
			btn.setTag(datas.get(i));
			btn.setText(datas.get(i));
			layout.addView(view, layout.getChildCount());

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (resetCallback!=null) {
						resetCallback.reset((String) v.getTag());
					}
				}
			});

		}

	}
	/**
	 * The drawable goes in the third slot of setCompoundDrawables, which is the right side.
	 * setBounds is required because setCompoundDrawables does not size the drawable.
	 */
	public void setDrawableRight(Context context,Button btn){
		Drawable d = context.getResources().getDrawable(R.drawable.ic_launcher);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		btn.setCompoundDrawables(null, null, d, null);
		
	}
	/**
	 * Appends a Button per string without clearing the layout, so each further call adds more
	 * buttons. A click passes the stored text to labelListener.addMyLabelCallback.
	 */
	public void loadView(Context context, FlowLayout layout, final List<String> datas){
		for (int i = 0; i < datas.size(); i++) {
			final Button btn = new Button(context);
			btn.setTag(datas.get(i));
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setText(datas.get(i));
			btn.setBackgroundResource(R.drawable.ic_launcher);
			layout.addView(btn, layout.getChildCount()); 
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (labelListener!=null) {
						labelListener.addMyLabelCallback(v.getTag());
					}
				
				}
			});
			
		}
		
	}

	/**
	 * Reads the four paddings and writes the same values straight back, so the view's padding ends
	 * up unchanged.
	 */
	private void setPadding(View theView) {
		int d_Right, d_left,d_top, d_bottom;
		d_bottom = theView.getPaddingBottom();
		d_top = theView.getPaddingTop();
		d_Right = theView.getPaddingRight();
		d_left = theView.getPaddingLeft();
		theView.setPadding(d_left, d_top, d_Right, d_bottom);
	}

	
	/**
	 * 这是一个  选择了改变选择view以及去除  标签的选择view
	 * @param context
	 * @param layout
	 * @param datas
	 */
	public void selectedView(Context context, FlowLayout layout, final List<String> datas){
		for (int i = 0; i < datas.size(); i++) {
			final TextView btn = new TextView(context);
			// The plain tag holds the selected flag and the key R.id.sencelabel holds the text, so
			// both the toggle state and the label live on the view itself, with no outside list.
			btn.setTag(false);
			btn.setTag(R.id.sencelabel, datas.get(i));//把对象和内容绑定
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setTextColor(Color.BLACK);
			btn.setText(datas.get(i));
			btn.setBackgroundResource(R.drawable.ic_launcher);
			btn.setPadding(20, 10, 20, 10);
			layout.addView(btn, layout.getChildCount()); 
			btn.setOnClickListener(new View.OnClickListener() {
							@Override
				public void onClick (View v){
								// Each click flips the flag. Turning off restores black text and
								// calls removeSenceLabelCallback; turning on sets white text and
								// calls addSenceLabelCallback, both with the stored text.
								if ((Boolean) v.getTag()) {
									v.setTag(false);// 改变模式为不选中
									((TextView) v).setTextColor(Color.BLACK);
									v.setBackgroundResource(R.drawable.ic_launcher);
									// Padding is set again after setBackgroundResource because
									// setting a background can replace the padding with the
									// drawable's own padding.
									v.setPadding(20, 10, 20, 10);
									if (labelListener!=null) {
										labelListener
												.removeSenceLabelCallback(v
														.getTag(R.id.sencelabel));
								}
									
									
								} else {
									v.setTag(true);// 改变模式为选中
									v.setBackgroundResource(R.drawable.ic_launcher);
									((TextView) v).setTextColor(Color.WHITE);
									v.setPadding(20, 10, 20, 10);
									if (labelListener!=null) {
										labelListener.addSenceLabelCallback(v.getTag(R.id.sencelabel));
									}
								}
							 }
						});
					}

	}
	/**
	 * Builds toggle buttons that switch between the green and red colour resources on each click.
	 * The selected state is kept only in the view tag, and no callback is called. Clearing follows
	 * the same at-least-two-children rule as loadAndDeleteLabelView.
	 */
	public void selectedOrDeleteView(final Context context,FlowLayout layout, List<String> datas,boolean save){
		
		if (!save) {
			if (layout != null&& layout.getChildCount()-1 > 0) {
				layout.removeAllViews();
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			final Button btn = new Button(context);
			btn.setTag(false);
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setBackgroundColor(context.getResources().getColor(R.color.green));
			btn.setTextAppearance(context, android.R.style.TextAppearance_Large);
			btn.setText(datas.get(i));
			layout.addView(btn, layout.getChildCount()); 
			btn.setOnClickListener(new View.OnClickListener() {
							@Override
				public void onClick (View v){
								if ((Boolean) v.getTag()) {
									v.setTag(false);// 改变模式为不选中
									v.setBackgroundColor(context.getResources().getColor(R.color.green));
									
								} else {
									v.setTag(true);// 改变模式为选中
									v.setBackgroundColor(context.getResources().getColor(R.color.red));
									
								}
							 }
						});
					}

	}
	
	/**
	 * 每个item大小在设置时计算好，采用固定布局
	 * @param context
	 * @param layout
	 * @param datas
	 * @param lin 每行放置几张图片
	 */
	public void loadImages(Context context, FlowLayout layout,
			List<String> datas, int lin) {
		
		// Clearing runs before the null check, so passing null datas leaves an empty layout.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		if (datas==null) {
			return;
		}

		// Side-length trace: if dp2px(5) returns 15 on a screen 1080 px wide, totalSpace is 45 and
		// totalWidth is 1080 / 3 * 2 - 45 = 675. With lin 3, each image is 675 / 3 = 225 px
		// square. Integer division drops remainders, and lin must not be zero.
		int totalSpace = Dimension.dp2px(context, 5.0F) * 3;
		int totalWidth = Screen.getWidthPixels(context) / 3 * 2 - totalSpace;
		int wh = totalWidth / lin;// 每一个imageView的高、宽

        // Sets the layout's width to totalWidth plus totalSpace, which is two thirds of the
        // screen, and lets its height wrap the rows. Because it uses LinearLayout.LayoutParams,
        // the parent is assumed to be a LinearLayout.
        layout.setLayoutParams(new LinearLayout.LayoutParams(totalWidth + totalSpace, LinearLayout.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < datas.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setTag(datas.get(i));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new FlowLayout.LayoutParams(wh,
					wh));
		
			// With WH_UNKNOWN the pixel size wh is used and the two dp arguments of 0 are ignored.
			ImageSizeUtil.getInstance().getImageUseSize(context, datas.get(i),
					ImageCacheUtil.LoadType.BAND_DETAIL, ImageSizeUtil.WH_UNKNOWN, 0, 0, wh, wh, iv);
			// Each listener gets its own index and a fresh array made from datas, so later changes
			// to the list do not affect a thumbnail that is already built.
			iv.setOnClickListener(new OnImageViewClickListener(context, i, datas.toArray(new String[0])));
			layout.addView(iv, layout.getChildCount());


		}

	}

    /**
     * Keeps the context, index and URL array captured at build time and opens the pager with them
     * on click.
     */
    public class OnImageViewClickListener implements View.OnClickListener{

        private Context context;
        private int position;
        private String[] datas;

        public OnImageViewClickListener(Context context, int position, String[] datas){
            this.context = context;
            this.position = position;
            this.datas = datas;
        }

        @Override
        public void onClick(View v) {
            imageBrowser(context, position, datas);
        }
    }

    /**
     * Passes all URLs and the start index under the extra keys image_urls and image_index; the
     * receiving activity has to read these same key names.
     */
    private void imageBrowser(Context context, int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

	/**
	 * 用于显示动态的标签，没有颜色变化
	 * @param context
	 * @param layout
	 * @param datas
	 */
	public void loadStatusTags(Context context, FlowLayout layout,
								final List<String> datas) {
		
		// Clicks here go to TagClickCallback, not to labelListener or resetCallback.
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		for (int i = 0; i < datas.size(); i++) {
			final TextView btn = new TextView(context);
			btn.setTag(datas.get(i));
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setText(datas.get(i));
			btn.setPadding(10,0,10,0);
			btn.setTextColor(Color.parseColor("#7a7a7a"));
			layout.addView(btn, layout.getChildCount());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null)
						callback.click((String)v.getTag());
				}
			});
					}

	}

	/**
	 * Same as loadStatusTags, except that each tag also gets a background drawable and wider
	 * padding (20 by 5 instead of 10 by 0). Clicks still go to TagClickCallback.
	 */
	public void loadStatusTagsWithBackground(Context context, FlowLayout layout,
			final List<String> datas){
		
		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		for (int i = 0; i < datas.size(); i++) {
			final TextView btn = new TextView(context);
			// The background is set before setPadding so the drawable's own padding cannot
			// override the explicit padding.
			btn.setBackgroundResource(R.drawable.ic_launcher);
			
			btn.setTag(datas.get(i));
			btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
			btn.setText(datas.get(i));
			btn.setPadding(20,5,20,5);
			btn.setTextColor(Color.parseColor("#7a7a7a"));
			layout.addView(btn, layout.getChildCount());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null)
						callback.click((String)v.getTag());
				}
			});
		}

	}
	/**
	 * Receives the text of a tag clicked in loadStatusTags or loadStatusTagsWithBackground.
	 */
	public interface TagClickCallback{
		void click(String item);
	}
	/**
	 * Read when the click happens, so it may be set after the tags are built; while null, tag
	 * clicks do nothing.
	 */
	private TagClickCallback callback;

	public void setTagClickCallback(TagClickCallback callback){
		this.callback = callback;
	}
}
