/*
 * Lets a user send a name and phone number to the server to be checked and, on success, stores
 * them as the registered user. initView binds the widgets and a Handler. A tap on the commit
 * button checks that both fields are filled, shows the wait text, and sends the check request from
 * a background thread, which passes the raw response bytes back to the Handler. The Handler
 * decodes the reply and either registers the user and returns to the previous page view, or shows
 * the failure text.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.User;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.util.Controler;
import com.prinozo.universal1512.R;

public class LoginView extends RootView {
	
	private TextView checkerText = null;
	private ProgressBar checkerPro = null;
	private EditText userNameEdit = null;
	private EditText userPhoneEdit = null;
	private Button commitBtn = null;
	/**
	 * Receives the network result posted by CommitListener's worker thread. It is created in
	 * initView with no Looper argument, so handleMessage runs on the thread that called initView.
	 */
	private Handler handler = null;

	public LoginView(Context context) {
		this(context, null, false);
	}

	public LoginView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.login);
		checkerPro = (ProgressBar) findViewById(R.id.login_progress);
		checkerText = (TextView) findViewById(R.id.login_checker);
		userNameEdit = (EditText) findViewById(R.id.login_usernameedt);
		userPhoneEdit = (EditText) findViewById(R.id.login_phoneedt);
		commitBtn = (Button)findViewById(R.id.login_commit);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null body, an undecodable reply and a rejected check all end the same way: the
				// progress bar is hidden and the failure text is shown.
				if(msg.obj!=null){
					byte[] result = (byte[]) msg.obj;
					PbUniversal.PbUpdateUserCheckSC sc = (PbUniversal.PbUpdateUserCheckSC) UnZipDataFactroy.factroy(getContext(), PbUniversal.PBCMD.PbUpdateUserCheckCMD.getNumber(), result);
					if(sc!=null){
						int userId = sc.getIntUserId();
						int exeRes = sc.getExeResult().getNumber();
						// Success needs both a positive user id and an execution result numbered
						// 0. For example, id 42 with result 0 registers the user, while id 0, or
						// any nonzero result, counts as a failure.
						if(userId>0 && exeRes ==0 ){
							/**
							 * 验证成功!
							 */
							User user = new User();
							user.setUserId(userId);
							// The name and phone are read from the fields again here, when the
							// response arrives, rather than taken from the values that were sent.
							user.setUserName(getUserName());
							user.setPhoneNumber(getUserPhone());
							registUser(user);
							// Moves to the page view the group records as previous, then clears
							// the group reference; a later reply then fails the null check and
							// does not move again.
							if(getPageViewGroup()!=null){
								MainActivity.sMainActivity.setCurrentPageViewForGuider(getPageViewGroup().mPrePageView);
								setPageViewGroup(null);
							}
						}else{
							notifyUserMessage(View.GONE, R.string.user_login_fail);
						}
					}else{
						notifyUserMessage(View.GONE, R.string.user_login_fail);
					}
				}else{
					notifyUserMessage(View.GONE, R.string.user_login_fail);
				}
			}
		};
		
		View.OnClickListener clickLisenter = new CommitListener(handler);
		commitBtn.setOnClickListener(clickLisenter);
	}
	
	/**
	 * Looks the field up again if the reference is null, then returns its current text, which may
	 * be empty.
	 */
	private String getUserName(){
		if(userNameEdit==null){
			userNameEdit = (EditText) findViewById(R.id.login_usernameedt);
		}
		String userName = userNameEdit.getText().toString();
		return userName;
	}
	
	private String getUserPhone(){
		if(userPhoneEdit==null){
			userPhoneEdit = (EditText) findViewById(R.id.login_phoneedt);
		}
		String userPhone = userPhoneEdit.getText().toString();
		return userPhone;
	}
	
	/**
	 * The visibility applies only to the progress bar, while the text view always receives the
	 * string resource. Callers pass VISIBLE while waiting and GONE for every final message.
	 */
	private void notifyUserMessage(int visibility,int stringId){
		if(checkerText==null){
			checkerText = (TextView) findViewById(R.id.login_checker);
		}
		if(checkerPro==null){
			checkerPro = (ProgressBar) findViewById(R.id.login_progress);
		}
		checkerPro.setVisibility(visibility);
		checkerText.setText(getContext().getString(stringId));
	}
	
	/**
	 * Only the commit button id is handled. The name is checked before the phone, so an empty name
	 * reports the name message even when the phone is also empty.
	 */
	protected class CommitListener implements android.view.View.OnClickListener{
		private Handler mHandler;
		public CommitListener(Handler handler){
			mHandler = handler;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.login_commit:
				final String userName = getUserName();
				final String userPhone = getUserPhone();
				if(userName!=null && userName.length()>0){
					if(userPhone!=null && userPhone.length()>0){
						notifyUserMessage(View.VISIBLE,R.string.user_login_wait);
						Controler.hideSoftInput(v, getContext());
						// The request runs off the UI thread. Its result, which may be null, comes
						// back only through mHandler, and all widget updates happen there.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								String[] params = {userName,userPhone};
								ViewBean mViewBean = new ViewBean();
								// The request style is set before ParametersFactroy is called,
								// which receives the view bean with the name and phone in that
								// order. The same command number is passed to the post call.
								mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbUpdateUserCheckCMD.getNumber());
								byte[] requestBuffer = ParametersFactroy.factroy(getContext(), mViewBean, params);
								byte[] result = HttpClientExecutor.getInstance().executePost(PbUniversal.PBCMD.PbUpdateUserCheckCMD.getNumber(), requestBuffer);
								Message msg = new Message();
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						}).start();
					}else{
						notifyUserMessage(View.GONE,R.string.user_login_check_phone);
					}
				}else{
					notifyUserMessage(View.GONE,R.string.user_login_check_name);
				}
				break;
			}
		}
	}

	@Override
	public void initParams() {
		
	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {
		
	}
	
	private void registUser(User user){
		UserRegister.getInstance(getContext()).add(user);
	}

	@Override
	public void handlerMessage(Message msg) {
		
	}
	
}
