/*
 * Declares six private String fields for a service entry, with no methods.
 */
package com.dalsatro.zouqi.bean;

public class UserService {
	private String Id;
	private String BelongTravellerId;
	private String Title;
	private String Time;
	private String TotalPrice;
	private String FeesDetails;
}
