/*
 * Holds one row's view for RecyclerView recycling; the constructor passes it unchanged to the base
 * holder and adds no state.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The adapter's view holder around a row's wrapper.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
