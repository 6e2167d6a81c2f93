/*
 * Reuses the post screen. The assignments here follow the base initializers and replace them
 * before onCreate.
 */
package com.cybeno.parent.comon;

/**
 * 发布: text with one video file.
 */
public class ReleaseWeiBoVideoActivity extends ReleaseWeiBoActivity {

	public ReleaseWeiBoVideoActivity() {
		mimeType = "video/*";
		chooseText = "选择视频";
		several = false;
	}
}
