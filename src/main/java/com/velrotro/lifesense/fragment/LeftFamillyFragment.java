/*
 * Shows the members of the current family in a list and lets the user pick one, loading rows from
 * LMemberInfoDao by the family id kept in SharePreUtil. onCreateView reads the members and gives
 * the adapter an empty adapterDatas list, and onResume fills that list through reloadData. A tap
 * stores the chosen member id, asks MainPageActivity to update its center data, and moves the
 * check mark to the tapped row through handler messages. onResume registers the fragment with
 * LeftFragRespond, so updateLeftFrag calls start a worker thread that posts the reload back to the
 * handler.
 */
package com.velrotro.lifesense.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.AddMemberActivity;
import com.velrotro.lifesense.adapter.FamillyAdapter;
import com.velrotro.lifesense.control.LeftFragRespond;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.listener.ShowLeftFragCallback;
import com.velrotro.lifesense.utils.DataHolder;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class LeftFamillyFragment extends Fragment implements ShowLeftFragCallback {
	private ListView userListView;
	/**
	 * Working list from the DAO; initDao and reloadData refill this same instance, while updateDao
	 * and setMemberInfos replace it.
	 */
	private List<LMemberInfo> memberInfos;
	private LMemberInfoDao lMemberInfoDao;
	private FamillyAdapter famillyAdapter;
	private String currentFamilyId;
	private ImageView addIv;
	String curFamilyId = "";
	/**
	 * Snapshot that row clicks index by position; it stays null until reloadData finds at least
	 * one member.
	 */
	private ArrayList<LMemberInfo> members;
	private SharePreUtil sharePreUtil;
	private String curMemberId;
	private int membersSize;
	/**
	 * The adapter keeps this exact list, so later code clears and refills it instead of replacing
	 * it, and then calls notifyDataSetChanged.
	 */
	private List<LMemberInfo> adapterDatas;
	private MyApplication application;
	ViewGroup.LayoutParams lp;
	/**
	 * Written by refreshData and read by updateLeftRunnable on its worker thread.
	 */
	private boolean refleshFlag = false;
	private final int MSG_REFRESH = 1;
	private final int CB_FALSE = 999;
	private final int CB_TRUE = 998;
	int leftPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This must run first: it creates memberInfos and sharePreUtil, which the next line and
		// onResume use.
		initDao();
		membersSize = memberInfos.size();
		View view = inflater.inflate(R.layout.left_familly_fragment, null);
		userListView = (ListView) view.findViewById(R.id.familly_list);
		addIv = (ImageView) view.findViewById(R.id.add_iv);
		lp = userListView.getLayoutParams();
		userListView.setEnabled(true);
		adapterDatas = new ArrayList<LMemberInfo>();
		famillyAdapter = new FamillyAdapter(getActivity(), adapterDatas,
				userListView);
		userListView.setAdapter(famillyAdapter);
		application = (MyApplication) getActivity().getApplication();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because addIv and userListView are only set once
		// onCreateView has run.
		initListener();
	}

	@Override
	public void onResume() {
		// sharePreUtil exists by now because initDao ran in onCreateView.
		sharePreUtil.putAddMenber(true);
		super.onResume();
		reloadData();
		famillyAdapter.notifyDataSetChanged();
		// reloadData has already changed adapterDatas, and the adapter is notified right away.
		// When the flag is not 0, no further refresh is sent here.
		if (application.getMainPageFlag() == 0) {
			refreshData(false);
		}
		LeftFragRespond.getInstance().setCallback(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public void initDao() {
		sharePreUtil = new SharePreUtil(getActivity()
				.getApplicationContext());
		currentFamilyId = sharePreUtil.getFamilyId();
		curFamilyId = currentFamilyId;
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lMemberInfoDao = LMemberInfoDao.getInstance();
		memberInfos = new ArrayList<LMemberInfo>();

		// With no stored family id, memberInfos stays empty and membersSize becomes 0.
		if (currentFamilyId != null) {
			memberInfos.clear();
			memberInfos
					.addAll(lMemberInfoDao.findLMemberInfosByFamilyId(currentFamilyId));
		}
	}

	public void updateDao() {
		// Swaps in the DAO's list rather than refilling the old one; the adapter is not affected
		// because it holds adapterDatas.
		memberInfos = lMemberInfoDao.findLMemberInfosByFamilyId(currentFamilyId);
		membersSize = memberInfos.size();
	}

	private void initListener() {
		addIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				DataHolder.getInstance().clear();
				intent.putExtra("fromMain", true);
				intent.setClass(getActivity(), AddMemberActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.from_right,
						R.anim.from_left);
			}
		});

		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String itemId = members.get(position).getMemberId();
				curFamilyId = sharePreUtil.getFamilyId();
				// The member id is saved only when it differs from the current one, so tapping the
				// selected row again writes nothing.
				if (!curMemberId.equals(itemId)) {
					curMemberId = itemId;
					sharePreUtil.putMemberId(curFamilyId, curMemberId);

				}
				((MainPageActivity) getActivity()).updateCenterData();
				// CBUpdate runs on this thread and only reads rows and posts messages. setChecked
				// runs on the handler's thread.
				Thread cbUpdate = new CBUpdate(parent, position, view);
				cbUpdate.run();
			}
		});
	}

	public List<LMemberInfo> getMemberInfos() {
		return memberInfos;
	}

	public void setMemberInfos(List<LMemberInfo> memberInfos) {
		this.memberInfos = memberInfos;
	}

	// Unchecks every checked row, then checks the tapped one via the handler
	class CBUpdate extends Thread {
		AdapterView<?> parent;
		int position = 0;
		View view;

		public CBUpdate(AdapterView<?> parent, int position, View view) {
			this.position = position;
			this.parent = parent;
			this.view = view;
		}

		@Override
		public void run() {
			// Only rows currently on screen are children of the list, so only their check boxes
			// are cleared.
			leftPosition = position;
			for (int i = 0; i < parent.getChildCount(); i++) {
				FamillyAdapter.ViewHolder viewHolder = (FamillyAdapter.ViewHolder) parent
						.getChildAt(i).getTag();

				if (viewHolder.chooseFamilly.isChecked()) {
					Message msg = handler.obtainMessage();
					msg.what = CB_FALSE;
					msg.obj = viewHolder.chooseFamilly;
					handler.sendMessage(msg);
				}
			}
			FamillyAdapter.ViewHolder curHolder;
			curHolder = (FamillyAdapter.ViewHolder) view.getTag();

			// This message is queued after every uncheck, so an already checked tapped row is
			// cleared and then set again, which leaves it checked.
			Message msgTrue = handler.obtainMessage();
			msgTrue.what = CB_TRUE;
			msgTrue.obj = curHolder.chooseFamilly;
			handler.sendMessage(msgTrue);

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void reloadData() {
		currentFamilyId = sharePreUtil.getFamilyId();
		// The DAO is queried twice; a null result leaves the previous memberInfos as it was.
		if (lMemberInfoDao.findMemberInfoListBySql(currentFamilyId) != null) {
			memberInfos.clear();
			memberInfos
					.addAll(lMemberInfoDao.findMemberInfoListBySql(currentFamilyId));
		}
		// An empty result does not clear adapterDatas, so the rows shown before stay on screen.
		// For example, with 3 members found, members and adapterDatas both end up holding those 3.
		if (memberInfos != null && memberInfos.size() > 0) {
			members = new ArrayList<LMemberInfo>();
			members.addAll(memberInfos);
			adapterDatas.clear();
			adapterDatas.addAll(members);
		}
	}

	public void refreshData(boolean refreshAll) {
		refleshFlag = refreshAll;
		// Each call starts a new thread; the runnable reads refleshFlag when it runs.
		Thread thread = new Thread(updateLeftRunnable);
		thread.start();
	}

	/**
	 * Uses the no-argument constructor, so it handles messages on the thread that created the
	 * fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH:
				if (famillyAdapter != null) {
					famillyAdapter.notifyDataSetChanged();
				}
				break;
			case CB_FALSE:
				((CheckBox) msg.obj).setChecked(false);
				break;
			case CB_TRUE:
				((CheckBox) msg.obj).setChecked(true);
				break;
			}
		}
	};

	public int getMembersSize() {
		return membersSize;
	}

	public void setMembersSize(int membersSize) {
		this.membersSize = membersSize;
	}

	@Override
	public void updateLeftFrag() {
		refreshData(true);
	}

	Runnable updateLeftRunnable = new Runnable() {

		@Override
		public void run() {
			if (refleshFlag) {
				// reloadData is posted to the handler so the list changes and the adapter
				// notification happen on the same thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						reloadData();
						famillyAdapter.notifyDataSetChanged();
					}
				});
			}
			// With refleshFlag set, the reload above runs on the handler's thread together with an
			// adapter notification. A further notification follows 100 ms later on that thread.
			Message msg = new Message();
			msg.what = MSG_REFRESH;
			handler.sendMessageDelayed(msg, 100);

		}
	};
}
