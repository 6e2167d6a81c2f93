/*
 * Stand-in for the wq.photo picker's builder for a fragment: like PickConfig.Builder, but the
 * fragment starts the picker, so its own onActivityResult gets request code 10607.
 */
package com.wq.photo.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class PickConfigFragment {

    public static class Builder extends PickConfig.Builder<Builder> {
        private final Fragment fragment;

        public Builder(Fragment fragment) {
            super(fragment.getActivity());
            this.fragment = fragment;
        }

        @Override
        public void build() {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), PickActivity.class),
                    PickConfig.PICK_REQUEST_CODE);
        }
    }
}
