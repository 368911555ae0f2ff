/*
 * Shows the current diet day and the plan's daily calories, read fresh from DietRecordStore on
 * every refresh. The weigh-in and reset-date buttons forward to listeners the host sets. The
 * listeners are checked only at click time, so they can be set before or after the view exists.
 * The host calls refresh after changes; it does nothing until onCreateView has found the text
 * views.
 */
package com.bramelor.dieteasy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.storage.DietRecordStore;

/**
 * The diet tab: the diet day counted from the start day and the plan's daily calories, with the
 * weigh-in and reset-start-date buttons.
 */
public class DietFragment extends Fragment {

    public interface OnResetDateClickListener {
        void onClick();
    }

    public interface OnWeightClickListener {
        void onClick();
    }

    private OnResetDateClickListener onResetDateClickListener;
    private OnWeightClickListener onWeightClickListener;
    private TextView dayText, caloriesText;

    public void setOnResetDateClickListener(OnResetDateClickListener listener) {
        onResetDateClickListener = listener;
    }

    public void setOnWeightClickListener(OnWeightClickListener listener) {
        onWeightClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet, container, false);
        dayText = (TextView) view.findViewById(R.id.tv_diet_day);
        caloriesText = (TextView) view.findViewById(R.id.tv_diet_calories);
        view.findViewById(R.id.btn_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (onWeightClickListener != null)
                    onWeightClickListener.onClick();
            }
        });
        view.findViewById(R.id.btn_reset_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResetDateClickListener != null)
                    onResetDateClickListener.onClick();
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        // A refresh before onCreateView finds no views and returns. onCreateView then calls
        // refresh itself.
        if (dayText == null)
            return;
        // A new store on each refresh, so the text reflects whatever was saved most recently.
        DietRecordStore plan = new DietRecordStore(getActivity());
        dayText.setText("روز " + plan.getCurrentDay() + " رژیم");
        caloriesText.setText("کالری روزانهٔ برنامهٔ شما: " + plan.getDailyCalories());
    }
}
