/*
 * Plain holder for openid, nickname, headimgurl and unionid strings.
 */
package com.ixsario.oe.model;

public class WxUserModel {
	public String openid;
	public String nickname;
	public String headimgurl;
	public String unionid;
}
