// Stand-in for merged Play Core statics: a is the app-update component, e0 checks a builder's module, X makes a failed task.
package d.k.b.d;

import com.google.android.play.core.appupdate.internal.AppUpdateComponent;
import com.google.android.play.core.tasks.Task;

public class a_2 {
    public static AppUpdateComponent a;

    public static <T> T e0(T module, Class<T> type) {
        if (module == null)
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        return module;
    }

    public static <T> Task<T> X(Exception e) {
        Task<T> task = new Task<>();
        task.setException(e);
        return task;
    }
}
