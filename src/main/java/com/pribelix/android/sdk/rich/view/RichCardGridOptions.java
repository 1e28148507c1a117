package com.pribelix.android.sdk.rich.view;

/**
 * Static settings shared by every grid; values apply to grids built after they change.
 */
public class RichCardGridOptions {
	// ************CONSTANTS************

	final static String SOURCE_VIEW = "SOURCE_VIEW";
	final static String MESSAGE_DB_ID = "MESSAGE_DB_ID";
	final static String MESSAGE_ID = "MESSAGE_ID";

	// ************DEFAULT VALUES, USER CAN OVERRIDE**************

	/**
	 * If we are navigating to a detail activity as a result of the user
	 * clicking
	 * 
	 */
	public static Class richDetailActivity = RichCardDetailActivity.class;

	/**
	 * Color of the background colour of the grid. Default is white.
	 */
	public static String gridBackgroundColour = "#FFFFFF";
	/**
	 * Default no content text. Useful for allowing the customer to use a
	 * translation string
	 */
	public static String noContentText = "No offers available at this time";
	/**
	 * Font size for the text in the grid (i.e. the subject line)
	 */
	public static int cardTextFontSize = 12;
	/**
	 * The number of columns in the grid
	 */
	public static int gridColumns = 2;

	/**
	 * If true, automatically add a column when we no longer have space to fit
	 * the number of columns defined above.
	 * 
	 */
	public static boolean autoLayoutGrid = true;
	/**
	 * Card height&width in dp (if we are not automatically laying out the grid)
	 */
	public static int cardWidth = 300;
	/**
	 * Card height&width in dp (if we are not automatically laying out the grid)
	 */
	public static int cardHeight = 300;

	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int cardImageWidth = 200;

	/**
	 * If we don't use autoscale, define the card height and width in dp here
	 */
	public static int cardImageHeight = 100;
	/**
	 * Card padding in dp
	 */
	public static int cardVerticalSpacing = 5;
	/**
	 * Card padding in dp
	 */
	public static int cardHorizontalSpacing = 5;
	/**
	 * Padding around the grid pane
	 */
	public static int gridPaddingLeft = 31;
	/**
	 * The grid padding values are fixed numbers; the left and right values match, and so do the
	 * top and bottom values.
	 */
	public static int gridPaddingTop = 60;
	public static int gridPaddingRight = 31;
	public static int gridPaddingBottom = 60;

}
