package com.taltevan.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;

// The load-more row (layout item_load_more) of the older list adapters.
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.footer_loading);
        progressBar = view instanceof ProgressBar ? (ProgressBar) view : findProgressBar(itemView);
    }

    private static ProgressBar findProgressBar(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ProgressBar found = findProgressBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Lets a list ask its owner to load the failed page again.
    public interface OnCallback {
        void onReload();
    }
}
