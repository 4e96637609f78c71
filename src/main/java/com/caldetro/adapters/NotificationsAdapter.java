package com.caldetro.adapters;

import android.content.Context;

import com.caldetro.models.LookUpItem;

import java.util.ArrayList;

/**
 * Notifications show as the FAQs do: title and text, one row each.
 */
public class NotificationsAdapter extends FAQAdapter {

    public NotificationsAdapter(Context context, ArrayList<LookUpItem> items) {
        super(context, items);
    }
}
