/*
 * Adapter for a message list whose rows are inflated from message_item and hold a time and a
 * content text view bound through ButterKnife. getItemCount returns 0, and onBindViewHolder leaves
 * the row views untouched.
 */
package com.garronex.adapt;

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

    public MessageAdapt(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; attachToRoot is false, so
        // parent supplies only the layout parameters and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.msg_time)
        TextView time;
        @BindView(R.id.msg_content)
        TextView content;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills time and content from the row view by their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
