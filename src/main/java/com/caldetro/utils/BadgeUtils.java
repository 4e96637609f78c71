/*
 * Shows a numeric circle badge on a menu item and changes its count. getInstance must run before
 * any count method, because it builds the shared static badge factory from the given Context's
 * accent and white colors; each call rebuilds the factory. Each count method fetches the item's
 * badge through Badger.sett with that factory. addCount and minusCount write back the old count
 * plus or minus one.
 */
package com.caldetro.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;

import berlin.volders.badger.BadgeShape;
import berlin.volders.badger.Badger;
import berlin.volders.badger.CountBadge;

import com.galvetro.caldetro.R;

public class BadgeUtils {
    private static final BadgeUtils ourInstance = new BadgeUtils();
    private static CountBadge.Factory circleFactory;

    private BadgeUtils() {
    }

    public static BadgeUtils getInstance(Context context) {
        circleFactory = new CountBadge.Factory(BadgeShape.circle(.5f, Gravity.END | Gravity.TOP),
                context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.White));
        return ourInstance;
    }

    public void setCount(MenuItem item, int notifCount) {
        Badger.sett(item, circleFactory).setCount(notifCount);
    }

    public void addCount(MenuItem item) {
        CountBadge countBadge = Badger.sett(item, circleFactory);
        Badger.sett(item, circleFactory).setCount(countBadge.getCount() + 1);
    }

    public int getCount(MenuItem item) {
        CountBadge countBadge = Badger.sett(item, circleFactory);
            return countBadge.getCount();
    }

    public void minusCount(MenuItem mNotifMenuItem) {
        CountBadge countBadge = Badger.sett(mNotifMenuItem, circleFactory);
        Badger.sett(mNotifMenuItem, circleFactory).setCount(countBadge.getCount() - 1);
    }
}
