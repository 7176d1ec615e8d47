package app.ui;

import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.renbera.MainActivity;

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
            activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskSuccessCallback(this));
        } else {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            activity.showExitPrompt();
        }
    }
}
