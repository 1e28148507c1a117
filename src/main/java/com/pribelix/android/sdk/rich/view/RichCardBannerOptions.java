package com.pribelix.android.sdk.rich.view;

/**
 * Static fields act as process-wide settings; changes affect every banner created afterwards.
 */
public class RichCardBannerOptions {
	// ************CONSTANTS************
	static final String SOURCE_VIEW = "SOURCE_VIEW";
	static final String MESSAGE_DB_ID = "MESSAGE_DB_ID";
	static final String MESSAGE_ID = "MESSAGE_ID";

	// ************DEFAULT VALUES, USER CAN OVERRIDE**************

	/**
	 * Should the banner be clickable to navigate to the detail screen
	 */
	public static boolean forwardToDetail = true;
	/**
	 * Banner height in dp
	 */
	public static int bannerHeight = 50;
	/**
	 * Font size for the text in the banner
	 */
	public static int bannerTextFontSize = 12;
	/**
	 * Time between us animating in each banner (in seconds)
	 */
	public static int bannerAnimationTimeSeconds = 5;

	/**
	 * If true, automatically scale the image down
	 */
	public static boolean autoScaleImage = true;

	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int bannerImageWidth = 100;

	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int bannerImageHeight = 50;

	/**
	 * If we are navigating to a detail activity as a result of the user
	 * clicking
	 * 
	 */
	public static Class richDetailActivity = RichCardDetailActivity.class;

	/**
	 * If we are navigating to a grid activity as a result of the user clicking
	 * 
	 */
	public static Class richGridActivity = RichCardGridActivity.class;
	/**
	 * Default no content text. Useful for allowing the customer to use a
	 * translation string
	 */
	public static String noContentText = "No offers available at this time";

}
