// Stand-in for the crosswall photo picker (not served by any registry): lists the device's images (and videos
// unless image-only) from MediaStore in a grid and returns the chosen ones.
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.crosswall.photo.pick.model.Photo;

/**
 * Reads the intent's mode, limit, image-only, GIF and colour extras, loads matching MediaStore
 * files newest first into photos, and shows them in a grid under a title bar. In single mode a tap
 * returns that Photo at once under extra_parcelable_single_item. In multiple mode a tap toggles
 * the photo in picked, adding only while below the limit, then refreshes the count title and the
 * grid. The OK button returns picked as a list under extra_parcelable_array_list. Videos get no
 * thumbnail, and images are decoded downsampled by powers of two.
 */
public class PickPhotoActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_SPAN_COUNT = "spanCount";
    static final String EXTRA_MAX_PICK_SIZE = "maxPickSize";
    static final String EXTRA_IMAGE_ONLY = "imageOnly";
    static final String EXTRA_SHOW_GIF = "showGif";
    static final String EXTRA_TOOLBAR_COLOR = "toolbarColor";
    private static final int THUMB_SIZE = 240;

    private final ArrayList<Photo> photos = new ArrayList<>();
    private final ArrayList<Photo> picked = new ArrayList<>();
    private boolean multiple;
    private int maxPickSize;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multiple = intent.getIntExtra(EXTRA_MODE, PickConfig.MODE_SINGLE_PICK) == PickConfig.MODE_MULTIP_PICK;
        maxPickSize = intent.getIntExtra(EXTRA_MAX_PICK_SIZE, multiple ? Integer.MAX_VALUE : 1);
        loadPhotos(intent.getBooleanExtra(EXTRA_IMAGE_ONLY, true), intent.getBooleanExtra(EXTRA_SHOW_GIF, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        int colorRes = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, 0);
        title.setBackgroundColor(colorRes != 0 ? getResources().getColor(colorRes) : Color.DKGRAY);
        root.addView(title);

        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(EXTRA_SPAN_COUNT, 3));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClicked(photos.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        if (multiple) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_parcelable_array_list", picked));
                    finish();
                }
            });
            root.addView(done);
        }
        setContentView(root);
        showTitle();
    }

    private void loadPhotos(boolean imageOnly, boolean showGif) {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (!imageOnly) {
            selection = "(" + selection + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }
        String[] args = null;
        if (!showGif) {
            selection += " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
        Uri uri = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = getContentResolver().query(uri, projection, selection, args,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                boolean video = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                photos.add(new Photo(cursor.getString(0), video));
            }
        }
    }

    private void onPhotoClicked(Photo photo) {
        if (!multiple) {
            setResult(RESULT_OK, new Intent().putExtra("extra_parcelable_single_item", photo));
            finish();
            return;
        }
        if (picked.contains(photo)) {
            picked.remove(photo);
        } else if (picked.size() < maxPickSize) {
            picked.add(photo);
        }
        showTitle();
        adapter.notifyDataSetChanged();
    }

    private void showTitle() {
        title.setText(multiple ? "Photos (" + picked.size() + "/" + maxPickSize + ")" : "Photos");
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(PickPhotoActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
                view.setPadding(4, 4, 4, 4);
            }
            Photo photo = photos.get(position);
            view.setImageBitmap(photo.isVideo() ? null : thumbnail(photo.getPath()));
            view.setBackgroundColor(picked.contains(photo) ? Color.BLUE : Color.LTGRAY);
            return view;
        }

        private android.graphics.Bitmap thumbnail(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                    && options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
