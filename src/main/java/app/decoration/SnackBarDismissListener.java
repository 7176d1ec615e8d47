package app.decoration;

import android.view.View;

import c.i.j.r;
import c.i.j.y;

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
        Runnable endAction = new Runnable() {
            @Override
            public final void run() {
                listener.onClick(v);
            }
        };
        // Slide the snack bar down and fade it, then pass the click on.
        y animator = r.b(snackBar);
        animator.g(snackBar.getHeight());
        animator.c(200);
        animator.a(0.5F);
        View animatedView = animator.a.get();
        if (animatedView != null) {
            animatedView.animate().withEndAction(endAction);
        }
        snackBar.f = false;
    }

}
