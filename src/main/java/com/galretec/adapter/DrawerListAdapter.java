/*
 * Builds the rows of a list from HomeStatusListData items. Each row shows the item's name and an
 * icon. For some menu codes it also shows a right-hand box with a value and a label taken from the
 * item's first or last menu data entry. getView inflates one of three row layouts by screen
 * density, caches the child views in a ViewHolder kept as the row's tag, and on every bind resets
 * shared state before a switch on the menu code sets the icon, box visibility and text. Rows with
 * the TT and FD_TT codes get a right-box click listener that opens the assign-timetable screen
 * with the adapter's schoolId.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter whose row appearance is chosen entirely by each item's menu code string. It holds no
 * per-row state of its own; everything a row shows is derived again from nameList on each getView
 * call.
 */
public class DrawerListAdapter extends BaseAdapter {
    /**
     * Used for four things: getting the layout inflater, measuring screen density, reading colours
     * from resources, and as the context passed to Navigator when a timetable box is tapped.
     */
    private Activity activity;
    private static final String TAG = "LIST_HOMEMENU";
    /**
     * Kept by reference exactly as passed in, not copied, and must not be null. List order gives
     * row positions. getCount and getView read it on every call, so changes the caller makes to
     * the same list show up the next time the list asks for views.
     */
    private ArrayList<HomeStatusListData> nameList;
    HashMap<String, Integer> map;
    /**
     * Public and read at tap time, not at bind time. The click listeners reach it through the
     * adapter instance, so reassigning it changes where taps on rows already on screen navigate.
     */
    public String schoolId;

    /**
     * Stores the four arguments as given, with no null checks or copies. Nothing is computed here;
     * all row work happens lazily in getView.
     */
    public DrawerListAdapter(Activity activity,
                             ArrayList<HomeStatusListData> nameList, HashMap<String, Integer> map, String schoolId) {
        this.activity = activity;
        this.nameList = nameList;
        this.map = map;
        this.schoolId = schoolId;
    }

    @Override
    public int getCount() {
        // The row count equals the list size. A null list throws NullPointerException here. An
        // empty list gives zero rows, and getView is then never called.
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HomeStatusListData at that position itself. A position outside 0 to size-1
        // throws IndexOutOfBoundsException from ArrayList.
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart. Any caller that
        // receives an id, such as an item click callback, gets 0 for every row.
        return 0;
    }

    /**
     * Builds or rebinds one row. The first part either inflates a new layout and caches its
     * children, or reuses a recycled row and its cached holder. The second part resets the state
     * that some codes change, then a switch on the item's menu code sets the icon, box visibility
     * and right-box text. Because recycled rows keep whatever the last bind left, each case must
     * set every property it relies on.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched on every call, although it is only used when no recycled view is supplied.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so a new one is built.
        // Otherwise the passed row still carries every visibility, text, colour and listener from
        // its previous bind.
        if (convertView == null) {
            holder = new ViewHolder();

            // pick the row layout that fits the screen density
            float screenDensity = Utils.getScreenDensity(activity);
            // Chooses among three layouts. A density at or above X_HIGH_LEVEL gets the xlarge row.
            // A density strictly between HIGH_LEVEL and X_HIGH_LEVEL gets the large row. A density
            // exactly equal to HIGH_LEVEL, or below it, gets the default row, because the middle
            // test uses a strict greater-than.
            if (screenDensity >= ViewConstants.X_HIGH_LEVEL) {
                // Inflated with a null root, so the view is not attached here; the list attaches
                // the returned view itself.
                rowView = inflater.inflate(R.layout.home_single_row_xlarge, null);
            } else if (screenDensity > ViewConstants.HIGH_LEVEL && screenDensity < ViewConstants.X_HIGH_LEVEL) {
                rowView = inflater.inflate(R.layout.home_single_row_large, null);
            } else {
                rowView = inflater.inflate(R.layout.home_single_row, null);
            }
            // All three row layouts must define these nine ids with matching view types. A missing
            // id makes findViewById return null and the bind below throws NullPointerException. A
            // different view type throws ClassCastException at the cast.
            holder.rightBoxRL = (RelativeLayout) rowView.findViewById(R.id.rightBoxRL);
            holder.leftBoxRL = (RelativeLayout) rowView.findViewById(R.id.leftBoxRL);
            holder.leftTopTV = (TextViewWithFont) rowView.findViewById(R.id.leftTopTV);
            holder.rightTopTV = (TextViewWithFont) rowView.findViewById(R.id.rightTopTV);
            holder.leftBottomTV = (TextViewWithFont) rowView.findViewById(R.id.leftBottomTV);
            holder.rightBottomTV = (TextViewWithFont) rowView.findViewById(R.id.rightBottomTV);
            holder.cellNameTV = (TextViewWithFont) rowView.findViewById(R.id.nameTV);
            holder.imageView = (ImageView) rowView.findViewById(R.id.imageView);
            holder.imageviewAddtimetable = (ImageView) rowView.findViewById(R.id.rightBoxRLTimetableAdd);
            // Storing the holder as the tag is what lets a recycled row skip the nine lookups on
            // later binds.
            rowView.setTag(holder);
        } else {
            // The cast relies on the list only handing back views this adapter returned earlier.
            // BaseAdapter reports a single view type by default, so every recycled row carries a
            // ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Set for every code, including unknown ones that fall to the default branch.
        holder.cellNameTV.setText(nameList.get(position).getMen_name());
        // NT, SL, TT and their FD_ forms hide the right texts, as INVISIBLE or GONE. Restoring
        // VISIBLE here, before the switch, stops a reused row from carrying that hidden state into
        // a code that expects the texts to show.
        holder.rightTopTV.setVisibility(View.VISIBLE);
        holder.rightBottomTV.setVisibility(View.VISIBLE);
        // setOnClickListener makes a view clickable even when given null, so setClickable(false)
        // has to come after it. Swapping the two lines would leave the box clickable with no
        // listener.
        holder.rightBoxRL.setOnClickListener(null);
        holder.rightBoxRL.setClickable(false);

        // Java string switch: matching is exact and case-sensitive. A null code throws
        // NullPointerException. Any code not listed drops to default.
        switch (nameList.get(position).getMen_code()) {
            // Plain tile pattern, shared by FA, FB, AS, CH, NB, OT, LT, AN, LB, CD and WS. Both
            // boxes are set INVISIBLE, which keeps their space in the layout, while the
            // add-timetable image is set GONE, which removes it. Only the icon differs between
            // these codes.
            case "LC":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_live_class);
                break;
            case "FA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        fee_icon);
                break;
            case "FB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        feedback);
                break;
            // TP and TA both use the transport icon. Each sets only the two box visibilities and
            // the icon.
            case "TP":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        transport);
                break;
            case "TA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        transport);
                break;

            case "AS":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_assignment);
                break;
            case "CH":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_classdiary);
                break;
            // First-entry pattern, also used by LN, DN and RS. Both boxes are shown, the right
            // texts are preset to "-" and "", and the item's first menu data entry, if any, fills
            // the right box.
            case "CL":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftBottomTV.setText("");
                // getMen_dat must not return null, or .size() throws. An empty list skips the
                // loop, so the box keeps "-" over an empty label, with whatever text colour the
                // row already had.
                ArrayList<HomeStatusListMenuData> cmenDat = nameList.get(position).getMen_dat();
                // The loop only acts when i is 0, so this is the same as reading the first entry.
                // Entries after the first are ignored.
                for (int i = 0; i < cmenDat.size(); i++) {
                    if (i == 0) {

                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        // A value of "0" is shown as "-", and any other string is shown as it is.
                        // For example, ("0", "K") shows "-" over "K", and ("7", "K") shows "7"
                        // over "K". A null value throws NullPointerException at equals.
                        if(cmenDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else
                        {
                            holder.rightTopTV.setText(cmenDat.get(i).getData_value());
                        }

                        holder.rightBottomTV.setText(cmenDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }

                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        calender);

                break;
            case "NB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        dailynotice);
                break;
            // Timetable tile. The right box is shown with its background removed, and only the
            // bottom label ends up visible.
            case "TT":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightBoxRL.setBackgroundResource(0);
                // These VISIBLE calls and the "-" text are overridden by the GONE set a few lines
                // down, so the top text never shows for this code. The reset before the switch
                // makes it visible again when the row is rebound to another code.
                holder.rightTopTV.setVisibility(View.VISIBLE);
                holder.rightBottomTV.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftBottomTV.setText("");
                holder.rightTopTV.setVisibility(View.GONE);
                ArrayList<HomeStatusListMenuData> menDat = nameList.get(position).getMen_dat();
                // There is no index guard, so each entry overwrites the previous one and the last
                // entry wins. For example, [("9", "A"), ("4", "B")] leaves "B" in the bottom label
                // and "4" in the hidden top text. An empty list leaves the label "".
                for (int i = 0; i < menDat.size(); i++) {

                    holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    holder.rightTopTV.setText(menDat.get(i).getData_value());
                    holder.rightBottomTV.setText(menDat.get(i).getData_key());
                    holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));


                }
                // Tapping the right box opens the assign-timetable screen for this adapter's
                // schoolId. The listener is attached to the holder's view and is cleared before
                // each bind, so a reused row does not keep it.
                holder.rightBoxRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.loadAssignTimetable(activity, schoolId);
                    }
                });
                // Set after the listener, but the order of these two calls does not matter; both
                // only touch the views.
                holder.imageView.setBackgroundResource(R.mipmap.
                        timetable_icon);
                break;
            case "OT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_onlinetest);
                break;
            case "LT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        liveteaching);
                break;
            case "AN":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        announcement);
                break;
            // NT and SL also clear the right box background and hide both right texts, even though
            // the box itself is INVISIBLE. The reset before the switch undoes the text hiding on
            // the next bind.
            case "NT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.INVISIBLE);
                holder.rightBottomTV.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        notification);
                break;
            case "SL":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.INVISIBLE);
                holder.rightBottomTV.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        school_list_icon);
                break;
            // Same as CL except that leftBottomTV is not cleared. The lounge icon is set both
            // before and after the loop, and both calls set the same resource.
            case "LN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                // Read the same way as in CL: only the first entry is used, a value of "0" is
                // shown as "-", and a null value throws at equals.
                ArrayList<HomeStatusListMenuData> lmenDat = nameList.get(position).getMen_dat();

                for (int i = 0; i < lmenDat.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(lmenDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else{
                            holder.rightTopTV.setText(lmenDat.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(lmenDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }

                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                break;
            // Unlike CL, every entry is processed with no index guard, so the last entry decides
            // what shows. For example, [("3", "A"), ("0", "B")] ends with "-" over "B". An empty
            // list keeps "-" over "".
            case "CR":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> clsrooMenDat = nameList.get(position).getMen_dat();

                for (int i = 0; i < clsrooMenDat.size(); i++) {

                    holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    if(clsrooMenDat.get(i).getData_value().equals("0"))
                    {
                        holder.rightTopTV.setText("-");
                    }
                    else
                    {
                        holder.rightTopTV.setText(clsrooMenDat.get(i).getData_value());
                    }

                    holder.rightBottomTV.setText(clsrooMenDat.get(i).getData_key());
                    holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        classroom);
                break;
            // Also presets leftTopTV to "-" and leftBottomTV to "". Only DN and FD_DN write
            // leftTopTV. The left box is shown with these placeholders, while the data goes only
            // to the right box.
            case "DN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                // First entry only. Its value, or "-" for "0", goes to the right top text, and its
                // key goes to the right bottom text.
                ArrayList<HomeStatusListMenuData> menuDat = nameList.get(position).getMen_dat();
                for (int i = 0; i < menuDat.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(menuDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else{
                            holder.rightTopTV.setText(menuDat.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(menuDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        dailynotice);
                break;
            // Same as the plain tile pattern, with the student library icon.
            case "LB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.student_library);
                break;
            // Shows only the right box; the left box stays INVISIBLE. The right box is filled from
            // the first entry, as in CL.
            case "RS":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                ArrayList<HomeStatusListMenuData> resourceMenudata = nameList.get(position).getMen_dat();
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");

                for (int i = 0; i < resourceMenudata.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(resourceMenudata.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else
                        {
                            holder.rightTopTV.setText(resourceMenudata.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(resourceMenudata.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        resources);
                break;
            // Plain tile with the contact icon.
            case "CD":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        contact);
                break;

            // Plain tile with the school web icon.
            case "WS":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        school_web);
                break;

            // Each FD_ code below binds exactly like the code without the prefix, with the same
            // icons, visibilities and data handling. The one exception is FD_TT, which makes the
            // add-timetable image visible.
            case "FD_LC":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_live_class);
                break;
            case "FD_FA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        fee_icon);
                break;
            case "FD_FB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        feedback);
                break;
            case "FD_TP":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        transport);
                break;
            case "FD_TA":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        transport);
                break;

            case "FD_AS":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_assignment);
                break;
            case "FD_CH":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_classdiary);
                break;
            // First-entry pattern, identical to CL.
            case "FD_CL":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> fcmenDat = nameList.get(position).getMen_dat();
                for (int i = 0; i < fcmenDat.size(); i++) {
                    if (i == 0) {

                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(fcmenDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else
                        {
                            holder.rightTopTV.setText(fcmenDat.get(i).getData_value());
                        }

                        holder.rightBottomTV.setText(fcmenDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }

                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        calender);

                break;
            case "FD_NB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        dailynotice);
                break;
            // Differs from TT only in setting the add-timetable image VISIBLE. FD_TT is the only
            // code that shows it.
            case "FD_TT":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.VISIBLE);
                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.VISIBLE);
                holder.rightBottomTV.setVisibility(View.VISIBLE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftBottomTV.setText("");
                holder.rightTopTV.setVisibility(View.GONE);
                ArrayList<HomeStatusListMenuData> ftimemenDat = nameList.get(position).getMen_dat();
                // The last entry wins, as in TT. Its key is the only text left visible in the
                // right box.
                for (int i = 0; i < ftimemenDat.size(); i++) {

                    holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    holder.rightTopTV.setText(ftimemenDat.get(i).getData_value());
                    holder.rightBottomTV.setText(ftimemenDat.get(i).getData_key());
                    holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));


                }
                // A new listener is created on every bind of this code. Attaching it also makes
                // the box clickable again after the reset before the switch turned that off.
                holder.rightBoxRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.loadAssignTimetable(activity, schoolId);
                    }
                });
                holder.imageView.setBackgroundResource(R.mipmap.
                        timetable_icon);
                break;
            case "FD_OT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.imageView.setBackgroundResource(R.mipmap.
                        menu_onlinetest);
                break;
            case "FD_LT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        liveteaching);
                break;
            case "FD_AN":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        announcement);
                break;
            case "FD_NT":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.INVISIBLE);
                holder.rightBottomTV.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        notification);
                break;
            case "FD_SL":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);

                holder.rightBoxRL.setBackgroundResource(0);
                holder.rightTopTV.setVisibility(View.INVISIBLE);
                holder.rightBottomTV.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        school_list_icon);
                break;
            // Same as LN, with first-entry data and the lounge icon set twice.
            case "FD_LN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> flmenDat = nameList.get(position).getMen_dat();

                for (int i = 0; i < flmenDat.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(flmenDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else{
                            holder.rightTopTV.setText(flmenDat.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(flmenDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }

                holder.imageView.setBackgroundResource(R.mipmap.lounge);
                break;
            // Same as CR: every entry is processed and the last one decides the right box text.
            case "FD_CR":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> fclsrooMenDat = nameList.get(position).getMen_dat();

                for (int i = 0; i < fclsrooMenDat.size(); i++) {

                    holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                    if(fclsrooMenDat.get(i).getData_value().equals("0"))
                    {
                        holder.rightTopTV.setText("-");
                    }
                    else
                    {
                        holder.rightTopTV.setText(fclsrooMenDat.get(i).getData_value());
                    }

                    holder.rightBottomTV.setText(fclsrooMenDat.get(i).getData_key());
                    holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        classroom);
                break;
            // Same as DN, including the placeholders written to both left texts.
            case "FD_DN":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.VISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");
                holder.leftTopTV.setText("-");
                holder.leftBottomTV.setText("");
                ArrayList<HomeStatusListMenuData> fmenuDat = nameList.get(position).getMen_dat();
                for (int i = 0; i < fmenuDat.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(fmenuDat.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else{
                            holder.rightTopTV.setText(fmenuDat.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(fmenuDat.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        dailynotice);
                break;
            case "FD_LB":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.student_library);
                break;
            // Same as RS: right box only, filled from the first entry.
            case "FD_RS":
                holder.rightBoxRL.setVisibility(View.VISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                ArrayList<HomeStatusListMenuData> fresourceMenudata = nameList.get(position).getMen_dat();
                holder.rightTopTV.setText("-");
                holder.rightBottomTV.setText("");

                for (int i = 0; i < fresourceMenudata.size(); i++) {
                    if (i == 0) {
                        holder.rightTopTV.setTextColor(activity.getResources().getColor(R.color.home_header));
                        if(fresourceMenudata.get(i).getData_value().equals("0"))
                        {
                            holder.rightTopTV.setText("-");
                        }
                        else
                        {
                            holder.rightTopTV.setText(fresourceMenudata.get(i).getData_value());
                        }
                        holder.rightBottomTV.setText(fresourceMenudata.get(i).getData_key());
                        holder.rightBottomTV.setTextColor(activity.getResources().getColor(R.color.home_header));

                    }
                }
                holder.imageView.setBackgroundResource(R.mipmap.
                        resources);
                break;
            case "FD_CD":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        contact);
                break;
            case "FD_WS":
                holder.rightBoxRL.setVisibility(View.INVISIBLE);
                holder.leftBoxRL.setVisibility(View.INVISIBLE);
                holder.imageviewAddtimetable.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.mipmap.
                        school_web);
                break;
            
            // Unknown codes change nothing beyond the name, text visibility and listener reset
            // above. Icon and boxes stay as this row view last had them.
            default:
                break;
        }
        // Returns either the new row or the same object that was passed in as convertView, now
        // rebound to this position.
        return rowView;
    }

    /**
     * Caches the nine child views of one inflated row so that later binds avoid findViewById. One
     * holder is created per inflated row, stored as its tag, and its fields are written only in
     * getView. As a non-static inner class, each holder also keeps a reference to the adapter.
     */
    public class ViewHolder {
        TextViewWithFont cellNameTV;
        RelativeLayout leftBoxRL;
        /**
         * Written only by the DN and FD_DN cases, which preset it to "-".
         */
        TextViewWithFont leftTopTV;
        /**
         * The icon is applied with setBackgroundResource, so it draws behind any src image the
         * layout gives this view.
         */
        ImageView imageView;
        RelativeLayout rightBoxRL;
        /**
         * The reset before the switch makes it visible on every bind. The TT cases hide it with
         * GONE, and NT and SL hide it with INVISIBLE.
         */
        TextViewWithFont rightTopTV;
        TextViewWithFont leftBottomTV;
        TextViewWithFont rightBottomTV;
        /**
         * Set VISIBLE only by FD_TT and set GONE by most other codes.
         */
        ImageView imageviewAddtimetable;
    }
}
