/*
 * Lists YouTube videos for all items or one item, picked by the "itemIndex" extra, in a grid
 * backed by VideoGalleryAdapter. A tap turns the video's id into a youtube.com watch URL and hands
 * it to whatever app handles ACTION_VIEW. When a "videoId" extra is present, the same URL is
 * opened straight away on first creation. onResume requests the banner and runs the interstitial
 * check.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Intent;
import android.net.Uri;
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
import com.ralraVo.ref.cars_lamborghiniGallardo.model.YoutubeVideo;

import java.util.ArrayList;

public class VideoGalleryActivity extends AppCompatActivity {

    GridView gridView;
    TextView tvVideoGalleryTitle;
    AdView mAdView;
    boolean firstAdLoaded = false;

    /**
     * Filled once in onCreate and given to the adapter by reference, so a grid position indexes
     * the same video in both.
     */
    ArrayList<YoutubeVideo> allVideos;
    /**
     * -1 means videos of all items; otherwise it is an index into MyApp.get().items.
     */
    int itemIndex = -1;

    /**
     * Stays null unless a "videoId" extra arrived, because getString returns null for a missing
     * key.
     */
    String videoIdFromNotification = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        tvVideoGalleryTitle = findViewById(R.id.tvVideoGalleryTitle);

        allVideos = new ArrayList<YoutubeVideo>();
        Bundle b = getIntent().getExtras();
        itemIndex = b.getInt("itemIndex");
        videoIdFromNotification = b.getString("videoId");// when app opened from push notification

        if (itemIndex == -1) {
            allVideos.addAll(MyApp.get().getAllVideos());
        } else {
            allVideos.addAll(MyApp.get().items.get(itemIndex).youtubeVideos);
        }

        //////////////////////////////////////////////////////////////////YOUTUBE STUFF
        gridView = findViewById(R.id.gridViewVideoList);

        final VideoGalleryAdapter adapter = new VideoGalleryAdapter(this, allVideos);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The grid draws allVideos in order, so position picks the tapped video; for
                // example, position 0 gives the first video's id.
                String videoID = allVideos.get(position).id;
                // ACTION_VIEW lets the system choose the handler for the URL, such as a YouTube
                // app or a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoID));
                startActivity(intent);

            }
        });

        setTexts();

        // Runs after the grid is set up so that returning from the video player lands on a filled
        // gallery; a recreated screen (savedInstanceState set) has opened the video already.
        if (videoIdFromNotification != null && savedInstanceState == null) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoIdFromNotification));
            startActivity(intent);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        setupBannerAd();

        AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);

    }


/**
 * Same one-shot banner logic as the photo screens: a request is sent on each resume until
 * onAdLoaded sets firstAdLoaded.
 */
void setupBannerAd(){
    if (MyApp.adsEnabled && !firstAdLoaded)
    {
        mAdView = findViewById(R.id.adViewVideoGallery);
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
        tvVideoGalleryTitle.setText(MyApp.dict.get("DEF_ANDR_VIDEO_GALLERY"));
    }

}
