// A small working replacement for the WaveLoadingView library, which is not served here: a circle
// filled by a moving wave up to the progress, with the centre title in its middle.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progressValue;
    private int amplitudeRatio;
    private String centerTitle = "";
    private long animDuration;
    private float phase;
    private ValueAnimator animator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, so the wave is always clipped to a circle, whereas the library draws the
     * chosen shape.
     */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
    }

    /** Nothing sets a top title, so its stroke has nothing to outline. */
    public void setTopTitleStrokeColor(int color) {
    }

    /**
     * Ignored, like the stroke colour, since no top title is drawn.
     */
    public void setTopTitleStrokeWidth(float width) {
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public void startAnimation() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(null);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        float level = h / 2 + r - 2 * r * progressValue / 100, amplitude = r * amplitudeRatio / 400;
        path.rewind();
        path.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(Color.LTGRAY);
        path.rewind();
        path.moveTo(0, h);
        for (float x = 0; x <= w; x += 2) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / w + phase)));
        }
        path.lineTo(w, h);
        paint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        canvas.drawPath(path, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // The title's colour and size are fixed here, while the library lets callers set both.
        paint.setTextSize(r / 3);
        canvas.drawText(centerTitle, w / 2, h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
