/*
 * Full-screen pager over the same photo list the gallery built, opened at the tapped photo. init
 * reads "itemIndex" (-1 for all items' photos) and "initialPhotoIndex", fills a PhotoSliderAdapter
 * and jumps the ViewPager to the start page. onResume handles the banner and the interstitial the
 * same way as the gallery screen.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.util.ArrayList;

public class PhotoSliderActivity extends AppCompatActivity {


    private ViewPager mPager;
    private static int currentPage = 0;

    AdView mAdView;
    boolean firstAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slider);

        init();
    }


    private void init() {

        ArrayList<String> allPhotos = new ArrayList<String>();

        Bundle b = getIntent().getExtras();
        int itemIndex = b.getInt("itemIndex");
        int initialPhotoIndex = b.getInt("initialPhotoIndex");

        // Must match the gallery's selection exactly, or initialPhotoIndex would point at a
        // different photo.
        if (itemIndex == -1) {
            allPhotos.addAll(MyApp.get().getAllPhotos());
        } else {
            allPhotos.addAll(MyApp.get().items.get(itemIndex).photos);
        }

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new PhotoSliderAdapter(this, this, allPhotos));
        // Passing false jumps straight to the page without scrolling through the pages before it.
        mPager.setCurrentItem(initialPhotoIndex, false);


    }

    @Override
    protected void onResume() {
        super.onResume();

        setupBannerAd();

        AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);

    }

    void setupBannerAd() {
        // The banner is requested on each resume until onAdLoaded sets firstAdLoaded; later
        // resumes skip the request.
        if (MyApp.adsEnabled && !firstAdLoaded) {
            mAdView = findViewById(R.id.adViewPhotoSlider);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    firstAdLoaded = true;
                }
            });
        }
    }

}
