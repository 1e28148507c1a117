package com.pribelix.android.sdk.rich.view;

/**
 * Interface which can be implemented to handle events relating to the banner
 * display
 * 
 */
public interface RichCardBannerHandler {
	/**
	 * Method called before banner displays on the screen
	 */
	public void willDisplayBanner();

	/**
	 * Method called after banner displays on the screen
	 */
	public void bannerDidDisplay();

}
