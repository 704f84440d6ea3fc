/*
 * Holds one route record together with its guide's display data as a plain mutable bean. Values go
 * in through the no-argument constructor plus setters, or through the all-fields constructor, and
 * come back out through getters or the one-line toString dump. No method checks or converts a
 * value, so the ranges and formats of prices, durations and times are whatever the caller stores.
 * Being Serializable lets instances travel inside a serialized Talent, whose route list holds
 * Routers.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/**
 * Serializable matters because Talent keeps a List of Router and is itself Serializable;
 * serializing a Talent with routes would throw NotSerializableException if Router were not
 * serializable.
 */
public class Router implements Serializable{
	
	 private String Id;
     private String GuideId;
     private String Title;
     /**
      * Duration and TotalPrice are doubles, so sums of prices can carry binary rounding, for
      * example 0.1 + 0.2 gives 0.30000000000000004.
      */
     private double Duration;
     private double TotalPrice;
     private String RouteDesc;
     private String FeesDetails;
     /**
      * State is an int that nothing here checks; the meaning of each value depends on whoever
      * fills the bean.
      */
     private int State;
     private String Avatar;
     private String CreatePerson;
     /**
      * Create and update times are plain strings, so no parsing, ordering or time-zone handling
      * happens here.
      */
     private String CreateTime;
     private String UpdatePerson;
     private String UpdateTime;
     private int RouteCounts;
     /**
      * GuideAvatar, NickName and GuideIntroduction are stored on the route itself, independent of
      * any Talent that holds it, and nothing keeps the two in step.
      */
     private String GuideAvatar;
     private String NickName;
     private String GuideIntroduction;
     private String BelongCity;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getGuideId() {
		return GuideId;
	}
	public void setGuideId(String guideId) {
		this.GuideId = guideId;
	}
	public String getTitle() {
		return Title;
	}
	public void settTitle(String title) {
		this.Title = title;
	}
	public double getDuration() {
		return Duration;
	}
	public void setDuration(double duration) {
		this.Duration = duration;
	}
	public double getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.TotalPrice = totalPrice;
	}
	public String getRouteDesc() {
		return RouteDesc;
	}
	public void setRouteDesc(String routeDesc) {
		this.RouteDesc = routeDesc;
	}
	public String getFeesDetails() {
		return FeesDetails;
	}
	public void setFeesDetails(String feesDetails) {
		this.FeesDetails = feesDetails;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		this.State = state;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		this.Avatar = avatar;
	}
	public String getCreatePerson() {
		return CreatePerson;
	}
	public void setCreatePerson(String createPerson) {
		this.CreatePerson = createPerson;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public String getUpdatePerson() {
		return UpdatePerson;
	}
	public void setUpdatePerson(String updatePerson) {
		this.UpdatePerson = updatePerson;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.UpdateTime = updateTime;
	}
	public int getRouteCounts() {
		return RouteCounts;
	}
	public void setRouteCounts(int routeCounts) {
		this.RouteCounts = routeCounts;
	}
	public String getGuideAvatar() {
		return GuideAvatar;
	}
	public void setGuideAvatar(String guideAvatar) {
		this.GuideAvatar = guideAvatar;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		this.NickName = nickName;
	}
	public String getGuideIntroduction() {
		return GuideIntroduction;
	}
	public void setGuideIntroduction(String guideIntroduction) {
		this.GuideIntroduction = guideIntroduction;
	}
	public String getBelongCity() {
		return BelongCity;
	}
	public void setBelongCity(String belongCity) {
		this.BelongCity = belongCity;
	}
	
	/**
	 * Leaves every reference field null and every number zero until setters fill them.
	 */
	public Router() {
		super();
	}
	
	/**
	 * Parameter order matches field declaration order; because many neighbouring parameters share
	 * a type, swapping two strings or the two doubles still compiles without error.
	 */
	public Router(String id, String guideId, String title, double duration,
			double totalPrice, String routeDesc, String feesDetails, int state,
			String avatar, String createPerson, String createTime,
			String updatePerson, String updateTime, int routeCounts,
			String guideAvatar, String nickName, String guideIntroduction,
			String belongCity) {
		super();
		Id = id;
		GuideId = guideId;
		Title = title;
		Duration = duration;
		TotalPrice = totalPrice;
		RouteDesc = routeDesc;
		FeesDetails = feesDetails;
		State = state;
		Avatar = avatar;
		CreatePerson = createPerson;
		CreateTime = createTime;
		UpdatePerson = updatePerson;
		UpdateTime = updateTime;
		RouteCounts = routeCounts;
		GuideAvatar = guideAvatar;
		NickName = nickName;
		GuideIntroduction = guideIntroduction;
		BelongCity = belongCity;
	}
	@Override
	public String toString() {
		// Joins every field in declaration order; nulls print as null and doubles use Java's
		// default form, so a duration of 3 prints as 3.0.
		return "Router [Id=" + Id + ", GuideId=" + GuideId + ", Title="
				+ Title + ", Duration=" + Duration + ", TotalPrice="
				+ TotalPrice + ", RouteDesc=" + RouteDesc 
				+ ", FeesDetails=" + FeesDetails + ", State=" + State
				+ ", Avatar=" + Avatar + ", CreatePerson=" + CreatePerson
				+ ", CreateTime=" + CreateTime + ", UpdatePerson="
				+ UpdatePerson + ", UpdateTime=" + UpdateTime
				+ ", RouteCounts=" + RouteCounts + ", GuideAvatar="
				+ GuideAvatar + ", NickName=" + NickName
				+ ", GuideIntroduction=" + GuideIntroduction + ", BelongCity="
				+ BelongCity + "]";
	}
	 
	
	
	
}
