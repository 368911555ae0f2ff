// Stand-in for Picasso's Target (com.e.a.ac), adapted to the real one by x.a(ac).
package com.e.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ac {

    // onBitmapLoaded
    void a(Bitmap bitmap, t.d from);

    // onBitmapFailed
    void a(Drawable errorDrawable);

    // onPrepareLoad
    void b(Drawable placeHolderDrawable);
}
