/*
 * Keeps one process-wide record of the current user's id, name and phone in a private
 * SharedPreferences file. The constructor loads the record once, add checks a new user and writes
 * it to both storage and memory, and unRegister blanks both.
 */
package com.prinozo.universal.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinozo.universal.bean.User;

//當前用戶註冊信息
public class UserRegister {
	private static UserRegister register = null;

	private User user = null;
	private Context mContext;

	private String fileName = "user_config";
	private String userId = "user_id";
	private String userName = "user_name";
	private String userPhone = "user_phone";

	private UserRegister(Context context) {
		this.mContext = context;
		this.user = fetch(context);
	}

	/**
	 * The context of the first call is kept for every later store and unRegister; contexts passed
	 * on later calls are ignored.
	 */
	public static UserRegister getInstance(Context context) {
		if (UserRegister.register == null) {
			UserRegister.register = new UserRegister(context);
		}
		return UserRegister.register;
	}

	/**
	 * A user is stored only with a non-empty name and phone and an id of 0 or more; anything else
	 * is dropped without notice, leaving storage and the held user unchanged.
	 */
	public void add(User user) {
		if (user != null && user.getUserName() != null
				&& user.getUserName().length() > 0
				&& user.getPhoneNumber() != null
				&& user.getPhoneNumber().length() > 0 && user.getUserId() >= 0) {
			this.store(this.mContext, user);
			this.setUser(user);
		}
	}

	private void store(Context context, User user) {
		SharedPreferences settings = context.getSharedPreferences(this.fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(this.userId, user.getUserId());
		editor.putString(this.userName, user.getUserName());
		editor.putString(this.userPhone, user.getPhoneNumber());
		editor.commit();
	}

	/**
	 * Never returns null: with nothing saved, the user has id 0 and empty strings, the same values
	 * unRegister writes, so a blank user and a signed-out one look alike.
	 */
	private User fetch(Context context) {
		SharedPreferences settings = context.getSharedPreferences(this.fileName,
				Context.MODE_PRIVATE);
		int userId = settings.getInt(this.userId, 0);
		String userName = settings.getString(this.userName, "");
		String userPhone = settings.getString(this.userPhone, "");
		User mUser = new User();
		mUser.setUserId(userId);
		mUser.setUserName(userName);
		mUser.setPhoneNumber(userPhone);
		return mUser;
	}

	public void unRegister() {
		SharedPreferences settings = this.mContext.getSharedPreferences(
				this.fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(this.userId, 0);
		editor.putString(this.userName, "");
		editor.putString(this.userPhone, "");
		editor.commit();

		// The held User is changed in place, so a reference returned earlier by getUser, or the
		// object passed to add, is blanked too.
		this.user.setUserId(0);
		this.user.setUserName("");
		this.user.setPhoneNumber("");
	}

	private void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return this.user;
	}
}
