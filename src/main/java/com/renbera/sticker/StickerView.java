/*
 * Holds the stickers drawn over the image in list order, so later ones sit on top. A touch selects
 * the topmost sticker under the finger. One finger then moves it by the change since the last
 * event, and two fingers scale it by the change in their distance about their midpoint. lastX,
 * lastY and lastSpan carry the previous positions between events and are reset whenever a finger
 * goes down or up. When a touch starts beside every sticker the view declines it, so the rest of
 * that gesture goes to the views below.
 */
package com.renbera.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.sticker.DrawableSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over the image: a touch on a sticker selects it, one finger moves it and two
 * fingers scale it. Touches beside every sticker pass to the views below.
 */
public class StickerView extends View {
    /** Position of addSticker: the centre of the view. */
    public static final int CENTER = 1;

    /** Listener of sticker operations (the editor's StickerListener). */
    public interface OperationListener {
    }

    public final List<DrawableSticker> stickers = new ArrayList<>();
    /**
     * The sticker the touch handlers move and scale and getCurrentSticker reports; null when
     * nothing is selected.
     */
    public DrawableSticker currentSticker;
    public OperationListener operationListener;
    private float lastX, lastY, lastSpan;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the size its parent gives and asks for none, so the image under it sets the size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) keeps an exact size but gives 0 under wrap_content, so the layout
        // must size this layer exactly.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setOnStickerOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    /** Adds the sticker at the centre (the only position used), scaled to at most half the view, and selects it. */
    public StickerView addSticker(DrawableSticker sticker, int position) {
        // Shrinks to fit half the view and never enlarges. A 600x300 sticker in a 1000x800 view
        // gets min(1, 0.83, 1.33) = 0.83, so it is 500x250 and placed at (250, 275).
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    public boolean remove(DrawableSticker sticker) {
        // Clears the selection first so a removed sticker can no longer be moved or faded.
        if (sticker == currentSticker) {
            currentSticker = null;
        }
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    public DrawableSticker getCurrentSticker() {
        return currentSticker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = null;
                // Searches from the end because later stickers are drawn on top, and stops at the
                // first hit.
                for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        currentSticker = stickers.get(i);
                    }
                }
                if (currentSticker == null) {
                    // Declining the down event means this view gets no further events of that
                    // gesture.
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the distance between the fingers as the base for the next scale step.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        // The ratio of spans is the step: 200 px growing to 250 px scales by 1.25
                        // about the fingers' midpoint.
                        float factor = span / lastSpan;
                        currentSticker.matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    // The span is updated every move, so each step is relative and the total zoom
                    // is the product of the steps.
                    lastSpan = span;
                } else {
                    // Moves by the change since the last event, so the sticker follows the finger
                    // without jumping to it.
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // A zero span makes the next two-finger move only record a fresh span instead of
                // scaling against an old one.
                lastSpan = 0;
                // Re-anchors to a finger that stays down, so the following single-finger move does
                // not jump by the distance between the two fingers.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            default:
                return currentSticker != null;
        }
    }

    private static float span(MotionEvent event) {
        // Uses only the first two pointers, even when more fingers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
