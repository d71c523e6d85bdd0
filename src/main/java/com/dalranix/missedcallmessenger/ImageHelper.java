package com.dalranix.missedcallmessenger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helper for the Facebook profile picture.
 */
public class ImageHelper {

    /**
     * Returns a w x h bitmap of input (scaled to that size) clipped to a rectangle with rounded
     * corners of radius pixels times the display density. A true flag keeps that corner square.
     * A radius of half the size or more gives a circle, as for the profile picture.
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels, int w, int h,
                                                boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final float densityMultiplier = context.getResources().getDisplayMetrics().density;

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        // Radii above half the side are clamped to it, which makes a circle or an oval.
        final float roundPx = Math.min(pixels * densityMultiplier, Math.min(w, h) / 2f);

        // The mask: a rounded rectangle, with the kept corners squared off again.
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        if (squareTL) {
            canvas.drawRect(0, 0, w / 2f, h / 2f, paint);
        }
        if (squareTR) {
            canvas.drawRect(w / 2f, 0, w, h / 2f, paint);
        }
        if (squareBL) {
            canvas.drawRect(0, h / 2f, w / 2f, h, paint);
        }
        if (squareBR) {
            canvas.drawRect(w / 2f, h / 2f, w, h, paint);
        }

        // The picture is drawn only where the mask is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, null, rect, paint);

        return output;
    }
}
