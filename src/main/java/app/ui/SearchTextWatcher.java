/*
 * Filters the activity's document list as the search text changes and shows the clear icon only
 * while there is text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renbera.MainActivity;

public class SearchTextWatcher implements TextWatcher {

    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering is skipped while the activity holds no documents at all.
        if (activity.allDocList.size() > 0) {
            activity.filterDocuments(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            activity.iv_clear_txt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, rather than GONE, keeps the icon's space in the layout, so the field does
            // not shift.
            activity.iv_clear_txt.setVisibility(View.INVISIBLE);
        }
    }
}
