/*
 * Gives grid items matching horizontal insets from a fixed column count and spacing, and adds a
 * top gap to every row after the first. spanCount must be nonzero, because the column is taken
 * modulo it.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    // Spreads the spacing evenly across the columns; items below the first row also get it on top.
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        if (position >= 0) {
            int column = position % this.spanCount;
            int space = this.spacing;
            // With 3 columns and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10
            // and 10, and column 2 gets 20 and 0. Each item loses 20 in total, and each gap
            // between neighbours adds up to 30.
            rect.left = (column * space) / this.spanCount;
            rect.right = space - (((column + 1) * space) / this.spanCount);
            if (position >= this.spanCount) {
                rect.top = space;
            }
            return;
        }
        // A view with no adapter position gets every offset cleared.
        rect.left = 0;
        rect.right = 0;
        rect.top = 0;
        rect.bottom = 0;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean ignored) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }
}
