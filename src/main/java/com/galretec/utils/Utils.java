package com.galretec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galretec.activities.FeedBackListActivity;
import com.galretec.helpers.FeedBackUtilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the screens: one progress dialog and one alert dialog at a time, toasts,
 * network check, date strings, file types, bitmaps and device ids.
 */
public class Utils {

    /**
     * One dialog of each kind: showing a new one first dismisses the previous one. The fields are
     * nulled after dismissal so these statics do not keep a closed screen's window.
     */
    private static ProgressDialog mProgressDialog;
    private static AlertDialog mAlertDialog;
    /**
     * Built once, on the first getMessageTypeToCodeMap call.
     */
    private static HashMap<String, Integer> mMessageTypeToCodeMap;

    /** Date strings the server sends and the screens send back as filters. */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    /** Date strings shown to the user in titles and date fields. */
    private static final String DISPLAY_DATE = "dd-MM-yyyy";
    /** Message dates shown in the message lists. */
    private static final String MESSAGE_DATE = "dd MMM yyyy";
    /** Folders on external storage where the app saves downloaded media. */
    private static final String[] DOWNLOAD_FOLDERS = {"parent_app", "ParentApp"};
    /**
     * Longest side in pixels for upload images and for the fallback decode after running out of
     * memory.
     */
    private static final int COMPRESS_MAX_SIDE = 1024;
    private static final int LARGE_IMAGE_MAX_SIDE = 512;

    /**
     * Showing a dialog on a finishing or destroyed activity throws a window error, so such
     * contexts are skipped. Contexts that are not activities pass.
     */
    private static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    // ---------------------------------------------------------------- dialogs

    public static void showProgressDialog(Context context, boolean isCancelable, String message) {
        dismissProgressDialog();
        if (context == null || isGone(context)) {
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCancelable);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window of a finished activity is already gone
            }
            // Cleared even when dismiss threw, so the next call starts from nothing.
            mProgressDialog = null;
        }
    }

    /** Same as dismissProgressDialog(); a dialog of a destroyed activity is only forgotten. */
    public static void dismissProgressDialog(Activity activity) {
        // The window of a destroyed activity is already gone, so only the reference is dropped.
        if (activity != null && activity.isDestroyed()) {
            mProgressDialog = null;
            return;
        }
        dismissProgressDialog();
    }

    public static boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // Cancelable: the back key can close it too.
        showOkDialog(context, title, message, true);
    }

    /** Alert whose OK button only closes it; the screen stays open. */
    public static void showOkDialogToDismiss(String title, String message, Activity activity) {
        // Not cancelable: only OK closes it.
        showOkDialog(activity, title, message, false);
    }

    private static void showOkDialog(Context context, String title, String message, boolean cancelable) {
        dismissAlertDialog();
        if (context == null || isGone(context)) {
            return;
        }
        mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mAlertDialog.show();
    }

    public static void dismissAlertDialog() {
        if (mAlertDialog != null) {
            try {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window of a finished activity is already gone
            }
            mAlertDialog = null;
        }
    }

    public static void makeToast(Activity activity, String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the feedback form for the school; sent from the feedback list, the form reloads that list. */
    public static void AddFeedBack(Activity activity, String schoolId) {
        // The third argument is "Y" only when called from FeedBackListActivity, otherwise "N".
        FeedBackUtilities.getInstance().showFeedBackDialog(activity, schoolId, activity instanceof FeedBackListActivity ? "Y" : "N");
    }

    public static void activityNoneTranslate(Activity activity) {
        // 0 and 0 turn off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }

    // ---------------------------------------------------------------- device and views

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is active but not yet connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies the window token, so the keyboard
            // still closes.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPixels(int dp, Resources resources) {
        // 24 dp at density 2.75 gives 66 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** Display density factor (1.5 hdpi, 3 xxhdpi), compared with ViewConstants.HIGH_LEVEL/X_HIGH_LEVEL. */
    public static float getScreenDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    public static void setBackgroundImage(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setLLBackgroundImage(LinearLayout layout, Drawable drawable) {
        layout.setBackground(drawable);
    }

    /** Phone model sent as "mob_model", e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The manufacturer is left out when the model already starts with it, case aside. An empty
        // manufacturer matches every model, so then only the model is returned.
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return model;
        }
        if (manufacturer.length() > 0) {
            // "google" and "Pixel 7" give "Google Pixel 7".
            manufacturer = Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1);
        }
        return manufacturer + " " + model;
    }

    /** Device reference sent as "dev_ref": the ANDROID_ID. */
    public static String getDeviceRefId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null; "" when the setting is missing.
        return id == null ? "" : id;
    }

    /** The common fields of a request: api_name, inst_key, acc_token, app_key. */
    public static JSONObject createBaseRequest(String apiName, String instKey, String accessToken, String appKey) {
        JSONObject request = new JSONObject();
        try {
            // With Android's JSONObject, a null value removes the key instead of failing.
            request.put("api_name", apiName);
            request.put("inst_key", instKey);
            request.put("acc_token", accessToken);
            request.put("app_key", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    // ---------------------------------------------------------------- dates

    private static String format(String pattern, long date) {
        // A new SimpleDateFormat per call, since one instance is not thread-safe. Locale.US keeps
        // digits and month names in English.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(date));
    }

    /** "yyyy-MM-dd" (the server's date) to milliseconds at local midnight; 0 when it does not parse. */
    public static long getLongDateFromDateString(String date) {
        if (date == null) {
            // null gives 0, the same as text that does not parse.
            return 0;
        }
        try {
            // Parsed in the device's time zone, so "2020-01-05" gives local midnight of that day.
            // Text after the date is ignored, and out-of-range fields roll over.
            return new SimpleDateFormat(SERVER_DATE, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd", the form sent as dt_filter and split on "-" by the date pickers. */
    public static String getDateStringFromLongDate(long date) {
        return format(SERVER_DATE, date);
    }

    /** "yyyy-MM-dd" for the timetable request. */
    public static String getDateStringforTimeTableLongDateInYYYYMMDDFormat(long date) {
        // Same output as getDateStringFromLongDate.
        return format(SERVER_DATE, date);
    }

    /** "dd-MM-yyyy", shown in titles and date fields. */
    public static String getDateStringFromLongDateInDDMMYYYYFOormat(long date) {
        return format(DISPLAY_DATE, date);
    }

    /** "yyyy-MM-dd" to "dd MMM yyyy" ("2020-01-05" to "05 Jan 2020"); other text is returned as it is. */
    public static String getDateStringFromLongDateInFormat(String date) {
        return formateDateFromstring(SERVER_DATE, MESSAGE_DATE, date);
    }

    /** A "dd MMM yyyy" message date: "Today" or "Yesterday" for those days, else unchanged. */
    public static String formatDateString(String date) {
        Calendar day = Calendar.getInstance();
        // Plain text comparison, so the input must be exactly "dd MMM yyyy" with English months,
        // e.g. "05 Jan 2020".
        if (format(MESSAGE_DATE, day.getTimeInMillis()).equals(date)) {
            return "Today";
        }
        // Calendar.add rolls the month and year, so on the 1st this finds the last day of the
        // previous month.
        day.add(Calendar.DATE, -1);
        if (format(MESSAGE_DATE, day.getTimeInMillis()).equals(date)) {
            return "Yesterday";
        }
        return date;
    }

    /** Re-formats a date string from one pattern to another; text that does not parse is returned as it is. */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        if (inputDate == null) {
            // null gives "", while unparsable text comes back unchanged.
            return "";
        }
        try {
            Date date = new SimpleDateFormat(inputFormat, Locale.US).parse(inputDate);
            return new SimpleDateFormat(outputFormat, Locale.US).format(date);
        } catch (ParseException e) {
            return inputDate;
        }
    }

    public static long getStartOfDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Local midnight of the same day in the device's time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndOfDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartOfDay(date));
        // Adding a calendar day rather than 24 hours stays right on 23- or 25-hour daylight-saving
        // days.
        calendar.add(Calendar.DATE, 1);
        // One millisecond before the next midnight, i.e. 23:59:59.999, an inclusive end.
        return calendar.getTimeInMillis() - 1;
    }

    /** Fee months keyed by month number modulo 12: 0 Dec, 1 Jan ... 11 Nov (start_month 4 gives Apr..Mar). */
    public static HashMap<Integer, String> getMonthMap() {
        // Dec is at 0 so a month number mod 12 indexes directly: 12 % 12 = 0 is Dec. (4 + 0..11) %
        // 12 runs Apr..Mar.
        String[] names = {"Dec", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov"};
        HashMap<Integer, String> months = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            months.put(i, names[i]);
        }
        return months;
    }

    /** msg_catg of a message to its icon code 1..15 in the message lists. */
    public static HashMap<String, Integer> getMessageTypeToCodeMap() {
        if (mMessageTypeToCodeMap == null) {
            String[] types = {"Absent Messages", "Late Messages", "Birthday Wishes", "All School", "All Students",
                    "All Staff", "Specific Class/Section", "Specific Students", "Specific Staff", "Specific Group",
                    "Transport Messages", "Home Work", "Exam Messages", "Fee Messages", "Others"};
            HashMap<String, Integer> map = new HashMap<>();
            for (int i = 0; i < types.length; i++) {
                // Codes start at 1. An unlisted category gets null from the map, not 0.
                map.put(types[i], i + 1);
            }
            mMessageTypeToCodeMap = map;
        }
        return mMessageTypeToCodeMap;
    }

    // ---------------------------------------------------------------- files

    /** Text after the last "." of the file name, or null when it has none. */
    public static String getExtensionFromString(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, and a trailing dot has no extension. So
        // "a.b/c" and "c." give null, while ".hidden" gives "hidden".
        if (dot <= slash || dot == path.length() - 1) {
            return null;
        }
        return path.substring(dot + 1);
    }

    /** MIME type of a local file from its extension ("image/jpeg", "video/mp4", "application/pdf"...), or null. */
    public static String getFileType(String path) {
        String extension = getExtensionFromString(path);
        if (extension == null) {
            return null;
        }
        // Lower-cased so "JPG" finds the same type as "jpg".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /** MIME type of a URL's file (query and fragment ignored); "" when unknown. */
    public static String getMimeType(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        // "a/b.pdf?x=1#p" is cut to "a/b.pdf" before the lookup.
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String type = getFileType(path);
        return type == null ? "" : type;
    }

    /** The local copy of the url's file (its last path segment) in the app's download folders, or null. */
    public static File isSavedInDrive(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // ".../files/report.pdf" looks for report.pdf in each folder. A URL ending in "/" has no
        // name and gives null.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            return null;
        }
        for (String folder : DOWNLOAD_FOLDERS) {
            File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
            // Empty files are passed over. Folders are tried in order and the first match wins.
            if (file.exists() && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    /** A file path for a picked content or file Uri; content without a path is copied into the cache. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Ids look like "primary:Download/x.pdf"; only the primary volume maps to a path.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        String path = queryColumn(context, uri, "_data");
        // The _data path is used only if that file exists; otherwise the content is copied.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Value of the column in the first row; null when there is no row, no such column, or the
     * query fails.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no such column
        } finally {
            // Closed in finally so the cursor is released on every path, including the early
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "attachment" : new File(uri.getLastPathSegment()).getName();
        }
        // getName drops any folders in the provider's name so the copy lands directly in the cache
        // folder. A file with the same name there is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- bitmaps

    /** Largest power of two that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size decode at full size (1).
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // 4000x3000 for 1024x1024: halves are 2000 and 1500. The loop stops at 2, since 1500/2
            // = 750 is below 1024, so the image decodes at 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes the image file subsampled for the given size; null when it cannot be decoded. */
    public static Bitmap scaleBitmap(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Scales the bitmap to fit inside width x height, keeping its proportions; a 0 size keeps it as it is. */
    public static Bitmap scaleBitmapFromBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit. 2000x1500 into 1024x1024 gives scale 0.512,
        // hence 1024x768.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 px each, since a 0 side makes createScaledBitmap throw.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** The image file decoded at most about 1024 px a side, for upload. */
    public static Bitmap scaleCompressBitmap(String path) {
        return scaleDown(path, COMPRESS_MAX_SIDE);
    }

    /** The image file decoded small (about 512 px a side), after a full decode ran out of memory. */
    public static Bitmap scaleLargeImage(String path) {
        return scaleDown(path, LARGE_IMAGE_MAX_SIDE);
    }

    private static Bitmap scaleDown(String path, int maxSide) {
        Bitmap bitmap = scaleBitmap(path, maxSide, maxSide);
        // Subsampling works in powers of two, so the result can still be larger: 4000x3000 decodes
        // at 2000x1500 and is then scaled to 1024x768.
        if (bitmap == null || (bitmap.getWidth() <= maxSide && bitmap.getHeight() <= maxSide)) {
            return bitmap;
        }
        return scaleBitmapFromBitmap(bitmap, maxSide, maxSide);
    }

    /** Circular crop: the centre square scaled to size x size, outside the circle transparent. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, int size) {
        // bitmap must not be null, and size must be above 0 or createBitmap throws.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre square: a 300x200 bitmap gives the 200x200 square starting at x 50.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // No rescale when the square is already the target size.
        Bitmap scaled = side == size ? square : Bitmap.createScaledBitmap(square, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The circle is drawn first. SRC_IN then keeps the bitmap only where the circle's pixels
        // are, leaving the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, size, size);
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }
}
