// Stand-in for the crosswall photo picker (not served by any registry): the picker's settings; build() starts
// PickPhotoActivity for a result under PICK_REQUEST_CODE.
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

public final class PickConfig {

    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    private PickConfig() {
    }

    public static class Builder {

        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, PickPhotoActivity.class);
        }

        public Builder pickMode(int mode) {
            intent.putExtra(PickPhotoActivity.EXTRA_MODE, mode);
            return this;
        }

        public Builder spanCount(int spanCount) {
            intent.putExtra(PickPhotoActivity.EXTRA_SPAN_COUNT, spanCount);
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            intent.putExtra(PickPhotoActivity.EXTRA_MAX_PICK_SIZE, maxPickSize);
            return this;
        }

        public Builder isImageOnly(boolean imageOnly) {
            intent.putExtra(PickPhotoActivity.EXTRA_IMAGE_ONLY, imageOnly);
            return this;
        }

        public Builder showGif(boolean showGif) {
            intent.putExtra(PickPhotoActivity.EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** No effect here: the stand-in checks no picked file. */
        public Builder checkImage(boolean checkImage) {
            return this;
        }

        /** No effect here: the stand-in always reads MediaStore with one query. */
        public Builder useCursorLoader(boolean useCursorLoader) {
            return this;
        }

        public Builder toolbarColor(int colorRes) {
            intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_COLOR, colorRes);
            return this;
        }

        public void build() {
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
