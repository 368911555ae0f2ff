/*
 * Builds one product card from values given to chained setters before the fragment is shown.
 * onCreateView reads them once, so setter calls made after that don't change the card. The card
 * takes cardWidth as its width. On the first layout pass with a non-zero width, the fragment
 * reports the page width minus the card width to the listener, then stops listening.
 */
package com.bramelor.dieteasy.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bramelor.dieteasy.R;

/**
 * One store product on a card: its titles, prices and buy button. Once laid out it tells the
 * listener its margin: the page width the card leaves free.
 */
public class ProductFragment extends Fragment {

    public interface MarginListener {
        void onMarginMeasured(int margin);
    }

    /**
     * Used only to resolve the highlight colour of the featured product, so it must be set when
     * selection is 1.
     */
    private Activity activity;
    private View.OnClickListener onBuyClickListener;
    private String topTitle, price, topPrice, subPrice, buyText;
    /**
     * cardWidth left at 0 gives the card a width of 0.
     */
    private int selection, cardWidth;
    private MarginListener marginListener;

    public ProductFragment setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ProductFragment setOnBuyClickListener(View.OnClickListener listener) {
        onBuyClickListener = listener;
        return this;
    }

    public ProductFragment setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        return this;
    }

    public ProductFragment setPrice(String price) {
        this.price = price;
        return this;
    }

    public ProductFragment setTopPrice(String topPrice) {
        this.topPrice = topPrice;
        return this;
    }

    public ProductFragment setSubPrice(String subPrice) {
        this.subPrice = subPrice;
        return this;
    }

    public ProductFragment setBuyText(String buyText) {
        this.buyText = buyText;
        return this;
    }

    /** 1 marks the featured product, whose title is highlighted. */
    public ProductFragment setSelection(int selection) {
        this.selection = selection;
        return this;
    }

    public ProductFragment setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
        return this;
    }

    public ProductFragment setMarginListener(MarginListener listener) {
        marginListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product, container, false);
        final View card = view.findViewById(R.id.cv_product);
        // Sets the card's layout width directly, overriding the width in the layout file.
        card.getLayoutParams().width = cardWidth;
        TextView title = (TextView) view.findViewById(R.id.tv_top_title);
        title.setText(topTitle);
        // Only 1 highlights the title with green and white text; every other value leaves the
        // layout's look.
        if (selection == 1) {
            title.setBackgroundColor(activity.getColor(R.color.green));
            title.setTextColor(Color.WHITE);
        }
        ((TextView) view.findViewById(R.id.tv_price)).setText(price);
        ((TextView) view.findViewById(R.id.tv_top_price)).setText(topPrice);
        ((TextView) view.findViewById(R.id.tv_sub_price)).setText(subPrice);
        TextView buy = (TextView) view.findViewById(R.id.btn_buy);
        buy.setText(buyText);
        buy.setOnClickListener(onBuyClickListener);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can report a width of 0. The listener waits for a real
                // measurement.
                if (view.getWidth() == 0)
                    return;
                // Removed first so the margin is reported only once. A page 1080 pixels wide with
                // a 900-pixel card reports 180.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (marginListener != null)
                    marginListener.onMarginMeasured(view.getWidth() - card.getWidth());
            }
        });
        return view;
    }
}
