/*
 * RecyclerView adapter that shows each string of the given array as a numbered row from the
 * help_item layout and reports row clicks to a single listener. Holders are made by inflating the
 * row and binding its text view through Butter Knife. Binding then fills in the text and sets the
 * click handler.
 */
package com.garronex.adapt;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;

public class HelpItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private String[] texts;

    public HelpItemAdapt(String[] texts) {
        this.texts = texts;
    }

    /**
     * 设置点击回调函数
     *
     * @param onItemClickListener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建一个ViewHolder
     *
     * @param parent   容器
     * @param viewType 区别ViewHolder的类型
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
        return new TextViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TextViewHolder textViewHolder = (TextViewHolder) holder;
        // Numbers start at 1, so position 0 with text "A" shows "1 A".
        textViewHolder.text.setText(position+1+" "+texts[position]);
        // The listener is called without a null check, so setOnItemClickListener must run before
        // any row is clicked. The position passed is the one captured at this bind.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.itemView, position));
    }



    @Override
    public int getItemCount() {
        return texts.length;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.help_text)
        TextView text;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
