package com.velrotro.lifesense.activity.setting;

import android.content.Intent;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.vo.LMemberInfo;

/**
 * 选择导出成员: pick the member whose data is exported, then the export settings.
 */
public class ChooseUserActivity extends UserListActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setTopText(R.string.title_choose_member);
	}

	@Override
	protected void onMemberChosen(LMemberInfo memberInfo) {
		startActivity(new Intent(this, ExportActivity.class));
	}
}
