/*
 * A number field in the user-data editor, prefilled with the hint and current value from the
 * UserData. Edits mark the panel committable, check requires non-blank text, and onCommit saves
 * the raw text as a one-element JSON array.
 */
package com.prinozo.universal.ui.ue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataEditPanel_Number extends AbsUserDataEditPanel {
	private EditText mEditText = null;

	public UserDataEditPanel_Number(UserDataEditItemView userDataEditItemView) {
		super(userDataEditItemView);
		setContentView(R.layout.userdataeditpanel_number);
		mEditText = (EditText) findViewById(R.id.userdataeditpanel_number_editview);

		UserData ud = getUserData();
		String metaType = ud.getMetaType();
		String name = ud.getAliasName();
		String hint = UserDataEditUtils.getDefaultValues(metaType, name);
		mEditText.setHint(hint);
		List<String> values = ud.getValues();
		String value = UserDataEditUtils.transValues(values);
		mEditText.setText(value);

		// Added after the prefill so that loading the current value does not by itself enable
		// commit.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setCommitAble(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean check() {
		String addStr = mEditText.getText().toString();
		// Only blankness is checked; whatever digits or characters the text holds are accepted as
		// they are.
		if (addStr != null && addStr.trim().length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onCommit() {
		String addStr = mEditText.getText().toString();
		List<String> values = new ArrayList<String>();
		values.add(addStr);

		// The text stays a string inside the array, so typing 42 stores ["42"], not [42].
		String jsonString = JSON.toJSONString(values);
		UserData ud = getUserData();
		ud.setValues(jsonString);
		setUserData(ud);
	}
}
