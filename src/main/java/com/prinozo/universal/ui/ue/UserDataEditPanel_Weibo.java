/*
 * Multi-choice panel. It builds one row per option listed in the field's mask and marks each row
 * selected when its option value is among the stored values. Rows are stacked in the layout with
 * 2-pixel line views between them, and mItemList keeps them in order for onCommit. Committing
 * writes the names of the rows whose flag is true as a JSON array. Without a mask no rows are
 * built, so a commit stores "[]". check always accepts.
 */
package com.prinozo.universal.ui.ue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.UserInfoEditItemMask;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataEditPanel_Weibo extends AbsUserDataEditPanel {

	private LinearLayout mLayout = null;
	private List<UserDataEditPanelWeiboItem> mItemList = new ArrayList<UserDataEditPanelWeiboItem>();

	public UserDataEditPanel_Weibo(UserDataEditItemView userDataEditItemView) {
		super(userDataEditItemView);
		setContentView(R.layout.userdataeditpanel_weibo);

		mLayout = (LinearLayout) findViewById(R.id.userdataeditpanel_weibo);
		UserData ud = getUserData();
		UserInfoEditItemMask mask = ud.getMask();
		if (mask != null) {
			List<String> optionValues = mask.getOptionValues();
			List<String> optionImgUrls = mask.getOptionImageUrls();
			List<String> values = ud.getValues();
			List<UserDataEditPanelWeiboItem.WeiboItem> wiList = getDataList(optionValues, optionImgUrls,
					values);
			render(wiList);
		}

	}

	/**
	 * Reads optionValues and optionImgUrls as parallel lists by index, so optionImgUrls needs at
	 * least as many entries as optionValues, and values must be non-null. Example: options [A, B]
	 * with values [B] gives A unflagged and B flagged.
	 */
	private List<UserDataEditPanelWeiboItem.WeiboItem> getDataList(List<String> optionValues,
			List<String> optionImgUrls, List<String> values) {
		List<UserDataEditPanelWeiboItem.WeiboItem> wiList = new ArrayList<>();
		int optionsCount = optionValues.size();
		for (int i = 0; i < optionsCount; i++) {
			UserDataEditPanelWeiboItem.WeiboItem wi = new UserDataEditPanelWeiboItem.WeiboItem();
			wi.setName(optionValues.get(i));
			wi.setUrl(optionImgUrls.get(i));
			boolean flag = values.contains(optionValues.get(i));
			wi.setFlag(flag);
			wiList.add(wi);
		}
		return wiList;
	}

	private void render(List<UserDataEditPanelWeiboItem.WeiboItem> wiList) {
		int count = wiList.size();
		for (int i = 0; i < count; i++) {
			UserDataEditPanelWeiboItem.WeiboItem wi = wiList.get(i);
			UserDataEditPanelWeiboItem item = new UserDataEditPanelWeiboItem(this, wi);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mLayout.addView(item, params);
			mItemList.add(item);
			
			// Adds a separator after every row except the last: three rows get two separators, and
			// a single row gets none.
			if (count >= 2 && i != count - 1) {
				TextView tv = new TextView(getContext());
				tv.setHeight(2);
				tv.setBackgroundResource(R.drawable.line);
				mLayout.addView(tv, params);
			}
		}
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public void onCommit() {
		List<String> values = new ArrayList<>();
		for(UserDataEditPanelWeiboItem weiboItem : mItemList) {
			// Items reporting isRefreshed count, and so does an item that was never touched but
			// started selected.
			boolean flag = weiboItem.isRefreshed() || weiboItem.getValue().isFlag();
			if(flag) {
				UserDataEditPanelWeiboItem.WeiboItem item = weiboItem.getValue();
				// Only rows whose flag is currently true are saved. The option name is stored, not
				// its image URL.
				if(item.isFlag()) {
					String value = item.getName();
					values.add(value);
				}
			}
		}
		// When nothing is selected the stored value becomes "[]".
		String jsonString = JSON.toJSONString(values);
		UserData ud = getUserData();
		ud.setValues(jsonString);
		setUserData(ud);
	}

}
