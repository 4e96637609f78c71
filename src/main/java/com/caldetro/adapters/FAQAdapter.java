/*
 * Shows lookup items in a list. The adapter holds the list it is given and reads it on every call,
 * so later changes to that list show on the next redraw. getView reuses a recycled row when one is
 * passed in and inflates a new one otherwise, then fills both text views from the item at that
 * position. NotificationsAdapter reuses it unchanged.
 */
package com.caldetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvetro.caldetro.R;
import com.caldetro.models.LookUpItem;

import java.util.ArrayList;

/**
 * One row per lookup item: its short description as the title, its long description below.
 */
public class FAQAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<LookUpItem> itemArrayList;

    public FAQAdapter(Context context, ArrayList<LookUpItem> items) {
        this.context = context;
        this.itemArrayList = items;
    }

    @Override
    public int getCount() {
        return itemArrayList.size();
    }

    @Override
    public LookUpItem getItem(int i) {
        return itemArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView costs an inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_item_home, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getShortDescription());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getLongDescription());
        return convertView;
    }
}
