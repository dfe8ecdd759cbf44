/*
 * Builds one item from an XML element. It reads the English (en) text of the name, wikipediaLink
 * and briefData children, each link under pictures, and the id, title and thumbnailPicturePath
 * entries under youtubeVideos. Every other direct child element becomes an ItemAttribute, keyed by
 * its element name converted to upper snake case. Any exception stops parsing and is only logged,
 * so fields read before the failure keep their values and later ones stay null or empty.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Item
{
	public String name;
	public ArrayList<String> photos = new ArrayList<>();
	public ArrayList<YoutubeVideo> youtubeVideos = new ArrayList<>();
	public ArrayList<ItemAttribute> attributes = new ArrayList<>();
	public String briefData;
	public String wikipediaLink;

	public Item(Element itemXMLElement)
	{
		try
		{
			// getElementsByTagName searches all descendants, so the first name element anywhere
			// under the item is used, and its first en child supplies the text.
			Element titleElement = (Element) itemXMLElement.getElementsByTagName("name").item(0);
			this.name = titleElement.getElementsByTagName("en").item(0).getTextContent().trim() ;

			Element wikipediaLinkElement = (Element) itemXMLElement.getElementsByTagName("wikipediaLink").item(0);
			this.wikipediaLink = wikipediaLinkElement.getElementsByTagName("en").item(0).getTextContent().trim() ;

			Element briefDataElement = (Element) itemXMLElement.getElementsByTagName("briefData").item(0);
			this.briefData = briefDataElement.getElementsByTagName("en").item(0).getTextContent().trim() ;

			Element picturesElement = (Element) itemXMLElement.getElementsByTagName("pictures").item(0);
			NodeList allPictureNodes = picturesElement.getElementsByTagName("link");
			int i;
			for (i=0; i < allPictureNodes.getLength(); i++)
			{
				Element tempLinkElement = (Element) allPictureNodes.item(i);
				this.photos.add(tempLinkElement.getTextContent().trim());
			}

			Element youtubeVideosElement = (Element) itemXMLElement.getElementsByTagName("youtubeVideos").item(0);
			NodeList allVideoIds = youtubeVideosElement.getElementsByTagName("id");
			NodeList titleNodes = youtubeVideosElement.getElementsByTagName("title");
			NodeList thumbNodes = youtubeVideosElement.getElementsByTagName("thumbnailPicturePath");
			// Ids, titles and thumbnail paths are paired by position: the i-th id goes with the
			// i-th title and the i-th thumbnail path.
			for (i=0; i < allVideoIds.getLength(); i++)
			{
				Element tempIdElement = (Element) allVideoIds.item(i);
				Element tempTitleElement = (Element) titleNodes.item(i);
				Element thumbElement = (Element) thumbNodes.item(i);
				this.youtubeVideos.add(new YoutubeVideo(tempIdElement.getTextContent().trim(), tempTitleElement.getTextContent().trim(), thumbElement.getTextContent().trim()));
			}

			NodeList allchildren = itemXMLElement.getChildNodes();
			for (i=0; i < allchildren.getLength(); i++)
			{
				Node node = allchildren.item(i);
				// name and wikipediaLink are not excluded here, so they also appear in attributes
				// as well as in their own fields.
				if (node.getNodeType() == Node.ELEMENT_NODE &&
						!node.getNodeName().equals("briefData") &&
						!node.getNodeName().equals("pictures") &&
						!node.getNodeName().equals("youtubeVideos") )
				{
					String attrNameCamelCase = node.getNodeName().trim();
					String attrNameUnderscored = "";
					// Each uppercase letter gets an underscore before it, and the key is then
					// upper-cased with an English locale so the device locale cannot change the
					// letters; for example topSpeed becomes top_Speed and then TOP_SPEED.
					for (int j=0; j<attrNameCamelCase.length(); j++) {
						attrNameUnderscored += (Character.isUpperCase(attrNameCamelCase.charAt(j))) ? ("_" + attrNameCamelCase.charAt(j) ) : (attrNameCamelCase.charAt(j)) ;
					}
					attrNameUnderscored = attrNameUnderscored.toUpperCase(Locale.ENGLISH);

					this.attributes.add(
							new ItemAttribute( attrNameUnderscored,
									((Element) node).getElementsByTagName("en").item(0).getTextContent().trim() )
					);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
