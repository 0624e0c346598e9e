/*
 * Lets the user pick a family member not yet bound to a pedometer and pairs that member with the
 * Bluetooth device passed in the intent extras. onCreate reads the device and family id, init
 * fills the list through pedometerUserFilter, and a tap calls pair, which shows a pairing dialog,
 * starts a 15-second timeout and asks the application's BLE layer to connect. The result arrives
 * as a BlePairedEvent through Otto. A new device with serials of the expected lengths opens
 * SportGoalActivity for the member, a device already saved for the family shows a notice, and any
 * other device shows a failure toast.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.event.BleDisconnectedEvent;
import com.velrotro.lifesense.event.BlePairedEvent;
import com.velrotro.lifesense.event.BlePairingEvent;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.landatia.sdk.ble.lifesense.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PedometerBindActivity extends BaseActivity {
    private final static String TAG = "PedometerBindActivity";
    /**
     * Target device from the bluetoothdevice extra; it stays null when the intent has no extras,
     * and pair needs it to be set.
     */
    private BluetoothDevice device;

    /**
     * Member tapped in the list; set just before pair and read again on success to pass its id on.
     */
    private LMemberInfo lMemberInfo;
    DialogUtil dialogUtil;
    private ListView userListView;
    private List<LMemberInfo> members;

    /**
     * MSG_PAIRING_DIALOG re-shows the pairing dialog; MSG_OFF_TIME replaces it with the timeout
     * dialog.
     */
    private final int MSG_PAIRING_DIALOG = 31;
    private final int MSG_OFF_TIME = 52;
    /**
     * Milliseconds from the start of pair until the timeout dialog appears.
     */
    private final static int OFF_TIME = 15000;
    /**
     * The timeout runs on a java.util.Timer thread; startOtTimer and stopOtTimer keep at most one
     * scheduled.
     */
    private Timer otTimer = null;
    private TimerTask otTimerTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtil = new DialogUtil();
        Bundle bundle = getIntent().getExtras();
        sharePreUtil = new SharePreUtil(this);
        // curFamilyId must be set before init, because pedometerUserFilter reads it.
        curFamilyId = sharePreUtil.getFamilyId();
        if (bundle != null)
            device = (BluetoothDevice) bundle.getParcelable("bluetoothdevice");
        setCenterView(R.layout.activity_bind_device_user);
        init();
        setTopText(R.string.title_bind_user);
        setRightButton(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any scan and puts the application's BLE layer into PAIR mode for as long as this
        // screen is resumed.
        myApplication.stopBleScan();
        myApplication.setBleMode(MyApplication.BleMode.PAIR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns pairing mode off; onResume turns it back on.
        myApplication.setBleMode(MyApplication.BleMode.INACTIVE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops future timeouts, and removing MSG_OFF_TIME drops one already
        // queued, so no timeout dialog is shown for a destroyed activity.
        stopOtTimer();
        mHandler.removeMessages(MSG_OFF_TIME);
        super.onDestroy();
    }

    private void init() {
        sharePreUtil = new SharePreUtil(this);
        userListView = (ListView) findViewById(R.id.lv_user);
        members = new ArrayList<LMemberInfo>();
        // Starts from every member of the stored family; pedometerUserFilter then drops members
        // already bound to one of the family's devices.
        List<LMemberInfo> tmpMembers = LMemberInfoDao.getInstance()
                .findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
        members.addAll(pedometerUserFilter(tmpMembers));
        PedometerAdapter mAdapter = new PedometerAdapter(this, members, userListView);
        userListView.setAdapter(mAdapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes members, the same list the adapter displays, so the tapped row
                // maps to its member.
                lMemberInfo = members.get(position);
                pair();
            }
        });

    }

    // 过滤掉已经与计步设备配对过的用户
    private List<LMemberInfo> pedometerUserFilter(List<LMemberInfo> tmpMember) {
        // For each device id returned for the family, gathers the member ids bound to it;
        // duplicates do no harm because the ids are only used through contains.
        List<String> pedometerIds = LDeviceInfoDao.getInstance()
                .findDeviceIdsByFamilyIdAndProductType(curFamilyId);
        List<String> memberIds = new ArrayList<String>();
        if (pedometerIds != null && pedometerIds.size() > 0) {
            for (String tmpId : pedometerIds) {
                memberIds.addAll(LDeviceUserInfoDao.getInstance().getBindedMemberIdByDeviceId(tmpId,
                        curFamilyId));
            }
            ArrayList<LMemberInfo> members_has_pedometer = new ArrayList<LMemberInfo>();
            if (memberIds != null && memberIds.size() > 0) {
                for (LMemberInfo member : tmpMember) {
                    // Example: with members A, B and C and a device bound to B,
                    // members_has_pedometer is [B] and A and C are returned.
                    if (memberIds.contains(member.getMemberId())) {
                        members_has_pedometer.add(member);
                    }
                }
            }
            // Removes from and returns the caller's own list, not a copy; when no device ids are
            // found the list comes back unchanged.
            tmpMember.removeAll(members_has_pedometer);
            return tmpMember;
        } else {
            return tmpMember;
        }
    }

    private void pair() {
        // The dialog and timeout start before the connect request, so if no BlePairedEvent stops
        // the timer, the timeout dialog appears after 15 seconds.
        dialogUtil.showDialogPairingBlue(this);
        startOtTimer();
        // The chosen member is stored in the application before the connect request goes out.
        myApplication.setPedometerUser(lMemberInfo);
        myApplication.setBleMode(MyApplication.BleMode.PAIR);
        myApplication.getIBle().requestConnect(
                device.getAddress());
    }

    private void stopOtTimer() {
        if (otTimer != null) {
            // A cancelled Timer cannot schedule again, so a new Timer is built on each start.
            otTimer.cancel();
            otTimer = null;
        }
        if (otTimerTask != null) {
            otTimerTask.cancel();
            otTimerTask = null;
        }
    }

    private void startOtTimer() {
        stopOtTimer();
        otTimer = new Timer();
        otTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so the dialog work is passed to mHandler.
                Message msg = new Message();
                msg.what = MSG_OFF_TIME;
                mHandler.sendMessage(msg);
            }
        };

        otTimer.schedule(otTimerTask, OFF_TIME);
    }

    private void showMessage(int messageId) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onBleDisconnected(BleDisconnectedEvent event) {
    }

    @Subscribe
    public void onBlePairing(BlePairingEvent event) {

    }

    @Subscribe
    public void onBlePaired(BlePairedEvent event) {
        // This local device is the BLE layer's current device and hides the BluetoothDevice field
        // of the same name. It is accepted only when its serial string trims to 12 characters and
        // its serial number to 16; anything else, including null, takes the failure branch.
        Device device = myApplication.getBleDevice();
        if (device != null && device.getSerialString().trim().length() == 12
                && device.getSerialNumber().trim().length() == 16) {
            stopOtTimer();
            // The untrimmed serial string is the device id looked up for the stored family.
            String deviceId = device.getSerialString();
            LDeviceInfo lDevice = LDeviceInfoDao.getInstance()
                    .findLDeviceInfoByDeviceIdAndFamily(deviceId,
                            sharePreUtil.getFamilyId()
                    );
            // Null means the device is not saved for this family yet, so pairing goes ahead; a
            // found record only shows the device_exist notice and keeps this screen open.
            if (lDevice == null) {
                // runOnUiThread puts the dialog and toast calls on the UI thread, whichever thread
                // posted the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog();
                        showMessage(R.string.matching_success);
                    }
                });
                // The paired device is handed to the application before SportGoalActivity opens
                // with the member id and paring set to true.
                myApplication.devicePaired(device);

                Intent intent = new Intent();
                intent.putExtra("memberId", lMemberInfo.getMemberId());
                intent.putExtra("paring", true);
                intent.setClass(this, SportGoalActivity.class);
                startActivity(intent);
                finish();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 弹框提示已经配对过
                        DialogUtil.dismissDialog();
                        Button btn = dialogUtil
                                .showDialogSingleBtn(PedometerBindActivity.this,
                                        R.string.device_exist,
                                        R.string.device_sn_sure);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        });
                    }
                });
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The timer is stopped here as well, so a failed pairing is not followed later
                    // by the timeout dialog.
                    stopOtTimer();
                    showMessage(R.string.matching_failure);
                    DialogUtil.dismissDialog();
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity; it receives the timeout sent
     * from the Timer thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAIRING_DIALOG:
                    // Each case dismisses the current dialog before showing another.
                    DialogUtil.dismissDialog();
                    dialogUtil.showDialogPairingBlue(PedometerBindActivity.this);
                    break;
                case MSG_OFF_TIME:
                    DialogUtil.dismissDialog();
                    Button btn = dialogUtil.showDialogSingleBtn(PedometerBindActivity.this,
                            R.string.pair_time_out, R.string.device_sn_sure);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    });
                    break;
            }
        };
    };

    /**
     * Adapter over the filtered member list; each row shows the member's name and head image.
     */
    class PedometerAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;
        Context ctx;
        List<LMemberInfo> memberList;
        ListView listview;

        public PedometerAdapter(Context context, List<LMemberInfo> memberInfos, ListView listview) {
            this.listview = listview;
            ctx = context;
            memberList = memberInfos;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, matching how the click listener looks members up.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are inflated only when no recycled view is offered; a recycled row reuses the
            // ViewHolder kept in its tag, so only the name and image are rebound.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_bind_user1, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LMemberInfo tmpMember = memberList.get(position);
            viewHolder.tvBind.setText(tmpMember.getName());
            HeadIconUtil.loadHeadImage(ctx, viewHolder.ivBind, tmpMember);

            return convertView;
        }

        /**
         * Keeps the row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            public Bitmap iconBp;
            CheckBox cbBind;
            ImageView ivBind;
            TextView tvBind;
            ImageView ivSelected;

            public ViewHolder(View v) {
                cbBind = (CheckBox) v.findViewById(R.id.cb_bind_user);
                ivBind = (ImageView) v.findViewById(R.id.iv_bind_user);
                tvBind = (TextView) v.findViewById(R.id.tv_bind_user);
                ivSelected = (ImageView) v.findViewById(R.id.iv_selected);
            }
        }

    }
}
