/*
 * Supplies the six voice-mode cells of the grid. Each cell takes its icon and label from imgSrc
 * and text at the same index. A cell is highlighted when the shared isClick flag at that index is
 * set. A cell's position is the mode index that ChangeVoiceAdapt's click listener passes to the
 * player.
 */
package com.garronex.ChangeVoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalia.voicechange.R;

public class VoiceGridAdapt extends BaseAdapter {

    private Context context;
    /**
     * The array is stored as is, so writes made by ChangeVoiceAdapt appear here after it calls
     * notifyDataSetChanged.
     */
    private boolean[] isClick;
    private Integer[] imgSrc = {R.drawable.sel_type_soundtrack, R.drawable.sel_type_lolita, R.drawable.sel_type_uncle,
            R.drawable.sel_type_thriller, R.drawable.sel_type_ghost, R.drawable.sel_type_echo};
    private String[] text = {"正常", "萝莉", "大叔", "惊悚", "搞怪", "空灵"};

    public VoiceGridAdapt(Context context,boolean[] isClick){
        this.context=context;
        this.isClick = isClick;
    }

    @Override
    public int getCount() {
        // The count comes from text, while imgSrc and isClick are indexed by the same position, so
        // they need at least as many entries.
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call and the recycled view argument is ignored, so
        // each cell is rebuilt from the current flags.
        View normal = LayoutInflater.from(context).inflate(R.layout.voice_grid_item,null);
        ImageView img=(ImageView) normal.findViewById(R.id.item_img_normal);
        img.setImageResource(imgSrc[position]);

        TextView textName=(TextView) normal.findViewById(R.id.item_text_normal);
        textName.setText(text[position]);

        ImageView signed=(ImageView) normal.findViewById(R.id.item_signed);
        // A highlighted cell shows a red label and a visible mark.
        if(isClick[position]){
            textName.setTextColor(Color.RED);
            signed.setVisibility(View.VISIBLE);
        }else{
            textName.setTextColor(Color.BLACK);
            // INVISIBLE rather than GONE keeps the mark's space, so highlighted and plain cells
            // keep the same layout.
            signed.setVisibility(View.INVISIBLE);
        }

        return normal;
    }
}
