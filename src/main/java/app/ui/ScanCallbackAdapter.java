package app.ui;

import com.renbera.GalleryView;

import d.k.b.c.a.u.b_2;
import d.k.b.c.a.u.c_2;

public class ScanCallbackAdapter implements c_2 {
    /**
     * Does nothing with status, and the GalleryView argument is not kept.
     */
    public ScanCallbackAdapter(GalleryView g) {
    }

    @Override
    public void a(b_2 status) {
    }
}
