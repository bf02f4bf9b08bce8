/*
 * Stand-in for the ad service's AdListener: the callbacks that AdView and InterstitialAd report.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
