package com.prinozo.universal.ui.view.support.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the content observed changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * cachedView is offered for reuse and may be ignored by an implementation.
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Number of items the wheel can show.
     */
    int getItemsCount();

    /**
     * View used for a slot that has no item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
