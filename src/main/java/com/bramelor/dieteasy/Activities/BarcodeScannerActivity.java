/*
 * Scans EAN-13 barcodes with the camera and posts the scanned code to a remote service. It builds
 * a nutrition summary dialog from the JSON reply and, on Save, stores per-unit values of the food.
 * handleResult shows the code, vibrates, then after 1.5 s sends a POST on a fresh Volley queue.
 * Both the success and error listeners stop that queue and dismiss the progress dialog. The mode
 * field decides what Save does. In diet mode the user must choose a bread, rice or no add-on
 * option, and the food is also written to the SqlHelper data table. Otherwise Save only inserts
 * into ActivityDatabase.
 */
package com.bramelor.dieteasy.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.database.ActivityDatabase;
import com.bramelor.dieteasy.database.SqlHelper;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
	private ZXingScannerView scanner;
	private TextView resultText;
	private RelativeLayout barcodeLayout;
	private RadioButton riceButton, breadButton, noAddonButton;
	/**
	 * Two values for mode. customMode is the default; dietMode is set only when the launch
	 * intent's type extra equals diet.
	 */
	private final int dietMode = 1, customMode = 2;
	private int mode;

	public BarcodeScannerActivity() {
		mode = customMode;
	}

	/**
	 * Exact comparison, used to leave nutrients equal to 0.0 out of the summary text.
	 */
	private boolean isZero(double num) {
		return num == 0.0;
	}

	@Override
	public void handleResult(final Result result) {
		resultText.setText(result.getText());
		resultText.setTextColor(getResources().getColor(R.color.white));
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(99);
		// The 1500 ms delay keeps the scanned text visible before the progress dialog covers the
		// screen.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				DialogHelper.showProgress(BarcodeScannerActivity.this, "", "لطفا صبر کنید");
				// A new queue is built for each scan, and both response listeners stop it.
				final RequestQueue requestQueue = Volley.newRequestQueue(BarcodeScannerActivity.this);
				StringRequest request = new StringRequest(Request.Method.POST, "http://foodapp.example/_app/_foodapp/get_barcode.php", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						requestQueue.stop();
						DialogHelper.dismissProgressDialog();
						// The plain text 404 in the reply means the service has no product for the
						// code, so the screen closes.
						if (response.equals("404")) {
							Toast.makeText(BarcodeScannerActivity.this, "متاسفانه محصولی با این کد ثبت نشده است.", Toast.LENGTH_LONG)
									.show();
							finish();
						} else {
							try {
								Bundle bundle = getIntent().getExtras();
								// The "type" extra is optional; only "diet" asks for the add-on choice
								try {
									// A missing bundle or missing type extra throws, and the empty
									// catch leaves mode unchanged.
									if (bundle.getString("type").equals("diet")) {
										mode = dietMode;
									}
								} catch (Exception e) {
								}
								JSONObject object = new JSONObject(response);
								String name = object.getString("name");
								// Each field arrives as a string and is parsed. A non-numeric
								// value throws NumberFormatException, which the JSONException
								// catch does not handle.
								int valueforunit = Integer.valueOf(object.getString("value_for_unit"));
								double calorie = Double.valueOf(object.getString("calorie"));
								double fat = Double.valueOf(object.getString("fat"));
								double protein = Double.valueOf(object.getString("protein"));
								double carb = Double.valueOf(object.getString("carbs"));
								final String unit = object.getString("unit");
								double cholesterol = Double.valueOf(object.getString("cholesterol"));
								View dialogView = getLayoutInflater().inflate(R.layout.dialog_barcodefood, null);
								TextView nameText = (TextView) dialogView.findViewById(R.id.tv_name);
								TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content);
								nameText.setText(name);
								// Doubles print with a decimal part, so a calorie of 250 for 100
								// units appears as 250.0 followed by 100 and the unit name.
								String content = calorie + " کالری در " + valueforunit + unit + "\n";
								if (!isZero(fat))
									content += fat + " گرم چربی\n";
								if (!isZero(protein))
									content += protein + " گرم پروتئین\n";
								if (!isZero(carb))
									content += carb + " گرم کربوهیدرات\n";
								if (!isZero(cholesterol))
									content += cholesterol + " گرم کلسترول";
								// The add-on choice is shown only in diet mode. In custom mode the
								// three buttons stay null and are never read.
								if (mode == dietMode) {
									((LinearLayout) dialogView.findViewById(R.id.ll_radio)).setVisibility(View.VISIBLE);
									riceButton = (RadioButton) dialogView.findViewById(R.id.rb_rice);
									breadButton = (RadioButton) dialogView.findViewById(R.id.rb_bread);
									noAddonButton = (RadioButton) dialogView.findViewById(R.id.rb_noaddon);
									// Each of the three listeners clears the other two buttons
									// when its own button becomes checked, so at most one add-on
									// is selected.
									breadButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											if (isChecked) {
												riceButton.setChecked(false);
												noAddonButton.setChecked(false);
											}

										}
									});
									riceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											if (isChecked) {
												breadButton.setChecked(false);
												noAddonButton.setChecked(false);
											}
										}
									});
									noAddonButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											breadButton.setChecked(false);
											riceButton.setChecked(false);
										}	
										}
									});
								}
								contentText.setText(content);
								// Copies of the parsed values, captured by the Save handler below.
								final double finalFat = fat;
								final double finalCholesterol = cholesterol;
								final double finalProtein = protein;
								final int finalValueforunit = valueforunit;
								final double finalCalorie = calorie;
								AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScannerActivity.this);
								builder.setView(dialogView);
								// This handler is replaced after show. Its only effect is to make
								// the dialog create a positive button.
								builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
								builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								AlertDialog dialog = builder.create();
								// show comes before getButton below, because the dialog's buttons
								// exist only once it has been shown.
								dialog.show();
								// Dismissing the dialog by cancel or by finish resumes the preview
								// and clears the code text, so the next scan can be handled.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										scanner.resumeCameraPreview(BarcodeScannerActivity.this);
										resultText.setText("");
									}
								});
								// Replaces the default handler so the dialog stays open while the choice is missing
								dialog.getButton(DialogInterface.BUTTON_POSITIVE)
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (mode == dietMode) {
													if (breadButton.isChecked()
															|| riceButton.isChecked()
															|| noAddonButton.isChecked()) {
														// bread sets awb to 1 and rice sets awr to 1; no
														// add-on leaves both 0.
														int awb = 0, awr = 0;
														if (breadButton.isChecked()) {
															awb = 1;
														}
														else if (riceButton.isChecked())
															awr = 1;
														// Doubling single quotes keeps a name or unit
														// containing an apostrophe inside the SQL string
														// literal.
														String safeName = name.replace("'", "''");
														String safeUnit = unit.replace("'", "''");
														SqlHelper sqlHelper = new SqlHelper(
																BarcodeScannerActivity.this);
														// Stores the calorie per single unit with
														// valueforunit fixed at 1. For example, 250 calories
														// in 100 units becomes 2.5.
														sqlHelper.execute("INSERT INTO data (name, category, calorie, unit, awr, awb, valueforunit) VALUES ('" + safeName + "', 'custom', '" + (finalCalorie / (double) finalValueforunit) + "', '" + safeUnit + "', '" + awr + "', '" + awb + "',1)");
														ActivityDatabase activityDatabase = new ActivityDatabase(
																BarcodeScannerActivity.this);
														// Calories per unit are passed through
														// AppSettings.round with 2 places and
														// RoundingMode.CEILING. Fat, cholesterol and protein
														// are divided by the same unit count without
														// rounding.
														activityDatabase.insert(
																name, unit,
																(float) (AppSettings.round(finalCalorie / (double) finalValueforunit, 2, RoundingMode.CEILING))
																, (float) (finalFat / finalValueforunit),
																(float) (finalCholesterol / finalValueforunit),
																(float) (finalProtein / finalValueforunit));
														Toast.makeText(BarcodeScannerActivity.this,
																"با موفقیت افزوده شد", Toast.LENGTH_SHORT)
																.show();
														finish();
													} else {
														// The dialog stays open so the user can pick an
														// add-on and press Save again.
														Toast.makeText(BarcodeScannerActivity.this,
																"لطفا تمامی گزینه ها را وارد کنید", Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													// Custom mode skips the data table and records the
													// food only in ActivityDatabase, with the same
													// per-unit values as the diet path.
													ActivityDatabase activityDatabase = new ActivityDatabase(
															BarcodeScannerActivity.this);
													activityDatabase.insert(name, unit,
															(float) (AppSettings.round(finalCalorie / (double) finalValueforunit, 2, RoundingMode.CEILING))
															, (float) (finalFat / finalValueforunit),
															(float) (finalCholesterol / finalValueforunit),
															(float) (finalProtein / finalValueforunit));
													Toast.makeText(BarcodeScannerActivity.this, "با موفقیت افزوده شد",
															Toast.LENGTH_SHORT).show();
													finish();
												}
											}
										});
							} catch (JSONException e1) {
								e1.printStackTrace();
								// On malformed JSON no dialog appears, so the preview is resumed
								// here to let the user scan again.
								scanner.resumeCameraPreview(BarcodeScannerActivity.this);
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors close the screen after the toast.
						requestQueue.stop();
						DialogHelper.dismissProgressDialog();
						Toast.makeText(BarcodeScannerActivity.this, "به نظر میرسد به اینترنت متصل نیستید",
								Toast.LENGTH_LONG).show();
						finish();
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("c", result.getText());
						return map;
					}
				};
				// Caching is disabled so each scan fetches a fresh reply.
				request.setShouldCache(false);
				requestQueue.add(request);
			}
		};
		// The delay is measured from the scan itself.
		handler.postDelayed(runnable, 1500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcodescanner);
		AppSettings.setImmersive(true, this);
		barcodeLayout = (RelativeLayout) findViewById(R.id.rl_barcode);
		// Drawable alpha runs from 0 to 255, so 150 leaves the overlay background about 59%
		// opaque.
		barcodeLayout.getBackground().setAlpha(150);
		scanner = (ZXingScannerView) findViewById(R.id.scanner);
		resultText = (TextView) findViewById(R.id.tv_result);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the camera while the screen is not in the foreground.
		scanner.stopCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is registered before the camera starts so the first decoded code reaches
		// handleResult.
		scanner.setResultHandler(this);
		scanner.startCamera();
		List<BarcodeFormat> list = new ArrayList<BarcodeFormat>();
		list.add(BarcodeFormat.EAN_13);
		// Only EAN-13 codes are decoded. Other formats are ignored.
		scanner.setFormats(list);
	}

}
