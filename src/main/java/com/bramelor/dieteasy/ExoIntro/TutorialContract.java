/*
 * Declares what the tutorial presenter needs from its screen: background colour, pages, advancing,
 * button swaps and finishing.
 */
package com.bramelor.dieteasy.ExoIntro;

import java.util.List;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public interface TutorialContract {

    interface TutorialView {
        void setRootColor(int color);

        void showItems(List<TutorialItem> tutorialItems);

        void goToNextPage();

        void showSkipAndNext();

        void showDoneButton();

        void finishTutorial();
    }
}
