// Stand-in for AppIntro's AppIntroFragment: a slide with a title, an image and a description on its background colour.
package com.github.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {
    private static final String TITLE = "title", DESCRIPTION = "description", IMAGE = "image", COLOR = "bg_color";

    public static AppIntroFragment newInstance(CharSequence title, CharSequence description, int imageDrawable, int bgColor) {
        AppIntroFragment slide = new AppIntroFragment();
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, title);
        args.putCharSequence(DESCRIPTION, description);
        args.putInt(IMAGE, imageDrawable);
        args.putInt(COLOR, bgColor);
        slide.setArguments(args);
        return slide;
    }

    int backgroundColor() {
        return requireArguments().getInt(COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout slide = new LinearLayout(inflater.getContext());
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(24 * inflater.getContext().getResources().getDisplayMetrics().density);
        slide.setPadding(pad, pad, pad, pad);
        slide.setBackgroundColor(args.getInt(COLOR));

        TextView title = new TextView(inflater.getContext());
        title.setText(args.getCharSequence(TITLE));
        // Title and description are always white at fixed sizes here, whereas the library's slide
        // factory also takes their colours and fonts.
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        title.setGravity(Gravity.CENTER);
        slide.addView(title, new LinearLayout.LayoutParams(-1, -2));

        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(args.getInt(IMAGE));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        slide.addView(image, new LinearLayout.LayoutParams(-1, 0, 1f));

        TextView description = new TextView(inflater.getContext());
        description.setText(args.getCharSequence(DESCRIPTION));
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setGravity(Gravity.CENTER);
        slide.addView(description, new LinearLayout.LayoutParams(-1, -2));
        return slide;
    }
}
