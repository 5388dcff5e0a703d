/*
 * Lists reward tasks, each with its name, its points from num, and a button that opens a how-to
 * dialog. A task's button turns into a non-clickable done state once its count in times reaches
 * that position's threshold. getView sets the shared btn field and then calls complete(), which
 * styles that same button, so the two steps must stay together.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.publish.ReleaseActivity;

import java.text.MessageFormat;
import java.util.List;

public class ListViewAdapt extends BaseAdapter {
    private String[] title;
    /**
     * Points per task by position. getView reads num[position], so title may hold at most five
     * entries.
     */
    private int[] num = {20, 10, 10, 5, 5};
    private Button btn;
    private List<Integer> times;
    private Context context;

    /**
     * title holds the task names and times how often each task was done, one per position.
     */
    public ListViewAdapt(Context context, String[] title, List<Integer> times) {
        this.context = context;
        this.title = title;
        this.times = times;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ((TextView) view.findViewById(R.id.list_item_title)).setText(title[position]);//任务
        ((TextView) view.findViewById(R.id.list_item_num)).setText(MessageFormat.format("每次积分+{0},经验+{0}", num[position]));//积分
        btn = view.findViewById(R.id.list_item_btn);
        btn.setOnClickListener(view1 -> showDialog(position));
        // Thresholds by position: 0 to 2 need one, 3 needs two, and later ones need five. For
        // example, times [0, 1, 0, 1, 5] completes positions 1 and 4.
        if (position < 3) {
            // times holds an entry for every position.
            if (times.get(position) >= 1)
                complete();
        } else if (position == 3) {
            if (times.get(position) >= 2)
                complete();
        } else {
            if (times.get(position) >= 5)
                complete();
        }
        return view;
    }

    private void complete() {
        btn.setBackgroundResource(R.drawable.btn_press);
        btn.setTextColor(Color.WHITE);
        btn.setText("已完成");
        // Runs after the click listener is attached, since setOnClickListener would make the
        // button clickable again.
        btn.setClickable(false);
    }

    /**
     * The context must be a WelfareActivity, since OK casts it. OK does nothing for position 0,
     * finishes and then opens ReleaseActivity for position 2, and only finishes for the rest.
     */
    private void showDialog(int position) {
        String[] title = {"观看视频", "分享语音包", "发布语音包", "点赞语音包", "评论语音包"};
        String[] msg = {"", "打开任意语音包，点击“分享”按钮", "发布自己的语音包，被小编加推荐后即可获得积分", "打开任意语音包，点击“点赞”按钮", "打开任意语音包，点击“评论”按钮"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title[position]);
        builder.setMessage(msg[position]);
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (position != 0)
                if (position == 2) {
                    ((WelfareActivity) context).finish();
                    context.startActivity(new Intent(context, ReleaseActivity.class));
                } else
                    ((WelfareActivity) context).finish();
        });
        builder.show();
    }
}
