/*
 * Holds app-wide data in static fields: the parsed items, the dictionary, the asset manager, the
 * app type and whether ads are shown. get() creates the single instance, whose constructor starts
 * an empty item list and turns ads off on builds that look like emulators. initAssetsManager then
 * fills items from itemsData.xml and loads the dictionary. setAndroidResources sets the app type
 * and can also turn ads off from string resources. getAllPhotos and getAllVideos flatten the
 * per-item lists into one list.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.ralraVo.ref.cars_lamborghiniGallardo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyApp
{
	public static MyDictionary dict = null;
	public static ArrayList<Item> items ;

	static MyApp _instance = null;
	static Resources _androidResources = null;
	
	public static AssetManager assets = null;
	public static APP_TYPE appType = APP_TYPE.SINGLE_ITEM_WITHOUT_DATA;
	public static boolean adsEnabled = true;

	private MyApp()
	{
		items = new ArrayList<>() ;
		// Within this class adsEnabled is only ever ANDed, so once any of these checks or the
		// enableAds resource clears it, it stays false.
		adsEnabled = adsEnabled && !Build.FINGERPRINT.startsWith("generic")
				&& !Build.FINGERPRINT.startsWith("unknown")
				&& !Build.MODEL.contains("google_sdk")
				&& !Build.MODEL.contains("Emulator")
				&& !Build.MODEL.contains("Android SDK built for x86")
				&& !Build.MANUFACTURER.contains("Genymotion")
				&& (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic"))
				&& !"google_sdk".equals( Build.PRODUCT);
	}
	
	/**
	 * Through parseItemListXML this also stores the manager in assets, which MyNotificationManager
	 * later uses to open thumbnail files.
	 */
	public void initAssetsManager(AssetManager assetsManager) {		
		parseItemListXML(assetsManager);
		dict = new MyDictionary(assetsManager);
	}
	
	/**
	 * Appends to items rather than replacing it, so a second call adds every item again.
	 */
	public void parseItemListXML(AssetManager assetsManager) {
		try
		{
			assets = assetsManager;
			StringBuilder buf=new StringBuilder();
			try (InputStream xmlFileStream = assetsManager.open("itemsData.xml");
				BufferedReader in= new BufferedReader(new InputStreamReader(xmlFileStream, "UTF-8"))) {
				String str;

				// readLine drops line terminators, so the lines are joined with no separator
				// before parsing.
				while ((str = in.readLine()) != null)
				{
					buf.append(str);
				}
			}

			String entireFileText  = buf.toString();

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputStream stream = new ByteArrayInputStream(entireFileText.getBytes());
			Document doc = dBuilder.parse(stream);

			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("item");
			// A failure on one item is logged and the loop goes on to the next item.
			for (int i = 0; i < nList.getLength(); i++) {
				try
				{
					Node node = nList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element tempElement = (Element) node;			
						items.add(new Item(tempElement));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setAndroidResources(Resources androidResources)
	{
		_androidResources = androidResources;

		// A value that matches none of these names leaves appType unchanged, and its starting
		// value is SINGLE_ITEM_WITHOUT_DATA. SINGLE_ITEM_INCLUDING_DATA is accepted as another
		// spelling of SINGLE_ITEM_WITH_DATA.
		if(_androidResources.getString(R.string.appType).equals("MULTI_ITEM")) {
			appType = APP_TYPE.MULTI_ITEM ;
		} else if (_androidResources.getString(R.string.appType).equals("SINGLE_ITEM_WITH_DATA") || _androidResources.getString(R.string.appType).equals("SINGLE_ITEM_INCLUDING_DATA")) {
			appType = APP_TYPE.SINGLE_ITEM_WITH_DATA ;
		} else if (_androidResources.getString(R.string.appType).equals("SINGLE_ITEM_WITHOUT_DATA")) {
			appType = APP_TYPE.SINGLE_ITEM_WITHOUT_DATA ;
		}

		adsEnabled = adsEnabled && _androidResources.getString(R.string.enableAds).equals("true") ;
	}

	/**
	 * The constructor runs only on the first call, and with it the ads checks and the creation of
	 * the items list.
	 */
	public static MyApp get()
	{
		if(_instance == null)
		{
			_instance = new MyApp() ;
		}

		return _instance ;
	}


	/**
	 * Photos keep item order, then each item's own order; an empty items list gives an empty
	 * result.
	 */
	public ArrayList<String> getAllPhotos() {
		ArrayList<String> allPhotos = new ArrayList<>() ;

		for (int i=0; i<items.size(); i++) {
			allPhotos.addAll(items.get(i).photos) ;
		}

		return allPhotos;
	}

	public ArrayList<YoutubeVideo> getAllVideos() {
		ArrayList<YoutubeVideo> allVideos = new ArrayList<>() ;

		for (int i=0; i<items.size(); i++) {
			allVideos.addAll(items.get(i).youtubeVideos) ;
		}

		return allVideos;
	}
}
