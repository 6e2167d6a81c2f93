/*
 * Stand-in for uCrop's options (no registry serves the library): the callers only build the
 * options of the crop step, which the picker stand-in does not offer.
 */
package com.yalantis.ucrop;

import android.graphics.Bitmap;

public class UCrop {

    public static class Options {
        /**
         * The format is dropped here, while uCrop keeps it for the saved crop.
         */
        public void setCompressionFormat(Bitmap.CompressFormat format) {
        }
    }
}
