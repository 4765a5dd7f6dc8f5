/*
 * Binds content-library entries into RecyclerView rows. Each row shows a title, a subject, a
 * description that can be expanded, a main thumbnail for the first media item and small type icons
 * for the other items, with greyed icons for media types the entry lacks. A tap on any media opens
 * a viewer through an Intent, and most taps first report a read receipt by running JavaScript in
 * the WebView passed to the constructor. When the stored home-menu settings allow it, a download
 * button queues the entry's video files with DownloadManager. The pending download ids are kept in
 * a shared list, so one completion receiver is registered with the first queued download and
 * removed after the last one finishes.
 */
package com.galretec.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.AudioPlay;
import com.galretec.activities.ClibVimeoActivity;
import com.galretec.activities.ContentImageActivity;
import com.galretec.activities.ContentLibraryActivity;
import com.galretec.activities.RecycleActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.interfaces.OnVideoViewPlayButtonOnClickedListener;
import com.galretec.model.contentlibrary.ContentScrollListener;
import com.galretec.model.contentlibrary.LibraryList;
import com.galretec.model.contentlibrary.Medium;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;
import com.galretec.utils.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * One adapter instance serves every row, so the download fields, the description flag and the
 * Download_Uri and downloadManager fields are shared by all rows rather than kept per row.
 */
public class Contentlibrary_Adapter extends RecyclerView.Adapter<Contentlibrary_Adapter.ViewHolder> implements OnVideoViewPlayButtonOnClickedListener, VideoRendererEventListener {

    private Dialog mFullScreenDialog;
    public boolean mExoPlayerFullscreen = false;
    Medium medialist_content_Lib;
    /**
     * Holds the id of the most recently queued download; each enqueue overwrites it, so the
     * receiver shows the completion toast only for that last request.
     */
    long refid;
    private List<LibraryList> announcement;
    private List<LibraryList> announcementBeans;
    /**
     * Ids of downloads queued but not yet reported complete; its size going from 0 to 1 is what
     * registers onComplete, and becoming empty unregisters it.
     */
    ArrayList<Long> list = new ArrayList<>();
    boolean isDescriptionExpanded = false;
    private VideoHolder videoHolder;
    private ContentScrollListener mNbScrollListener;
    private ContentLibraryActivity mContext;
    private String readreceipts_url;
    private WebView mSocket;
    private List<Medium> medialist;
    private VideoHolder currentVh;
    private int currentVideoIndex;
    private static String TAG = "appSample";

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together under request code 1 when the download
     * button is tapped without write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String school_ids;
    private DownloadManager downloadManager;
    private Uri Download_Uri;

    /**
     * Maps a media-type letter to its greyed icon; "A" and "V" have no entry, so audio and video
     * are never shown as missing. Being a HashMap, it is iterated in hash order, not in the order
     * the entries are put.
     */
    private Map<String, Integer> greyImgMap = new HashMap<>();

    /**
     * Receives DownloadManager completion broadcasts while at least one queued id is pending. It
     * may also get broadcasts for downloads this adapter did not queue, and those ids simply are
     * not found in the list.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1, which matches no enqueue result, so no
            // toast is shown and nothing is removed.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the last queued download gets a toast; if three files are queued, only the
            // third id equals refid.
            if (refid == referenceId) {

                Toast.makeText(mContext, "Download Completed", Toast.LENGTH_SHORT).show();

            }

            // referenceId is a primitive long, which cannot narrow to remove(int), so it is boxed
            // and remove(Object) deletes the matching id by value rather than by index.
            list.remove(referenceId);

            // Once every pending id has been reported, the receiver unregisters itself so a later
            // first download can register it again without a double registration.
            if (list.isEmpty()) {
                mContext.unregisterReceiver(this);

                AppLogger.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 makes each "all completed" notification replace the previous
                // one instead of stacking.
                notificationManager.notify(455, mBuilder.build());

            }
        }
    };

    /**
     * Keeps references to the caller's list and WebView, and fills the greyed-icon map used when a
     * row has fewer than five media items.
     */
    public Contentlibrary_Adapter(ContentLibraryActivity context, List<LibraryList> dataBeans, String school_ids, WebView mSocket) {
        this.mContext = context;
        this.announcement = dataBeans;
        this.school_ids = school_ids;

        // Both list fields point to the same list object, so a change through either field, or by
        // the caller, is seen by the other.
        this.announcementBeans = dataBeans;

        this.mSocket = mSocket;

        // The keys are the media-type letters checked in onBindViewHolder: Y, I, W, P and L.
        greyImgMap.put("Y", R.mipmap.youtube_disable);
        greyImgMap.put("I", R.mipmap.image_disable);
        greyImgMap.put("W", R.mipmap.word_disable);
        greyImgMap.put("P", R.mipmap.pdf_disable);
        greyImgMap.put("L", R.mipmap.link_disable);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout parameters but not attached, because
        // RecyclerView adds it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_contentlibrary_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LibraryList item;
        // The item is final so that the click listeners created below can capture it.
        item = announcement.get(position);

        // Collects media-type letters seen in this row; the greyed-icon step later skips any type
        // listed here.
        List<String> greyString = new ArrayList<>();

        List<String> medial_count = new ArrayList<>();
        AppLogger.d("tag", String.valueOf(item));

        // Every optional view starts hidden so that nothing shown for an earlier binding of this
        // holder is left over; each view is shown again below only when its data exists.
        holder.name.setVisibility(View.GONE);
        holder.due_date.setVisibility(View.GONE);
        holder.Description.setVisibility(View.GONE);
        holder.View_More.setVisibility(View.GONE);
        holder.View_Less.setVisibility(View.GONE);
        holder.nb_videoPlay_ImageView.setVisibility(View.GONE);


        // A null or empty title, description or subject leaves its view hidden rather than showing
        // a blank line.
        if (item.getConTit() != null && item.getConTit().length() > 0) {
            holder.name.setText(item.getConTit());
            holder.name.setVisibility(View.VISIBLE);
        }
        if (item.getConDesc() != null && item.getConDesc().length() > 0) {
            holder.Description.setText(item.getConDesc());
            holder.Description.setVisibility(View.VISIBLE);
        }

        if (item.getSubjectName() != null && item.getSubjectName().length() > 0) {
            holder.due_date.setText(item.getSubjectName());
            holder.due_date.setVisibility(View.VISIBLE);
        }

        // The "View More" link appears only when the entry has a non-empty full description to
        // expand into.
        if (item.getFullDesc() != null && item.getFullDesc().length() > 0) {
            holder.View_More.setVisibility(View.VISIBLE);
        } else {
            holder.View_More.setVisibility(View.GONE);
        }

        /**This for ViewMore */
        holder.View_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands in place: the short description is replaced by the full one with a
                // styled "Less" word appended, and the separate View_Less view stays hidden.
                isDescriptionExpanded = true;

                holder.Description.setText(item.getFullDesc());
                holder.View_More.setVisibility(View.GONE);
                holder.View_Less.setVisibility(View.GONE);
                // For a full description "Chapter summary", the text becomes "Chapter summary
                // Less", and the word "Less" sits at offsets 16 to 20.
                String originalDes = item.getFullDesc() + " " + "Less";
                SpannableStringBuilder originalBuilder = new SpannableStringBuilder(originalDes);

                //setting 'Less' text size
                RelativeSizeSpan sizeSpan_less = new RelativeSizeSpan(1f);
                UnderlineSpan span = new UnderlineSpan();
                // indexOf finds the first "Less" in the combined text, so if the full description
                // already contains that word, the size and colour spans land on that earlier
                // occurrence instead of the appended one.
                originalBuilder.setSpan(sizeSpan_less, originalDes.indexOf("Less"), originalDes.indexOf("Less") + "Less".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //setting 'Less' text color
                originalBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e3447c")), originalDes.indexOf("Less"), originalDes.indexOf("Less") + "Less".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.Description.setText(originalBuilder);

            }
        });
        /** This for ViewLess */
        isDescriptionExpanded = true;
        // Tapping the description text collapses it back to the short description and shows
        // View_More again.
        holder.Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.Description.setText(item.getConDesc());
                holder.View_More.setVisibility(View.VISIBLE);
                holder.View_Less.setVisibility(View.GONE);
                isDescriptionExpanded = false;
            }
        });
        holder.View_Less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                holder.Description.setText(item.getConDesc());
                holder.View_More.setVisibility(View.VISIBLE);
                holder.View_Less.setVisibility(View.GONE);
            }
        });

        // The Chapter view always receives the subject name, even when it is null or empty.
        holder.Chapter.setText(item.getSubjectName());

        // The home-menu settings are stored as JSON and parsed again on every bind; the null check
        // covers Gson returning null when nothing usable is stored.
        HomeStatusList homeStatusList = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        // Downloads are offered only when the setting is exactly "Y"; any other value, or a
        // missing setting, hides the button at the else branch.
        if (homeStatusList != null && homeStatusList.getRes_data().getAllow_download_clb_videos() != null && homeStatusList.getRes_data().getAllow_download_clb_videos().equals("Y")) {
            holder.item_download_ImageView.setVisibility(View.VISIBLE);
            // Every media type, including index 0, is added here. After the loop the button is
            // visible if any item is "V", because contains stays true once a "V" has been added;
            // it is hidden only when the row has media but no video.
            for (int i = 0; i < item.getMedia().size(); i++) {
                greyString.add(item.getMedia().get(i).getMediaType());
                // The listener is attached again on each iteration once a video is seen, which
                // gives the same behaviour since each listener downloads all of the entry's
                // videos.
                if (greyString.contains("V")) {
                    holder.item_download_ImageView.setVisibility(View.VISIBLE);
                    holder.item_download_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without write permission the tap only asks for permission and queues
                            // nothing, so the user has to tap again after granting it.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // We don't have permission so prompt the user

                                ActivityCompat.requestPermissions(
                                        mContext,
                                        PERMISSIONS_STORAGE,
                                        REQUEST_EXTERNAL_STORAGE
                                );
                            } else {
                                // The service is fetched on each tap and stored in a field shared
                                // by all rows.
                                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                if (item.getMedia().size() > 0) {
                                    for (int j = 0; j < item.getMedia().size(); j++) {
                                        // Extensions are matched as substrings anywhere in the
                                        // download URL, checked in the order .mp4, .wmv, .mov,
                                        // .avi; a URL matching none of them is skipped. For
                                        // example, ".../clip.mov?sig=1" takes the .mov branch.
                                        if (item.getMedia().get(j).getDwn_url().contains(".mp4")) {

                                            Download_Uri = Uri.parse(item.getMedia().get(j).getDwn_url());
                                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                            // The download may use Wi-Fi or mobile data, but not
                                            // while roaming.
                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                                            request.setAllowedOverRoaming(false);

                                            request.setTitle(item.getConTit());

                                            request.setDescription("Downloading");

                                            request.setVisibleInDownloadsUi(true);

                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                                            // With the title "Algebra 1", the file is saved as
                                            // Downloads/ParentApp/Algebra 1.mp4; the extension
                                            // comes from the matched branch, not from the URL.
                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/" + item.getConTit() + ".mp4");


                                            Toast.makeText(mContext, "Downloading....", Toast.LENGTH_LONG).show();

                                            // enqueue returns the id that the completion broadcast
                                            // later carries, which is why it is recorded in both
                                            // refid and the pending list.
                                            refid = downloadManager.enqueue(request);

                                            // The id is added before the size check, so the
                                            // receiver is registered exactly when this becomes the
                                            // only pending download.
                                            list.add(refid);

                                            // The receiver is registered for the first pending
                                            // file and unregisters itself after the last.
                                            if (list.size() == 1)
                                                mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                        } else if (item.getMedia().get(j).getDwn_url().contains(".wmv")) {

                                            // Same request setup as the .mp4 branch; only the
                                            // saved file extension differs.
                                            Download_Uri = Uri.parse(item.getMedia().get(j).getDwn_url());
                                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                                            request.setAllowedOverRoaming(false);

                                            request.setTitle(item.getConTit());

                                            request.setDescription("Downloading");

                                            request.setVisibleInDownloadsUi(true);

                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/" + item.getConTit() + ".wmv");


                                            Toast.makeText(mContext, "Downloading....", Toast.LENGTH_LONG).show();

                                            refid = downloadManager.enqueue(request);

                                            list.add(refid);

                                            if (list.size() == 1)
                                                mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                        } else if (item.getMedia().get(j).getDwn_url().contains(".mov")) {

                                            // Same request setup as the .mp4 branch, saved with a
                                            // .mov extension.
                                            Download_Uri = Uri.parse(item.getMedia().get(j).getDwn_url());
                                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                                            request.setAllowedOverRoaming(false);

                                            request.setTitle(item.getConTit());

                                            request.setDescription("Downloading");

                                            request.setVisibleInDownloadsUi(true);

                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/" + item.getConTit() + ".mov");


                                            Toast.makeText(mContext, "Downloading....", Toast.LENGTH_LONG).show();

                                            refid = downloadManager.enqueue(request);

                                            list.add(refid);

                                            if (list.size() == 1)
                                                mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                        } else if (item.getMedia().get(j).getDwn_url().contains(".avi")) {
                                            // Same request setup as the .mp4 branch, saved with a
                                            // .avi extension.
                                            Download_Uri = Uri.parse(item.getMedia().get(j).getDwn_url());
                                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

                                            request.setAllowedOverRoaming(false);

                                            request.setTitle(item.getConTit());

                                            request.setDescription("Downloading");

                                            request.setVisibleInDownloadsUi(true);

                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/" + item.getConTit() + ".avi");


                                            Toast.makeText(mContext, "Downloading....", Toast.LENGTH_LONG).show();

                                            refid = downloadManager.enqueue(request);

                                            list.add(refid);

                                            if (list.size() == 1)
                                                mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                        }


                                    }
                                }
                            }
                        }

                    });
                } else {
                    // Runs for each non-video item seen before the first video, so the button's
                    // final visibility depends on whether a "V" appears anywhere in the list.
                    holder.item_download_ImageView.setVisibility(View.GONE);
                }

            }
        } else {
            // Downloads not allowed: the button stays hidden whatever media the entry has.
            holder.item_download_ImageView.setVisibility(View.GONE);
        }


        // All seven icon slots start hidden and not clickable; only the slots filled below become
        // visible again.
        holder.img1.setVisibility(View.GONE);
        holder.img1.setClickable(false);
        holder.img2.setVisibility(View.GONE);
        holder.img2.setClickable(false);
        holder.img3.setVisibility(View.GONE);
        holder.img3.setClickable(false);
        holder.img4.setVisibility(View.GONE);
        holder.img4.setClickable(false);
        holder.img5.setVisibility(View.GONE);
        holder.img5.setClickable(false);
        holder.img6.setVisibility(View.GONE);
        holder.img6.setClickable(false);
        holder.img7.setVisibility(View.GONE);
        holder.img7.setClickable(false);


        // An entry with no media shows no icons, and its large thumbnail gets no image and no
        // click listener.
        if (item.getMedia().size() > 0) {
            // Index 0 is shown in the large thumbnail, so the small icons start at index 1, which
            // maps to img1.
            for (int i = 1; i < item.getMedia().size(); i++) {

                greyString.add(item.getMedia().get(i).getMediaType());

                // Index 7 uses img7 directly; indices 8 and above keep this default, so with ten
                // items the indices 7, 8 and 9 all write img7, and index 9's icon and listener
                // win.
                ImageView img = holder.img7;

                if (i == 1) {
                    img = holder.img1;
                } else if (i == 2) {
                    img = holder.img2;
                } else if (i == 3) {
                    img = holder.img3;
                } else if (i == 4) {
                    img = holder.img4;
                } else if (i == 5) {
                    img = holder.img5;
                } else if (i == 6) {
                    img = holder.img6;
                } else if (i == 7) {
                    img = holder.img7;
                }
                // A final copy of the loop index is needed for the listener to capture, and it
                // makes each click open the item at that index.
                final int mediaIndex = i;
                // PDF: opens the in-app WebView screen with type "file". It does nothing when the
                // network is unavailable and shows a toast when the URL is null or empty.
                if (item.getMedia().get(i).getMediaType().equals("P")) {
                    img.setImageResource(R.mipmap.pdf);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The read receipt is sent before the network check, so it is
                            // attempted even when the document is then not opened.
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            if (Utils.isNetworkAvailable(mContext)) {
                                if (item.getMedia().get(mediaIndex).getMediaUrl() != null && !item.getMedia().get(mediaIndex).getMediaUrl().equalsIgnoreCase("")) {
                                    Intent intent = new Intent(mContext, WebviewActivity.class);
                                    intent.putExtra("url", item.getMedia().get(mediaIndex).getMediaUrl());
                                    intent.putExtra("type", "file");
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else if (item.getMedia().get(i).getMediaType().equals("L")) {
                    // Link: hands the URL to whatever app handles ACTION_VIEW for it.
                    img.setImageResource(R.mipmap.link);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(mediaIndex).getMediaUrl()));
                            mContext.startActivity(intent);

                        }
                    });
                } else if (item.getMedia().get(i).getMediaType().equals("Y")) {
                    // YouTube item: opened the same way as a link, through an ACTION_VIEW intent
                    // on its URL.
                    img.setImageResource(R.mipmap.youtube);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(mediaIndex).getMediaUrl()));
                            mContext.startActivity(intent);

                        }
                    });


                } else if (item.getMedia().get(i).getMediaType().equals("I")) {
                    // Image: opens the full-screen image screen with this item's URL and its media
                    // index.
                    img.setImageResource(R.mipmap.img);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            onClickImage(item.getMedia().get(mediaIndex).getMediaUrl(), mediaIndex, 0);

                        }
                    });
                } else if (item.getMedia().get(i).getMediaType().equals("A")) {
                    // Audio: starts the audio player screen, passing the URL under the "URL" key.
                    img.setImageResource(R.mipmap.audio);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            Intent i1 = new Intent(mContext, AudioPlay.class);
                            i1.putExtra("URL", item.getMedia().get(mediaIndex).getMediaUrl());
                            mContext.startActivity(i1);
                        }
                    });
                    // Only audio icons are resized, to the two dimension resources; other slot
                    // types keep their layout size.
                    img.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dimen_entry_in_dp);
                    img.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.dimen_entry__dp);

                } else if (item.getMedia().get(i).getMediaType().equals("V")) {
                    // A video icon opens the recycle screen using the item's identity value
                    // instead of its media URL.
                    img.setImageResource(R.mipmap.video);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            Intent intent = new Intent(mContext.getApplicationContext(), RecycleActivity.class);
                            intent.putExtra("Video_url", item.getMedia().get(mediaIndex).getIdentity());
                            intent.putExtra("Video_image", item.getMedia().get(mediaIndex).getThumpUrl());
                            // Clears the saved playback position so the video screen starts from 0
                            // rather than resuming an earlier video.
                            DataStorage.getInstance().setClibVidLastPos(0.0F);
                            mContext.startActivity(intent);


                        }
                    });


                } else if (item.getMedia().get(i).getMediaType().equals("W")) {
                    // Word document: handled like PDF, opening the in-app WebView screen when
                    // online and the URL is present.
                    img.setImageResource(R.mipmap.word);
                    img.setClickable(true);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(mediaIndex).getStu_id());
                            if (Utils.isNetworkAvailable(mContext)) {
                                if (item.getMedia().get(mediaIndex).getMediaUrl() != null && !item.getMedia().get(mediaIndex).getMediaUrl().equalsIgnoreCase("")) {
                                    Intent intent = new Intent(mContext, WebviewActivity.class);
                                    intent.putExtra("url", item.getMedia().get(mediaIndex).getMediaUrl());
                                    intent.putExtra("type", "file");
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

            }

            // Fill the remaining slots with greyed-out icons of media types the item lacks
            List<String> j = new ArrayList<>();
            // Runs only when the entry has fewer than five media items, filling the slots from
            // index size up to 4. With two items, slots 2, 3 and 4 each get a greyed icon.
            for (int i = item.getMedia().size(); i < 5; i++) {

                // i is never 0 here because this code runs only when size is at least 1, so slot
                // choice matches the icon loop above.
                ImageView img = holder.img7;

                if (i == 1) {
                    img = holder.img1;
                } else if (i == 2) {
                    img = holder.img2;
                } else if (i == 3) {
                    img = holder.img3;
                } else if (i == 4) {
                    img = holder.img4;
                } else if (i == 5) {
                    img = holder.img5;
                } else if (i == 6) {
                    img = holder.img6;
                } else if (i == 7) {
                    img = holder.img7;
                }
                // Takes the first type in map iteration order that is neither among the row's
                // media types nor already shown greyed; with all five keys used, any remaining
                // slot stays hidden.
                for (Map.Entry<String, Integer> entry : greyImgMap.entrySet()) {
                    if (!greyString.contains(entry.getKey()) && !j.contains(entry.getKey())) {
                        img.setImageResource(entry.getValue());
                        img.setVisibility(View.VISIBLE);
                        j.add(entry.getKey());
                        // One greyed icon per slot; the break stops the search so the next slot
                        // picks a different type.
                        break;
                    }
                }

            }
            // The first item's thumbnail fills the large image whatever its type; Y and V items
            // load it again below, resized.
            if (item.getMedia().get(0).getThumpUrl() != null && (item.getMedia().get(0).getThumpUrl().length() > 0)) {

                // The holder is used as the Picasso tag, so requests for this row can be paused or
                // cancelled as a group.
                Picasso.with(mContext).load(item.getMedia().get(0).getThumpUrl()).tag(holder).into(holder.lay);
                holder.lay.getBackground();
            }

            // PDF as first item: same offline and missing-URL handling as the PDF icon.
            if (item.getMedia().get(0).getMediaType().equals("P")) {
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                        if (Utils.isNetworkAvailable(mContext)) {
                            if (item.getMedia().get(0).getMediaUrl() != null && !item.getMedia().get(0).getMediaUrl().equalsIgnoreCase("")) {
                                Intent intent = new Intent(mContext, WebviewActivity.class);
                                intent.putExtra("url", item.getMedia().get(0).getMediaUrl());
                                intent.putExtra("type", "file");
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else if (item.getMedia().get(0).getMediaType().equals("L")) {
                // Link as first item: opened through ACTION_VIEW.
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(0).getMediaUrl()));
                        mContext.startActivity(i);

                    }
                });
            } else if (item.getMedia().get(0).getMediaType().equals("Y")) {
                // A YouTube first item is clickable only when it has a thumbnail; without one the
                // large image has no listener.
                if (item.getMedia().get(0).getThumpUrl() != null && (item.getMedia().get(0).getThumpUrl().length() > 0)) {
                    // Loading into the same ImageView replaces the unresized request started
                    // above, and this one is scaled to the attachment thumbnail size.
                    Picasso.with(mContext).load(item.getMedia().get(0).getThumpUrl()).resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).tag(holder).into(holder.lay);
                    holder.lay.getBackground();
                    holder.lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(0).getMediaUrl()));
                            mContext.startActivity(i);

                        }
                    });
                }
            } else if (item.getMedia().get(0).getMediaType().equals("I")) {
                // Image as first item: opens the image screen at position 0.
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                        onClickImage(item.getMedia().get(0).getMediaUrl(), 0, 0);

                    }
                });
            } else if (item.getMedia().get(0).getMediaType().equals("V")) {
                // A video first item is clickable and shows its play overlay only when it has a
                // thumbnail.
                if (item.getMedia().get(0).getThumpUrl() != null && (item.getMedia().get(0).getThumpUrl().length() > 0)) {
                    Picasso.with(mContext).load(item.getMedia().get(0).getThumpUrl()).resizeDimen(R.dimen.attachment_thumbnail_width, R.dimen.attachment_thumbnail_height).tag(holder).into(holder.lay);
                    holder.lay.getBackground();
                    // The play overlay is shown only in this branch; it was hidden at the start of
                    // the bind.
                    holder.nb_videoPlay_ImageView.setVisibility(View.VISIBLE);
                    holder.lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Inflates the player layout into mediaRelativeLayout on the first
                            // tap only.
                            if (holder.videoHolder == null) {
                                holder.videoHolder = new VideoHolder(mContext, holder.mediaRelativeLayout);
                            }
                            // fileLoc "V" sends a read receipt and opens the Vimeo screen with the
                            // identity value. Any other value opens the generic player with the
                            // media URL and sends no receipt.
                            if (item.getMedia().get(0).getFileLoc().equals("V")) {
                                attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                                // Both video screens get the thumbnail from getVthump_url, while
                                // the large image above is loaded from getThumpUrl.
                                Intent i = new Intent(mContext.getApplicationContext(), ClibVimeoActivity.class);
                                i.putExtra("Video_url", item.getMedia().get(0).getIdentity());
                                i.putExtra("Video_image", item.getMedia().get(0).getVthump_url());
                                i.putExtra("Video_Title", item.getConTit());
                                i.putExtra("Video_Dis", item.getConDesc());
                                i.putExtra("Video_Sub", item.getSubjectName());
                                mContext.startActivity(i);
                            } else {
                                Intent intent = new Intent(mContext.getApplicationContext(), VideoPlayerActivity.class);
                                intent.putExtra("Video_url", item.getMedia().get(0).getMediaUrl());
                                intent.putExtra("Video_image", item.getMedia().get(0).getVthump_url());
                                intent.putExtra("Video_Title", item.getConTit());
                                intent.putExtra("Video_Dis", item.getConDesc());
                                intent.putExtra("Video_Sub", item.getSubjectName());
                                mContext.startActivity(intent);
                            }

                        }
                    });
                }
            } else if (item.getMedia().get(0).getMediaType().equals("A")) {
                // Audio as first item: opens the audio player with its URL.
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                        Intent i = new Intent(mContext, AudioPlay.class);
                        i.putExtra("URL", item.getMedia().get(0).getMediaUrl());
                        mContext.startActivity(i);

                    }
                });

            } else if (item.getMedia().get(0).getMediaType().equals("W")) {
                // A Word document as first item opens through ACTION_VIEW, unlike a Word icon in a
                // small slot, which uses the in-app WebView screen; it also does nothing when
                // offline.
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptSend(item.getRefid(), item.getMedia().get(0).getStu_id());
                        if (Utils.isNetworkAvailable(mContext)) {
                            if (item.getMedia().get(0).getMediaUrl() != null && !item.getMedia().get(0).getMediaUrl().equalsIgnoreCase("")) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(0).getMediaUrl()));
                                mContext.startActivity(i);
                            } else {
                                Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }


        }

    }

    /**
     * Reports that a media item was opened by calling readResp in the WebView's page; the call is
     * skipped when no WebView was given.
     */
    private void attemptSend(Integer id, String stu_id) {
        if (TextUtils.isEmpty(id.toString().trim())) {
            return;
        }
        if (null != mSocket) {
            // With school_ids "12", stu_id "a'b" and id 7, the script is
            // readResp('12','a\'b','7'). The returned value is ignored.
            mSocket.evaluateJavascript("readResp('" + escapeJs(school_ids) + "','" + escapeJs(stu_id) + "','" + id + "')", new ValueCallback<String>() {
                @Override

                public void onReceiveValue(String s) {


                }

            });
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; "a'b" becomes "a\'b". A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Only the URL and position are passed to the image screen; the type argument is not used.
     */
    private void onClickImage(String imgUrl, int position, int type) {
        Intent intent = new Intent(mContext, ContentImageActivity.class);
        intent.putExtra("image_url", imgUrl);
        intent.putExtra("image_position", position);
        mContext.startActivity(intent);
    }


    public void setNbScrollListener(ContentScrollListener listener) {
        this.mNbScrollListener = listener;
    }


    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so the caller must notify the adapter after
        // changing that list.
        return announcement.size();
    }

    private void setmessge(ViewHolder viewHolder, VideoHolder videoHolder, LibraryList item, int position) {
        if (item.getMedia() != null && item.getMedia().size() > 0) {
            videoHolder.loadig.setVisibility(View.VISIBLE);
            String videoIdentity = item.getMedia().get(0).getMediaUrl();
            if (!videoIdentity.equals("")) {
                currentVh = videoHolder;
                currentVideoIndex = position;

                videoHolder.vhPlayView.setVisibility(View.GONE);

                videoHolder.vhFscreenBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mExoPlayerFullscreen) {
                            currentVh = videoHolder;
                            viewHolder.content_lib_list_item.setVisibility(View.GONE);
                            openFullscreenDialog(videoHolder);

                        } else {
                            closeFullscreenDialog(videoHolder);
                            viewHolder.content_lib_list_item.setVisibility(View.VISIBLE);
                        }
                    }
                });
                videoHolder.vhExoPlayerView.setUseController(true);
                videoHolder.vhExoPlayerView.requestFocus();

                videoHolder.vhExoPlayerView.setPlayer(videoHolder.vhPlayer);

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // Produces DataSource instances through which media data is loaded.
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                        Util.getUserAgent(mContext, "galretec"), bandwidthMeter);
                // This is the MediaSource representing the media to be played.
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoIdentity),
                        dataSourceFactory, extractorsFactory, null, null);
                final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
                videoHolder.vhPlayer.prepare(loopingSource);
                videoHolder.vhPlayer.addListener(new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        AppLogger.v(TAG, "Listener-onTimelineChanged...");
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        AppLogger.v(TAG, "Listener-onTracksChanged...");
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        AppLogger.v(TAG, "Listener-onLoadingChanged..." + "isLoading:" + isLoading);
                        if (isLoading && !Utils.isProgressDialogShowing()) {
                            try {
                                Utils.showProgressDialog(mContext, false, mContext.getResources().getString(R.string.loading_nb));
                            } catch (Exception e) {
                                //Ignoring
                            }
                        } else {
                            if (!isLoading && Utils.isProgressDialogShowing())
                                Utils.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                        if (playbackState == ExoPlayer.STATE_READY) {

                            videoHolder.loadig.setVisibility(View.GONE);
                            Utils.dismissProgressDialog();

                        }

                        AppLogger.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        AppLogger.v(TAG, "Listener-onRepeatModeChanged...");
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                        AppLogger.v(TAG, "Listener-onPlayerError...");
                        // On any playback error the player stops and tells the user the video
                        // could not be played.
                        videoHolder.vhPlayer.stop();
                        Toast.makeText(mContext, mContext.getString(R.string.inline_video_default_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        AppLogger.v(TAG, "Listener-onPositionDiscontinuity...");

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        AppLogger.v(TAG, "Listener-onPlaybackParametersChanged...");

                    }

                    @Override
                    public void onSeekProcessed() {
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }
                });
                videoHolder.vhImageView.setVisibility(View.GONE);
                videoHolder.vhPlayView.setVisibility(View.GONE);
                videoHolder.vhExoPlayerView.setVisibility(View.VISIBLE);
                videoHolder.vhPlayer.setPlayWhenReady(true);

                videoHolder.vhPlayer.setVideoDebugListener(this);
            }
        } else {
            videoHolder.vhPlayView.setVisibility(View.VISIBLE);
        }
    }


    private void openFullscreenDialog(VideoHolder videoHolder) {

        ViewGroup parent = (ViewGroup) videoHolder.vhExoPlayerView.getParent();
        parent.removeView(videoHolder.vhExoPlayerView);
        mFullScreenDialog.addContentView(videoHolder.vhExoPlayerView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        videoHolder.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_exit_white_36dp);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    private void closeFullscreenDialog(VideoHolder videoHolder) {

        ViewGroup parent = (ViewGroup) videoHolder.vhExoPlayerView.getParent();
        parent.removeView(videoHolder.vhExoPlayerView);
        FrameLayout mainFrame = videoHolder.vhView.findViewById(R.id.main_media_frame);
        mainFrame.addView(videoHolder.vhExoPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        videoHolder.vhFscreenIcon.setImageResource(R.mipmap.ic_fullscreen_expand);
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    @Override
    public void onVideoViewPlayButtonOnClicked(String url) {


    }


    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    /**
     * Looks up every row view once when the holder is created, so binding sets content without
     * searching the view tree again. Each holder also caches the VideoHolder created on its first
     * video tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout content_lib_list_item;
        TextView due_date, name, Description, Chapter, View_More, View_Less;
        LinearLayout ontent_item;
        RelativeLayout eallay;
        /**
         * Stays null until the large thumbnail of a video row is tapped, so the player is created
         * at most once per holder.
         */
        private VideoHolder videoHolder;
        private RelativeLayout mediaRelativeLayout;
        ImageView lay, nb_videoPlay_ImageView, item_download_ImageView, img1, img2, img3, img4, img5, img6, img7;

        @SuppressLint("ResourceAsColor")
        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        @SuppressLint("ResourceAsColor")
        private void initViews(View itemView) {

            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            img3 = (ImageView) itemView.findViewById(R.id.img3);
            img4 = (ImageView) itemView.findViewById(R.id.img4);
            img5 = (ImageView) itemView.findViewById(R.id.img5);
            img6 = (ImageView) itemView.findViewById(R.id.img6);
            img7 = (ImageView) itemView.findViewById(R.id.img7);
            item_download_ImageView = (ImageView) itemView.findViewById(R.id.item_download_ImageView);


            eallay = (RelativeLayout) itemView.findViewById(R.id.eallay);
            name = (TextView) itemView.findViewById(R.id.name);
            Description = (TextView) itemView.findViewById(R.id.description);
            Chapter = (TextView) itemView.findViewById(R.id.Chapter);
            due_date = (TextView) itemView.findViewById(R.id.due_date);
            View_More = (TextView) itemView.findViewById(R.id.View_More);
            View_Less = (TextView) itemView.findViewById(R.id.View_Less);
            lay = (ImageView) itemView.findViewById(R.id.lay);
            nb_videoPlay_ImageView = (ImageView) itemView.findViewById(R.id.nb_videoPlay_ImageView);
            ontent_item = (LinearLayout) itemView.findViewById(R.id.ontent_item);

            // Container into which VideoHolder inflates the player layout.
            mediaRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.msgMedia_RelativeLayout);
            content_lib_list_item = (RelativeLayout) itemView.findViewById(R.id.content_lib_list_item);


        }


    }

    /**
     * Inflates the video preview layout into a row's media container and builds an ExoPlayer
     * instance with a player view placed in that layout's main frame. It then finds the
     * controller, the fullscreen button and the loading views inside the player view by id.
     */
    public static class VideoHolder {

        public RelativeLayout vhView;
        public ImageView vhImageView;
        public ImageView vhPlayView;
        public SimpleExoPlayer vhPlayer;
        public SimpleExoPlayerView vhExoPlayerView;
        public PlaybackControlView vhControlView;
        public FrameLayout vhFscreenBtn;
        public ImageView vhFscreenIcon;
        public GifImageView loadig;


        @SuppressLint("InflateParams")
        public VideoHolder(Context mContext, RelativeLayout mediaRelativeLayout) {
            // With attachToRoot true, inflate returns the given root, so vhView is the row's media
            // container itself and later lookups search all of its children.
            vhView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.nb_video_prev, mediaRelativeLayout, true);
            vhImageView = (ImageView) vhView.findViewById(R.id.nb_video_ImageView);
            vhPlayView = (ImageView) vhView.findViewById(R.id.nb_videoPlay_ImageView);

            // Track selection adapts to measured bandwidth, and buffering uses the default load
            // control.
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();
            vhPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector, loadControl);

            // The player view is created in code and sized to fill the frame it is added to.
            vhExoPlayerView = new SimpleExoPlayerView(mContext);
            vhExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            FrameLayout mainFrame = vhView.findViewById(R.id.main_media_frame);
            // Clearing the frame first leaves the new player view as the frame's only child.
            mainFrame.removeAllViews();
            mainFrame.addView(vhExoPlayerView);

            // These controller ids are looked up inside the player view's own layout, not in the
            // row, so the player view must be created before these lookups.
            vhControlView = vhExoPlayerView.findViewById(R.id.exo_controller);
            loadig = vhExoPlayerView.findViewById(R.id.loadig);
            vhFscreenBtn = vhControlView.findViewById(R.id.exo_fullscreen_button);
            vhFscreenIcon = vhControlView.findViewById(R.id.exo_fullscreen_icon);

        }
    }

}
