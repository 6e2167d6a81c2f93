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

    /** T is the builder's own type, so a subclass's chain keeps its type. */
    public static class Builder<T extends Builder<T>> {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public T isneedcrop(boolean crop) {
            return self();
        }

        public T actionBarcolor(int color) {
            return self();
        }

        public T statusBarcolor(int color) {
            return self();
        }

        public T isneedcamera(boolean camera) {
            return self();
        }

        public T isSqureCrop(boolean square) {
            return self();
        }

        public T setUropOptions(UCrop.Options options) {
            return self();
        }

        public T maxPickSize(int size) {
            return self();
        }

        public T spanCount(int count) {
            return self();
        }

        public T pickMode(int mode) {
            return self();
        }

        @SuppressWarnings("unchecked")
        T self() {
            return (T) this;
        }

        public void build() {
            activity.startActivityForResult(new Intent(activity, PickActivity.class), PICK_REQUEST_CODE);
        }
    }
}
