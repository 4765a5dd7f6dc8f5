/*
 * Wraps the app's default SharedPreferences as static getters and setters, one key per stored
 * value, for strings, booleans and one int. setUpDefaults must run first, as the application's
 * onCreate does; until then every setter does nothing and getters return null, false or 0. Once
 * set up, a missing string key reads as "", a missing boolean as false and the int as 0. Callers
 * that must tell "never written" apart from "not set up" need to check string results for null.
 * Every setter writes through commit, which saves before returning.
 */
package com.galretec.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TelraTroSchoolPreferences {

    /**
     * Shared by all methods; null until setUpDefaults assigns it.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * These four key names are public, so other code can refer to the same entries. The rest are
     * private and reachable only through the accessors here.
     */
    public static final String INSTALLATION_KEY = "inst_key";
    public static final String TRACK_REF = "track_ref";
    public static final String CLEVERTAPID = "CleverTapId";
    public static final String MOBILE_NO = "mobile_no";

    private static final String ACTIVATION_STATUS = "activation_status";
    private static final String LMS = "LMS";

    public static void setUpDefaults(Context context) {

        // Uses the default preferences file for the context's package, so these entries sit
        // alongside any other default-preference values.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static void setInstallationKey(String insid) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INSTALLATION_KEY, insid);
        // commit writes synchronously and returns a success flag that is ignored here, so a failed
        // write goes unreported.
        editor.commit();
    }

    public static String getInstallationKey() {
        if (sharedPreferences == null)
            return null;

        // Returns null when preferences are not set up, and "" when they are set up but the key
        // has never been written.
        return sharedPreferences.getString(INSTALLATION_KEY, "");
    }

    public static void setTrackRef(String trackRef) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TRACK_REF, trackRef);
        editor.commit();
    }

    public static String getTrackRef() {
        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(TRACK_REF, "");
    }

    public static void setMobileNo(String mobNo) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MOBILE_NO, mobNo);
        editor.commit();
    }

    public static String getMobileNo() {
        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(MOBILE_NO, "");
    }

    /**
     * Despite the parameter name, the value is a boolean activation flag stored under
     * activation_status.
     */
    public static void setActivationStatus(boolean insid) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ACTIVATION_STATUS, insid);
        editor.commit();
    }

    /**
     * Reads false both when not set up and when never stored, so a false result alone does not
     * show which case applies.
     */
    public static boolean isAppActivated() {
        if (sharedPreferences == null)
            return false;

        return sharedPreferences.getBoolean(ACTIVATION_STATUS, false);
    }

    /**
     * Stored under the key "LMS"; isLMSStatus reads the same key with false as its default.
     */
    public static void set_LMSStatus(boolean s) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(LMS, s);
        editor.commit();
    }

    public static boolean isLMSStatus() {
        if (sharedPreferences == null)
            return false;

        return sharedPreferences.getBoolean(LMS, false);
    }

    /**
     * Every string entry from here on, through homemenu, follows the same pattern: the setter
     * stores the given string, and the getter returns null before setup and "" if the key is
     * unset.
     */
    private static final String PUSHNOTIFYDATA = "notifydata";

    public static void setPushNotifyData(String notifyValue) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSHNOTIFYDATA, notifyValue);
        editor.commit();
    }

    public static String getPushNotifyData() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(PUSHNOTIFYDATA, "");
    }

    /**
     * Writes the same CleverTapId key that the public CLEVERTAPID constant names.
     */
    public static void setCleverTapId(String notifyValue) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CLEVERTAPID, notifyValue);
        editor.commit();
    }

    public static String getCleverTapId() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(CLEVERTAPID, "");
    }

    private static final String SCHOOLLIST = "schoollist";

    public static void setSchoolList(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SCHOOLLIST, flag);
        editor.commit();
    }

    public static String getSchoolList() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(SCHOOLLIST, "");
    }

    private static final String ABSENTLATE = "absentlate";

    public static void setAbsentlate(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ABSENTLATE, flag);
        editor.commit();
    }

    public static String getAbsentlate() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(ABSENTLATE, "");
    }

    private static final String EXAMRESULT = "examresult";

    public static void setExamresult(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXAMRESULT, flag);
        editor.commit();
    }

    public static String getExamresult() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(EXAMRESULT, "");
    }

    private static final String LIVEVIDEO = "livevideo";

    public static void setLivevideolist(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIVEVIDEO, flag);
        editor.commit();
    }

    public static String getLivevideolist() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(LIVEVIDEO, "");
    }

    private static final String SPECIMSG = "specificmsg";

    public static void setSpecimsg(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SPECIMSG, flag);
        editor.commit();
    }

    public static String getSpecimsg() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(SPECIMSG, "");
    }

    private static final String FEESTATUS = "feestatus";

    public static void setFeestatus(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FEESTATUS, flag);
        editor.commit();
    }

    public static String getFeestatus() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(FEESTATUS, "");
    }

    /**
     * reg_id and reg_id_new are separate keys; writing one through setRegistrationId or setRegId
     * leaves the other unchanged.
     */
    private static final String REGISTRATION_ID = "reg_id";
    public static void setRegistrationId(String regid) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REGISTRATION_ID, regid);
        editor.commit();
    }

    public static String getRegistrationId() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(REGISTRATION_ID, "");
    }
    private static final String REGISTRATION_ID_NEW = "reg_id_new";
    public static void setRegId(String regid) {
        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REGISTRATION_ID_NEW, regid);
        editor.commit();
    }

    public static String getRegId() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(REGISTRATION_ID_NEW, "");
    }

    /**
     * This is the only int entry. getRegistrationVersion returns 0 before setup and when nothing
     * is stored, the same value a stored 0 would give.
     */
    private static final String REGISTRATION_VERSION = "reg_version";

    public static void setRegistrationVersion(int value) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(REGISTRATION_VERSION, value);
        editor.commit();
    }

    public static int getRegistrationVersion() {

        if (sharedPreferences == null)
            return 0;

        return sharedPreferences.getInt(REGISTRATION_VERSION, 0);
    }

    private static final String HOMEMENU = "homemenu";

    /**
     * Stores the passed string as is; no format is checked here.
     */
    public static void setHomeMenu(String flag) {

        if (sharedPreferences == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(HOMEMENU, flag);
        editor.commit();
    }

    public static String getHomeMenu() {

        if (sharedPreferences == null)
            return null;

        return sharedPreferences.getString(HOMEMENU, "");
    }

}
