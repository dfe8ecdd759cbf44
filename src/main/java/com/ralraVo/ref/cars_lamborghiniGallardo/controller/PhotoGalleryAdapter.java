/*
 * Supplies a grid with one cell per photo file name from the list handed to the constructor.
 * getItem returns the name and getItemId the position. Each time a cell is bound, its thumbnail is
 * decoded afresh from the assets' pictures/mid folder into the cell's ImageView. A recycled cell
 * is reused; otherwise photo_gallery_cell_layout is inflated.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralraVo.ref.cars_lamborghiniGallardo.R;
import com.ralraVo.ref.cars_lamborghiniGallardo.model.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid cells showing each photo's thumbnail from assets/pictures/mid/.
 */
public class PhotoGalleryAdapter extends BaseAdapter {

    ArrayList<String> photos;
    Context context;
    LayoutInflater inflater;

    public PhotoGalleryAdapter(Context context, ArrayList<String> photos) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.photos.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position is what PhotoGalleryActivity passes on as "initialPhotoIndex".
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.photo_gallery_cell_layout, parent, false);
        }

        ImageView thumbImage = gridView.findViewById(R.id.imgPhoto);
        // The stream is opened for each bind and closed by try-with-resources, even when decoding
        // fails.
        try (InputStream ims = MyApp.assets.open("pictures/mid/" + this.photos.get(position))) {
            Drawable d = Drawable.createFromStream(ims, null);
            thumbImage.setImageDrawable(d);
        } catch (IOException e) {
            // A name with no readable asset clears the image, so a recycled cell does not keep
            // showing the previous photo.
            thumbImage.setImageDrawable(null);
        }

        return gridView;
    }
}
