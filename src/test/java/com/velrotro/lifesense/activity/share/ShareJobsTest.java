package com.velrotro.lifesense.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import api.Facebook;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.datadetail.WeightActivity;
import com.velrotro.lifesense.view.MainItemView;
import com.velrotro.lifesense.view.ShareItemView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import twitter.TwitterServer;

/** The sharing jobs: the home page's share page and a chart, to each channel through its stand-in. */
public class ShareJobsTest extends AppTestBase {

	/** from the launcher to the home page */
	MainPageActivity toMainPage() throws Exception {
		// the app writes the picture it shares to /sdcard, as on a device
		new File("/sdcard").mkdirs();
		createAccount(USER, PASSWORD, "Ann");
		return logIn(USER, PASSWORD);
	}

	/** from the launcher to the share page, which holds the home page's cards */
	ShareMainActivity toSharePage() throws Exception {
		toMainPage();
		click(R.id.btn_share);
		idleFor(Duration.ofMillis(600));
		return follow(ShareMainActivity.class);
	}

	@After
	public void removeSharedPictures() {
		// the pictures the app wrote, named by the time
		File[] pictures = new File("/sdcard").listFiles((dir, name) -> name.matches("\\d+\\.png"));
		for (int i = 0; pictures != null && i < pictures.length; i++)
			pictures[i].delete();
	}

	/** the first view of that class in a view tree */
	static <T extends View> T first(View v, Class<T> c) {
		T found = c.isInstance(v) ? c.cast(v) : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = first(((ViewGroup) v).getChildAt(i), c);
		return found;
	}

	/** the share page: a tap leaves a card out of the picture; mail takes it; WeChat is not offered */
	@Test
	public void sharePagePicksTheCardsAndMailsThePicture() throws Exception {
		ShareMainActivity page = toSharePage();
		ViewGroup content = page.findViewById(R.id.ly_content);
		int cards = content.getChildCount();
		ShareItemView first = (ShareItemView) content.getChildAt(0);
		assertTrue(cards >= 2);
		content.getChildAt(1).performClick();
		assertEquals(View.GONE, content.getChildAt(1).findViewById(R.id.iv_gou).getVisibility());
		click(R.id.btn_next);
		assertEquals(View.GONE, topWindow().findViewById(R.id.btn_wechat).getVisibility());
		topWindow().findViewById(R.id.btn_email).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", mail.getType());
		assertEquals(app.getString(R.string.email_project_main), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		BitmapFactory.Options png = new BitmapFactory.Options();
		png.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(), png);
		assertEquals(first.getBitmap().getWidth(), png.outWidth);
		assertEquals(first.getBitmap().getHeight() * (cards - 1), png.outHeight);
	}

	/** the share page's picture to Weibo: authorise, type, post; the page says so and goes home */
	@Test
	public void sharesToWeibo() throws Exception {
		toSharePage();
		click(R.id.btn_next);
		Button weiboButton = topWindow().findViewById(R.id.btn_twitter); // the view that runs Weibo
		assertEquals("Weibo", weiboButton.getText().toString());
		weiboButton.performClick();
		click("Allow");
		LifesenseWeiboDialogActivity weibo = follow(LifesenseWeiboDialogActivity.class);
		type(weibo, R.id.et_weibo, "My week");
		click(R.id.btn_post);
		waitFor(() -> weibo.isFinishing());
		returnResult();
		assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		follow(MainPageActivity.class);
	}

	/** the weight chart to Twitter: sign in on Twitter's page, then the tweet with the chart's picture */
	@Test
	public void sharesAChartToTwitter() throws Exception {
		TwitterServer twitter = new TwitterServer().start();
		try {
			MainPageActivity main = toMainPage();
			first(main.getWindow().getDecorView(), MainItemView.class).performClick(); // the weight card comes first
			WeightActivity chart = follow(WeightActivity.class);
			click("Share");
			Button twitterButton = topWindow().findViewById(R.id.btn_weibo); // the view that runs Twitter
			assertEquals("Twitter", twitterButton.getText().toString());
			twitterButton.performClick();
			WebView signIn = first(topWindow(), WebView.class);
			waitFor(() -> shadowOf(signIn).getLastLoadedUrl() != null);
			// the user signs in on the page: its form sends the screen name and Twitter redirects to the app
			HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(signIn).getLastLoadedUrl()
					+ "&screen_name=ann").openConnection();
			form.setInstanceFollowRedirects(false);
			shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, form.getHeaderField("Location"));
			LShareDialogActivity tweet = follow(LShareDialogActivity.class);
			type(tweet, R.id.et_weibo, "My weight");
			click(R.id.btn_post);
			waitFor(() -> tweet.isFinishing());
			assertEquals(1, twitter.statuses.size());
			assertTrue(twitter.statuses.get(0).startsWith("My weight http://127.0.0.1:"));
			byte[] picture = twitter.pictures.get(0);
			assertEquals(chart.getWindow().getDecorView().getWidth(),
					BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
		} finally {
			twitter.stop();
		}
	}

	/** the share page's picture to Facebook: authorise, then the text and the photo are posted */
	@Test
	public void sharesToFacebook() throws Exception {
		Facebook.getPosts().clear();
		toSharePage();
		click(R.id.btn_next);
		topWindow().findViewById(R.id.btn_facebook).performClick();
		click("Allow");
		idle();
		LShareDialogActivity post = follow(LShareDialogActivity.class);
		click(R.id.btn_post);
		waitFor(() -> post.isFinishing());
		List<Bundle> posts = Facebook.getPosts();
		assertEquals("me/feed", posts.get(0).getString("path"));
		assertEquals(app.getString(R.string.email_project_main), posts.get(0).getString("message"));
		assertEquals("me/photos", posts.get(1).getString("path"));
		assertTrue(BitmapFactory.decodeByteArray(posts.get(1).getByteArray("photo"), 0,
				posts.get(1).getByteArray("photo").length).getHeight() > 0);
	}
}
