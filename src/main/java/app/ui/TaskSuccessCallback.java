/*
 * When a review task succeeds, it shows the exit prompt on the activity held by its review
 * listener.
 */
package app.ui;

import com.google.android.play.core.tasks.OnSuccessListener;

public class TaskSuccessCallback implements OnSuccessListener {
    public final ReviewInfoListener holder;

    public TaskSuccessCallback(ReviewInfoListener reviewInfoListener) {
        this.holder = reviewInfoListener;
    }

    @Override
    public void onSuccess(Object result) {
        holder.activity.showExitPrompt();
    }
}
