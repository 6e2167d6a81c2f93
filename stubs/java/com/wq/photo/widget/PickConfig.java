/*
 * Stand-in for the wq.photo picker's builder (no registry serves the library): build() opens the
 * plain picker (PickActivity) for result PICK_REQUEST_CODE from the activity. The look, crop and
 * count settings are taken and not used: one picture is picked.
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;

import com.yalantis.ucrop.UCrop;

public class PickConfig {
    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_MULTIP_PICK = 2;

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder isneedcrop(boolean crop) {
            return this;
        }

        public Builder actionBarcolor(int color) {
            return this;
        }

        public Builder statusBarcolor(int color) {
            return this;
        }

        public Builder isneedcamera(boolean camera) {
            return this;
        }

        public Builder isSqureCrop(boolean square) {
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            return this;
        }

        public Builder maxPickSize(int size) {
            return this;
        }

        public Builder spanCount(int count) {
            return this;
        }

        public Builder pickMode(int mode) {
            return this;
        }

        public void build() {
            activity.startActivityForResult(new Intent(activity, PickActivity.class), PICK_REQUEST_CODE);
        }
    }
}
