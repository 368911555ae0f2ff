/*
 * Shows an optional header text and a list of records built from a JSON array string in the "json"
 * extra, where each element needs "title", "message", "img_url" and "bigimg_url". onCreate copies
 * these fields into four parallel arrays, and an adapter then draws each row with its small image
 * and title. Tapping a row sends all four strings for that position to RecordBreakerActivity,
 * which shows the details.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bramelor.dieteasy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends AppCompatActivity {

    /**
     * Shows the "text" extra. It is hidden when that text is empty, which includes the case where
     * the extra is missing.
     */
    private TextView emptyView;

    private ListView listView;
    private Bundle extras;
    private JSONArray items;

    /**
     * The four arrays are indexed alike: position p in each holds the fields of element p of
     * items.
     */
    private String[] titles;
    private String[] messages;
    private String[] imageUrls;
    private String[] bigImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        listView = (ListView) findViewById(R.id.lv_recordlist);
        emptyView = (TextView) findViewById(R.id.tv_record);
        extras = getIntent().getExtras();
        emptyView.setText(extras.getString("text", ""));
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        if (emptyView.getText().toString().equals("")) {
            emptyView.setVisibility(View.GONE);
        }
        try {
            // A missing "json" extra becomes "", which JSONArray rejects; the exception is caught
            // and no adapter is set, leaving only the header text. The same happens if any element
            // lacks one of the four keys, because the loop stops at the first getString that
            // throws.
            items = new JSONArray(extras.getString("json", ""));
            int length = items.length();
            titles = new String[length];
            messages = new String[length];
            imageUrls = new String[length];
            bigImageUrls = new String[length];
            for (int i = 0; i < items.length(); i++) {
                JSONObject json = items.getJSONObject(i);
                titles[i] = json.getString("title");
                messages[i] = json.getString("message");
                imageUrls[i] = json.getString("img_url");
                bigImageUrls[i] = json.getString("bigimg_url");
            }
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Inflating with the parent and false gives the row the list's layout
                    // parameters without attaching it. A new view is built on every call.
                    View view = getLayoutInflater().inflate(R.layout.lv_record, parent, false);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_recordlist);
                    CardView cardView = (CardView) view.findViewById(R.id.cv_record);
                    Picasso.with(RecordActivity.this).load(imageUrls[position]).into(imageView);
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the fields as separate strings rather than as JSON, so
                            // RecordBreakerActivity reads plain string extras by the same key
                            // names.
                            Intent intent  = new Intent(RecordActivity.this, RecordBreakerActivity.class);
                            intent.putExtra("title", titles[position]);
                            intent.putExtra("message", messages[position]);
                            intent.putExtra("img_url", imageUrls[position]);
                            intent.putExtra("bigimg_url", bigImageUrls[position]);
                            startActivity(intent);
                        }
                    });
                    TextView textView = (TextView)  view.findViewById(R.id.tv_records_title);
                    textView.setText(titles[position]);
                    return view;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
