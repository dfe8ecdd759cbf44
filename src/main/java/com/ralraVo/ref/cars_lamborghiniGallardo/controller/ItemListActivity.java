/*
 * Grid screen listing every entry in MyApp.items through ItemListAdapter. Tapping a cell opens
 * ItemDetailActivity with that cell's position as itemIndex. On resume it requests a banner until
 * one loads and counts a screen change for the interstitial.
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

public class ItemListActivity extends AppCompatActivity {
	
	GridView gridView;
	TextView tvItemListTitle;
	AdView mAdView;  
	boolean firstAdLoaded = false ; //avoid repeated ad loading

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_item_list);		
		tvItemListTitle = findViewById(R.id.tvItemListTitle);		
		gridView = findViewById(R.id.gridView);
		
		// The adapter reads MyApp.items directly, so items must be loaded before this screen is
		// shown.
		ItemListAdapter adapter = new ItemListAdapter(this);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
				Intent intent = new Intent(ItemListActivity.this, ItemDetailActivity.class);
				Bundle b = new Bundle();
				// The grid position equals the index in MyApp.items, because the adapter serves
				// cell n from items.get(n).
				b.putInt("itemIndex",position); 
				intent.putExtras(b);        	
				startActivityForResult(intent, 1000);
			}
		});
		
		setTexts();
		
	}//end onCreate
	
	
	/**
	 * The request repeats on each resume while ads are enabled, until onAdLoaded sets the flag.
	 */
	void setupBannerAd() {

		if( MyApp.adsEnabled && !firstAdLoaded){

			mAdView = this.findViewById(R.id.adViewItemList);

			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder().build();

			// Load ads into Banner Ads
			mAdView.loadAd(adRequest);

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					firstAdLoaded = true ;
				}
			});
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		setupBannerAd();
		// Every visit to this screen advances the shared counter, toward the 3rd and each 20th
		// show.
		AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);
		
	}
	
	void setTexts(){
		// The title text is looked up in MyApp.dict using the key stored in the itemListKey string
		// resource.
		tvItemListTitle.setText(MyApp.dict.get(this.getString (R.string.itemListKey)));	
	}
}
