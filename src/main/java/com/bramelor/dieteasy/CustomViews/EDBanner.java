/*
 * A banner ad view that appears only for users who are not paid, on trial, subscribed or ad-free.
 * init hides the view and fetches banner info on a background task. On success it parses img_link,
 * link_to_open and token, wires a click handler, and starts loading the image with Picasso. Only
 * when the bitmap arrives does the view become visible, report the view to the server and size
 * itself to 320x48 dp. In the layout editor, and for users with any of those flags, none of this
 * runs and the view keeps its XML visibility.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import com.bramelor.dieteasy.network.ApiRequest;
import com.bramelor.dieteasy.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class EDBanner extends RelativeLayout {

    private final String tag = "EDBanner";
    /**
     * Kept for the Picasso load and for startActivity in the click handler.
     */
    private Context context;

    /**
     * Held in a field so the background runnable in init can start this same configured request.
     */
    private ApiRequest request;
    private AppSettings prefs;
    // Picasso holds its targets weakly; this keeps the banner's target alive until the image arrives.
    private Target bannerTarget;

    public EDBanner(Context context) {
        super(context);

        if(!isInEditMode())
            init(context);

    }

    public EDBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode())
            init(context);

    }

    public EDBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(!isInEditMode())
            init(context);

    }

    /**
     * Despite the parameter name, this converts dp to pixels using the system density scale
     * densityDpi/160, rounded. For example, 320 on a 480 dpi screen gives 960.
     */
    private float dpToPx(float px) {
        return Math.round(px * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    private void init(Context ctx) {

        context = ctx;
        prefs = new AppSettings(context);

        // The ad flow runs only when all four flags are false.
        if(!prefs.isPaidUser() && !prefs.isTrialActive() && !prefs.isSubscribed() && !prefs.isAdFree()) {

            // The view stays hidden until the image loads, so a failed request, bad JSON or a
            // failed download leaves it gone.
            setVisibility(GONE);

            request = new ApiRequest();
            request.setUrl("https://banners.example/_app/_client/get_banner_ad.php");
            request.setResponseListener(new ApiRequest.ResponseListener() {
                @Override
                public void onSuccess(String response) {

                    try {

                        Log.w(tag, "Successfully fetched ad info from server");

                        JSONObject obj = new JSONObject(response);
                        final String imgLink = obj.getString("img_link");
                        final String linkToOpen = obj.getString("link_to_open");
                        final String token = obj.getString("token");

                        // The listener is attached before the image loads, but the view is GONE
                        // until then, so it cannot be tapped earlier.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ApiRequest request = new ApiRequest();
                                // The server's token identifies the banner in both the click and
                                // the seen reports, sent as form field "t".
                                request.setPostData("t=" + token);
                                request.setUrl("https://banners.example/_app/_client/update_banner_click_time.php");
                                request.execute();

                                Intent openLink = new Intent(Intent.ACTION_VIEW);
                                openLink.setData(Uri.parse(linkToOpen));
                                context.startActivity(openLink);

                            }
                        });

                        Log.w(tag, "Picasso has started downloading Bitmap");
                        Picasso.with(context).load(imgLink).into(bannerTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                Log.w(tag, "Bitmap has been successfully downloaded");

                                // The seen report is sent only after the bitmap has actually
                                // arrived.
                                ApiRequest request = new ApiRequest();
                                request.setPostData("t=" + token);
                                request.setUrl("https://banners.example/_app/_client/update_banner_seen.php");
                                request.execute();

                                try {

                                    setVisibility(VISIBLE);
                                    setBackgroundDrawable(new BitmapDrawable(bitmap));

                                    // If the view has no layout params yet, the resulting
                                    // exception is caught below, after visibility and background
                                    // were already set.
                                    ViewGroup.LayoutParams layoutParams = getLayoutParams();

                                    layoutParams.width = (int) dpToPx(320);
                                    layoutParams.height = (int) dpToPx(48);

                                    setLayoutParams(layoutParams);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failed download leaves the banner hidden.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                        });

                    } catch (JSONException e) {

                        e.printStackTrace();

                    }

                }

                // A failed fetch does nothing, so the banner stays hidden.
                @Override
                public void onFailure() {

                }
            });

            // The fetch is started from AsyncTask's background executor rather than the UI thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    request.execute();
                }
            });

        }

    }

}
