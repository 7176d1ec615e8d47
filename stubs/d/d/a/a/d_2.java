// Stand-in for code-scanner's DecodeCallback: a(result) gets each decoded code, on the decoder thread.
package d.d.a.a;

import com.google.zxing.Result;

public interface d_2 {
    void a(Result result);
}
