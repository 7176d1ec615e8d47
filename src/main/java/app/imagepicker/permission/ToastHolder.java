package app.imagepicker.permission;

import android.widget.Toast;

import g.j.b.e_2;

public final class ToastHolder {
    /**
     * Shared static slot holding at most one Toast reference.
     */
    public static Toast toast;
    public static final ToastHolderCompanion companion = new ToastHolderCompanion(null);

    public final static class ToastHolderCompanion {
        public ToastHolderCompanion(e_2 marker) {
        }
    }
}
