/*
 * Stand-in for the badger library's CountBadge, which no registry serves: a count drawn in its
 * shape over a menu item's icon.
 */
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CountBadge extends Drawable {

    public static class Factory {
        private final BadgeShape shape;
        private final int badgeColor;
        private final int textColor;

        public Factory(BadgeShape shape, int badgeColor, int textColor) {
            this.shape = shape;
            this.badgeColor = badgeColor;
            this.textColor = textColor;
        }
    }

    private final Factory factory;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    CountBadge(Factory factory) {
        this.factory = factory;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        paint.setColor(factory.badgeColor);
        Rect badge = factory.shape.draw(canvas, getBounds(), paint);
        paint.setColor(factory.textColor);
        paint.setTextSize(badge.height() * 0.7f);
        canvas.drawText(String.valueOf(count), badge.exactCenterX(), badge.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
