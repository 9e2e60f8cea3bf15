/*
 * Plain holder for the string fields of a payment request, none validated.
 */
package com.ixsario.oe.model;

public class WxPayModel {
	public String appid;
	public String noncestr;
	public String timestamp;
	public String prepayid;
	public String partnerid;
	public String sign;
}
