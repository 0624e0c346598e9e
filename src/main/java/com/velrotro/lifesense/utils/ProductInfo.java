/*
 * Holds four values describing a product: a model number, a display name, an int drawable value
 * and a type code. The constructor passes three of them through their setters and assigns typeCode
 * directly, with no validation. Every value can later be read or replaced through its getter and
 * setter.
 */
package com.velrotro.lifesense.utils;

public class ProductInfo
{
	private String modelNum;
	private String displayName;
	private int drawable;
	private String typeCode;

	public ProductInfo(String modelNum, String displayName, int drawable, String typeCode)
	{
		setModelNum(modelNum);
		setDisplayName(displayName);
		setDrawable(drawable);
		this.typeCode = typeCode;
	}

	public String getModelNum()
	{
		return modelNum;
	}

	public void setModelNum(String modelNum)
	{
		this.modelNum = modelNum;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public int getDrawable()
	{
		return drawable;
	}

	public void setDrawable(int drawable)
	{
		this.drawable = drawable;
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(String typeCode)
	{
		this.typeCode = typeCode;
	}
	
	
}
