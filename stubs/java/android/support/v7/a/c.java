// Stand-in for the support library's AlertDialog and Builder under their obfuscated names (android.support.v7.a.c, c.a_2).
package android.support.v7.a;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

public class c extends AlertDialog {

    c(Context context) {
        super(context);
    }

    // getButton
    public Button a(int whichButton) {
        return getButton(whichButton);
    }

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        @Override
        public c b() {
            return apply(new c(context));
        }
    }
}
