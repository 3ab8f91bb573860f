/*
 * Platform hooks the game calls for ads, interstitials, an app wall, URLs and highscore download
 * and upload.
 */
package com.milera.neoncar;

public interface Communicator {
	void showAds(boolean visible);

	void abortDownload();

	String[] recieveHighscores();

	void loadHighscores();

	void uploadHighscore(String str);

	void showInterstitial();

	void openURL(String url);

	void destroyAds();

	void resumeAds();

	void showAppWall();

}
