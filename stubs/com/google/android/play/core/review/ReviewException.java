// Stand-in for Play Core's ReviewException, with its error code.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
    }
}
