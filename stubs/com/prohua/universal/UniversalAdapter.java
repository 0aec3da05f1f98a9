/*
 * Stand-in for UniversalAdapter (com.prohua.universal), which no registry serves: only what this
 * app calls, written for it.
 */
package com.prohua.universal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout per item. The app passes 0 for the header and
 * footer layouts, and this version shows neither.
 */
public class UniversalAdapter extends RecyclerView.Adapter<UniversalAdapter.UniversalViewHolder> {

    private final Context context;
    private final List<?> list;
    private final int itemLayout;
    private OnBindItemView onBindItemView;
    private OnBindItemClick onBindItemClick;

    public UniversalAdapter(Context context, List<?> list, int itemLayout, int headerLayout, int footerLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    public void setOnBindItemView(OnBindItemView onBindItemView) {
        this.onBindItemView = onBindItemView;
    }

    public void setOnBindItemClick(OnBindItemClick onBindItemClick) {
        this.onBindItemClick = onBindItemClick;
    }

    @NonNull
    @Override
    public UniversalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UniversalViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalViewHolder holder, int position) {
        if (onBindItemView != null) {
            onBindItemView.onBindItemView(holder, position);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onBindItemClick != null) {
                onBindItemClick.onBindItemClick(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnBindItemView {
        void onBindItemView(UniversalViewHolder holder, int position);
    }

    public interface OnBindItemClick {
        void onBindItemClick(UniversalViewHolder holder, int position);
    }

    public static class UniversalViewHolder extends RecyclerView.ViewHolder {

        public UniversalViewHolder(View itemView) {
            super(itemView);
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
