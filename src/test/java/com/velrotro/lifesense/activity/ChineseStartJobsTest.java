package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.IntroductionActivity;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The start in a Chinese locale: the log-in type choice, the first-run guide and the Baidu log-in. */
@Config(qualifiers = "zh-rCN")
public class ChineseStartJobsTest extends AppTestBase {

	/** the launcher opens the log-in type choice and, once, the guide; its pages lead back; a row opens log-in */
	@Test
	public void chooseLogInTypeAfterTheFirstRunGuide() throws Exception {
		assertEquals("zh", Locale.getDefault().getLanguage());
		launch();
		follow(SelectLoginTypeActivity.class);
		IntroductionActivity intro = follow(IntroductionActivity.class);
		TextView page = intro.findViewById(R.id.tv_page);
		String first = page.getText().toString();
		click(R.id.btn_next);
		assertTrue(!first.equals(page.getText().toString()));
		assertTrue(back() instanceof SelectLoginTypeActivity);
		click(R.id.lifesense_login);
		LoginActivity login = follow(LoginActivity.class);
		assertEquals(app.getString(R.string.login_return), ((TextView) login.findViewById(R.id.btn_signup)).getText());
		click(R.id.btn_signup);
		follow(SelectLoginTypeActivity.class);
		assertTrue(!nextStarted(IntroductionActivity.class));
	}

	/** a new Baidu account goes on to sign-up at step 2 (back returns); a known one logs in and downloads its family */
	@Test
	public void baiduSignUpOrLogIn() throws Exception {
		String familyId = createAccount("_baidu_li.lei", "li.lei", "Li");
		launch();
		follow(SelectLoginTypeActivity.class);
		follow(IntroductionActivity.class);
		back();
		click(R.id.iv_lifesense_signup);
		signInWithBaidu("han.mei");
		SignUpActivity signUp = follow(SignUpActivity.class);
		assertEquals("han.mei", signUp.getIntent().getStringExtra("uid"));
		waitFor(() -> signUp.findViewById(R.id.et_name) != null);
		back();
		follow(SelectLoginTypeActivity.class);
		click(R.id.baidu_login);
		signInWithBaidu("li.lei");
		follow(MainPageActivity.class);
		assertEquals(familyId, new SharePreUtil(app).getFamilyId());
		assertEquals("_baidu_li.lei", LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId).getUsername());
	}
}
