/*
 * Supplies ViewPager pages that each show one image from a list of paths, with pinch zoom.
 * instantiateItem inflates a page, then either hands a file already on the drive to the
 * ShowImageFile callback or loads the path through Picasso. The Picasso Target scales the bitmap
 * to the ImageView's size and hides the spinner. Each page's ImageView gets a PhotoViewAttacher
 * whose events come back to this adapter. Taps and later zooms or pans post a
 * ToggleTextOverlayEvent on the default EventBus, and a long, fast upward fling calls the
 * ImageSwipeUpListener. Both callbacks are set through setters after construction.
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

/**
 * Adapter for viewing the content library images in ImageViewPager
 */
public class ContentImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener,
        PhotoViewAttacher.OnSingleFlingListener {

    /**
     * Context
     */
    private Context mContext;

    /**
     * List containing the paths of images
     */
    private ArrayList<String> mImagePathList;
    /**
     * Listener to host
     */
    private ImageSwipeUpListener mSwipeUpListener;

    /**
     * Vertical travel in pixels and vertical velocity in pixels per second that a fling must
     * strictly exceed to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    /**
     * Callback to load the file
     */
    private ShowImageFile mShowImageFile;

    /**
     * @param context  context
     * @param imageSet set containing the image URLs
     */
    public ContentImagePagerAdapter(Context context, ArrayList<String> imageSet) {
        this.mContext = context;
        this.mImagePathList = imageSet;
    }

    /**
     * Used to display image once found on the drive
     */
    public void setShowImageFile(ShowImageFile showImageFile) {
        this.mShowImageFile = showImageFile;
    }

    @Override
    public int getCount() {
        return mImagePathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view because instantiateItem returns the inflated layout
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.pager_nb_image,
                container, false);

        final ProgressBar loadingProgressBar = (ProgressBar) imageLayout.findViewById(R.id.pager_nb_ProgressBar);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.pager_nb_ImageView);

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Scales to the ImageView's current width and height, so the result depends on the
                // view having been laid out when the bitmap arrives.
                final Bitmap scaledBitmap = Utils.scaleBitmapFromBitmap(bitmap,
                        imageView.getWidth(), imageView.getHeight());
                imageView.setImageBitmap(scaledBitmap);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                loadingProgressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.bg_image_place_holder);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        };

        // If the file is present on the drive do not download it again
        // otherwise initiate a network request
        File file = Utils.isSavedInDrive(mImagePathList.get(position));
        // A non-null file means the image is already stored. The Picasso Target is then unused, so
        // onPrepareLoad never shows the spinner. If no ShowImageFile callback is set, the page
        // stays without an image.
        if (file != null) {
            if (mShowImageFile != null) {
                mShowImageFile.showImage(imageView, file);
            }
        } else {
            Picasso.with(mContext)
                    .load(Uri.parse(mImagePathList.get(position)))
                    .into(target);
        }

        // A minimum scale of 1.0 stops the user from zooming out below the fitted size.
        PhotoViewAttacher photoView = new PhotoViewAttacher(imageView);
        photoView.setMinimumScale(1.0f);
        photoView.setOnViewTapListener(this);
        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            // Skips the page's first matrix change so its initial layout does not hide the
            // overlay; only later zooms or pans post the event.
            private boolean mPageInitDone = false;

            @Override
            public void onMatrixChanged(RectF rect) {
                if (mPageInitDone) {
                    EventBus.getDefault().post(new ToggleTextOverlayEvent(true));
                }
                mPageInitDone = true;
            }
        });
        photoView.setOnSingleFlingListener(this);

        container.addView(imageLayout);
        // Picasso holds a Target only weakly, so keeping it in the view's tag keeps it reachable
        // until the load completes.
        imageView.setTag(target);

        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    /**
     * Loads the file in Image View
     *
     * @param imageView imageview
     * @param file      file
     */
    public void showImage(ImageView imageView, File file) {
        // Has the same signature as ShowImageFile.showImage, so a host's callback can delegate
        // here. It loads the file straight into the view, without the scaling Target used for
        // network loads.
        Picasso.with(mContext)
                .load(Uri.fromFile(file))
                .into(imageView);
    }

    /**
     * Used for detecting the swipe up event
     */
    public void setSwipeListener(ImageSwipeUpListener listener) {
        this.mSwipeUpListener = listener;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Screen y grows downward, so a negative diffY is an upward swipe. For example, start
            // y 500 and end y 350 give -150, which passes the 100-pixel travel check if the speed
            // also exceeds 100. With no listener set, or a null start event, the
            // NullPointerException is caught and printed.
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffY) > SWIPE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY < 0) {
                    mSwipeUpListener.onSwipeUp();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Returning false leaves the fling unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A plain tap posts the no-argument event, while zooms and pans post the event built with
        // true.
        EventBus.getDefault().post(new ToggleTextOverlayEvent());
    }

    /**
     * Callback to load the file
     */
    public interface ShowImageFile {
        void showImage(ImageView imageView, File file);
    }

    /**
     * Host should implement
     * to handle swipe up
     */
    public interface ImageSwipeUpListener {
        void onSwipeUp();
    }


}
