/*
 * Gson model for one ad slot's settings: an id, an active flag and a weight, all kept as strings,
 * plus an integer read from the JSON key "Time"; the accessors only get and set these fields.
 */
package com.brabelor.navratri;

import com.google.gson.annotations.SerializedName;

public class AdCls {

	
	@SerializedName("id")
	private String id;
	
	@SerializedName("isActive")
	private String isActive;
	
	@SerializedName("weight")
	String weight;
	
	@SerializedName("Time")
	int iTime;
	
	public String getId ()
	{
		return id;
	}
	
	public void setId (String id)
	{
		this.id = id;
	}
	
	public String getIsActive ()
	{
		return isActive;
	}
	
	public void setIsActive (String isActive)
	{
		this.isActive = isActive;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getiTime() {
		return iTime;
	}

	public void setiTime(int iTime) {
		this.iTime = iTime;
	}
	
	@Override
	public String toString()
	{
		// The text includes only isActive and id, leaving out weight and iTime.
		return "ClassPojo [isActive = "+isActive+", id = "+id+"]";
	}
}
