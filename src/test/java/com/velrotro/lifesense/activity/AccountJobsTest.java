/*
 * Drives the app through account jobs the way a user would, using the AppTestBase helpers: every
 * test first registers an account on the server replacement, then types, clicks and follows the
 * activities the app starts, waiting for dialogs by string resource. Afterwards it checks what the
 * job left in the local database, the preferences or the server, which it asks directly as another
 * client.
 */
package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.BindBaiduActivity;
import com.velrotro.lifesense.LWelcomeActivity;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.setting.AmountActivity;
import com.velrotro.lifesense.activity.setting.ForgetPswActivity;
import com.velrotro.lifesense.activity.setting.ModifyAccountActivity;
import com.velrotro.lifesense.activity.setting.ModifyPasswordActivity1;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import server.HealthServer;

/** The account jobs from the launcher, in English: start, log in, remember me, sign up, passwords, account name. */
public class AccountJobsTest extends AppTestBase {

	/** no family goes to log-in; after a log-in the launcher goes to the main page; a newer version asks first */
	@Test
	public void launchRoutesByStoredFamilyAndOffersANewerVersion() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		LWelcomeActivity welcome = launch();
		follow(LoginActivity.class);
		// With no family stored yet the welcome screen routes to log-in and finishes itself.
		assertTrue(welcome.isFinishing());
		// restart keeps the database and preferences, so the family stored by the log-in that
		// follows survives the next cold start and sends the launcher to the main page.
		restart();
		logIn(USER, PASSWORD);
		restart();
		launch();
		follow(MainPageActivity.class);

		// Copies the server's data file with the advertised version raised from B001 to B999 and
		// restarts the server on the same port, so the URL the app was given still reaches it.
		Path data = Files.createTempFile("server-data", ".json");
		Files.write(data, new String(Files.readAllBytes(Paths.get(HealthServer.DATA_FILE)), StandardCharsets.UTF_8)
				.replace("\"version\": \"B001\"", "\"version\": \"B999\"").getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = new HealthServer(server.port(), data.toString()).start();
		createAccount(USER, PASSWORD, "Ann");
		restart();
		welcome = launch();
		// A newer version on the server makes the launcher ask first; OK opens the download link
		// in a browser while the welcome screen keeps running, and cancel lets it carry on to the
		// main page.
		waitForDialog(R.string.new_ver);
		click(app.getString(R.string.dialog_ok));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://healthcenter.example/download/lifesense.apk", browser.getDataString());
		assertFalse(welcome.isFinishing());
		click(app.getString(R.string.cancel));
		follow(MainPageActivity.class);
	}

	/** empty account, empty password and a wrong password answer their messages; the right one downloads the family */
	@Test
	public void logInChecksInputThenDownloadsTheFamily() throws Exception {
		String familyId = createAccount(USER, PASSWORD, "Ann");
		LoginActivity login = toLogIn();
		// Each failed try shows a dialog and starts no activity, so the same log-in screen stays
		// on top for the next one.
		click(R.id.btn_login);
		waitForDialog(R.string.email_null);
		type(login, R.id.et_username, USER);
		click(R.id.btn_login);
		waitForDialog(R.string.enter_psw);
		type(login, R.id.et_psw, "wrong1");
		click(R.id.btn_login);
		waitForDialog(R.string.login_error);
		type(login, R.id.et_psw, PASSWORD);
		click(R.id.btn_login);
		// A good log-in stores the family id in preferences and downloads the family and its first
		// member into the local database, and the main page lists that member's name.
		MainPageActivity main = follow(MainPageActivity.class);
		assertEquals(familyId, new SharePreUtil(app).getFamilyId());
		assertNotNull(LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId));
		assertEquals("Ann", LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(familyId).get(0).getName());
		assertTrue(texts(main.getWindow().getDecorView()).contains("Ann"));
	}

	/** an account name with a plus logs in: the log-in's query carries it encoded */
	@Test
	public void logInWithAPlusInTheAccountName() throws Exception {
		createAccount("ann+1@example.com", PASSWORD, "Ann");
		// Nothing more is asserted: logIn times out unless the main page is started, which needs
		// the server to accept the name.
		logIn("ann+1@example.com", PASSWORD);
	}

	/** a remembered log-in fills the log-in screen next time; editing the account clears the password; unticking forgets */
	@Test
	public void rememberedLogInFillsTheFieldsNextTime() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		// Logging out through the confirm dialog returns to the log-in screen with both remembered
		// fields filled in.
		click(R.id.logout_tv);
		click(app.getString(R.string.yes));
		LoginActivity login = follow(LoginActivity.class);
		EditText account = login.findViewById(R.id.et_username), password = login.findViewById(R.id.et_psw);
		assertEquals(USER, account.getText().toString());
		assertEquals(PASSWORD, password.getText().toString());
		// Any edit of the account field clears the password; unticking remember then clears the
		// stored user name and flag at once.
		account.append(" ");
		assertEquals("", password.getText().toString());
		click(R.id.cb_remenber);
		assertFalse(((CheckBox) login.findViewById(R.id.cb_remenber)).isChecked());
		assertEquals("", new SharePreUtil(app).getUserName());
		assertFalse(new SharePreUtil(app).getRemenber());
	}

	/** six steps from the log-in screen; mismatch, short password and a taken name answer their messages */
	@Test
	public void signUpInSixStepsStoresTheFamilyAndLogsIn() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		toLogIn();
		click(R.id.btn_signup);
		SignUpActivity signUp = follow(SignUpActivity.class);
		type(signUp, R.id.et_username, "new@example.com");
		type(signUp, R.id.et_psw, "123456");
		// 123456 and 123457 differ; next 12345 is refused for length, while the six-character
		// 123456 later passes.
		type(signUp, R.id.et_con_psw, "123457");
		click(R.id.btn_confirm);
		waitForDialog(R.string.password_match_error);
		type(signUp, R.id.et_psw, "12345");
		type(signUp, R.id.et_con_psw, "12345");
		click(R.id.btn_confirm);
		waitForDialog(R.string.password_length_error);
		type(signUp, R.id.et_username, USER);
		type(signUp, R.id.et_psw, "123456");
		type(signUp, R.id.et_con_psw, "123456");
		click(R.id.btn_confirm);
		waitForDialog(R.string.user_is_exist);
		click(app.getString(R.string.confirm));
		type(signUp, R.id.et_username, "new@example.com");
		click(R.id.btn_confirm);
		// The member step's name field appears only once the account step is accepted, so the test
		// waits for it.
		waitFor(() -> signUp.findViewById(R.id.et_name) != null);

		type(signUp, R.id.et_name, "Bea");
		click(R.id.cb_gender); // female
		click(R.id.btn_confirm);
		click(R.id.rl_birthday);
		// Month and day wheels count from zero: month 4 is May and day 0 the first, and with year
		// position 1989 the summary shows 1990-05-01, which the stored member confirms.
		turn(signUp.yearWheel, 1989);
		turn(signUp.monthWheel, 4);
		turn(signUp.dayWheel, 0);
		click(R.id.btn_confirm);
		click(R.id.rl_height);
		// cmWheel position 65 is stored as 1.65 m and kgWheel position 54 as 55 kg, as the member
		// checks below show.
		turn(signUp.cmWheel, 65);
		click(R.id.rl_weight);
		turn(signUp.kgWheel, 54);
		signUp.dissmissWheel();
		click(R.id.btn_confirm);
		// Leaving the waistline unset is refused with a prompt; after confirming it, the waistline
		// row is picked and the step repeats.
		waitForDialog(R.string.enter_waistline);
		click(app.getString(R.string.confirm));
		click(R.id.rl_waistline);
		turn(signUp.cmwWheel, 70);
		signUp.dissmissWheel();
		click(R.id.btn_confirm);
		click(R.id.btn_confirm); // no photo
		assertTrue(texts(signUp.getWindow().getDecorView()).contains("1990-05-01"));
		click(R.id.btn_finish);
		// Finishing offers to add a device; cancelling goes straight to the main page, which lists
		// the new member.
		waitForDialog(R.string.add_device_now);
		click(app.getString(R.string.cancel));
		MainPageActivity main = follow(MainPageActivity.class);
		assertTrue(texts(main.getWindow().getDecorView()).contains("Bea"));

		SharePreUtil prefs = new SharePreUtil(app);
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoById(prefs.getFamilyId());
		assertEquals("new@example.com", family.getUsername());
		LMemberInfo member = LMemberInfoDao.getInstance().findLMemInfoById(prefs.getMemberId(family.getFamilyId()));
		// Ticking the gender box made the member sex 0, where createAccount uses 2.
		assertEquals(0, member.getSex());
		assertEquals("1990-05-01", member.getBirthday());
		assertEquals(1.65, member.getHeight(), 0.001);
		assertEquals(55.0, member.getWeight(), 0.001);
		assertEquals(70, member.getWaist(), 0.001);
		// Logging in as another client with the MD5 of the new password shows the family also
		// reached the server.
		assertEquals(200, post(BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN, "new@example.com",
				new MD5Util().getMD5ofStr("123456"), "m", "Lifesense"), "").getInt("responseCode"));
	}

	/** Baidu account bound to the logged-in family through the Baidu sign-in */
	@Test
	public void bindBaiduAccountToTheFamily() throws Exception {
		String familyId = createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		// the binding screen ends on any other reply: the main page's first sync (update, news) is done first
		reply(28);
		reply(34);
		// The binding screen is started directly over the main page; a successful Baidu sign-in
		// finishes it and brings the main page back, and the typed account becomes the family's
		// uid.
		BindBaiduActivity bind = start(BindBaiduActivity.class, new Intent(app, BindBaiduActivity.class));
		signInWithBaidu("ann.baidu");
		follow(MainPageActivity.class);
		assertTrue(bind.isFinishing());
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId);
		assertEquals("ann.baidu", family.getUid());
		assertEquals(3, family.getLoginType());
	}

	/** forgotten password: empty field, unknown and known account */
	@Test
	public void forgottenPasswordAnswersPerAccount() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		toLogIn();
		click(R.id.tv_forget_psw);
		ForgetPswActivity forget = follow(ForgetPswActivity.class);
		// An empty field is refused as an invalid email; for a well-formed address the answer
		// depends on whether the server knows the account.
		click(R.id.send_email_rl);
		waitForDialog(R.string.invalid_email);
		type(forget, R.id.forget_email, "nobody@example.com");
		click(R.id.send_email_rl);
		waitForDialog(R.string.psw_account_not_exist);
		type(forget, R.id.forget_email, USER);
		click(R.id.send_email_rl);
		waitForDialog(R.string.forget_psw);
	}

	/** change password from the right menu: wrong old password, mismatch, then the server takes the new one */
	@Test
	public void changePasswordChecksOldThenUpdatesAccount() throws Exception {
		String familyId = createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		click(R.id.manage_account_tv);
		follow(AmountActivity.class);
		click(R.id.ly_modify_psw);
		ModifyPasswordActivity1 modify = follow(ModifyPasswordActivity1.class);
		// No save is pressed: typing into the new-password field moves focus off the old one, and
		// that alone checks the old password.
		type(modify, R.id.et_psw, "wrong1");
		type(modify, R.id.et_new_psw, "newpass1");
		waitForDialog(R.string.input_correct_psw);
		click(app.getString(R.string.confirm));
		type(modify, R.id.et_psw, PASSWORD);
		type(modify, R.id.et_new_psw, "newpass1");
		type(modify, R.id.et_confirm_new_psw, "newpass2");
		click(R.id.btn_save);
		waitForDialog(R.string.psw_not_match);
		type(modify, R.id.et_confirm_new_psw, "newpass1");
		// a wrong old password typed last, its field still focused, is refused on saving too
		type(modify, R.id.et_psw, "wrong2");
		click(R.id.btn_save);
		waitForDialog(R.string.input_correct_psw);
		click(app.getString(R.string.confirm));
		type(modify, R.id.et_psw, PASSWORD);
		click(R.id.btn_save);
		waitForDialog(R.string.psw_mod_success);
		click(app.getString(R.string.confirm));
		follow(AmountActivity.class);
		// The new password is kept as its MD5 in both the local family row and preferences, and
		// the server accepts it for a fresh log-in.
		String md5 = new MD5Util().getMD5ofStr("newpass1");
		assertEquals(md5, LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId).getPassword());
		// the main page logs in again with this one after a 401
		assertEquals(md5, new SharePreUtil(app).getPsw());
		assertEquals(200, post(BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN, USER, md5, "m", "Lifesense"), "")
				.getInt("responseCode"));
	}

	/** change the account name: wrong password, same name, then a new name */
	@Test
	public void changeAccountNameChecksPasswordAndName() throws Exception {
		String familyId = createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		click(R.id.manage_account_tv);
		follow(AmountActivity.class);
		click(R.id.ly_modify_acc);
		ModifyAccountActivity modify = follow(ModifyAccountActivity.class);
		// The wrong password is answered before the name is looked at; with the right one, the
		// unchanged current name counts as taken.
		type(modify, R.id.et_new_acctount, "ann2@example.com");
		type(modify, R.id.et_psw, "wrong1");
		click(R.id.btn_save);
		waitForDialog(R.string.psw_error);
		type(modify, R.id.et_new_acctount, USER);
		type(modify, R.id.et_psw, PASSWORD);
		click(R.id.btn_save);
		waitForDialog(R.string.user_is_exist);
		click(app.getString(R.string.confirm));
		type(modify, R.id.et_new_acctount, "ann2@example.com");
		click(R.id.btn_save);
		waitForDialog(R.string.modify_account_success);
		assertEquals("ann2@example.com", LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId).getUsername());
		assertEquals(200, post(BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN, "ann2@example.com",
				new MD5Util().getMD5ofStr(PASSWORD), "m", "Lifesense"), "").getInt("responseCode"));
	}

	/** after a cold start the launcher goes to the main page without logging in; the 401 makes the app log in again */
	@Test
	public void notLoggedInReplyLogsInAgain() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		// The restart drops the server session while the stored family still routes the launcher
		// straight to the main page.
		restart();
		launch();
		follow(MainPageActivity.class);
		// Waits until some reply carries a 401, which sets off the new log-in, then takes the
		// type-4 reply and requires it to succeed.
		waitFor(() -> replies.stream().anyMatch(r -> r.getResponseCode() == 401));
		assertEquals(200, reply(4).getResponseCode());
	}
}
