/*
 * Base for the app's list adapters. It keeps the activity, an inflater, the shared image loader
 * and a preference store for rows to use. Subclasses only build a row in getItemView. Count, item
 * and id come straight from the list given to the constructor.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter over a list of items, with what rows of the app's screens need at hand.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Activity activity;
    /**
     * Always the same object as activity, available under the Context type.
     */
    public Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show after
     * notifyDataSetChanged.
     */
    protected List<T> items;
    public PreferenceStore prefs;
    /**
     * One shared loader instance for every adapter.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BaseListAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        // Every adapter opens the same "ddEnglishConfig" store.
        this.prefs = new PreferenceStore("ddEnglishConfig", activity);
    }

    /**
     * Uses the screen's own toast.
     */
    public void showToast(String message) {
        ((SwipeLayoutBaseActivity) activity).showToast(message);
    }

    /**
     * Called for every row. convertView is a recycled row or null.
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when items move.
        return position;
    }
}
