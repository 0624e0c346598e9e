/*
 * Lists the members of the current family and hands a tapped member to onMemberChosen. initUI
 * creates an empty UsersAdapter and binds it to the list. Each onResume fills the adapter with
 * that family's members from LMemberInfoDao and redraws. By default onMemberChosen opens
 * UserSettingActivity and keeps this screen below it, so back returns here. Subclasses can
 * override onMemberChosen and use usersAdapter directly.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.UsersAdapter;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;

/**
 * 成员列表: the family's members; a tap opens the member's settings.
 */
public class UserListActivity extends BaseActivity {

	protected UsersAdapter usersAdapter;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.list_layout);
		setTopText(R.string.title_members);
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.GONE);
		// The adapter starts without members; onResume fills it.
		usersAdapter = new UsersAdapter(this);
		ListView lvMembers = (ListView) findViewById(R.id.lv_list);
		lvMembers.setAdapter(usersAdapter);
		lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on UsersAdapter returning the member itself from getItem.
				onMemberChosen((LMemberInfo) usersAdapter.getItem(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a copy: the DAO refills the list it returns on its next query
		usersAdapter.setlMemberInfos(new ArrayList<LMemberInfo>(LMemberInfoDao.getInstance()
				.findLMemberInfosByFamilyId(new SharePreUtil(this).getFamilyId())));
		// Without this call the list would keep drawing the old rows after the list is swapped.
		usersAdapter.notifyDataSetChanged();
	}

	/**
	 * This is the hook for a tapped row. The member id is passed under the "memberId" extra.
	 */
	protected void onMemberChosen(LMemberInfo memberInfo) {
		Intent intent = new Intent(this, UserSettingActivity.class);
		intent.putExtra("memberId", memberInfo.getMemberId());
		startActivity(intent);
	}
}
