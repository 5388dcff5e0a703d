/*
 * Grid adapter for a list of picked image paths, capped at nine, with one extra trailing cell
 * while fewer than nine are held. The caller supplies the list through refresh. The delete button
 * removes a path from that same list object and redraws the grid. On Android Q and above, paths
 * that ImageUtil reports as cut images load directly, and other paths load through a content URI.
 */
package com.garronex.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageUtil;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.melvalia.voicechange.R;

import java.util.List;

public class ImageGridAdapt extends BaseAdapter {
    private List<String> imgs;
    private Context context;

    public ImageGridAdapt(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Cell count: null list gives 1, nine paths give exactly 9, otherwise one extra; e.g. 3
        // paths give 4 cells, the last showing no image.
        if (imgs == null) return 1;
        if (imgs.size() == 9) return imgs.size();
        else return imgs.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so each cell gets
        // its own listener and image.
        convertView = LayoutInflater.from(context).inflate(R.layout.img_item, null);
        ImageView image = convertView.findViewById(R.id.image);
        ImageView delete = convertView.findViewById(R.id.delete);
        delete.setOnClickListener((v) -> {
            // Removes from the list passed to refresh, so the caller's list shrinks too, then the
            // grid is redrawn.
            imgs.remove(position);
            notifyDataSetChanged();
        });
        if (imgs != null) {
            if (position < imgs.size()) {
                System.out.println(imgs.get(position));
                // Only cells that hold a path have their delete button made visible here; the
                // trailing cell is left as inflated.
                delete.setVisibility(View.VISIBLE);
                if (VersionUtils.isAndroidQ()) {
                    if (ImageUtil.isCutImage(context, imgs.get(position))) {
                        Glide.with(context).load(imgs.get(position)).into(image);
                    } else {
                        Glide.with(context)
                                .load(UriUtils.getImageContentUri(context, imgs.get(position)))
                                .into(image);
                    }
                } else {
                    Glide.with(context)
                            .load(imgs.get(position))
                            .into(image);
                }
            }
        }
        return convertView;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later removals by the delete button
     * show up in it.
     */
    public void refresh(List<String> picList) {
        imgs = picList;
        notifyDataSetChanged();
    }
}
