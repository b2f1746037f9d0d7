/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call. A plain view that draws its shape.
 */
package com.ixrerex.sdk.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** An indeterminate ring: a three-quarter arc, with an optional background circle. */
public class MaterialProgressBar extends View {
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean circleBackground = true;

    public MaterialProgressBar(Context context) {
        super(context);
        arc.setStyle(Paint.Style.STROKE);
        background.setColor(0x22000000);
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
        circleBackground = enabled;
        invalidate();
    }

    public void setProgressStokeWidth(int width) {
        arc.setStrokeWidth(width);
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        arc.setColor(colors[0]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arc.getStrokeWidth() / 2f;
        RectF ring = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        if (circleBackground) canvas.drawOval(ring, background);
        canvas.drawArc(ring, -90, 270, false, arc);
    }
}
