/*
 * Drawable that paints a filled circle near the top-right of its bounds with a centred white
 * count, used as a badge. setCount stores the text, hides the badge when it is "0", and requests a
 * redraw. draw then sizes the circle from the bounds and the text length.
 */
package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zennenor.empoweredtls.R;

public class BadgeCountDrawable extends Drawable {

    private Paint backgroundPaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String count = "";
    private boolean visible;

    public BadgeCountDrawable(Context context){

        float textSize = context.getResources().getDimension(R.dimen.badge_count_text_size);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorNotificationBadge));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setAlpha(int alpha){
        //We are not using this
    }

    @Override
    public void setColorFilter(ColorFilter cf){
        //We are not using this
    }

    @Override
    public int getOpacity(){
        return PixelFormat.UNKNOWN;
    }

    public void setCount(String count){

        this.count = count;

        // Only the exact text "0" hides the badge, so "00" stays visible; a null count throws
        // NullPointerException here.
        visible = !count.equalsIgnoreCase("0");

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas){

        if(!visible)
            return;

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = Math.max(width, height) / 2 / 2;
        // Example with 48 by 48 bounds: radius is 48 / 2 / 2 = 12, centerX is 48 - 12 - 1 + 5 = 40
        // and centerY is 12 - 5 = 7.
        float centerX = width - radius - 1 + 5;
        float centerY = radius - 5;

        int count_length = count.length();
        double temp = count_length <= 2 ? 5.5 : 6.5;

        // Counts of up to two characters add 5.5 px and longer ones 6.5 px, so the 48 px example
        // gives (int) 17.5 = 17 or (int) 18.5 = 18.
        int radius_final = (int) (radius + temp);


        // Draw badge circle.
        canvas.drawCircle(centerX, centerY, radius_final, backgroundPaint);

        // Draw badge count text inside the circle.
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // textBounds is measured relative to the baseline, so lowering the baseline by half the
        // text height roughly centres the glyphs on centerY.
        float textY = centerY + (textHeight / 2f);

        // Counts longer than two characters, such as "100", are drawn as "99+" inside the slightly
        // larger circle.
        if (count.length() > 2){
            canvas.drawText("99+", centerX, textY, textPaint);
        }
        else{
            canvas.drawText(count, centerX, textY, textPaint);
        }

    }
}
