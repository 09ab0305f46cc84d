/*
 * Form that takes a phone number, a security code and a password. It first requests a code for the
 * number, then submits a password change that also logs the user in. Input is placed in the
 * UserBean singleton before each UserManager request, and the response handlers write the returned
 * token and user data back into it. A 60-second countdown on the code button blocks repeat code
 * requests. On success the hosting dialog is cancelled and either the constructor's LoginCallBack
 * fires or, for the rc2001 outcome, an expand-field dialog opens.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal1512.R;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserRegisterView extends FrameLayout implements View.OnClickListener {
	private EditText mUserPhoneNum = null;
	private LinearLayout mGetCodeBtn = null;
	private TextView mGetCodeText = null;
	private EditText mCode = null;
	private EditText mPassword = null;
	private LinearLayout mRegisterSubmitBtn = null;
	private TextView mTitle = null;
	private TextView mSubmitText = null;
	/**
	 * Created in init on the constructing thread; it runs the countdown ticks.
	 */
	private Handler mHandler = null;

	private UserManager mUserManager = null;
	private Dialog dialog = null;
	private LoginCallBack loginCallBack = null;

	/**
	 * Seconds left before another code request is allowed; set back to 60 when the countdown ends.
	 */
	private int mCodeTime = 60;
	/**
	 * True while a countdown runs; onClick refuses new code requests while it is set.
	 */
	private boolean isUpdate = false;

	/**
	 * The callback is kept for the submit handlers, which fire it or hand it on after a login
	 * attempt; it may be null.
	 */
	public UserRegisterView(Context context,LoginCallBack loginCallBack) {
		super(context);
		this.loginCallBack=loginCallBack;
		init();
	}

	private void init() {
		mHandler = new Handler();
		LayoutInflater.from(getContext()).inflate(
				R.layout.user_register_view, this);
		// Uses the process-wide UserManager; if that instance already exists, this view's context
		// is not passed to it.
		mUserManager = UserManager.getInstance(getContext());

		mUserPhoneNum = (EditText) findViewById(R.id.user_register_view_phone_number);
		mGetCodeBtn = (LinearLayout) findViewById(R.id.user_register_view_get_security_code_btn);
		mGetCodeText = (TextView) findViewById(R.id.user_register_view_get_security_code_text);
		mCode = (EditText) findViewById(R.id.user_register_view_security_code);
		mPassword = (EditText) findViewById(R.id.user_register_view_password);
		mRegisterSubmitBtn = (LinearLayout) findViewById(R.id.user_register_view_submit);
		mTitle = (TextView) findViewById(R.id.user_register_view_title);
		mSubmitText = (TextView) findViewById(R.id.user_register_view_submit_text);

		mGetCodeBtn.setOnClickListener(this);
		mRegisterSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_view_get_security_code_btn:
			// A click during the countdown only shows a toast; an empty phone number also stops
			// here without starting the timer.
			if (isUpdate) {
				Toast.makeText(getContext(),
						R.string.user_get_security_code_hold_on,
						Toast.LENGTH_SHORT).show();
			} else {
				if (mUserPhoneNum.getText().toString().equals("")) {
					Toast.makeText(getContext(),
							R.string.user_phonenum_not_null, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getContext(),
							R.string.user_get_security_code, Toast.LENGTH_SHORT)
							.show();
					// The countdown starts before the request, so it runs even if the code request
					// fails; the number is stored as the user name in UserBean first.
					updateTime();
					UserBean.getInstance().setUserName(
							mUserPhoneNum.getText().toString());
					mUserManager
							.getUserSecurityCode(userRegisterCallback);
				}
			}
			break;
		case R.id.user_register_view_submit:
			// Fields are checked in the order phone, code, password, and only the first empty one
			// is reported; input made only of spaces counts as filled.
			if (mUserPhoneNum.getText().toString().equals("")) {
				Toast.makeText(getContext(), R.string.user_phonenum_not_null,
						Toast.LENGTH_SHORT).show();
			} else {
				if (mCode.getText().toString().equals("")) {
					Toast.makeText(getContext(),
							R.string.user_security_code_not_null,
							Toast.LENGTH_SHORT).show();
				} else {
					if (mPassword.getText().toString().equals("")) {
						Toast.makeText(getContext(),
								R.string.user_password_not_null,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getContext(),
								R.string.user_submitting, Toast.LENGTH_SHORT)
								.show();
						UserBean.getInstance().setUserPassword(
								mPassword.getText().toString());
						UserBean.getInstance().setCode(
								mCode.getText().toString());
						// The "password" grant type is not the "client" literal, so the handlers
						// below take the branch that sets login state, avatar and provider.
						UserBean.getInstance().setGrantType(
								"password");
						mUserManager
								.modifyUserPassword(userModifyPasswordCallback);
					}
				}
			}
			break;
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Changes only the title and the submit label; the submit path and its handler stay the same.
	 */
	public void setIsFindPassword() {
		mTitle.setText(R.string.user_forget_password);
		mSubmitText.setText(R.string.user_forget_password_submit);
	}

	/**
	 * Each call either resets the countdown or schedules one tick a second later that decrements
	 * the counter, updates the label and calls back in. Starting at 60, the label counts down from
	 * 59 to 0. The call after the 0 tick resets the counter to 60, restores the label and clears
	 * isUpdate, about 60 seconds in all.
	 */
	public void updateTime() {
		isUpdate = true;
		if (mCodeTime <= 0) {
			isUpdate = false;
			mCodeTime = 60;
			mGetCodeText.setText(R.string.user_get_security_code_btn);
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mCodeTime--;
					mGetCodeText.setText(getContext().getString(
							R.string.user_reget_security_code_btn,
							mCodeTime + ""));
					updateTime();
				}
			}, 1000);
		}
	}

	/**
	 * Handles the outcomes of the code request; rc1012 shows the server's tips text, and both
	 * success outcomes show the same confirmation.
	 */
	private Requestor.ResultCallback userRegisterCallback = new ResultCallbackAction() {

		@Override
		public void rc2000(RequestResult result) {
			Toast.makeText(getContext(), R.string.user_security_code,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void rc2001(RequestResult result) {
			Toast.makeText(getContext(), R.string.user_security_code,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void rc1015() {
		}

		@Override
		public void rc1012(RequestResult result) {
			Toast.makeText(getContext(), result.getTips(),Toast.LENGTH_SHORT).show();
		}

	};

	private Requestor.ResultCallback userModifyPasswordCallback = new ResultCallbackAction() {

		@Override
		public void rc2000(RequestResult result) {
			// Parses like UserManager's login handler: a missing accessToken, expiresIn or user
			// throws and leaves the user logged out, while a missing user field becomes an empty
			// string.
			String resultString = result.getResponse();
			String tips = result.getTips();

			if (resultString != null && !resultString.equals("")) {
				try {
					JSONTokener jsonParser = new JSONTokener(resultString);
					JSONObject message = (JSONObject) jsonParser.nextValue();
					UserBean.getInstance()
							.setMyToken(message.getString("accessToken"));
					UserBean.getInstance().setMyExpiresin(
							message.getString("expiresIn"));
					UserBean.getInstance().setMyStartTime(
							System.currentTimeMillis());

					JSONObject user = message.getJSONObject("user");
					UserBean.getInstance().setUserId(user.optString("id"));
					UserBean.getInstance().setUserAliasName(
							user.optString("userAilas"));
					UserBean.getInstance().setUserCreateTime(
							user.optString("createDt"));
					UserBean.getInstance().setAppId(user.optString("appId"));

					if (UserBean.getInstance().getGrantType() != "client") {
						UserBean.getInstance().setLoginState(true);
						UserBean.getInstance().setUserAvatar(
								user.optString("avatar"));
						UserBean.getInstance().setUserProvider(
								user.optString("provider"));
					}
					// A successful parse shows a toast here, and the block below shows another.
					Toast.makeText(getContext(), R.string.user_login_success, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					UserBean.getInstance().setLoginState(false);
				}
			} else {
				UserBean.getInstance().setLoginState(false);
			}

			if (UserBean.getInstance().getLoginState()
					&& UserBean.getInstance().getGrantType() != "client") {
				if (tips != null && tips.trim().length() > 0) {
					ToastUtils.noticeWithGold(getContext(), tips);
				} else {
					Toast.makeText(getContext(), R.string.user_login_success,
							Toast.LENGTH_SHORT).show();
				}
			} else if (UserBean.getInstance().getGrantType() != "client") {
				Toast.makeText(getContext(), R.string.user_login_failed,
						Toast.LENGTH_SHORT).show();
			}
			// The bean is stored on every path; then the form dialog is cancelled and the callback
			// fired, even after a failed parse.
			UserBean.getInstance().storeUserInfo();
			if(dialog!=null){
				dialog.cancel();
			}
			if(loginCallBack!=null){
				loginCallBack.loginCallBack();
			}
		}

		@Override
		public void rc2001(RequestResult result) {
			// Parses like rc2000 without toasts, then cancels the form dialog. It opens
			// UserExpandView in a new full-screen dialog, shown only when the expand-field request
			// returns through rc2000 or rc2001. The login callback goes to that view instead of
			// being fired here.
			String resultString = result.getResponse();

			if (resultString != null && !resultString.equals("")) {
				try {
					JSONTokener jsonParser = new JSONTokener(resultString);
					JSONObject message = (JSONObject) jsonParser.nextValue();
					UserBean.getInstance()
							.setMyToken(message.getString("accessToken"));
					UserBean.getInstance().setMyExpiresin(
							message.getString("expiresIn"));
					UserBean.getInstance().setMyStartTime(
							System.currentTimeMillis());

					JSONObject user = message.getJSONObject("user");
					UserBean.getInstance().setUserId(user.optString("id"));
					UserBean.getInstance().setUserAliasName(
							user.optString("userAilas"));
					UserBean.getInstance().setUserCreateTime(
							user.optString("createDt"));
					UserBean.getInstance().setAppId(user.optString("appId"));

					if (UserBean.getInstance().getGrantType() != "client") {
						UserBean.getInstance().setLoginState(true);
						UserBean.getInstance().setUserAvatar(
								user.optString("avatar"));
						UserBean.getInstance().setUserProvider(
								user.optString("provider"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					UserBean.getInstance().setLoginState(false);
				}
			} else {
				UserBean.getInstance().setLoginState(false);
			}
			UserBean.getInstance().storeUserInfo();
			if(dialog!=null){
				dialog.cancel();
			}
			final Dialog mDialog = new Dialog(getContext(), android.R.style.Theme);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final UserExpandView mUserExpandView = new UserExpandView(
					getContext(), loginCallBack);
			mUserExpandView.setDialog(mDialog);
			mDialog.setContentView(mUserExpandView);
			mUserManager
					.getUserExpandField(new ResultCallbackAction() {
						@Override
						public void rc2001(RequestResult result) {
							String resultString = result.getResponse();
							mUserExpandView.setExpandField(resultString);
							mDialog.show();
						}

						@Override
						public void rc2000(RequestResult result) {
							String resultString = result.getResponse();
							mUserExpandView.setExpandField(resultString);
							mDialog.show();
						}

						@Override
						public void rc1015() {
						}
					});
		}

		// Reports a wrong security code; this handler does not cancel the dialog, so the form
		// stays open for another try.
		@Override
		public void rc1009() {
			Toast.makeText(getContext(), R.string.user_no_right_security_code,Toast.LENGTH_SHORT).show();
		}

	};

}
