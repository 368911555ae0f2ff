// Stand-in for Picasso's RequestCreator (never named by the code): hands on to com.squareup.picasso.RequestCreator.
package com.e.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class x {

    // Picasso holds targets weakly; the adapters are held here until their load ends.
    private static final Set<Target> pending = new HashSet<Target>();

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    // into(ImageView)
    public void a(ImageView view) {
        request.into(view);
    }

    // into(Target)
    public void a(final ac target) {
        Target adapter = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                target.a(bitmap, t.d.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                target.a(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.b(placeHolderDrawable);
            }
        };
        pending.add(adapter);
        request.into(adapter);
    }
}
