/*
 * Binds a list of video URLs to rows that each hold an embedded Vimeo player plus text labels. The
 * title, description and subtitle passed to the constructor are the same for every row, so only
 * the video differs by position. Each player view created in onCreateViewHolder is registered as
 * an observer of the supplied lifecycle. On bind, a holder's player is initialized only when its
 * URL changes, and its destroy listener writes the playback time into the DataStorage singleton. A
 * ready listener reads that stored time back to seek and resume, so one position is shared by all
 * rows rather than kept per row.
 */
package com.galretec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.telratro.srvschool.R;
import com.galretec.activities.RecycleActivity;
import com.galretec.helpers.DataStorage;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<TestRecyclerViewAdapter.ViewHolder> {

    public static VimeoPlayerView vimeoPlayer;
    /**
     * Returned unchanged by getREQUEST_CODE(); nothing else in this class reads it.
     */
    public int REQUEST_CODE = 1234;
    /**
     * Set once any row's player has been initialized. Each holder tracks the URL its own player
     * was initialized with, so rows bound later, or recycled holders, load their own URL.
     */
    boolean playerInitialized = false;  // true after the first player is initialized
    float currentTimeAt = 0;
    Bundle savedInstance;
    public Lifecycle lifecycle;
    public ArrayList items;
    private LayoutInflater mInflater;
    RecycleActivity recycleActivity;
    String image,Video_Title,Video_Dis,Video_Sub,Url;

    public TestRecyclerViewAdapter(Lifecycle lifecycle, ArrayList data, RecycleActivity recycleActivity,String image,String Video_Title,String Video_Dis,String Video_Sub) {
        this.lifecycle = lifecycle;
        this.recycleActivity = recycleActivity;
        this.items = data;
        // The inflater comes from the activity's system service, so rows are inflated with the
        // activity's context.
        this.mInflater = (LayoutInflater) recycleActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.image=image;
        this.Video_Title = Video_Title;
        this.Video_Dis = Video_Dis;
        this.Video_Sub = Video_Sub;

        AppLogger.d("tag","TestRecyclerViewAdapter constructor");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recyclerview, parent, false);
        // Each new player is added as a lifecycle observer so it receives the host's lifecycle
        // events; this happens once per created holder, not on each bind.
        lifecycle.addObserver((VimeoPlayerView) view.findViewById(R.id.vimeoPlayer));
        return new ViewHolder(view);
    }

    public final int getREQUEST_CODE() {
        return REQUEST_CODE;
    }

    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All four labels are hidden first because holders are recycled. A label becomes visible
        // again only if its source string is non-empty; for example, a null or "" Video_Dis leaves
        // Description hidden.
        holder.name.setVisibility(View.GONE);
        holder.due_date.setVisibility(View.GONE);
        holder.Description.setVisibility(View.GONE);
        holder.Chapter.setVisibility(View.GONE);


        if (Video_Title != null && Video_Title.length() > 0){
            holder.name.setText(Video_Title);
            holder.name.setVisibility(View.VISIBLE);
        }
        if (Video_Dis != null && Video_Dis.length() > 0){
            holder.Description.setText(Video_Dis);
            holder.Description.setVisibility(View.VISIBLE);
        }
        if (Video_Sub != null && Video_Sub.length() > 0){
            holder.due_date.setText(Video_Sub);
            holder.due_date.setVisibility(View.VISIBLE);
        }

        // Chapter gets the subtitle text, but no branch here makes it visible, so it stays GONE
        // from the reset above.
        holder.Chapter.setText(Video_Sub);

        // String.valueOf turns each list element into its string form, so a null element becomes
        // the text "null" rather than throwing.
        final String videoUrl = String.valueOf(items.get(position));

        holder.vimeoPlayer.setFullscreenVisibility(false);

        // A fresh holder has initializedUrl null, so its first bind always initializes. Rebinding
        // the same URL, for example after scrolling back, skips initialize and keeps the current
        // player state.
        if (!videoUrl.equals(holder.initializedUrl)) {
            holder.initializedUrl = videoUrl;
            playerInitialized = true;
            holder.getVimeoPlayer().initialize(true, videoUrl, null, image);

            // The listener reads the player's current time when it is destroyed and stores it in
            // one shared slot, so whichever player is destroyed last decides the resume point for
            // every row.
            holder.getVimeoPlayer().setOnDestroyListener(new VimeoPlayerView.VimeoPlayerViewDestroyListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onDestroy(@NonNull VimeoPlayerView vimeoPlayerView) {
                    float c_sec = vimeoPlayerView.getCurrentTimeSeconds();
                    DataStorage.getInstance().setClibVidLastPos(c_sec);
                    AppLogger.d("tag", "getCurrentTimeSeconds TestRecyclerViewAdapter: " + vimeoPlayerView.getCurrentTimeSeconds());
                }
            });
        }

        AppLogger.d("tag","savedInstance");
        // A new ready listener is registered on each bind, whether or not initialize ran above.
        holder.getVimeoPlayer().addReadyListener(new VimeoPlayerReadyListener() {

            @Override
            public void onReady(String videoId, float duration, @NonNull TextTrack[] textTracks) {
                // resume from the last stored position
                if (DataStorage.getInstance().getClibVidLastPos() > 0) {
                    // A stored position of zero or less means there is nothing to resume, so the
                    // player is left as is. Otherwise the play button is hidden, the player seeks,
                    // the calling thread waits 25 ms, and then playback starts.
                    try {
                        holder.getVimeoPlayer().getPlayerControls().hidePlayButton();
                        holder.getVimeoPlayer().seekTo(DataStorage.getInstance().getClibVidLastPos());
                        Thread.sleep(25);
                        holder.getVimeoPlayer().play();
                        AppLogger.d("tag", "onBindViewHolder retain state");

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInitFailed() {

            }

        });

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLogger.d("tag","onDetachedFromRecyclerView TestRecyclerViewAdapter");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the player and label views found once in the row layout. initializedUrl records which
     * video this holder's player was last initialized with.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final VimeoPlayerView vimeoPlayer;
        String initializedUrl;
        TextView name, Description,Chapter;
        TextView due_date;

        public final VimeoPlayerView getVimeoPlayer() {
            return this.vimeoPlayer;
        }

        public ViewHolder(View convertView) {
            super(convertView);
            View view = convertView;
            this.vimeoPlayer = (VimeoPlayerView) view.findViewById(R.id.vimeoPlayer);
            name = (TextView) view.findViewById(R.id.name);
            Description = (TextView) view.findViewById(R.id.description);
            Chapter = (TextView) view.findViewById(R.id.Chapter);
            due_date = (TextView) view.findViewById(R.id.due_date);
        }
    }

}
