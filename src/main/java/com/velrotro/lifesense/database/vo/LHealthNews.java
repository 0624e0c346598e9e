/*
 * Holds one health news item as plain mutable fields with getters and setters. If Gson builds it
 * through the no-argument constructor, any key missing from the JSON keeps its initial value of ""
 * or 0.
 */
package com.velrotro.lifesense.database.vo;

/**
 * One health news item (table LHealthNews). Field names are the server's JSON keys: Gson fills it directly. isLoaded is kept on this device only.
 */
public class LHealthNews {

	private String id = "";
	private int deleted = 0;
	private String createDate = "";
	private String newsCategory = "";
	/**
	 * newsType is an int and newsCategory a String, and neither is checked against a fixed set of
	 * values.
	 */
	private int newsType = 0;
	private String newsTitle = "";
	private String newsUrl = "";
	/**
	 * Starts at 0, so a newly parsed item has isLoaded 0 unless its JSON carries that key. Any
	 * other value must come from setIsLoaded.
	 */
	private int isLoaded = 0;

	public LHealthNews() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public int getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(int isLoaded) {
		this.isLoaded = isLoaded;
	}

	@Override
	public String toString() {
		// Prints all 8 fields in declaration order, including the device-side isLoaded.
		return "LHealthNews [id=" + id + ", deleted=" + deleted + ", createDate=" + createDate
				+ ", newsCategory=" + newsCategory + ", newsType=" + newsType + ", newsTitle=" + newsTitle
				+ ", newsUrl=" + newsUrl + ", isLoaded=" + isLoaded + "]";
	}

}
