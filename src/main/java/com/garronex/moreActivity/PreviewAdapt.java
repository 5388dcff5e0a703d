/*
 * Shows a list of sentences in a RecyclerView, one help_item row per sentence, and reports row
 * taps to a listener set from outside. onCreateViewHolder inflates the row, and TextViewHolder
 * binds its text view through ButterKnife. onBindViewHolder fills in the text and attaches a click
 * handler that passes the row view and its position to the listener.
 */
package com.garronex.moreActivity;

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

import java.util.List;

public class PreviewAdapt extends RecyclerView.Adapter {
    private List<String> sentences;

    public PreviewAdapt(List<String> sentences) {
        this.sentences = sentences;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
        return new TextViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // Rows show their zero-based position before the sentence, so the first entry of ["Hello"]
        // reads "0 Hello".
        textViewHolder.text.setText(position + " " +sentences.get(position));
        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set later still applies to rows already on screen.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(holder.itemView, position);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; the adapter keeps that same
        // list object, so later changes to it show up after a notify call.
        return sentences.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.preview_item_text)
        TextView text;
        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
