/*
 * Drives the app end to end: each test starts the launcher activity, clicks its buttons, then
 * starts whatever activity the click asked for, checking texts, adapter contents and intent
 * extras. Navigation runs through start(next(activity)): next takes the intent Robolectric
 * recorded for the activity, and start builds that intent's class through create, start and
 * resume. The interstitial counter is static and shared across tests, so it is zeroed before each
 * one to give every test the same count. Expected values come from the test assets: three items,
 * seven photos, six videos.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.ralraVo.ref.cars_lamborghiniGallardo.AdmobInterstitialAdManager;
import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.APP_TYPE;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.YoutubeVideo;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each job of the app, started from the launcher and followed through the intents the app builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {

    /**
     * Source of the package manager, system services and content resolver that the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetScreenChanges() {
        ReflectionHelpers.setStaticField(AdmobInterstitialAdManager.class, "screenChangeCount", 0);
    }

    /** Starts the activity that the intent names, through create, start and resume. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The unchecked cast is only checked at the caller's assignment, which throws
        // ClassCastException if T does not match the intent's class.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private HomeScreenActivity startHome() throws ClassNotFoundException {
        // Resolving the launcher from the manifest starts each test at the same screen a device
        // would.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call after one click
        // returns null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reaches item 0 the way a user would: through home's first button, then the list's first
     * cell.
     */
    private ItemDetailActivity openFirstItem() throws ClassNotFoundException {
        HomeScreenActivity home = startHome();
        home.btnItemListOrName.performClick();
        ItemListActivity list = start(next(home));
        // A null view with position 0 and id 0 fires the grid's click listener without a real
        // cell.
        list.gridView.performItemClick(null, 0, 0);
        return start(next(list));
    }

    private PhotoSliderActivity openFifthPhoto() throws ClassNotFoundException {
        HomeScreenActivity home = startHome();
        home.btnPhotoGallery.performClick();
        PhotoGalleryActivity gallery = start(next(home));
        // Position 4 is the fifth of the seven photos in the full gallery.
        gallery.gridView.performItemClick(null, 4, 4);
        return start(next(gallery));
    }

    /** The page the pager shows: its left edge is where the pager has scrolled to. */
    private static ImageView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so the one whose left edge equals the scroll offset is on
            // screen; null comes back if none matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the photo the pager shows and returns the dialog that opens. */
    private static AlertDialog tapShownPhoto(ViewPager pager) {
        shownPage(pager).performClick();
        // The cast expects the latest dialog this test showed to be the slider's support
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(ViewPager pager, int button) {
        tapShownPhoto(pager).getButton(button).performClick();
        // The dialog delivers button clicks as a main-looper message, so the chosen action only
        // runs after idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shownBitmap(ViewPager pager) {
        // The cast holds because the slider's photos are read from the assets as BitmapDrawables.
        return ((BitmapDrawable) shownPage(pager).getDrawable()).getBitmap();
    }

    private static void assertSharesStoreLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The link ends with the package name, which shareAppLink appends from getPackageName.
        assertEquals("https://play.google.com/store/apps/details?id=com.ralraVo.ref.cars_lamborghiniGallardo",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The texts are the English dictionary values that the test run's default locale selects.
     */
    @Test
    public void startShowsHomeWithDictionaryTextsAndSchedulesTheDailyAlarm() throws Exception {
        HomeScreenActivity home = startHome();

        assertEquals("Car Reference", text(home.tvAppTitle));
        assertEquals("Models", text(home.btnItemListOrName));
        assertEquals("Photo gallery", text(home.btnPhotoGallery));
        assertEquals("Video gallery", text(home.btnVideoGallery));
        assertEquals("Other apps", text(home.btnOtherApps));
        assertEquals("Follow us", text(home.tvFollowUs));
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        // Only the repeat interval of the earliest pending alarm is checked, not its trigger time.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void firstHomeButtonFollowsTheAppType() throws Exception {
        HomeScreenActivity home = startHome();
        // appType is changed after startup, so setTexts has to run again to apply it to the
        // buttons.
        MyApp.appType = APP_TYPE.SINGLE_ITEM_WITH_DATA;
        home.setTexts();
        assertEquals("Car Reference", text(home.btnItemListOrName));
        home.btnItemListOrName.performClick();
        Intent detail = next(home);
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default -1 tells a missing extra apart from index 0.
        assertEquals(0, detail.getIntExtra("itemIndex", -1));

        MyApp.appType = APP_TYPE.SINGLE_ITEM_WITHOUT_DATA;
        home.setTexts();
        assertEquals(View.GONE, home.btnItemListOrName.getVisibility());
    }

    @Test
    public void itemListShowsEveryItemAndATapOpensItsDetail() throws Exception {
        HomeScreenActivity home = startHome();
        home.btnItemListOrName.performClick();
        ItemListActivity list = start(next(home));

        assertEquals("Models", text(list.tvItemListTitle));
        assertEquals(3, list.gridView.getAdapter().getCount());
        // A null convertView forces a fresh inflate of cell 1 instead of reusing one.
        View cell = list.gridView.getAdapter().getView(1, null, list.gridView);
        assertEquals("Comet", text(cell.findViewById(R.id.tvItemName)));
        assertNotNull(((ImageView) cell.findViewById(R.id.imgItem)).getDrawable());

        list.gridView.performItemClick(cell, 1, 1);
        Intent detail = next(list);
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The itemIndex extra equals the clicked position.
        assertEquals(1, detail.getIntExtra("itemIndex", -1));
    }

    @Test
    public void itemDetailShowsTheItemEveryAttributeAndOpensItsGalleries() throws Exception {
        ItemDetailActivity detail = openFirstItem();

        assertEquals("Falcon", text(detail.itemName));
        assertEquals("A made-up mid-engine coupe with a light aluminium frame.", text(detail.briefInfo));
        assertNotNull(detail.imgItemProfile.getDrawable());
        assertEquals("Follow us", text(detail.tvFollowUs));
        // getChildCount counts rows laid out on screen, so 4 holds only while every attribute row
        // fits.
        assertEquals(4, detail.listView.getChildCount());
        // The left column is each attribute key's dictionary text, and the right is its raw
        // content.
        String[][] rows = {{"Name", "Falcon"}, {"Wikipedia", "https://en.wikipedia.org/wiki/Sports_car"},
                {"Top speed", "310 km/h"}, {"Max power", "420 kW"}};
        for (int i = 0; i < rows.length; i++) {
            View row = detail.listView.getChildAt(i);
            assertEquals(rows[i][0], text(row.findViewById(R.id.tvAttributeName)));
            assertEquals(rows[i][1], text(row.findViewById(R.id.tvAttributeContent)));
        }

        detail.btnPhotoGallery.performClick();
        Intent photos = next(detail);
        assertEquals(PhotoGalleryActivity.class.getName(), photos.getComponent().getClassName());
        // Both galleries receive the item's index, which the photo gallery uses to show only that
        // item's photos.
        assertEquals(0, photos.getIntExtra("itemIndex", -1));
        detail.btnVideoGallery.performClick();
        Intent videos = next(detail);
        assertEquals(VideoGalleryActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(0, videos.getIntExtra("itemIndex", -1));
    }

    @Test
    public void photoGalleryShowsAllPhotosOrOneItemsAndATapOpensTheSlider() throws Exception {
        HomeScreenActivity home = startHome();
        home.btnPhotoGallery.performClick();
        PhotoGalleryActivity gallery = start(next(home));

        assertEquals("Photo gallery", text(gallery.tvPhotoGalleryTitle));
        assertEquals(7, gallery.gridView.getAdapter().getCount());
        View cell = gallery.gridView.getAdapter().getView(4, null, gallery.gridView);
        assertNotNull(((ImageView) cell.findViewById(R.id.imgPhoto)).getDrawable());
        gallery.gridView.performItemClick(cell, 4, 4);
        Intent slider = next(gallery);
        assertEquals(PhotoSliderActivity.class.getName(), slider.getComponent().getClassName());
        // From the home gallery, which lists all seven photos, the slider gets itemIndex -1; the 0
        // default makes a missing extra fail.
        assertEquals(-1, slider.getIntExtra("itemIndex", 0));
        assertEquals(4, slider.getIntExtra("initialPhotoIndex", 0));

        ItemDetailActivity detail = openFirstItem();
        detail.btnPhotoGallery.performClick();
        PhotoGalleryActivity itemGallery = start(next(detail));
        // The first item's own gallery holds three of the seven photos.
        assertEquals(3, itemGallery.gridView.getAdapter().getCount());
    }

    @Test
    public void sliderOpensAtTheTappedPhotoAndATapOffersShareWallpaperAndSave() throws Exception {
        ViewPager pager = openFifthPhoto().findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        // The pager opens at the tapped position rather than the first page.
        assertEquals(4, pager.getCurrentItem());
        assertNotNull(shownBitmap(pager));

        AlertDialog dialog = tapShownPhoto(pager);
        assertTrue(dialog.isShowing());
        assertEquals("Share", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Set as wallpaper", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Save to gallery", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void shareButtonsOfferTheStoreLink() throws Exception {
        HomeScreenActivity home = startHome();
        // The floating button on home and detail shares directly, while the slider shares through
        // its dialog's positive button.
        home.fab.performClick();
        assertSharesStoreLink(next(home));

        ItemDetailActivity detail = openFirstItem();
        detail.fab.performClick();
        assertSharesStoreLink(next(detail));

        PhotoSliderActivity slider = openFifthPhoto();
        choose((ViewPager) slider.findViewById(R.id.pager), AlertDialog.BUTTON_POSITIVE);
        assertSharesStoreLink(next(slider));
    }

    @Test
    public void setAsWallpaperSetsTheTappedPhoto() throws Exception {
        ViewPager pager = openFifthPhoto().findViewById(R.id.pager);
        // The bitmap is captured before choosing, so the wallpaper is compared with what the page
        // displayed.
        Bitmap photo = shownBitmap(pager);

        choose(pager, AlertDialog.BUTTON_NEUTRAL);

        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // sameAs compares size, config and pixels, so only the exact tapped photo passes.
        assertTrue(photo.sameAs(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    @Test
    public void saveToGalleryAddsTheTappedPhotoToTheMediaStore() throws Exception {
        ViewPager pager = openFifthPhoto().findViewById(R.id.pager);
        Bitmap photo = shownBitmap(pager);
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // insertImage adds a media row and then writes the image to the uri it gets back. The
        // first insert in this resolver gets id 1, so registering that uri captures the written
        // bytes.
        media.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), saved);

        choose(pager, AlertDialog.BUTTON_NEGATIVE);

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        // The stored image is compressed and its pixels may change, so only the decoded dimensions
        // are compared.
        Bitmap file = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(photo.getWidth(), file.getWidth());
        assertEquals(photo.getHeight(), file.getHeight());
    }

    @Test
    public void videoGalleryShowsTheVideosAndATapOpensTheVideo() throws Exception {
        HomeScreenActivity home = startHome();
        home.btnVideoGallery.performClick();
        VideoGalleryActivity gallery = start(next(home));

        assertEquals("Video gallery", text(gallery.tvVideoGalleryTitle));
        // Cell 2's title and the tapped cell's intent belong to the same video.
        assertEquals(6, gallery.gridView.getAdapter().getCount());
        View cell = gallery.gridView.getAdapter().getView(2, null, gallery.gridView);
        assertEquals("Comet road test", text(cell.findViewById(R.id.tvItemName)));
        assertNotNull(((ImageView) cell.findViewById(R.id.imgItem)).getDrawable());
        gallery.gridView.performItemClick(cell, 2, 2);
        Intent video = next(gallery);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The intent's data is the watch address for the video's id.
        assertEquals("https://www.youtube.com/watch?v=cometVid001", video.getDataString());
    }

    @Test
    public void dailyAlarmPostsAVideoNotificationThatOpensTheVideo() throws Exception {
        startHome();
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        // Firing the alarm's PendingIntent runs its receiver, and idle lets the receiver post the
        // notification.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // The notification is looked up by id 100.
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("Watch a new video", shadowOf(notification).getContentTitle().toString());
        assertNotNull(notification.getLargeIcon());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        String videoId = open.getStringExtra("videoId");
        // The notification's text is the title of the video whose id it carries in its open
        // intent.
        assertEquals(shadowOf(notification).getContentText().toString(), titleOf(videoId));

        // The notification opens home with a videoId extra, which home forwards to the video
        // gallery; the gallery then opens that video.
        HomeScreenActivity home = start(open);
        VideoGalleryActivity gallery = start(next(home));
        assertEquals("https://www.youtube.com/watch?v=" + videoId, next(gallery).getDataString());
    }

    /**
     * Linear search over all videos; returns null when no video has that id.
     */
    private static String titleOf(String videoId) {
        for (YoutubeVideo video : MyApp.get().getAllVideos()) {
            if (video.id.equals(videoId)) {
                return video.title;
            }
        }
        return null;
    }

    @Test
    public void facebookOpensTheAppLinkOnlyWhenTheFacebookAppIsEnabled() throws Exception {
        HomeScreenActivity home = startHome();
        home.btnFollowOnFacebook.performClick();
        assertEquals("https://www.facebook.com/CarReferenceApp", next(home).getDataString());
        ItemDetailActivity detail = openFirstItem();
        detail.btnFollowUsOnFacebook.performClick();
        assertEquals("https://www.facebook.com/CarReferenceApp", next(detail).getDataString());

        // Installs a Facebook package in the shadow package manager so getFacebookPageURL can read
        // its version and enabled flag.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // 3002850 and 3002849 fall on either side of the point where the app-link form changes.
        facebook.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/CarReferenceApp", home.getFacebookPageURL(home));

        facebook.versionCode = 3002849;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/CarReferenceApp", home.getFacebookPageURL(home));

        facebook.applicationInfo.enabled = false;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        // A disabled Facebook app falls back to the plain web page, the same link used with no app
        // installed.
        assertEquals("https://www.facebook.com/CarReferenceApp", home.getFacebookPageURL(home));
    }

    @Test
    public void otherAppsOpensTheDeveloperPage() throws Exception {
        HomeScreenActivity home = startHome();
        home.btnOtherApps.performClick();
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data is the store's developer page for the publisher name.
        assertEquals("https://play.google.com/store/apps/developer?id=Reference+Mobile+Apps", store.getDataString());
    }

    @Test
    public void rateDialogShowsOnTheSeventhSessionWithoutExtrasOrInterstitial() throws Exception {
        // The second instance starts with a videoId extra, as a notification tap would.
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        ActivityController<HomeScreenActivity> forwarded = Robolectric.buildActivity(HomeScreenActivity.class,
                new Intent(app, HomeScreenActivity.class).putExtra("videoId", "cometVid001")).setup();
        // Starting the count at 3 puts the third-change interstitial behind, so the only dialog
        // left to appear is the rating one.
        ReflectionHelpers.setStaticField(AdmobInterstitialAdManager.class, "screenChangeCount", 3);
        // With setup as the first resume, the loop brings the plain home to its sixth. The
        // forwarded instance resumes just as often, yet no dialog appears, so its resumes do not
        // bring the rating forward.
        for (int session = 2; session < 7; session++) {
            home.pause().resume();
            forwarded.pause().resume();
        }
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The plain home's seventh resume shows the rating dialog.
        home.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        assertTrue(dialog.isShowing());
        // The title view is found by the rating library's own resource id.
        assertEquals("Did you like our app?", text(dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_title)));
    }
}
