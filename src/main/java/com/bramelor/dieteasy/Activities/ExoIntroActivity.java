/*
 * Shows a six-page introductory tutorial and then hands off to the sign-in screen. onCreate builds
 * the pages and at once starts ExtendedMaterialTutorialActivity for a result under request code
 * 1001, sending the pages in the tutorial_items extra. When that activity returns RESULT_OK for
 * 1001, EnterActivity is started and this one finishes. Any other result leaves this activity
 * open, and the back button does nothing here.
 */
package com.bramelor.dieteasy.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramelor.dieteasy.ExoIntro.ExtendedMaterialTutorialActivity;
import com.bramelor.dieteasy.R;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class ExoIntroActivity extends AppCompatActivity {
    /**
     * Each page has a title, a body text, a background color resource and an image resource; list
     * order sets the order handed to the tutorial.
     */
    private ArrayList<TutorialItem> buildTutorialItems(Context context) {
        // Page texts are fixed Unicode-escaped literals, so changing the wording means editing
        // these strings.
        TutorialItem tutorialItem1 = new TutorialItem(
                "\u0628\u0647 \u0631\u0698\u06cc\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f",
                "\u0631\u0698\u064a\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u0628\u0647 \u0634\u0645\u0627 \u06a9\u0645\u06a9 \u0645\u06cc \u06a9\u0646\u062f \u062a\u0627 \u0628\u0627 \u0631\u0698\u064a\u0645 \u06af\u0631\u0641\u062a\u0646\u060c \u0628\u0647 \u0648\u0632\u0646 \u062f\u0644\u062e\u0648\u0627\u0647\u200c\u062a\u0627\u0646 \u0628\u0631\u0633\u06cc\u062f.",
                R.color.green, R.mipmap.high_precision);

        // This page takes its color from the platform's android.R rather than the app's R, unlike
        // the other five.
        TutorialItem tutorialItem2 = new TutorialItem(
                "\u0631\u0698\u064a\u0645 \u0647\u0627\u06cc \u063a\u0630\u0627\u06cc\u06cc \u0647\u0648\u0634\u0645\u0646\u062f",
                "\u0631\u0698\u06cc\u0645 \u0647\u0627\u06cc \u063a\u0630\u0627\u06cc\u06cc\u200c\u0627\u06cc \u06a9\u0647 \u0631\u0698\u06cc\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u0628\u0647 \u0634\u0645\u0627 \u0645\u06cc\u200c\u062f\u0647\u062f \u0628\u0627 \u062f\u06cc\u06af\u0631 \u0631\u0698\u064a\u0645 \u0647\u0627 \u0641\u0631\u0642 \u062f\u0627\u0631\u0646\u062f. \u0631\u0698\u064a\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u0648\u0627\u06a9\u0646\u0634 \u0628\u062f\u0646 \u0634\u0645\u0627 \u0631\u0627 \u0628\u0633\u0646\u062c\u062f \u0648 \u0631\u0698\u064a\u0645\u200c\u0647\u0627\u06cc\u06cc \u0628\u0633\u06cc\u0627\u0631 \u062f\u0642\u06cc\u0642 \u0628\u0647 \u0634\u0645\u0627 \u0627\u0631\u0627\u0626\u0647 \u0628\u062f\u0647\u062f",
                android.R.color.holo_red_dark, R.mipmap.hundred_percent);

        TutorialItem tutorialItem3 = new TutorialItem(
                "\u0631\u0698\u06cc\u0645\u200c\u0647\u0627\u06cc \u0627\u0646\u0639\u0637\u0627\u0641\u200c\u067e\u0630\u06cc\u0631",
                "\u0628\u0631\u062e\u0644\u0627\u0641 \u062f\u06cc\u06af\u0631 \u0631\u0698\u06cc\u0645\u200c\u0647\u0627\u060c \u0627\u06cc\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u06cc\u062f \u06a9\u0647 \u063a\u0630\u0627\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0647 \u062f\u0631 \u0631\u0698\u064a\u0645 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u06cc\u200c\u06a9\u0646\u06cc\u062f. \u0627\u06cc\u0646 \u06cc\u0639\u0646\u06cc \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631 \u0645\u0647\u0645\u0627\u0646\u06cc\u200c\u0647\u0627 \u0648 \u062f\u0648\u0631\u0647\u0645\u06cc \u0647\u0627 \u0627\u0632 \u063a\u0630\u0627\u0647\u0627\u06cc \u0622\u0646\u062c\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f \u0648 \u0628\u0647 \u0631\u0698\u064a\u0645\u200c\u062a\u0627\u0646 \u067e\u0627\u06cc\u0628\u0646\u062f \u0628\u0645\u0627\u0646\u06cc\u062f.",
                R.color.teal, R.mipmap.cake);

        TutorialItem tutorialItem4 = new TutorialItem(
                "\u0648\u06cc\u062f\u0626\u0648\u0647\u0627\u06cc \u0648\u0631\u0632\u0634\u06cc",
                "\u062f\u0647\u200c\u0647\u0627 \u0648\u06cc\u062f\u0626\u0648\u06cc \u0648\u0631\u0632\u0634\u06cc \u0628\u0631\u0627\u06cc \u062a\u0645\u0631\u06cc\u0646\u0627\u062a \u067e\u0627\u060c \u0633\u06cc\u0646\u0647\u060c \u0634\u06a9\u0645 \u0648 ... \u062f\u0631 \u0631\u0698\u06cc\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u0642\u0631\u0627\u0631 \u062f\u0627\u0631\u0646\u062f.",
                R.color.orange2, R.mipmap.play_button);


        TutorialItem tutorialItem5 = new TutorialItem(
                "\u0645\u062c\u0644\u0647\u0654 \u0644\u0627\u063a\u0631\u06cc",
                "\u0635\u062f\u0647\u0627 \u0645\u0637\u0644\u0628 \u06af\u0644\u0686\u06cc\u0646 \u0634\u062f\u0647 \u062f\u0631 \u0642\u0633\u0645\u062a \u0645\u062c\u0644\u0647\u0654 \u0631\u0698\u064a\u0645 \u0647\u0648\u0634\u0645\u0646\u062f \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0622\u0645\u0627\u062f\u0647 \u0634\u062f\u0647\u200c\u0627\u0646\u062f.",
                R.color.cyan, R.mipmap.map);


        TutorialItem tutorialItem6 = new TutorialItem(
                "\u0627\u0646\u0648\u0627\u0639 \u062a\u0633\u062a\u200c\u0647\u0627\u06cc \u0633\u0644\u0627\u0645\u062a\u06cc",
                "\u0634\u0645\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627 \u0642\u0633\u0645\u062a \u062a\u0633\u062a\u200c\u0647\u0627\u06cc \u0633\u0644\u0627\u0645\u062a\u06cc \u0631\u0698\u06cc\u0645 \u0647\u0648\u0634\u0645\u0646\u062f\u060c \u0633\u0644\u0627\u0645\u062a\u06cc \u062e\u0648\u062f \u0631\u0627 \u0628\u0633\u0646\u062c\u06cc\u062f \u0648 \u0627\u0646\u062f\u0627\u0632\u0647 \u0628\u06af\u06cc\u0631\u06cc\u062f.",
                R.color.pink, R.mipmap.kit);

        // Adding a page means creating another TutorialItem and appending it here; the list size
        // is the page count, six now.
        ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
        tutorialItems.add(tutorialItem1);
        tutorialItems.add(tutorialItem2);
        tutorialItems.add(tutorialItem3);
        tutorialItems.add(tutorialItem4);
        tutorialItems.add(tutorialItem5);
        tutorialItems.add(tutorialItem6);

        return tutorialItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: a cancel, or a result for another request code, must not open
        // sign-in.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            startActivity(new Intent(this, EnterActivity.class));
            finish();
        }
    }

    /**
     * With no super call, back never finishes this activity, so the only way forward is the OK
     * result handled above.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set; this activity only launches the tutorial and waits for its
        // result.
        Intent intent = new Intent(this, ExtendedMaterialTutorialActivity.class);
        intent.putParcelableArrayListExtra("tutorial_items", buildTutorialItems(this));
        // 1001 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1001);
    }
}
