/*
 * Gathers the server addresses and operation names the app's requests use, as static strings with
 * no instance state. Only the main base address can vary at run time: it is read from the
 * school.api system property once, when the class initializes, and the script URL is built from
 * it. Every other value is a compile-time literal, which javac copies into each class that refers
 * to it, so editing one needs those callers rebuilt.
 */
package com.galretec.constants;

public class ApiConstants {
    /**
     * Falls back to the built-in address when the property is unset. A value set after this class
     * has loaded is never seen. Supply it with a trailing slash, since the next line joins the
     * path on with no separator.
     */
    public static  final String BASE_URL1 = System.getProperty("school.api", "https://parent-api.example/");
    /**
     * Not a compile-time constant, because BASE_URL1 comes from a method call, so it is computed
     * at class initialization rather than inlined. With the default it ends in api/mapp4_v1.php.
     */
    public static  final String BASE_URL = BASE_URL1 + "api/mapp4_v1.php";
    public static  final String BASE_URL2 = "https://device-api.example/api/parentapp/updatedevice";

    /**
     * The values below are the exact operation names, and several differ from their constant
     * names. For example, GET_HOME_STATUS_V5 holds getHomeStatus_v12 and GET_FEE_ACTIVITY_API_V1
     * holds getFeeActivity_V2, so search by value when tracing a call.
     */
    public static  final String ACTIVATION_API_V1 = "appActivation_v1";
    public static  final String REGISTRATION_API = "appRegistration";
    public static  final String SAVE_DEVICE = "save_device";
    public static  final String RESENT_ACTIVATION_API = "resendActivation";
    /**
     * Differs from ViewConstants.APP_NAME, which is parent_app, so code that imports both classes
     * must qualify the name.
     */
    public static final String APP_NAME = "ParentApp";

    public static final String UPDATE_DELIVERY = "updateDeliveryStatus_v2";
    public static final String GET_HOME_STATUS_V5 = "getHomeStatus_v12";
    public static final String GET_LIVE_VEHICALE_LIST = "getLiveVehicleList";
    public static final String ADD_NEWPOSTAPI_V1 = "addNewPostApi_v1";
    public static final String ADD_UNATTACHED = "submitAssignment_v2";
    public static final String GET_VIEWPOSTLISTAPI_V1 = "viewPostListApi_v1";

    public static final String GET_ASSIGNMENTS = "getAssignments";
    public static final String GET_NOTICEBOARD = "getNoticeBoard_v3";
    public static final String GET_EXAM_DATA_API = "getMarkReportData";
    public static final String GET_CONTACT_DIRECTORY_API = "getContactData";
    public static final String GET_STUDENT_PROFILE_API = "getStudentProfile";
    public static final String GET_SCHOOl_LIST_API = "getSchoolList";
    public static final String GET_TRANS_STUD_LIST = "getTransportStudentList";
    public static final String GET_TRANS_LIVE_API_V1 = "getLiveData_v1";
    public static final String GET_ABSENT_LATE_API = "getAttendanceData";
    public static final String GET_FEE_ACTIVITY_API_V1 = "getFeeActivity_V2";
    public static final String GET_FEE_DATA = "getFeeData";
    public static final String GET_PAYMENT_DETAILS = "getpaymentdetails";
    public static final String GET_SPECIFIC_NOTICEBOARD = "getSpecificNB";
    public static final String LOAD_COMMENT = "loadNbComments";
    public static final String GET_NB_LIKE = "loadNblikeList";
    public static final String LIKED_USR_BASE_URL = "likeduserbaseurl";
    public static final String GET_CALENDAR_LIST_API = "getCalendarData";
    public static final String GET_LOUNGE_DETAIL_API = "getLoungeDataById";
    public static final String GET_LOUNGE_LIST_API = "getLoungeData";
    public static final String NOTIFICATION_LIST = "notificationList";
    public static final String GET_REPORT_DOWN_API = "getReportDownload";
    public static final String POST_LOAD_COMMENT = "postNbComments";
    public static final String POST_NB_LIKE = "postNblike";
    public static final String GET_SUBJECT_LIST_API = "getLibrarySubjects";
    public static final String GET_STUDENT_TIME_TABLE_API = "getStudentTTById";
    public static final String GET_MESSAGE_LIST_API = "getDailyNotice";
    public static final String GET_SPECIFICMSG_API = "getRecentMessages";
    public static final String GET_TIMETABLE_HOLIDAYLIST = "getTTHolidayList";
    public static final String Get_getClassDiary="getClassDiary_v2";
    public static final String Get_StudentLib="getStudentLib_v3";
    public static final String GET_getDiarySubjects="getDiarySubjects";

    public static final String GET_LIVECLASS="getLiveClass_v4";
    public static final String GET_LIVETEACHING="getLiveTeachingVideo";
    public static final String GET_LIVETEACHINGSEARCH="getLiveTeachingSearch";
    public static final String GET_LIVETEACHINGVIDEO="getLiveTeachingVideoById";
    public static final String GET_FBLISTAPI_V1="getFBListApi_v1";
    public static final String GET_REPLYPOSTAPI_V1="replyPostApi_v1";
    public static final String GET_ONINETEST="getOnlineTestUrl";
    public static final String GET_LIVEDATAALL="getLiveDataAll";
    public static final String GET_AD_INSTALLS="getadinstalls";
    /**
     * Same value as ViewConstants.STORAGE_PERMISSION. MSG_LIKE_YES and MSG_LIKE_NO below also
     * match their ViewConstants twins, so either copy compares equal.
     */
    public static final String STORAGE_PERMISSION ="storagePermission";
    public static final String TEMP_GALLERY = "parent_app_temp";
    public static final String PROCESS_AD_INSTALLS="processadinstalls";
    public static final String preAuthInstKey="preAuth";

    public static final String MSG_LIKE_YES = "Y";
    public static final String MSG_LIKE_NO = "N";

    /**
     * Relative path with no leading slash, so it joins correctly only onto a base that ends in a
     * slash, as BASE_URL1's default does.
     */
    public static  final String stuPhotoUploadPath = "api/mapp4.php";
    public static  final String stuPhotoUpload = "stuPhotoUpload";

    /**
     * Fixed literals that, unlike BASE_URL, ignore the school.api property.
     */
    public static final String NODE_URL = "http://203.0.113.10:31331";
    public static final String PAYU_HASH = "https://pay-api.example/api/get_hash_payu.php";
    public static final String JOINNEVERSKIPCLASS="joinTelratroClass";

}
