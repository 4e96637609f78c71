/*
 * Stand-in for the badger library's Badger, which no registry serves: puts a CountBadge over a
 * menu item's icon, once, and hands back the one that is there.
 */
package berlin.volders.badger;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

public class Badger {

    public static CountBadge sett(MenuItem item, CountBadge.Factory factory) {
        Drawable icon = item.getIcon();
        if (icon instanceof LayerDrawable && ((LayerDrawable) icon).getDrawable(1) instanceof CountBadge) {
            return (CountBadge) ((LayerDrawable) icon).getDrawable(1);
        }
        CountBadge badge = new CountBadge(factory);
        item.setIcon(new LayerDrawable(new Drawable[]{icon == null ? new ColorDrawable(0) : icon, badge}));
        return badge;
    }
}
