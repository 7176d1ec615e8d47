/*
 * Opens the tapped folder by name when nothing is selected. Once a selection exists, a tap toggles
 * this card's selection instead.
 */
package app.gallery;

import android.view.View;

import com.renbera.MainActivity;

public class GroupClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final int position;

    public GroupClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An empty string here means selection mode is off.
        if (((MainActivity) adapter.activity).selectedPositions.equals("")) {
            String folderName = adapter.groups.get(position).name;
            ((MainActivity) adapter.activity).openScannedImages(folderName);
        } else {
            GroupAdapter.toggleSelection(adapter, view, position);
        }
    }
}
