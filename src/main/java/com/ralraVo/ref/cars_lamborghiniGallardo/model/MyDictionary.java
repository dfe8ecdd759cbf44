/*
 * Loads the translations for the device language from dictionary.xml into a key-to-text map, and
 * serves them with the first letter capitalised. The language element is chosen from the default
 * locale, with a few codes remapped. Every w element under it adds its key attribute and trimmed
 * text. If parsing fails, or the language element cannot be found, the error is logged and the map
 * stays empty or partly filled.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyDictionary
{
	HashMap<String,String> dictData = new HashMap<String,String>();

	public MyDictionary(AssetManager assetsManager)
	{
		try
		{
			StringBuilder buf=new StringBuilder();
			try (InputStream xmlFileStream = assetsManager.open("dictionary.xml");
				BufferedReader in= new BufferedReader(new InputStreamReader(xmlFileStream, "UTF-8"))) {
				String str;

				while ((str = in.readLine()) != null) {
					buf.append(str);
				}
			}

			String entireFileText  = buf.toString();

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputStream stream = new ByteArrayInputStream(entireFileText.getBytes());
			Document doc = dBuilder.parse(stream);

			doc.getDocumentElement().normalize();
			// For Chinese the country code is appended, giving a code such as zh-TW; zh-HK is then
			// remapped to zh-CH, and fil to tl.
			String displayLang = Locale.getDefault().getLanguage();
			if (displayLang.equals("zh")) {
				displayLang += "-" + Locale.getDefault().getCountry();
			}
			if (displayLang.equals("zh-HK")) {
				displayLang="zh-CH";
			}
			if (displayLang.equals("fil")) {
				displayLang="tl";
			}

			NodeList langTagList = doc.getElementsByTagName(displayLang);

			// When no element is named after the language, item(0) is null and the next call
			// throws. The outer catch then leaves the map empty, so get returns every key
			// unchanged.
			Element displayLangTag = (Element) langTagList.item(0);
			NodeList wordList = displayLangTag.getElementsByTagName("w");
			for (int i = 0; i < wordList.getLength(); i++) {
				try {
					Node node = wordList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element tempElement = (Element) node;

						String translatedText = tempElement.getTextContent().trim();
						String wordKey = tempElement.getAttribute("key").trim();

						// A repeated key overwrites the earlier text.
						dictData.put(wordKey, translatedText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the translation with its first character upper-cased, so watch new video becomes
	 * Watch new video, or the key itself when it has no entry.
	 */
	public String get(String key) {
		return dictData.containsKey(key) ?  dictData.get(key).substring(0, 1).toUpperCase() + dictData.get(key).substring(1) : key ;
	}
}
