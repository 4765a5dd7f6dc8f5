/*
 * On each Firebase token refresh, fetches the current registration token, keeps it in the static
 * TOKEN field, logs it and saves it with TelraTroSchoolPreferences.setRegId so that later code can
 * read it.
 */
package com.galretec.activities;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.utils.AppLogger;

public class NskFirebaseInstanceIdService extends FirebaseInstanceIdService {
    public static String TOKEN;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        //Getting registration token
        TOKEN = FirebaseInstanceId.getInstance().getToken();
        AppLogger.d("MyRefreshedToken", TOKEN);
        TelraTroSchoolPreferences.setRegId(TOKEN);
    }
}
