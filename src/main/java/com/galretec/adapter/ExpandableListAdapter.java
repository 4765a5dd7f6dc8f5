package com.galretec.adapter;

/**
 * The expandable list adapter the list screens declare: the framework's contract of that name.
 */
public interface ExpandableListAdapter extends android.widget.ExpandableListAdapter {
}
