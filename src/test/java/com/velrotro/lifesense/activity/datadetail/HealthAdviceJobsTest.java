package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.IntroductionActivity;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.SelectLoginTypeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The health advice the server gives a member, shown on the main page in a Chinese locale. */
@Config(qualifiers = "zh-rCN")
public class HealthAdviceJobsTest extends AppTestBase {
	// the server's data file (stubs/server/server-data.json) gives this account's "Anna" two advices, one of level 2
	private static final String LEVEL_2 = "Your blood pressure has been high three times this week; please see your doctor.";

	/** the ticker keeps to the level-2 advice; a tap lists all the member's advices */
	@Test
	public void adviceOnTheMainPageAndItsList() throws Exception {
		createAccount("demo@example.com", PASSWORD, "Anna");
		launch();
		follow(SelectLoginTypeActivity.class);
		follow(IntroductionActivity.class);
		back();
		click(R.id.lifesense_login);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.et_username, "demo@example.com");
		type(login, R.id.et_psw, PASSWORD);
		click(R.id.btn_login);
		TextView ticker = follow(MainPageActivity.class).findViewById(R.id.tv_health_advice);
		waitFor(() -> ticker.getText().length() > 0);
		assertEquals(LEVEL_2, ticker.getText().toString());
		idleFor(Duration.ofSeconds(6));
		assertEquals(LEVEL_2, ticker.getText().toString());
		ticker.performClick();
		assertEquals("[" + LEVEL_2 + ", A 30-minute walk each day helps keep your weight steady.]",
				texts(follow(HealthAdvicesListActivity.class).findViewById(R.id.lv_health_advice)).toString()
						.replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d, ", ""));
	}
}
