/*
 * Builds the app's dialogs in code. Static fields hold the current progress dialog and the weight
 * picker with its two number pickers and confirm button, so callers can reach the picker's parts
 * after showing it. A caller opens the picker with showWeightPicker, attaches its own click
 * handling through getConfirmButton, reads the whole and tenths values from the pickers, and
 * closes it with dismissWeightPicker.
 */
package com.bramelor.dieteasy.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Shared dialogs: progress, messages and the weight picker. Holds the ones currently open.
 */
public class DialogHelper {
    private static final String OK = "باشه";

    private static ProgressDialog progressDialog;
    private static Dialog weightDialog;
    private static NumberPicker wholePicker, fractionPicker;
    private static Button confirmButton;

    public static void showProgress(Context context, String title, String message) {
        // Any earlier progress dialog is closed first, so the field always refers to the one on
        // screen.
        dismissProgressDialog();
        // Indeterminate and not cancelable, so the user cannot dismiss it; only
        // dismissProgressDialog closes it.
        progressDialog = ProgressDialog.show(context, title, message, true, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Cleared even when already null, so repeated calls do nothing more.
        progressDialog = null;
    }

    public static void showMessage(Context context, String title, String message) {
        // A null button listener still closes the dialog when the button is tapped.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(OK, null).show();
    }

    /**
     * Returned without being shown; the caller decides when to show it.
     */
    public static Dialog createMessageDialog(Context context, String message, boolean cancelable) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(OK, null).create();
    }

    public static Dialog build(android.support.v7.app.AlertDialog.Builder builder) {
        return builder.create();
    }

    public static void showDialog(AlertDialog.Builder builder) {
        builder.show();
    }

    public static void showWeightPicker(Activity activity) {
        showWeightPicker(activity, null);
    }

    /** Opens the weight picker: whole kilograms 30..200 and tenths 0..9, with a confirm button. */
    public static void showWeightPicker(Activity activity, String message) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (message != null) {
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setPadding(32, 32, 32, 0);
            layout.addView(messageView);
        }

        LinearLayout pickers = new LinearLayout(activity);
        pickers.setGravity(Gravity.CENTER);
        // Forced left to right so the whole kilograms stay left of the point and the tenths to its
        // right, even in a right-to-left layout.
        pickers.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        wholePicker = new NumberPicker(activity);
        // Whole kilograms run 30 to 200, starting at 70; with tenths 0 to 9 (starting at 0) the
        // range that can be picked is 30.0 to 200.9.
        wholePicker.setMinValue(30);
        wholePicker.setMaxValue(200);
        wholePicker.setValue(70);
        TextView point = new TextView(activity);
        point.setText(".");
        fractionPicker = new NumberPicker(activity);
        fractionPicker.setMinValue(0);
        fractionPicker.setMaxValue(9);
        pickers.addView(wholePicker);
        pickers.addView(point);
        pickers.addView(fractionPicker);
        layout.addView(pickers);

        // No listener is set here, so tapping the button does nothing until the caller adds one
        // through getConfirmButton, and it does not close the dialog by itself.
        confirmButton = new Button(activity);
        confirmButton.setText("تایید");
        layout.addView(confirmButton);

        // Replaces the stored dialog and pickers; an earlier picker still showing is not dismissed
        // here.
        weightDialog = new AlertDialog.Builder(activity).setView(layout).create();
        weightDialog.show();
    }

    public static NumberPicker getWholePicker() {
        return wholePicker;
    }

    public static NumberPicker getFractionPicker() {
        return fractionPicker;
    }

    public static View getConfirmButton() {
        return confirmButton;
    }

    /**
     * With no picker open this only clears the field.
     */
    public static void dismissWeightPicker() {
        if (weightDialog != null)
            weightDialog.dismiss();
        weightDialog = null;
    }
}
