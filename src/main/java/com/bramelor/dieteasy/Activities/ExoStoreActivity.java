/*
 * Runs the subscription store screen: onCreate checks connectivity, shows a loading view and GETs
 * a JSON price list whose items fill parallel per-product arrays, then populateProducts builds one
 * ProductFragment page per item in a view pager. A buy click on a page calls startPurchase with
 * that page's type and index, which opens a payment page in an in-app web view. When that web view
 * finishes loading the payment-success URL, the matching on*Purchased handler saves the purchase
 * in AppSettings and shows a restart dialog. The options menu can also start a purchase check
 * through PurchaseChecker.
 */
package com.bramelor.dieteasy.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.billing.BillingHelper;
import com.bramelor.dieteasy.CustomViews.FullViewPager;
import com.bramelor.dieteasy.EFinestWeb.FinestWeb;
import com.bramelor.dieteasy.EFinestWeb.FinestWebViewActivity;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.billing.PurchaseChecker;
import com.bramelor.dieteasy.fragments.ProductFragment;
import com.bramelor.dieteasy.utils.AppLog;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;
import com.thefinestartist.finestwebview.listeners.WebViewListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExoStoreActivity extends AppCompatActivity
{
    private ScrollView contentScroll;
    private RelativeLayout loadingLayout;

    private RequestQueue requestQueue;
    private View rootView;
    private FullViewPager viewPager;

    /**
     * These are final fields with literal values, so they are constant variables and can serve as
     * case labels in the switch on types[position] in populateProducts.
     */
    private final String onetimeType = "onetime", monthlyType = "monthly", annualType = "annual";
    private final int onetimeRequestCode = 101, monthlyRequestCode = 102
            , annualRequestCode = 103;

    private AppSettings user;

    /**
     * onetimeSku keeps its default until the price list has an item whose type contains the
     * one-time keyword.
     */
    private String onetimeSku = "onetime", monthlySku, annualSku;
    /**
     * Parallel arrays filled by the price response: index i in each array describes item i of the
     * JSON list, which is also page i of the view pager.
     */
    private String[] skus, topTitles, prices, topPrices, subPrices;
    private String[] types, buyTexts, selections;
    /**
     * Page the pager scrolls to once page margins are measured; it is the last item whose
     * selection is 1, or 0 if no item has it.
     */
    private int selectedIndex;

    private BillingHelper billing;

    private Toolbar toolbar;

    private String supportText;

    /**
     * The static web view activity that onPageFinished closes when the payment-success page loads.
     */
    public static FinestWebViewActivity webViewActivity = null;

    /**
     * type 1, 2 and 3 mean one-time, monthly and annual; for any other value the price stays
     * "10000" and the type string stays empty.
     */
    private void startPurchase(final int type, int index)
    {
        String typeString = "", price = "10000";
        switch (type)
        {
            case 1:
                typeString = "onetime";
                price = prices[index];
                break;

            case 2:
                typeString = "monthly";
                price = prices[index];
                break;

            case 3:
                typeString = "annual";
                // The annual price is twelve times the listed price, so a listed "25" gives "300";
                // a price that is not an integer string throws NumberFormatException here.
                price = 12 * Integer.valueOf(prices[index]) + "";
                break;
        }

        // Appending the digit multiplies the price by ten as text: "25" becomes "250" and the
        // annual "300" becomes "3000".
        price += "0";

        // The query string carries the user id, first and last name joined by the literal token
        // "_space_", the adjusted price and the type string.
        new FinestWeb.FinestWebBuilder(this).setWebViewListener(new WebViewListener()
        {
            @Override
            public void onProgressChanged(int progress)
            {
                super.onProgressChanged(progress);
            }

            @Override
            public void onReceivedTitle(String title)
            {
                super.onReceivedTitle(title);
            }

            @Override
            public void onReceivedTouchIconUrl(String url, boolean precomposed)
            {
                super.onReceivedTouchIconUrl(url, precomposed);
            }

            @Override
            public void onPageStarted(String url)
            {
                super.onPageStarted(url);
            }

            @Override
            public void onPageFinished(String url)
            {
                super.onPageFinished(url);
                // Success is detected only by this URL prefix; every other page load just passes
                // through to the default listener.
                if(url.startsWith("http://store.example/payment/payment-successful"))
                {
                    webViewActivity.finish();
                    // The handlers get alreadyOwned false, so no renewal update is posted after a
                    // purchase made here.
                    switch (type)
                    {
                        case 1:
                            onOnetimePurchased(false);
                            break;

                        case 2:
                            onMonthlyPurchased(false);
                            break;

                        case 3:
                            onAnnualPurchased(false);
                            break;
                    }
                }
            }

            @Override
            public void onLoadResource(String url)
            {
                super.onLoadResource(url);
            }

            @Override
            public void onPageCommitVisible(String url)
            {
                super.onPageCommitVisible(url);
            }
        }).showIconForward(false).showIconClose(true).iconDefaultColorRes(android.R.color.black)
                .dividerHeight(AppSettings.dpToPx(5)).progressBarHeight(AppSettings.dpToPx(2))
                .showProgressBar(true).toolbarColor(ContextCompat.getColor(this, android.R.color.white))
                .titleColor(ContextCompat.getColor(this, android.R.color.black))
                .showSwipeRefreshLayout(true).toolbarScrollFlags(0).showMenuRefresh(false).showMenuFind(false)
                .showMenuShareVia(false).showIconBack(true).showIconMenu(false)
                .showDivider(false).showMenuCopyLink(false)
                .titleDefault("در حال اتصال").backPressToClose(true).statusBarColorRes(R.color.statusbar_webview)
                .progressBarColorRes(android.R.color.black).updateTitleFromHtml(true).showMenuOpenWith(false)
                .titleFont("iransansmobile.ttf").showUrl(false)
                .show("http://store.example/payment/process-payment?n=" + user.getUserId() + "&v=1&fn="
                        + user.getFirstName() + "_space_" + user.getLastName() + "&p=" + price + "&t=" + typeString);
    }

    /**
     * Loading and content are mutually exclusive: VISIBLE shows the loader and hides the content,
     * while any other value shows the content.
     */
    private void setLoadingVisibility(int visibility)
    {
        loadingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            contentScroll.setVisibility(View.GONE);
        else
            contentScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the current date split into year, zero-based month (Calendar.MONTH counts January as
     * 0), day of month and day of year, together with the plan type.
     */
    private void sendRenewalUpdate(boolean isAnnual)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject();
            Calendar calendar = Calendar.getInstance();
            jsonObject.put("type", isAnnual ? "annual" : "monthly");
            jsonObject.put("year_of_purchase", calendar.get(Calendar.YEAR));
            jsonObject.put("month_of_purchase", calendar.get(Calendar.MONTH));
            jsonObject.put("day_of_month_purchase", calendar.get(Calendar.DAY_OF_MONTH));
            jsonObject.put("day_of_year_purchase", calendar.get(Calendar.DAY_OF_YEAR));

            // Failures are ignored and a success response is only logged, so nothing on screen
            // depends on this request.
            StringRequest request = new StringRequest(Request.Method.POST, "http://store.example/_app/_api/update_renewal.php"
                    , new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    Log.d("purchase", response);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                }
            })
            {
                // Volley sends these as form fields: n holds the user id and d the JSON text built
                // above.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("n", user.getUserId());
                    params.put("d", jsonObject.toString());
                    return params;
                }
            };
            requestQueue.add(request);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void startOnetimePurchase(int index)
    {
        startPurchase(1, index);
    }

    /**
     * Stores the one-time flag and subscription name in AppSettings, then shows a thank-you dialog
     * asking the user to restart the app.
     */
    private void onOnetimePurchased(boolean alreadyOwned)
    {
        user.setOnetimePurchased(true);
        user.setSubscriptionName("نامحدود");

        DialogHelper.createMessageDialog(this
                , "از خرید شما ممنونیم. لطفا برنامه را یکبار ببندید و دوباره باز کنید."
                , true).show();
    }

    private void startAnnualPurchase(int index)
    {
        startPurchase(3, index);
    }

    private void onAnnualPurchased(boolean alreadyOwned)
    {
        // A renewal update is posted only when alreadyOwned is true; the local flag and name are
        // set either way.
        if (alreadyOwned)
            sendRenewalUpdate(true);
        user.setAnnualSubscribed(true);
        user.setSubscriptionName("اشتراک سالانه");

        DialogHelper.createMessageDialog(this
                , "از خرید شما ممنونیم. لطفا برنامه را یکبار ببندید و دوباره باز کنید."
                , true).show();
    }

    private void startMonthlyPurchase(int index)
    {
        startPurchase(2, index);
    }

    /**
     * Same steps as onAnnualPurchased, with the monthly flag and a renewal update of type monthly.
     */
    private void onMonthlyPurchased(boolean alreadyOwned)
    {
        if (alreadyOwned)
            sendRenewalUpdate(false);
        user.setMonthlySubscribed(true);
        user.setSubscriptionName("اشتراک ماهانه");

        DialogHelper.createMessageDialog(this
                , "از خرید شما ممنونیم. لطفا برنامه را یکبار ببندید و دوباره باز کنید."
                , true).show();
    }

    private void populateProducts(final int itemCount)
    {
        // Posting to rootView runs the setup after layout, so rootView.getWidth() is non-zero when
        // card widths are computed as 75 percent of it.
        rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // A limit above the page count keeps every product fragment alive, so no page is
                // rebuilt while swiping.
                viewPager.setOffscreenPageLimit(itemCount + 1);
                viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
                {
                    @Override
                    public Fragment getItem(final int position)
                    {
                        // Each page is built from the arrays at its position, and the buy click
                        // chooses the purchase flow from types[position].
                        return new ProductFragment().setActivity(ExoStoreActivity.this)
                                .setOnBuyClickListener(new View.OnClickListener()
                                {
                                    //Implement Click Listener On ProductFragment
                                    @Override
                                    public void onClick(View v)
                                    {
                                        //Start Corresponding Purchase With Chosen Index
                                        switch (types[position])
                                        {
                                            // These cases need an exact match of the type string,
                                            // unlike the contains checks used while parsing; a
                                            // type matching none of them does nothing on click.
                                            case annualType:
                                                startAnnualPurchase(position);
                                                break;
                                            case monthlyType:
                                                startMonthlyPurchase(position);
                                                break;
                                            case onetimeType:
                                                startOnetimePurchase(position);
                                                break;
                                        }
                                    }
                                }).setTopTitle(topTitles[position])
                                .setPrice(prices[position])
                                .setTopPrice(topPrices[position])
                                .setSubPrice(subPrices[position])
                                .setBuyText(buyTexts[position])
                                .setSelection(Integer.valueOf(selections[position]))
                                .setCardWidth(rootView.getWidth() * 75 / 100)
                                .setMarginListener(new ProductFragment.MarginListener()
                                {
                                    @Override
                                    public void onMarginMeasured(int margin)
                                    {
                                        // A negative margin pulls neighbouring pages in so they
                                        // show beside the card: a 100 px measured margin at a 22
                                        // px dpToPx(22) gives -78.
                                        viewPager.setPageMargin(-margin + (int) AppSettings.dpToPx(22));
                                        // The 300 ms delay lets the margin change apply before the
                                        // smooth scroll; this runs each time a page reports its
                                        // margin.
                                        viewPager.postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                viewPager.setCurrentItem(selectedIndex, true);
                                            }
                                        }, 300);
                                    }
                                });
                    }

                    @Override
                    public int getCount()
                    {
                        // With an empty price list itemCount is 0, so the pager has no pages.
                        return itemCount;
                    }
                });
            }
        });
    }

    private void initViews()
    {
        rootView = findViewById(R.id.ll_store_parent);
        contentScroll = (ScrollView) findViewById(R.id.sv_content_store);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_store_load);
        toolbar = (Toolbar) findViewById(R.id.tb_diet);
        viewPager = (FullViewPager) findViewById(R.id.vp_products);
    }

    private void setupOptional()
    {
    }

    private void setupToolbar()
    {
        // Elevation is only available from Lollipop on, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0f);

        // getSupportActionBar() is non-null only after setSupportActionBar, which onCreate calls
        // before setupToolbar.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    private void restorePurchases()
    {
        // The progress dialog stays up until PurchaseChecker reports a result, since each result
        // callback dismisses it.
        DialogHelper.showProgress(this, "", "لطفا صبر کنید");
        new PurchaseChecker(this).check(new PurchaseChecker.PurchaseCallback()
        {
            @Override
            public void onNotSubscribed()
            {
                // No plan was found: a message dialog tells the user no subscription is recorded.
                DialogHelper.dismissProgressDialog();
                DialogHelper.createMessageDialog(ExoStoreActivity.this
                        , "اشتراکی ثبت نشده است. اگر فکر می کنید این به اشتباه اتفاق افتاده است با support@store.example تماس بگیرید."
                        , true).show();
            }

            @Override
            public void onCheckStarted()
            {

            }

            @Override
            public void onMonthlyFound(boolean isMonthly)
            {
                DialogHelper.dismissProgressDialog();
                // The found callbacks only show short toasts, "1" for monthly, "2" for annual and
                // "3" for one-time, without changing AppSettings.
                Toast.makeText(ExoStoreActivity.this, "1", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnnualFound(boolean isAnnual)
            {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(ExoStoreActivity.this, "2", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOnetimeFound()
            {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(ExoStoreActivity.this, "3", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUser()
    {
        user = new AppSettings(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The billing helper gets the result first; the default handling runs only if it reports
        // the result as not its own.
        if (!billing.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Finishing directly closes the store even when a dialog or the pager would otherwise
        // react to back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exostore);

        initViews();
        // The request queue and user settings must exist before the price request and before any
        // purchase reads the user id.
        requestQueue = Volley.newRequestQueue(this);
        initUser();

        ((TextView)findViewById(R.id.tb_title)).setText("اشتراک ویژه");

        // Without a network the store offers only a dialog whose button finishes the activity, and
        // no request is made.
        if (!AppSettings.isNetworkAvailable(this))
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("لطفا اتصال اینترنتی خود را بررسی کنید و دوباره تلاش کنید.");
            dialogBuilder.setPositiveButton("بازگشت", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            DialogHelper.build(dialogBuilder).show();
        } else
        {
            // The toolbar must be the support action bar before setupToolbar, which reads
            // getSupportActionBar().
            setSupportActionBar(toolbar);
            setupToolbar();

            // The loader stays up until the price response arrives; on a request error it stays up
            // behind the error dialog.
            setLoadingVisibility(View.VISIBLE);

            setupOptional();

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET
                    , "http://store.example/_app/_api/get_prices.php"
                    , new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        // The loader is hidden before parsing, so a malformed response leaves the
                        // content area showing with no pages.
                        Log.d("JSON", response.toString());
                        setLoadingVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(response);
                        // Every array is reallocated to the response length, so page indexes
                        // always line up with list indexes.
                        int itemCount = jsonArray.length();
                        skus = new String[itemCount];
                        topTitles = new String[itemCount];
                        prices = new String[itemCount];
                        topPrices = new String[itemCount];
                        subPrices = new String[itemCount];
                        buyTexts = new String[itemCount];
                        selections = new String[itemCount];
                        types = new String[itemCount];
                        for (int i = 0; i < itemCount; i++)
                        {
                            // Each item needs sku, type, topTitle, price, topPrice, subPrice,
                            // selection and buyText, or getString throws JSONException and parsing
                            // stops.
                            JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(
                                    i).toString());

                            skus[i] = jsonObject.getString("sku");
                            types[i] = jsonObject.getString("type");
                            topTitles[i] = jsonObject.getString("topTitle");
                            prices[i] = jsonObject.getString("price");
                            topPrices[i] = jsonObject.getString("topPrice");
                            subPrices[i] = jsonObject.getString("subPrice");
                            selections[i] = jsonObject.getString("selection");

                            // contains is a substring test, so one type string can set more than
                            // one of the three skus.
                            if (types[i].contains(annualType))
                                annualSku = jsonObject.getString("sku");

                            if (types[i].contains(monthlyType))
                                monthlySku = jsonObject.getString("sku");

                            if (types[i].contains(onetimeType))
                                onetimeSku = jsonObject.getString("sku");

                            // selection must be an integer string; a later item with 1 overrides
                            // an earlier one.
                            if (Integer.valueOf(selections[i]) == 1)
                                selectedIndex = i;

                            buyTexts[i] = jsonObject.getString("buyText");

                            // The support text is read only from the first item.
                            if(i==0)
                                supportText = jsonObject.getString("support");
                        }
                        // Pages are built only after all arrays are filled, since getItem reads
                        // them by position.
                        populateProducts(itemCount);
                    } catch (JSONException e)
                    {
                        // On a parse error no pages are built and the loader is already hidden.
                        AppLog.log("JSON", "JSON failed");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A failed request shows the same back-only dialog as the offline case, so the
                    // user can only leave the store.
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(ExoStoreActivity.this);
                    errorDialog.setMessage("لطفا اتصال اینترنتی خود را بررسی کنید و دوباره تلاش کنید.");
                    errorDialog.setPositiveButton("بازگشت", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });
                    DialogHelper.build(errorDialog).show();
                }
            });
            // Caching is off so each visit fetches current prices.
            jsonObjectRequest.setShouldCache(false);
            requestQueue.add(jsonObjectRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // billing is disposed only if set, and any exception from dispose is printed rather than
        // thrown during destruction; the field is cleared either way.
        if (billing != null)
            try
            {
                billing.dispose();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        billing = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Restore runs a purchase check, the voucher item only shows a fixed toast, and Home
        // closes the store.
        switch (item.getItemId())
        {
            case R.id.restore_sub:
                restorePurchases();
                break;

            case R.id.got_voucher:
                Toast.makeText(this,"dsjn32!9das?2=2", Toast.LENGTH_SHORT)
                        .show();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        // Returning true marks every item as handled, including ids not listed in the switch.
        return true;
    }
}
