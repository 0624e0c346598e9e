package MathTools;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class PbfToolsTest {

	private static Date bornYearsAgo(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DATE, -10);
		return c.getTime();
	}

	@Test
	public void bodyFatByImpedanceBandAndSex() {
		Date born = bornYearsAgo(30);
		// man, 175 cm, 70 kg: below 860 ohm the impedance band sets K
		assertEquals(17.5, PbfTools.computePbf(1, 80, 70, 175, born, 5000), 0.001);
		// at 860 ohm or more K stays 1.96
		assertEquals(19.5, PbfTools.computePbf(1, 80, 70, 175, born, 9000), 0.001);
		// any other sex takes the second coefficient set
		assertEquals(25.5, PbfTools.computePbf(0, 70, 60, 165, born, 5000), 0.001);
	}
}
