/*
 * Shows a fixed grid of tags that the user can toggle, with at most three chosen at a time; saving
 * returns them to the caller as a string list extra named "tags" with RESULT_OK. strs holds the
 * chosen tags in the order they were picked, and select mirrors them by grid position (1 chosen, 0
 * not) so that the adapter can color chosen tags red. The click handler keeps both in step and
 * calls notifyDataSetChanged after each change.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.BaseActivity;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;

public class ChooseTagsActivity extends BaseActivity {

    private String[] tags = { "吃鸡", "妹子", "小哥哥", "游戏", "影视", "萝莉", "大叔", "御姐", "唱歌", "聊天", "伪音", "暖男", "王者荣耀", "英雄联盟", "软妹子", "女汉子", "二次元", "正太", "土味", "古风", "撩人", "怼人", "抒情", "动漫", "节日","沙雕" };
    private Context context;

    /**
     * Same length and order as tags; select[i] is 1 exactly when tags[i] is in strs.
     */
    private int[] select=new int[tags.length];
    private ArrayList<String> strs=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        for(int i=0;i<select.length;i++) select[i]=0;
        ((ImageButton)findViewById(R.id.tags_back)).setOnClickListener(view -> {
            finish();
        });
        ((Button) findViewById(R.id.tags_save)).setOnClickListener(view -> {
            // Saving with nothing chosen shows a warning and keeps the screen open.
            if(strs.size()==0) Util.showYellowToast("请选择标签");
            else {
                Intent intent=new Intent();
                intent.putStringArrayListExtra("tags",strs);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        GridView gridView = findViewById(R.id.tags_grid);
        GridTag adapter=new GridTag();
        gridView.setAdapter(adapter);
        // Scans strs for the clicked tag: a match removes it, and with fewer than three chosen,
        // reaching the last entry without a match adds it. For example, with strs = [tags[0],
        // tags[1]], clicking tags[5] checks a=0, then reaches a=1 == size-1 and adds it, while
        // clicking tags[0] removes it at a=0.
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            if(strs.size()>0) {
                for(int a=0;a<strs.size();a++){
                    if (strs.get(a).equals(tags[i])) {
                        strs.remove(a);
                        select[i] = 0;
                        adapter.notifyDataSetChanged();
                        break;
                    } else if(strs.size() == 3) {
                        // keeps scanning so an already selected tag can still be removed
                        Util.showYellowToast("最多只能选择三个标签");
                    }else if(a==strs.size()-1){
                        strs.add(tags[i]);
                        select[i]=1;
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }

            }else {
                strs.add(tags[i]);
                select[i]=1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_tags;
    }

    class GridTag extends BaseAdapter {
        @Override
        public int getCount() {
            return tags.length;
        }

        /**
         * Rows are built by position from tags and select, so getItem and getItemId return fixed
         * values.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @SuppressLint({"ViewHolder", "ResourceAsColor"})
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing view, and its color is read
            // from select[i] each time.
            view = LayoutInflater.from(context).inflate(R.layout.tags, null);
            TextView textView=view.findViewById(R.id.tag_txt);
            if(select[i]==1) {
                textView.setTextColor(Color.RED);
            }else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            textView.setText(tags[i]);
            return view;
        }
    }
}
