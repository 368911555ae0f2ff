// Stand-in for Picasso's RequestCreator (never named by the code): hands on to com.squareup.picasso.RequestCreator.
package com.e.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    // into(ImageView)
    public void a(ImageView view) {
        request.into(view);
    }
}
