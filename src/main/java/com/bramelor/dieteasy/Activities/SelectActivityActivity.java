/*
 * Lists activity titles from an activity database, most often selected first, and lets the user
 * filter them by substring as they type. Tapping a title opens a dialog asking for minutes spent,
 * and confirming writes those minutes to a log keyed by today's day of year. onCreate binds views,
 * loads the titles on a background thread into selectedNames and allNames, then shows the full
 * list on the UI thread. The search watcher does nothing until allNames is set; after that each
 * keystroke scans allNames off the UI thread and installs a new adapter over filteredNames. Both
 * lists call showFoodDialog, which reads calorie values from activityDatabase and writes through
 * logDatabase.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.log.FoodLogDatabase;
import com.bramelor.dieteasy.database.ActivityDatabase;
import com.bramelor.dieteasy.helpers.AppSettings;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for selecting a physical activity and logging its duration
 */
public class SelectActivityActivity extends AppCompatActivity {

    /**
     * dayOfYear is read once in onCreate, so every save made while this screen stays open uses
     * that same day number.
     */
    int counter = 0, dayOfYear ;
    String searchText = "";
    /**
     * allNames stays null until the background load finishes, and the search watcher uses that
     * null as its signal to ignore input; once set it is a fixed-size list view over
     * selectedNames.
     */
    private List<String> allNames = null, filteredNames = null;
    /**
     * Holds the most recently created minutes dialog; each call to showFoodDialog replaces it.
     */
    AlertDialog dialog = null;
    private Toolbar toolbar;
    private ListView listView;
    private EditText searchField;
    private ProgressBar progressBar;
    private String[] selectedNames;
    ActivityDatabase activityDatabase;
    FoodLogDatabase logDatabase;

    /**
     * name is the title exactly as shown in the list. The calorie lookups use it untrimmed, while
     * the saved log entry uses the trimmed form.
     */
    private void showFoodDialog( final String name) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Create popup dialog and show it
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_showfoodinformation, null);

        TextView name_tv = (TextView) dialogView.findViewById(R.id.tv_currentfoodname);
        TextView unit_tv = (TextView) dialogView.findViewById(R.id.tv_foodunit);
        TextView amountcalorie_tv = (TextView) dialogView.findViewById(R.id.tv_amountcalorie);
        final TextView totalcalorie_tv = (TextView) dialogView.findViewById(R.id.tv_totalcalorie);
        TextView name_extended = (TextView) dialogView.findViewById(R.id.tv_foodname_extended);
        final EditText value_et = (EditText) dialogView.findViewById(R.id.et_value);
        Spinner unit_spinner = (Spinner) dialogView.findViewById(R.id.spn_unit);

        // Activities are measured only in minutes, so the shared dialog layout's unit spinner is
        // hidden and fixed labels are set instead.
        unit_spinner.setVisibility(View.GONE);
        unit_tv.setText("دقیقه ");
        value_et.setText("1");
        name_extended.setText("چند دقیقه فعالیت کردید؟");

        // Selecting the default 1 means the first typed digit replaces it rather than being
        // appended to it.
        value_et.setSelectAllOnFocus(true);
        value_et.selectAll();

        value_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The preview treats the database value as calories per 30 minutes: for example,
                // 45 minutes at 120 gives 45 * 120 / 30 = 180, rounded up to two decimals. It is
                // hidden for exactly 1 minute, and also for empty or decimal text, because
                // Integer.valueOf throws on those.
                try {
                    int num = Integer.valueOf(s.toString());
                    if(num==1)
                        totalcalorie_tv.setVisibility(View.GONE);
                    else {
                        totalcalorie_tv.setVisibility(View.VISIBLE);
                        totalcalorie_tv.setText("میزان کالری کل فعالیت: " + AppSettings.round((num * activityDatabase.getCalorie(name)) / 30, 2, RoundingMode.CEILING));

                    }
                } catch (NumberFormatException e) {
                    totalcalorie_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This second toggle uses the field's window token so the keyboard targets the minutes
        // field of the dialog.
        imm.toggleSoftInputFromWindow(value_et.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        name_tv.setText(name);
        amountcalorie_tv.setText("میزان کالری در هر 30 دقیقه : " + activityDatabase.getCalorie(name));

        // Add dialog content
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Add action buttons
        builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                String value_string = value_et.getText().toString();
                // An empty or non-numeric field saves nothing. Otherwise the minutes are logged under
                // today's day of year against the trimmed name.
                if (!value_string.equals("")) {
                    try {
                        // Double parsing accepts decimals, so "1.5" is saved even though the live
                        // preview hides the total for it.
                        double value = Double.valueOf(value_string);
                        logDatabase.setActivityInLog(dayOfYear,name.trim(),value);
                        Toast.makeText(SelectActivityActivity.this, "ذخیره شد", Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                    }

                }
            }
        });
        // No work is needed here; the dialog's negative button dismisses it and nothing is written
        // to the log.
        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });


        builder.setView(dialogView);


        dialog = builder.create();
        dialog.show();

    }

    /**
     * Must run after bindViews, since toolbar is only assigned there. The built-in title is
     * blanked and a custom TextView in the layout carries the title instead.
     */
    private void setupToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title_tv = (TextView) findViewById(R.id.tb_title);
        title_tv.setText("انتخاب فعالیت");
    }

    private void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.tb_diet);
        listView = (ListView) findViewById(R.id.lv_search_activity);
        searchField = (EditText) findViewById(R.id.et_search_activity);
        progressBar = (ProgressBar) findViewById(R.id.pb_activity);

    }

    /**
     * Replaces the progress bar with the full list. selectedNames must already be filled, which
     * onCreate ensures by calling this only after the background load.
     */
    private void showSelectedList() {

        progressBar.setVisibility(View.GONE);
        try {
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return selectedNames.length;
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(final int position, View view, ViewGroup viewGroup) {

                    // A new row is inflated for every position and the recycled view is ignored,
                    // so each row gets its own click listener bound to its position.
                    view = getLayoutInflater().inflate(R.layout.item_removerlv, viewGroup, false);
                    try {
                        TextView name_tv = (TextView) view.findViewById(R.id.tv_removable);
                        name_tv.setText(selectedNames[position]);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showFoodDialog(selectedNames[position]);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on the UI thread after filteredNames has been replaced, so getCount and getView read
     * the same list for the adapter's whole lifetime.
     */
    private void showFilteredList() {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return filteredNames.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {

                view = getLayoutInflater().inflate(R.layout.item_removerlv, viewGroup, false);
                TextView name_tv = (TextView) view.findViewById(R.id.tv_removable);
                name_tv.setText(filteredNames.get(position));


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position indexes the list this adapter was built over, since
                        // filteredNames is reassigned only together with a new adapter.
                        showFoodDialog(filteredNames.get(position));

                    }
                });
                return view;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectactivity);
        bindViews();
        activityDatabase = new ActivityDatabase(this);
        setupToolbar();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // runQuery returns the row count of this query, and getTitle(i) reads the i-th row
                // of that result, so selectedNames ends up ordered by select_count, highest first.
                int count = activityDatabase.runQuery("SELECT id,title,select_count FROM Activity ORDER BY select_count DESC");
                selectedNames = new String[count];

                for (int i = 0; i < count; i++) {
                    selectedNames[i] = activityDatabase.getTitle(i);
                }
                // allNames shares its storage with selectedNames and is assigned only after the
                // loop, so the search watcher never sees a half-filled list.
                allNames = Arrays.asList(selectedNames);
                // Adapter changes have to happen on the UI thread, so the list is handed back
                // there once loading is done.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSelectedList();

                    }
                });
            }
        });
        logDatabase = new FoodLogDatabase(this);
        // DAY_OF_YEAR runs from 1 to 366 and does not include the year, so the log key alone
        // cannot tell apart the same date in different years.
        dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                if (allNames == null)
                    return;
                if (charSequence.equals(""))
                    return;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        int total = allNames.size();
                        // A fresh list is built on each keystroke and handed to the field on the
                        // UI thread, where the adapter built afterwards reads it.
                        final List<String> found = new ArrayList<>();
                        for (int j = 0; j < total; j++) {

                            // contains is a case-sensitive substring match against the raw query
                            // text, and results keep allNames order, so the most selected
                            // activities stay on top.
                            if (allNames.get(j).contains(charSequence)) {
                                found.add(allNames.get(j));
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // filteredNames is assigned only here, on the UI thread, right
                                // before the adapter that reads it is built.
                                filteredNames = found;
                                showFilteredList();

                            }
                        });

                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled, and it closes this screen; true is returned for
        // every item, so none fall through to default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
