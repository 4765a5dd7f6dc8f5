package com.galretec.interfaces;

import android.view.View;

/**
 * Told when a list item is clicked.
 */
public interface OnItemClickedListener {
    /**
     * view is the clicked view, given together with its adapter position.
     */
    void onItemClicked(int position, View view);
}
