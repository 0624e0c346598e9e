/*
 * Declares the accessors a measurement record shares: creation and update times, deletion and
 * pending-sync markers, device id, serial and model number, member id, picture and product type
 * id.
 */
package com.velrotro.lifesense.database.vo;

/**
 * All twenty methods are implicitly public and abstract, so an implementing class must provide
 * every getter and setter as public.
 */
public interface LifesenseData {
	
	//获得创建时间
	public abstract String getCreateDate();

	//获得是否删除
	public abstract int getDeleted();

	//获得设备Id
	public abstract String getDeviceId();

	//获得设备SN号
	public abstract String getDeviceSn();

	//获得成员Id
	public abstract String getMemberId();

	//获得型号
	public abstract String getModelNum();

	//获得待同步
	public abstract int getPendingSync();

	//获得图片地址
	public abstract String getPicture();

	//获得产品类型ID
	public abstract String getProductTypeId();

	//获得更新时间
	public abstract String getUpdateTime();

	//设置创建时间
	public abstract void setCreateDate(String createDate);

	//设置是否删除
	public abstract void setDeleted(int deleted);

	//设置设备ID
	public abstract void setDeviceId(String deviceId);

	//设置设备SN号
	public abstract void setDeviceSn(String deviceSn);

	//设置成员ID
	public abstract void setMemberId(String memberId);

	//设置型号
	public abstract void setModelNum(String modelNum);

	//设置待同步
	public abstract void setPendingSync(int pendingSync);

	//设置图片地址
	public abstract void setPicture(String picture);

	//设置产品类型ID
	public abstract void setProductTypeId(String productTypeId);

	//设置更新时间
	public abstract void setUpdateTime(String updateTime);

}
