/*
 * Brings up the soft keyboard for a given text field through the viewer's input method service
 * when it runs.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbera.ImageViewer;

public class ShowSoftInputRunnable implements Runnable {

    public final ImageViewer viewer;
    public final EditText editText;

    public ShowSoftInputRunnable(ImageViewer imageViewer, EditText editText) {
        this.viewer = imageViewer;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 makes this an explicit request to show the keyboard.
        manager.showSoftInput(editText, 0);
    }
}
