package app.ui;

import d.k.b.e.a.i.c_2;

public class TaskSuccessCallback implements c_2 {
    public final ReviewInfoListener holder;

    public TaskSuccessCallback(ReviewInfoListener reviewInfoListener) {
        this.holder = reviewInfoListener;
    }

    @Override
    public void a(Object result) {
        holder.activity.showExitPrompt();
    }
}
