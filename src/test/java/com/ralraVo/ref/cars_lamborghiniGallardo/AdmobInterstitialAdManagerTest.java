/*
 * Checks the ad flow on the home screen: the banner loads, the interstitial counter counts screen
 * changes, and ads stay off when MyApp.adsEnabled is false or the build looks like an emulator.
 * The counter and the cached interstitial are static fields of AdmobInterstitialAdManager, shared
 * by every test in the run. So each test zeroes them first and turns ads back on afterwards. Ad
 * loads and closes complete as main-looper work, which only runs when idle() is called.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.ralraVo.ref.cars_lamborghiniGallardo.controller.HomeScreenActivity;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialAdManagerTest {

    @Before
    public void resetAds() {
        AdmobInterstitialAdManager.screenChangeCount = 0;
        AdmobInterstitialAdManager.mInterstitialAd = null;
    }

    @After
    public void adsBackOn() {
        MyApp.adsEnabled = true;
    }

    /**
     * Runs every task queued on the main looper, such as the ad callbacks, before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsAndTheInterstitialShowsOnThe3rdThenEvery20thScreenChange() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertTrue((Boolean) ReflectionHelpers.getField(home, "firstAdLoaded"));
        // Starting the home screen already counts as the first screen change, so the next two
        // calls are changes 2 and 3.
        assertEquals(1, AdmobInterstitialAdManager.screenChangeCount);

        assertFalse(AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home));
        // The third change is the first that shows an interstitial.
        assertTrue(AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home));
        idle();
        InterstitialAd preloaded = AdmobInterstitialAdManager.mInterstitialAd;
        assertTrue(preloaded.isLoaded());
        // Counts 4 to 19, sixteen calls, show nothing, and the preloaded ad stays loaded and
        // unused.
        for (int count = 4; count < 20; count++) {
            assertFalse(AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home));
        }
        assertTrue(preloaded.isLoaded());

        // The twentieth change shows the cached ad.
        assertTrue(AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home));
        idle();
        // shown and closed: the next one is preloaded
        assertNotSame(preloaded, AdmobInterstitialAdManager.mInterstitialAd);
        assertTrue(AdmobInterstitialAdManager.mInterstitialAd.isLoaded());
    }

    @Test
    public void nothingLoadsOrShowsWithAdsOff() {
        MyApp.adsEnabled = false;
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home);
        // With ads off, the third change still returns true, yet no interstitial object is created
        // and no banner loads.
        assertTrue(AdmobInterstitialAdManager.showInterstitialIfScreenChangeCountExeedsTreshold(home));
        idle();

        assertFalse((Boolean) ReflectionHelpers.getField(home, "firstAdLoaded"));
        assertNull(AdmobInterstitialAdManager.mInterstitialAd);
    }

    @Test
    public void anEmulatorBuildTurnsAdsOff() {
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP3A/1:userdebug/test-keys");
        // Clearing the cached singleton makes MyApp.get() build a new instance, and the new
        // instance reads the emulator-style fingerprint set above.
        ReflectionHelpers.setStaticField(MyApp.class, "_instance", null);
        MyApp.get();
        assertFalse(MyApp.adsEnabled);
    }
}
