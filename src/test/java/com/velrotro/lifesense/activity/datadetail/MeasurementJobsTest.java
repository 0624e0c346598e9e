package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import android.content.Intent;

import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;

import org.junit.Test;

/** Values typed in by hand, the charts and the history lists. */
public class MeasurementJobsTest extends MeasureTestBase {

	/** J26: a weight, a blood pressure and a child's height entered by hand, each asked for until chosen, and sent */
	@Test
	public void weightAndBloodPressureByHand() throws Exception {
		account();
		String kid = member("Kid", 1, "2016-06-01", 1.30, 27, 70000);
		MainPageActivity main = logIn(USER, PASSWORD);
		card(main, "Weight").performClick();
		follow(WeightActivity.class).findViewById(R.id.bt_right).performClick();
		AddDataActivity add = follow(AddDataActivity.class);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.enter_weight), answered());
		add.findViewById(R.id.weight_rl).performClick();
		turn(wheel(R.id.meter), 71);
		turn(wheel(R.id.cen_meter), 5);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		String memberId = add.curMemberId;
		LWeightInfo w = LWeightInfoDao.getInstance().getLatest5Weight(memberId).get(0);
		assertEquals(72.5, w.getWeight(), 0);
		assertEquals(72.5 / 1.65 / 1.65, w.getBmi(), 0.001);
		waitFor(() -> LWeightInfoDao.getInstance().findPendingSysWeights(familyId).isEmpty());
		back();
		back();
		card(main, "Blood pressure").performClick();
		follow(BloodPressureActivity.class).findViewById(R.id.bt_right).performClick();
		add = follow(AddDataActivity.class);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.enter_bloodpressure), answered());
		add.findViewById(R.id.sys_dia_rl).performClick();
		turn(wheel(R.id.meter), 88);
		turn(wheel(R.id.cen_meter), 44);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.input_heart_rate), answered());
		add.findViewById(R.id.bpm_rl).performClick();
		turn(wheel(R.id.item1), 40);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		LBloodPressureInfo bp = LBloodPressureInfoDao.getInstance().findByMemberId(memberId);
		assertEquals("128.0/84.0, 70.0", bp.getSystolicPressure() + "/" + bp.getDiastolicPressure() + ", " + bp.getHeartRate());
		waitFor(() -> LBloodPressureInfoDao.getInstance().findPendingSysBloods(familyId).isEmpty());
		back();
		back();
		// a child's height, on the child's height chart
		choose(main, "Kid");
		start(HeightActivity.class, new Intent(app, HeightActivity.class).putExtra("isChild", true))
				.findViewById(R.id.bt_right).performClick();
		add = follow(AddDataActivity.class);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.add_data_input_height), answered());
		add.findViewById(R.id.sys_dia_rl).performClick();
		turn(wheel(R.id.cen_meter), 32);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		String heightId = LHeightInfoDao.getInstance().getLastHeightInfo(kid).getHeightId();
		assertEquals(132.0, LHeightInfoDao.getInstance().getLastHeightInfo(kid).getHeight(), 0);
		assertEquals(15.5, LBmiInfoDao.getInstance().getLatest5Bmis(kid).get(0).getBmi(), 0);
		waitFor(() -> save(BaseUrlContents.URL_UPDATE_DATA_DOWNDOAD.replace("*", "0"), null).getJSONArray("heightDatas")
				.toString().contains(heightId));
	}
}
