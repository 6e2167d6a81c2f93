/*
 * A dialog with no title, placed at the bottom of the window. The caller sets a content layout,
 * then registers the view ids that act as menu items. Each tap closes the dialog first and then
 * passes the dialog and the tapped view to the listener.
 */
package com.cybeno.parent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * A menu at the bottom of the screen, from a layout; a tap on one of the listened items closes it
 * and tells the listener.
 */
public class BottomMenuAlertDialog extends Dialog {
	private OnMenuItemClickListener onMenuItemClickListener;

	public BottomMenuAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setContentLayout(int layoutResId) {
		setContentView(layoutResId);
	}

	/**
	 * Call this after setContentLayout, because findViewById looks in the current content; an id
	 * that is missing from it gives null here.
	 */
	public void setAllItemListened(int[] viewIds) {
		for (int id : viewIds) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The listener is optional and read at tap time, so it can be set before or
					// after the items.
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onClick(BottomMenuAlertDialog.this, v);
					}
				}
			});
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public interface OnMenuItemClickListener {
		void onClick(BottomMenuAlertDialog dialog, View button);

		void onItemClick(int position);
	}
}
