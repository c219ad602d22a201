/*
 * Loads one news article whose id and timestamp arrive in the launching intent. onCreate applies
 * the theme, locks portrait and sizes views from screen percentages, then calls loadNews. loadNews
 * writes the timestamp line and, when the network is available, starts NewsLoadTask. That task
 * fetches the article JSON over OkHttp off the main thread, and populateNews fills the headline,
 * image and HTML body before revealing the scroll view. Each failure path ends in showAlert, which
 * hides the loading bar and the content and shows one message.
 */
package com.fennolor.livescore.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennolor.livescore.R;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailActivity extends Activity implements View.OnClickListener {

	String tag = "NewsDetailActivity";

	private Activity activity;
	private Resources resources;
	private CountPreferences themePrefs;
	private SecureStrings apiConfig;

	private int screenWidth, screenHeight;
	private int smallGapHeight, mediumGapHeight, largeGapHeight;
	private int smallGapWidth, horizontalPadding, iconPadding;
	private int largeGapWidth, iconSize;
	private Typeface headerTypeface, headlineTypeface, bodyTypeface;

	private ImageView backButton, newsImage;
	private TextView titleText, headlineText, timeText, descriptionText, alertText;
	private ScrollView scrollView;
	private ProgressBar loadingBar;

	private View adContainer;
	private AdBannerHelper adHelper;

	/**
	 * Theme value 2 selects the white style and any other value the default one; this must precede
	 * setContentView so the layout inflates with that theme.
	 */
	private void applyTheme() {
		themePrefs = new CountPreferences(NewsDetailActivity.this);

		switch (themePrefs.getTheme()) {
		case 2:
			setTheme(R.style.AppThemeWhite);
			break;
		default:
			setTheme(R.style.AppTheme);
			break;
		}
	}

	/**
	 * Exceptions while changing views are only logged, leaving the screen as it was.
	 */
	private void showAlert(String message) {
		try {
			loadingBar.setVisibility(View.GONE);
			alertText.setText(message);
			alertText.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initResources() {
		activity = NewsDetailActivity.this;
		resources = activity.getResources();

		headerTypeface = UiUtils.getBoldTypeface(activity);
		headlineTypeface = UiUtils.getMediumBoldTypeface(activity);
		bodyTypeface = UiUtils.getRegularTypeface(activity);

		// apiConfig is created here because NewsLoadTask and populateNews use it to decrypt URLs,
		// so it must exist before loadNews runs.
		apiConfig = new SecureStrings();
	}

	/**
	 * Fills screenWidth and screenHeight from the default display, using getSize from Jelly Bean
	 * on and the older calls below it; computeDimensions reads these values.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void readScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}

	// All sizes are percentages of the screen dimensions
	private void computeDimensions() {
		// Example on a 1080x1920 screen: smallGapHeight = 1920*1.042/100 = 20.006, truncated to
		// 20; mediumGapHeight = 39.99, truncated to 39; largeGapHeight = 60; horizontalPadding =
		// 1080*3.125/100 = 33.75, truncated to 33.
		smallGapHeight = (int) (screenHeight * 1.042 / 100);
		mediumGapHeight = (int) (screenHeight * 2.083 / 100);
		largeGapHeight = (int) (screenHeight * 3.125 / 100);

		smallGapWidth = (int) (screenWidth * 2.5 / 100);
		horizontalPadding = (int) (screenWidth * 3.125 / 100);
		iconPadding = (int) (screenWidth * 4.688 / 100);
		largeGapWidth = (int) (screenWidth * 10.938 / 100);
		iconSize = (int) (screenWidth * 15.625 / 100);
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.getLayoutParams().width = iconSize;
		backButton.getLayoutParams().height = iconSize;
		backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		backButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scroll_description);

		titleText = (TextView) findViewById(R.id.txt_header);
		titleText.setTypeface(headerTypeface);
		titleText.setPadding(horizontalPadding, mediumGapHeight, horizontalPadding, mediumGapHeight);

		headlineText = (TextView) findViewById(R.id.txt_headline);
		headlineText.setTypeface(headlineTypeface);
		headlineText.setPadding(horizontalPadding, mediumGapHeight, horizontalPadding, smallGapHeight);

		timeText = (TextView) findViewById(R.id.txt_time);
		timeText.setTypeface(bodyTypeface);
		timeText.setPadding(horizontalPadding, 0, horizontalPadding, largeGapHeight);

		newsImage = (ImageView) findViewById(R.id.img_news);

		descriptionText = (TextView) findViewById(R.id.txt_description);
		descriptionText.setTypeface(bodyTypeface);
		descriptionText.setPadding(horizontalPadding, largeGapHeight, horizontalPadding, mediumGapHeight);

		loadingBar = (ProgressBar) findViewById(R.id.progress_loading);
		loadingBar.getLayoutParams().height = iconSize;
		loadingBar.getLayoutParams().width = iconSize;

		alertText = (TextView) findViewById(R.id.txt_alert);
		alertText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		alertText.setTypeface(bodyTypeface);
		alertText.setVisibility(View.GONE);

		adContainer = findViewById(R.id.layout_ad);
		adHelper = new AdBannerHelper(activity, resources, adContainer);

		// Any exception from the interstitial call is swallowed so the screen still opens.
		try {
			HomeActivity.getInstance().showInterstitial(false);
		} catch (Exception e) {
		}
	}

	private void loadNews() {
		loadingBar.setVisibility(View.VISIBLE);
		alertText.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		// time stays 0 when the extra cannot be read, and the "Last updated" line is written
		// before the network check, so it appears even when the article cannot load.
		long time = 0;

		try {
			time = getIntent().getExtras().getLong("news_time");
		} catch (Exception e) {
			e.printStackTrace();
		}

		timeText.setText("Last updated on " + UiUtils.formatLongDateTime(time));

		if (!UiUtils.isNetworkAvailable(activity)) {
			showAlert(resources.getString(R.string.alert_no_network));
		} else {
			try {
				// The id is read only when a request will be made; a failure reading the extras
				// shows the generic alert instead of starting the task.
				String newsId = getIntent().getExtras().getString("news_id");
				new NewsLoadTask(newsId).execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlert(resources.getString(R.string.alert_something_wrong));
			}
		}
	}

	private void closeScreen() {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onDestroy() {
		// The ad is released before the activity itself is torn down.
		if (adHelper != null) {
			adHelper.destroyAd();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		if (view == backButton) {
			closeScreen();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyTheme();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_news_detail);

		initResources();
		readScreenSize();
		computeDimensions();
		bindViews();

		loadNews();
	}

	/**
	 * newsId is fixed at construction, and errorMessage carries the exception text from
	 * doInBackground to populateNews.
	 */
	private class NewsLoadTask extends AsyncTask<Object, Object, JSONObject> {

		String newsId = "";

		String errorMessage = "";

		public NewsLoadTask(String newsId) {
			this.newsId = newsId;
		}

		@Override
		protected JSONObject doInBackground(Object... arg0) {
			JSONObject jsonResult = null;

			Request.Builder builder = new Request.Builder();
			// The base URL is decrypted at run time and newsId is appended to it directly.
			builder.url(apiConfig.decrypt(SecureStrings.encryptedNewsUrl, activity)
					+ newsId);

			Request request = builder.build();

			// Any failure in the call, reading the body or parsing leaves jsonResult null and
			// records the exception text.
			try {
				OkHttpClient client = new OkHttpClient();
				Response response = client.newCall(request).execute();

				jsonResult = new JSONObject(response.body().string());
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.toString();
			}

			return jsonResult;
		}

		@Override
		protected void onPostExecute(JSONObject jsonResult) {
			// onPostExecute runs on the main thread, which populateNews needs because it changes
			// views.
			populateNews(jsonResult);
		}

		protected void populateNews(JSONObject jsonResult) {
			try {
				if (jsonResult != null) {
					// Missing keys yield empty strings; only the first entry of "largeImg" and of
					// "story" is used, and an empty array or a missing "ipath" also gives "".
					String heading = jsonResult.has("hline") ? jsonResult.getString("hline") : "";

					String imagePath = "";

					if (jsonResult.has("largeImg")) {
						JSONArray imageArray = jsonResult.getJSONArray("largeImg");
						
						if (imageArray.length() > 0) {
							imagePath = imageArray.getJSONObject(0).has("ipath") ? imageArray.getJSONObject(0).getString("ipath") : "";
						}
					}

					String description = "";

					if (jsonResult.has("story")) {
						JSONArray descriptionArray = jsonResult.getJSONArray("story");
						description = descriptionArray.length() > 0 ? descriptionArray.getString(0) : "";
					}

					headlineText.setText(heading);
					
					// The image URL is the decrypted base followed by imagePath; the theme's
					// no_image drawable is shown while loading and on error.
					ImageLoader.with(activity)
					.load(apiConfig.decrypt(SecureStrings.encryptedNewsImageUrl, activity) + imagePath)
							.placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
							.error(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
							.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(newsImage);

					// Nougat and later take the compact mode flag; earlier versions only offer the
					// one-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						descriptionText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
					} else {
						descriptionText.setText(Html.fromHtml(description));
					}

					// The content is revealed only after every field is set; an exception earlier
					// goes to the catch and shows the generic alert instead.
					loadingBar.setVisibility(View.GONE);
					alertText.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				} else {
					// An exception text containing UnknownHostException, from a failed DNS lookup,
					// maps to the no-network alert; any other failure gets the generic message.
					errorMessage = errorMessage.contains("java.net.UnknownHostException") ? resources.getString(R.string.alert_no_network) : resources.getString(R.string.alert_something_wrong);

					showAlert(errorMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showAlert(resources.getString(R.string.alert_something_wrong));
			}
		}

	}
}
