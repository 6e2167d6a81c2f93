/*
 * Feeds a ViewPager one centre-cropped ImageView per address. setList swaps the list and refreshes
 * the pager, and getCount gives one page per address. instantiateItem loads each page's picture
 * through the shared ImageLoader with ImageLoaderUtils' options, and destroyItem takes the page
 * view back out of the container.
 */
package com.cybeno.parent.comon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel: one picture a page, from a list of addresses.
 */
public class IndexSplendidAdapter extends PagerAdapter {
	private Context context;
	private List<String> urls = new ArrayList<String>();

	public IndexSplendidAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	/**
	 * The picture, of the list, that a page of the pager shows.
	 */
	public int getPosition(int position) {
		// Since getCount equals the list size, positions stay below it and the modulo leaves them
		// unchanged: with 3 addresses, page 2 shows address 2.
		return position % urls.size();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object of each page is the ImageView itself, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(urls.get(getPosition(position)), iv,
				ImageLoaderUtils.getInstance().initOptions());
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
