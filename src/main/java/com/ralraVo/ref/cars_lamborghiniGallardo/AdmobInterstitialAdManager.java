/*
 * Keeps one interstitial ad for the whole app in static fields, and decides when to show it by
 * counting screen changes. Each screen calls showInterstitialIfScreenChangeCountExeedsTreshold
 * from onResume. That method raises a shared counter and, on chosen counts, hands off to
 * showInterstitialImmediately. That method shows an ad that has finished loading, or starts a load
 * when no ad object exists yet. Closing a shown ad loads the next one, using the activity recorded
 * last. The instance from get() holds no state, since every field is static.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

public class AdmobInterstitialAdManager{

	/**
	 * Gap between shows after the first one at count 3: counts 20, 40 and 60 each show an ad.
	 */
	static final int INTERSTITIAL_SHOW_FREQ = 20;
	static int screenChangeCount = 0 ;

	static AdmobInterstitialAdManager _instance = null;
	static InterstitialAd mInterstitialAd;

	/**
	 * The activity that onAdClosed passes to the reload; it is overwritten on every load and on
	 * every counter check.
	 */
	static Activity lastParentActivity;

	public static AdmobInterstitialAdManager get(){
		if(_instance == null){
			_instance = new AdmobInterstitialAdManager();			
		}
		return _instance;
	}

	private AdmobInterstitialAdManager(){
	}



	public static void loadInterstitial(final Activity parentActivity){

		//no need to load the ad again
		if(mInterstitialAd != null){
			// A finished ad is kept, while one still loading or one that failed is replaced by a
			// fresh object and request.
			if(mInterstitialAd.isLoaded()){
				System.out.println("No need to load the ad again");
				return;
			}
		}

		lastParentActivity = parentActivity;

		mInterstitialAd = new InterstitialAd(parentActivity);
		String adMobInterstitialKey = parentActivity.getResources().getString(R.string.interstitial_ad_unit_id);
		mInterstitialAd.setAdUnitId(adMobInterstitialKey);

		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		// The listener is attached right after loadAd. onAdClosed reloads, so a new ad is
		// requested as soon as the shown one is dismissed.
		mInterstitialAd.loadAd(adRequest);

		// Set an AdListener for the InterstitialAd.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Preload the next interstitial once this one is dismissed.
				loadInterstitial(lastParentActivity);
			}
			@Override
			public void onAdLoaded() {
				System.out.println("onAdLoaded ");
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("onAdFailedToLoad :  "+errorCode);
			}
		});
	}


	public static boolean showInterstitialIfScreenChangeCountExeedsTreshold(Activity parentActivity){

		Log.i("interstitial", "showInterstitialIfScreenChangeCountExeedsTreshold");

		boolean ret = false;
		lastParentActivity = parentActivity;
		// The counter rises even when ads are disabled. Counts 1 and 2 show nothing, 3 shows, 4 to
		// 19 show nothing, and 20 shows.
		screenChangeCount++;

		Log.i("interstitial", "screenChangeCount :"+screenChangeCount);

		//first show on the third screen change
		//and after every INTERSTITIAL_SHOW_FREQ times
		if(screenChangeCount == 3 || screenChangeCount % INTERSTITIAL_SHOW_FREQ == 0){			
			showInterstitialImmediately(parentActivity);
			ret = true;
		}

		return ret;
	}


	public static void showInterstitialImmediately(Activity parentActivity){

		if (!MyApp.adsEnabled){
			System.out.println("Ads not enabled");
			return;
		}

		// When no ad object exists yet, this only starts a load, and the ad appears on a later
		// qualifying count once it has loaded.
		if(mInterstitialAd == null){
			loadInterstitial(parentActivity);
		}else{

			if (mInterstitialAd.isLoaded()) {		

				mInterstitialAd.show();


			}else{
				System.out.println("Ad is not loaded");
			}
		}
	}

}
