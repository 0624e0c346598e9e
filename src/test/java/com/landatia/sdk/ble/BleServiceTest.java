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
import com.landatia.sdk.ble.lifesense.Utils;

import java.util.HashMap;
import java.util.Map;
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
 * handing every broadcast to the Device, pairing), against the device stand-in; the readings go
 * through MyApplication itself in ReadingJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleServiceTest {
	private static final String FAMILY = "5f3a9c21d0e4";
	private final Application app = RuntimeEnvironment.getApplication();
	private IBle ble;
	private String mode = "PAIR";
	private Device device;
	private String deviceAddress, deviceName, pairedSerial;
	// the family's stored devices' passwords by serial number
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
	public void scalePairs() {
		BleDevice scale = BleDevice.weightScale("00:11:22:33:44:55", 72.5, 480.5);
		scan(scale);
		assertEquals("0000438603359829", pairedSerial);
		assertEquals(scale.getPassword(), (int) passwords.get(pairedSerial));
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
				if (mode.equals("PAIR")) {
					device.startPairing();
				}
			}
		}
	};

	// MyApplication.mDeviceListener, with PairBlueDeviceActivity.onBlePaired and devicePaired
	private final Device.DeviceListener listener = new Device.DeviceListener() {
		public void onPaired(String address, String serialNumber) {
			if (mode.equals("PAIR")) {
				mode = "INACTIVE";
				passwords.put(device.getSerialNumber(), Utils.byteArrayToInt(device.getPwd()));
				pairedSerial = serialNumber;
			}
		}

		public void onSerialNumberSet(String address, String serialNumber) {
		}

		public void onRead(String address, Object data) {
		}

		public void onParing(String address, Device.State state) {
		}

		public void onReading(String address, Device.State state) {
		}

		public void onPaireFailed(String address) {
		}
	};
}
