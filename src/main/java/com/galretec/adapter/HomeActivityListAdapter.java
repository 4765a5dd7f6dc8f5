/*
 * Supplies the home screen list with one row per HomeStatusListData entry, reading from the list
 * given at construction without copying it. getView inflates a row layout chosen by screen density
 * only when no view is recycled, and caches the row's child views in a ViewHolder stored as the
 * row tag. On every call it first undoes the changes the TT row makes to the right box. A switch
 * on the entry's menu code then decides which count boxes show, what they say and which icon is
 * drawn. Rows with counts take them from the entry's men_dat list, where a value of exactly "0" is
 * shown as a dash.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.HomeActivity;
import com.galretec.constants.ViewConstants;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivityListAdapter extends BaseAdapter {

    /**
     * Backing rows, indexed directly by position in getCount, getItem and getView.
     */
    private ArrayList<HomeStatusListData> nameList;
    private HomeActivity activity;
    HashMap<String, Integer> map;
    private static final String TAG = "LIST_HOMEMENU";

    /**
     * The activity is cast to HomeActivity, so passing any other Activity throws
     * ClassCastException here; the TT row later calls loadAssignTimetable on it. The list is kept
     * by reference, so later calls to getCount and getView see changes the caller makes to it.
     */
    public HomeActivityListAdapter(Activity activity, ArrayList<HomeStatusListData> nameList, HashMap<String, Integer> map) {
        this.activity = (HomeActivity) activity;
        this.nameList = nameList;
        this.map = map;
    }

    @Override
    public int getCount() {

        return nameList.size();
    }

    @Override
    public Object getItem(int position) {

        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        final ViewHolder holder;
        // A new row is built only when the list has no view to recycle. A recycled view keeps the
        // layout and holder it was built with, so the density check below runs once per created
        // row, not once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            float dpi = Utils.getScreenDensity(activity);
            // Layout by density: at or above X_HIGH_LEVEL gives the xlarge row, strictly between
            // HIGH_LEVEL and X_HIGH_LEVEL gives the large row, and anything else, including a
            // density exactly equal to HIGH_LEVEL, gives the default row.
            if (dpi >= ViewConstants.X_HIGH_LEVEL) {
                // Inflating with a null parent means the row's root gets no layout params from the
                // list.
                v = inflater.inflate(R.layout.home_single_row_xlarge, null);
            } else if (dpi > ViewConstants.HIGH_LEVEL
                    && dpi < ViewConstants.X_HIGH_LEVEL) {
                v = inflater.inflate(R.layout.home_single_row_large, null);
            } else {
                v = inflater.inflate(R.layout.home_single_row, null);
            }
            holder.rightBoxRL = (RelativeLayout) v.findViewById(R.id.rightBoxRL);
            holder.leftBoxRL = (RelativeLayout) v.findViewById(R.id.leftBoxRL);
            holder.leftTopTV = (TextViewWithFont) v.findViewById(R.id.leftTopTV);
            holder.rightTopTV = (TextViewWithFont) v.findViewById(R.id.rightTopTV);
            holder.leftBottomTV = (TextViewWithFont) v.findViewById(R.id.leftBottomTV);
            holder.rightBottomTV = (TextViewWithFont) v.findViewById(R.id.rightBottomTV);
            holder.cellNameTV = (TextViewWithFont) v.findViewById(R.id.nameTV);

            holder.imageView = (ImageView) v.findViewById(R.id.imageView);
            // The layout's own right-box background is saved once so it can be restored when a row
            // that showed TT, which replaces that background, is reused for another code.
            holder.rightBoxBg = holder.rightBoxRL.getBackground();
            // The holder rides on the row as its tag and the else branch reads it back, so every
            // recycled view passed in must be one this adapter created.
            v.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // These resets run before the switch because a recycled row may have been a TT row, which
        // cleared and replaced the right box background, hid rightTopTV and set a click listener.
        holder.cellNameTV.setText(nameList.get(position).getMen_name());
        holder.rightBoxRL.setBackgroundDrawable(holder.rightBoxBg);
        holder.rightTopTV.setVisibility(View.VISIBLE);
        // Setting a listener, even a null one, makes a view clickable, so clickable is turned off
        // after it; otherwise non-TT right boxes would still react to taps.
        holder.rightBoxRL.setOnClickListener(null);
        holder.rightBoxRL.setClickable(false);


        // Switching on a String uses its hash and equals, so a null men_code throws
        // NullPointerException. A code with no case leaves visibility, texts and icon as the
        // reused row last had them.
        switch (nameList.get(position).getMen_code()) {
            // CD and the other codes without counts (FB, FA, TA, TP, LT, WS) hide both boxes with
            // INVISIBLE, which keeps their space in the row, and only set the icon.
            case "CD":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.contact);
                break;

            // CR, LN, DN and CL share one pattern. Both boxes show, with defaults of a dash over
            // an empty key. The first men_dat entry fills the left box and each later entry
            // overwrites the right box, so with three entries the third wins. Example:
            // [("Present","12"),("Absent","0")] gives 12 over Present on the left and a dash over
            // Absent on the right. An empty list leaves both boxes at their dashes.
            case "CR":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> resultHw = nameList.get(position).getMen_dat();
                for (int i = 0; i < resultHw.size(); i++) {
                    if (i == 0) {
                        holder.leftTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        // The value is compared as a string, so only exactly "0" becomes a dash;
                        // "00" or " 0" are shown as given, and a null value throws
                        // NullPointerException.
                        if (resultHw.get(i).getData_value().equals("0")) {
                            holder.leftTopTV.setText("-");
                        } else {
                            holder.leftTopTV.setText(resultHw.get(i).getData_value());
                        }
                        holder.leftBottomTV.setText(resultHw.get(i).getData_key());
                        holder.leftBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    } else {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultHw.get(i).getData_value().equals("0")) {
                            holder.rightTopTV.setText("-");
                        } else {
                            holder.rightTopTV.setText(resultHw.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(resultHw.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.classroom);
                break;

            case "FB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.feedback);
                break;

            // RS shows only the right box and reads only entry 0 of men_dat. Any further entries
            // are skipped, and with no entries the box keeps its dash and blank key.
            case "RS":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                ArrayList<HomeStatusListMenuData> resultRes = nameList.get(position).getMen_dat();
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                for (int i = 0; i < resultRes.size(); i++) {

                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultRes.get(i).getData_value().equals("0")) {
                            holder.rightTopTV.setText("-");
                        } else {
                            holder.rightTopTV.setText(resultRes.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(resultRes.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.resources);
                break;

            case "FA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.fee_icon);
                break;

            // LN fills its boxes the same way as CR.
            case "LN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> resultLo = nameList.get(position).getMen_dat();
                for (int i = 0; i < resultLo.size(); i++) {
                    if (i == 0) {
                        holder.leftTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultLo.get(i).getData_value().equals("0")) {
                            holder.leftTopTV.setText("-");
                        } else {
                            holder.leftTopTV.setText(resultLo.get(i).getData_value());
                        }
                        holder.leftBottomTV.setText(resultLo.get(i).getData_key());
                        holder.leftBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    } else {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultLo.get(i).getData_value().equals("0")) {
                            holder.rightTopTV.setText("-");
                        } else {
                            holder.rightTopTV.setText(resultLo.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(resultLo.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                break;

            case "TA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.transport);
                break;

            // DN fills its boxes the same way as CR and shows the dailynotice icon, which LT also
            // uses.
            case "DN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> resultAc = nameList.get(position).getMen_dat();

                for (int i = 0; i < resultAc.size(); i++) {

                    if (i == 0) {
                        holder.leftTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultAc.get(i).getData_value().equals("0")) {
                            holder.leftTopTV.setText("-");
                        } else {
                            holder.leftTopTV.setText(resultAc.get(i).getData_value());
                        }
                        holder.leftBottomTV.setText(resultAc.get(i).getData_key());
                        holder.leftBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    } else {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (resultAc.get(i).getData_value().equals("0")) {
                            holder.rightTopTV.setText("-");
                        } else {
                            holder.rightTopTV.setText(resultAc.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(resultAc.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.dailynotice);
                break;
            // TP hides both boxes and shares the transport icon with TA.
            case "TP":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.transport);
                break;
            case "TT":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                // The right box's background is cleared, and rightTopTV is made visible and then
                // hidden again. Its text is still set in the loop but stays GONE, so only the key
                // line shows over the timetable_add background. The reset before the switch
                // restores rightTopTV, the background and the listener when this row is reused.
                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.VISIBLE);
                holder.rightBottomTV.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftBottomTV.setText("");
                holder.leftTopTV.setText("");
                holder.rightTopTV.setVisibility(View.GONE);
                holder.rightBoxRL.setBackgroundResource(R.mipmap.timetable_add);

                ArrayList<HomeStatusListMenuData> resultTt = nameList.get(position).getMen_dat();
                // Each pass overwrites the same two views, so only the last men_dat entry's key
                // stays on screen. Unlike the other codes, "0" is not turned into a dash here.
                for (int i = 0; i < resultTt.size(); i++) {
                    holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    holder.rightTopTV.setText(resultTt.get(i).getData_value());
                    holder.rightBottomTV.setText(resultTt.get(i).getData_key());
                    holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                }

                // This listener also makes the box clickable; the resets before the switch remove
                // it again when the row is rebound to any other code.
                holder.rightBoxRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.loadAssignTimetable();
                    }
                });

                holder.imageView.setBackgroundResource(R.mipmap.timetable_icon);
                break;
            case "LT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.dailynotice);
                break;
            case "WS":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.school_web);
                break;
            // CL fills its boxes the same way as CR and shows the calendar icon.
            case "CL":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> result = nameList.get(position).getMen_dat();
                for (int i = 0; i < result.size(); i++) {
                    if (i == 0) {
                        holder.leftTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (result.get(i).getData_value().equals("0")) {
                            holder.leftTopTV.setText("-");
                        } else {
                            holder.leftTopTV.setText(result.get(i).getData_value());
                        }
                        holder.leftBottomTV.setText(result.get(i).getData_key());
                        holder.leftBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    } else {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if (result.get(i).getData_value().equals("0")) {
                            holder.rightTopTV.setText("-");
                        } else {
                            holder.rightTopTV.setText(result.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(result.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.calender);
                break;
           
        }


        // The returned view is the recycled one when one was passed in, otherwise the newly
        // inflated row.
        return v;
    }

    /**
     * Per-row cache of the child views found once at inflation, plus the right box's original
     * background, kept as the row's tag so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextViewWithFont cellNameTV;
        ImageView imageView;
        RelativeLayout rightBoxRL, leftBoxRL;
        Drawable rightBoxBg;
        TextViewWithFont leftTopTV, rightTopTV, leftBottomTV, rightBottomTV;
    }
}
