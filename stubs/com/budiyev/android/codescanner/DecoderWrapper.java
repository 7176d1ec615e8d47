// Stand-in for code-scanner's DecoderWrapper: getDecoder() is the running decoder.
package com.budiyev.android.codescanner;

public class DecoderWrapper {
    private final Decoder mDecoder;

    public DecoderWrapper(Decoder decoder) {
        mDecoder = decoder;
    }

    public Decoder getDecoder() {
        return mDecoder;
    }
}
