package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;

import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.DeviceFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import devices.BleDevice;

/** Readings of the family's Bluetooth devices while the main page is open, and the unknown ones. */
public class ReadingJobsTest extends MeasureTestBase {

	/** a scale's reading goes to the one bound member whose weight it matches, with BMI and body fat */
	@Test
	public void scaleReadingGoesToTheMemberItMatches() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		String carl = member("Carl", 1, "1980-01-01", 1.80, 73, 70000);
		weight(bob, daysAgo(1), 72, 0, 0);
		weight(carl, daysAgo(1), 73, 0, 0);
		BleDevice bobs = paired(BleDevice.weightScale("00:11:22:33:44:55", 72.5, 480.5), "00:11:22:33:44:55", "01", bob);
		BleDevice shared = paired(BleDevice.weightScale("00:11:22:33:44:56", 72.5, 480.5), "00:11:22:33:44:56", "01",
				bob, carl);
		logIn(USER, PASSWORD);
		read(bobs);
		waitFor(() -> LWeightInfoDao.getInstance().getLast1WeightInfo(bob).getWeight() == 72.5);
		LWeightInfo w = LWeightInfoDao.getInstance().getLatest5Weight(bob).get(0);
		assertEquals(72.5 / 1.75 / 1.75, w.getBmi(), 0.001);
		assertEquals(16.0, w.getPbf(), 0.001);
		assertEquals(72.5, LMemberInfoDao.getInstance().findLMemInfoById(bob).getWeight(), 0);
		// Bob and Carl now weigh about the same: the reading stays unknown
		read(shared);
		waitFor(() -> dialog() != null);
		assertEquals("[由于 Bob 和 Carl 的体重相似，导致无法自动识别，建议不要共用同一设备测量！, OK]",
				texts(dialog().getWindow().getDecorView()).toString());
		assertEquals(1, LWeightInfoDao.getInstance().countUnknowNumber(familyId));
	}

	/** a blood pressure goes to the member bound to the monitor's user slot */
	@Test
	public void bloodPressureGoesToTheMemberOfItsUserSlot() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		// the monitor's second user
		BleDevice monitor = paired(BleDevice.bloodPressure("00:11:22:33:44:66", 128, 84, 70, 1), "00:11:22:33:44:66",
				"08", "", bob);
		logIn(USER, PASSWORD);
		read(monitor);
		waitFor(() -> LBloodPressureInfoDao.getInstance().findByMemberId(bob) != null);
		LBloodPressureInfo bp = LBloodPressureInfoDao.getInstance().findByMemberId(bob);
		assertEquals("128.0/84.0 mmHg, 17.0/11.2 kPa, 70.0", bp.getSystolicPressure() + "/" + bp.getDiastolicPressure()
				+ " " + bp.getUnit() + ", " + bp.getSystolicPressure_kpa() + "/" + bp.getDiastolicPressure_kpa() + " kPa, "
				+ bp.getHeartRate());
	}

	/** a height gauge's reading goes to the child whose last height it continues */
	@Test
	public void heightGoesToTheChildItContinues() throws Exception {
		account();
		String kid = member("Kid", 1, "2016-06-01", 1.30, 27, 70000);
		String bob = member("Bob", 1, "2015-03-15", 1.45, 40, 70000);
		height(kid, daysAgo(10), 130.0);
		height(bob, daysAgo(10), 145.0);
		BleDevice gauge = paired(BleDevice.heightGauge("00:11:22:33:44:77", 130.5), "00:11:22:33:44:77", "03", kid, bob);
		logIn(USER, PASSWORD);
		read(gauge);
		waitFor(() -> LHeightInfoDao.getInstance().getLastHeightInfo(kid).getHeight() == 130.5);
		assertEquals(145.0, LHeightInfoDao.getInstance().getLastHeightInfo(bob).getHeight(), 0);
	}

	/** a pedometer's steps go to its member with the day's share of the weekly goal */
	@Test
	public void stepsGoToThePedometersMember() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		BleDevice pedometer = paired(BleDevice.pedometer("00:11:22:33:44:88", 8000), "00:11:22:33:44:88", "04", bob);
		logIn(USER, PASSWORD);
		read(pedometer);
		waitFor(() -> LSportInfoDao.getInstance().findLSportInfoByMemberId(bob) != null);
		LSportInfo s = LSportInfoDao.getInstance().findLSportInfoByMemberId(bob);
		assertEquals(8000, s.getSteps());
		assertEquals(10000, s.getDailyWalkingGoal());
	}

	/** an unknown reading is given to a member from the unknown list, and the main page's badge goes */
	@Test
	public void unknownReadingIsGivenToAMember() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		String id = weight("", daysAgo(0), 72.5, 0, 480.5);
		MainPageActivity main = logIn(USER, PASSWORD);
		Button badge = main.findViewById(R.id.unknow_data);
		waitFor(() -> "1".equals(badge.getText().toString()));
		badge.performClick();
		ListView unknown = follow(NewestActivity.class).findViewById(R.id.unknow_listview);
		row(unknown, "72.5").findViewById(R.id.head_icon).performClick();
		ListView members = follow(PickUnknowDataActivity.class).findViewById(R.id.lv_user);
		View bobsRow = row(members, "Bob");
		members.performItemClick(bobsRow, members.getPositionForView(bobsRow), 0);
		assertEquals(app.getString(R.string.dialog_sure_to_do), texts(dialog().getWindow().getDecorView()).get(0));
		dialog().findViewById(R.id.two_dialog_right).performClick();
		assertEquals("[]", texts(follow(NewestActivity.class).findViewById(R.id.unknow_listview)).toString());
		LWeightInfo w = LWeightInfoDao.getInstance().findLWeightInfoByUUID(id);
		assertEquals(bob, w.getMemberId());
		assertEquals(72.5 / 1.75 / 1.75, w.getBmi(), 0.001);
		assertEquals(16.0, w.getPbf(), 0.001);
		assertEquals(72.5, LMemberInfoDao.getInstance().findLMemInfoById(bob).getWeight(), 0);
		back();
		waitFor(() -> badge.getText().length() == 0);
	}

	/** unknown records are deleted from the unknown list, a date going with its last one */
	@Test
	public void unknownRecordsAreDeleted() throws Exception {
		account();
		String yesterday = daysAgo(1).substring(0, 10), today = daysAgo(0).substring(0, 10);
		weight("", yesterday + " 07:00:00", 80.5, 0, 0);
		bloodPressure("", yesterday + " 07:05:00", 135, 88, 75);
		weight("", today + " 00:00:01", 61.0, 0, 0);
		MainPageActivity main = logIn(USER, PASSWORD);
		Button badge = main.findViewById(R.id.unknow_data);
		waitFor(() -> "2".equals(badge.getText().toString()));
		badge.performClick();
		NewestActivity newest = follow(NewestActivity.class);
		ListView unknown = newest.findViewById(R.id.unknow_listview);
		newest.findViewById(R.id.bt_right).performClick();
		delete(unknown, "61.0");
		delete(unknown, "80.5");
		assertEquals("[" + yesterday + ", Unclaimed, 135/88, mmHg, 75, 07:05]", texts(unknown).toString());
		assertEquals(0, LWeightInfoDao.getInstance().countUnknowNumber(familyId));
	}

	/** the family's latest readings, steps kept to the first of each hour */
	@Test
	public void latestReadingsOfTheFamily() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		String yesterday = daysAgo(1).substring(0, 10);
		weight(bob, yesterday + " 08:00:00", 72.0, 0, 0);
		bloodPressure(bob, yesterday + " 08:30:00", 128, 84, 70);
		steps(bob, yesterday + " 09:05:00", 3000, 10000, "405A0");
		steps(bob, yesterday + " 09:40:00", 3500, 10000, "405A0");
		steps(bob, yesterday + " 10:02:00", 5000, 10000, "405A0");
		MainPageActivity main = logIn(USER, PASSWORD);
		main.findViewById(R.id.unknow_data).performClick();
		NewestActivity newest = follow(NewestActivity.class);
		ListView all = newest.findViewById(R.id.listview_01);
		assertEquals("[[" + yesterday + "], [Bob, 5000, steps, 10:02], [Bob, 3500, steps, 09:40], "
				+ "[Bob, 128/84, mmHg, 70, 08:30], [Bob, 72.0, kg, 08:00]]", rows(all));
		View pedometer = all.getAdapter().getView(1, null, all).findViewById(R.id.device_icon);
		assertEquals(DeviceFilter.getProductInfo("405A0").getDrawable(),
				shadowOf(pedometer.getBackground()).getCreatedFromResId());
		// left while a reload is still to run: the reload ends with the screen
		List<Runnable> loads = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		newest.updateUnknowList();
		back();
		loads.get(0).run();
		idle();
	}

	/** taps a row's check box on the list in edit mode, then its delete button */
	private static void delete(ListView list, String value) {
		View row = row(list, value);
		tap(row.findViewById(R.id.delete_icon_02));
		assertTrue(row.findViewById(R.id.iv_delete).isShown());
		row.findViewById(R.id.iv_delete).performClick();
		idle();
	}

	/** the device is found on the app's next scan */
	private void read(BleDevice d) throws Exception {
		waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		d.advertise();
	}
}
