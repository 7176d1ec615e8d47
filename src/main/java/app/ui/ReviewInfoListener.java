package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.renbera.MainActivity;

import java.util.Objects;

/**
 * Listener for the review-info task. When task.c() is false it shows an "Error" toast and the exit
 * prompt instead of any review flow.
 */
public class ReviewInfoListener implements d.k.b.e.a.i.a_2<ReviewInfo> {
    public final MainActivity activity;

    public ReviewInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.k.b.e.a.i.r<ReviewInfo> task) {
        if (task.c()) {
            activity.reviewInfo = (ReviewInfo) task.b();
            d.k.b.e.a.g.f_2 manager = activity.reviewManager;
            ReviewInfo info = activity.reviewInfo;
            Objects.requireNonNull(manager);
            d.k.b.e.a.i.r dialogTask;
            // When info.b() holds, no activity is started. A fresh task gets e(null), so
            // TaskSuccessCallback is still attached below.
            if (info.b()) {
                dialogTask = new d.k.b.e.a.i.r();
                dialogTask.e(null);
            } else {
                Intent dialogIntent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                dialogIntent.putExtra("confirmation_intent", info.a());
                // Passes the activity's current system UI visibility flags on to the wrapper
                // activity.
                dialogIntent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                d.k.b.e.a.i.n taskCompletionSource = new d.k.b.e.a.i.n<>();
                // The receiver holds taskCompletionSource, and dialogTask is read from that
                // source's field a.
                dialogIntent.putExtra("result_receiver", new d.k.b.e.a.g.e_2(manager.b, taskCompletionSource));
                activity.startActivity(dialogIntent);
                dialogTask = taskCompletionSource.a;
            }
            dialogTask.a(d.k.b.e.a.i.e_2.a, new TaskSuccessCallback(this));
        } else {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            activity.showExitPrompt();
        }
    }
}
