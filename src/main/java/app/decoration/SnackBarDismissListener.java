/*
 * Wraps another click listener so that a click first animates the snack bar away and only then
 * forwards the click. The forwarded click runs as the animation's end action.
 */
package app.decoration;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.nguyenhoanglam.imagepicker.widget.SnackBarView;

public final class SnackBarDismissListener implements View.OnClickListener {

    public final View.OnClickListener listener;
    public final SnackBarView snackBar;

    public SnackBarDismissListener(SnackBarView snackBar, View.OnClickListener listener) {
        this.snackBar = snackBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        // The wrapped listener runs only after the slide-and-fade ends, and it receives the view
        // that was originally clicked.
        Runnable endAction = new Runnable() {
            @Override
            public final void run() {
                listener.onClick(v);
            }
        };
        // Slide the snack bar down and fade it, then pass the click on.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(snackBar);
        // Moving the bar down by its own height places it just below where it rests.
        animator.translationY(snackBar.getHeight());
        animator.setDuration(200);
        animator.alpha(0.5F);
        animator.withEndAction(endAction);
        // The flag is cleared at once, before the animation has finished.
        snackBar.isShowing = false;
    }

}
