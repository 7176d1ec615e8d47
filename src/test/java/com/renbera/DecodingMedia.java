/*
 * Replaces MediaStore.Images.Media.getBitmap for Robolectric tests that list this class as a
 * shadow. It opens the Uri through the given ContentResolver and decodes the stream with
 * BitmapFactory, so tests see the file's real size and pixels.
 */
package com.renbera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** MediaStore.Images.Media.getBitmap decoding the image as the platform does (Robolectric's returns a blank 100 x 100). */
@Implements(MediaStore.Images.Media.class)
public class DecodingMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
