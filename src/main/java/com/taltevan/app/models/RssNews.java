/*
 * Mutable holder for one RSS news entry. Every string field starts as an empty string, so getters
 * return "" rather than null until set; only image can be null.
 */
package com.taltevan.app.models;

import android.graphics.Bitmap;

public class RssNews {
	private int id = 0;
	private int idPage = 0;
	private String title = "";
	private String pubDate = "";
	private String link = "";
	private String linkImg = "";
	private String description = "";
	private String detailNews = "";
	private Bitmap image;

	public RssNews(){}

	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}

	public void setIdPage(int idPage){
		this.idPage = idPage;
	}
	public int getIdPage(){
		return this.idPage;
	}

	/**
	 * Appends instead of replacing, so the title can be built in pieces: "Foo" then "Bar" gives
	 * "FooBar". To start over, use a new instance.
	 */
	public void setTitle(String text) {
		title = title + text;
	}
	public String getTitle() {
		return title;
	}

	public void setLinkImg(String str) {
		linkImg = str;
	}
	public String getLinkImg() {
		return linkImg;
	}

	public void setLink(String str) {
		link = str;
	}
	public String getLink() {
		return link;
	}

	/**
	 * Appends like setTitle, so repeated calls concatenate text onto the earlier description.
	 */
	public void setDescription(String text) {
		description = description + text;
	}
	public String getDescription() {
		return description;
	}

	public void setDetailNews(String text) {
		detailNews = text;
	}
	public String getDetailNews() {
		return detailNews;
	}

	public void setImage(Bitmap bitmap){
		image = bitmap;
	}
	public Bitmap getImage(){
		return image;
	}

	public void setPubDate(String str) {
		pubDate = str;
	}
	public String getPubDate() {
		return pubDate;
	}
}
