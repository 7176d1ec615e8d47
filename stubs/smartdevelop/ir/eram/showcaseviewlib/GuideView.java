// Stand-in for ShowCaseView's GuideView: a dimmed overlay with a hole and a ring on the target and a box with title and text; a tap on the target dismisses it and calls the listener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/** The caller adds it to the window's decor view. */
public class GuideView extends FrameLayout {
    public Gravity mGravity;
    public DismissType dismissType;
    public PointerType pointerType;
    public GuideListener mGuideListener;
    private final View target;
    private final float density;
    private String title = "";
    private String content = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint text = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context, View target, Object unused) {
        super(context);
        this.target = target;
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setContentText(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    /** The target's bounds in this view's coordinates. */
    private RectF targetRect() {
        int[] mine = new int[2], its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        float left = its[0] - mine[0], top = its[1] - mine[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF t = targetRect();
        float radius = Math.max(t.width(), t.height()) / 2 + 8 * density;
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addCircle(t.centerX(), t.centerY(), radius, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xB0000000);
        canvas.drawPath(dim, paint);
        if (pointerType == PointerType.circle) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(t.centerX(), t.centerY(), radius, paint);
        }

        float margin = 16 * density, pad = 12 * density;
        int textWidth = Math.max(1, Math.round(getWidth() - 2 * margin - 2 * pad));
        text.setColor(Color.BLACK);
        text.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        text.setFakeBoldText(true);
        StaticLayout titleLayout = StaticLayout.Builder.obtain(title, 0, title.length(), text, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        TextPaint body = new TextPaint(text);
        body.setFakeBoldText(false);
        body.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        StaticLayout contentLayout = StaticLayout.Builder.obtain(content, 0, content.length(), body, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        float boxHeight = titleLayout.getHeight() + contentLayout.getHeight() + 3 * pad;
        boolean below = mGravity != Gravity.auto || t.centerY() < getHeight() / 2f;
        float top = below ? t.centerY() + radius + margin : t.centerY() - radius - margin - boxHeight;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(margin, top, getWidth() - margin, top + boxHeight, 8 * density, 8 * density, paint);
        canvas.save();
        canvas.translate(margin + pad, top + pad);
        titleLayout.draw(canvas);
        canvas.translate(0, titleLayout.getHeight() + pad);
        contentLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == DismissType.targetView
                && targetRect().contains(event.getX(), event.getY())) {
            target.performClick();
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (mGuideListener != null) mGuideListener.onDismiss(target);
    }
}
