/*
 * A Gson mapping for one media entry. Each field is bound to a JSON key by @SerializedName.
 * @Expose marks each field for Gson instances configured to handle only exposed fields. Every
 * value, stu_id included, is held as a String.
 */
package com.galretec.model.contentlibrary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Medium {

	/**
	 * The Java names differ from their JSON keys only for mediaType, mediaUrl, fileLoc and
	 * thumpUrl; the other fields keep the key's exact spelling.
	 */
	@SerializedName("media_type")
	@Expose
	private String mediaType;

	@SerializedName("media_url")
	@Expose
	private String mediaUrl;

	@SerializedName("identity")
	@Expose
	private String identity;

	@SerializedName("file_loc")
	@Expose
	private String fileLoc;

	@SerializedName("thump_url")
	@Expose
	private String thumpUrl;

	@SerializedName("vthump_url")
	@Expose
	private String vthump_url;

	/**
	 * stu_id is a String here, while ClassRequest holds stu_id as an int, so moving a value
	 * between the two needs a conversion.
	 */
	@SerializedName("stu_id")
	@Expose
	private String stu_id;

	@SerializedName("dwn_url")
	@Expose
	private String dwn_url;

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getFileLoc() {
		return fileLoc;
	}

	public void setFileLoc(String fileLoc) {
		this.fileLoc = fileLoc;
	}

	public String getThumpUrl() {
		return thumpUrl;
	}

	public void setThumpUrl(String thumpUrl) {
		this.thumpUrl = thumpUrl;
	}

	public String getVthump_url() {
		return vthump_url;
	}

	public void setVthump_url(String vthump_url) {
		this.vthump_url = vthump_url;
	}

	public String getDwn_url() {
		return dwn_url;
	}

	public void setDwn_url(String dwn_url) {
		this.dwn_url = dwn_url;
	}

}
