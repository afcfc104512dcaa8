/*
 * Stand-in for the platform's ad service: a desktop shows no ads, so every call does nothing.
 */
package de.pellanix.crashtesthero.stub;

import de.pellanix.crashtesthero.AdsController;

public class NoAds implements AdsController {

	public void showAds(boolean show) { }

	public void setAdsVisible(boolean visible) { }

	public void showInterstitial() { }
}
