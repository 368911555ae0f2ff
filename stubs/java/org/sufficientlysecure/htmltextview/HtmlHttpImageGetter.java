// Stand-in for html-textview's HtmlHttpImageGetter (org.sufficientlysecure.htmltextview): loads each <img> through Picasso, a placeholder until then.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        ImageDrawable drawable = new ImageDrawable();
        Picasso.with(view.getContext()).load(source).into(drawable);
        return drawable;
    }

    // The span's drawable: a grey box until the bitmap comes, then the bitmap (scaled down to the view's width).
    // It is also the Picasso target, kept alive by the text that holds it.
    private class ImageDrawable extends Drawable implements Target {

        private Drawable inner;

        ImageDrawable() {
            int size = (int) (48 * view.getResources().getDisplayMetrics().density);
            setInner(new ColorDrawable(Color.LTGRAY), size, size);
        }

        private void setInner(Drawable d, int width, int height) {
            inner = d;
            inner.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            if (max > 0 && width > max) {
                height = height * max / width;
                width = max;
            }
            setInner(new BitmapDrawable(view.getResources(), bitmap), width, height);
            view.setText(view.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
