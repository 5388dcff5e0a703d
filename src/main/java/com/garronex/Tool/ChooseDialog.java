/*
 * Shows a grid of nine fixed tag labels and lets the user toggle up to three of them, editing the
 * caller's list in place. The caller passes a list with setTags before showing the dialog.
 * onCreate marks the labels already in that list in state, and each grid tap adds or removes a
 * label in the same list and redraws the grid. The confirm button only calls the listener, which
 * can then read the result through getTags.
 */
package com.garronex.Tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.melvalia.voicechange.R;

import java.util.List;

public class ChooseDialog extends Dialog {
    /**
     * Labels in grid order; a tag matches a cell only when its text equals one of these exactly.
     */
    private String[]text = {"CQY","找朋友","CDX","互粉","唱歌","运动","游戏","音乐","明星"};
    /**
     * Runs parallel to text: 1 marks a selected cell and 0 an unselected one, and Adapt picks each
     * cell's style from it.
     */
    private int[]state = {0,0,0,0,0,0,0,0,0};

    private determineOnClickListener determineOnClickListener ;
    private Context context;
    /**
     * Stored as given and edited directly by taps, so the caller's list and getTags see the same
     * changes.
     */
    private List<String>tags;

    public ChooseDialog(Context context) {
        super(context);
        this.context=context;
    }

    public void setDetermineOnClickListener(determineOnClickListener determineOnClickListener){
        this.determineOnClickListener = determineOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog);

        // Pre-marks the cells whose label already appears in tags; tags is read here, so setTags
        // must come before the first show.
        if (tags.size()>0){
            for (int i = 0; i < text.length; i++) {
                for (int j = 0; j < tags.size(); j++) {
                    if (text[i].equals(tags.get(j))){
                        state[i] = 1;
                    }
                }
            }
        }

        GridView grid = findViewById(R.id.dia_grid);
        Adapt adapt = new Adapt();
        grid.setAdapter(adapt);
        grid.setOnItemClickListener((parent, view, position, id) -> {

            // An empty list takes the tapped label at once, because the loop below would not run
            // for it.
            if (tags.size()==0){
                tags.add(text[position]);
                state[position]=1;
                adapt.notifyDataSetChanged();
            }else {
                // Scans for the tapped label and removes it on a match; a new label is considered
                // only once the last entry is passed without a match, and it is refused when three
                // are already held. Example: with two tags, neither of them "CQY", a tap on "CQY"
                // checks index 0, reaches index 1 with size 2, and appends it.
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).equals(text[position])) {
                        tags.remove(i);
                        state[position] = 0;
                        adapt.notifyDataSetChanged();
                        break;
                    }


                    if (i == tags.size() - 1) {
                        if (tags.size() == 3) {
                            Toast.makeText(context, "最多只能选择3个", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            tags.add(text[position]);
                            state[position] = 1;
                            System.out.println(state[position]);
                            adapt.notifyDataSetChanged();
                            break;
                        }

                    }

                }
            }
        });




        Button button = findViewById(R.id.dia_btn);
        // The listener is called without a null check, so it must be set before the button is
        // tapped.
        button.setOnClickListener(v -> determineOnClickListener.onDetermineClick());


    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Builds one button cell per label; each call inflates a fresh view rather than reusing
     * convertView.
     */
    class Adapt extends BaseAdapter {
        @Override
        public int getCount() {
            return text.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; cell content comes from text and state by index
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.tag,null);

            Button button  =  view.findViewById(R.id.tag_btn);
            button.setText(text[position]);
            // Selected cells get the oval background with white text, and the others get the
            // default button style.
            if (state[position]==1){
                button.setBackgroundResource(R.drawable.oval);
                button.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                button.setBackgroundResource(R.drawable.button_style);
                button.setTextColor(context.getResources().getColor(R.color.tab_color));
            }

            return view;
        }
    }



    public interface determineOnClickListener{
        void onDetermineClick();
    }
}
