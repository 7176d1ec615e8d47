/*
 * Requests the on-screen keyboard for an edit field in the PDF viewer. It is wrapped in a Runnable
 * so the caller can run it later.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbera.PDFViewer;

public class ShowKeyboardTask implements Runnable {
    public final EditText text;
    public final PDFViewer viewer;

    public ShowKeyboardTask(PDFViewer v, EditText e) {
        viewer = v;
        text = e;
    }

    @Override
    public void run() {
        InputMethodManager keyboard = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 marks this as an explicit request rather than an implicit one.
        keyboard.showSoftInput(text, 0);
    }
}
