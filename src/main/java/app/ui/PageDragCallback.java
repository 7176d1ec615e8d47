package app.ui;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

/**
 * Drags pages to a new place and resets a row's view after it has been moved by touch.
 */
public class PageDragCallback extends ItemTouchHelper.Callback {
    public final PageMoveListener callback;

    public PageDragCallback(PageMoveListener callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Pages are dragged in any direction; the trailing "new scan" tile stays in place.
        if (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) return 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return callback.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The dragged card is highlighted until clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
            ((CardView) viewHolder.itemView.findViewById(R.id.cardView)).setCardBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorPrimary));
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores the elevation and undoes any translation left from the drag.
        super.clearView(recyclerView, viewHolder);
        ((CardView) viewHolder.itemView.findViewById(R.id.cardView)).setCardBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), android.R.color.transparent));
    }

    public interface PageMoveListener {
        /** Moves the page at from to to; false when that move is not allowed. */
        boolean onItemMoved(int from, int to);
    }
}
