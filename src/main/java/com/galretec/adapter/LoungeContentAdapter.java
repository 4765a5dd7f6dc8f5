/*
 * Binds a list of Document objects to list rows, one row per document, each with its name, date, a
 * category icon, up to twelve thumbnails in a horizontal scroll view and up to three
 * page-indicator buttons. getView inflates a new row or reuses a recycled one, caches its child
 * views in a HeaderViewHolder stored as the row's tag, and then uses doc_typ and con_typ to choose
 * between the audio-style layout and the video layout. Tapping a thumbnail calls
 * startSuitableActivity with that slot's index. Depending on the document's types, it opens an
 * external audio or video viewer, the grid activity, or WebviewActivity for the tapped item's URL.
 * Tapping the title goes to startGridViewActivity. Rows whose con_typ is "M" also get a video
 * preview from setVideoMessage, whose play button opens SpecificNoticeBoardActivity with the same
 * school id that the grid launches carry.
 */
package com.galretec.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.telratro.srvschool.R;
import com.galretec.activities.LoungeDetailsGridViewActivity;
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.lounge.Document;
import com.galretec.model.lounge.DocumentData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Declared as a VideoRendererEventListener, but every callback it implements below has an empty
 * body, so receiving those events changes nothing in the rows.
 */
public class LoungeContentAdapter extends BaseAdapter implements VideoRendererEventListener {
    private static final String TAG = "CircularVideo";
    private Activity activity;
    private Context mContext;
    private ArrayList<Document> documnetsList;
    public FrameLayout mFullScreenButton;
    private final String schoolId;
    /**
     * Static, so one value is shared by every instance of the adapter and by any caller; inside
     * this class it changes only through setVideo.
     */
    private static boolean isVideo;
    private static boolean isAudio;
    private final String responce;
    private SimpleExoPlayer player;
    /**
     * Compared case-insensitively with con_typ in startSuitableActivity to send an item of a "D"
     * document to WebviewActivity as a web address.
     */
    private static final String LINK = "L";
    /**
     * Request code given to ActivityCompat.requestPermissions; the grant result is delivered to
     * the hosting activity's onRequestPermissionsResult, not to this adapter.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, while startSuitableActivity checks only
     * WRITE_EXTERNAL_STORAGE before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Slot indexes 0 to 3 of the thumbnail loop in getView; slots 4 to 11 are matched by plain
     * numbers there.
     */
    private static final int FIRST_IMAGEVIEW = 0;
    private static final int SECOND_IMAGEVIEW = 1;
    private static final int THIRD_IMAGEVIEW = 2;
    private static final int FOURTH_IMAGEVIEW = 3;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Preview views found by setVideoMessage. They are adapter fields rather than holder fields,
     * so each call reassigns them and they refer to the preview of the row bound most recently.
     */
    private ImageView nbImageView;
    private ImageView nbPlayView;
    private ProgressBar nbProgressBar;

    /**
     * The same Activity is kept as both activity and mContext. The list is stored by reference, so
     * changes the caller makes to it show up after notifyDataSetChanged.
     */
    public LoungeContentAdapter(Activity context, ArrayList<Document> nbCell, String schoolId, String responce, SimpleExoPlayer
            player) {
        this.activity = context;
        mContext = context;
        this.documnetsList = nbCell;
        this.schoolId = schoolId;
        this.responce = responce;
        this.player = player;
    }

    /**
     * Each Document in the list is one row, so the count follows the list size directly.
     */
    @Override
    public int getCount() {
        return documnetsList.size();
    }

    @Override
    public Object getItem(int position) {
        return documnetsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row the ListView is recycling. Only a null one leads to
        // inflation and holder setup; a recycled row keeps whatever visibility the previous
        // binding left.
        View view = convertView;
        HeaderViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Utils.getScreenDensity(activity);
            // Inflating with a null parent means the layout_ parameters on the row's root in XML
            // are not resolved against the list view.
            view = inflater.inflate(R.layout.lounge_list_single_row, null);
            holder = new HeaderViewHolder();
            holder.lounge_title = view.findViewById(R.id.lounge_title);
            holder.lounge_video_title = view.findViewById(R.id.lounge_video_title);
            holder.dateTV = view.findViewById(R.id.dateTV);
            holder.datevideoTV = view.findViewById(R.id.datevideoTV);
            holder.messageCategoryIcon = view.findViewById(R.id.messageCategoryIcon);
            holder.audio_RelativeLayout = view.findViewById(R.id.audio_RelativeLayout);
            holder.video_RelativeLayout = view.findViewById(R.id.video_RelativeLayout);
            holder.videoplay_RelativeLayout = view.findViewById(R.id.videoplay_RelativeLayout);
            holder.btn1 = (Button) view.findViewById(R.id.btn1);
            holder.btn2 = (Button) view.findViewById(R.id.btn2);
            holder.btn3 = (Button) view.findViewById(R.id.btn3);
            holder.imageView1 = view.findViewById(R.id.first);
            holder.imageView2 = view.findViewById(R.id.second);
            holder.imageView3 = view.findViewById(R.id.third);
            holder.imageView4 = view.findViewById(R.id.fourth);
            holder.imageView5 = view.findViewById(R.id.five);
            holder.imageView6 = view.findViewById(R.id.six);
            holder.imageView7 = view.findViewById(R.id.seven);
            holder.imageView8 = view.findViewById(R.id.eight);
            holder.imageView9 = view.findViewById(R.id.nine);
            holder.imageView10 = view.findViewById(R.id.ten);
            holder.imageView11 = view.findViewById(R.id.eleven);
            holder.imageView12 = view.findViewById(R.id.twelve);

            // A freshly inflated row starts with all twelve thumbnails and all three indicator
            // buttons hidden; the binding below shows only what the current document needs.
            holder.imageView1.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.imageView4.setVisibility(View.GONE);
            holder.imageView5.setVisibility(View.GONE);
            holder.imageView6.setVisibility(View.GONE);
            holder.imageView7.setVisibility(View.GONE);
            holder.imageView8.setVisibility(View.GONE);
            holder.imageView9.setVisibility(View.GONE);
            holder.imageView10.setVisibility(View.GONE);
            holder.imageView11.setVisibility(View.GONE);
            holder.imageView12.setVisibility(View.GONE);
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);

            holder.scrollView = (HorizontalScrollView) view.findViewById(R.id.hscrollView);

            // Storing the holder as the tag lets the else branch reuse the cached child views
            // instead of searching the view tree on every bind.
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        // Binding runs only for a non-null entry. The document and its item list are final because
        // the click and touch listeners created below capture them.
        if (documnetsList.get(position) != null) {
            final Document document = documnetsList.get(position);
            final ArrayList<DocumentData> documentDataList = document.getDoc_data();
            // The name and date are written into both the document text views and the video text
            // views, so whichever layout is made visible already shows them.
            holder.lounge_title.setText(document.getDoc_name());
            holder.lounge_video_title.setText(document.getDoc_name());
            holder.dateTV.setText(document.getDoc_date());
            holder.datevideoTV.setText(document.getDoc_date());
            // Type "D" shows the docs icon with the audio layout. Any other type shows the media
            // icon, and con_typ decides between the video and audio layouts.
            if (document.getDoc_typ().equals("D")) {
                holder.messageCategoryIcon.setBackgroundResource(R.mipmap.icon_docs_lounge);
                holder.video_RelativeLayout.setVisibility(View.GONE);
                holder.audio_RelativeLayout.setVisibility(View.VISIBLE);
            } else {
                //media
                if ("M".equals(document.getCon_typ())) {
                    holder.video_RelativeLayout.setVisibility(View.VISIBLE);
                    holder.audio_RelativeLayout.setVisibility(View.GONE);
                    // Only the video layout gets a preview and play button. The constant is on the
                    // left of "M".equals, so a null con_typ takes the else branch instead of
                    // throwing.
                    setVideoMessage(holder, document);
                } else {
                    holder.video_RelativeLayout.setVisibility(View.GONE);
                    holder.audio_RelativeLayout.setVisibility(View.VISIBLE);
                }

                holder.messageCategoryIcon.setBackgroundResource(R.mipmap.icon_media_lounge);
            }
            // The number of indicators follows the item count. More than 7 items shows three
            // buttons, 4 to 7 items shows two, and 3 or fewer shows none. For example, 9 items
            // gives three buttons with btn1 drawn as selected first.
            if (documentDataList.size() > 7) {
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn3.setVisibility(View.VISIBLE);
                holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                // Highlights the page indicator that matches the horizontal scroll position
                holder.scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Reads the horizontal scroll offset in pixels on each touch event and
                        // maps it to a page. An offset below 350 is page 1, one between 350 and
                        // 700 is page 2, and one above 700 is page 3; for example, an offset of
                        // 500 selects btn2.
                        int scroll = view.getScrollX();
                        view.getWidth();

                        if (scroll < 350) {
                            circleChange(1);
                        } else if (scroll > 350 && scroll < 700) {
                            circleChange(2);
                        } else if (scroll > 700) {
                            circleChange(3);
                        }
                        // Returning false leaves the touch event unconsumed, so the
                        // HorizontalScrollView still receives it and scrolls.
                        return false;
                    }

                    // Gives the button for the requested page the selected drawable and the other
                    // two the plain one, so exactly one indicator looks selected for pages 1 to 3.
                    private void circleChange(int screen) {
                        if (screen == 1) {
                            holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                            holder.btn2.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                            holder.btn3.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                        }
                        if (screen == 2) {
                            holder.btn2.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                            holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                            holder.btn3.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                        }
                        if (screen == 3) {
                            holder.btn3.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                            holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                            holder.btn2.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                        }
                    }
                });
            } else if (documentDataList.size() > 3) {
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn3.setVisibility(View.GONE);
                holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                // Two-page variant for 4 to 7 items. An offset above 700 matches neither branch,
                // so the last selection is left unchanged.
                holder.scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int scroll = view.getScrollX();
                        view.getWidth();

                        if (scroll < 350) {
                            circleChange(1);
                        } else if (scroll > 350 && scroll < 700) {
                            circleChange(2);
                        }
                        return false;
                    }

                    // Same toggling as the three-page version, limited to btn1 and btn2 because
                    // btn3 is hidden in this branch.
                    private void circleChange(int screen) {
                        if (screen == 1) {
                            holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                            holder.btn2.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                        }
                        if (screen == 2) {
                            holder.btn2.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell_selected);
                            holder.btn1.setBackgroundResource(R.drawable.lounge_page_indicator_round_cell);
                        }
                    }
                });
            } else {
                // With 3 or fewer items, all three buttons are hidden, including on a recycled row
                // that had shown them for an earlier document.
                holder.btn1.setVisibility(View.GONE);
                holder.btn2.setVisibility(View.GONE);
                holder.btn3.setVisibility(View.GONE);
            }


            // Hides the thumbnail slots from the item count up to index 11, so a recycled row does
            // not keep thumbnails left from a longer document. For example, 5 items hides
            // imageView6 through imageView12. With 12 or more items, the loop does not run.
            for (int i = documentDataList.size(); i < 12; i++) {
                if (i == 1) {
                    holder.imageView2.setVisibility(View.GONE);
                }
                if (i == 2) {
                    holder.imageView3.setVisibility(View.GONE);

                }
                if (i == 3) {
                    holder.imageView4.setVisibility(View.GONE);
                }
                if (i == 4) {
                    holder.imageView5.setVisibility(View.GONE);

                }
                if (i == 5) {
                    holder.imageView6.setVisibility(View.GONE);

                }
                if (i == 6) {
                    holder.imageView7.setVisibility(View.GONE);

                }
                if (i == 7) {
                    holder.imageView8.setVisibility(View.GONE);

                }
                if (i == 8) {
                    holder.imageView9.setVisibility(View.GONE);

                }
                if (i == 9) {
                    holder.imageView10.setVisibility(View.GONE);

                }
                if (i == 10) {
                    holder.imageView11.setVisibility(View.GONE);

                }
                if (i == 11) {
                    holder.imageView12.setVisibility(View.GONE);
                }



            }

            // For each item index that has a slot, this shows the thumbnail, loads its image,
            // stretches it with FIT_XY, rounds its corners by 5 and attaches a click listener.
            // Items at index 12 and above have no slot and are not displayed.
            for (int i = 0; i < documentDataList.size(); i++) {

                if (i == FIRST_IMAGEVIEW) {
                    holder.imageView1.setVisibility(View.VISIBLE);
                    holder.imageView1.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView1.setPropertyCornerRadius(5);
                    holder.imageView1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            // Passes the slot index rather than the thumbnail, so
                            // startSuitableActivity looks up the URL of the same item whose
                            // thumbnail was tapped.
                            startSuitableActivity(document, documentDataList, 0);
                        }
                    });
                }
                if (i == SECOND_IMAGEVIEW) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView2.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView2.setPropertyCornerRadius(5);
                    holder.imageView2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            // Slot 1 passes index 1; each later slot passes its own index in the
                            // same way.
                            startSuitableActivity(document, documentDataList, 1);
                        }
                    });
                }

                if (i == THIRD_IMAGEVIEW) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.imageView3.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView3.setPropertyCornerRadius(5);
                    holder.imageView3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 2);
                        }
                    });
                }

                if (i == FOURTH_IMAGEVIEW) {
                    holder.imageView4.setVisibility(View.VISIBLE);
                    holder.imageView4.setImageUrl(documentDataList.get(i).getItm_thum(),false);
                    holder.imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView4.setPropertyCornerRadius(5);
                    holder.imageView4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 3);
                        }
                    });
                }


                // From slot 4 on, the index is a literal number, but the steps are identical to
                // slots 0 to 3: show, load, scale, round and route the click with the matching
                // index.
                if (i == 4) {
                    holder.imageView5.setVisibility(View.VISIBLE);
                    holder.imageView5.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView5.setPropertyCornerRadius(5);
                    holder.imageView5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 4);
                        }
                    });
                }
                if (i == 5) {
                    holder.imageView6.setVisibility(View.VISIBLE);
                    holder.imageView6.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView6.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView6.setPropertyCornerRadius(5);
                    holder.imageView6.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 5);
                        }
                    });
                }
                if (i == 6) {
                    holder.imageView7.setVisibility(View.VISIBLE);
                    holder.imageView7.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView7.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView7.setPropertyCornerRadius(5);
                    holder.imageView7.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 6);
                        }
                    });
                }

                if (i == 7) {
                    holder.imageView8.setVisibility(View.VISIBLE);
                    holder.imageView8.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView8.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView8.setPropertyCornerRadius(5);
                    holder.imageView8.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 7);
                        }
                    });
                }
                if (i == 8) {
                    holder.imageView9.setVisibility(View.VISIBLE);
                    holder.imageView9.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView9.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView9.setPropertyCornerRadius(5);
                    holder.imageView9.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 8);
                        }
                    });
                }
                if (i == 9) {
                    holder.imageView10.setVisibility(View.VISIBLE);
                    holder.imageView10.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView10.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView10.setPropertyCornerRadius(5);
                    holder.imageView10.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 9);
                        }
                    });
                }
                if (i == 10) {
                    holder.imageView11.setVisibility(View.VISIBLE);
                    holder.imageView11.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView11.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView11.setPropertyCornerRadius(5);
                    holder.imageView11.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 10);
                        }
                    });
                }
                // Index 11 is the last slot a row has. It fills only when the document has at
                // least twelve items.
                if (i == 11) {
                    holder.imageView12.setVisibility(View.VISIBLE);
                    holder.imageView12.setImageUrl(documentDataList.get(i).getItm_thum(), false);
                    holder.imageView12.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView12.setPropertyCornerRadius(5);
                    holder.imageView12.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String contentType = "";
                            if (document.getCon_typ() != null) {
                                contentType = document.getCon_typ();
                            }
                            startSuitableActivity(document, documentDataList, 11);
                        }
                    });
                }

            }


            // A tap on the title always opens the grid for the whole document, whatever the
            // document's type.
            holder.lounge_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String contentType = "";
                    if (document.getCon_typ() != null) {
                        contentType = document.getCon_typ();
                    }
                    // A null con_typ is sent to the grid activity as an empty string.
                    startGridViewActivity(document.getDoc_ref(), contentType, document.getDoc_name());
                }
            });
        }
        return view;
    }

    /**
     * Chooses the destination from doc_typ and con_typ, checked in this order. "M" with "A" opens
     * an external audio viewer. "M" with "V" opens an external video viewer. "M" with "I" opens
     * the grid activity. "D" opens WebviewActivity, either as a link or as a file. Any other
     * combination does nothing.
     */
    private void startSuitableActivity(Document document, ArrayList<DocumentData> documentData, int position) {
        if (document.getDoc_typ() != null && document.getDoc_typ().equalsIgnoreCase("M") && document.getCon_typ() != null && document
                .getCon_typ().equalsIgnoreCase("A")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(documentData.get(position).getItm_url()), "audio/*");
            int size = activity.getPackageManager().queryIntentActivities(intent, 0).size();
            boolean isIntentSafe = (size > 0) ? true : false;
            if (isIntentSafe) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
            }
        } else if (document.getDoc_typ() != null && document.getDoc_typ().equalsIgnoreCase("M") && document.getCon_typ() != null && document
                .getCon_typ().equalsIgnoreCase("V")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(documentData.get(position).getItm_url()), "video/*");
            int size = activity.getPackageManager().queryIntentActivities(intent, 0).size();
            boolean isIntentSafe = (size > 0) ? true : false;
            if (isIntentSafe) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
            }
        } else if (document.getDoc_typ() != null && document.getDoc_typ().equalsIgnoreCase("M") && document.getCon_typ().equalsIgnoreCase("I")) {
            // The grid is opened for the whole document; the tapped index is not passed on.
            startGridViewActivity(document.getDoc_ref(), document.getCon_typ(), document.getDoc_name());
        } else if (document.getDoc_typ() != null && document.getDoc_typ().equalsIgnoreCase("D")) {
            // Within type "D", a con_typ equal to LINK treats the item URL as a web address. Any
            // other con_typ opens the URL as a file in WebviewActivity after the network and
            // permission checks below.
            if (document.getCon_typ() != null && document.getCon_typ().equalsIgnoreCase(LINK)) {
                if (document.getDoc_typ() != null && !document.getDoc_typ().equalsIgnoreCase("")) {
                    String url = documentData.get(position).getItm_url();
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    // mContext is the same Activity as activity, so the launch needs no new-task
                    // flag.
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "file");
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_website_url), Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no network connection, this branch does nothing and shows no message.
                if (Utils.isNetworkAvailable(activity)) {
                    if (documentData.get(position).getItm_url() != null && !documentData.get(position).getItm_url().equalsIgnoreCase("")) {
                        // Only the write permission is checked. When it is missing, the request is
                        // made and the method returns without opening anything, so the user has to
                        // tap the thumbnail again after granting it.
                        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", documentData.get(position).getItm_url());
                            intent.putExtra("type", "file");
                            mContext.startActivity(intent);
                        }
                    } else {

                        Toast.makeText(activity, "Content url missing", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Shared by title taps and the "I" branch of startSuitableActivity. It sends the school id,
     * doc_ref, name and content type as extras; conType may be an empty string when it comes from
     * a title tap.
     */
    protected void startGridViewActivity(String docRef, String conType, String docName) {
        Intent intent = new Intent();
        intent.setClass(activity, LoungeDetailsGridViewActivity.class);
        intent.putExtra("school_id", schoolId);
        intent.putExtra("document_id", docRef);
        intent.putExtra("doc_title", docName);
        intent.putExtra("content_type", conType);
        activity.startActivity(intent);
    }

    /**
     * The renderer callbacks below are required by VideoRendererEventListener and are left empty,
     * so no playback event updates any row.
     */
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
     * The static accessors read and write class-level values, so every adapter instance and every
     * caller sees the same flags.
     */
    public static boolean isVideo() {
        return isVideo;
    }

    public static void setVideo(boolean isVideo) {
        LoungeContentAdapter.isVideo = isVideo;
    }

    public static boolean isAudio() {
        return isAudio;
    }

    public static void setAudio(boolean isAudio) {
        LoungeContentAdapter.isAudio = isAudio;
    }

    /**
     * Builds the video preview for a row whose con_typ is "M", using only the first item of the
     * document.
     */
    private void setVideoMessage(HeaderViewHolder holder, final Document document) {
        // The preview is built only if there is at least one item and that first item has a
        // non-empty URL; otherwise the container is left as it was.
        if (document.getDoc_data() != null && document.getDoc_data().size() > 0
                && !document.getDoc_data().get(0).getItm_url().equals("")) {
            // The preview is inflated into the container only once, so the lookups below search
            // the whole container.
            View view = holder.videoplay_RelativeLayout;
            // The inflated preview stays inside a recycled row, so looking for nb_video_ImageView
            // first keeps the row from gaining another copy each time it is bound.
            if (view.findViewById(R.id.nb_video_ImageView) == null) {
                LayoutInflater.from(mContext).inflate(R.layout.nb_video_prev, holder.videoplay_RelativeLayout, true);
            }
            nbImageView = view.findViewById(R.id.nb_video_ImageView);
            nbPlayView = view.findViewById(R.id.nb_videoPlay_ImageView);
            nbProgressBar = view.findViewById(R.id.nb_progressBar);
            // Picasso shows the placeholder drawable until the first item's thumbnail has loaded
            // asynchronously into the image view.
            Picasso.with(mContext).load(Uri.parse(document.getDoc_data().get(0).getItm_thum()))
                    .placeholder(R.drawable.bg_image_place_holder)
                    .into(nbImageView);
            // A tap makes the preview image and the play icon visible and then opens the
            // notice-board screen for this document's doc_ref.
            nbPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nbImageView.setVisibility(View.VISIBLE);
                    nbPlayView.setVisibility(View.VISIBLE);
                    loadSpecificActiviity(document.getDoc_ref());
                }
            });
        }
    }

    /*
      This method will load the SpecificNoticeBoardActivity
     */
    private void loadSpecificActiviity(String noticeBoardId) {
        Intent intent = new Intent();
        intent.setClass(activity, SpecificNoticeBoardActivity.class);
        // doc_ref is sent under the key NB_ID, together with school_id.
        intent.putExtra("NB_ID", noticeBoardId);
        intent.putExtra("school_id", schoolId);
        activity.startActivity(intent);

    }

    /**
     * One instance per inflated row, kept in the row's tag. It caches child views only and holds
     * no document data, so every bind must set all values again.
     */
    class HeaderViewHolder {
        TextViewWithFont lounge_title;
        TextViewWithFont lounge_video_title;
        TextViewWithFont dateTV, datevideoTV;
        ImageView messageCategoryIcon;
        RelativeLayout audio_RelativeLayout;
        RelativeLayout video_RelativeLayout;
        RelativeLayout videoplay_RelativeLayout;
        /**
         * Page-indicator buttons whose backgrounds switch between the selected and plain round
         * drawables as the scroll offset changes.
         */
        Button btn1, btn2, btn3;
        MenorImageView view;
        MenorImageView imageView1;
        MenorImageView imageView2;
        MenorImageView imageView3;
        MenorImageView imageView4;
        MenorImageView imageView5;
        MenorImageView imageView6;
        MenorImageView imageView7;
        MenorImageView imageView8;
        MenorImageView imageView9;
        MenorImageView imageView10;
        MenorImageView imageView11;
        MenorImageView imageView12;
        /**
         * Receives the touch listener set in getView, which updates btn1 to btn3 from its
         * horizontal scroll offset.
         */
        HorizontalScrollView scrollView;
    }
}
