/*
 * Holds one video's id, title and thumbnail image name, and derives its YouTube thumbnail and
 * watch addresses by appending the id to fixed prefixes.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

public class YoutubeVideo
{
	public String id = "";
	public String title = "";
	public String thumbImageName = "";
	public String thumbURL = "";
	public String vidURL = "";

	public YoutubeVideo(String id, String title,  String thumbImage)
	{
		this.id = id;
		this.title = title;
		this.thumbImageName = thumbImage;
		this.thumbURL = "https://img.youtube.com/vi/"+this.id+"/mqdefault.jpg" ;
		this.vidURL = "https://www.youtube.com/watch?v="+this.id ;
	}

}
