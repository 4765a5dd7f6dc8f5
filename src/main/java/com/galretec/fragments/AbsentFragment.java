/*
 * Shows the student's absent and late records as a list, or an empty-information panel when there
 * are none. onCreateView inflates the layout, looks up the views, copies the schoolId and studId
 * arguments into public fields, then calls setupListView. setupListView does not fetch anything:
 * it parses the JSON string cached in TelraTroSchoolPreferences with Gson and reads the entries
 * from its res_data.abst_list. Any exception during parsing or display is caught and only logged.
 */
package com.galretec.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.AbsentLateListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.AbsentLateHelper;
import com.galretec.model.absent.AbsentLateData;
import com.galretec.model.absent.AbsentLateDataDetail;
import com.galretec.model.absent.AbsentLateDataList;
import com.galretec.utils.AppLogger;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Class to design AbsentFragment
 */

public class AbsentFragment extends Fragment
{
    private static final String FROM_ABSENT_PAGE = "FROM_ABSENT_PAGE";
    /**
     * Holds the entries parsed by the last setupListView call; each call replaces the whole list
     * rather than adding to it.
     */
    public ArrayList<AbsentLateDataDetail> absentLateDatas;
    public String studId,schoolId;
    private AbsentLateHelper adminAbsentLateHelper;
    private LinearLayout viewer,noInformationAbsent;
    private LinkedHashMap<String,ArrayList<AbsentLateData>> absentDataMap;
    private TextViewWithFont current_month_lbl,last_3month_lbl;
    ListView current_listview;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        super.onCreateView (inflater, container, savedInstanceState);
        // The inflated root must exist before any lookup, because the list view and the empty
        // panel are both found inside it.
        viewer = (LinearLayout) inflater.inflate (R.layout.absent_fragment, container, false);

        current_listview = (ListView) viewer.findViewById (R.id.current_listview);
        // This must run before setupListView, which changes the visibility of noInformationAbsent.
        initViews();

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Both keys fall back to null when they are missing.
            schoolId = bundle.getString("schoolId", null);
            studId = bundle.getString("studId", null);
        }

        setupListView();
        return viewer;
    }

    private void initViews()
    {
        noInformationAbsent = viewer.findViewById (R.id.No_information_absent);
    }

    @Override
    public void onResume()
    {
        super.onResume ();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach (activity);
    }

    /* This Method is responsible for
    set up listview according to absent and late data list object
     */
    public void setupListView()
    {
        Gson str= new Gson ();
        try
        {
            // When the cached string is null or empty, neither the list nor the empty panel is
            // touched, so the layout's default visibility stays.
            if (TelraTroSchoolPreferences.getAbsentlate() != null && !TelraTroSchoolPreferences.getAbsentlate().equals(""))
            {
                absentLateDatas = str.fromJson (TelraTroSchoolPreferences.getAbsentlate(), AbsentLateDataList.class).getRes_data().getAbst_list();
                // The empty panel is hidden first and shown again only for an empty list.
                noInformationAbsent.setVisibility(View.GONE);
                if(absentLateDatas.size() == 0)
                {
                    noInformationAbsent.setVisibility(View.VISIBLE);
                }else{
                    ArrayList<AbsentLateDataDetail>abs=absentLateDatas;
                    AbsentLateListAdapter absentLateListAdapter = new AbsentLateListAdapter(getActivity(),abs);
                    current_listview.setVisibility(View.VISIBLE);
                    current_listview.setAdapter (absentLateListAdapter);
                }
            }
        }
        catch (Exception e)
        {
            // An exception thrown after the panel was hidden leaves it hidden with no adapter set.
            // For example, a null link in the getRes_data().getAbst_list() chain fails on size().
            AppLogger.e ("appSample","AbsentFragmentException: "+e.getMessage());
        }
    }
   }
