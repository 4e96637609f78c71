/*
 * Stand-in for the badger library's BadgeShape, which no registry serves: a circle of a share of
 * the icon's size, placed at a gravity on it.
 */
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

public class BadgeShape {

    private final float scale;
    private final int gravity;

    private BadgeShape(float scale, int gravity) {
        this.scale = scale;
        this.gravity = gravity;
    }

    public static BadgeShape circle(float scale, int gravity) {
        return new BadgeShape(scale, gravity);
    }

    /**
     * Draws the circle on the icon's bounds and returns the rectangle it fills.
     */
    Rect draw(Canvas canvas, Rect bounds, Paint paint) {
        int size = (int) (Math.min(bounds.width(), bounds.height()) * scale);
        Rect badge = new Rect();
        Gravity.apply(gravity, size, size, bounds, badge);
        canvas.drawCircle(badge.exactCenterX(), badge.exactCenterY(), size / 2f, paint);
        return badge;
    }
}
