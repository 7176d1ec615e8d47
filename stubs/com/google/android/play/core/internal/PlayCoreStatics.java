// Stand-in for Play Core's internal statics: the shared app-update component, the check that a builder's module is set, and a task that failed.
package com.google.android.play.core.internal;

import com.google.android.play.core.appupdate.internal.AppUpdateComponent;
import com.google.android.play.core.tasks.Task;

public class PlayCoreStatics {
    public static AppUpdateComponent appUpdateComponent;

    public static <T> T checkModuleSet(T module, Class<T> type) {
        if (module == null)
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        return module;
    }

    public static <T> Task<T> failedTask(Exception e) {
        Task<T> task = new Task<>();
        task.setException(e);
        return task;
    }
}
