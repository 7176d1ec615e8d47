// Stand-in for ColorSeekBar: a bar over a colour range (red, yellow, green, cyan, blue, magenta, black, white); touching it picks the colour under the thumb and calls OnColorChangeListener.onColorChangeListener(colour).
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    /** Called with the colour each time the picked colour changes. */
    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    private static final int[] SEEDS = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF000000, 0xFFFFFFFF
    };

    private OnColorChangeListener listener;
    private float position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to View here, so the bar always uses the fixed SEEDS colours; the
     * library reads custom attributes such as its colour seeds from the layout.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(Math.round(32 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the thumb. */
    private int getColor() {
        float scaled = position * (SEEDS.length - 1);
        int i = Math.min((int) scaled, SEEDS.length - 2);
        float f = scaled - i;
        int from = SEEDS[i], to = SEEDS[i + 1];
        return Color.argb(255,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private float barLeft() {
        return getHeight() / 2f;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            float p = Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / barWidth()));
            if (p != position || action == MotionEvent.ACTION_DOWN) {
                position = p;
                invalidate();
                if (listener != null) listener.onColorChangeListener(getColor());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft(), cy = getHeight() / 2f, thickness = getHeight() / 4f;
        paint.setShader(new LinearGradient(left, 0, left + barWidth(), 0, SEEDS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(left, cy - thickness / 2, left + barWidth(), cy + thickness / 2, thickness / 2, thickness / 2, paint);
        paint.setShader(null);
        float x = left + position * barWidth();
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, cy, getHeight() / 2.5f, paint);
        paint.setColor(getColor());
        canvas.drawCircle(x, cy, getHeight() / 3.2f, paint);
    }
}
