/*
 * Plays one audio attachment from local storage. onCreate reads the UrlType extra and builds the
 * file path from DownLoadFileOption's save folder for the type and its file name for the URL. It
 * then prepares and starts a MediaPlayer synchronously. The play button toggles between pause and
 * start, and onDestroy releases the player.
 */
package com.cybeno.parent.comon;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.BaseActivity;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.util.DownLoadFileOption;
import com.cybeno.parent.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Plays a downloaded audio attachment (extra "type", the UrlType); the button pauses and resumes.
 */
public class AudioPlayActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {
	@ViewInject(R.id.audioplay_tv_name)
	TextView tv_name;
	@ViewInject(R.id.audioplay_btn_play)
	Button btn_play;
	private MediaPlayer player = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.audioplay_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		getTv_title().setText("播放");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		setLoadVisible(1);
		// The "type" extra must be present, because its fields are read right away.
		UrlType bean = (UrlType) getIntent().getSerializableExtra("type");
		tv_name.setText(bean.getUrlName());
		btn_play.setOnClickListener(this);
		File file = new File(DownLoadFileOption.getInstance().getSavePath(bean.getType()),
				DownLoadFileOption.getInstance().getFileName(bean.getUrlString()));
		try {
			player.setDataSource(file.getPath());
			// prepare() is synchronous, so start() can follow immediately.
			player.prepare();
			player.start();
		} catch (IOException e) {
			// On failure the player is left unprepared, and only this toast tells the user.
			ToastUtil.getInstance().show(this, "无法播放");
		}
	}

	@Override
	public void onClick(View v) {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the player whether or not playback ever started.
		player.release();
		super.onDestroy();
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
