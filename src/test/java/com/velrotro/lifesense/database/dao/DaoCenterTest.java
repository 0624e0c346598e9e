/*
 * Runs the DAOs against a database that DaoCenter opens before each test and closes after it. The
 * helpers build value objects under one fixed family id and assert that each add succeeds, so a
 * failed insert stops the test inside the helper. The tests cover finding and updating a family, a
 * member's weights newest first, an unknown weight counted and then given to a member, blood
 * pressure averaged by part of the day, steps per day and per Monday to Sunday week, and what
 * deleting a member takes with it.
 */
package com.velrotro.lifesense.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The DAOs on a new LifeSense.db, opened as MyApplication opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoCenterTest {

	/**
	 * Every helper stores this family id, so family-wide queries such as countUnknowNumber and
	 * findLMemberInfosByFamilyId see all the rows a test adds.
	 */
	private static final String FAMILY = "0a1b2c3d4e5f";

	@Before
	public void openNewDatabase() {
		// A fixed locale and zone keep date strings and day boundaries the same on any host.
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// initDaoCenter gets the Robolectric application before open is called on the same
		// singleton.
		DaoCenter.getInstance().initDaoCenter(RuntimeEnvironment.getApplication());
		DaoCenter.getInstance().open();
	}

	@After
	public void close() {
		// Closing after each test lets the next test's setup open the singleton again.
		DaoCenter.getInstance().close();
	}

	/**
	 * Most tests pass a weekly goal of 0; the steps test passes 70000, which shows up as a daily
	 * goal of 10000.
	 */
	private static LMemberInfo member(String memberId, String name, int weeklyWalkingGoal) {
		LMemberInfo m = new LMemberInfo();
		m.setMemberId(memberId);
		m.setFamilyId(FAMILY);
		m.setName(name);
		m.setWeeklyWalkingGoal(weeklyWalkingGoal);
		assertTrue(LMemberInfoDao.getInstance().add(m));
		return m;
	}

	private static LWeightInfo weight(String id, String memberId, String createDate, double kg) {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(id);
		w.setFamilyId(FAMILY);
		w.setMemberId(memberId);
		w.setCreateDate(createDate);
		w.setWeight(kg);
		assertTrue(LWeightInfoDao.getInstance().add(w));
		return w;
	}

	/**
	 * Diastolic is set to systolic minus 40, e.g. 120 gives 80; only systolic is checked later.
	 */
	private static void bloodPressure(String id, String memberId, String createDate, double sys) {
		LBloodPressureInfo bp = new LBloodPressureInfo();
		bp.setBloodPressureId(id);
		bp.setFamilyId(FAMILY);
		bp.setMemberId(memberId);
		bp.setCreateDate(createDate);
		bp.setSystolicPressure(sys);
		bp.setDiastolicPressure(sys - 40);
		assertTrue(LBloodPressureInfoDao.getInstance().add(bp));
	}

	private static void steps(String id, String memberId, String createDate, int steps) {
		LSportInfo s = new LSportInfo();
		s.setSportId(id);
		s.setFamilyId(FAMILY);
		s.setMemberId(memberId);
		s.setCreateDate(createDate);
		s.setSteps(steps);
		// Every step row gets data type 1 and the same device serial.
		s.setDataType(1);
		s.setDeviceSn("P0000001");
		assertTrue(LSportInfoDao.getInstance().add(s));
	}

	private static List<Double> weights(List<LWeightInfo> list) {
		List<Double> result = new ArrayList<Double>();
		for (LWeightInfo w : list) {
			result.add(w.getWeight());
		}
		return result;
	}

	@Test
	public void familyWithMembersIsStoredAndFoundAgain() {
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId(FAMILY);
		family.setUsername("ann@example.com");
		family.setWeightUnit("kg");
		family.setLoginType(3);
		assertNotEquals(-1, LFamilyInfoDao.getInstance().add(family));
		member("m1", "Ann", 0);
		member("m2", "Bob", 0);

		LFamilyInfo found = LFamilyInfoDao.getInstance().findLLFamilyInfoByEmail("ann@example.com");
		assertEquals(FAMILY, found.getFamilyId());
		assertEquals(3, found.getLoginType());
		found.setWeightUnit("lb");
		assertEquals(1, LFamilyInfoDao.getInstance().update(found));
		// Element 0 of the returned array is the weight unit, now lb after the update.
		assertEquals("lb", LFamilyInfoDao.getInstance().getFamilyUnit(FAMILY)[0]);

		List<String> names = new ArrayList<String>();
		for (LMemberInfo m : LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(FAMILY)) {
			names.add(m.getName());
		}
		assertEquals(List.of("Ann", "Bob"), names);
	}

	@Test
	public void latestWeightsOfAMemberNewestFirst() {
		member("m1", "Ann", 0);
		weight("w1", "m1", "2014-05-01 08:00:00", 70.0);
		weight("w2", "m1", "2014-05-03 08:00:00", 71.5);
		weight("w3", "m1", "2014-05-02 08:00:00", 72.0);
		weight("w4", "m2", "2014-05-04 08:00:00", 90.0);
		// w5 is the newest but is deleted straight after insertion, so it must not be listed.
		LWeightInfoDao.getInstance().delete(weight("w5", "m1", "2014-05-05 08:00:00", 60.0));

		// Ordered by createDate descending: 71.5 on the 3rd, 72.0 on the 2nd, 70.0 on the 1st; w4
		// belongs to m2 and is left out.
		assertEquals(List.of(71.5, 72.0, 70.0), weights(LWeightInfoDao.getInstance().getLatest5Weight("m1")));
	}

	@Test
	public void unattributedReadingIsCountedThenAssigned() {
		member("m1", "Ann", 0);
		// An empty member id is what makes this reading count as unknown.
		weight("w1", "", "2014-05-01 08:00:00", 70.0);
		LWeightInfoDao dao = LWeightInfoDao.getInstance();
		assertEquals(1, dao.countUnknowNumber(FAMILY));
		List<LUnionInfo> unknown = dao.getAllBWDatas100(FAMILY, true);
		// The reading is expected at index 1 of the combined list, not index 0.
		assertEquals("w1", unknown.get(1).getWeightInfo().getWeightId());

		LWeightInfo w = dao.findLWeightInfoByUUID("w1");
		w.setMemberId("m1");
		w.setPendingSync(1);
		assertTrue(dao.update(w));
		assertEquals(0, dao.countUnknowNumber(FAMILY));
		assertEquals(List.of(70.0), weights(dao.getLatest5Weight("m1")));
	}

	@SuppressWarnings("unchecked")
	private static double systolicOfTheDay(LBloodPressureInfoDao.PeriodType period) {
		// The "datas" entry maps each key to a map holding "sys"; all readings fall on one day, so
		// exactly one entry is expected.
		HashMap<Double, HashMap<String, Double>> datas = (HashMap<Double, HashMap<String, Double>>) LBloodPressureInfoDao
				.getInstance().getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Day, period, "m1", false).get("datas");
		assertEquals(1, datas.size());
		return datas.values().iterator().next().get("sys");
	}

	@Test
	public void bloodPressureAveragedByPeriodOfTheDay() {
		// Morning covers the 07:00 and 08:00 readings, (110+120)/2 = 115; Day only 12:00 gives
		// 140; Evening only 20:00 gives 130; None averages all four, 500/4 = 125.
		bloodPressure("b1", "m1", "2014-05-01 07:00:00", 110);
		bloodPressure("b2", "m1", "2014-05-01 08:00:00", 120);
		bloodPressure("b3", "m1", "2014-05-01 12:00:00", 140);
		bloodPressure("b4", "m1", "2014-05-01 20:00:00", 130);
		assertEquals(115, systolicOfTheDay(LBloodPressureInfoDao.PeriodType.Morning), 0.001);
		assertEquals(140, systolicOfTheDay(LBloodPressureInfoDao.PeriodType.Day), 0.001);
		assertEquals(130, systolicOfTheDay(LBloodPressureInfoDao.PeriodType.Evening), 0.001);
		assertEquals(125, systolicOfTheDay(LBloodPressureInfoDao.PeriodType.None), 0.001);
	}

	@Test
	public void stepsPerDayAndPerMondayToSundayWeek() {
		member("m1", "Ann", 70000);
		steps("s1", "m1", "2014-05-04 10:00:00", 9000); // Sunday before
		steps("s2", "m1", "2014-05-05 10:00:00", 3000); // Monday
		steps("s3", "m1", "2014-05-07 09:00:00", 2000); // Wednesday, the running count
		steps("s4", "m1", "2014-05-07 18:00:00", 5000);
		steps("s5", "m1", "2014-05-11 10:00:00", 4000); // Sunday
		steps("s6", "m1", "2014-05-12 10:00:00", 1000); // Monday after
		LSportInfoDao dao = LSportInfoDao.getInstance();

		// The day gives 5000, the later Wednesday reading, not 2000+5000, so it takes the last
		// running count; the goal is 70000/7 = 10000.
		LSportInfo day = dao.getDaySportInfo("m1", "2014-05-07 12:00:00", "2014-05-07 12:00:00");
		assertEquals(5000, day.getSteps());
		assertEquals(10000, day.getDailyWalkingGoal());

		String monday = DateUtil.getFirstDayOfWeek("2014-05-07 12:00:00");
		String sunday = DateUtil.getLastDayOfWeek("2014-05-07 12:00:00");
		assertEquals("2014-05-05 00:00:00", monday);
		assertEquals("2014-05-11 23:59:59", sunday);
		// 3000 on Monday plus Wednesday's 5000 plus Sunday's 4000 make 12000; the Sunday before
		// and the Monday after fall outside the range.
		assertEquals(12000, dao.getWeekSportInfo("m1", monday, sunday).getSteps());
		HashMap<String, Double> perDay = dao.getStepsPerBy2Date("m1", monday, sunday, 2).get(0);
		// Three days in the week have readings, each keyed by its full timestamp.
		assertEquals(3, perDay.size());
		assertEquals(4000, perDay.get("2014-05-11 10:00:00"), 0);
	}

	@Test
	public void deletingAMemberRemovesWhatHangsOnIt() {
		LMemberInfo ann = member("m1", "Ann", 0);
		member("m2", "Bob", 0);
		weight("w1", "m1", "2014-05-01 08:00:00", 70.0);
		weight("w2", "m2", "2014-05-01 08:00:00", 80.0);
		bloodPressure("b1", "m1", "2014-05-01 08:00:00", 120);
		steps("s1", "m1", "2014-05-01 10:00:00", 3000);

		// Deleting Ann must also remove her weight, blood pressure and step rows while Bob's
		// weight stays.
		assertTrue(LMemberInfoDao.getInstance().delete(ann));
		assertEquals(1, LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(FAMILY).size());
		assertTrue(LWeightInfoDao.getInstance().getLatest5Weight("m1").isEmpty());
		assertTrue(LBloodPressureInfoDao.getInstance().getLatest5Bp("m1").isEmpty());
		// No sport row left for m1 shows up as null rather than an empty object.
		assertNull(LSportInfoDao.getInstance().findLSportInfoByMemberId("m1"));
		assertEquals(List.of(80.0), weights(LWeightInfoDao.getInstance().getLatest5Weight("m2")));
	}
}
