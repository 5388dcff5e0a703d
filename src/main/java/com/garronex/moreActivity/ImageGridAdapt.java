/*
 * Fills a grid with square image cells, each side a third of the screen width less 20 pixels, and
 * loads each cell's picture from a URL string through GetURLImg. The constructor measures the
 * display once. getCount shows either every URL or a fixed six cells, and getView inflates a fresh
 * cell on each call.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvalia.voicechange.R;
import com.garronex.Tool.GetURLImg;

import java.util.List;

public class ImageGridAdapt extends BaseAdapter {
    private Context context;
    private List<String> urls;
    private int gridWidth;
    private boolean isAll;

    public ImageGridAdapt(Context context, List<String> urls, boolean isAll) {
        this.context = context;
        this.urls = urls;
        this.isAll = isAll;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Integer division: a 1080-pixel-wide screen gives (1080 - 20) / 3 = 353 pixels per side.
        int width = dm.widthPixels;
        //设置gridView布局
        gridWidth = (width - 20) / 3;
    }

    @Override
    public int getCount() {
        // When isAll is false the grid shows six cells, so urls needs at least six entries for
        // getView's lookup by position.
        if (isAll)
            return urls.size();
        else
            return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
        ImageView img = view.findViewById(R.id.img);
        // Inflating with a null root drops the layout's own size, so the square size has to be set
        // here.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridWidth, gridWidth);
        view.setLayoutParams(params);
        // 加载图片
        GetURLImg.setBitmap(urls.get(position), img);
        return view;
    }
}
