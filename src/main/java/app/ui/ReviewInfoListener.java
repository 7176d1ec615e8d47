package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.internal.ReviewResultReceiver;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.google.android.play.core.tasks.TaskExecutors;
import com.renbera.MainActivity;

import java.util.Objects;

/**
 * Listener for the review-info task. When the task did not succeed it shows an "Error" toast and
 * the exit prompt instead of any review flow.
 */
public class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;

    public ReviewInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            activity.reviewInfo = task.getResult();
            ReviewManager manager = activity.reviewManager;
            ReviewInfo info = activity.reviewInfo;
            Objects.requireNonNull(manager);
            Task dialogTask;
            // When info.isNoOp() holds, no activity is started. A fresh task gets setResult(null),
            // so TaskSuccessCallback is still attached below.
            if (info.isNoOp()) {
                dialogTask = new Task();
                dialogTask.setResult(null);
            } else {
                Intent dialogIntent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                dialogIntent.putExtra("confirmation_intent", info.pendingIntent());
                // Passes the activity's current system UI visibility flags on to the wrapper
                // activity.
                dialogIntent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                // The receiver holds taskCompletionSource, and dialogTask is read from that
                // source's field task.
                dialogIntent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, taskCompletionSource));
                activity.startActivity(dialogIntent);
                dialogTask = taskCompletionSource.task;
            }
            dialogTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessCallback(this));
        } else {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            activity.showExitPrompt();
        }
    }
}
