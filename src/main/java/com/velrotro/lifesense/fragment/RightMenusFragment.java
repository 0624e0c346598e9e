/*
 * Builds a right-side menu of text items, each of which opens a settings screen, plus a logout
 * item that asks for confirmation first. initView finds the views while onCreateView inflates the
 * layout. onActivityCreated then gives every item one shared click listener that picks a screen by
 * view id. Logout goes through a two-button dialog from DialogUtil, and only the confirming button
 * leaves for the login screen.
 */
package com.velrotro.lifesense.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.setting.AboutActivity;
import com.velrotro.lifesense.activity.setting.AmountActivity;
import com.velrotro.lifesense.activity.setting.ChooseUserActivity;
import com.velrotro.lifesense.activity.setting.HelpActivity;
import com.velrotro.lifesense.activity.setting.RemindersActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.activity.setting.UnitActivity;
import com.velrotro.lifesense.activity.setting.UserListActivity;
import com.velrotro.lifesense.utils.DialogUtil;

import java.util.List;

public class RightMenusFragment extends Fragment {
	/**
	 * Buttons from the most recent logout dialog; showExitDialog replaces this list each time it
	 * runs.
	 */
	List<Button> btnsList;
	private TextView editUserTv;
	private TextView managerDvTv;
	private TextView unitTv;
	private TextView exportTv;
	private TextView reminderTv;
	private TextView syncTV;
	private TextView helpTv;
	private TextView aboutTv;
	private TextView managerAccoutTv;
	private TextView logoutTv;

	DialogUtil dialogUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView(inflater);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached after initView, which runs in onCreateView, has set every field
		// they use.
		setListener();
	}

	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.right_menus_fragment, null);

		editUserTv = (TextView) view.findViewById(R.id.edit_user_tv);
		managerDvTv = (TextView) view.findViewById(R.id.manager_dv_tv);
		unitTv = (TextView) view.findViewById(R.id.unit_tv);
		exportTv = (TextView) view.findViewById(R.id.export_tv);
		reminderTv = (TextView) view.findViewById(R.id.reminders_tv);
		syncTV = (TextView) view.findViewById(R.id.sync_with_lifesense_tv);
		helpTv = (TextView) view.findViewById(R.id.help_tv);
		aboutTv = (TextView) view.findViewById(R.id.about_tv);
		managerAccoutTv = (TextView) view.findViewById(R.id.manage_account_tv);
		logoutTv = (TextView) view.findViewById(R.id.logout_tv);

		// Stored here, while showExitDialog calls DialogUtil's static methods directly.
		dialogUtil = DialogUtil.instance();

		return view;
	}

	public void updateView() {

	}

	private void setListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Items are matched only by view id, so the same listener object can serve all ten
				// views.
				switch (v.getId()) {
				// The account item opens AmountActivity and the export item opens
				// ChooseUserActivity; the other cases open screens matching their labels.
				case R.id.manage_account_tv:
					Intent intent = new Intent(getActivity(),
							AmountActivity.class);
					startActivity(intent);
					break;
				case R.id.about_tv:
					Intent intent1 = new Intent(getActivity(),
							AboutActivity.class);
					startActivity(intent1);
					break;
				case R.id.logout_tv:
					showExitDialog();
					break;
				case R.id.edit_user_tv:
					Intent intent3 = new Intent(getActivity(),
							UserListActivity.class);
					startActivity(intent3);
					break;
				case R.id.manager_dv_tv:
					Intent intent4 = new Intent(getActivity(),
							SettingActivity.class);
					startActivity(intent4);
					break;
				case R.id.unit_tv:
					Intent intent5 = new Intent(getActivity(),
							UnitActivity.class);
					startActivity(intent5);
					break;
				case R.id.export_tv:
					Intent intent6 = new Intent(getActivity(),
							ChooseUserActivity.class);
					startActivity(intent6);
					break;
				case R.id.reminders_tv:
					Intent intent8 = new Intent(getActivity(),
							RemindersActivity.class);
					startActivity(intent8);
					break;
				case R.id.help_tv:
					Intent intent7 = new Intent(getActivity(),
							HelpActivity.class);
					startActivity(intent7);
					break;
				}
			}
		};

		// One listener is shared by all items, and the switch above decides what each one does.
		editUserTv.setOnClickListener(onClickListener);
		managerDvTv.setOnClickListener(onClickListener);
		unitTv.setOnClickListener(onClickListener);
		exportTv.setOnClickListener(onClickListener);
		reminderTv.setOnClickListener(onClickListener);
		syncTV.setOnClickListener(onClickListener);
		helpTv.setOnClickListener(onClickListener);
		aboutTv.setOnClickListener(onClickListener);
		managerAccoutTv.setOnClickListener(onClickListener);
		logoutTv.setOnClickListener(onClickListener);
	}

	public void showExitDialog() {
		// The buttons come back in the order their labels are passed: index 0 is cancel and index
		// 1 is yes, so the list must hold at least two buttons.
		btnsList = DialogUtil.showDialogTwoBtn(getActivity(),
				R.string.logout_tips, R.string.cancel, R.string.yes);
		btnsList.get(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog and leaves the current screen as it is.
				DialogUtil.dismissDialog();
			}
		});

		btnsList.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before leaving the screen.
				DialogUtil.dismissDialog();
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				// Finishing the host activity takes it off the back stack, so pressing back from
				// the login screen does not return to it.
				getActivity().finish();
			}
		});
	}
}
