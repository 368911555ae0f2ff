/*
 * Shows a first-run help sequence as a chain of modal dialogs. addStep collects parallel text and
 * button lists, and setConfig takes only the delay from the showcase config. start reads and marks
 * the id in the "tutorial" preferences, then showStep(0) begins the chain. Each button click calls
 * showStep with the next index, so the chain ends when the index passes the last step. Each step
 * is shown only after the delay.
 */
package com.bramelor.dieteasy.tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * First-run help: its steps are shown in turn, each as a dialog with the step text and its button.
 * A sequence id is shown once; the ids shown are kept in the SharedPreferences file "tutorial".
 */
public class TutorialSequence {
    private final Activity activity;
    private final String id;
    private final List<String> texts = new ArrayList<String>();
    private final List<String> buttons = new ArrayList<String>();
    /**
     * Stays 0 unless setConfig is called, so steps then post with no wait.
     */
    private long delay;

    public TutorialSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        delay = config.getDelay();
    }

    /**
     * Both lists grow together, so index i in texts always pairs with index i in buttons.
     */
    public void addStep(View target, String text, String dismissText) {
        texts.add(text);
        buttons.add(dismissText);
    }

    public void start() {
        SharedPreferences shown = activity.getSharedPreferences("tutorial", Context.MODE_PRIVATE);
        if (shown.getBoolean(id, false))
            return;
        // The id is marked before the first dialog appears, so a sequence that is left part-way is
        // not shown again. With no steps added, the id is still marked and nothing is shown.
        shown.edit().putBoolean(id, true).apply();
        showStep(0);
    }

    private void showStep(final int step) {
        if (step >= texts.size())
            return;
        // The delay applies before every step, not only the first. Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog, and since only the button click schedules
                // the next step, the chain stops here.
                if (activity.isFinishing())
                    return;
                // The dialog cannot be cancelled, so the positive button is the only way to
                // advance; back or an outside touch would otherwise dismiss it and stall the
                // chain.
                new AlertDialog.Builder(activity).setMessage(texts.get(step)).setCancelable(false)
                        .setPositiveButton(buttons.get(step), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showStep(step + 1);
                            }
                        }).show();
            }
        }, delay);
    }
}
