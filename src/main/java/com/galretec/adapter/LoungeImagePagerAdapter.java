/*
 * Pages through a list of image paths or URLs in a ViewPager, one pinch-zoomable ImageView with a
 * progress bar per page. For each page, instantiateItem first asks Utils for a locally saved file.
 * If one exists, display is handed to the ShowImageFile callback. Otherwise Picasso loads the path
 * into a Target that scales the bitmap to the view and hides the spinner. Taps and later zoom or
 * pan changes are posted as ToggleTextOverlayEvent on the default EventBus. Upward flings go to
 * the ImageSwipeUpListener registered through setSwipeListener.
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

public class LoungeImagePagerAdapter extends PagerAdapter implements OnViewTapListener, OnSingleFlingListener{

    private Context mContext;
    private ArrayList<String> mImagePathList;
    
    /**
     * Minimum vertical travel, in pixels, for a fling to count as a swipe up.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Minimum vertical fling speed, in the units the fling callback reports, for a swipe up.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    
    private ImageSwipeUpListener mSwipeUpListener;
    
    /**
     * Used only for images found locally. While it is null, a page with a local file gets no image
     * at all.
     */
    private ShowImageFile mShowImageFile;
    
    /**
     * Implemented by the host. The adapter's own public showImage has the same signature and loads
     * the file with Picasso.
     */
    public interface ShowImageFile {
    	public void showImage(ImageView imgView, File file);
    }
    
    public interface ImageSwipeUpListener {
        public void onSwipeUp();
   }
    
    public LoungeImagePagerAdapter(Context context, ArrayList<String> imagePathList) {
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

        // Picasso keeps Targets only weakly, so this one is stored as the image view's tag further
        // down to keep it reachable until the load completes.
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom arg1) {
                // Scales to the view's current width and height before display, then hides the
                // spinner.
                Bitmap bitmapAfterScale = Utils.scaleBitmapFromBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
                imageView.setImageBitmap(bitmapAfterScale);
                progressBar.setVisibility(View.GONE);
            }
                  
            @Override
            public void onBitmapFailed(Drawable arg0) {
               progressBar.setVisibility(View.GONE);
               // A failed load hides the spinner and shows the placeholder drawable.
               imageView.setImageResource(R.drawable.bg_image_place_holder);
            }
                   
            @Override
            public void onPrepareLoad(Drawable arg0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        
        // A non-null File goes to mShowImageFile; null falls back to Picasso loading the path
        // parsed as a URI.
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
        // Each page gets its own attacher. A minimum scale of 1.0 stops zooming out below the
        // fitted size. Tap and fling callbacks all go to this adapter, so every page shares one
        // set of handlers.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setMinimumScale(1.0f);
        mAttacher.setOnViewTapListener(this);
        mAttacher.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            // Each page ignores its own initial matrix change after layout.
            private boolean mPageInitDone = false;

            @Override
            public void onMatrixChanged(RectF rect) {
                // After the first call, every zoom or pan change posts
                // ToggleTextOverlayEvent(true).
                if (mPageInitDone) {
                    EventBus.getDefault().post(new ToggleTextOverlayEvent(true));
                }
                mPageInitDone = true;
            }
        });
        mAttacher.setOnSingleFlingListener(this);
        container.addView(v);
        // The tag holds a strong reference to the Target for as long as the page's view exists.
        imageView.setTag(target);
        return v;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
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
            // diffY is negative when the finger moves up. For example, starting at y=600 and
            // ending at y=450 gives -150; its size of 150 is above 100, so with enough velocity
            // onSwipeUp fires. A downward fling of the same length gives +150 and is ignored.
            float diffY = e2.getY() - e1.getY(); 
            if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD && diffY < 0) {
                // If no swipe listener is set, the resulting NullPointerException is caught and
                // printed below.
                mSwipeUpListener.onSwipeUp();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Always reports the fling as not handled.
        return false;
    }
    
    @Override
    public void onViewTap(View arg0, float arg1, float arg2) {
        // A tap posts the event with no argument, distinct from the true flag posted on zoom
        // changes.
        EventBus.getDefault().post(new ToggleTextOverlayEvent());
    }
}
