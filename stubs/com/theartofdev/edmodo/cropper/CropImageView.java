/*
 * Stand-in for the cropper library's CropImageView (com.theartofdev.edmodo.cropper), which is not
 * served here: a small working view. It shows the bitmap fitted to the view under a crop window,
 * at first the whole picture, whose edges and corners the user drags; getCroppedImage() returns
 * the pixels inside the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** The smallest side of the window, in bitmap pixels. */
    private static final float MIN_SIZE = 8;

    private final Paint dimPaint = new Paint();
    private final Paint edgePaint = new Paint();
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    /** The crop window, in bitmap pixels. */
    private final RectF window = new RectF();
    /** How near an edge a touch must fall to grab it, in view pixels. */
    private final float grab;
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private float ratio = 1;
    private boolean left, top, right, bottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        grab = 24 * density;
        dimPaint.setColor(0x99000000);
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            window.setEmpty();
        } else {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (fixedAspectRatio) {
                ratio = window.width() / window.height();
            }
        }
        fit();
        invalidate();
    }

    /** True keeps the window's present width to height ratio while it is dragged. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio && !window.isEmpty()) {
            ratio = window.width() / window.height();
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = new Rect();
        window.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (bitmap != null) {
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, toView, null);
        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF();
        toView.mapRect(picture);
        toView.mapRect(shown, window);
        // the picture outside the window is dimmed
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(picture, Path.Direction.CW);
        outside.addRect(shown, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(shown, edgePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF shown = new RectF();
            toView.mapRect(shown, window);
            float x = event.getX(), y = event.getY();
            boolean near = x > shown.left - grab && x < shown.right + grab
                    && y > shown.top - grab && y < shown.bottom + grab;
            left = near && Math.abs(x - shown.left) < grab;
            right = near && !left && Math.abs(x - shown.right) < grab;
            top = near && Math.abs(y - shown.top) < grab;
            bottom = near && !top && Math.abs(y - shown.bottom) < grab;
            return left || right || top || bottom;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float[] p = {event.getX(), event.getY()};
            toBitmap.mapPoints(p);
            drag(p[0], p[1]);
            invalidate();
        }
        return true;
    }

    private void drag(float x, float y) {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (left) window.left = clamp(x, 0, window.right - MIN_SIZE);
        if (right) window.right = clamp(x, window.left + MIN_SIZE, width);
        if (top) window.top = clamp(y, 0, window.bottom - MIN_SIZE);
        if (bottom) window.bottom = clamp(y, window.top + MIN_SIZE, height);
        if (fixedAspectRatio) {
            // the corner opposite the dragged edges stays; a dragged side edge sets the width,
            // else the dragged top or bottom sets the height, and the picture bounds both
            float ax = left ? window.right : window.left;
            float ay = top ? window.bottom : window.top;
            float w = left || right ? window.width() : window.height() * ratio;
            w = Math.min(w, Math.min(left ? ax : width - ax, (top ? ay : height - ay) * ratio));
            float h = w / ratio;
            window.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
