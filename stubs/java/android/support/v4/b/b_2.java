// Stand-in for the support library's ContextCompat under its obfuscated name (android.support.v4.b.b_2).
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class b_2 {

    // getDrawable
    public static Drawable a(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    // getColor
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
