/*
 * Keeps track of which folder radio button is checked. The button's label becomes the move target
 * that MoveFoldersListener later reads.
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbera.MainActivity;

public class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;

    public RadioSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // Only a button that is actually checked changes the target, so the previous choice stays
        // otherwise.
        if (radioButton.isChecked()) {
            // The label text itself is the folder name. For example, checking "Receipts" sets the
            // target to "Receipts".
            activity.moveTargetFolder = (String) radioButton.getText();
        }

    }
}
