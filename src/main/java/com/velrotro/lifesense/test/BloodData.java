/*
 * Holds one blood-pressure record as six Strings, date, time, dataSys, dataDia, dataBpm and
 * comment, each with a plain getter and setter.
 */
package com.velrotro.lifesense.test;

/**
 * No parsing, validation or defaults: a new instance has every field null, and each setter stores
 * its argument as given, including null or empty text.
 */
public class BloodData {
	private String date;
	private String time;	
	private String dataSys;	
	private String dataDia;
	private String dataBpm;
	private String comment;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDataSys() {
		return dataSys;
	}
	public void setDataSys(String dataSys) {
		this.dataSys = dataSys;
	}
	public String getDataDia() {
		return dataDia;
	}
	public void setDataDia(String dataDia) {
		this.dataDia = dataDia;
	}
	public String getDataBpm() {
		return dataBpm;
	}
	public void setDataBpm(String dataBpm) {
		this.dataBpm = dataBpm;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
	
}
