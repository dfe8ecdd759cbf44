/*
 * Holds one name and text pair built from an item's XML child.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.model;

public class ItemAttribute
{
	public String name;
	public String content;

	public ItemAttribute(String _name, String _content)
	{
		this.name = _name;
		this.content = _content;
	}
}
