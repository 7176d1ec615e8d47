// Stand-in for Play Core's review dialog activity: never started, since the review stand-in has nothing to show.
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
