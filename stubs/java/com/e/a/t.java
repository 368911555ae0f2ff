// Stand-in for Picasso (com.e.a.t): hands on to the real com.squareup.picasso.Picasso 2.5.2.
package com.e.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    // with(Context)
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    // load(String)
    public x a(String url) {
        return new x(picasso.load(url));
    }
}
