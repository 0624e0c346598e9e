package com.landatia.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.landatia.sdk.ble.lifesense.Device;
import com.landatia.sdk.ble.lifesense.DeviceFactory;
import com.landatia.sdk.ble.lifesense.Hematomanometer;
import com.landatia.sdk.ble.lifesense.Pedometer;
import com.landatia.sdk.ble.lifesense.Utils;
import com.landatia.sdk.ble.lifesense.WeightScale;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import devices.BleDevice;

/**
 * BleService and DeviceFactory joined as MyApplication joins them (bound service, its receiver
 * handing every broadcast to the Device, pairing and reading), against the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleServiceTest {
	private static final String FAMILY = "5f3a9c21d0e4";
	private final Application app = RuntimeEnvironment.getApplication();
	private IBle ble;
	private String mode = "READ";
	private Device device;
	private String deviceAddress, deviceName, pairedSerial;
	private Object read;
	// the family's stored devices: names and, by serial number, passwords
	private final Set<String> names = new HashSet<String>();
	private final Map<String, Integer> passwords = new HashMap<String, Integer>();

	@Before
	public void bindBleService() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		app.registerReceiver(receiver, BleService.getIntentFilter());
		BleService service = Robolectric.setupService(BleService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BleService.class), service.onBind(null));
		app.bindService(new Intent(app, BleService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				ble = ((BleService.LocalBinder) binder).getService().getBle();
			}

			public void onServiceDisconnected(ComponentName name) {
				ble = null;
			}
		}, Context.BIND_AUTO_CREATE);
		idle();
	}

	@Test
	public void scalePairsThenReadsWeightWithImpedance() {
		BleDevice scale = BleDevice.weightScale("00:11:22:33:44:55", 72.5, 480.5);
		mode = "PAIR";
		scan(scale);
		assertEquals("0000438603359829", pairedSerial);
		assertEquals(scale.getPassword(), (int) passwords.get(pairedSerial));

		mode = "READ";
		scan(scale);
		WeightScale.WeightScaleData w = (WeightScale.WeightScaleData) read;
		assertEquals(72.5f, w.weight, 0);
		assertEquals(480.5f, w.impedance, 0);
		assertEquals(WeightScale.WeightUnit.KG, w.unit);
	}

	@Test
	public void bloodPressureMonitorReadsPressuresPulseAndUserSlot() {
		BleDevice monitor = BleDevice.bloodPressure("00:11:22:33:44:66", 128, 84, 70, 1);
		storePaired(monitor.pairedWith(FAMILY), "0000438603359846");
		scan(monitor);
		Hematomanometer.HematomanometerData bp = (Hematomanometer.HematomanometerData) read;
		assertEquals(128f, bp.SBP, 0);
		assertEquals(84f, bp.DBP, 0);
		assertEquals(70f, bp.pulse, 0);
		assertEquals(2, bp.userID);
	}

	@Test
	public void pedometerStepsAbove65535() {
		BleDevice pedometer = BleDevice.pedometer("00:11:22:33:44:77", 70000);
		storePaired(pedometer.pairedWith(FAMILY), "0000438603359863");
		scan(pedometer);
		assertEquals(70000, ((Pedometer.PedometerData) read).steps);
	}

	@Test
	public void ieeeFloatsAndUint24() {
		BleGattCharacteristic c = new BleGattCharacteristic(null, UUID.randomUUID());
		c.setValue(new byte[] { (byte) 0x9c, (byte) 0xff, 0x0c, 0x20 });
		// SFLOAT 0xff9c: exponent -1, mantissa -100; 0x200c: exponent 2, mantissa 12
		assertEquals(-10f, c.getFloatValue(50, 0), 0);
		assertEquals(1200f, c.getFloatValue(50, 2), 0);
		assertEquals(0x0cff9c, (int) c.getIntValue(19, 0));
		assertNull(c.getIntValue(19, 2));
		// FLOAT 0xfefffc18: exponent -2, mantissa -1000
		c.setValue(new byte[] { 0x18, (byte) 0xfc, (byte) 0xff, (byte) 0xfe });
		assertEquals(-10f, c.getFloatValue(52, 0), 0);
	}

	private void scan(BleDevice d) {
		ble.startScan();
		d.advertise();
		idle();
	}

	private void storePaired(BleDevice d, String serialNumber) {
		names.add(d.getName().substring(1));
		passwords.put(serialNumber, d.getPassword());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// MyApplication.mBleReceiver
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if (device != null) {
				device.processBroadcast(intent);
			}
			if ("com.landatia.sdk.ble.device_found".equals(action)) {
				BluetoothDevice found = (BluetoothDevice) extras.getParcelable("DEVICE");
				String localName = Utils.getAdvertisementDataLocalName(extras.getByteArray("SCAN_RECORD"));
				if (mode.equals("PAIR") && localName.startsWith("1")) {
					// picked on PairBlueDeviceActivity
					ble.requestConnect(found.getAddress());
				} else if (mode.equals("READ") && Utils.getBroadcastName(found.getName()) != null
						&& localName.length() >= 14 && names.contains(localName.substring(1))) {
					ble.stopScan();
					ble.requestConnect(found.getAddress());
				}
			} else if ("com.landatia.sdk.ble.gatt_connected".equals(action)) {
				BluetoothDevice connected = (BluetoothDevice) extras.getParcelable("DEVICE");
				deviceAddress = connected.getAddress();
				deviceName = connected.getName();
			} else if ("com.landatia.sdk.ble.service_discovered".equals(action)) {
				if (device == null || !device.getAddress().equals(deviceAddress)) {
					device = DeviceFactory.createDevice(deviceName, deviceAddress, FAMILY, ble);
				}
				device.setDeviceListener(listener);
				if (device instanceof Pedometer) {
					Pedometer p = (Pedometer) device;
					p.setUserMessage(p.new UserMessage(1, new Date(90, 2, 15)));
					p.setUserCurrentState(p.new UserCurrentState());
					p.setWeekTarget(p.new WeekTarget());
				}
				if (mode.equals("PAIR")) {
					device.startPairing();
				} else if (mode.equals("READ")) {
					device.startReading();
				}
			}
		}
	};

	// MyApplication.mDeviceListener, with PairBlueDeviceActivity.onBlePaired and devicePaired
	private final Device.DeviceListener listener = new Device.DeviceListener() {
		public void onPaired(String address, String serialNumber) {
			if (mode.equals("PAIR")) {
				mode = "INACTIVE";
				names.add(device.getName().substring(1) + FAMILY.substring(0, 8).toUpperCase());
				passwords.put(device.getSerialNumber(), Utils.byteArrayToInt(device.getPwd()));
				pairedSerial = serialNumber;
			}
		}

		public void onSerialNumberSet(String address, String serialNumber) {
			Integer password = passwords.get(serialNumber);
			if (mode.equals("READ") && address.equals(device.getAddress()) && password != null) {
				device.setPwd(Utils.intToByteArray(password));
			}
		}

		public void onRead(String address, Object data) {
			read = data;
		}

		public void onParing(String address, Device.State state) {
		}

		public void onReading(String address, Device.State state) {
		}

		public void onPaireFailed(String address) {
		}
	};
}
