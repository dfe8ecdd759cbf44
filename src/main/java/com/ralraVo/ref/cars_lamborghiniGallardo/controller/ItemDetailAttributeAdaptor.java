/*
 * Feeds a list view one row per ItemAttribute, in list order. Each row shows the attribute's name
 * looked up in MyApp.dict beside its raw content text. getView reuses a recycled row when one is
 * offered and inflates item_detail_attribute_row otherwise, so every call rewrites both text
 * views.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.ItemAttribute;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.util.ArrayList;

/**
 * Rows of one item's attributes: the UPPER_UNDERSCORE name through the dictionary, and its text.
 */
public class ItemDetailAttributeAdaptor extends BaseAdapter {

	/**
	 * Held as passed in, not copied; getCount and getView read it on every call.
	 */
	ArrayList<ItemAttribute> attributes;
	Context context;
	LayoutInflater inflater;

	public ItemDetailAttributeAdaptor(Context context, ArrayList<ItemAttribute> attributes) {
		this.context = context;
		this.attributes = attributes;
	}

	@Override
	public int getCount() {
		return attributes.size();
	}

	@Override
	public Object getItem(int position) {
		return attributes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		if (rowView == null) {
			// The inflater is only fetched when no recycled row is offered. Passing false leaves
			// the new row unattached, so the list view can add it itself.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_detail_attribute_row, parent, false);
		}

		// Row position is the attribute's index, and getItemId returns the same number.
		ItemAttribute attribute = attributes.get(position);
		((TextView) rowView.findViewById(R.id.tvAttributeName)).setText(MyApp.dict.get(attribute.name));
		((TextView) rowView.findViewById(R.id.tvAttributeContent)).setText(attribute.content);

		return rowView;
	}
}
