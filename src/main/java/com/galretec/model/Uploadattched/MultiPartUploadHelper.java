package com.galretec.model.Uploadattched;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telratro.srvschool.R;
import com.galretec.app.TelraTroAppController;
import com.galretec.constants.ApiConstants;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.ErrorResponse;
import com.galretec.model.Path;
import com.galretec.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Sends the JSON request and the chosen files as one multipart POST, then hands the parsed result
 * to the listener on the UI thread. The result string is null on any failure, with the reason kept
 * in mErrorMessage.
 */
public class MultiPartUploadHelper extends AsyncTask<URL, Void, String> {

	/**
	 * Minimum accepted image file size in bytes
	 */
	private static final long MIN_FILE_SIZE = 1000;

	private static final long MIN_VIDEO_SIXE = 10000;

	/**
	 * Static, so every running upload shares one connection field. A second task that starts while
	 * the first is active replaces it, and the error path then reads the other task's response
	 * code.
	 */
	private static HttpURLConnection mConnection;
	/**
	 * Request New line Spaces Symbol
	 */
	public static final String LINE_FEED = "\r\n";
	/**
	 * Request object sent as JSON in the data part
	 */
	private Object mRequest;

	private Context mContext;
	/**
	 * Listener receiving the upload result
	 */
	private ServiceResponseListener mListener;
	/**
	 * Unique Boundary For Request Header
	 */
	private String boundary;
	/**
	 * Input stream of the file being uploaded
	 */
	private FileInputStream mInputStream;
	/**
	 * Content Type of File
	 */
	private String mContentType;
	/**
	 * Path Array List
	 */
	private ArrayList<Path> mPathArrayList;
	/**
	 * REST Web Service Error Message
	 */
	private String mErrorMessage;
	/**
	 * Upload Type For Single or Multiple File Upload ( 0 for Single File,
	 * any other value for Multiple)
	 */
	private int mUploadType;
	/**
	 * Upload File Name
	 */
	private String mFileName;

	/**
	 * Video attachment paths
	 */
	private ArrayList<Path> mAttachmentPathArrayListvideo;

	private String mvid_files;

	/**
	 * MultiPartUploadHelper Class Constructor For File Upload
	 * 
	 * @param pServiceResponseListener
	 *            Service Response Listener
	 * @param pRequest
	 *            Request object
	 * @param pPathArrayList
	 *            Path Array List
	 * @param pUploadType
	 *            Upload Type For Single or Multiple File Upload ( 0 for Single
	 *            File)
	 * @param pFileName
	 *            Upload File Name
	 */

	public MultiPartUploadHelper(ServiceResponseListener pServiceResponseListener, Object pRequest, ArrayList<Path> pPathArrayList, int pUploadType, String pFileName, ArrayList<Path> mAttachmentPathArrayListvideo,
			String mvid_files) {
		this.mPathArrayList = pPathArrayList;
		this.mRequest = pRequest;
		this.mListener = pServiceResponseListener;
		// The boundary is the current time in milliseconds, such as "1700000000000". Every part
		// and the closing marker are written with it, so it must stay fixed for the life of the
		// task.
		boundary = System.currentTimeMillis() + "";
		// This must run after mPathArrayList is assigned, because it filters that list in place.
		// The caller's list is changed as well.
		removeUrlListFromPathList();
		this.mUploadType = pUploadType;
		this.mFileName = pFileName;
		this.mAttachmentPathArrayListvideo = mAttachmentPathArrayListvideo;
		this.mvid_files = mvid_files;
	}

	/**
	 * Remove All Urls from pathlist from where we intent to upload file
	 * 
	 * @method removeUrlListFromPathList
	 * @return void
	 */
	private void removeUrlListFromPathList() {

		final ArrayList<Path> mNewPathArrayList = new ArrayList<>();

		for (Path mPath : mPathArrayList) {
			if (mPath.getmOriginalUrl() == null || mPath.getmOriginalUrl().contains("http://")
					|| mPath.getmOriginalUrl().contains("https://"))
				continue;
			mNewPathArrayList.add(mPath);
		}
		// Clears and refills the same list object instead of swapping in a new one, so the caller
		// sees the filtered result.
		mPathArrayList.clear();
		mPathArrayList.addAll(mNewPathArrayList);
	}

	/**
	 * Convert inputStream as a String based on the encoding
	 * 
	 * @param pInputStream
	 *            InputStream to convert
	 * @return Coverted String
	 * @throws IOException
	 */
	public static String convertStreamToString(InputStream pInputStream) throws IOException {

		String mLine;
		StringBuilder mStringBuilder = new StringBuilder();

		// A null stream gives an empty string. That counts as no response in doInBackground.
		if(pInputStream == null)
			return "";

		try {
			BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(pInputStream, "UTF-8"));

			// Read response lines until the end of the stream. Every line gets a trailing "\n",
			// including the last one.
			while ((mLine = mBufferedReader.readLine()) != null) {
				mStringBuilder.append(mLine).append("\n");
			}

		} catch (IOException e) {
			e.printStackTrace(System.err);
			throw e;
		} finally {
			pInputStream.close();
		}
		return mStringBuilder.toString();
	}

	@Override
	protected String doInBackground(URL... params) {
		/*
		 * result containing server response
		 */
		String mServerResponse = null;

		System.out.println("doInBackground calling >>");

		try {

			URL mUrl = new URL(ApiConstants.BASE_URL);

			// Open a HTTP connection to the URL
			mConnection = (HttpURLConnection) mUrl.openConnection();

			// Allow Inputs and Outputs
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
			mConnection.setUseCaches(false);

			// Chunked streaming sends the body without knowing its total length ahead of time,
			// which lets files be streamed instead of held in memory.
			mConnection.setChunkedStreamingMode(1024);

			mConnection.setRequestProperty("Connection", "Keep-Alive");
			mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			mConnection.setRequestMethod("POST");

			OutputStream mOutputStream = mConnection.getOutputStream();
			DataOutputStream mDataOutputStream = new DataOutputStream(mOutputStream);

			/**
			 * send the data as gson string
			 */
			mDataOutputStream.writeBytes("--" + boundary + LINE_FEED);
			// This is the first part, named data, and it carries the request object as JSON.
			mDataOutputStream.writeBytes("Content-Disposition: form-data; name= \"data\"" + LINE_FEED);
			mDataOutputStream.writeBytes(LINE_FEED);

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.disableHtmlEscaping();
			Gson mGson = mGsonBuilder.create();

			mDataOutputStream.writeBytes(mGson.toJson(mRequest));
			mDataOutputStream.writeBytes(LINE_FEED);

			/**
			 * send the upload file
			 */
			mDataOutputStream.writeBytes(LINE_FEED);
			// Type 0 sends only the first path. Any other value sends every path plus the first
			// video attachment.
			if (mUploadType == 0)
				addFile(mDataOutputStream);
			else {
				this.addFilesArrayList(mDataOutputStream);
				this.addFilesArrayListvideo(mDataOutputStream);
			}

			// Write End Of File
			mDataOutputStream.writeBytes("--" + boundary + "--" + LINE_FEED);
			Log.e(getClass().getName(), mDataOutputStream.toString());

			mDataOutputStream.flush();
			mDataOutputStream.close();
			mOutputStream.close();
			// Closes only the stream from the last file written. Earlier streams in the
			// multiple-file loop are replaced without being closed.
			if (mInputStream != null)
				mInputStream.close();

			Log.i("requestnsk ", mGson.toJson(mRequest));
			// connects to the Server
			mConnection.connect();

			/**
			 * display what the server is responding to our request
			 */
			InputStream mInputStream = mConnection.getInputStream();

			if (mInputStream != null) {
				mServerResponse = convertStreamToString(mInputStream);
				Log.i("responsensk ", mServerResponse);
				// A blank response is treated as a failure and ends in the null return.
				if (mServerResponse.trim().length() > 0) {
					return mServerResponse;
				}
			}

		} catch (SocketTimeoutException pSocketTimeoutException) {
			mErrorMessage = TelraTroAppController.getInstance().getString(R.string.low_network_speed);

		} catch (SocketException pSocketException) {

			mErrorMessage = TelraTroAppController.getInstance().getString(R.string.connection_timed_out);

		} catch (IOException pIOException) {

			// Reading the response code can throw again, so that second failure falls back to its
			// own message.
			try {
				if (mConnection == null) {
					mErrorMessage = pIOException.getMessage();
				} else {
					mErrorMessage = String.format("%d : %s", MultiPartUploadHelper.mConnection.getResponseCode(), MultiPartUploadHelper.mConnection.getResponseMessage());
				}

			} catch (IOException pIoException) {
				mErrorMessage = pIoException.getMessage();
			}
		} catch (FileSizeException pException) {

			mErrorMessage = pException.getmMessage();
		} catch (OutOfMemoryError pOutOfMemoryError) {

			// An OutOfMemoryError, for example from decoding a large bitmap, is caught so it
			// reaches the listener as a message instead of crashing the task.
			mErrorMessage = pOutOfMemoryError.getMessage();
		}
		// Null always means failure, and onPostExecute then reports mErrorMessage or a default
		// message.
		return null;
	}

	private void addFilesArrayListvideo(DataOutputStream mDataOutputStream) throws IOException, FileSizeException {
		System.out.println("addFilesArrayListvideo Calling");
		if (mAttachmentPathArrayListvideo.size() <= 0 || mAttachmentPathArrayListvideo.get(0).getmOriginalUrl().contains("http://")
				|| mAttachmentPathArrayListvideo.get(0).getmOriginalUrl().contains("https://"))
			return;

		File mFile = new File(mAttachmentPathArrayListvideo.get(0).getmOriginalUrl());

		/**
		 * Check the File is Exist
		 */
		if (!mFile.exists()) {

			/**
			 * Throws Exception as there is no file to Upload to server
			 */
			throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
		}

		/**
		 * Write Boundary
		 */
		mDataOutputStream.writeBytes("--" + boundary + LINE_FEED);

		mDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + mvid_files + "\"; filename=\"" + mFile.getName() + "\"" + LINE_FEED);

		// The guessed type comes from the file name only. A name whose type cannot be guessed
		// gives "null", which matches no type.
		String mGuessedType = String.valueOf(URLConnection.guessContentTypeFromName(mFile.getName()));
		if (mGuessedType.contains("image")) {

			/**
			 * Check the File Size is Greater the MIN_FILE_SIZE
			 */
			if (mFile.length() <= MIN_FILE_SIZE) {
				throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
			}

			/**
			 * File Size before compression
			 */
			Log.e(getClass().getName(), String.valueOf(mFile.length()));

			// The compressed copy goes to the cache directory and replaces mFile, so the bytes
			// sent and the content type come from that copy.
			mFile = compressFile(mFile);

			/**
			 * File Size After compression
			 */
			Log.e(getClass().getName(), String.valueOf(mFile.length()));

			this.mContentType = Utils.getFileType(mFile.getAbsolutePath());
		} else if (mGuessedType.contains("video")) {

			/**
			 * Check the File Size is Greater the MIN_VIDEO_SIXE
			 */
			if (mFile.length() <= MIN_VIDEO_SIXE) {
				throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
			}
			this.mContentType = "video/mp4";
		} else if (mGuessedType.contains("audio")) {
			this.mContentType = "audio/m4a";
		}

		/**
		 * Write Content Type
		 */
		mDataOutputStream.writeBytes("Content-Type: " + this.mContentType + " " + LINE_FEED);

		/**
		 * Write Encoding Type
		 */
		mDataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);

		// This blank line ends the part headers, and the raw file bytes follow directly after it.
		mDataOutputStream.writeBytes(LINE_FEED);

		/**
		 * Sets Input Stream to FileInputStream
		 */
		mInputStream = new FileInputStream(mFile);

		/**
		 * Define Read Buffer
		 */
		byte[] mByteArray = new byte[4096];

		int mRead;
		while ((mRead = mInputStream.read(mByteArray)) != -1) {
			mDataOutputStream.write(mByteArray, 0, mRead);
		}

		mDataOutputStream.writeBytes(LINE_FEED);
	}

	/**
	 * Add Single File to Outputstream for Upload
	 * 
	 * @param pDataOutputStream
	 *            DataOutputStream to add file
	 * @method addFile
	 * @return void
	 * @throws IOException
	 * @throws FileSizeException
	 */
	private void addFile(DataOutputStream pDataOutputStream) throws IOException, FileSizeException {
		
		// Uses only the first path. mFileName becomes the form field name.
		if (mPathArrayList.size() == 0 || mPathArrayList.get(0).getmOriginalUrl().contains("http://"))
			return;
		File mFile = new File(mPathArrayList.get(0).getmOriginalUrl());
		System.out.println("File >>> " + mFile);
		/**
		 * Check the File is Exist
		 */
		if (!mFile.exists()) {
			System.out.println("ilaaaa");
			/**
			 * Throws Exception as there is no file to Upload to server
			 */
			throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
		}
 
		/**
		 * Write Boundary
		 */
		pDataOutputStream.writeBytes("--" + boundary + LINE_FEED);

		/**
		 * Write Name Field
		 */
		pDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "\"; filename=\"" + mFile.getName() + "\"" + LINE_FEED);

		String mGuessedType = String.valueOf(URLConnection.guessContentTypeFromName(mFile.getName()));
		if (mGuessedType.contains("image")) {

			/**
			 * Check the File Size is Greater the MIN_FILE_SIZE
			 */
			if (mFile.length() <= MIN_FILE_SIZE) {
				throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
			}

			/**
			 * File Size before compression
			 */
			System.out.println("File length >> " +  mFile.length());
			Log.e("Before: " + getClass().getName(), String.valueOf(mFile.length()));
			Log.e(getClass().getName(), String.valueOf(mFile.length()));
			mFile = compressFile(mFile);
			// This calls compressFile a second time on the already compressed file and writes
			// another cache file just to print it.
			System.out.println("compress file >> " +  compressFile(mFile));
			/**
			 * File Size After compression
			 */
			Log.e("After: " + getClass().getName(), String.valueOf(mFile.length()));
			Log.e(getClass().getName(), String.valueOf(mFile.length()));

			mContentType = Utils.getFileType(mFile.getAbsolutePath());
			System.out.println("mContentType >> " + mContentType);
		} else if (mGuessedType.contains("video")) {

			/**
			 * Check the File Size is Greater the MIN_VIDEO_SIXE
			 */
			if (mFile.length() <= MIN_VIDEO_SIXE) {
				throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
			}
			mContentType = "video/mp4";
		} else if (mGuessedType.contains("audio")) {
			mContentType = "audio/m4a";
		}

		/**
		 * Write Content Type
		 */
		pDataOutputStream.writeBytes("Content-Type: " + mContentType + " " + LINE_FEED);

		/**
		 * Write Encoding Type
		 */
		pDataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
		// When mvid_files is "image_file", a further boundary and a header with no blank line are
		// written before the file bytes.
		if (mvid_files.equalsIgnoreCase("image_file")) {

			pDataOutputStream.writeBytes("--" + boundary + LINE_FEED);
			pDataOutputStream.writeBytes("Content-Disposition: form-data; name= \"image_file\"" + LINE_FEED);
		}

		pDataOutputStream.writeBytes(LINE_FEED);

		/**
		 * Sets Input Stream to FileInputStream
		 */
		mInputStream = new FileInputStream(mFile);

		/**
		 * Define Read Buffer
		 */
		byte[] mByteArray = new byte[4096];

		int mRead;
		while ((mRead = mInputStream.read(mByteArray)) != -1) {
			pDataOutputStream.write(mByteArray, 0, mRead);
		}

		pDataOutputStream.writeBytes(LINE_FEED);
	}

	/**
	 * Add Multiple File to Outputstream for Upload
	 * 
	 * @param pDataOutputStream
	 *            DataOutputStream to add file
	 * @method addFilesArrayList
	 * @return void
	 * @throws IOException
	 * @throws FileSizeException
	 */
	private void addFilesArrayList(DataOutputStream pDataOutputStream) throws IOException, FileSizeException {
	System.out.println("AddFileArraylist Calling");
		// Each file is sent under the field name mFileName followed by its index in square
		// brackets. For example, with mFileName "img", the third entry is sent as "img[2]".
		for (int i = 0; i < mPathArrayList.size(); i++) {

			if(mPathArrayList.get(i).getmOriginalUrl().contains("http://"))
				continue;
			
			File mFile = new File(mPathArrayList.get(i).getmOriginalUrl());
			/**
			 * Check the File is Exist
			 */
			if (!mFile.exists() || mFile.length() <= MIN_FILE_SIZE) {

				/**
				 * Throws Exception as there is no file to Upload to server
				 */
				throw new FileSizeException(TelraTroAppController.getInstance().getString(R.string.file_not_valid));
			}

			/**
			 * Write Boundary
			 */
			pDataOutputStream.writeBytes("--" + boundary + LINE_FEED);

			/**
			 * Write Name Field
			 */
			pDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "[" + i + "]" + "\"" + "; filename=\"" + mFile.getName() + "\"" + LINE_FEED);
			String mGuessedType = String.valueOf(URLConnection.guessContentTypeFromName(mFile.getName()));
			if (mGuessedType.contains("image")) {

				Log.e(getClass().getName(), "File Size before compression:" + mFile.length());
				mFile = compressFile(mFile);
				Log.e(getClass().getName(), "File Size after compression:" + mFile.length());
				this.mContentType = Utils.getFileType(mFile.getAbsolutePath());
			} else if (mGuessedType.contains("video")) {
				this.mContentType = "video/mp4";
			} else if (mGuessedType.contains("audio")) {
				this.mContentType = "audio/m4a";
			}

			/**
			 * Write Content Type
			 */
			pDataOutputStream.writeBytes("Content-Type: " + this.mContentType + " " + LINE_FEED);

			/**
			 * Write Encoding Type
			 */
			pDataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);

			pDataOutputStream.writeBytes(LINE_FEED);

			/**
			 * Sets Input Stream to FileInputStream
			 */
			mInputStream = new FileInputStream(mFile);

			/**
			 * Define Read Buffer
			 */
			byte[] mByteArray = new byte[4096];

			int mRead;
			while ((mRead = mInputStream.read(mByteArray)) != -1) {
				pDataOutputStream.write(mByteArray, 0, mRead);
			}

			pDataOutputStream.writeBytes(LINE_FEED);

			// Marks the sent file for deletion when the JVM exits, but only a compressed cache
			// copy; the user's original file is left alone.
			if (!mFile.equals(new File(mPathArrayList.get(i).getmOriginalUrl()))) {
				mFile.deleteOnExit();
			}
		}
	}

	/**
	 * Method to Compress the File from specified location
	 * 
	 * @param pFile
	 *            File Object to Compress the File
	 * @return Compressed File Object
	 * @method compressFile
	 * @throws IOException
	 */
	private File compressFile(File pFile) throws IOException {

		Bitmap bitMap = Utils.scaleCompressBitmap(pFile.getAbsolutePath());
		// If decoding fails, or the extension is neither JPEG nor PNG, no copy is made and the
		// original file is returned.
		String mFileExtension = Utils.getExtensionFromString(pFile.getAbsolutePath());
		if (bitMap == null || mFileExtension == null || !(mFileExtension.equalsIgnoreCase("jpg")
				|| mFileExtension.equalsIgnoreCase("jpeg") || mFileExtension.equalsIgnoreCase("png"))) {
			return pFile;
		}
		// The cache copy uses the source file's name, so two sources with the same name overwrite
		// each other.
		File mFile = new File(TelraTroAppController.getInstance().getCacheDir().getPath() + "/" + pFile.getName());
		FileOutputStream mOutputStream = new FileOutputStream(mFile);

		if (bitMap != null) {
			String mExtension = Utils.getExtensionFromString(pFile.getAbsolutePath());
			if (mExtension != null) {
				if (mExtension.equalsIgnoreCase("jpg") || mExtension.equalsIgnoreCase("jpeg")) {
					// Quality 75 applies to JPEG. PNG is lossless and ignores the quality value.
					bitMap.compress(Bitmap.CompressFormat.JPEG, 75, mOutputStream);
				} else if (mExtension.equalsIgnoreCase("png")) {
					bitMap.compress(Bitmap.CompressFormat.PNG, 75, mOutputStream);
				}
			}
		}
		mOutputStream.flush();
		mOutputStream.close();
		return mFile;
	}

	@Override
	protected void onPostExecute(String pResult) {
		super.onPostExecute(pResult);

		try {

			if (pResult != null) {
				BaseResponseUpload mResponse = new Gson().fromJson(pResult, BaseResponseUpload.class);

				// Only "N" and "S" count as success. Any other status is parsed again as an
				// ErrorResponse.
				if (mResponse.getResStat().equals("N") || mResponse.getResStat().equals("S")) {

					if (mListener != null) {

						mListener.successResponse(new Gson().fromJson(pResult, BaseResponseUpload.class));
					}
				} else {
					ErrorResponse mErrorResponse = new Gson().fromJson(pResult, ErrorResponse.class);
					// "A" sends the error description to the listener. "R" calls reloadApp, and
					// any other action is only logged.
					if (mErrorResponse.getResData().getErrAction().equals("A")) {
						if (mListener != null) {

							mListener.failureResponse(mErrorResponse.getResData().getErrDesc());
						}
					} else if (mErrorResponse.getResData().getErrAction().equals("R")) {
						reloadApp();
					} else {
						Log.e(getClass().getName(), "Null error");
					}
				}
			} else {

				/**
				 * Return Error
				 */
				if (mListener != null) {

					/**
					 * If the Error Message is null or empty return Failure Response as default message
					 */
					if (mErrorMessage == null || mErrorMessage.length() == 0)
						mErrorMessage = TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error);
					mListener.failureResponse(mErrorMessage);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Log.d("tag", "Multiple Uploads" + e);
			if (mListener != null)
				mListener.failureResponse(TelraTroAppController.getInstance().getResources().getString(R.string.unknown_error));
		}
	}

	/**
	 * Thrown for a missing file or one too small. Its message goes to the listener instead of the
	 * usual exception message.
	 */
	class FileSizeException extends Exception {

		String mMessage;

		public FileSizeException(String pMessage) {
			this.mMessage = pMessage;
		}

		public String getmMessage() {
			return mMessage;
		}

		public void setmMessage(String pMessage) {
			this.mMessage = pMessage;
		}
	}

	private void reloadApp() {
	}
}
