/*
 * Shows a list of attached files as thumbnail cards, choosing each image by the file's media type,
 * and lets the user remove an attachment or open audio and video ones for playback. Binding first
 * looks up the item's original path in the bitmap cache shared through the DataStorage singleton.
 * On a miss it builds the image from the local file, a remote URL or a bundled icon, then stores
 * it under that path so later binds reuse it. Removals edit the list passed to the constructor in
 * place, and an empty list is reported to the optional listener each time the item count is read.
 */
package com.galretec.adapter;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.AudioRecordingActivity;
import com.galretec.activities.FullScreenVideoGalleryActivity;
import com.galretec.helpers.DataStorage;
import com.galretec.interfaces.OnAttachementListEmptyListener;
import com.galretec.model.Path;
import com.galretec.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackAttachmentAdapter extends RecyclerView.Adapter<FeedBackAttachmentAdapter.ViewHolder> {
    /**
     * Items shown, in display order. This is the same list object the constructor received, so
     * removals made here change the caller's list too.
     */
    private ArrayList<Path> mThumbnailPathArrayList;
    private Context mContext;
    /**
     * Scratch slot shared by every bind and load callback. It only carries a bitmap from where it
     * is made to where it is shown and cached, and means nothing about any one item between binds.
     */
    private Bitmap mBitmap;
    /**
     * Optional; while it is null, nobody is told that the list has become empty.
     */
    private OnAttachementListEmptyListener mEmptyListener;

    public FeedBackAttachmentAdapter(Context context, ArrayList<Path> thumbnailPathArrayList) {
        this.mContext = context;
        this.mThumbnailPathArrayList = thumbnailPathArrayList;
    }

    /**
     * The listener can be set at any time; it is consulted on the next call to getItemCount.
     */
    public void setOnAttachmentListEmptyListener(OnAttachementListEmptyListener listener) {
        this.mEmptyListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView adds the item view to
        // its parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_attachement_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The original URL is the cache key and the input to media-type detection, and for local
        // items it is also the file the thumbnail is made from.
        final String path = mThumbnailPathArrayList.get(position).getmOriginalUrl();

        // A key that is present counts as a hit even when its stored value is null, so such an
        // item shows no image and is not loaded again.
        HashMap<String, Bitmap> bitmapHasMap = DataStorage.getInstance().getBitmapHasMap();
        // The branches below are tried in order and only the first match runs, so the video test
        // comes before the fileType 2 test and the audio test. When mediaType is null no branch
        // runs, and the holder keeps whatever image and overlay visibility its previous bind left.
        String mediaType = Utils.getFileType(path);

        if (mediaType != null && mediaType.contains("video")) {
            holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
            if (!bitmapHasMap.containsKey(path)) {
                // A frame is first taken from the file at the original path. When
                // createVideoThumbnail cannot produce one it returns null, and the item's separate
                // thumbnail URL is loaded instead.
                mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (mBitmap == null) {
                    Target target = new Target() {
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
                    // Picasso keeps only a weak reference to a Target, so storing it as the view's
                    // tag keeps it reachable until the load finishes or the tag is replaced.
                    holder.thumbnailImageView.setTag(target);
                    // The image is scaled to fit within the attachment thumbnail width and height
                    // dimensions without cropping, which is what centerInside does.
                    Picasso.with(mContext).load(mThumbnailPathArrayList.get(position).getmThumbnailUrl())
                            .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                            .centerInside()
                            .into(target);
                } else {
                    // The local frame is available at once, so it is shown and cached in the same
                    // bind with no network load.
                    holder.thumbnailImageView.setImageBitmap(mBitmap);
                    DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);
                }
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
        } else if (mediaType != null && mediaType.contains("audio") && mThumbnailPathArrayList.get(position).getFileType() != 2) {

            // Audio items show a fixed bundled icon rather than their content. The icon is still
            // cached under each item's own path, so each path is loaded once.
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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

                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.ic_attachment_audio)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            // The overlay is made visible here after the image request, and tapping it opens the
            // audio player through the overlay listener below.
            holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
        } else if (mediaType != null && mThumbnailPathArrayList.get(position).getFileType() == 2) {
            // fileType 2 is handled exactly like video here and in the overlay tap, whatever media
            // type was detected, as long as one was detected at all.
            holder.playIconOverlayImageView.setVisibility(View.VISIBLE);
            if (!bitmapHasMap.containsKey(path)) {
                mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (mBitmap == null) {
                    Target target = new Target() {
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
                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).load(mThumbnailPathArrayList.get(position).getmThumbnailUrl())
                            .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                            .centerInside()
                            .into(target);
                } else {
                    holder.thumbnailImageView.setImageBitmap(mBitmap);
                    DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);
                }
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
        } else if (mediaType != null && mediaType.contains("application/pdf")) {
            // Each document type (PDF, PowerPoint, Word, Excel) maps to its own bundled icon,
            // loaded through Picasso and cached per path. None of them gets a play overlay.
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.white_pdf)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null && mediaType.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.ppt)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null && mediaType.contains("application/msword")) {
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.doc)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null && mediaType.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.docx)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null && mediaType.contains("application/vnd.ms-excel")) {
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.xls)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null && mediaType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            if (!bitmapHasMap.containsKey(path)) {
                Target target = new Target() {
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
                holder.thumbnailImageView.setTag(target);
                Picasso.with(mContext).load(R.mipmap.xlsx)
                        .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                        .centerInside()
                        .into(target);
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
            holder.playIconOverlayImageView.setVisibility(View.GONE);
        } else if (mediaType != null) {
            // Any other detected type is treated as a picture drawn from the file itself, with no
            // play overlay.
            holder.playIconOverlayImageView.setVisibility(View.GONE);
            if (!bitmapHasMap.containsKey(path)) {
                if (!mThumbnailPathArrayList.get(position).getmOriginalUrl().contains("http://")) {
                    if (!mThumbnailPathArrayList.get(position).getmOriginalUrl().startsWith("https://")) {
                        // Decoding runs off the main thread in doInBackground, and onPostExecute
                        // runs back on the main thread, so it may touch the views.
                        new AsyncTask<String, Void, Bitmap>() {

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                super.onPostExecute(bitmap);
                                // The result is cached under the path even when the bitmap is
                                // null, and a null value counts as a hit on later binds. It is set
                                // only while the holder still shows that path.
                                mBitmap = bitmap;
                                if (isBoundTo(holder, path)) {
                                    holder.thumbnailImageView.setImageBitmap(mBitmap);
                                }
                                DataStorage.getInstance().getBitmapHasMap().put(path, mBitmap);
                            }

                            @Override
                            protected Bitmap doInBackground(String... strings) {
                                // Asks Utils.scaleBitmap for the file bounded to 100 by 100 dp,
                                // converted to pixels for the current display density; at a
                                // density of 2.0 that bound is 200 by 200 pixels.
                                return Utils.scaleBitmap(strings[0], Utils.dpToPixels(100, mContext.getResources()), Utils.dpToPixels(100, mContext.getResources()));
                            }
                        }.execute(mThumbnailPathArrayList.get(position).getmOriginalUrl());
                    } else {
                        // The refused item is taken out after this bind, when the list can be told
                        // of the change.
                        final Path refused = mThumbnailPathArrayList.get(position);
                        // The item is removed by object rather than by index, so the right one
                        // goes even if positions shift before the runnable runs. The boolean
                        // result skips the notify when the item is already gone.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mThumbnailPathArrayList.remove(refused)) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        // The error toast appears at once, while the removal waits for the posted
                        // runnable; a bind of the same item before then shows the toast again.
                        Toast.makeText(mContext, mContext.getResources()
                                .getString(R.string.error_image_attachment), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Plain-http sources load the original URL itself through Picasso, using the
                    // same tag-held target pattern as the branches above.
                    Target target = new Target() {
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
                    // Set a tag so we can look up a reference to the target later
                    holder.thumbnailImageView.setTag(target);
                    Picasso.with(mContext).load(mThumbnailPathArrayList.get(position).getmOriginalUrl())
                            .resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height)
                            .centerInside()
                            .into(target);
                }
            } else {
                holder.thumbnailImageView.setImageBitmap(bitmapHasMap.get(path));
            }
        }
        // The position is the one captured at this bind. notifyDataSetChanged then rebinds every
        // row, so each row's listener is recreated with its current position.
        holder.closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThumbnailPathArrayList.remove(position);
                // The cache entry is dropped so a later item with the same path is loaded fresh,
                // and the path is added to the removeAttach list kept in DataStorage.
                DataStorage.getInstance().getBitmapHasMap().remove(path);
                DataStorage.getInstance().getRemoveAttach().add(path);
                // Clearing the image and the tag drops this view's references to the bitmap and to
                // any pending Target before the view is reused.
                holder.thumbnailImageView.setImageBitmap(null);
                holder.thumbnailImageView.setTag(null);
                notifyDataSetChanged();
            }
        });

        // A tap does nothing when mediaType is null or matches neither case. The audio test
        // excludes fileType 2, so a type 2 item always goes to the video player, even if its media
        // type reads as audio.
        holder.playIconOverlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaType != null) {
                    if (mediaType.contains("audio") && mThumbnailPathArrayList.get(position).getFileType() != 2) {
                        // play audio
                        goToInlineAudioPlayer(mThumbnailPathArrayList.get(position).getmOriginalUrl());
                    } else if (mediaType.contains("video") || mThumbnailPathArrayList.get(position).getFileType() == 2) {
                        // play video
                        gotoFullScreenVideoActivity(mThumbnailPathArrayList.get(position).getmOriginalUrl());
                    }
                }
            }
        });
    }

    /**
     * Whether the holder still shows the item whose original path is path.
     */
    private boolean isBoundTo(ViewHolder holder, String path) {
        // getAdapterPosition returns NO_POSITION while the holder is unbound or an update is
        // pending. The size check covers items removed after the background task started.
        int current = holder.getAdapterPosition();
        return current != RecyclerView.NO_POSITION && current < mThumbnailPathArrayList.size()
                && path.equals(mThumbnailPathArrayList.get(current).getmOriginalUrl());
    }

    private void gotoFullScreenVideoActivity(String filepath) {
        // No activity starts when the path is null.
        if (filepath != null) {
            Intent intent = new Intent(mContext, FullScreenVideoGalleryActivity.class);
            // The extras give FullScreenVideoGalleryActivity the file to play and ask it to hide
            // its download button.
            intent.putExtra("filePath", filepath);
            intent.putExtra("hideDownloadButton", true);
            mContext.startActivity(intent);
        }
    }

    private void goToInlineAudioPlayer(String audioPlaybackFile) {
        // Starts the audio activity from mContext, passing the file under the audio_playback_file
        // key.
        Intent intent = new Intent(mContext, AudioRecordingActivity.class);
        intent.putExtra("audio_playback_file", audioPlaybackFile);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // RecyclerView may read the count many times, so the listener can fire again on each call
        // while the list stays empty, not only once when it becomes empty.
        if (mThumbnailPathArrayList.size() == 0 && mEmptyListener!= null){
            mEmptyListener.OnAttachmentListEmpty();
        }

        return mThumbnailPathArrayList.size();
    }

    /**
     * Holds the three views of one attachment row. They are looked up once per inflated view, so
     * binds do not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailImageView;
        private ImageButton closeImageButton;
        private ImageView playIconOverlayImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailImageView = itemView.findViewById(R.id.attachment_item_Image_ImageView);
            closeImageButton = itemView.findViewById(R.id.attachment_item_Close_ImageButton);
            playIconOverlayImageView = itemView.findViewById(R.id.attachment_item_PlayIcon_ImageView);
        }
    }
}
