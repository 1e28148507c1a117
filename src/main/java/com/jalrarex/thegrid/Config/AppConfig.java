/*
 * Holds app-wide static settings: connection and read timeouts in milliseconds, plus the server
 * addresses the app loads. Page URLs are joined from FINAL_URL, which points at the live base, and
 * a clientType query set to END_EXT. They are computed once, when the class is initialized, so
 * assigning FINAL_URL later does not change them.
 */
package com.jalrarex.thegrid.Config;

public class AppConfig {

	public static int HOME_CLICK = 0;
	public static int CONNECTION_TIMEOUT = 10000;
	public static int READ_TIMEOUT = 30000;
	// Staging server url
	public static String STG_URL = "https://stg-portal.bookmaker.example/en";
	public static String END_EXT = "GRD_AND_APP";
	// Live server url
	public static String THE_GRID = "https://portal.bookmaker.example";
	public static String MOBILE_TO = "https://mobile2.bookmaker.example";
	// Set live url
	public static String PRODUCTION_URL = THE_GRID;
	public static String FINAL_URL = PRODUCTION_URL;
	// Set home page url
	public static String HOME_URL = FINAL_URL + "/en?clientType="
			+ END_EXT;
	// Set my card page url
	public static String MY_CARD_URL = FINAL_URL
			+ "/en/mycard?clientType=" + END_EXT;
	// Set locator url
	public static String LOCATION_URL = FINAL_URL
			+ "/en/shoplocator?clientType=" + END_EXT;
	/**
	 * Ends with an empty barcode parameter, ready for a value to be appended.
	 */
	public static String BARCODE_SUBMIT_URL = FINAL_URL + "/en?clientType="
			+ END_EXT + "&barcode=";

	public static String BANKING_URL = FINAL_URL + "/lobby/en/thegrid/banking?header=show&retUrl="+ FINAL_URL +"/en/";
	public static String MAXOS_URL = "http://online.bookmaker.example/promoRedirect?key=ej0xNjYzMDE5NSZsPTAmcD02NzgwNTg%3D";
}
