/*
 * Shows the school list screen and sends the user from a chosen school to one of its feature
 * screens. onCreate binds the views, sets up the toolbar and creates a SchoolListActivityHelper
 * around the search field and no-data message. It then asks that helper for the list, from the
 * cached preference string when one is stored and from a network request otherwise.
 * startDailyNoticeActivity asks the helper for a school's home status data.
 * setupHomeStatusListViews turns a menu code into an Intent for the matching activity, falling
 * back to the notice board.
 */
package com.galretec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.SchoolListActivityHelper;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class SchoolListActivity extends AppCompatActivity{
	/**
	 * This and the three view fields below are filled by ButterKnife.bind in onCreate, stay null
	 * until then, and are set back to null by the generated unbind.
	 */
	@BindView(R.id.schoolLV)
	RecyclerView schoolLV;

	@BindView(R.id.schoolSearchET)
	EditText schoolSearchET;

	@BindView(R.id.clearMessage)
	Button clearMessage;

	@BindView(R.id.NoDataMsg)
	TextView noDataMsg;

	/**
	 * Created in initListView; getSchoolList, searchMessage and startDailyNoticeActivity all
	 * dereference it, so none of them may run before initListView.
	 */
	private SchoolListActivityHelper schoolListActivityHelper;

	/**
	 * Not assigned in this class; schoolName is sent as the "school_name" extra for the CD, LG,
	 * FE, TR and TA codes and may be null there.
	 */
	public String startMonth, schoolName;

	/**
	 * Sent as the "socket_url" extra for the TR and TA codes only; it is not assigned in this
	 * class.
	 */
	public String socketUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		// Binding must come first because every later step reads the bound view fields.
		ButterKnife.bind(this);
		setUpToolbar();
		// Must run before getSchoolList and searchMessage, since it is what creates the helper
		// they call.
		initListView();
		getSchoolList();
		clearMessageClickListener();
		searchMessage();
	}

	private void getSchoolList() {
		// When offline only the error dialog appears: no progress dialog is shown and no request
		// is made.
		if(Utils.isNetworkAvailable(this)) {
			// The progress dialog is not dismissed anywhere in this class.
			Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
			// A null or empty cached string both fall through to a server request; a non-empty one
			// is handed to the helper unchanged.
			if ((TelraTroSchoolPreferences.getSchoolList() != null) && (!TelraTroSchoolPreferences.getSchoolList().isEmpty())) {
				String scholist = TelraTroSchoolPreferences.getSchoolList();
				schoolListActivityHelper.requestSchoolDataShared(scholist);
			} else {
				schoolListActivityHelper.requestForSchoolList();
			}
		}else{
			Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", this);
		}
	}

	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.school_list_toolbar);
		setSupportActionBar(toolbar);
		// Hides the default action bar title so that only the custom title TextView inside the
		// toolbar shows the header.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.school_list_toolbar_title);
		titleTextView.setText(getResources().getString(R.string.header_school_list));
	}

	/**
	 * With resume true it only finishes this screen; otherwise it shows a progress dialog and asks
	 * the helper for the school's home status data, always passing false.
	 */
	public void startDailyNoticeActivity(String schoolId, boolean resume){

		if(resume){

			finish();

		}else{

			Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
			schoolListActivityHelper.requestHomeStatusData(schoolId, false);

		}
	}

	private void initListView() {
		schoolLV.setLayoutManager(new LinearLayoutManager(this));
		// The helper gets the search field and no-data message at construction, and the clear
		// button later through ListFilterSearch.
		schoolListActivityHelper = new SchoolListActivityHelper(this, schoolSearchET, noDataMsg);

	}

	private void clearMessageClickListener() {
		clearMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the search field.
				schoolSearchET.setText("");
			}
		});

	}

	private void searchMessage() {
		// The filter wiring itself lives in the helper; this only hands it the clear button and
		// the no-data message.
		schoolListActivityHelper.ListFilterSearch(clearMessage, noDataMsg);

	}

	/**
	 * Opens the screen for men_code, with school_id as the "school_id" extra in every branch
	 * except SL.
	 */
	public void setupHomeStatusListViews(ArrayList<HomeStatusListData> schoolList, String men_code, String school_id,boolean isResume) {
		// Stays "Y" unless isResume is set; it is sent only to NoticeboardActivity, in the NB case
		// and the fallbacks.
		String schlist_flag = "Y";

		for(int i=0; schoolList.size()>i; i++){

			// getMen_code() is called without a null check, so an entry with a null code throws
			// here; a "WS" entry with an empty getMen_dat() list is skipped.
			if(schoolList.get(i).getMen_code().equals("WS") && schoolList.get(i).getMen_dat().size() > 0){

				// the "WS" menu value is read but not used
				schoolList.get(i).getMen_dat().get(0).getData_value();

			}
		}

		// finish() only asks for this screen to close, and the method carries on. With isResume
		// true and men_code "NB", the screen is asked to finish and NoticeboardActivity still
		// opens, with schlist_flag "N".
		if(isResume){
			startDailyNoticeActivity(school_id, true);
			schlist_flag = "N";
		}

		// A null, empty or whitespace-only code such as "  " skips the switch and opens the notice
		// board.
		if ((men_code != null) && (!men_code.trim().isEmpty()) && (!men_code.equals(null))) {

			// Matching is exact and case-sensitive, so "an" is not "AN" and reaches the default
			// branch.
			switch (men_code) {

				case "AN":
					Intent intent = new Intent(SchoolListActivity.this, Announcement.class);
					intent.putExtra("school_id", school_id);
					startActivity(intent);
					break;

				// AT and EX both open ClassroomActivity with the same extras.
				case "AT":
					Intent AttendanceActivityIntent = new Intent(SchoolListActivity.this, ClassroomActivity.class);
					AttendanceActivityIntent.putExtra("school_id", school_id);
					AttendanceActivityIntent.putExtra("notify_flag", "");
					startActivity(AttendanceActivityIntent);
					break;

				case "CD":
					Intent contactActivityIntent = new Intent(SchoolListActivity.this, ContactDirectoryActivity.class);
					contactActivityIntent.putExtra("school_id", school_id);
					contactActivityIntent.putExtra("school_name", schoolName);
					startActivity(contactActivityIntent);
					break;

				case "LB":

					Intent contentLibraryActivityIntent = new Intent(SchoolListActivity.this, ContentLibraryActivity.class);
					contentLibraryActivityIntent.putExtra("school_id", school_id);
					contentLibraryActivityIntent.putExtra("stu_id", "0");
					startActivity(contentLibraryActivityIntent);
					break;

				case "CL":
					Intent CalendarActivityIntent = new Intent(SchoolListActivity.this, CalendarActivity.class);
					CalendarActivityIntent.putExtra("school_id", school_id);
					CalendarActivityIntent.putExtra("notify_flag", "");
					CalendarActivityIntent.putExtra("cal_dat", "");
					startActivity(CalendarActivityIntent);
					break;

				case "FB":
					Intent feebackActivityIntent = new Intent(SchoolListActivity.this, FeedBackListActivity.class);
					feebackActivityIntent.putExtra("school_id", school_id);
					startActivity(feebackActivityIntent);
					break;

				case "LC":
					Intent LiveClassActivityIntent = new Intent(SchoolListActivity.this, LiveClass.class);
					LiveClassActivityIntent.putExtra("school_id", school_id);
					startActivity(LiveClassActivityIntent);
					break;

				case "LG":
					Intent LoungeActivityIntent = new Intent(SchoolListActivity.this, NewLoungeActivity.class);
					LoungeActivityIntent.putExtra("school_id", school_id);
					LoungeActivityIntent.putExtra("school_name", schoolName);
					LoungeActivityIntent.putExtra("notify_flag", "");
					startActivity(LoungeActivityIntent);
					break;

				case "TT":
					Intent TimetableActivityIntent = new Intent(SchoolListActivity.this, TimeTableActivity.class);
					TimetableActivityIntent.putExtra("school_id", school_id);
					startActivity(TimetableActivityIntent);
					break;

				case "FE":
					Intent intentfee = new Intent(SchoolListActivity.this, FeePaymentActivity.class);
					intentfee.putExtra("school_id", school_id);
					intentfee.putExtra("school_name", schoolName);
					intentfee.putExtra("notify_flag", "");
					intentfee.putExtra("FD_", "FD");
					startActivity(intentfee);
					break;

				case "NB":
					Intent intentN = new Intent(SchoolListActivity.this, NoticeboardActivity.class);
					intentN.putExtra("school_id", school_id);
					intentN.putExtra("schlist_flag", schlist_flag);
					startActivity(intentN);
					break;

				case "NT":
					Intent notificationActivityIntent = new Intent(SchoolListActivity.this, NotificationActivity.class);
					notificationActivityIntent.putExtra("school_id", school_id);
					startActivity(notificationActivityIntent);
					break;

				case "LT":
					Intent LiveTeachingActivityIntent = new Intent(SchoolListActivity.this, LiveteachingActivity.class);
					LiveTeachingActivityIntent.putExtra("school_id", school_id);
					LiveTeachingActivityIntent.putExtra("notify_flag", "");
					startActivity(LiveTeachingActivityIntent);
					break;

				case "TR":

					Intent transportIntent = new Intent(SchoolListActivity.this, TransportLiveViewActivity.class);
					transportIntent.putExtra("school_id", school_id);
					transportIntent.putExtra("school_name", schoolName);
					transportIntent.putExtra("socket_url", socketUrl);
					transportIntent.putExtra("notify_flag", "");
					startActivity(transportIntent);
					break;

				case "TA":

					Intent busList = new Intent(SchoolListActivity.this, TransportAllLiveViewActivity.class);
					busList.putExtra("school_id", school_id);
					busList.putExtra("school_name", schoolName);
					busList.putExtra("socket_url", socketUrl);
					busList.putExtra("notify_flag", "");
					startActivity(busList);
					break;

				case "EX":
					Intent ExaminationActivityIntent = new Intent(SchoolListActivity.this, ClassroomActivity.class);
					ExaminationActivityIntent.putExtra("school_id", school_id);
					ExaminationActivityIntent.putExtra("notify_flag", "");
					startActivity(ExaminationActivityIntent);
					break;

				// Opens nothing; it only closes this screen.
				case "SL":
					finish();
					break;

				// Same notice board Intent as the else branch below.
				default:

					Intent intentD = new Intent(SchoolListActivity.this, NoticeboardActivity.class);
					intentD.putExtra("school_id", school_id);
					intentD.putExtra("schlist_flag", schlist_flag);
					startActivity(intentD);

			}

		} else {

			Intent intentD = new Intent(SchoolListActivity.this, NoticeboardActivity.class);
			intentD.putExtra("school_id", school_id);
			intentD.putExtra("schlist_flag", schlist_flag);
			startActivity(intentD);

		}


	}

}
