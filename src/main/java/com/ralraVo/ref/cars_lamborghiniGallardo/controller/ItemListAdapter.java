/*
 * Supplies grid cells straight from MyApp.items: the count is the list size, getItem returns the
 * item's name, and the id is the position. Each cell shows the item's mid-size picture from assets
 * and its name.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.io.IOException;
import java.io.InputStream;

public class ItemListAdapter  extends BaseAdapter{

	/**
	 * Fetched only when a new cell has to be inflated, then kept for later use.
	 */
	LayoutInflater inflater;
	Context context ; 
	
	public ItemListAdapter(Context c){
		context = c;
	}
	
	@Override
	public int getCount() {
		return MyApp.get().items.size();
	}

	@Override
	public Object getItem(int position) {
		return MyApp.get().items.get(position).name;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View gridView = convertView;		
		// A recycled convertView is reused as is, and a new cell is inflated only when none is
		// passed in.
		if(gridView == null){ //Not loaded from old data
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = inflater.inflate(R.layout.item_list_cell_layout, null);			
		}
		
		
		ImageView thumbImage = gridView.findViewById(R.id.imgItem);
		
		// The picture is reopened from pictures/mid/<name>-101.jpg on every call. Setting null on
		// failure also clears the picture a recycled cell showed before.
		try (InputStream ims = MyApp.assets.open("pictures/mid/"+MyApp.get().items.get(position).name+"-101.jpg")) {
			Drawable d = Drawable.createFromStream(ims, null);
			thumbImage.setImageDrawable(d);		
		} catch (IOException e) {
			// a missing thumbnail leaves the image empty
			thumbImage.setImageDrawable(null);
		}
		
		
		// The name is written on every call, so a recycled cell shows this position's item.
		TextView itemName = gridView.findViewById(R.id.tvItemName);	
		itemName.setText(MyApp.get().items.get(position).name);
		
		return gridView;
	}

}
