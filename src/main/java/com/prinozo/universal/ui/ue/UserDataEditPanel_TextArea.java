/*
 * Multi-line text editor panel, built the same way as the single-line text panel but on its own
 * layout and edit view. The hint comes from getDefaultValues and the initial text from the stored
 * values joined by transValues. Typing calls setCommitAble(true). Committing stores the whole
 * text, line breaks included, as a one-element JSON array.
 */
package com.prinozo.universal.ui.ue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataEditPanel_TextArea extends AbsUserDataEditPanel {

	private EditText mEditText = null;

	public UserDataEditPanel_TextArea(UserDataEditItemView userDataEditItemView) {
		super(userDataEditItemView);
		setContentView(R.layout.userdataeditpanel_textarea);

		mEditText = (EditText) findViewById(R.id.userdataeditview_textarea_edit);
		UserData ud = getUserData();
		String metaType = ud.getMetaType();
		String name = ud.getAliasName();
		String hint = UserDataEditUtils.getDefaultValues(metaType, name);
		mEditText.setHint(hint);
		List<String> values = ud.getValues();
		String value = UserDataEditUtils.transValues(values);
		mEditText.setText(value);

		// Registered after the prefill, so only edits made by the user trigger
		// setCommitAble(true).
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
		// Requires at least one non-whitespace character; a text area holding only newlines is
		// rejected.
		return addStr != null && addStr.trim().length() > 0;
	}

	@Override
	public void onCommit() {
		String addStr = mEditText.getText().toString();
		List<String> values = new ArrayList<String>();
		values.add(addStr);
		// "line1\nline2" is stored as a single JSON array element, not split into separate values.
		String jsonString = JSON.toJSONString(values);
		UserData ud = getUserData();
		ud.setValues(jsonString);
		setUserData(ud);
	}

}
