/*
 * Supplies grid cells for a list of YouTube videos, each showing a thumbnail from the
 * "youtubeThumbs/" assets and the video's title. getView reuses recycled cells and rewrites both
 * fields every time.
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
import com.ralraVo.ref.cars_lamborghiniGallardo.model.YoutubeVideo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoGalleryAdapter extends BaseAdapter {

    ArrayList<YoutubeVideo> youtubeVideos;
    Context context;
    /**
     * Fetched lazily on the first cell that has to be inflated, then reused.
     */
    LayoutInflater inflater;

    /**
     * The list is kept by reference, so getCount and getView reflect its contents at the time they
     * are called.
     */
    public VideoGalleryAdapter(Context context, ArrayList<YoutubeVideo> youtubeVideos) {
        this.youtubeVideos = youtubeVideos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.youtubeVideos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.youtubeVideos.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the activity's click handler uses the position, not this
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;

        // Only a fresh cell is inflated; a recycled convertView is filled again below.
        if (convertView == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            gridView = inflater.inflate(R.layout.video_list_cell_layout, null);

        }

        ImageView thumbImage = gridView.findViewById(R.id.imgItem);
        Drawable d = null;
        try (InputStream ims = MyApp.assets.open("youtubeThumbs/" + this.youtubeVideos.get(position).thumbImageName)) {
            // A missing thumbnail leaves the image empty, also on a recycled cell.
            d = Drawable.createFromStream(ims, null);
            thumbImage.setImageDrawable(d);
        } catch (IOException e) {
            thumbImage.setImageDrawable(null);
        }

        TextView itemName = gridView.findViewById(R.id.tvItemName);
        // Set on every call so a recycled cell never keeps another video's title.
        itemName.setText(this.youtubeVideos.get(position).title);


        return gridView;
    }
}
