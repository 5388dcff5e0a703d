/*
 * Feeds a grid of voice effect choices: each of the eight positions pairs an icon from imgSrc with
 * the label at the same index in text. The caller's isClick array decides which cells are drawn as
 * selected. getView inflates a fresh cell on every call and never reuses convertView.
 */
package com.garronex.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalia.voicechange.R;

/**
 * @Describe 声音GridView适配器
 */
public class VoiceGridAdapt extends BaseAdapter {
    /**
     * Icons by position; these must keep the same order and length as text, since getView indexes
     * both with one position.
     */
    private Integer[] imgSrc = {
            R.drawable.icon_normal,
            R.drawable.icon_loli,
            R.drawable.icon_uncle,
            R.drawable.icon_horrible,
            R.drawable.icon_funny,
            R.drawable.icon_hill,
            R.drawable.icon_slow,
            R.drawable.icon_fashion
    };
    private String[] text = {"正常", "少女", "大叔", "恐怖", "搞笑", "山谷", "慢速", "网红"};
    private Context context;
    /**
     * Held by reference, so the caller's later writes show on the next redraw; it needs an entry
     * for every position.
     */
    private boolean[] isClick;

    public VoiceGridAdapt(Context context,boolean[] isClick){
        this.context = context;
        this.isClick = isClick;
    }
    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(R.layout.voice_grid_item, null);

        ImageView mImg = (ImageView) item.findViewById(R.id.item_img_normal);
        mImg.setImageResource(imgSrc[position]);
        TextView mText = (TextView) item.findViewById(R.id.item_text_normal);
        mText.setText(text[position]);

        ImageView mSigned = (ImageView)item.findViewById(R.id.item_signed);
        // A selected cell gets red text and a visible mark; any other cell gets black text, and
        // its mark is INVISIBLE so it still takes up space.
        if(isClick[position]){
            mText.setTextColor(0xFFFF0000);
            mSigned.setVisibility(View.VISIBLE);
        }else{
            mText.setTextColor(0xFF000000);
            mSigned.setVisibility(View.INVISIBLE);
        }
        return item;
    }
}
