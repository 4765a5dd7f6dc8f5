package com.galretec.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.telratro.srvschool.R;
import com.galretec.utils.Utils;

/**
 * Class to design BaseFragment
 */

public class BaseFragment extends Fragment
{
    /**
     * Runs at construction, before attachment, so it is usually null until onAttach replaces it.
     */
    public Context mContext = getContext ();         /* Object of {@link Context}*/
    public String mAccToken;             /* String to store the value of Access Token*/
    public String mInstKey;              /* String to store the value of Installation key*/
    public SharedPreferences mSharedPreferences;                 /* Object of {@link SharedPreferences}*/
    public SharedPreferences.Editor mSharedPreferencesEditor;    /* Object of {@link SharedPreferences.Editor}*/
    @Override public void onAttach(Context context)
    {
        super.onAttach (context);
        // Subclasses read mContext for resources; it is only dependable after this point.
        this.mContext = context;
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate (R.layout.fragment_base, viewGroup, false);
        return view;
    }

    /* Hook for setting up shared preferences; empty by default */
    public void intiSharedPreference()
    {
    }

    /* Returns the simple class name to be used as tag */
    public String getTAG()
    {
        return BaseFragment.this.getClass ().getSimpleName ();
    }

    @Override public void onStart()
    {
        intiSharedPreference ();
        super.onStart ();
    }

    @Override
    public void onDestroy()
    {
        // The progress and alert dialogs are dismissed through Utils, including those opened by
        // other screens.
        super.onDestroy ();
        Utils.dismissProgressDialog();
        Utils.dismissAlertDialog();
    }

    /*Show snack bar at the bottom of the screen with action Enable*/
    public boolean showSnackBar(View view,final String message)
    {
        // The snackbar text is the message followed by the is_denied string.
        final Snackbar snackbar = Snackbar.make(view,message+getString(R.string.is_denied),Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.Enable, new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // The click can arrive after the fragment has detached, so the activity is checked
                // first.
                if (getActivity() != null)
                {
                    Intent intent = new Intent (Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts ("package", getActivity ().getPackageName (), null);
                    intent.setData (uri);
                    // Request code 1111 is passed with the settings intent.
                    startActivityForResult (intent, 1111);
                }
            }
        });
        // The action colour is only set on API 23 or lower, and there show() is called as well as
        // below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
        {
            if (getActivity() != null)
            {
                snackbar.setActionTextColor(
                        ContextCompat.getColor(getActivity(), R.color.d_blue)
                ).show();
            }
        }

        snackbar.show();
        // Always returns true.
        return true;
    }
}
