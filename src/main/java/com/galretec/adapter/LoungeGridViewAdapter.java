/*
 * Shows the items of the first Document as a grid of rounded thumbnail cells and opens an item
 * when its cell is tapped. The constructor copies that document's item list into documentDataList,
 * which backs getCount, getItem and getView. getView builds each cell, sizes it by screen density
 * and hands taps to startSuitableActivity. That method reads the type codes of the first document
 * only, and from them picks an audio or video viewer, the in-app image screen, a web link, or a
 * file download for the tapped item's URL.
 */
package com.galretec.adapter;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.telratro.srvschool.R;
import com.galretec.activities.ImageActivity;
import com.galretec.activities.LoungeDetailsGridViewActivity;
import com.galretec.constants.ViewConstants;
import com.galretec.imagecaching.NewImageView;
import com.galretec.model.lounge.Document;
import com.galretec.model.lounge.DocumentData;
import com.galretec.utils.DownloadPdfTask;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoungeGridViewAdapter extends BaseAdapter {

	/**
	 * Content-type code, compared ignoring case, that marks a "D" document's items as web links to
	 * open in a browser rather than files to download.
	 */
	private static final String LINK = "L";
	private final ArrayList<Document> documentList;
	private final LoungeDetailsGridViewActivity activity;
	private final String schoolId;
	private final String response;
	/**
	 * Every adapter position indexes into this list. It is filled once, in the constructor, and
	 * never replaced.
	 */
	private ArrayList<DocumentData> documentDataList;

	public LoungeGridViewAdapter(LoungeDetailsGridViewActivity activity, ArrayList<Document> documentList, String schoolId, String response) {
		this.activity = activity;
		this.documentList = documentList;
		this.schoolId = schoolId;
		this.response = response;
		getDocumentDataList();
	}
	/**
	 * documentList must hold at least one document, or get(0) throws IndexOutOfBoundsException out
	 * of the constructor. The ArrayList copy constructor takes a shallow snapshot, so items added
	 * to the document's own list later do not change the grid's count.
	 */
	private void getDocumentDataList() {
		this.documentDataList = new ArrayList<>(documentList.get(0).getDoc_data());
	}

	@Override
	public int getCount() {
		return this.documentDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.documentDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// convertView is not used, so each call creates a new NewImageView and starts its own
		// thumbnail request.
		NewImageView imageView = new NewImageView(this.activity);
		final DocumentData data = this.documentDataList.get(pos);
		// If setting the thumbnail runs out of memory, the error is swallowed; the cell is still
		// sized and clickable, just without an image.
		try {
			imageView.setImageUrl(data.getItm_thum());
		} catch (OutOfMemoryError ignored) {}
		imageView.setFocusable(false);
		imageView.setFocusableInTouchMode(false);
		imageView.setPropertyCornerRadius(5);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Cell size in pixels comes from the density band. At or above X_HIGH_LEVEL the cell is
		// 180x180. Strictly between HIGH_LEVEL and X_HIGH_LEVEL it is 120x120. Anything else,
		// including a density exactly equal to HIGH_LEVEL, gets 80x80.
		float densityDpi = Utils.getScreenDensity(activity);
		if(densityDpi >= ViewConstants.X_HIGH_LEVEL) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(180, 180));
		} else if(densityDpi > ViewConstants.HIGH_LEVEL && densityDpi < ViewConstants.X_HIGH_LEVEL) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(120, 120));
		} else {
			imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
		}
		// pos and data are captured when the cell is built, so a tap acts on the item that was
		// bound to this cell.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSuitableActivity(documentList, data, pos);
			}
		});
		return imageView;
	}

	/**
	 * This method start the suitable activity according to the audio , video, image or document files.
	 */
	private void startSuitableActivity(ArrayList<Document> documentlist, DocumentData data, int pos) {
		// The branch is chosen from the first document's doc_typ and con_typ, never from the
		// tapped item. "M" with "A" plays audio, "M" with "V" plays video, "M" with "I" opens
		// ImageActivity, and "D" opens a link or downloads. Any other combination, including a
		// null doc_typ, does nothing.
		if (documentlist.get(0).getDoc_typ() != null && (documentlist.get(0).getDoc_typ().equalsIgnoreCase("M")) && (documentlist.get(0).getCon_typ() != null) && (documentlist.get(0).getCon_typ().equalsIgnoreCase("A"))) {
			Intent adviewIntent = new Intent( Intent.ACTION_VIEW);
			adviewIntent.setDataAndType(Uri.parse(data.getItm_url()), "audio/*");

			// Matching activities are queried before starting, because startActivity with no
			// handler throws ActivityNotFoundException. An empty result shows the
			// no_activity_found toast instead.
			List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(adviewIntent, 0);
			boolean isIntentSafe = list.size() > 0? true: false;
			if(isIntentSafe){
				activity.startActivity(adviewIntent);
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found),Toast.LENGTH_SHORT).show();
			}

		} else if (documentlist.get(0).getDoc_typ() != null && (documentlist.get(0).getDoc_typ().equalsIgnoreCase("M")) && (documentlist.get(0).getCon_typ() != null) && (documentlist.get(0).getCon_typ().equalsIgnoreCase("V"))) {

			Intent vedioIntent = new Intent( Intent.ACTION_VIEW);
			
			vedioIntent.setDataAndType(Uri.parse(data.getItm_url()), "video/*");
			
			List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(vedioIntent, 0);
			boolean isIntentSafe = list.size() > 0? true: false;
			if(isIntentSafe){
				activity.startActivity(vedioIntent);
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found),Toast.LENGTH_SHORT).show();
			}
		} else if (documentlist.get(0).getDoc_typ() != null && (documentlist.get(0).getDoc_typ().equalsIgnoreCase("M")) && (documentlist.get(0).getCon_typ() != null) && (documentlist.get(0).getCon_typ().equalsIgnoreCase("I"))) {

            // Explicit intent to ImageActivity. It carries the item URL, schoolId, the raw
            // response string, the document name, and the tapped position converted to a String.
            Intent actIntent = new Intent();
            actIntent.setClass(activity, ImageActivity.class);
            actIntent.putExtra("schoolId", schoolId);
            actIntent.putExtra("image_url", data.getItm_url());
            actIntent.putExtra("response", response);
            actIntent.putExtra("name", documentlist.get(0).getDoc_name());
            actIntent.putExtra("position", String.valueOf(pos));
            activity.startActivity(actIntent);

        } else if (documentlist.get(0).getDoc_typ() != null && (documentlist.get(0).getDoc_typ().equalsIgnoreCase ("D"))) {


			// Within "D", a con_typ of "L" treats the item URL as a web page. Any other value,
			// including null, takes the download path.
			if(documentlist.get(0).getCon_typ() != null && documentlist.get(0).getCon_typ().equalsIgnoreCase(LINK)){

				if(documentlist.get(0).getDoc_typ() != null && !documentlist.get(0).getDoc_typ().equalsIgnoreCase("")){
					String url = data.getItm_url();
					if (!url.startsWith("http")) {
						url = "http://" + url;
					}

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));

					List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
					boolean isIntentSafe = list.size() > 0? true: false;
					if(isIntentSafe){
						activity.startActivity(intent);
					} else {
						Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.no_website_url), Toast.LENGTH_SHORT).show();

				}
			} else {
				// Downloads only while a network is available. With no network the tap shows
				// nothing. The item name is passed as both the second and third task argument;
				// String.valueOf turns a null name into "null" in the second.
				if(Utils.isNetworkAvailable(activity)) {
					if (data.getItm_url() != null && !data.getItm_url().equalsIgnoreCase("")) {
						new DownloadPdfTask(activity).execute(data.getItm_url(),
								String.valueOf(data.getItm_name()), data.getItm_name());
					} else {
						Toast.makeText(activity, "Content url missing", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
