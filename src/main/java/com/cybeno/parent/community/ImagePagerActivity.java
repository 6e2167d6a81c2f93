/*
 * Full-screen picture pager built in code. A ViewPager with an inline adapter creates one
 * ImageView per URL on demand and removes it when it pages out, and the start page comes from the
 * intent.
 */
package com.cybeno.parent.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybeno.parent.util.ImageCacheUtil;
import com.cybeno.parent.util.ImageSizeUtil;

/**
 * A post's pictures full screen, one a page, opened at "image_index" of "image_urls".
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The "image_urls" extra must be present, since getCount reads its length
				// directly.
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key returned by instantiateItem is the view itself, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				iv.setTag(urls[position]);
				ImageSizeUtil.getInstance().getImageUseSize(ImagePagerActivity.this, urls[position],
						ImageCacheUtil.LoadType.BAND_DETAIL, ImageSizeUtil.ORIGINAL_IMG, 0, 0, 0, 0, iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the index can take effect; ViewPager clamps an out-of-range
		// index to a valid page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
