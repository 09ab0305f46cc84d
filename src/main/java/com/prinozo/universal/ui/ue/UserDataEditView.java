/*
 * Edit screen built as a FrameLayout. Its base child is a list of UserDataEditItemView rows, and
 * edit panels are stacked on top by pushEditPanel and popEditPanel. Each row gets a unique request
 * code so activity results reach it: onShow registers this view with MainActivity, and
 * handleCallback dispatches by code. The commit button stays disabled until setCommitAble(true).
 * It validates every row, then posts the refreshed values as a multipart request, and a "true"
 * response dismisses the dialog given to setDialog.
 */
package com.prinozo.universal.ui.ue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1512.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UserDataEditView extends FrameLayout {

	/**
	 * Base for the per-row request codes; the rows get 10001, 10002 and so on.
	 */
	public static final int SPECIAL_CODE = 10000;

	private LayoutInflater mInflater = null;
	private LinearLayout mLayout = null;
	private LinearLayout mContainer = null;
	private TextView mTitle = null;
	private Button mCommit = null;
	private ProgressDialog mProgressDialog = null;

	private Dialog mDialog = null;
	private Animation mPushInAnimation = null;
	private Animation mPushOutAnimation = null;

	private List<UserData> mUserDataList = null;
	/**
	 * Stack of pushed panels; the last element is the panel currently on top.
	 */
	private List<AbsUserDataEditPanel> mPanelList = new ArrayList<AbsUserDataEditPanel>();
	private List<UserDataEditItemView> mUserDataEditItemViews = new ArrayList<>();

	private int requestCode = SPECIAL_CODE;
	/**
	 * Once true it stays true, because setCommitAble only acts while it is false.
	 */
	private boolean mCommitAble = false;

	public UserDataEditView(Context context) {
		super(context);
	}

	public UserDataEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserDataEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor builds content; the three framework constructors leave the view empty.
	 * init must run before render because render adds rows to mContainer.
	 */
	public UserDataEditView(Context context, List<UserData> userDataList) {
		this(context);
		mUserDataList = userDataList;
		init();
		render();
	}

	private void init() {
		mInflater = getInflater();
		mLayout = (LinearLayout) mInflater
				.inflate(R.layout.userdataeditview, null);
		mContainer = (LinearLayout) mLayout
				.findViewById(R.id.userdataeditview_container);
		mTitle = (TextView) mLayout
				.findViewById(R.id.userdataeditview_title_name);
		mCommit = (Button) mLayout
				.findViewById(R.id.userdataeditview_title_commit);
		mProgressDialog = new ProgressDialog(getContext());
		// mCommitAble is still false here, so the button starts disabled.
		mCommit.setEnabled(mCommitAble);
		mPushInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_in);
		mPushOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_out);

		mPushInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After a panel has slid in, every child except the topmost is hidden, including
				// the base layout.
				updateVisibility();
			}
		});

		mPushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Runs when the pop animation starts and makes whichever child is last at that
				// moment visible.
				updateVisibility();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		mCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkOk()) {
					commitUserData();
				}
			}
		});

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The base layout is added first, so it stays at index 0 beneath every pushed panel.
		addView(mLayout, params);
	}

	private void render() {
		if (mUserDataList != null) {
			int count = mUserDataList.size();
			for (int i = 0; i < count; i++) {
				UserData ud = mUserDataList.get(i);
				UserDataEditItemView itemView = new UserDataEditItemView(this,
						ud);
				if (itemView != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mUserDataEditItemViews.add(itemView);
					// Incremented before use, so the first row gets SPECIAL_CODE + 1 = 10001 and
					// codes stay unique within this view.
					requestCode += 1;
					itemView.setRequestCode(requestCode);
					mContainer.addView(itemView, params);

					// A 2-pixel line view goes between rows, never after the last one.
					if(count >= 2 && i != count - 1) {
						params.leftMargin = 1;
						params.rightMargin = 2;
						TextView tv = new TextView(getContext());
						tv.setHeight(2);
						tv.setBackgroundResource(R.drawable.line);
						mContainer.addView(tv, params);
					}
				}
			}
		}
	}

	/**
	 * Stops at the first row that fails checkCommitOk and shows its alias name with the error
	 * text. An empty row list passes.
	 */
	private boolean checkOk() {
		boolean flag = false;
		for(UserDataEditItemView itemView : mUserDataEditItemViews) {
			UserData ud = itemView.getUserData();
			flag = UserDataEditUtils.checkCommitOk(ud);
			if(flag == false) {
				String msg = ud.getAliasName() + getContext().getString(R.string.error_msg);
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				return flag;
			}
		}
		return true;
	}

	/**
	 * The progress dialog is shown before the request starts; the callback dismisses it once the
	 * request returns with rc2000.
	 */
	private void commitUserData() {
		HttpEntity entity = getCommitEntity();
		if (entity != null) {
			mProgressDialog.setTitle("正在提交数据...");
			mProgressDialog.show();
			String url = RequestParams.getUserInfoEditParams();
			Requestor requestor = new Requestor(url, entity,
					Requestor.Type.POST, false, getContext());
			requestor.setResultCallback(commitUserInfoEditItemCallback);
			requestor.request();
		}
	}

	private Requestor.ResultCallback commitUserInfoEditItemCallback = new ResultCallbackAction() {
		@Override
		public void rc2000(RequestResult result) {
			super.rc2000(result);
			mProgressDialog.dismiss();
			String response = result.getResponse();
			if (response != null) {
				// Boolean.parseBoolean makes only "true" (any case) a success, and any other text
				// shows the failure message. mDialog is closed only on success, so the user can
				// correct the input and commit again.
				boolean flag = Boolean.parseBoolean(response);
				if (flag) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					Toast.makeText(getContext(), "数据提交成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getContext(), "数据提交失败", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getContext(), "数据提交出错", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Only rows reporting isRefreshed contribute, and their metaType must be non-null. IMAGE
	 * values are file paths, each sent as a "userAvatar" file part. WEIBO values are skipped.
	 * Every other value becomes one CommitObject: a TEXT row with id "7" and values ["abc"] adds
	 * {"fieldId":"7","valueStr":"abc"}.
	 */
	private HttpEntity getCommitEntity() {
		MultipartEntity entity = new MultipartEntity();

		List<CommitObject> coList = new ArrayList<>();

		for (UserDataEditItemView itemView : mUserDataEditItemViews) {
			boolean flag = itemView.isRefreshed();
			if (flag) {
				UserData ud = itemView.getUserData();
				String metaType = ud.getMetaType();
				String id = ud.getId();
				List<String> values = ud.getValues();
				for (String value : values) {
					if (metaType.equals("IMAGE")) {
						File file = new File(value);
						FileBody fileBody = new FileBody(file);
						entity.addPart("userAvatar", fileBody);
					} else if(metaType.equals("WEIBO")) {
						
					} else {
						CommitObject co = new CommitObject();
						co.setFieldId(id);
						co.setValueStr(value);
						coList.add(co);
					}
				}
			}
		}

		String jsonString = JSON.toJSONString(coList);
		StringBody sb = null;
		try {
			sb = new StringBody(jsonString, Charset.forName("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If building the StringBody failed, the entity is sent without a "fieldValues" part.
		if (sb != null) {
			entity.addPart("fieldValues", sb);
		}

		return entity;
	}

	/**
	 * A null panel is ignored. Otherwise the panel becomes the newest child, drawn above
	 * everything else, and is recorded on the stack.
	 */
	public void pushEditPanel(AbsUserDataEditPanel panel) {
		if (panel != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			addView(panel, params);
			panel.startAnimation(mPushInAnimation);
			mPanelList.add(panel);
		}
	}

	/**
	 * Removes and returns the most recently pushed panel, or returns null when none are pushed.
	 */
	public AbsUserDataEditPanel popEditPanel() {
		AbsUserDataEditPanel panel = null;
		int count = mPanelList.size();
		int position = count - 1;
		if (position >= 0) {
			panel = mPanelList.get(position);
			panel.startAnimation(mPushOutAnimation);
			mPanelList.remove(panel);
			removeView(panel);
		}
		return panel;
	}

	/**
	 * Hides every child, then shows only the last one. With the base layout and two panels, only
	 * the second panel stays visible.
	 */
	private void updateVisibility() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		int lastPosition = childCount - 1;
		if (lastPosition >= 0) {
			getChildAt(childCount - 1).setVisibility(View.VISIBLE);
		}
	}

	public List<AbsUserDataEditPanel> getAbsUserDataEditPanels() {
		// Returns the live stack, so changes made by a caller affect push and pop.
		return mPanelList;
	}

	public LayoutInflater getInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(getContext());
		}
		return mInflater;
	}

	/**
	 * 设置提交数据是否可用。
	 * 
	 * @param flag
	 *            true 提交数据按钮可用； false 提交按钮不可用。
	 */
	public void setCommitAble(boolean flag) {
		// Acts only while commit is still disabled: setCommitAble(true) followed by
		// setCommitAble(false) leaves the button enabled.
		if (mCommitAble == false) {
			mCommit.setEnabled(flag);
			mCommitAble = flag;
		}
	}

	/**
	 * 设置对话框，用于关闭。
	 * 
	 * @param dialog
	 */
	public void setDialog(Dialog dialog) {
		this.mDialog = dialog;
	}

	public void onShow() {
		// Registers this view in the static MainActivity.sMainActivity; onDismiss clears the
		// registration.
		MainActivity.sMainActivity.setUserDataEditView(this);
	}

	public void onDismiss() {
		MainActivity.sMainActivity.setUserDataEditView(null);
	}

	public void handleCallback(Intent intent, int requestCode) {
		// The result goes to the row whose request code matches; codes are unique per render, so
		// at most one row gets it, and unmatched codes are ignored.
		for (UserDataEditItemView itemView : mUserDataEditItemViews) {
			int code = itemView.getRequestCode();
			if (code == requestCode) {
				itemView.handleCallback(intent, requestCode);
				break;
			}
		}
	}

	/**
	 * One field entry of the JSON array sent as "fieldValues", serialized through its getters as
	 * fieldId and valueStr.
	 */
	public class CommitObject {
		private String fieldId;
		private String valueStr;

		public String getFieldId() {
			return fieldId;
		}

		public void setFieldId(String fieldId) {
			this.fieldId = fieldId;
		}

		public String getValueStr() {
			return valueStr;
		}

		public void setValueStr(String valueStr) {
			this.valueStr = valueStr;
		}
	}

}
