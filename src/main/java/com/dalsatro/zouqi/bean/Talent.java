/*
 * Describes a guide-like profile with its list of Router routes as a serializable bean, filled
 * either through the fourteen-argument constructor or through the no-argument one plus setters.
 * Every scalar field, including price, counts and states, is held as a String, so callers must
 * parse values before any arithmetic or numeric comparison. Serializing a Talent also serializes
 * its route list, which requires both the list implementation and each Router in it to be
 * Serializable.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;
import java.util.List;

public class Talent implements Serializable {
	private String Id;
	private String NickName;
	private String Sex;
	private String Position;
	private String ServiceDesc;
	/**
	 * Price is text, so a blank or non-numeric value reaches callers unchanged and must be handled
	 * wherever it is parsed.
	 */
	private String Price;
	private String State;
	private String IsClient;
	private String IdentityType;
	private String ServiceAddress;
	private String AuditState;
	private String LimitPersonCount;
	private String GuideAvatar;
	/**
	 * getRouteList and setRouteList hand over this same list reference, so changes made to the
	 * list through either side show up in the Talent.
	 */
	private List<Router> RouteList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		this.Position = position;
	}

	public String getServiceDesc() {
		return ServiceDesc;
	}

	public void setServiceDesc(String serviceDesc) {
		this.ServiceDesc = serviceDesc;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getIsClient() {
		return IsClient;
	}

	public void setIsClient(String isClient) {
		this.IsClient = isClient;
	}

	public String getIdentityType() {
		return IdentityType;
	}

	public void setIdentityType(String identityType) {
		this.IdentityType = identityType;
	}

	public String getServiceAddress() {
		return ServiceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		ServiceAddress = serviceAddress;
	}

	public String getAuditState() {
		return AuditState;
	}

	public void setAuditState(String auditState) {
		AuditState = auditState;
	}

	public String getLimitPersonCount() {
		return LimitPersonCount;
	}

	public void setLimitPersonCount(String limitPersonCount) {
		LimitPersonCount = limitPersonCount;
	}

	public String getGuideAvatar() {
		return GuideAvatar;
	}

	public void setGuideAvatar(String guideAvatar) {
		GuideAvatar = guideAvatar;
	}

	public List<Router> getRouteList() {
		return RouteList;
	}

	public void setRouteList(List<Router> routeList) {
		RouteList = routeList;
	}

	/**
	 * Arguments map one to one onto the fields in declaration order, with the route list last.
	 */
	public Talent(String id, String nickName, String sex, String position,
			String serviceDesc, String price, String state, String isClient,
			String identityType, String serviceAddress, String auditState,
			String limitPersonCount, String guideAvatar, List<Router> routeList) {
		super();
		Id = id;
		NickName = nickName;
		Sex = sex;
		Position = position;
		ServiceDesc = serviceDesc;
		Price = price;
		State = state;
		IsClient = isClient;
		IdentityType = identityType;
		ServiceAddress = serviceAddress;
		AuditState = auditState;
		LimitPersonCount = limitPersonCount;
		GuideAvatar = guideAvatar;
		RouteList = routeList;
	}

	/**
	 * Leaves every field null, including RouteList, so code that iterates the routes must check
	 * for null first.
	 */
	public Talent() {
		super();
	}

}
