/*
 * Draws a grey ring, a progress arc starting at the top and the percentage text, all sized from
 * the view's current dimensions; setProgress stores a clamped value and asks for a redraw.
 */
package lin.jiu.zz.lin_library.giraffe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: a grey ring, an arc for the progress (0..100) and the percentage in the middle.
 */
public class Giraffe_RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Volatile because setProgress may write it from any thread while onDraw reads it on the UI
     * thread.
     */
    private volatile int progress;

    public Giraffe_RoundProgressBar(Context context) {
        super(context);
    }

    public Giraffe_RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called from any thread. */
    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 shows 100% and a full ring, and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least 4 px; a 120x120 view gets stroke 10 and radius 60 - 10 = 50.
        float stroke = Math.max(4, getWidth() / 12f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy + r / 6, paint);
    }
}
