/*
 * A long press on a folder card always toggles its selection, whatever else is selected.
 */
package app.gallery;

import android.view.View;

public class GroupLongClickListener implements View.OnLongClickListener {
    public final GroupAdapter adapter;
    public final int position;

    public GroupLongClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        GroupAdapter.toggleSelection(adapter, view, position);
        // Consumes the press so no click follows.
        return true;
    }
}
