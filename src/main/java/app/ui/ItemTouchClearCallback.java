package app.ui;

import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

/**
 * Resets a row's view after it has been moved by touch.
 */
public class ItemTouchClearCallback extends c.s.b.n.d_2 {
    public final ClearListener callback;

    public ItemTouchClearCallback(ClearListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
        View itemView = viewHolder.d_4;
        // On API 21+ a Float saved under the tag goes to c.i.j.r.A. The tag is then cleared so a
        // later drag saves a fresh value.
        if (Build.VERSION.SDK_INT >= 21) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation instanceof Float) {
                c.i.j.r.A(itemView, (Float) originalElevation);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        // Undoes any translation left from the drag.
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);
        ((CardView) viewHolder.d_4.findViewById(R.id.cardView)).setCardBackgroundColor(c.i.c.a_2.b(viewHolder.d_4.getContext(), android.R.color.transparent));
    }

    public interface ClearListener {
    }
}
