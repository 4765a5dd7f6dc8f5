/*
 * Shows a student's fee details for a year split into three pages of four months each.
 * onCreateView reads schoolId, studId and start_month from the arguments, and initViews then finds
 * the views and registers the click handlers. Next, createMonthList orders the month labels from
 * start_month, setupHeaderMonth fills the four header labels for the current page, and
 * setupListView binds the fee rows parsed from the cached fee status JSON. The page index
 * buttonStatus, held between 0 and 2, is shared by the header, the click handlers and the adapter,
 * which receives it each time the list is rebound.
 */
package com.galretec.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.FeeDetailListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.feeactivity.FeeActivityGetData;
import com.galretec.model.feeactivity.FeeActivityGetDetaliDataList;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * Fragment for fee details
 */
public class FeeDetailsFragment extends Fragment {

    private LinearLayout viewer;

    private TextView firstMonth;
    private TextView secondMonth;
    private TextView thirdMonth;
    private TextView forthMonth;
    private ImageView nextButton, previousButton;
    private ListView fee_detail_listview;
    /**
     * Month labels in display order as built by createMonthList, where the header for page p shows
     * indices p*4 through p*4+3, so the three pages together need at least twelve entries.
     */
    private ArrayList<String> monthList;
    /**
     * The four labels currently shown in the header, cleared and refilled on each page change.
     */
    private ArrayList<String> selectedMonthList;
    private String schoolId, studId, startMonth;

    /**
     * Exclusive upper key for the first loop of createMonthList, so the keys run from the start
     * month up to 11.
     */
    private static final int MAX_MONTH = 12;

    /**
     * Current page, with 0 for the first four months, 1 for the next four and 2 for the last four;
     * the handlers keep it in that range, and it is passed to FeeDetailListAdapter.
     */
    public int buttonStatus;

    private LinearLayout noInformationFee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (LinearLayout) inflater.inflate(R.layout.feedetails_fragement, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolId = bundle.getString("schoolId", null);
            studId = bundle.getString("studId", null);
            // Kept as a string, which createMonthList parses and the adapter receives unchanged.
            startMonth = bundle.getString("start_month", null);
        }
        // Order matters: initViews creates selectedMonthList and finds the TextViews,
        // createMonthList fills monthList, and setupHeaderMonth needs both.
        initViews();
        createMonthList();
        setupHeaderMonth();
        setupListView();
        return viewer;
    }

    /**
     * Rebuilds the adapter from the cache on each call, so after a page change the new
     * buttonStatus reaches the list, while a missing cached string changes nothing.
     */
    private void setupListView() {
        Gson gson = new Gson();
        if (TelraTroSchoolPreferences.getFeestatus() != null && !TelraTroSchoolPreferences.getFeestatus().equals("")) {
            ArrayList<FeeActivityGetDetaliDataList> feeStatusDatas = gson.fromJson(TelraTroSchoolPreferences.getFeestatus(),
                    FeeActivityGetData.class)
                    .getRes_data().getFee_data();
            // A null or empty fee list makes the empty view visible instead of binding an adapter.
            if (feeStatusDatas != null && feeStatusDatas.size() > 0) {
                FeeDetailListAdapter feeDetailListAdapter = new FeeDetailListAdapter(getActivity(),
                        feeStatusDatas, buttonStatus, startMonth);
                fee_detail_listview.setAdapter(feeDetailListAdapter);
            } else {
                noInformationFee.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Orders month keys from startCount, which comes from start_month or defaults to 4, through to
     * 11, then wraps from 0 to startCount-1. For example, 4 gives keys 4..11 followed by 0..3,
     * twelve entries in all. A non-numeric start_month makes parseInt throw.
     */
    private void createMonthList() {
        HashMap<Integer, String> months = Utils.getMonthMap();
        monthList = new ArrayList<String>();
        int startCount;
        if (startMonth != null && !startMonth.equals("")) {
            startCount = Integer.parseInt(startMonth);
        } else {
            startCount = 4;
        }
        for (int i = startCount; i < MAX_MONTH; i++) {
            monthList.add(months.get(i));
        }
        for (int j = 0; j < startCount; j++) {
            monthList.add(months.get(j));
        }
    }

    private void initViews() {
        buttonStatus = 0;
        selectedMonthList = new ArrayList<>();
        firstMonth = (TextView) viewer.findViewById(R.id.firstMonth);
        secondMonth = (TextView) viewer.findViewById(R.id.secondMonth);
        thirdMonth = (TextView) viewer.findViewById(R.id.thirdMonth);
        forthMonth = (TextView) viewer.findViewById(R.id.fourMonth);
        nextButton = (ImageView) viewer.findViewById(R.id.nextButton);
        previousButton = (ImageView) viewer.findViewById(R.id.previousButton);
        fee_detail_listview = (ListView) viewer.findViewById(R.id.fee_detail_listview);
        // Previous starts hidden because page 0 has no earlier page.
        previousButton.setVisibility(View.INVISIBLE);
        // The handlers read monthList only when tapped, after createMonthList has filled it.
        OnClickListenerImplimentation();
        noInformationFee = (LinearLayout) viewer.findViewById(R.id.No_information_fee_details);
    }

    private void OnClickListenerImplimentation() {
        // Tapping the fourth header label acts the same as the next button and moves one page
        // forward.
        forthMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last page the index stays 2, and only the list and button visibility are
                // refreshed. For example, from page 0 the index becomes 1 and the header shows
                // monthList entries 4 to 7.
                if (buttonStatus < 2) {
                    buttonStatus++;
                    firstMonth.setText(monthList.get(buttonStatus * 4 + 0));
                    secondMonth.setText(monthList.get(buttonStatus * 4 + 1));
                    thirdMonth.setText(monthList.get(buttonStatus * 4 + 2));
                    forthMonth.setText(monthList.get(buttonStatus * 4 + 3));
                    selectedMonthList.clear();
                    selectedMonthList.add(0, monthList.get(buttonStatus * 4 + 0));
                    selectedMonthList.add(1, monthList.get(buttonStatus * 4 + 1));
                    selectedMonthList.add(2, monthList.get(buttonStatus * 4 + 2));
                    selectedMonthList.add(3, monthList.get(buttonStatus * 4 + 3));
                }
                setupListView();
                // Button visibility follows the page: the last page hides next, the first hides
                // previous, and the middle page shows both.
                if (buttonStatus == 2) {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (buttonStatus == 0) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same step as the fourth-label handler, so from page 1 buttonStatus becomes 2 and
                // the header shows entries 8 to 11.
                if (buttonStatus < 2) {
                    buttonStatus++;
                    firstMonth.setText(monthList.get((buttonStatus * 4) + 0));
                    secondMonth.setText(monthList.get((buttonStatus * 4) + 1));
                    thirdMonth.setText(monthList.get((buttonStatus * 4) + 2));
                    forthMonth.setText(monthList.get((buttonStatus * 4) + 3));
                    selectedMonthList.clear();
                    selectedMonthList.add(0, monthList.get(buttonStatus * 4 + 0));
                    selectedMonthList.add(1, monthList.get(buttonStatus * 4 + 1));
                    selectedMonthList.add(2, monthList.get(buttonStatus * 4 + 2));
                    selectedMonthList.add(3, monthList.get(buttonStatus * 4 + 3));
                }

                setupListView();

                if (buttonStatus == 2) {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (buttonStatus == 0) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the first header label acts like the previous button and moves one page back.
        firstMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonStatus > 0) {
                    // The header is set from the old index before it is decremented, so the
                    // offsets -4 to -1 point at the previous page. For example, at page 2 they
                    // give entries 4 to 7, then buttonStatus becomes 1 and selectedMonthList is
                    // refilled with the same entries 4 to 7.
                    firstMonth.setText(monthList.get((buttonStatus * 4) - 4));
                    secondMonth.setText(monthList.get((buttonStatus * 4) - 3));
                    thirdMonth.setText(monthList.get((buttonStatus * 4) - 2));
                    forthMonth.setText(monthList.get((buttonStatus * 4) - 1));
                    buttonStatus--;
                    selectedMonthList.clear();
                    selectedMonthList.add(0, monthList.get((buttonStatus * 4) + 0));
                    selectedMonthList.add(1, monthList.get((buttonStatus * 4) + 1));
                    selectedMonthList.add(2, monthList.get((buttonStatus * 4) + 2));
                    selectedMonthList.add(3, monthList.get((buttonStatus * 4) + 3));
                }
                setupListView();

                if (buttonStatus == 2) {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (buttonStatus == 0) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }

            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the first-label handler: at page 0 nothing moves, and only the list and
                // buttons are refreshed.
                if (buttonStatus > 0) {
                    firstMonth.setText(monthList.get((buttonStatus * 4) - 4));
                    secondMonth.setText(monthList.get((buttonStatus * 4) - 3));
                    thirdMonth.setText(monthList.get((buttonStatus * 4) - 2));
                    forthMonth.setText(monthList.get((buttonStatus * 4) - 1));
                    buttonStatus--;
                    selectedMonthList.clear();
                    selectedMonthList.add(0, monthList.get((buttonStatus * 4) + 0));
                    selectedMonthList.add(1, monthList.get((buttonStatus * 4) + 1));
                    selectedMonthList.add(2, monthList.get((buttonStatus * 4) + 2));
                    selectedMonthList.add(3, monthList.get((buttonStatus * 4) + 3));
                }
                setupListView();

                if (buttonStatus == 2) {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (buttonStatus == 0) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the header and selectedMonthList for the current page using fixed indices.
     * onCreateView calls it once with buttonStatus 0, which shows entries 0 to 3, the first four
     * months counted from the start month.
     */
    private void setupHeaderMonth() {
        // An empty monthList leaves the header labels unchanged.
        if (monthList.size() > 0) {
            if (buttonStatus == 0) {
                firstMonth.setText(monthList.get(0));
                secondMonth.setText(monthList.get(1));
                thirdMonth.setText(monthList.get(2));
                forthMonth.setText(monthList.get(3));
                selectedMonthList.clear();
                selectedMonthList.add(0, monthList.get(0));
                selectedMonthList.add(1, monthList.get(1));
                selectedMonthList.add(2, monthList.get(2));
                selectedMonthList.add(3, monthList.get(3));
            } else if (buttonStatus == 1) {
                firstMonth.setText(monthList.get(4));
                secondMonth.setText(monthList.get(5));
                thirdMonth.setText(monthList.get(6));
                forthMonth.setText(monthList.get(7));
                selectedMonthList.clear();
                selectedMonthList.add(0, monthList.get(4));
                selectedMonthList.add(1, monthList.get(5));
                selectedMonthList.add(2, monthList.get(6));
                selectedMonthList.add(3, monthList.get(7));

            } else if (buttonStatus == 2) {
                firstMonth.setText(monthList.get(8));
                secondMonth.setText(monthList.get(9));
                thirdMonth.setText(monthList.get(10));
                forthMonth.setText(monthList.get(11));
                selectedMonthList.clear();
                selectedMonthList.add(0, monthList.get(8));
                selectedMonthList.add(1, monthList.get(9));
                selectedMonthList.add(2, monthList.get(10));
                selectedMonthList.add(3, monthList.get(11));
            }
        }
    }
}
