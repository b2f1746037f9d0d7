/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call. A plain view that draws its shape.
 */
package com.ixrerex.commons.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.core.graphics.PathParser;

/** Draws one SVG path (parsed by androidx.core's PathParser), scaled into its padded area. */
public class SVGImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    public SVGImageView(Context context) {
        super(context);
    }

    public void setPathString(String pathData) {
        path = PathParser.createPathFromPathData(pathData);
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path == null) return;
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, area, Matrix.ScaleToFit.CENTER);
        Path scaled = new Path(path);
        scaled.transform(fit);
        canvas.drawPath(scaled, paint);
    }
}
