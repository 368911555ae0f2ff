/*
 * Drives the tutorial screen through TutorialContract.TutorialView. loadItems hands the list to
 * the view and selects page 0. onPageSelected sets the page's background and picks which buttons
 * to show. The next and skip clicks go straight back to the view. loadItems must come before any
 * onPageSelected call, because the starting list is empty and get would throw. An empty list
 * passed to loadItems also throws at page 0.
 */
package com.bramelor.dieteasy.ExoIntro;

import android.content.Context;
import android.view.View;

import com.bramelor.dieteasy.R;

import java.util.ArrayList;
import java.util.List;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class TutorialPresenter {
    private final Context context;
    private final TutorialContract.TutorialView view;
    private List<TutorialItem> items = new ArrayList<>();

    public TutorialPresenter(Context context, TutorialContract.TutorialView view) {
        this.context = context;
        this.view = view;
    }

    public void loadItems(ArrayList<TutorialItem> tutorialItems) {
        items = tutorialItems;
        view.showItems(items);
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        // The items carry colour resources; the view wants the colour itself.
        view.setRootColor(context.getResources().getColor(items.get(position).getBackgroundColor()));
        // The last page shows the done button. With 4 items, position 3 shows it; with a single
        // item, it shows at once.
        if (position == items.size() - 1)
            view.showDoneButton();
        else
            view.showSkipAndNext();
    }

    public void onNextClicked() {
        view.goToNextPage();
    }

    public void onSkipClicked() {
        view.finishTutorial();
    }

    // The picture moves at half the page's speed.
    public void transformPage(View page, float position) {
        View image = page.findViewById(R.id.tutorial_page_image);
        if (image != null && position > -1 && position < 1)
            image.setTranslationX(position * page.getWidth() / 2);
    }

    public int getItemCount() {
        return items.size();
    }
}
