// Stand-in for the support library's AppCompatRadioButton under its obfuscated name (android.support.v7.widget.t).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class t extends RadioButton {

    public t(Context context) {
        super(context);
    }

    public t(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public t(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
