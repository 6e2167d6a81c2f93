/*
 * Inflates media_dialog and listens to its photo, audio and video buttons itself. On a tap it
 * closes and calls the matching method of the MediaDialogInterface. The interface must be set
 * before any button is tapped, because onClick calls it without a check.
 */
package com.cybeno.parent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.cybeno.parent.R;

/**
 * Asks what to publish: pictures, audio or video; it closes itself and tells the choice.
 */
public class MediaDialog extends Dialog implements View.OnClickListener {
	private MediaDialogInterface mediaDialogInterface;

	public MediaDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_dialog);
		findViewById(R.id.media_btn_photo).setOnClickListener(this);
		findViewById(R.id.media_btn_audio).setOnClickListener(this);
		findViewById(R.id.media_btn_video).setOnClickListener(this);
	}

	public void setMediaDialogInterface(MediaDialogInterface mediaDialogInterface) {
		this.mediaDialogInterface = mediaDialogInterface;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the dispatch, so it is shut whichever method runs.
		dismiss();
		switch (v.getId()) {
		case R.id.media_btn_photo:
			mediaDialogInterface.photo();
			break;
		case R.id.media_btn_audio:
			mediaDialogInterface.audio();
			break;
		case R.id.media_btn_video:
			mediaDialogInterface.video();
			break;
		// Only the three buttons get this listener, so the constructor's wiring never reaches this
		// case.
		default:
			break;
		}
	}

	public interface MediaDialogInterface {
		void photo();

		void audio();

		void video();
	}
}
