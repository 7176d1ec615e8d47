/*
 * Runnable that asks the system input method manager to show the soft keyboard for the given text
 * field, with no flags. As a Runnable, it can be posted and run later.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbera.PDFViewer;

public class ShowKeyboardRunnable implements Runnable {
    public final PDFViewer viewer;
    public final EditText text;

    public ShowKeyboardRunnable(PDFViewer viewer, EditText text) {
        this.viewer = viewer;
        this.text = text;
    }

    @Override
    public void run() {
        InputMethodManager inputMgr = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(text, 0);
    }
}
