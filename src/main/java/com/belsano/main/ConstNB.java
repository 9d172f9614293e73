package com.belsano.main;

public class ConstNB {
	/** True pays 1 cent on Baidu's debug domain instead of the order's amount. */
	public static final boolean DEBUG = false;
	/** Matches the manifest's ScreenOrientation "L". */
	public static final boolean LANDSCAPE_GAME = true;
	/** The platform id NB reports with init. */
	public static final String PFID = "baidu";
	public static final String FORUM_URL = "https://tieba.baidu.com/";
	public static final String USER_CENTER_URL = "https://passport.baidu.com/";
}
