/*
 * Detail screen for one entry of MyApp.items, chosen by the itemIndex extra. It shows the name,
 * the brief text, an attribute list through ItemDetailAttributeAdaptor, and a large picture from
 * assets. Its gallery buttons pass the same index on, so the galleries show only this item's
 * media. On resume it requests a banner until one loads and counts a screen change for the
 * interstitial.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.Item;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.io.IOException;
import java.io.InputStream;

public class ItemDetailActivity extends AppCompatActivity {

	ScrollView itemDetailScroll;	
	ImageView imgItemProfile;
	TextView briefInfo;	
	TextView itemName;
	ListView listView;

	ImageButton btnPhotoGallery;    
	ImageButton btnVideoGallery;
	ImageButton btnFollowUsOnFacebook;
	TextView tvFollowUs;

	/**
	 * Position in MyApp.items. It is read once in onCreate and reused by the gallery button
	 * handlers.
	 */
	int itemIndex;	
	AdView mAdView ;
	boolean firstAdLoaded = false ; //avoid repeated ad loading


	FloatingActionButton fab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_item_detail);


		btnPhotoGallery = findViewById(R.id.btnPhotoGallery);    
		btnVideoGallery = findViewById(R.id.btnVideoGallery);	
		btnFollowUsOnFacebook = findViewById(R.id.btnFollowUsOnFacebook);
		tvFollowUs = findViewById(R.id.tvFollowUs);
		imgItemProfile = findViewById(R.id.imgItemProfile);
		briefInfo = findViewById(R.id.tvBriefInfo);
		itemName = findViewById(R.id.tvItemName);
		listView = findViewById(R.id.attributesListView);

		itemDetailScroll = findViewById(R.id.itemDetailScroll);

		fab = findViewById(R.id.shareFabItemdetail);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyUtils.shareAppLink(ItemDetailActivity.this);
			}
		});

		// Callers must supply extras: the home screen sends 0 and the grid sends the tapped
		// position. Bundle.getInt yields 0 when the key is absent.
		Bundle b = getIntent().getExtras();
		itemIndex = b.getInt("itemIndex");

		MyApp app = MyApp.get();
		// The index must lie within MyApp.items, since List.get throws for any value outside it.
		Item selectedItem = app.items.get(itemIndex);	
		ItemDetailAttributeAdaptor adapter = new ItemDetailAttributeAdaptor(this, selectedItem.attributes);

		listView.setAdapter(adapter);

		itemName.setText(selectedItem.name);
		briefInfo.setText(selectedItem.briefData);
		
		// The path is pictures/large/<name>-101.jpg, so an item named X loads
		// pictures/large/X-101.jpg. Try-with-resources closes the stream, and on IOException the
		// trace is printed and the view keeps its layout content.
		try (InputStream ims = MyApp.assets.open("pictures/large/"+MyApp.get().items.get(itemIndex).name+"-101.jpg")) {

			Drawable d = Drawable.createFromStream(ims, null);
			imgItemProfile.setImageDrawable(d);	
		} catch (IOException e) {
			e.printStackTrace();
		}

		btnPhotoGallery.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ItemDetailActivity.this, PhotoGalleryActivity.class);
					Bundle b = new Bundle();
					b.putInt("itemIndex",itemIndex);
					intent.putExtras(b);        	
					startActivityForResult(intent, 1000);


				}
			});

		btnVideoGallery.setOnClickListener(				

			new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(ItemDetailActivity.this,VideoGalleryActivity.class);        	
					Bundle b = new Bundle();
					b.putInt("itemIndex",itemIndex);
					intent.putExtras(b);        	

					startActivityForResult(intent, 1000);
				}});

		btnFollowUsOnFacebook.setOnClickListener(

			new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
					String facebookUrl = getFacebookPageURL(ItemDetailActivity.this);
					facebookIntent.setData(Uri.parse(facebookUrl));
					startActivity(facebookIntent);        	

				}});	

		//Scroll to the top
		itemDetailScroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs from a posted Runnable, so the scroll happens after onCreate returns and
				// the content set above has been added.
				itemDetailScroll.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 0);		

		setTexts();
	}//end onCreate

	@Override
	protected void onResume() {
		super.onResume();
		this.setupBannerAd();
		// The return value is ignored, so this screen only advances the counter and never shows a
		// rating dialog.
		AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);
	}

	public String getFacebookPageURL(Context context) {
		final String FACEBOOK_URL = "https://www.facebook.com/"+getString(R.string.facebookGroupId);
		final String FACEBOOK_PAGE_ID = getString(R.string.facebookGroupId);
		PackageManager packageManager = context.getPackageManager();
		String facebookPageUrl = "";

		try {
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			boolean activated =  packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;            
			if(activated){
				if(versionCode >= 3002850){
					facebookPageUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
				} else {
					facebookPageUrl = "fb://page/" + FACEBOOK_PAGE_ID;
				}
			}else{
				//Facebook app disabled, try loading into a web browser
				facebookPageUrl = FACEBOOK_URL;
			}           
		} catch (PackageManager.NameNotFoundException e) {
			facebookPageUrl = FACEBOOK_URL;
		}

		return facebookPageUrl;
	}



	/**
	 * Same banner pattern as the other screens: the request repeats on each resume until
	 * onAdLoaded sets firstAdLoaded.
	 */
	void setupBannerAd() {

		if( MyApp.adsEnabled && !firstAdLoaded){

		   mAdView = this.findViewById(R.id.adViewItemDetail);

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

	/**
	 * Only the follow-us label comes from the dictionary here. The item texts are set in onCreate.
	 */
	void setTexts(){
		tvFollowUs.setText(MyApp.dict.get("DEF_ANDR_FOLLOW_US"));
	}
}
