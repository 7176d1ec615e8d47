/*
 * Hands the tapped folder's item to MainActivity.showDocumentOptions from the card's more button,
 * using the position captured at bind time.
 */
package app.gallery;

import android.view.View;

import com.renbera.MainActivity;

public class GroupDetailClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final int position;

    public GroupDetailClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) adapter.activity).showDocumentOptions(adapter.groups.get(position));
    }
}
