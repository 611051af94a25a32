package com.taltevan.app.adapter.viewholders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;

/**
 * Footer row of a paged list (item_footer_load_more). Adapters show or hide its progress bar.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.footer_loading);
    }
}
