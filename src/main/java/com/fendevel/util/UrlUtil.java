/*
 * Forms each endpoint address by appending its path name to one shared base address.
 */
package com.fendevel.util;

public class UrlUtil {
	private static final String BASE_URL = "http://api.filmapp.example/api/jsons/";

	// 某用户的评论
	public static final String COMMENTLIST_URL = BASE_URL + "userscommentslists";

	// 我的消息与我的评论
	public static final String MY_COMMENTLIST_URL = BASE_URL + "usersmylists";
}
