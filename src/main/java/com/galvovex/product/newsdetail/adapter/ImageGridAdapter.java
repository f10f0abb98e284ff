/*
 * Fills a grid with images loaded by Glide from a list of URLs, one cell each. Every cell is a
 * SelfadaptionRoundImageView whose height is its width divided by ratio. Cells are built once and
 * then reused, and each getView starts a new load into its cell, showing a placeholder until the
 * image arrives.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.view.SelfadaptionRoundImageView;

import java.util.List;

/** One image a URL, each at the given width to height ratio. */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;
    private float ratio;

    public ImageGridAdapter(Context context, List<String> urls, float ratio) {
        this.context = context;
        this.urls = urls;
        this.ratio = ratio;
    }

    @Override
    public int getCount() {
        // A null URL list counts as empty.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfadaptionRoundImageView image = (SelfadaptionRoundImageView) convertView;
        if (image == null) {
            image = new SelfadaptionRoundImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The ratio is set only on new cells; it is fixed for the adapter's life, so reused
            // cells already have it.
            image.setRatio(ratio);
        }
        // Glide clears any earlier request on a reused cell before loading the new URL, so a cell
        // does not end up showing a stale image.
        Glide.with(context).load(urls.get(position)).centerCrop().placeholder(R.drawable.list_image_default).into(image);
        return image;
    }
}
