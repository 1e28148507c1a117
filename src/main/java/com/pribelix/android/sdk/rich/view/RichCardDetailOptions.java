package com.pribelix.android.sdk.rich.view;

/**
 * Static settings shared by all detail views; set them before a view is built.
 */
public class RichCardDetailOptions {
	// ************CONSTANTS************

	final static String SOURCE_VIEW = "SOURCE_VIEW";
	final static String MESSAGE_DB_ID = "MESSAGE_DB_ID";
	final static String MESSAGE_ID = "MESSAGE_ID";

	// ************DEFAULT VALUES, USER CAN OVERRIDE**************

	/**
	 * Font size for the card subject line
	 */
	public static int cardSubjectFontSize = 21;

	/**
	 * If true, automatically scale the image down
	 */
	public static boolean autoScaleImage = true;

	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int cardImageWidth = 400;
	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int cardImageHeight = 280;

}
