// Stand-in for AppIntro's AppIntro activity: one slide at a time with Skip, Next and Done, calling the subclass's onSkipPressed and onDonePressed.
package com.github.appintro;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Its views are built in code: the slide area, then a bar with Skip (android.R.id.button2), the
 * position "n / count", Next (android.R.id.button3) and, on the last slide, Done
 * (android.R.id.button1). Back goes to the previous slide unless the back button is locked.
 */
public class AppIntro extends AppCompatActivity {
    private static final int BAR_COLOR = 0xFF424242;

    private final List<Fragment> slides = new ArrayList<>();
    private int current = -1;
    private boolean colorTransitions;
    private boolean vibrate;
    private boolean backLocked;
    private FrameLayout slideArea;
    private LinearLayout bar;
    private TextView position;
    private Button skip, next, done;

    /**
     * Slides change only through the buttons and Back here, while the library pages them in a
     * swipeable ViewPager with indicator dots; the "n / count" text stands in for those dots.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideArea = new FrameLayout(this);
        slideArea.setId(View.generateViewId());
        root.addView(slideArea, new LinearLayout.LayoutParams(-1, 0, 1f));

        bar = new LinearLayout(this);
        bar.setBackgroundColor(BAR_COLOR);
        skip = button(android.R.id.button2, "Skip", v -> onSkipPressed(currentSlide()));
        position = new TextView(this);
        position.setTextColor(Color.WHITE);
        position.setGravity(android.view.Gravity.CENTER);
        next = button(android.R.id.button3, "Next", v -> show(current + 1));
        done = button(android.R.id.button1, "Done", v -> onDonePressed(currentSlide()));
        bar.addView(skip);
        bar.addView(position, new LinearLayout.LayoutParams(0, -1, 1f));
        bar.addView(next);
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        updateBar();
    }

    private Button button(int id, String text, View.OnClickListener action) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            buzz();
            action.onClick(v);
        });
        return button;
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        if (current < 0) show(0);
        else updateBar();
    }

    public void setSkipText(CharSequence text) {
        skip.setText(text);
    }

    public void setColorTransitionsEnabled(boolean enabled) {
        colorTransitions = enabled;
    }

    public void setVibrate(boolean enabled) {
        vibrate = enabled;
    }

    public void setSystemBackButtonLocked(boolean locked) {
        backLocked = locked;
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    @Override
    public void onBackPressed() {
        if (backLocked) return;
        if (current > 0) show(current - 1);
        else super.onBackPressed();
    }

    private Fragment currentSlide() {
        return current >= 0 && current < slides.size() ? slides.get(current) : null;
    }

    private void show(int index) {
        if (index < 0 || index >= slides.size()) return;
        current = index;
        getSupportFragmentManager().beginTransaction().replace(slideArea.getId(), slides.get(index)).commit();
        updateBar();
    }

    private void updateBar() {
        boolean last = current == slides.size() - 1;
        skip.setVisibility(last ? View.GONE : View.VISIBLE);
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
        position.setText(slides.isEmpty() ? "" : (current + 1) + " / " + slides.size());
        Fragment slide = currentSlide();
        // Only the button bar fades to the slide's colour here, whereas the library's colour
        // transition blends the slides' own backgrounds while the user swipes between them.
        if (colorTransitions && slide instanceof AppIntroFragment) {
            int from = ((ColorDrawable) bar.getBackground()).getColor();
            ValueAnimator fade = ValueAnimator.ofArgb(from, ((AppIntroFragment) slide).backgroundColor());
            fade.setDuration(300);
            fade.addUpdateListener(a -> bar.setBackgroundColor((Integer) a.getAnimatedValue()));
            fade.start();
        }
    }

    private void buzz() {
        if (!vibrate || checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) return;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(20);
    }
}
