/*
 * Lists nearby Bluetooth devices found during a ten-second pairing scan and starts pairing the one
 * the user taps. refresh() clears the list, puts the application into PAIR mode, starts a scan,
 * and launches a worker thread that stops it ten seconds later. Found-device events from the bus
 * pass through addDevice, which keeps one entry per address; the adapter sorts that same list on
 * every redraw. A tapped device with type code "04" is handed to PedometerBindActivity; any other
 * supported device gets a connection request, and the paired event leads to NewDeviceBindActivity
 * unless the device is already recorded for the family.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.event.BleConnectedEvent;
import com.velrotro.lifesense.event.BleDisconnectedEvent;
import com.velrotro.lifesense.event.BleFoundEvent;
import com.velrotro.lifesense.event.BlePaireFailedEvent;
import com.velrotro.lifesense.event.BlePairedEvent;
import com.velrotro.lifesense.event.BlePairingEvent;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.landatia.sdk.ble.lifesense.Device;
import com.landatia.sdk.ble.lifesense.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PairBlueDeviceActivity extends BaseActivity {
    public static final String TAG = "PairBlueDeviceActivity";
    public int somevalue = 10;
    ListView listView = null;
    ProgressBar pbReflesh;
    private DeviceAdapter deviceAdapter;
    List<BluetoothDevice> deviceList;
    Map<String, Integer> devRssiValues;
    /**
     * Static, so it is shared by every instance. It is set just before PedometerBindActivity
     * starts, which stops onDestroy from putting the BLE mode back to INACTIVE. onResume clears it
     * again.
     */
    static boolean isPairingActivity = false;
    private BluetoothAdapter mBtAdapter;
    DialogUtil dialogUtil;
    /**
     * The last device the user tapped. onBlePaireFailed only reacts to failures whose address
     * matches this one.
     */
    BluetoothDevice mDevice = null;
    String serialNumber = "";



    // Stops the scan after ten seconds
    Runnable stop_scan = new Runnable() {

        // Sleeps on whatever thread runs it, so refresh starts it on a new Thread to keep the UI
        // thread free. stopScan passes the progress bar change over to the UI thread.
        @Override
        public void run() {
            try {
                Thread.sleep(10000);
                stopScan();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtil = new DialogUtil();
        // sharePreUtil is inherited. onBlePaired reads the family id from it when looking up an
        // existing device.
        sharePreUtil = new SharePreUtil(this);
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTopText(R.string.device_choose_mode_title);
        setCenterView(R.layout.activity_pair_blue);
        listView = (ListView) findViewById(R.id.lv_blue_dev);
        pbReflesh = (ProgressBar) findViewById(R.id.pb_loading);
        pbReflesh.setIndeterminateDrawable(getResources().getDrawable(R.anim.pair_loading_anim));
        // Hidden until refresh shows it, and hidden again by stopScan.
        pbReflesh.setVisibility(View.INVISIBLE);
        setRightButton(R.drawable.selector_reflash_blue, 0, refreshListener);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deviceList = new ArrayList<>();
        // The adapter keeps a reference to deviceList itself, not a copy. Changes made to
        // deviceList show up on the next notifyDataSetChanged.
        deviceAdapter = new DeviceAdapter(this, deviceList);
        devRssiValues = new HashMap<String, Integer>();
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(mDeviceClickListener);
        // Used only by the broadcast receiver to tell whether Bluetooth has been turned off.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    View.OnClickListener refreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refresh();
        }
    };

    @SuppressLint("InflateParams")
    class DeviceAdapter extends BaseAdapter {
        Context context;
        List<BluetoothDevice> devices;
        LayoutInflater inflater;
        int position;
        /**
         * Orders devices by address in ascending order: "AA:..." against "BB:..." gives -1. It
         * never returns 0. addDevice keeps addresses unique within the list.
         */
        private Comparator<BluetoothDevice> comparator = new Comparator<BluetoothDevice>() {
            public int compare(BluetoothDevice b1, BluetoothDevice b2) {
                String s1 = b1.getAddress();
                String s2 = b2.getAddress();

                return s1.compareTo(s2) > 0 ? 1 : -1;
            }
        };

        public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sorts the shared list in place before redrawing, so deviceList itself is reordered. The
         * positions that onItemClick receives index into this sorted order, which matches the rows
         * on screen.
         */
        @Override
        public void notifyDataSetChanged() {
            doSort(devices);
            super.notifyDataSetChanged();
        }

        private List<BluetoothDevice> doSort(List<BluetoothDevice> _list) {
            Collections.sort(_list, comparator);
            return _list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            this.position = position;
            BluetoothDevice device = devices.get(position);
            View v;
            ViewHolder holder;
            // Inflates a new row only when there is no recycled view or it has no holder.
            // Otherwise it reuses the holder's child views and avoids further findViewById calls.
            if (convertView == null || convertView.getTag() == null) {
                v = inflater.inflate(R.layout.item_blue_dev, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            String name = device.getName();
            // The product lookup uses the broadcast name that Utils derives from the device name.
            // A null result means the model is not known to DeviceFilter.
            String broadcastName = Utils.getBroadcastName(name);
            ProductInfo pi = DeviceFilter.getProductInfo(broadcastName);
            if (null != pi) {
                holder.tvDevModel.setText(pi.getModelNum());
                holder.tvDevMsg.setText(pi.getDisplayName());
                holder.ivDevice.setImageResource(pi.getDrawable());
            } else {
                holder.tvDevModel.setText("");
                holder.tvDevMsg.setText(R.string.unknown_device);
            }
            return v;
        }

        public class ViewHolder {
            public ImageView ivDevice;
            public TextView tvDevMsg;
            public TextView tvDevModel;

            public ViewHolder(View v) {
                ivDevice = (ImageView) v.findViewById(R.id.iv_blue_dev);
                tvDevModel = (TextView) v.findViewById(R.id.tv_device_model);
                tvDevMsg = (TextView) v.findViewById(R.id.tv_device_msg);
            }
        }
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Scanning is stopped before any connect attempt or screen change.
            stopScan();

            // serialNumber is reset on every tap, before the chosen path runs.
            serialNumber = "";

            BluetoothDevice device = deviceList.get(position);

            mDevice = device;
            String broadcastName = Utils.getBroadcastName(device.getName());
            ProductInfo pi = DeviceFilter.getProductInfo(broadcastName);
            if (pi == null) {
                dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this, R.string.hint_device_not_supported, R.string.btn_ok);
            } else if ("04".equals(pi.getTypeCode())) {
                DialogUtil.dismissDialog();
                isPairingActivity = true;
                Intent intent = new Intent(PairBlueDeviceActivity.this, PedometerBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bluetoothdevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // If requestConnect returns false, a failure event is posted on the bus. Because
                // mDevice was just set to this device, onBlePaireFailed matches it and shows the
                // pairing error. On success, the pairing dialog stays up until a later event
                // replaces or dismisses it.
                boolean onConnect = myApplication.getIBle().requestConnect(mDevice.getAddress());
                if (!onConnect) {
                    BusProvider.getInstance().post(new BlePaireFailedEvent(mDevice.getAddress()));
                } else {
                    dialogUtil.showDialogPairingBlue(PairBlueDeviceActivity.this);
                }
            }
        }

    };

    /**
     * Ignores devices whose name is null or shorter than six characters, and everything when adv
     * is false, meaning the application is not in PAIR mode. For a device already listed at the
     * same address: if the name matches ignoring case ("ABC123" vs "abc123"), nothing changes; if
     * it differs, the old entry is replaced. Breaking right after remove() means the iterator is
     * never advanced over the modified list.
     */
    private void addDevice(BluetoothDevice device, int rssi, boolean adv) {
        String name = device.getName();
        if (name == null || name.length() < 6 || !adv)
            return;
        devRssiValues.put(device.getAddress(), rssi);
        for (BluetoothDevice dev : deviceList) {
            if (!dev.getAddress().equals(device.getAddress()))
                continue;
            if (dev.getName().equalsIgnoreCase(device.getName())) {
                return;
            }
            deviceList.remove(dev);
            break;
        }

        deviceList.add(device);
        deviceAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Register for discovery-finished and adapter state broadcasts
        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered in onStart and unregistered in onStop, so the receiver is only active while
        // the activity is visible.
        registerReceiver(mReceiver, filter);


    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only resets the mode when no hand-off to PedometerBindActivity is in progress.
        if (!isPairingActivity) {
            myApplication.setBleMode(MyApplication.BleMode.INACTIVE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the hand-off flag and rescans each time the screen comes back, including on
        // return from PedometerBindActivity.
        isPairingActivity = false;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogUtil.dismissDialog();
        // The scan stops whenever the activity leaves the foreground. refresh in onResume starts a
        // new one.
        myApplication.stopBleScan();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery is finished, hide the progress indicator
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // This controls the window's progress indicator, not pbReflesh.
                setProgressBarIndeterminateVisibility(false);
            }
            // When the adapter's state changes and Bluetooth is no longer enabled, the screen
            // closes.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    && !mBtAdapter.isEnabled()) {
                finish();
            }
        }
    };

    @Subscribe
    public void onBleFound(final BleFoundEvent event) {
        final BluetoothDevice device = event.device;
        // Events may arrive off the UI thread. addDevice changes the list and the adapter, so it
        // runs on the UI thread. The RSSI is always passed as 0.
        runOnUiThread(new Runnable() {
            public void run() {
                addDevice(device, 0, myApplication.getBleMode() == MyApplication.BleMode.PAIR);
            }
        });
    }

    @Subscribe
    public void onBleConnected(final BleConnectedEvent event) {

    }

    @Subscribe
    public void onBleDisconnected(BleDisconnectedEvent event) {
        Log.d(TAG, "onBleDisconnected");
    }

    @Subscribe
    public void onBlePairing(BlePairingEvent event) {
    }

    @Subscribe
    public void onBlePaireFailed(BlePaireFailedEvent event) {
        // Failures for devices other than the one tapped last are ignored. So is any failure
        // before a tap, when mDevice is null.
        if (mDevice != null && mDevice.getAddress().equals(event.getAddress())) {
            dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this, R.string.err_pairing, R.string.btn_ok);
        }
    }

    @Subscribe
    public void onBlePaired(BlePairedEvent event) {
        // Mode is set to INACTIVE first, so scan results arriving later are rejected by addDevice.
        myApplication.setBleMode(MyApplication.BleMode.INACTIVE);
        Device device = myApplication.getBleDevice();
        final String deviceId = device.getSerialString();

        // The paired device counts as new only if no record has its serial string under the
        // current family id.
        LDeviceInfo lDevice = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceIdAndFamily(deviceId, sharePreUtil.getFamilyId());


        // A new device is registered with the application and passed on to NewDeviceBindActivity
        // by its serial, and this screen closes. A known device instead gets a dialog whose button
        // only dismisses it, leaving the user on the list.
        if (lDevice == null) {
            myApplication.devicePaired(device);
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceId);
            intent.setClass(this, NewDeviceBindActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DialogUtil.dismissDialog();
                    Button btn = dialogUtil.showDialogSingleBtn(PairBlueDeviceActivity.this, R.string.device_exist, R.string.device_sn_sure);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called both from the UI thread (item clicks) and from the worker thread in stop_scan. For
     * that reason the view change is always posted to the UI thread.
     */
    private void stopScan() {
        myApplication.stopBleScan();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbReflesh.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Order matters: the old scan stops and the list empties before PAIR mode is set. The mode
     * must be PAIR before scanning starts, or onBleFound's results would be dropped by addDevice.
     * Each call starts its own ten-second stop timer.
     */
    private void refresh() {
        myApplication.stopBleScan();
        deviceList.clear();
        deviceAdapter.notifyDataSetChanged();
        myApplication.setBleMode(MyApplication.BleMode.PAIR);
        myApplication.startBleScan();
        pbReflesh.setVisibility(View.VISIBLE);
        new Thread(stop_scan).start();
    }

}
