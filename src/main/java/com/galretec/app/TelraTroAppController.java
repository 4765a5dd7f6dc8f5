/*
 * Application entry point that sets up the shared preferences store, then saves itself as the
 * static instance; getInstance returns null until onCreate has run.
 */
package com.galretec.app;

import androidx.multidex.MultiDexApplication;

public class TelraTroAppController extends MultiDexApplication {

	public static final String TAG = TelraTroAppController.class
			.getSimpleName();
	private static TelraTroAppController mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		TelraTroSchoolPreferences.setUpDefaults(getApplicationContext());
		mInstance = this;
	}

	public static synchronized TelraTroAppController getInstance() {
		return mInstance;
	}

}
