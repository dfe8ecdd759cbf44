/*
 * Home screen activity. On creation it loads the shared item data from assets if none is loaded
 * yet, passes resources to MyApp, and schedules daily notifications. It wires buttons to the item
 * list or item detail, the photo and video galleries, the Facebook page and a store listing, and
 * labels them from MyApp.dict. Each child screen is started with request code 1000. On resume it
 * requests a banner until one loads, then runs the shared interstitial counter. Only when no
 * interstitial was shown and the screen was started without extras does it try the rating dialog.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.APP_TYPE;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyNotificationManager;

public class HomeScreenActivity extends AppCompatActivity {

    ImageView imgHomeScreen;
    TextView tvAppTitle;
    Button btnItemListOrName;
    Button btnPhotoGallery;    
    Button btnVideoGallery;   
    Button btnOtherApps;
    ImageButton btnFollowOnFacebook;
    TextView tvFollowUs;

    FloatingActionButton fab;

    AdView mAdView ;
    /**
     * Set only from onAdLoaded, so every resume sends a new banner request until one succeeds.
     */
    boolean firstAdLoaded = false ; //avoid repeated ad loading
    /**
     * Passed to RatingDialog as its session value.
     */
    final int RATE_US_DIALOG_SESSION_COUNT = 7 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_home_screen);

        fab = findViewById(R.id.shareFabHomeScreen);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.shareAppLink(HomeScreenActivity.this);

            }
        });
        
        MyApp app = MyApp.get();
        // Assets are read only while the item list is empty, so recreating this screen reuses the
        // loaded items, but resources are handed over on every creation.
        if(app.items.size() == 0){
            MyApp.get().initAssetsManager(getAssets());
        }
        app.setAndroidResources(getResources());

        // Runs on every creation of this screen, including recreation after a configuration
        // change.
        MyNotificationManager notifMan = new MyNotificationManager();
        notifMan.scheduleDailyNotifications(this);


        imgHomeScreen = findViewById(R.id.imgHomeScreen);		
        tvAppTitle = findViewById(R.id.tvAppTitle);
        tvFollowUs = findViewById(R.id.tvFollowUs);

        btnItemListOrName = findViewById(R.id.btnItemListOrName);
        btnPhotoGallery = findViewById(R.id.btnPhotoGallery);    
        btnVideoGallery = findViewById(R.id.btnVideoGallery);
        btnOtherApps = findViewById(R.id.btnOtherApps);

        btnFollowOnFacebook = findViewById(R.id.btnImgFacebook);


        btnItemListOrName.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // MULTI_ITEM opens the grid and SINGLE_ITEM_WITH_DATA opens the detail of item
                    // 0. Any other type does nothing here, and setTexts hides the button in that
                    // case.
                    if(MyApp.appType == APP_TYPE.MULTI_ITEM){					
                        Intent intent = new Intent(HomeScreenActivity.this, ItemListActivity.class);						
                        startActivityForResult(intent, 1000);

                    }else if(MyApp.appType == APP_TYPE.SINGLE_ITEM_WITH_DATA){					
                        Intent intent = new Intent(HomeScreenActivity.this, ItemDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("itemIndex",0); 
                        intent.putExtras(b);        	
                        startActivityForResult(intent, 1000);
                    }

                }
            });

        btnPhotoGallery.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(HomeScreenActivity.this, PhotoGalleryActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("itemIndex",-1); //-1 means, Load all
                    intent.putExtras(b);        	
                    startActivityForResult(intent, 1000);


                }
            });

        btnVideoGallery.setOnClickListener(				

            new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(HomeScreenActivity.this,VideoGalleryActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("itemIndex",-1); //-1 means, Load all
                    intent.putExtras(b);        	
                    startActivityForResult(intent, 1000);
                }});

        btnFollowOnFacebook.setOnClickListener(
			
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
			
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getFacebookPageURL(HomeScreenActivity.this);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);        	

                }});


        btnOtherApps.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // Opens a fixed store developer page through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("https://play.google.com/store/apps/developer?id=Reference+Mobile+Apps"));
                    startActivity(intent);
                }
            });

        // Must run after the findViewById calls above, because it writes into those views.
        setTexts();

        // An incoming "videoId" extra forwards straight to the video gallery with that id, on top
        // of the home screen, once: a recreated screen (savedInstanceState set) has forwarded it.
        Bundle b = getIntent().getExtras();
        if(b != null && savedInstanceState == null){
            String videoId = b.getString("videoId");

            if(videoId != null){
                Intent intent = new Intent(this,VideoGalleryActivity.class);
                Bundle b2 = new Bundle();
                b2.putInt("itemIndex",-1); //-1 means, Load all
                b2.putString("videoId",videoId);
                intent.putExtras(b2);        	
                startActivityForResult(intent, 1000);
            }
        }
    }/////////////////////////////////////////////////////////////////////////////////

    public String getFacebookPageURL(Context context) {
        final String FACEBOOK_URL = "https://www.facebook.com/"+getString(R.string.facebookGroupId);
        final String FACEBOOK_PAGE_ID = getString(R.string.facebookGroupId);
        PackageManager packageManager = context.getPackageManager();
        String facebookPageUrl = "";

        try {
            // Both lookups throw NameNotFoundException when the package is not installed, which
            // leads to the web URL below.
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
            // App not installed, so fall back to the browser URL.
            facebookPageUrl = FACEBOOK_URL;
        }

        return facebookPageUrl;
    }

    /**
     * Loads a banner into adViewHomeScreen when ads are enabled and no banner has loaded yet on
     * this instance.
     */
    void setupBannerAd() {

        // mAdView is assigned only here, so it stays null while ads are disabled.
        if( MyApp.adsEnabled && !firstAdLoaded){

           mAdView = this.findViewById(R.id.adViewHomeScreen);

            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Banner Ads
            mAdView.loadAd(adRequest);

            // Only a successful load sets the flag, so a failed request is retried on the next
            // onResume.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    firstAdLoaded = true ;
                    System.out.println("onAdLoaded");
                }
            });
        }
    }


    /**
     * Builds and shows the dialog on every call while ads are enabled, passing threshold 3 and the
     * session count to RatingDialog. All its labels come from MyApp.dict.
     */
    void tryToShowRateDialog(){
        if(MyApp.adsEnabled){ //Do a rate us session
            //show a dialog
            RatingDialog ratingDialog = new RatingDialog.Builder(this)
            .threshold(3)
            .session(RATE_US_DIALOG_SESSION_COUNT)
            .title(MyApp.dict.get("DEF_ANDR_DID_YOU_LIKE_OUR_APP"))
            .titleTextColor(R.color.black)
            .positiveButtonText(MyApp.dict.get("DEF_ANDR_NOT_NOW"))
            .negativeButtonText(MyApp.dict.get("DEF_ANDR_NEVER"))
            .positiveButtonTextColor(R.color.black)
            .negativeButtonTextColor(R.color.grey_500)
            .formTitle(MyApp.dict.get("DEF_ANDR_SUBMIT_FEEDBACK"))
            .formHint(MyApp.dict.get("DEF_ANDR_TELL_US_HOW_TO_IMPROVE"))
            .formSubmitText(MyApp.dict.get("DEF_ANDR_SUBMIT"))
            .formCancelText(MyApp.dict.get("DEF_ANDR_CANCEL"))
            .ratingBarColor(R.color.yellow)
            .onRatingBarFormSumbit(new RatingDialog.Builder
                .RatingDialogFormListener() {

                @Override
                public void onFormSubmitted(String feedback) {
                }
            }).build();

           ratingDialog.show();
       }    	
   }

   @Override
   protected void onResume() {
    super.onResume();
    this.setupBannerAd();

      //Do we have to show the rate us dialog?

    boolean interstitialShown = AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(this);
    // The interstitial check runs first, so the rating dialog is never tried on the same resume as
    // a shown interstitial. Any extras, such as a forwarded videoId, also suppress it. For
    // example, on a normal launch the third counted resume shows an ad and skips the dialog.
    if(!interstitialShown){ 
        Bundle b = getIntent().getExtras();
        if(b == null){
            tryToShowRateDialog();
        }
    }


}

	/**
	 * Requires setupBannerAd to have assigned mAdView first.
	 */
	public void hideBannerAd(){
		mAdView.setVisibility(View.INVISIBLE);
	}

	/**
	 * For MULTI_ITEM the button label is looked up in MyApp.dict using the key stored in the
	 * itemListKey string resource.
	 */
	void setTexts(){
		tvAppTitle.setText(R.string.app_name);
		
		if(MyApp.appType == APP_TYPE.MULTI_ITEM){
			btnItemListOrName.setText(MyApp.dict.get(this.getString( R.string.itemListKey)));	
		}else if(MyApp.appType == APP_TYPE.SINGLE_ITEM_WITH_DATA) {
			btnItemListOrName.setText(R.string.app_name);	
		}
		else{
			btnItemListOrName.setVisibility(View.GONE);
		}
		
		btnPhotoGallery.setText(MyApp.dict.get("DEF_ANDR_PHOTO_GALLERY"));
		btnVideoGallery.setText(MyApp.dict.get("DEF_ANDR_VIDEO_GALLERY"));
		btnOtherApps.setText(MyApp.dict.get("DEF_ANDR_OTHER_APPS"));
		tvFollowUs.setText(MyApp.dict.get("DEF_ANDR_FOLLOW_US"));
	}
}
