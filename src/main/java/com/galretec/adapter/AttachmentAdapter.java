/*
 * Shows upload attachments in a RecyclerView, each item with a thumbnail, a close button and a
 * play overlay. The thumbnail is chosen by the MIME type that Utils.getFileType derives from the
 * original path: video frames, fixed icons for audio, PDF and office files, scaled local images,
 * and Picasso loads for http URLs. Every thumbnail goes through the bitmap map from
 * DataStorage.getInstance(), keyed by original path; it is read before any load and filled when a
 * load finishes. The close button removes an item, drops its cached bitmap and records its path in
 * the removal list. The play overlay opens the full screen video screen for video items.
 */
package com.galretec.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.FullScreenVideoGalleryActivity;
import com.galretec.activities.UploadScreenActivity;
import com.galretec.helpers.DataStorage;
import com.galretec.interfaces.OnAttachementListEmptyListener;
import com.galretec.model.Path;
import com.galretec.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder>{

    /**
     * The context for inflating, for Picasso, for toasts and for starting the video activity.
     */
    private UploadScreenActivity mContext;
    /**
     * Shared with the caller and changed in place by this adapter: the close button and the
     * refused https case both remove entries from it.
     */
    private ArrayList<Path> mThumbnailPathArrayList;
    /**
     * Optional; while it is null an empty list notifies no one.
     */
    private OnAttachementListEmptyListener mEmptyListener;
    /**
     * Holds the last bitmap made by any bind or load callback of any item. Each writer sets it
     * just before using it, so it carries no value from one item to another.
     */
    private Bitmap mBitmap;

    public AttachmentAdapter(UploadScreenActivity context, ArrayList<Path> thumbnailPathArrayList) {
        this.mContext = context;
        this.mThumbnailPathArrayList = thumbnailPathArrayList;
    }

    public void setOnAttachmentListEmptyListener(OnAttachementListEmptyListener listener){

        mEmptyListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // item views itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.attachement_item, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The original path is the key for the bitmap cache and the removal list, and for video
        // items it is also the file passed to the full screen screen.
        final String path =mThumbnailPathArrayList.get(position).getmOriginalUrl();

        // Read once per bind. The target callbacks below write to DataStorage's map again when
        // they finish, not to this local reference.
        final HashMap<String,Bitmap> bitmapHasMap = DataStorage.getInstance().getBitmapHasMap();

        // When this is null no branch below runs and the item only gets its click listeners.
        final String mediaType = Utils.getFileType(path);

        if(mediaType != null) {

            if (mediaType.contains("video")) {

                // On success the image is set and cached under this bind's path. On failure
                // nothing happens, so the view keeps whatever it showed before.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                // On a cache miss a thumbnail is first made from the local file; only if that
                // returns null is the remote thumbnail URL loaded through Picasso, and the cache
                // is filled when that load finishes.
                // The overlay is shown for every video, cached or not.
                holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
                if (!bitmapHasMap.containsKey(path)) {

                    // Made on the calling thread from the file at path. The result is null when no
                    // frame can be read, for example for a remote URL, and the remote thumbnail
                    // URL is used instead.
                    mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (mBitmap == null) {

                        // The tag keeps a strong reference to the target so Picasso can still
                        // deliver the loaded bitmap to it.
                        holder.thumbnailImageView.setTag(target);
                        Picasso.with(mContext).
                                load(mThumbnailPathArrayList.get(position).getmThumbnailUrl())
                                .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                                .into(target);

                    } else {

                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                } else {

                    // A cache hit shows the stored bitmap and starts no load.
                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }

            } else if (mediaType.contains("audio") && mThumbnailPathArrayList.get(position).getFileType() != 2) {

                // Audio items that are not fileType 2 get a fixed audio icon, loaded through
                // Picasso so it is resized like the other thumbnails.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                // The icon is cached under each item's own path, so each audio path loads the icon
                // once.
                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.ic_attachment_audio).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                // The overlay is shown for audio too, but its click opens nothing for audio unless
                // fileType is 2.
                holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
            }else if(mThumbnailPathArrayList.get(position).getFileType() == 2){

                // Reached by a fileType 2 item whose type holds no "video". Audio with fileType 2
                // also lands here, because the audio branch skips it, and it is treated exactly
                // like a video.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
                if (!bitmapHasMap.containsKey(path)) {

                    mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (mBitmap == null) {

                        holder.thumbnailImageView.setTag(target);
                        Picasso.with(mContext).
                                load(mThumbnailPathArrayList.get(position).getmThumbnailUrl())
                                .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                                .into(target);

                    } else {

                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                } else {
                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
                }
            }else if(mediaType.contains("application/pdf"))
            {
                // PDF, presentation, Word, Excel and spreadsheet types each follow the same
                // pattern: a fixed icon is loaded once per path, cached, and the overlay is
                // hidden.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.white_pdf).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                // Set after the load starts; the Picasso callback comes later, so the order makes
                // no visible difference.
                holder.playIconOverlayImageView.setVisibility(View.GONE);
            }else if(mediaType.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
            {
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.ppt).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                holder.playIconOverlayImageView.setVisibility(View.GONE);
            }else if(mediaType.contains("application/msword"))
            {
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.doc).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                holder.playIconOverlayImageView.setVisibility(View.GONE);
            }else if(mediaType.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
            {
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.docx).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                holder.playIconOverlayImageView.setVisibility(View.GONE);
            }
            else if(mediaType.contains("application/vnd.ms-excel"))
            {
                // The check is a substring test, so a type such as
                // "application/vnd.ms-excel.sheet.macroEnabled.12" also gets the xls icon.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.xls).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                holder.playIconOverlayImageView.setVisibility(View.GONE);
            } else if(mediaType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){

                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mBitmap = bitmap;
                        holder.thumbnailImageView.setImageBitmap(mBitmap);
                        DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                if (!bitmapHasMap.containsKey(path)) {

                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).
                            load(R.mipmap.xlsx).
                            resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                            .into(target);

                } else {

                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
                holder.playIconOverlayImageView.setVisibility(View.GONE);

            }else {

                // Every other type, images included, ends here with the overlay hidden.
                holder.playIconOverlayImageView.setVisibility(View.GONE);

                if (!bitmapHasMap.containsKey(path)) {

                    if (!mThumbnailPathArrayList.get(position).getmOriginalUrl().contains("http://")) {

                        if (!mThumbnailPathArrayList.get(position).getmOriginalUrl().startsWith("https://")) {

                            // The scaling runs off the main thread, and the result is delivered to
                            // onPostExecute on the main thread.
                            new AsyncTask<String, Void, Bitmap>() {
                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    super.onPostExecute(bitmap);

                                    // The task can finish after the holder has been rebound to
                                    // another position; the bitmap is stored under the path
                                    // captured for this bind, and set only while the holder still
                                    // shows that path.
                                    mBitmap = bitmap;
                                    if (isBoundTo(holder, path)) {

                                        holder.thumbnailImageView.setImageBitmap(mBitmap);

                                    }
                                    // The result is cached even when the holder has moved on, so
                                    // the item's next bind finds it in the map.
                                    DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                                }

                                @Override
                                protected Bitmap doInBackground(String... params) {

                                    // The path and 100dp converted to pixels, given for both
                                    // sizes, are passed to Utils.scaleBitmap.
                                    return Utils.scaleBitmap(params[0], Utils.dpToPixels(100, mContext.getResources()), Utils.dpToPixels(100, mContext.getResources()));

                                }

                            }.execute(mThumbnailPathArrayList.get(position).getmOriginalUrl());

                        } else {

                            // The refused item is taken out after this bind, when the list can be
                            // told of the change.
                            final Path refused = mThumbnailPathArrayList.get(position);
                            // Posting defers the removal until after this bind returns.
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Removal matches by equality, so if the item is already gone,
                                    // remove returns false and no second refresh is sent.
                                    if (mThumbnailPathArrayList.remove(refused)) {
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            // The toast shows on each bind of the refused item until the posted
                            // removal runs.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_image_attachment), Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        final Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                mBitmap = bitmap;
                                holder.thumbnailImageView.setImageBitmap(mBitmap);
                                DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                        };

                        // Again the tag holds the target strongly while Picasso loads the remote
                        // original.
                        holder.thumbnailImageView.setTag(target);

                        Picasso.with(mContext).
                                load(mThumbnailPathArrayList.get(position).getmOriginalUrl()).
                                resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).centerInside()
                                .into(target);

                    }

                } else {

                    // A cached bitmap for any path in this fallback is shown directly, whatever
                    // its source.
                    holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));

                }
            }

        }

        // The listener captures the position from this bind. The steps run in order: remove the
        // entry by index, drop its cached bitmap, record its path in DataStorage's removal list,
        // clear the image and the tag, then refresh.
        holder.closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThumbnailPathArrayList.remove(position);
                DataStorage.getInstance().getBitmapHasMap().remove(path);
                DataStorage.getInstance().getRemoveAttach().add(path);
                holder.thumbnailImageView.setImageBitmap(null);
                // Clearing the tag drops the strong reference to any pending Picasso target of
                // this holder.
                holder.thumbnailImageView.setTag(null);
                // A full refresh rebinds every visible row, so each listener is set again with its
                // new position. When the last item goes, getItemCount then calls the empty
                // listener.
                notifyDataSetChanged();
            }
        });

        holder.playIconOverlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The overlay opens the video only for video items or fileType 2 items. For
                // example "video/mp4" with fileType 0 opens it, "audio/mpeg" with fileType 0 does
                // not, and "audio/mpeg" with fileType 2 does.
                if(mediaType!=null && (!mediaType.contains("audio") || mThumbnailPathArrayList.get(position).getFileType() == 2) && (mediaType.contains("video")|| mThumbnailPathArrayList.get(position).getFileType() == 2)){

                    gotoFullScreenVideoActivity(mThumbnailPathArrayList.get(position).getmOriginalUrl());

                }

            }
        });

    }

    /**
     * Whether the holder still shows the item whose original path is path.
     */
    private boolean isBoundTo(ViewHolder holder, String path) {
        // NO_POSITION while the holder is being laid out or removed. In that case, or when the
        // index is past the list end, the holder counts as not bound to path.
        int current = holder.getAdapterPosition();
        // For example, a holder first bound to position 3 with path A and then rebound to position
        // 7 with path B gives false for A, so A's late bitmap is only cached.
        return current != RecyclerView.NO_POSITION && current < mThumbnailPathArrayList.size()
                && path.equals(mThumbnailPathArrayList.get(current).getmOriginalUrl());
    }

    private void gotoFullScreenVideoActivity(String videoPath){
        // The screen gets the original path under "filePath", and "hideDownloadButton" set to
        // true.
        Intent intentFullScreenVideoGalleryActivity = new Intent(mContext,FullScreenVideoGalleryActivity.class);
        intentFullScreenVideoGalleryActivity.putExtra("filePath",videoPath);
        intentFullScreenVideoGalleryActivity.putExtra("hideDownloadButton",true);
        mContext.startActivity(intentFullScreenVideoGalleryActivity);
    }

    @Override
    public int getItemCount() {

        // RecyclerView may ask for the count many times, so the listener can be called repeatedly
        // while the list stays empty.
        if(mThumbnailPathArrayList.size()==0){

            if(mEmptyListener!=null) {
               mEmptyListener.OnAttachmentListEmpty();
            }

        }

        return mThumbnailPathArrayList.size();

    }

    /*
     * ViewHolder class for recyclerView items
     * */
    class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once per inflated item view and reused on every later bind of that view.
         */
        private ImageView thumbnailImageView,playIconOverlayImageView;
        private ImageButton closeImageButton;

        public ViewHolder(View view) {
            super(view);
            thumbnailImageView = (ImageView)view.findViewById(R.id.attachment_item_Image_ImageView);
            closeImageButton = (ImageButton)view.findViewById(R.id.attachment_item_Close_ImageButton);
            playIconOverlayImageView = (ImageView)view.findViewById(R.id.attachment_item_PlayIcon_ImageView);

        }

    }

}
