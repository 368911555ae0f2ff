/*
 * Lists news items received as a JSON array string in the "json" extra, where each element needs
 * "title" and "small_pic_url". onCreate copies those two fields into parallel arrays indexed like
 * the JSON array, then installs an adapter that reads them by position. Tapping a card sends the
 * whole JSON object at that position to NewsActivity, which reads more keys from it. Any parse
 * failure leaves the list without an adapter.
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

import com.squareup.picasso.Picasso;
import com.bramelor.dieteasy.CustomViews.ExtendedBoldTyper;
import com.bramelor.dieteasy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends AppCompatActivity {

    private ListView listView;

    /**
     * These arrays run parallel to items: index i of each array comes from element i of items.
     */
    private String[] imageUrls;
    private String[] titles;

    private JSONArray items;

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_news);
    }

    private void styleList() {
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
    }

    /**
     * getCount follows titles, so the arrays must be filled before the adapter is set. getItem and
     * getItemId return placeholders, and clicks are wired on each card rather than through the
     * list's item click listener.
     */
    private void setupAdapter() {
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
                // A new row is inflated on every call and convertView is ignored, so each row is
                // rebuilt and its image reloaded as it scrolls into view.
                View view = getLayoutInflater().inflate(R.layout.lv_record, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_recordlist);
                ExtendedBoldTyper textView = (ExtendedBoldTyper)  view.findViewById(R.id.tv_records_title);
                Picasso.with(NewsListActivity.this).load(imageUrls[position]).into(imageView);
                textView.setHtml(titles[position]);
                CardView  cardView = (CardView) view.findViewById(R.id.cv_record);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(NewsListActivity.this, NewsActivity.class);
                        try {
                            // The object is turned back into a string because NewsActivity parses
                            // its "json" extra into a JSONObject again.
                            intent.putExtra("json", items.getJSONObject(position).toString());
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return view;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        bindViews();
        try {
            // If any element lacks "title" or "small_pic_url", getString throws before
            // setupAdapter runs, so the list is either fully built or left empty.
            items = new JSONArray(getIntent().getExtras().getString("json"));
            int length = items.length();
            titles = new String[length];
            imageUrls = new String[length];
            for (int i = 0; i < length; i++) {
                JSONObject json = items.getJSONObject(i);
                titles[i] = json.getString("title");
                imageUrls[i] = json.getString("small_pic_url");
            }
            setupAdapter();
            styleList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
