/*
 * Keeps one BluetoothGatt per device address, plus wrappers for each device's discovered services,
 * and runs reads, writes and notification enables one at a time through a single queue shared by
 * all devices. Callers use the Ble inner class: request() maps a wrapper characteristic to the
 * connection's own characteristic, queues a Request and calls next(), which issues requests until
 * one is in flight in mCurrent. The GATT callback then calls completed(), which broadcasts the
 * outcome, clears mCurrent and issues the next request. forget() closes a connection and drops its
 * queued and current requests. All shared state is guarded by the service's monitor.
 */
package com.landatia.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * Bound service holding the app's Bluetooth LE connections. getBle() gives IBle over
 * android.bluetooth (null without BLE); GATT operations run one at a time, in the order asked,
 * and each outcome is sent as a broadcast of getIntentFilter() whose extras are never null.
 */
public class BleService extends Service {
	private static final String TAG = BleService.class.getSimpleName();
	private static final String BLE_NOT_SUPPORTED = "com.landatia.sdk.ble.not_supported";
	private static final String BLE_NO_BT_ADAPTER = "com.landatia.sdk.ble.no_bt_adapter";
	private static final String BLE_STATUS_ABNORMAL = "com.landatia.sdk.ble.status_abnormal";
	private static final String BLE_REQUEST_FAILED = "com.landatia.sdk.ble.request_failed";
	private static final String BLE_DEVICE_FOUND = "com.landatia.sdk.ble.device_found";
	private static final String BLE_GATT_CONNECTED = "com.landatia.sdk.ble.gatt_connected";
	private static final String BLE_GATT_DISCONNECTED = "com.landatia.sdk.ble.gatt_disconnected";
	private static final String BLE_SERVICE_DISCOVERED = "com.landatia.sdk.ble.service_discovered";
	private static final String BLE_CHARACTERISTIC_READ = "com.landatia.sdk.ble.characteristic_read";
	private static final String BLE_CHARACTERISTIC_CHANGED = "com.landatia.sdk.ble.characteristic_changed";
	private static final String BLE_CHARACTERISTIC_WRITE = "com.landatia.sdk.ble.characteristic_write";
	/**
	 * These are all the actions broadcast() is given, so a receiver registered with
	 * getIntentFilter() hears every outcome.
	 */
	private static final String[] ACTIONS = { BLE_NOT_SUPPORTED, BLE_NO_BT_ADAPTER,
			BLE_STATUS_ABNORMAL, BLE_REQUEST_FAILED, BLE_DEVICE_FOUND, BLE_GATT_CONNECTED,
			BLE_GATT_DISCONNECTED, BLE_SERVICE_DISCOVERED, BLE_CHARACTERISTIC_READ,
			BLE_CHARACTERISTIC_CHANGED, BLE_CHARACTERISTIC_WRITE };
	/**
	 * issue() writes this descriptor to turn notifications on, and a NOTIFY request fails when the
	 * characteristic lacks it.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * issue() treats any type other than READ and WRITE as NOTIFY.
	 */
	private static final int READ = 0, WRITE = 1, NOTIFY = 2;

	/**
	 * Lets a bound client take this service object and call getBle() on it.
	 */
	private final IBinder mBinder = new LocalBinder();
	/**
	 * Stays null when there is no adapter, and then mBle is never created. This is why Ble's
	 * methods can use mAdapter without a null check.
	 */
	private BluetoothAdapter mAdapter;
	private IBle mBle;
	/**
	 * Holds at most one connection per address: requestConnect replaces an entry, and forget
	 * removes it only while it still holds that same gatt.
	 */
	private final Map<String, BluetoothGatt> mGatts = new HashMap<String, BluetoothGatt>();
	/**
	 * An address has an entry only after a successful discovery; forget drops the entry.
	 */
	private final Map<String, ArrayList<BleGattService>> mServices = new HashMap<String, ArrayList<BleGattService>>();
	private final LinkedList<Request> mRequests = new LinkedList<Request>();
	/**
	 * The request that was issued and is waiting for its callback, or null when none is in flight;
	 * next() issues only while this is null.
	 */
	private Request mCurrent;

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		// Extras keys across the actions are "ADDRESS", "UUID", "VALUE", "DEVICE" and
		// "SCAN_RECORD".
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mAdapter = manager == null ? null : manager.getAdapter();
		if (mAdapter == null) {
			// sendBroadcast is not sticky, so only receivers registered by this time see this
			// outcome or the next one.
			broadcast(BLE_NO_BT_ADAPTER, null, null);
		} else if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			broadcast(BLE_NOT_SUPPORTED, null, null);
		} else {
			mBle = new Ble();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public synchronized void onDestroy() {
		// Stops the scan so that mScanCallback does not keep broadcasting after the service is
		// gone.
		if (mBle != null) {
			mBle.stopScan();
		}
		// Iterates over a copy because forget removes entries from mGatts; iterating the live
		// values would throw ConcurrentModificationException.
		for (BluetoothGatt gatt : new ArrayList<BluetoothGatt>(mGatts.values())) {
			forget(gatt);
		}
		super.onDestroy();
	}

	/** null when the device has no Bluetooth LE */
	public IBle getBle() {
		return mBle;
	}

	private class Ble implements IBle {
		@Override
		public boolean adapterEnabled() {
			return mAdapter.isEnabled();
		}

		@Override
		@SuppressWarnings("deprecation")
		public boolean startScan() {
			// Each advertisement found arrives in mScanCallback and goes out as BLE_DEVICE_FOUND.
			return mAdapter.startLeScan(mScanCallback);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void stopScan() {
			mAdapter.stopLeScan(mScanCallback);
		}

		@Override
		public boolean requestConnect(String address) {
			// Checked first because getRemoteDevice throws IllegalArgumentException on a malformed
			// address.
			if (!BluetoothAdapter.checkBluetoothAddress(address)) {
				return false;
			}
			synchronized (BleService.this) {
				// Connecting again to an address closes the earlier connection first, along with
				// its queued requests.
				BluetoothGatt old = mGatts.get(address);
				if (old != null) {
					forget(old);
				}
				// autoConnect is false, so this is a direct attempt whose result comes in
				// onConnectionStateChange.
				BluetoothGatt gatt = mAdapter.getRemoteDevice(address).connectGatt(
						BleService.this, false, mGattCallback);
				if (gatt == null) {
					return false;
				}
				mGatts.put(address, gatt);
				return true;
			}
		}

		@Override
		public ArrayList<BleGattService> getServices(String address) {
			synchronized (BleService.this) {
				// Returns the stored list itself, or null until discovery for the address has
				// succeeded.
				return mServices.get(address);
			}
		}

		@Override
		public BleGattService getService(String address, UUID uuid) {
			// Returns the first service with this UUID, or null when there is none or services are
			// not yet discovered.
			ArrayList<BleGattService> services = getServices(address);
			if (services != null) {
				for (BleGattService service : services) {
					if (service.getUuid().equals(uuid)) {
						return service;
					}
				}
			}
			return null;
		}

		@Override
		public boolean requestReadCharacteristic(String address,
				BleGattCharacteristic characteristic) {
			return request(READ, address, characteristic, null);
		}

		@Override
		public boolean requestWriteCharacteristic(String address,
				BleGattCharacteristic characteristic, String remark) {
			Log.d(TAG, "write " + remark);
			// The value is read from the wrapper now. A later setValue on the wrapper stores a new
			// array, so it doesn't change what this request sends, and a wrapper with no value is
			// refused.
			return characteristic != null
					&& request(WRITE, address, characteristic, characteristic.getValue());
		}

		@Override
		public boolean requestCharacteristicNotification(String address,
				BleGattCharacteristic characteristic) {
			return request(NOTIFY, address, characteristic, null);
		}
	}

	/** One GATT operation; value is what a write sends, as it was when asked. */
	private static class Request {
		final int type;
		final BluetoothGatt gatt;
		/**
		 * The platform characteristic from the live connection, found by UUID, and not the
		 * wrapper.
		 */
		final BluetoothGattCharacteristic characteristic;
		final byte[] value;

		Request(int type, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				byte[] value) {
			this.type = type;
			this.gatt = gatt;
			this.characteristic = characteristic;
			this.value = value;
		}

		@SuppressWarnings("deprecation")
		boolean issue() {
			if (type == READ) {
				return gatt.readCharacteristic(characteristic);
			}
			if (type == WRITE) {
				// writeCharacteristic sends whatever value the characteristic holds, so the queued
				// value is loaded into it just before the write.
				return characteristic.setValue(value) && gatt.writeCharacteristic(characteristic);
			}
			BluetoothGattDescriptor cccd = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			// Enables local delivery of notifications, then writes the enable value to the
			// peripheral's descriptor. The chain stops at the first false, and the descriptor
			// write is answered in onDescriptorWrite.
			return cccd != null && gatt.setCharacteristicNotification(characteristic, true)
					&& cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
					&& gatt.writeDescriptor(cccd);
		}
	}

	private synchronized boolean request(int type, String address, BleGattCharacteristic c,
			byte[] value) {
		BluetoothGatt gatt = mGatts.get(address);
		if (gatt == null || c == null || (type == WRITE && value == null)) {
			return false;
		}
		// Matching by UUID lets wrappers from an earlier discovery still map onto this connection;
		// it yields false if the connection has not discovered that service.
		BluetoothGattService service = gatt.getService(c.getService().getUuid());
		BluetoothGattCharacteristic characteristic = service == null ? null : service
				.getCharacteristic(c.getUuid());
		if (characteristic == null) {
			return false;
		}
		// True means queued, not done; if the request cannot be issued later, that is reported as
		// BLE_REQUEST_FAILED.
		mRequests.add(new Request(type, gatt, characteristic, value));
		next();
		return true;
	}

	/** Issues queued requests until one is under way; one that can't be issued fails. */
	private synchronized void next() {
		// A request that fails to issue is dropped and the next is tried in the same call, so one
		// bad request does not stall the queue. For example, with [bad write, read], the write
		// fails and is broadcast, and the read becomes mCurrent.
		while (mCurrent == null && !mRequests.isEmpty()) {
			Request r = mRequests.poll();
			mCurrent = r;
			if (!r.issue()) {
				mCurrent = null;
				broadcast(BLE_REQUEST_FAILED, r.gatt.getDevice().getAddress(), null);
			}
		}
	}

	/** The current request is answered: its outcome goes out as action (none if null). */
	private synchronized void completed(BluetoothGatt gatt, String action,
			BluetoothGattCharacteristic characteristic, byte[] value) {
		if (action != null) {
			broadcast(action, gatt.getDevice().getAddress(), characteristicExtras(characteristic, value));
		}
		// Clears whatever request is current, then next() issues the following one. For example,
		// with [read A, write B], the read callback broadcasts READ and then write B is issued.
		mCurrent = null;
		next();
	}

	/** Closes the connection and drops its services and requests. */
	private synchronized void forget(BluetoothGatt gatt) {
		String address = gatt.getDevice().getAddress();
		// Removes the entry only if it still holds this gatt, so closing a connection that
		// requestConnect already replaced leaves the newer one under the same address.
		if (mGatts.get(address) == gatt) {
			mGatts.remove(address);
			mServices.remove(address);
		}
		for (Iterator<Request> it = mRequests.iterator(); it.hasNext();) {
			if (it.next().gatt == gatt) {
				it.remove();
			}
		}
		// An in-flight request of this connection is abandoned so that the queue is not left
		// waiting on it.
		if (mCurrent != null && mCurrent.gatt == gatt) {
			mCurrent = null;
		}
		gatt.close();
		// Resumes the queue, since requests for other devices may be waiting behind the one just
		// abandoned.
		next();
	}

	private synchronized void discovered(BluetoothGatt gatt) {
		// Builds fresh wrappers holding only UUIDs; each successful discovery replaces the whole
		// list for the address.
		ArrayList<BleGattService> services = new ArrayList<BleGattService>();
		for (BluetoothGattService s : gatt.getServices()) {
			ArrayList<UUID> characteristics = new ArrayList<UUID>();
			for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
				characteristics.add(c.getUuid());
			}
			services.add(new BleGattService(s.getUuid(), characteristics));
		}
		mServices.put(gatt.getDevice().getAddress(), services);
	}

	private static Bundle characteristicExtras(BluetoothGattCharacteristic characteristic,
			byte[] value) {
		Bundle b = new Bundle();
		b.putString("UUID", characteristic.getUuid().toString());
		if (value != null) {
			// "VALUE" is a copy and is present only when a value is given: reads and notifications
			// carry one, write and descriptor outcomes don't.
			b.putByteArray("VALUE", value.clone());
		}
		return b;
	}

	private void broadcast(String action, String address, Bundle extras) {
		// Extras are never null, and "ADDRESS" is added only when known; scan results and the
		// onCreate outcomes have none.
		Bundle b = extras == null ? new Bundle() : extras;
		if (address != null) {
			b.putString("ADDRESS", address);
		}
		Intent intent = new Intent(action);
		intent.putExtras(b);
		sendBroadcast(intent);
	}

	private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Bundle b = new Bundle();
			b.putParcelable("DEVICE", device);
			b.putByteArray("SCAN_RECORD", scanRecord);
			broadcast(BLE_DEVICE_FOUND, null, b);
		}
	};

	@SuppressWarnings("deprecation")
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			// A failure status is broadcast in addition to the state handling below, not instead
			// of it.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				broadcast(BLE_STATUS_ABNORMAL, address, null);
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Bundle b = new Bundle();
				b.putParcelable("DEVICE", gatt.getDevice());
				broadcast(BLE_GATT_CONNECTED, address, b);
				// Discovery starts as soon as the connection is up, and its result comes in
				// onServicesDiscovered.
				if (!gatt.discoverServices()) {
					broadcast(BLE_REQUEST_FAILED, address, null);
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// State is dropped before the broadcast goes out, so receivers reacting to it find
				// no services for the address.
				forget(gatt);
				broadcast(BLE_GATT_DISCONNECTED, address, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			String address = gatt.getDevice().getAddress();
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The wrappers are stored before the broadcast, so getServices returns them once
				// receivers react.
				discovered(gatt);
				broadcast(BLE_SERVICE_DISCOVERED, address, null);
			} else {
				// Discovery is not a queued request, so failure is only broadcast and does not go
				// through completed().
				broadcast(BLE_REQUEST_FAILED, address, null);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			completed(gatt, status == BluetoothGatt.GATT_SUCCESS ? BLE_CHARACTERISTIC_READ
					: BLE_REQUEST_FAILED, characteristic, characteristic.getValue());
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			completed(gatt, status == BluetoothGatt.GATT_SUCCESS ? BLE_CHARACTERISTIC_WRITE
					: BLE_REQUEST_FAILED, characteristic, null);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
				int status) {
			// A successful notification enable broadcasts nothing and only lets the queue move on;
			// later values arrive as BLE_CHARACTERISTIC_CHANGED.
			completed(gatt, status == BluetoothGatt.GATT_SUCCESS ? null : BLE_REQUEST_FAILED,
					descriptor.getCharacteristic(), null);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Notifications are not requests, so they never touch the queue or mCurrent.
			broadcast(BLE_CHARACTERISTIC_CHANGED, gatt.getDevice().getAddress(),
					characteristicExtras(characteristic, characteristic.getValue()));
		}
	};
}
