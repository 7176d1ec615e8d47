// Stand-in for code-scanner's DecodeCallback: onDecoded(result) gets each decoded code, on the decoder thread.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
