/*
 * Holds a reply decoded by Gson: a status string plus a nested ResData carrying a url and a refid,
 * each read from the JSON key named in its @SerializedName.
 */
package com.galretec.model.Uploadattched;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

	/**
	 * The annotation, not the field name, sets the JSON key, so fields can be renamed freely but
	 * changing the quoted key stops that value from decoding.
	 */
	@SerializedName("res_stat")
	private String resStat;
	@SerializedName("res_data")
	private ResData resData;

	public void setResStat(String resStat) {
		this.resStat = resStat;
	}

	public String getResStat() {
		return resStat;
	}

	public void setResData(ResData resData) {
		this.resData = resData;
	}

	public ResData getResData() {
		return resData;
	}

	@Override
	public String toString() {
		return "UploadImageResponse{" + "res_stat = '" + resStat + '\'' + ",res_data = '" + resData + '\'' + "}";
	}
	
	public class ResData{

		@SerializedName("url")
		private String url;
		@SerializedName("refid")
		private String refid;

		public void setRefid(String refid) {
			this.refid = refid;
		}

		public String getRefid() {
			return refid;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public String toString() {
			// Prints refid before url, the reverse of their declaration order.
			return "ResData{" +
					"refid = '" + refid + '\'' +
					",url = '" + url + '\'' +
					"}";
		}
	}
}
