/*
 * Holds share parameters; shareAction fills type, imgurl, title, content and jumpurl from page
 * JSON.
 */
package com.ixsario.oe.model;

import android.graphics.Bitmap;

public class ShareModel {
	public int type ;
	public String imgurl;
	public String title;
	public String content ;
	public String jumpurl ;
	public String userName;
	public String path ;
	public int modeType;
	public Bitmap bitmap;
}
