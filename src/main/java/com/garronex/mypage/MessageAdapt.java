/*
 * RecyclerView adapter for message rows. Each row is inflated from message_item, and its holder
 * binds a time and a content text view.
 */
package com.garronex.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;

public class MessageAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The given context is stored, but inflation below uses the parent's context instead.
     */
    public MessageAdapt(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item,parent,false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.msg_time)
        TextView time;
        @BindView(R.id.msg_content)
        TextView content;

        public ItemViewHolder(@NonNull View hView) {
            super(hView);
            ButterKnife.bind(this,hView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
