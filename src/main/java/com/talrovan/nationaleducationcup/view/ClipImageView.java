/*
 * Keeps one Matrix that places the bitmap and a square frame at the view's centre. fit() sets both
 * once a bitmap and a size exist. Drags and pinches post translations and scales onto the matrix,
 * and keepFrameCovered() corrects each change. onDraw dims the outside of the frame, and clip()
 * maps the frame back through the inverse matrix to cut the bitmap.
 */
package com.talrovan.nationaleducationcup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The avatar crop view: a square frame in the middle; the picture is dragged with one finger and
 * zoomed with two, and always covers the frame. clip() gives the framed part of the picture.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The only record of pan and zoom; each change goes through setImageMatrix, which the MATRIX
     * scale type makes the ImageView follow.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Screen position of the finger that drives dragging, used to turn each move event into a
     * delta.
     */
    private float lastX, lastY;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The frame in the middle, the picture scaled to cover it and centred on it. */
    private void fit() {
        // Called from setImageBitmap and onSizeChanged; whichever comes last does the work, and
        // each call discards the user's pan and zoom.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 80% of the shorter edge: a 1000x600 view gives side 480 and a frame from (260,60) to
        // (740,540).
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        // The larger ratio covers both axes: a 2000x1000 bitmap gets max(0.24, 0.48) = 0.48,
        // showing 960x480, then it is shifted by (500-480, 300-240) = (20, 60) onto the frame.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag continues from the finger that stays (index 1 if index 0 lifted, else
                // index 0), so the next one-finger move does not jump by the gap between the
                // fingers.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch under way; the position is still updated
                // below in every case, so a drag after a pinch starts where the finger is.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zooms about the pinch centre; zooming out past covering the frame is undone at once.
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Without a bitmap the pinch is ignored and onScale never runs.
        return bitmap != null;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Scales up and shifts the picture back where it would leave part of the frame empty. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        if (image.width() < frame.width() || image.height() < frame.height()) {
            // Grows by the larger shortfall ratio about the frame centre: a 400x500 image over a
            // 480 frame grows by max(1.2, 0.96) = 1.2 to 480x600, and is then mapped again for the
            // shift below.
            float s = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0, dy = 0;
        // Once the picture is at least as wide as the frame, only one side can fall inside it, so
        // one shift suffices: a left edge at 300 against a frame left of 260 gives dx = -40.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The side bands span only frame top to bottom, so no area is dimmed twice and the frame
        // stays clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /**
     * The part of the picture inside the frame, in the picture's own pixels.
     */
    public Bitmap clip() {
        if (frame.isEmpty()) {
            return bitmap;
        }
        Matrix inverse = new Matrix();
        // Turns screen coordinates into bitmap pixels: with scale 0.48 and offset (20, 60), the
        // frame (260,60,740,540) maps to (500,0,1500,1000), a 1000x1000 crop.
        matrix.invert(inverse);
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounding can push the mapped edges a pixel past the bitmap; these clamps keep left and
        // top non-negative and the size between 1 and what remains, as createBitmap requires.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(source.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(source.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
