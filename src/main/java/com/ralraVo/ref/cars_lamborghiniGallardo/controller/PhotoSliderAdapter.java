/*
 * Builds one ViewPager page per image name, loading the large picture from "pictures/large/" in
 * the assets. Tapping a page's image opens a dialog whose three buttons share the app link, set
 * the image as wallpaper or save it to the gallery through MyUtils. The tapped view is kept in
 * clickedImageView so the dialog buttons can read its drawable later. Each created page also
 * triggers the interstitial check on the parent activity.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoSliderAdapter extends PagerAdapter {


    private ArrayList<String> imagePathList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all pages; it holds the last tapped image, which is the one the open dialog acts
     * on.
     */
    ImageView clickedImageView = null;
    Activity parentActivity;


    public PhotoSliderAdapter(Activity parentActivity, Context context, ArrayList<String> imagePathList) {
        this.context = context;
        this.parentActivity = parentActivity;
        this.imagePathList = imagePathList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePathList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View myImageLayout = inflater.inflate(R.layout.photo_slider_slide, view, false);
        final ImageView myImage = myImageLayout.findViewById(R.id.image);

        Drawable d = null;
        // try-with-resources closes the stream; if the asset can't be opened, the exception is
        // swallowed and the page shows no image.
        try (InputStream ims = MyApp.assets.open("pictures/large/" + imagePathList.get(position))) {
            d = Drawable.createFromStream(ims, null);
            myImage.setImageDrawable(d);
        } catch (IOException e) {

        }

        myImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Stored before the dialog is built so the button callbacks, which run later, find
                // the tapped image.
                clickedImageView = (ImageView) v;

                final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(MyApp.dict.get("DEF_ANDR_PLEASE_CHOOSE"));
                builder.setIcon(R.drawable.share);

                builder.setPositiveButton(MyApp.dict.get("DEF_ANDR_SHARE"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        MyUtils.shareAppLink(parentActivity);

                    }
                });


                builder.setNeutralButton(MyApp.dict.get("DEF_ANDR_SET_AS_WALLPAPER"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    MyUtils.setAsWallpaper(parentActivity, clickedImageView.getDrawable(), null);
                    }
                });


                builder.setNegativeButton(MyApp.dict.get("DEF_ANDR_SAVE_TO_GALLERY"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MyUtils.saveImageToGallery(parentActivity, clickedImageView.getDrawable(), null);
                    }
                });


                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Runs for every page the pager creates, including neighbours it prepares ahead of
        // display, not only when a page becomes visible.
        AdmobInterstitialAdManager.get().showInterstitialIfScreenChangeCountExeedsTreshold(parentActivity);

        view.addView(myImageLayout, 0);
        return myImageLayout;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated layout as the page's key.
        return view.equals(object);
    }

}
