// Stand-in for Play Core's requestInAppReview call: the store has no review to show, so it answers with a no-op ReviewInfo.
package d.k.b.e.a.g;

import com.google.android.play.core.review.ReviewInfo;

import d.k.b.e.a.i.n;

public class h_2 implements Runnable {
    private final n<ReviewInfo> taskSource;

    @SuppressWarnings("unchecked")
    public h_2(j_2 client, n<?> errorSource, n<?> taskSource) {
        this.taskSource = (n<ReviewInfo>) taskSource;
    }

    @Override
    public void run() {
        taskSource.a.e(new ReviewInfo(null, true));
    }
}
