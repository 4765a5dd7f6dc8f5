/*
 * ViewPager adapter for images, each page an ImageView made zoomable by PhotoView, with a progress
 * bar shown while loading. instantiateItem asks Utils whether the path is saved locally. A local
 * file is passed to the ShowImageFile callback; otherwise Picasso fetches the path into a Target
 * that scales the bitmap to the view. Single taps and zoom or pan changes after a page's first
 * layout post ToggleTextOverlayEvent on the default EventBus. Upward flings call the
 * ImageSwipeUpListener set through setSwipeListener.
 */
package com.galretec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.telratro.srvschool.R;
import com.galretec.Events.ToggleTextOverlayEvent;
import com.galretec.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnSingleFlingListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class NoticeboardImagePagerAdapter extends PagerAdapter implements OnViewTapListener, OnSingleFlingListener {
    /**
     * A fling must move at least this many pixels vertically to count as a swipe up.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Minimum vertical fling velocity for a swipe up.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private Context mContext;
    private ArrayList<String> mImagePathList;

    private ImageSwipeUpListener mSwipeUpListener;

    /**
     * Consulted only when a page's image is already stored locally. If it is unset, such pages
     * stay blank.
     */
    private ShowImageFile mShowImageFile;

    public NoticeboardImagePagerAdapter(Context context, ArrayList<String> imagePathList) {
        mContext = context;
        mImagePathList = imagePathList;
    }

    public void setShowImageFile(ShowImageFile showImage) {
        this.mShowImageFile = showImage;
    }

    @Override
    public int getCount() {
        return mImagePathList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.pager_nb_image, container, false);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pager_nb_ProgressBar);
        final ImageView imageView = (ImageView) v.findViewById(R.id.pager_nb_ImageView);

        // The Target is later kept as the image view's tag, because Picasso references Targets
        // only weakly and an unreferenced one could be collected before the load finishes.
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom arg1) {
                // Fits the bitmap to the view's current size, then hides the progress bar.
                Bitmap bitmapAfterScale = Utils.scaleBitmapFromBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
                imageView.setImageBitmap(bitmapAfterScale);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Drawable arg0) {
                // On failure the spinner is hidden and the placeholder image is shown.
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.bg_image_place_holder);
            }

            @Override
            public void onPrepareLoad(Drawable arg0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        // null means the image is loaded from the path parsed as a URI; a File means it goes to
        // the host's callback.
        File file = Utils.isSavedInDrive(mImagePathList.get(position));
        if(file != null) {
            if (mShowImageFile != null) {
                mShowImageFile.showImage(imageView, file);
            }
        } else {
            Picasso.with(mContext)
                    .load(Uri.parse(mImagePathList.get(position)))
                    .into(target);
        }
        // A separate attacher per page. Scale cannot drop below 1.0. All pages route taps and
        // flings to this same adapter.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setMinimumScale(1.0f);
        mAttacher.setOnViewTapListener(this);
        mAttacher.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            // Each page ignores its own initial matrix change after layout.
            private boolean mPageInitDone = false;

            @Override
            public void onMatrixChanged(RectF rect) {
                // Once the first change has been skipped, each zoom or pan posts
                // ToggleTextOverlayEvent(true).
                if (mPageInitDone) {
                    EventBus.getDefault().post(new ToggleTextOverlayEvent(true));
                }
                mPageInitDone = true;
            }
        });
        mAttacher.setOnSingleFlingListener(this);
        container.addView(v);
        // Keeps the Target strongly reachable for as long as the page view lives.
        imageView.setTag(target);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Has the same signature as ShowImageFile.showImage, loading a local file straight into the
     * view through Picasso.
     */
    public void showImage(ImageView imgView, File file) {
        Picasso.with(mContext)
                .load(Uri.fromFile(file))
                .into(imgView);
    }

    public void setSwipeListener(ImageSwipeUpListener listener) {
        mSwipeUpListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Screen y grows downward, so an upward fling gives a negative diffY. For example, 700
            // to 520 gives -180, which passes the 100-pixel check; 520 to 700 gives +180 and is
            // ignored.
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD && diffY < 0) {
                // With no listener registered, the NullPointerException is caught and its stack
                // trace printed.
                mSwipeUpListener.onSwipeUp();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The fling is always returned as unhandled.
        return false;
    }

    @Override
    public void onViewTap(View arg0, float arg1, float arg2) {
        // Taps post the event with no flag, unlike the true flag posted on zoom changes.
        EventBus.getDefault().post(new ToggleTextOverlayEvent());
    }

    /**
     * Supplied by the host to display images that are already on the device.
     */
    public interface ShowImageFile {
        public void showImage(ImageView imgView, File file);
    }

    public interface ImageSwipeUpListener {
        public void onSwipeUp();
    }
}
