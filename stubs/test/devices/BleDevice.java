package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in (tests only) for the Bluetooth LE weight scale, blood-pressure monitor, height gauge and
 * pedometer the app pairs with and reads. It plays the device's side of their GATT protocol through
 * Robolectric's Bluetooth shadows, so the app's BleService reaches it through android.bluetooth:
 * it advertises "1"+model while unpaired and "0"+model+family once paired; serves the device
 * information strings; sends its password (A0) and a fresh random number (A1) on the 8A82
 * notification; acks every write to 8A81, takes the family (0x21), checks pwd XOR random (0x20,
 * a wrong one drops the link), keeps the clock (0x02) and ends the session on 0x22 by
 * disconnecting; once authenticated it notifies the one measurement it was given, stamped with
 * that clock. Its serial number is its address in hex; its password is random.
 */
public class BleDevice {
	private static final UUID DEVICE_INFORMATION = uuid(0x180A);
	private static final UUID PWD_OR_RANDOM_NUMBER = uuid(0x8A82);
	private static final UUID COMMON_WRITE = uuid(0x8A81);
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid(0x2902);

	private final BluetoothDevice device;
	private final String model;
	private final String serial;
	private final BluetoothGattService information, service;
	private final BluetoothGattCharacteristic pwdOrRandom, measurement;
	private final byte[] data;
	private final int timeOffset;
	private final Random rnd = new Random();
	private final byte[] password = new byte[4];
	private byte[] random;
	private String family, familyWritten;
	private boolean passwordSent, authenticated;
	private int clock;

	private BleDevice(String address, String model, String firmware, int serviceId,
			int measurementId, byte[] data, int timeOffset) {
		this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		this.model = model;
		this.data = data;
		this.timeOffset = timeOffset;
		rnd.nextBytes(password);
		serial = address.replace(":", "").toLowerCase(Locale.US);
		information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// firmware, serial number, hardware and software revision
		int[] ids = { 0x2A26, 0x2A25, 0x2A27, 0x2A28 };
		String[] strings = { firmware, serial, "H1.0", "S1.0" };
		for (int i = 0; i < ids.length; i++) {
			BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(ids[i]),
					BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
			c.setValue(strings[i].getBytes(StandardCharsets.UTF_8));
			information.addCharacteristic(c);
		}
		service = new BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		pwdOrRandom = notifying(PWD_OR_RANDOM_NUMBER);
		measurement = notifying(uuid(measurementId));
		service.addCharacteristic(new BluetoothGattCharacteristic(COMMON_WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(device).setName(getName());
		shadowOf(device).setGattConnectionInterceptor(this::connected);
	}

	/** flags kg + impedance; FLOAT weight, UINT32 time, FLOAT impedance */
	public static BleDevice weightScale(String address, double kg, double impedance) {
		ByteBuffer b = buffer(13).put((byte) 0x02).putInt(float32(kg, -2)).putInt(0)
				.putInt(float32(impedance, -1));
		return new BleDevice(address, "102B ", "A1.8", 0x7802, 0x8A21, b.array(), 5);
	}

	/** user: the user number the monitor sends (0 is its first); flags mmHg + user */
	public static BleDevice bloodPressure(String address, int systolic, int diastolic, int pulse,
			int user) {
		ByteBuffer b = buffer(14).put((byte) 0x08).putShort(sfloat16(systolic, -1))
				.putShort(sfloat16(diastolic, -1))
				.putShort(sfloat16(diastolic + (systolic - diastolic) / 3.0, -1)).putInt(0)
				.putShort(sfloat16(pulse, 0)).put((byte) user);
		return new BleDevice(address, "802A0", "A1.2", 0x7809, 0x8A91, b.array(), 7);
	}

	public static BleDevice heightGauge(String address, double meters) {
		ByteBuffer b = buffer(9).put((byte) 0x00).putInt(float32(meters, -3)).putInt(0);
		return new BleDevice(address, "305A0", "A1.1", 0x7803, 0x8A31, b.array(), 5);
	}

	/** the other fields of the record (amount, calories, time, distance) are 0 */
	public static BleDevice pedometer(String address, int steps) {
		ByteBuffer b = buffer(18).put((byte) 0x00).put((byte) steps).put((byte) (steps >> 8))
				.put((byte) (steps >> 16));
		return new BleDevice(address, "405A0", "A1.1", 0x7801, 0x8A11, b.array(), 4);
	}

	/** Starts as if paired before with the family whose id is given. */
	public BleDevice pairedWith(String familyId) {
		family = familyId.substring(0, 8).toUpperCase(Locale.US);
		shadowOf(device).setName(getName());
		return this;
	}

	/** Sends one advertisement to each LE scan under way. */
	public void advertise() {
		byte[] name = getName().getBytes(StandardCharsets.UTF_8);
		ByteBuffer record = ByteBuffer.allocate(5 + name.length).put(new byte[] { 2, 0x01, 0x06 })
				.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			cb.onLeScan(device, -60, record.array());
		}
	}

	public int getPassword() {
		return ByteBuffer.wrap(password).getInt();
	}

	/** the advertised name: "1"+model while unpaired, "0"+model+family once paired */
	public String getName() {
		return family == null ? "1" + model : "0" + model + family;
	}

	private void connected(BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		shadow.addDiscoverableService(information);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(pwdOrRandom);
		shadow.allowCharacteristicNotification(measurement);
		shadow.setGattCallback(new Side(gatt, shadow.getGattCallback()));
		passwordSent = authenticated = false;
		random = null;
		later(() -> shadow.notifyConnection(device.getAddress()));
	}

	/** The link as the device sees it: passes each event on to the app, and answers it. */
	private class Side extends BluetoothGattCallback {
		private final BluetoothGatt gatt;
		private final BluetoothGattCallback app;

		Side(BluetoothGatt gatt, BluetoothGattCallback app) {
			this.gatt = gatt;
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
			app.onCharacteristicRead(g, c, value, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			written(c.getValue());
			app.onCharacteristicWrite(g, c, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(g, d, status);
			if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				subscribed(d.getCharacteristic());
			}
		}

		private void written(byte[] v) {
			ByteBuffer b = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
			switch (v[0]) {
			case 0x21:
				familyWritten = String.format("%08X", b.order(ByteOrder.BIG_ENDIAN).getInt(1));
				break;
			case 0x20:
				authenticated = random != null;
				for (int i = 0; authenticated && i < 4; i++) {
					authenticated = v[1 + i] == (byte) (password[i] ^ random[i]);
				}
				if (!authenticated) {
					later(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
				}
				break;
			case 0x02:
				clock = b.getInt(1);
				break;
			case 0x22:
				if (family == null && familyWritten != null && authenticated) {
					pairedWith(familyWritten);
				}
				later(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
				break;
			default:
				// 0x04, 0x05, 0x08: a pedometer's user, state and week target, taken as they come
			}
		}

		private void subscribed(BluetoothGattCharacteristic c) {
			if (c == pwdOrRandom && family == null && !passwordSent) {
				passwordSent = true;
				notify(c, 0xA0, password);
			} else if (c == pwdOrRandom) {
				random = new byte[4];
				rnd.nextBytes(random);
				notify(c, 0xA1, random);
			} else if (c == measurement && authenticated) {
				byte[] v = data.clone();
				ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN).putInt(timeOffset, clock);
				notify(c, -1, v);
			}
		}

		private void notify(BluetoothGattCharacteristic c, int code, byte[] bytes) {
			ByteBuffer b = ByteBuffer.allocate(bytes.length + (code < 0 ? 0 : 1));
			if (code >= 0) {
				b.put((byte) code);
			}
			byte[] v = b.put(bytes).array();
			later(() -> {
				c.setValue(v);
				app.onCharacteristicChanged(gatt, c, v);
			});
		}
	}

	private BluetoothGattCharacteristic notifying(UUID uuid) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(c);
		return c;
	}

	private static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** IEEE-11073 32-bit FLOAT: 8-bit exponent, 24-bit mantissa */
	private static int float32(double value, int exponent) {
		return (exponent << 24) | ((int) Math.round(value / Math.pow(10, exponent)) & 0xffffff);
	}

	/** IEEE-11073 16-bit SFLOAT: 4-bit exponent, 12-bit mantissa */
	private static short sfloat16(double value, int exponent) {
		return (short) ((exponent << 12) | ((int) Math.round(value / Math.pow(10, exponent)) & 0xfff));
	}

	private static UUID uuid(int id) {
		return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
	}
}
