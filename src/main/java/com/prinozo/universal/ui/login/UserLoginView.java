/*
 * Shows the login form and sends each button to a login path: name and password, two third-party
 * logins through UserManager, or a register or find-password form opened in its own dialog. The
 * view registers itself as UserManager's login callback. A finished login therefore closes this
 * view's dialog first and then forwards to the callback given to the constructor. configLogin
 * reads the allowed-registration key from the app config to decide which registration and
 * third-party buttons appear.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal1512.R;

import java.util.Timer;
import java.util.TimerTask;

public class UserLoginView extends FrameLayout implements View.OnClickListener,LoginCallBack{
	private EditText mLoginName = null;
	private EditText mLoginPassword = null;
	private ImageButton mLoginButton = null;
	private ImageButton mRegisterButton = null;
	private ImageButton mLoginBySinaButton = null;
	private ImageButton mLoginByQQButton = null;
	private ImageButton mForgetButton = null;
	private UserManager mUserManager = null ;
	
	private Dialog dialog = null;
	/**
	 * Outer callback; registration forms receive it, and it runs after this view's own dialog
	 * closes.
	 */
	private LoginCallBack loginCallBack = null;
	
	/**
	 * Tokens that configLogin looks for in the allowed-registration key.
	 */
	public static final String REGIST_KEY_TENCENT = "T_TENCENT"; 
	public static final String REGIST_KEY_SINA = "T_SINA"; 
	public static final String REGIST_KEY_PHONE = "PHONE"; 
	
	public UserLoginView(Context context,LoginCallBack loginCallBack) {
		super(context);
		this.loginCallBack = loginCallBack;
		init();
	}

	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.user_login_view, this); 
		mLoginName = (EditText)findViewById(R.id.user_login_view_name);
		mLoginPassword = (EditText)findViewById(R.id.user_login_view_password);
		mLoginButton = (ImageButton)findViewById(R.id.user_login_view_login_btn);
		mRegisterButton = (ImageButton)findViewById(R.id.user_login_view_register_btn);
		mLoginBySinaButton = (ImageButton)findViewById(R.id.user_login_view_login_by_sina_btn);
		mLoginByQQButton = (ImageButton)findViewById(R.id.user_login_view_login_by_qq_btn);
		mForgetButton = (ImageButton)findViewById(R.id.user_login_view_forget_btn);
		
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mLoginByQQButton.setOnClickListener(this);
		mLoginBySinaButton.setOnClickListener(this);
		mForgetButton.setOnClickListener(this);
		
		mLoginName.requestFocus();
		
		// After a 300 ms delay, forces the soft keyboard open for the name field; the task runs on
		// the Timer's thread.
		Timer timer = new Timer();                                      
		timer.schedule(new TimerTask() {      
		   public void run() {   
			   InputMethodManager  imm= (InputMethodManager)mLoginName.getContext()    
		            .getSystemService(Context.INPUT_METHOD_SERVICE);  
		       imm.showSoftInput(mLoginName, InputMethodManager.SHOW_FORCED);
		       imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);     
		   }         
		}, 300);   
		
		mUserManager = UserManager.getInstance(getContext());
		// UserManager holds this view as its login callback, so its completions reach
		// loginCallBack below.
		mUserManager.setLoginCallBack(this);
		
		configLogin();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.user_login_view_login_btn:
				// Both fields must be non-empty; the first empty one shows its toast, and no login
				// starts.
				if(mLoginName.getText().toString().equals(""))
				{
					Toast.makeText(getContext(), R.string.user_name_not_null, Toast.LENGTH_SHORT).show();
					return;
				}
				if(mLoginPassword.getText().toString().equals(""))
				{
					Toast.makeText(getContext(), R.string.user_password_not_null, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(getContext(), R.string.user_logining, Toast.LENGTH_SHORT).show();
				// Credentials and the "password" grant type go onto UserBean before loginWith4S,
				// which takes no arguments.
				UserBean.getInstance().setUserName(mLoginName.getText().toString());
				UserBean.getInstance().setUserPassword(mLoginPassword.getText().toString());
				UserBean.getInstance().setGrantType("password");
				mUserManager.loginWith4S();
				break;
			case R.id.user_login_view_register_btn:
				
				// Opens a full-screen dialog with no title. The new form gets the outer callback,
				// not this view, and this view's dialog is cancelled after the new one is shown.
				Dialog mDialog = new Dialog(getContext(),android.R.style.Theme);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UserRegisterView mUserRegisterView = new UserRegisterView(getContext(),loginCallBack);
				mUserRegisterView.setDialog(mDialog);
				
				mDialog.setContentView(mUserRegisterView);
				mDialog.show();
				
				if(dialog != null){
					dialog.cancel();
				}
				break;
			case R.id.user_login_view_forget_btn:
				Dialog mDialog1 = new Dialog(getContext(),android.R.style.Theme);
				mDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UserRegisterView userRegisterView = new UserRegisterView(getContext(),loginCallBack);
				// Uses the same form as registration, switched to find-password mode before it is
				// shown.
				userRegisterView.setIsFindPassword();
				userRegisterView.setDialog(mDialog1);
				
				mDialog1.setContentView(userRegisterView);
				mDialog1.show();
				
				if(dialog != null){
					dialog.cancel();
				}
				break;	
			case R.id.user_login_view_login_by_sina_btn:
				mUserManager.loginWithSina();
				break;
			case R.id.user_login_view_login_by_qq_btn:
				mUserManager.loginWithQQ();
				break;
		}
	}

	@Override
	public void loginCallBack() {
		// Closes this view's dialog first, then forwards to the outer callback if one was given.
		if(dialog != null){
			dialog.cancel();
		}
		if(loginCallBack != null) {
			loginCallBack.loginCallBack();
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
	 /**
     * 
     * function: 根据后台返回的key值显示不同的登录方式
     */
	private void configLogin(){
		// Matching uses contains, so a token can appear anywhere in the string; e.g.
		// "PHONE,T_SINA" shows mRegisterButton and mLoginBySinaButton. Buttons are only ever made
		// visible here; any button not matched keeps the visibility set by the layout.
		String str = AppConfiger.getAppConfiger().getRegistAllowKey();
		if(!TextUtils.isEmpty(str)){
			if(str.contains(REGIST_KEY_PHONE)){
				mRegisterButton.setVisibility(View.VISIBLE);
			}
			if(str.contains(REGIST_KEY_SINA)){
				mLoginBySinaButton.setVisibility(View.VISIBLE);
			}
			if(str.contains(REGIST_KEY_TENCENT)){
				mLoginByQQButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
