/*
 * Single-line text editor panel for one UserData field. The constructor loads the layout, sets a
 * hint from the field's metaType and alias name, and prefills the text from the stored values
 * joined by transValues. Any later edit calls setCommitAble(true). check accepts only non-blank
 * text, and onCommit writes the text back as a one-element JSON array through setUserData.
 */
package com.prinozo.universal.ui.ue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataEditPanel_Text extends AbsUserDataEditPanel {

	private EditText mEditText = null;

	public UserDataEditPanel_Text(UserDataEditItemView userDataEditItemView) {
		super(userDataEditItemView);
		setContentView(R.layout.userdataeditpanel_text);

		mEditText = (EditText) findViewById(R.id.userdataeditpanel_text_editview);
		UserData ud = getUserData();
		String metaType = ud.getMetaType();
		String name = ud.getAliasName();
		String hint = UserDataEditUtils.getDefaultValues(metaType, name);
		mEditText.setHint(hint);
		List<String> values = ud.getValues();
		String value = UserDataEditUtils.transValues(values);
		mEditText.setText(value);

		// The listener is attached after setText, so filling in the stored value does not itself
		// call setCommitAble(true); only edits made afterwards do.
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
		// Whitespace-only input fails: "   " trims to length 0, so check returns false.
		return addStr != null && addStr.trim().length() > 0;
	}

	@Override
	public void onCommit() {
		String addStr = mEditText.getText().toString();
		List<String> values = new ArrayList<String>();
		values.add(addStr);
		// The untrimmed text is wrapped in a list before serializing, so "abc" is stored as
		// ["abc"]; setValues receives the JSON string, not the list.
		String jsonString = JSON.toJSONString(values);
		UserData ud = getUserData();
		ud.setValues(jsonString);
		setUserData(ud);
	}

}
