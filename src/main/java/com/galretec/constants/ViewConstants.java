/*
 * Collects the app's shared literals: image and layout sizing values, feature codes and their FD_
 * variants, request parameter keys, response and message type codes, display format patterns,
 * timeouts and numeric screen indices. Almost all are static finals that javac inlines into
 * callers, so editing a value needs those callers rebuilt. HIGH_LEVEL, X_HIGH_LEVEL and
 * defaultSecCode are plain statics that any code can reassign, and every reader then sees the new
 * value. Several names share one value, so equality checks cannot tell them apart.
 */
package com.galretec.constants;

public class ViewConstants {
    /**
     * Bounds of 1000 for each image side, declared as float so they take part in float arithmetic
     * without a cast.
     */
    public static final float IMAGE_MAX_WIDTH =1000f;
    public static final float  IMAGE_MAX_HEIGHT =1000f;
    public static final int IMAGE_SLIDE_UP_TIME = 600;
    /**
     * Fractions between 0 and 1, grouped by density bucket, each with a _FOR_SYNC partner that is
     * larger in every pair: .58 against .70 for four, down to .45 against .55 for one. Applied to
     * 1000 pixels, .58 gives 580 and .70 gives 700.
     */
    public static final double PERCENTAGE_SPACE_FOR_FOUR_INCH_DENSITY_DEVICE = .58;
    public static final double PERCENTAGE_SPACE_FOR_FOUR_INCH_DENSITY_DEVICE_FOR_SYNC = .70;
    public static final double PERCENTAGE_SPACE_FOR_THREE_INCH_DENSITY_DEVICE = .45d;
    public static final double PERCENTAGE_SPACE_FOR_THREE_INCH_DENSITY_DEVICE_FOR_SYNC = .65d;
    public static final double PERCENTAGE_SPACE_FOR_TWO_INCH_DENSITY_DEVICE = .45d;
    public static final double PERCENTAGE_SPACE_FOR_TWO_INCH_DENSITY_DEVICE_FOR_SYNC = .60d;
    public static final double PERCENTAGE_SPACE_FOR_ONE_AND_HALF_INCH_DENSITY_DEVICE = .47d;
    public static final double PERCENTAGE_SPACE_FOR_ONE_AND_HALF_INCH_DENSITY_DEVICE_FOR_SYNC = .55d;
    public static final double PERCENTAGE_SPACE_FOR_ONE_INCH_DENSITY_DEVICE = .45d;
    public static final double PERCENTAGE_SPACE_FOR_ONE_INCH_DENSITY_DEVICE_FOR_SYNC = .55d;
    /**
     * Not final, so these two are read at run time rather than inlined, and an assignment anywhere
     * changes them for all later readers.
     */
    public static float HIGH_LEVEL=1.5f;
    public static float X_HIGH_LEVEL=3f;
    public static final String ABSENT_LATE = "ABSENT";
    public static final String CURRENT_MONTH_ABSENT_LATE_DATA = "current_month";
    public static final String PREVIOUS_THREE_ABSENT_LATE_DATA = "previous_three";
    public static final String OTHER_ABSENT_LATE_DATA = "other_data";
    public static final String EXAM = "EXAM";
    public static final String FEE = "FEE";
    /**
     * Each FD_ constant is its plain code with FD_ in front: DN becomes FD_DN and LN becomes
     * FD_LN. Change both members of a pair together so the prefixed form still matches.
     */
    public static final String DAILY_NOTICE_CODE = "DN";
    public static final String DAILY_NOTICE_CODE_FD_ = "FD_DN";
    public static final String LOUNGE_CODE = "LN";
    public static final String LOUNGE_CODEFD_ = "FD_LN";
    public static final String CLASSROOM_CODE = "CR";
    public static final String CLASSROOM_CODEFD_ = "FD_CR";
    public static final String CALENDAR_CODE = "CL";
    public static final String CALENDAR_CODEFD_ = "FD_CL";
    public static final String CONTACT_DIRECTORY_CODE = "CD";
    public static final String CONTACT_DIRECTORY_CODEFD_ = "FD_CD";
    public static final String RESOURCES_CODE = "RS";
    public static final String RESOURCES_CODEFD_ = "FD_RS";
    public static final String TIMETABLE="TT";
    public static final String TIMETABLEFD_="FD_TT";
    public static final String NOTIFICATION="NT";
    public static final String NOTIFICATIONFD_="FD_NT";
    /**
     * NB, FB and LB each appear under two names here: Notice_board and NOTICEBOARD, FEEDBACK and
     * Feedback, Content_library and Contentlibrary. A String switch therefore cannot have case
     * labels for both names of one code, because javac rejects duplicate labels.
     */
    public static final String Notice_board="NB";
    public static final String Notice_boardFD_="FD_NB";
    public static final String Transport="TR";
    public static final String TransportFD_="FD_TR";
    public static final String NOTICEBOARD = "NB";
    public static final String NOTICEBOARDFD_ = "FD_NB";
    public static final String FEEDBACK = "FB";
    public static final String FEEDBACKFD_= "FD_FB";
    public static final String FEE_ACTIVITY = "FA";
    public static final String FEE_ACTIVITYFD_ = "FD_FA";
    public static final String LIVE_TEACHING = "LT";
    public static final String LIVE_TEACHINGFD_ = "FD_LT";
    public static final String Live_Class="LC";
    public static final String Live_ClassFD_="FD_LC";
    public static final String Feedback="FB";
    public static final String FeedbackFD_="FD_FB";
    public static final String Content_library="LB";
    public static final String Content_libraryFD_="FD_LB";
    public static final String Contentlibrary="LB";
    public static final String ContentlibraryFD_="FD_LB";
    public static final String Online_Test = "OT";
    public static final String Online_TestFD_ = "FD_OT";
    public static final String Attendance = "AT";
    public static final String AttendanceFD_ = "FD_AT";
    public static final String SCHOOL_LIST = "SL";
    public static final String SCHOOL_LISTFD_ = "FD_SL";
    public static final String Fee = "FE";
    public static final String FeeFD_ = "FD_FE";
    public static final String Announcement = "AN";
    public static final String AnnouncementFD_ = "FD_AN";
    public static final String Assignment = "AS";
    public static final String AssignmentFD_ = "FD_AS";
    public static final String Exam = "EX";
    public static final String ExamFD_ = "FD_EX";
    public static final String Classdiary = "CH";
    public static final String ClassdiaryFD_ = "FD_CH";
    public static final String Lounge = "LG";
    public static final String LoungeFD_ = "FD_LG";
    /**
     * TP and TA sit beside the separate TR code, and all three are distinct strings.
     */
    public static final String TRANSPORT_CODE="TP";
    public static final String TRANSPORT_CODEFD_="FD_TP";
    public static final String TRANSPORTALL_CODE = "TA";
    public static final String TRANSPORTALL_CODEFD_ = "FD_TA";
    public static final String NEW= "NEW";
    public static final String URGENT = "URGENT";
    /**
     * RMN_NO and ARG_MOBILE_NO are both rmn_no, so either names the same key.
     */
    public static final String RMN_NO="rmn_no";
    public static final String ARG_APPFLAG="app_flag";
    public static final String ARG_SEARCH_STRING="ser_str";
    /**
     * One-letter count keys. Several letters recur with other meanings elsewhere in this class,
     * such as N for NONE and M for MEDIA, so compare only against the constant family the value
     * came from.
     */
    public static final String NEW_COUNT="N";
    public static final String TODAY_COUNT="T";
    public static final String SOON_COUNT="S";
    public static final String MEDIA_COUNT="M";
    public static final String RES_COUNT="R";
    public static final String DOC_COUNT="D";
    public static final String URGENT_COUNT="U";
    public static final String CLASSROOM_COUNT="C";
    /**
     * The values often differ from the constant names: ARG_REF_ID holds tab_id and ARG_KEY holds
     * feb_key, so search by value when matching a key.
     */
    public static final String ARG_REF_ID="tab_id";
    public static final String ARG_MSG="msg";
    public static final String ARG_USERID="user_id";
    public static final String ARG_API_NAME="api_name";
    public static final String ARG_SEQ_CODE="seq_code";
    public static final String ARG_APP_KEY="app_key";
    public static final String ARG_ACTIVITY_CODE="act_code";
    public static final String ARG_FEED_MSG="com_mag";
    public static final String ARG_FEED_TITLE="fed_til";
    public static final String ARG_MOBILE_NO="rmn_no";
    public static final String ARG_INSTALLATION_KEY="inst_key";
    public static final String ARG_DEVICE_ID="dev_id";
    public static final String ARG_DEVICE_REF="dev_ref";
    public static final String ARG_DEVICE_ID_NEW="device_id";
    public static final String ARG_DEVICE_MODEL_REF="mob_model";
    public static final String ARG_VERSION_ID="version_id";
    public static final String ARG_SCHOOL_ID="sch_id";

    /**
     * Patterns for String.format, each taking one %s except FY_FORMAT, which takes two.
     * String.format(AMOUNT_FORMAT, "500") gives Rs 500/-, and FY_FORMAT with X and Y gives ( X - Y
     * ) with the spaces kept.
     */
    public static final String AMOUNT_FORMAT = "Rs %s/-";
    public static final String FEE_DUE_DATE_FORMAT = "(%s)";
    public static final String FEE_LAST_PAYMENT_FORMAT = "(On %s)";
    public static final String FY_FORMAT = "( %s - %s )";
    public static final String ARG_SEARCH_KEY = "search_key";
    public static final String ARG_CONTACT_QUERY = "cont_qry";
    public static final String ARG_INTERNAL_CMNT = "internal_cmnt";
    public static final String ARG_USERTYPE = "usr_typ";
    public static final String ARG_KEY = "feb_key";
    public static final String ARG_STUDENT_ID = "student_id";
    public static final String ARG_REP_ID = "rep_id";
    public static final String ARG_DATE="dat";
    public static final String ARG_SUBJ="subject";
    public static final String ARG_STUD_ID="stu_id";
    public static final String ARG_CTAB_ID="ctab_id";
    public static final String ARG_CTAB_NOTIFY_REF="ctab_notify_ref";
    public static final String ARG_NOTIFICATION_ID="notification_id";
    public static final String ARG_FEED_CAT="fed_cat";
    public static final String ARG_MASTER_ID="master_id";
    public static final String ARG_CATID="cat_id";
    public static final String ARG_TAB_FLAG="tab_flag";
    public static final String ARG_PAY_TYPE="pay_type";
    public static final String ARG_POSTSRC="post_src";
    public static final String ARG_LOUNGE_ID="loung_id";
    public static final String ARG_USER_TYPE = "user_typ";
    public static final String ARG_MSG_TYPE="msg_type";
    public static final String ARG_PAY_AMOUNT=  "pay_amt";
    /**
     * These two indices follow a different numbering from the int codes at the end of the class,
     * where CONTACT_DIRECTORY is 5 and RESOURCES is 4, so keep the two sets apart.
     */
    public static final int ADMIN_SCHOOL = 5;
    public static final int ADMIN_CONTACT_DIRECTORY = 4;
    public static final String SCHOOL_WEBSITE_CODE = "WS";
    public static final String SCHOOL_WEBSITE_CODEFD_ = "FD_WS";
    public static final String ADMIN_HOMEWORK="Home Work";
    public static final String APP_NAME = "parent_app";
    public static final String IS_ACTIVATION = "is_activation";
    public static final String IS_FROM_ACTIVITY = "activity";
    public static final String IS_FROM_DAILY_NOTICES_ACTIVITY = "is_from_daily_notices";
    public static final String IS_FROM_CLASSROOM = "class_room";
    public static final String IS_FROM_LOUNGE = "lounge";
    public static final String IS_FROM_SERVER = "server";
    public static final String IS_FROM_DB = "db";
    public static final String IS_FROM_SCHOOL_WEBSITE = "school_website";
    public static final String DOCUMENT_ID = "document_id";
    public static final String MEDIA = "M";
    public static final String DOC = "D";
    public static final String HOMEWORK = "H";
    public static final String YES = "Y";
    public static final String MESSAGE_TEXT = "T";
    public static final String MESSAGE_FORWARD_AUDIO = "FV";
    public static final String MESSAGE_TEXT_REGIONAL = "R";
    public static final String MESSAGE_AUDIO = "V";
    /**
     * In this family V means audio (MESSAGE_AUDIO and MSG_TYPE_AUDIO), while A is MSG_TYPE_AUDIOs.
     * In the IMAGE_TYPE family further down, A is audio and V is video, so decode a letter only
     * with the set it belongs to.
     */
    public static final String MSG_TYPE_AUDIO = "V";
    public static final String MSG_TYPE_VIDEO = "M";
    public static final String MSG_TYPE_IMAGE = "I";
    public static final String MSG_TYPE_LINK = "L";
    public static final String MSG_TYPE_DOCUMENT = "P";
    public static final String MSG_TYPE_TEXT = "T";
    public static final String MSG_TYPE_AUDIOs = "A";
    public static final String MSG_LIKE_YES = "Y";
    public static final String MSG_LIKE_NO = "N";
    public static final String ACC_TOKEN = "accessToken";
    public static final String CHANNEL_ID ="my_channel_01";
    public static final String CHANNEL_NAME="Simplified Coding Notification";
    public static final String CHANNEL_DESCRIPTION="www.simplifiedcoding.net";
    /**
     * Ends with an open url= parameter, so a document address is appended straight after it.
     */
    public static final String GOOGLE_DOCS_URL="http://docs.google.com/gview?embedded=true&url=";
    public static final String APP_VER="app_ver";
    public static final String APP_KEY="APP_KEY_PLACEHOLDER";
    public static final String ARG_UID = "uid";
    /**
     * Response status letters: SUCCESS and RESPONSE_SUCCESS are both S, and
     * RESPONSE_SUCESS_WITH_NO_DATA and NONE are both N, so any of the same-valued names matches
     * the same response.
     */
    public static final String SUCCESS = "S";
    public static final String METHOD_POST = "POST";
    public static final String RESPONSE_SUCCESS="S";
    public static final String RESPONSE_SUCESS_WITH_NO_DATA="N";
    public static final String ERROR="E";
    public static final String ERR_ACTION_ALERT="A";
    public static final String ERR_ACTION_RELOAD = "R";
    public static final String NONE = "N";
    public static final String DATA = "nskdata";
    /**
     * A regular expression, not a plain separator. The source text yields \|\|, which matches the
     * two characters || literally, so "a||b".split(SEPERATOR) gives [a, b]. Passed where a literal
     * string is expected, it would look for backslashes instead.
     */
    public static final String SEPERATOR ="\\|\\|";
    /**
     * Three-letter month abbreviations with a capital first letter, Jan through Dec in calendar
     * order.
     */
    public static final String JAN = "Jan";
    public static final String FEB = "Feb";
    public static final String MAR = "Mar";
    public static final String APR = "Apr";
    public static final String MAY = "May";
    public static final String JUN = "Jun";
    public static final String JUL = "Jul";
    public static final String AUG = "Aug";
    public static final String SEP = "Sep";
    public static final String OCT = "Oct";
    public static final String NOV = "Nov";
    public static final String DEC = "Dec";
    public static final String ERR_NO_RESPONSE = "No response data";
    /**
     * Public and not final, so any code can replace this shared default; readers get whatever was
     * last assigned, starting from 0.
     */
    public static String defaultSecCode = "0";
    public static final String INTENT_LOGOUT_ACTION = "logout_action";
    public static final String SET_AS_READ ="set_as_read";
    /**
     * 20 * 60 * 1000 is computed in int arithmetic as 1,200,000, well inside int range, and then
     * widened to long. Larger factors would need an L suffix to avoid overflow.
     */
    public static final long SYNC_TIME_LIMIT = 20 * 60 * 1000; // 20 min
    public static final String MESSAGE = "MESSAGES";
    public static final int ASYNC_REQUEST_POOL_SIZE = 4;
    public static final String SAVE_DEVICE = "save_device";
    public static final String ACCESS_TOKEN = "acc_token";
    public static final String CONTENT_TYPE = "content_type";
    public static final String DEEP_LINK = "deep_link";
    public static final String RESOURCE_ID = "resource_id";
    public static final String MESSAGE_TYPE = "messagetype";
    public static final String MESSAGE_CLASSROOM = "MESSAGE";
    public static final int SPLASH_TIMEOUT = 500;
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String IMAGE_URL = "image_url";
    public static final String AUDIO_URL = "audio_url";
    public static final String VIDEO_URL = "video_url";
    /**
     * Single-letter media codes I, A and V, paired with the lowercase names and *_URL keys above.
     */
    public static final String IMAGE_TYPE = "I";
    public static final String AUDIO_TYPE = "A";
    public static final String VIDEO_TYPE = "V";
    public static final int CONNECTION_TIME_OUT = 60000;
    public static final int TIME_OUT = 60000;
    public static final String NETWORK_ERROR = "Please check your network connectivity and try again.";
    public static final String STORAGE_PERMISSION ="storagePermission";
    public static final String CAMERA_PERMISSION ="cameraPermission";
    /**
     * Seven distinct screen indices, 0 through 6, declared out of numeric order, so read them by
     * name rather than by position here.
     */
    public static final int LOUNGE = 3;
    public static final int CLASSROOM = 1;
    public static final int CALENDAR = 2;
    public static final int RESOURCES = 4;
    public static final int DAILY_NOTICE = 0;
    public static final int CONTACT_DIRECTORY = 5;
    public static final int SCHOOL_WEBSITE = 6;
}
