package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.io.IOException;

/**
 * Actions shared by the screens: sharing the app's store link, and the slider's wallpaper and save
 * choices. The photos are read from the assets, so their drawables are BitmapDrawables.
 */
public class MyUtils {

	public static void shareAppLink(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The link is built from the package name, so it follows the application id. AppJobsTest
		// expects this exact URL.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(shareIntent, MyApp.dict.get("DEF_ANDR_SHARE")));
	}

	/**
	 * A null visibleCropHint makes the whole image the wallpaper.
	 */
	public static void setAsWallpaper(Activity activity, Drawable drawable, Rect visibleCropHint) {
		try {
			// The cast needs a BitmapDrawable; any other drawable throws ClassCastException. The
			// last argument allows the wallpaper to be backed up. An IOException is only printed,
			// and the user sees nothing.
			WallpaperManager.getInstance(activity).setBitmap(((BitmapDrawable) drawable).getBitmap(), visibleCropHint, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the image to the media store, which the device's gallery lists; a null title leaves the
	 * naming to the media store.
	 */
	public static void saveImageToGallery(Activity activity, Drawable drawable, String title) {
		// The cast needs a BitmapDrawable. The returned URL string is not used.
		MediaStore.Images.Media.insertImage(activity.getContentResolver(), ((BitmapDrawable) drawable).getBitmap(), title, null);
	}
}
