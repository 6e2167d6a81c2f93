/*
 * Reuses the post screen. This constructor runs after the base field initializers, so its values
 * win.
 */
package com.cybeno.parent.comon;

/**
 * 发布: text with one audio file.
 */
public class ReleaseWeiBoAudioActivity extends ReleaseWeiBoActivity {

	public ReleaseWeiBoAudioActivity() {
		mimeType = "audio/*";
		chooseText = "选择音频";
		several = false;
	}
}
