/*
 * Links a RadioGroup to a list of fragments that share one container. The constructor adds the
 * starting fragment and registers itself as the group's listener. Each check change maps the
 * checked button's child index to a fragment index. A switch hides the current fragment and shows
 * or adds the new one in a single transaction, so fragments are kept rather than recreated.
 * currentTab records which one is visible, and an optional extra listener is called after each
 * switch is committed.
 */
package com.cybeno.parent.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one fragment of the list at a time in the container: the fragment whose index is the
 * position of the checked button in the RadioGroup. The initial index is shown at once.
 */
public class MainFragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Index in fragments of the visible fragment; showTab hides this one before it shows the next.
	 */
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public MainFragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, int index) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.currentTab = index;
		// Only the starting fragment is added now; the others are added when first selected, in
		// showTab.
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContentId, fragments.get(index)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// A button past the last fragment shows nothing new.
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			// The match is by child position, so the buttons must be in the same order as the
			// fragments: the third child button shows fragments.get(2).
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
			}
		}
	}

	private void showTab(int index) {
		Fragment fragment = fragments.get(index);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.hide(fragments.get(currentTab));
		// A fragment that is already added is only shown again and keeps its state; otherwise it
		// is added to the container on first use.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
		}
		ft.commit();
		currentTab = index;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	/**
	 * In the callback, index is the fragment position just shown and checkedId is the view id of
	 * the button.
	 */
	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}
}
