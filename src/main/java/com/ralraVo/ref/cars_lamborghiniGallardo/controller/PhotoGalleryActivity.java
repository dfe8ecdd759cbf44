/*
 * Shows a grid of photos for either every item or one item, chosen by the "itemIndex" extra, and
 * opens the slider at the tapped photo. onCreate makes sure the shared item list is parsed, builds
 * the photo list, binds it to a PhotoGalleryAdapter and sets the title from MyApp.dict. onResume
 * then requests a banner and passes the screen to the interstitial manager. The slider receives
 * the same index and rebuilds the list the same way, so a grid position is also a slider page
 * index.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.util.ArrayList;

public class PhotoGalleryActivity extends AppCompatActivity {

    GridView gridView;
    TextView tvPhotoGalleryTitle;
    AdView mAdView;
    /**
     * Set only by the banner listener once an ad has loaded; until then every onResume sends a
     * fresh request.
     */
    boolean firstAdLoaded = false;

    /**
     * -1 selects the photos of all items; any other value indexes MyApp.get().items.
     */
    int itemIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        tvPhotoGalleryTitle = findViewById(R.id.tvPhotoGalleryTitle);

        //item loading, in case the item list is still empty
        // The item list can be empty when this screen is the first one built, so it is parsed here
        // before any index into it is used.
        if (MyApp.get().items.size() == 0) {
            MyApp.get().parseItemListXML(getAssets());
        }
        gridView = findViewById(R.id.gridViewPhotoGallery);

        ArrayList<String> allPhotos = new ArrayList<String>();

        // Bundle.getInt yields 0 when the key is absent, which selects the first item rather than
        // all photos.
        itemIndex = getIntent().getExtras().getInt("itemIndex");

        if (itemIndex == -1) {
            allPhotos.addAll(MyApp.get().getAllPhotos());
        } else {
            allPhotos.addAll(MyApp.get().items.get(itemIndex).photos);
        }

        final PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this, allPhotos);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(PhotoGalleryActivity.this, PhotoSliderActivity.class);
                Bundle b = new Bundle();

                // Forwarding the index instead of the list lets the slider rebuild an identical
                // list; for example, tapping position 3 of item 2 opens item 2's fourth photo.
                b.putInt("itemIndex", itemIndex);
                b.putInt("initialPhotoIndex", position);
                intent.putExtras(b);

                startActivityForResult(intent, 1000);

            }
        });

        setTexts();

    }


    @Override
    protected void onResume() {
        super.onResume();

        setupBannerAd();

        AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);

    }


    /**
     * Loads the banner only while ads are enabled and none has loaded yet, so after the first
     * success, returning to the screen keeps the existing banner instead of requesting another.
     */
    void setupBannerAd() {
        if (MyApp.adsEnabled && !firstAdLoaded) {
            mAdView = findViewById(R.id.adViewPhotoGallery);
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


    void setTexts() {
        tvPhotoGalleryTitle.setText(MyApp.dict.get("DEF_ANDR_PHOTO_GALLERY"));
    }

}
