/*
 * Checks model rules without any activity. MyDictionary chooses texts by the default locale, and
 * Item turns an item XML element into a name, brief data, attributes, photos and paired videos.
 * Each dictionary lookup builds a new MyDictionary after Locale.setDefault, so the locale must be
 * set before construction. The original default is restored after each test so later tests see the
 * device locale again.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private static String photoGalleryIn(Locale locale) {
        Locale.setDefault(locale);
        // A key with no text for the locale comes back unchanged, as the zh_CN and German cases
        // show.
        return new MyDictionary(RuntimeEnvironment.getApplication().getAssets()).get("DEF_ANDR_PHOTO_GALLERY");
    }

    @Test
    public void dictionaryFollowsTheDeviceLanguage() {
        assertEquals("Photo gallery", photoGalleryIn(Locale.US));
        // zh_HK has its own text while zh_CN falls back to the key, so the lookup depends on the
        // country as well as the language.
        assertEquals("相片庫", photoGalleryIn(new Locale("zh", "HK")));
        assertEquals("DEF_ANDR_PHOTO_GALLERY", photoGalleryIn(new Locale("zh", "CN")));
        assertEquals("Galeriya ng larawan", photoGalleryIn(new Locale("fil", "PH")));
        assertEquals("DEF_ANDR_PHOTO_GALLERY", photoGalleryIn(Locale.GERMANY));
    }

    private static Element item(String xml) throws Exception {
        // The parsed document's root element is the item element that Item reads.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    public void itemNamesAttributesInUpperUnderscoreAndPairsVideosByPosition() throws Exception {
        // In this sample only name, wikipediaLink and zeroToHundredTime become attributes, and
        // camel-case tags turn into upper-underscore names. briefData, pictures and youtubeVideos
        // are not among the attributes.
        Item item = new Item(item("<item><name><en>X</en></name><wikipediaLink><en>w</en></wikipediaLink>"
                + "<briefData><en>b</en></briefData><zeroToHundredTime><en>3 s</en></zeroToHundredTime>"
                + "<pictures><link>X-101.jpg</link></pictures><youtubeVideos>"
                + "<id>a</id><title>A</title><thumbnailPicturePath>a.jpg</thumbnailPicturePath>"
                + "<id>b</id><title>B</title><thumbnailPicturePath>b.jpg</thumbnailPicturePath></youtubeVideos></item>"));

        assertEquals(3, item.attributes.size());
        assertEquals("NAME", item.attributes.get(0).name);
        assertEquals("WIKIPEDIA_LINK", item.attributes.get(1).name);
        assertEquals("ZERO_TO_HUNDRED_TIME", item.attributes.get(2).name);
        assertEquals("3 s", item.attributes.get(2).content);
        // Videos pair the n-th id with the n-th title and thumbnail, and the watch address is
        // built from the id.
        YoutubeVideo second = item.youtubeVideos.get(1);
        assertEquals("B", second.title);
        assertEquals("b.jpg", second.thumbImageName);
        assertEquals("https://www.youtube.com/watch?v=b", second.vidURL);
    }

    @Test
    public void anItemWithAMissingElementKeepsWhatWasReadBeforeIt() throws Exception {
        // This item has no pictures element, and its only video entry is an id with no title or
        // thumbnail.
        Item item = new Item(item("<item><name><en>X</en></name><wikipediaLink><en>w</en></wikipediaLink>"
                + "<briefData><en>b</en></briefData><youtubeVideos><id>a</id></youtubeVideos></item>"));

        // Fields read before the missing element keep their values, while photos and videos stay
        // empty.
        assertEquals("X", item.name);
        assertEquals("b", item.briefData);
        assertTrue(item.photos.isEmpty());
        assertTrue(item.youtubeVideos.isEmpty());
    }
}
