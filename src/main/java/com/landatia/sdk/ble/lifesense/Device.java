/*
 * Runs one Bluetooth LE pairing or data-reading session with a single device as a chain of GATT
 * requests, where the state produced by each reply starts the next request. processBroadcast turns
 * intents carrying this device's address into setState calls. setState runs transition only when
 * the state changes, and transition issues the next read, notification request or write for the
 * current Mode. startPairing and startReading start the chain from SERVICE_DISCOVERED with Mode
 * INACTIVE, and any request that cannot be queued drops the device back to that idle pair.
 * deviceSerivce and the data characteristic must be set before a session starts, and the serial,
 * password and random-number fields carry values from one step to the next.
 */
package com.landatia.sdk.ble.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.BleGattService;
import com.landatia.sdk.ble.IBle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public abstract class Device {
	private static final String TAG = Device.class.getSimpleName();
	public static final UUID SERVICE_DEVICE_INFORMATION = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_WEIGHT_SCALE = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_HEMATOMANOMETER = UUID.fromString("00007809-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_HEIGHT_GAUGE = UUID.fromString("00007803-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_PEDOMETER = UUID.fromString("00007801-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_WEIGHT_SCALE = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HEMATOMANOMETER = UUID.fromString("00008a91-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HEIGHT_GAUGE = UUID.fromString("00008a31-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_PEDOMETER = UUID.fromString("00008a11-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_FIRMWARE_REVISON = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_SERIAL_NUMBER = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_PWD_OR_RANDOM_NUMBER = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTER_COMMON_WRITE = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb");
	private String mSerialNumber, mFirmwareVersion, mHardwareVersion, mSoftwareVersion;
	/**
	 * Raw serial characteristic text in lower case; setSerialString derives the 16-digit decimal
	 * mSerialNumber from it.
	 */
	private String mSerialString;
	protected String address;
	/**
	 * The first 8 characters of familyId; writeLocalAddr decodes them as hex into the 4 address
	 * bytes it sends.
	 */
	private String mPhoneMac;
	protected IBle mBle;
	/**
	 * deviceInfoService is looked up in the constructor, but deviceSerivce must be set through
	 * setDeviceSerivce, or startPairing and startReading return false.
	 */
	private BleGattService deviceInfoService, deviceSerivce;
	private UUID deviceCharacteristic;
	private State state;
	private Mode mode;
	private DeviceListener mDeviceListener;
	/**
	 * pwdRead keeps only the first password notification of a pairing; randomNumRead records a
	 * random number that arrived before the address write was acknowledged, so the ADDR_WRITTEN
	 * step can use it straight away.
	 */
	private boolean paired, pwdRead, randomNumRead;
	/**
	 * Filled from bytes 1 to 4 of a random-number notification, then XORed with mPwd byte by byte
	 * in authenticate.
	 */
	private byte[] mRandom = new byte[4];
	/**
	 * Either filled in place by a password notification or replaced whole by setPwd.
	 */
	private byte[] mPwd = new byte[4];
	private int mMaxUser;
	private String name;
	private DeviceType mDeviceType;
	/**
	 * Each CMD_WRITE_* byte is the first byte of a payload written to CHARACTER_COMMON_WRITE,
	 * followed by that command's data.
	 */
	protected static final byte CMD_WRITE_PWD_RN = (byte) 0x20;
	protected static final byte CMD_WRITE_ADDR = (byte) 0x21;
	protected static final byte CMD_WRITE_UTC = (byte) 0x02;
	protected static final byte CMD_WRITE_USER_CURRENT_STATE = (byte) 0x05;
	protected static final byte CMD_WRITE_USER_MESSAGE = (byte) 0x04;
	protected static final byte CMD_WRITE_USER_WEEK_TARGET = (byte) 0x08;
	protected static final byte CMD_WRITE_END = (byte) 0x22;
	protected static final byte CMD_READ_RANDOM_NUMBER = (byte) 0xa1;
	protected static final byte CMD_READ_PWD = (byte) 0xa0;

	public interface DeviceListener {
		public void onParing(String address, State state);

		public void onReading(String address, State state);

		public void onPaireFailed(String address);

		public void onPaired(String address, String serialNumber);

		public void onSerialNumberSet(String address, String serialNumber);
		
		public void onRead(String address, Object data);
	}

	public enum State {
		CONNECTED, DISCONNECTED, SERVICE_DISCOVERED, FIRMWARE_REVISION_READ, SERIAL_NUMBER_READ, HARDWARE_REVISION_READ, SOFTWARE_REVISION_READ, 
		PWD_READ, ADDR_WRITTEN, RANDOM_NUMBER_READ, PWD_RN_WRITTEN, UTC_WRITTEN, END_WRITTEN, DATA_READ, USER_MSG_WRITTEN, USER_CURRENT_STATE_WRITTEN, WEEK_TARGET_WRITTEN
	}

	public enum Mode {
		INACTIVE, PARING, READING
	}

	/**
	 * Mode is set to INACTIVE before the state so the initial setState runs no transition step.
	 * familyId must hold at least 8 characters, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public Device(String name, String address, String familyId, IBle ble) {
		this.setName(name);
		this.setAddress(address);
		this.setMode(Mode.INACTIVE);
		this.setState(State.SERVICE_DISCOVERED);
		this.deviceInfoService = ble.getService(address,
				Device.SERVICE_DEVICE_INFORMATION);
		this.mBle = ble;
		mPhoneMac = familyId.substring(0, 8);
	}

	public byte[] getPwd() {
		return mPwd;
	}

	/**
	 * A null argument is ignored. Any other array is stored by reference and marks the device
	 * paired, so startReading can proceed past the serial-number step.
	 */
	public void setPwd(byte[] pwd) {
		if (pwd != null) {
			this.mPwd = pwd;
			setPaired(true);
		}
	}

	public boolean isPaired() {
		return paired;
	}

	public void setPaired(boolean paired) {
		this.paired = paired;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDeviceListener(DeviceListener dl) {
		mDeviceListener = dl;
	}

	public DeviceListener getDeviceListener() {
		return mDeviceListener;
	}

	public State getState() {
		return state;
	}

	/**
	 * Because of the equality guard, re-entering the current state does nothing. For example, a
	 * failure reset while already in SERVICE_DISCOVERED only changes the mode.
	 */
	public void setState(State state) {
		if (state != this.state) {
			Log.d(TAG, "state changed: " + this.state + " => " + state);
			this.state = state;
			transition(state);
		}
	}

	/**
	 * Acts only outside INACTIVE, which is why every reset sets INACTIVE before
	 * SERVICE_DISCOVERED: the nested setState then neither notifies the listener nor issues a
	 * request. The listener receives the field state, which setState has already set to equal to.
	 */
	protected void transition(State to) {
		if (getMode() != Mode.INACTIVE) {
			DeviceListener dl = this.getDeviceListener();
			if (this.getMode() == Mode.PARING && dl != null) {
				dl.onParing(this.getAddress(), state);
			}
			if (this.getMode() == Mode.READING && dl != null) {
				dl.onReading(this.getAddress(), state);
			}
			switch (to) {
			case FIRMWARE_REVISION_READ:
				readSerialNumber();
				break;
			// Pairing continues through the hardware and software revisions. Reading skips them
			// and goes straight to the notification that delivers the random number, and only for
			// a device already paired.
			case SERIAL_NUMBER_READ:
				if (this.getMode() == Mode.PARING) {
					readHardwareRevision();
				} else if (this.getMode() == Mode.READING) {
					if (isPaired()) {
						readPwdOrRandomNumber();
					} else {
						Log.d(TAG, "cannot read data, not paired!");
						this.setMode(Mode.INACTIVE);
						setState(State.SERVICE_DISCOVERED);
					}
				}
				break;
			case HARDWARE_REVISION_READ:
				readSoftwareRevision();
				break;
			case SOFTWARE_REVISION_READ:
				readPwdOrRandomNumber();
				break;
			case PWD_READ:
				writeLocalAddr();
				break;
			// The random-number notification may arrive before the address write is acknowledged.
			// In that case the stored flag advances the chain at once; otherwise notifications are
			// requested again.
			case ADDR_WRITTEN:
				if (randomNumRead) {
					setState(State.RANDOM_NUMBER_READ);
				} else {
					readPwdOrRandomNumber();
				}
				break;
			case RANDOM_NUMBER_READ:
				authenticate();
				break;
			case PWD_RN_WRITTEN:
				writeUTC();
				break;
			case UTC_WRITTEN:
				if (this.getMode() == Mode.PARING) {
					writeEnd();
				} else {
					readData();
				}
				break;
			// INACTIVE is set first, so the switch to SERVICE_DISCOVERED runs no step and leaves
			// the device ready for the next startPairing or startReading.
			case END_WRITTEN:
				this.setMode(Mode.INACTIVE);
				setState(State.SERVICE_DISCOVERED);
				this.setPaired(true);
				break;
			// No code in this class enters DATA_READ. Once it is entered, the reading session is
			// closed with the end command.
			case DATA_READ:
				writeEnd();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the command byte followed by the 4 bytes of a seconds count measured from 2010-01-01
	 * local midnight, taken from Utils.getLocalTime. Its acknowledgement moves PWD_RN_WRITTEN to
	 * UTC_WRITTEN.
	 */
	private void writeUTC() {
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);

		// seconds since 2010-01-01 local time
		@SuppressWarnings("deprecation")
		int sec = (int) ((Utils.getLocalTime() - new Date(2010 - 1900, 0, 1)
				.getTime()) / 1000);

		Log.d(TAG, "writeUTC " + sec);
		// Little-endian order puts the low byte first: 300 seconds is 0x12C, which becomes 2C 01
		// 00 00.
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(sec);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(CMD_WRITE_UTC);
		byte[] temp = bb.array();
		try {
			baos.write(Utils.unsignedByteArray(temp));
		} catch (IOException e) {
			e.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!bgc.setValue(baos.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(), bgc, "writeUTC")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Each password byte is XORed with the random byte at the same index, for example 0x0F ^ 0xF0
	 * = 0xFF. The result follows CMD_WRITE_PWD_RN, and its acknowledgement in RANDOM_NUMBER_READ
	 * yields PWD_RN_WRITTEN.
	 */
	private void authenticate() {
		Log.d(TAG, "writeAuthenticate");
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		byte[] pwd = getPwd();
		byte[] result = new byte[pwd.length];
		for (int i = 0; i < pwd.length; i++) {
			result[i] = (byte) (pwd[i] ^ mRandom[i]);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(CMD_WRITE_PWD_RN);
		try {
			baos.write(result);
		} catch (IOException e) {
			e.printStackTrace();
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!bgc.setValue(baos.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(), bgc,
				"writeAuthenticate")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * If mPhoneMac contains a non-hex character, Hex.decodeHex throws DecoderException and the
	 * session is reset. Its acknowledgement in PWD_READ yields ADDR_WRITTEN.
	 */
	private void writeLocalAddr() {
		Log.d(TAG, "writeLocalAddr");
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(CMD_WRITE_ADDR);
		try {
			baos.write(Hex.decodeHex(mPhoneMac.toCharArray()));
		} catch (IOException | DecoderException e) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!bgc.setValue(baos.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(), bgc,
				"writeLocalAddr")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Like the other revision and serial reads, the value comes back as a characteristic_read
	 * broadcast, which processBroadcast decodes and turns into the matching *_READ state.
	 */
	private void readSoftwareRevision() {
		BleGattCharacteristic bgc = deviceInfoService
				.getCharacteristic(CHARACTER_SOFTWARE_REVISION);
		if (!mBle.requestReadCharacteristic(getAddress(), bgc)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void readHardwareRevision() {
		BleGattCharacteristic bgc = deviceInfoService
				.getCharacteristic(CHARACTER_HARDWARE_REVISION);
		if (!mBle.requestReadCharacteristic(getAddress(), bgc)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	private void readSerialNumber() {
		BleGattCharacteristic bgc = deviceInfoService
				.getCharacteristic(CHARACTER_SERIAL_NUMBER);
		if (!mBle.requestReadCharacteristic(getAddress(), bgc)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Enables notifications on the characteristic set by setDeviceCharacteristic within
	 * deviceSerivce; this class does not handle the resulting data notifications.
	 */
	protected void readData() {
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(getDeviceCharacteristic());
		if (!mBle.requestCharacteristicNotification(getAddress(), bgc)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * Sends the end command byte alone. Its acknowledgement in UTC_WRITTEN or DATA_READ leads to
	 * END_WRITTEN, which ends the session.
	 */
	protected void writeEnd() {
		Log.d(TAG, "writeEnd");
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(CHARACTER_COMMON_WRITE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(CMD_WRITE_END);
		if (!bgc.setValue(baos.toByteArray())) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
		if (!mBle.requestWriteCharacteristic(getAddress(), bgc, "writeEnd")) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	/**
	 * The password and the random number both arrive as notifications on this one characteristic,
	 * and processBroadcast tells them apart by the first byte.
	 */
	private void readPwdOrRandomNumber() {
		BleGattCharacteristic bgc = deviceSerivce
				.getCharacteristic(CHARACTER_PWD_OR_RANDOM_NUMBER);
		if (!mBle.requestCharacteristicNotification(getAddress(), bgc)) {
			setMode(Mode.INACTIVE);
			setState(State.SERVICE_DISCOVERED);
		}
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public BleGattService getDeviceSerivce() {
		return deviceSerivce;
	}

	public void setDeviceSerivce(BleGattService deviceSerivce) {
		this.deviceSerivce = deviceSerivce;
	}

	/**
	 * Returns true only when the intent's ADDRESS extra equals this device's address, so a caller
	 * can offer each broadcast to every Device and see which one claimed it.
	 */
	public boolean processBroadcast(Intent intent) {
		boolean ret = false;
		Bundle b = intent.getExtras();
		if (getAddress().equals(b.getString("ADDRESS"))) {
			String action = intent.getAction();
			// A failed request is reported to the listener only while pairing, but it ends a
			// session in either active mode. This check is separate from the action chain below.
			if ("com.landatia.sdk.ble.request_failed".equals(action)) {
				if (mode == Mode.PARING && mDeviceListener != null) {
					mDeviceListener.onPaireFailed(address);
				}
				if (mode != Mode.INACTIVE) {
					setMode(Mode.INACTIVE);
					setState(State.SERVICE_DISCOVERED);
				}
			}
			if ("com.landatia.sdk.ble.gatt_connected".equals(action)) {
				setState(State.CONNECTED);
			} else if ("com.landatia.sdk.ble.gatt_disconnected".equals(action)) {
				setMode(Mode.INACTIVE);
				setState(State.DISCONNECTED);
			} else if ("com.landatia.sdk.ble.service_discovered".equals(action)) {
				setState(State.SERVICE_DISCOVERED);
			} else if ("com.landatia.sdk.ble.characteristic_read".equals(action)) {
				// Each read value is put into the service's characteristic object so that
				// getStringValue(0) can decode it as text, which is then trimmed before storing.
				UUID uuid = UUID.fromString(b.getString("UUID"));
				byte[] value = b.getByteArray("VALUE");
				if (CHARACTER_FIRMWARE_REVISON.equals(uuid)) {
					BleGattCharacteristic bgc = deviceInfoService
							.getCharacteristic(uuid);
					bgc.setValue(value);
					setFirmwareVersion(bgc.getStringValue(0).trim());
					Log.d(TAG, "firmware revision " + getFirmwareVersion());
					setState(State.FIRMWARE_REVISION_READ);
				} else if (CHARACTER_SERIAL_NUMBER.equals(uuid)) {
					BleGattCharacteristic bgc = deviceInfoService
							.getCharacteristic(uuid);
					bgc.setValue(value);
					setSerialString(bgc.getStringValue(0).trim());
					Log.d(TAG, "serial number " + getSerialString());
					setState(State.SERIAL_NUMBER_READ);
				} else if (CHARACTER_HARDWARE_REVISION.equals(uuid)) {
					BleGattCharacteristic bgc = deviceInfoService
							.getCharacteristic(uuid);
					bgc.setValue(value);
					setHardwareVersion(bgc.getStringValue(0).trim());
					Log.d(TAG, "hardware revision " + getHardwareVersion());
					setState(State.HARDWARE_REVISION_READ);
				} else if (CHARACTER_SOFTWARE_REVISION.equals(uuid)) {
					BleGattCharacteristic bgc = deviceInfoService
							.getCharacteristic(uuid);
					bgc.setValue(value);
					setSoftwareVersion(bgc.getStringValue(0).trim());
					Log.d(TAG, "software revision " + getSoftwareVersion());
					setState(State.SOFTWARE_REVISION_READ);
				}
			} else if ("com.landatia.sdk.ble.characteristic_changed".equals(action)) {
				UUID uuid = UUID.fromString(b.getString("UUID"));
				Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());
				byte[] value = b.getByteArray("VALUE");
				// At least 5 bytes are needed: one marker byte plus the 4 bytes copied below.
				if (CHARACTER_PWD_OR_RANDOM_NUMBER.equals(uuid)
						&& value != null && value.length >= 5) {
					// first byte 0xA0: password, 0xA1: random number
					if ((value[0] ^ 0xffffffA0) == 0) {
						Log.d(TAG, "pwd " + new String(Hex.encodeHex(value)));
						// A repeated password notification is claimed but ignored, so the first
						// value of the pairing is kept and the chain does not advance twice.
						if (pwdRead) {
							return true;
						}
						// getPwd returns mPwd itself, so the password is written into the stored
						// array in place.
						System.arraycopy(value, 1, getPwd(), 0, 4);
						pwdRead = true;
						// The chain advances only while it is waiting after the software revision.
						// At other times the password is stored but no step is issued.
						if (state == State.SOFTWARE_REVISION_READ) {
							setState(State.PWD_READ);
						}
					} else if ((value[0] ^ 0xffffffA1) == 0) {
						Log.d(TAG, "random number "
								+ new String(Hex.encodeHex(value)));
						System.arraycopy(value, 1, mRandom, 0, 4);
						randomNumRead = true;
						// ADDR_WRITTEN is the pairing case and SERIAL_NUMBER_READ is the reading
						// case. In any other state only randomNumRead records the arrival.
						if (state == State.ADDR_WRITTEN
								|| state == State.SERIAL_NUMBER_READ) {
							setState(State.RANDOM_NUMBER_READ);
						}
					}
				}
			} else if ("com.landatia.sdk.ble.characteristic_write".equals(action)) {
				UUID uuid = UUID.fromString(b.getString("UUID"));
				Log.d(TAG, "BLE_CHARACTERISTIC_WRITE " + uuid.toString());
				// The local state shadows the field. A write acknowledgement advances the chain
				// only for the common write characteristic, and the current state decides which
				// write it was.
				State state = getState();
				if (state == State.PWD_READ
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.ADDR_WRITTEN);
				} else if (state == State.RANDOM_NUMBER_READ
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.PWD_RN_WRITTEN);
				} else if (state == State.PWD_RN_WRITTEN
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					setState(State.UTC_WRITTEN);
				} else if ((state == State.UTC_WRITTEN || state == State.DATA_READ)
						&& CHARACTER_COMMON_WRITE.equals(uuid)) {
					// onPaired receives the derived decimal serial number, which stays null if the
					// serial text was shorter than 12 characters or not hex.
					if (this.getMode() == Mode.PARING) {
						Log.d(TAG, "Paring OK!");
						if (this.getDeviceListener() != null) {
							this.getDeviceListener().onPaired(this.getAddress(),
									this.getSerialNumber());
						}
					}
					setState(State.END_WRITTEN);
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns false, starting nothing, when a session is already active, the state is not
	 * SERVICE_DISCOVERED, a service is missing, or the firmware read cannot be queued. The
	 * firmware read reply then drives the remaining steps.
	 */
	public boolean startPairing() {
		boolean ret = false;
		do {
			if (getMode() != Mode.INACTIVE) {
				break;
			}
			if (getState() == State.SERVICE_DISCOVERED && deviceInfoService != null
					&& deviceSerivce != null) {
				BleGattCharacteristic bgc = deviceInfoService
						.getCharacteristic(Device.CHARACTER_FIRMWARE_REVISON);

				if (!mBle.requestReadCharacteristic(getAddress(), bgc)) {
					break;
				}
				if (this.getDeviceListener() != null) {
					this.getDeviceListener().onParing(this.getAddress(), this.getState());
				}
				// Clearing both flags keeps notifications from an earlier session from being
				// reused. The mode is set only after the read has been queued.
				pwdRead = false;
				randomNumRead = false;
				this.setMode(Mode.PARING);
				ret = true;
			}
		} while (false);
		return ret;
	}

	/**
	 * Follows the same preconditions as startPairing, but only randomNumRead is reset here. The
	 * session stops at SERIAL_NUMBER_READ unless isPaired is true.
	 */
	public boolean startReading() {
		boolean ret = false;
		do {
			if (getMode() != Mode.INACTIVE) {
				break;
			}
			if (getState() == State.SERVICE_DISCOVERED && deviceInfoService != null
					&& deviceSerivce != null) {
				BleGattCharacteristic bgc = deviceInfoService
						.getCharacteristic(Device.CHARACTER_FIRMWARE_REVISON);

				if (!mBle.requestReadCharacteristic(getAddress(), bgc)){
					break;
				}
				if (this.getDeviceListener() != null) {
					this.getDeviceListener().onReading(this.getAddress(), this.getState());
				}
				randomNumRead = false;
				this.setMode(Mode.READING);
				ret = true;
			}
		} while (false);
		return ret;
	}

	public UUID getDeviceCharacteristic() {
		return deviceCharacteristic;
	}

	public void setDeviceCharacteristic(UUID deviceCharacteristic) {
		this.deviceCharacteristic = deviceCharacteristic;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	/**
	 * Stores the serial number in lower case and passes it to the listener; a null argument throws
	 * NullPointerException.
	 */
	public void setSerialNumber(String serialNumber) {
		Log.d(TAG, "setSerialNumber " + serialNumber);
		this.mSerialNumber = serialNumber.toLowerCase();
		if (mDeviceListener != null) {
			mDeviceListener.onSerialNumberSet(this.getAddress(), getSerialNumber());
		}
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	/**
	 * The part after a single dot sets the maximum user count. For example, "A.4" splits into two
	 * parts and gives 4, while "1.2.3" or a text with no dot leaves mMaxUser unchanged.
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		this.mFirmwareVersion = firmwareVersion;
		String[] arr = mFirmwareVersion.split("\\.");
		if (arr.length == 2) {
			try {
				setMaxUser(Integer.parseInt(arr[1].trim()));
			} catch (NumberFormatException e) {
				Log.w(TAG, "invalid firmware revision " + mFirmwareVersion);
			}
		}
	}

	public String getHardwareVersion() {
		return mHardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.mHardwareVersion = hardwareVersion;
	}

	public String getSoftwareVersion() {
		return mSoftwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.mSoftwareVersion = softwareVersion;
	}

	public DeviceType getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(DeviceType mDeviceType) {
		this.mDeviceType = mDeviceType;
	}

	public String getSerialString() {
		return mSerialString;
	}

	/**
	 * For example, "00000a0000ff" gives "00000010" followed by "00000255". Six hex digits never
	 * exceed 8 decimal digits, so the result always has 16 digits. Characters after the twelfth
	 * are ignored, and text shorter than 12 characters leaves mSerialNumber unchanged.
	 */
	public void setSerialString(String mSerialString) {
		this.mSerialString = mSerialString.toLowerCase();
		if (this.mSerialString.length() >= 12) {
			// two 6-digit hex halves, each rendered as 8 decimal digits
			try {
				setSerialNumber(String.format("%08d",
						Integer.parseInt(this.mSerialString.substring(0, 6), 16))
						+ String.format("%08d",
								Integer.parseInt(this.mSerialString.substring(6, 12),
										16)));
			} catch (NumberFormatException e) {
				Log.w(TAG, "invalid serial number " + this.mSerialString);
			}
		}
	}

	/**
	 * Stays 0 until a firmware revision with a numeric part after its dot has been read.
	 */
	public int getMaxUser() {
		return mMaxUser;
	}

	public void setMaxUser(int maxUser) {
		Log.d(TAG, "setMaxUser " + maxUser);
		this.mMaxUser = maxUser;
	}

	public enum DeviceType {
		WEIGHTSCALE, HEMATOMANOMETER, HEIGHTGAUGE, PEDOMETER;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBroadcastName() {
		String result = Utils.getBroadcastName(name);

		return result;
	}
}
