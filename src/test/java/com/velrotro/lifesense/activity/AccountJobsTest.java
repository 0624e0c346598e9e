package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import org.junit.Test;

/** The account jobs from the launcher: log in, remember me, sign up, forgotten, changed password and name. */
public class AccountJobsTest extends AppTestBase {

	/** J02: empty account, empty password and a wrong password answer their messages; the right one downloads the family */
	@Test
	public void logInChecksInputThenDownloadsTheFamily() throws Exception {
		String familyId = createAccount(USER, PASSWORD, "Ann");
		LoginActivity login = toLogIn();
		login.findViewById(R.id.btn_login).performClick();
		waitForDialog(R.string.email_null);
		type(login, R.id.et_username, USER);
		login.findViewById(R.id.btn_login).performClick();
		waitForDialog(R.string.enter_psw);
		type(login, R.id.et_psw, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		waitForDialog(R.string.login_error);
		type(login, R.id.et_psw, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		follow(MainPageActivity.class);
		assertEquals(familyId, new SharePreUtil(app).getFamilyId());
		assertNotNull(LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId));
		assertEquals("Ann", LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(familyId).get(0).getName());
	}
}
