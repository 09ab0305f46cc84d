/*
 * A feedback page: the user types a message and submits it to the server as an add-feedback
 * protobuf command. The button handler checks the text, builds a request ViewBean, shows a
 * progress dialog, hides the keyboard and calls callBack. callBack records the request and sends
 * it. handlerMessage later decodes the reply using that recorded request. On success it returns to
 * the previous page, refreshes it with the submitted text and detaches this page; every other
 * outcome shows the same failure toast.
 */
package com.prinozo.universal.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.util.Controler;
import com.prinozo.universal1512.R;

/**
 * 意见反馈
 * 
 * 
 */
public class CommentMessageBoardView extends RootView {

	/**
	 * 留言内容
	 */
	private EditText commentText = null;
	/**
	 * 提交
	 */
	private Button commentCommit = null;

	/**
	 * 请求时的命令对象
	 */
	private ViewBean requestViewBean = null;

	private ProgressDialog progressDialog = null;
	
	/**
	 * One slot, filled with the submitted text on each click and passed to the previous page's
	 * autoRefresh after a successful reply.
	 */
	private Object[] params = null;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public CommentMessageBoardView(Context context) {
		super(context);
	}

	public CommentMessageBoardView(Context context, ViewBean viewBean, boolean isShowCache) {
		super(context, viewBean, isShowCache);
		// Allocated before the click listener can run, so the listener can always write slot 0.
		params = new Object[1];
		// 设置当前页面
		setDisplayView(R.layout.comment);
		commentText = (EditText) findViewById(R.id.comment_edt);
		commentCommit = (Button) findViewById(R.id.comment_btn);
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在为你提交留言...");

		commentCommit.setText(R.string.message_board_button);
		commentCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = commentText.getText().toString();
				// An empty field shows a prompt and sends nothing. Text made only of spaces has
				// length above zero and is sent.
				if (str != null && str.length() > 0) {
					// This local array, not the field of the same name, feeds ParametersFactroy;
					// the field only keeps the text for the refresh after success.
					String[] params = { str };
					CommentMessageBoardView.this.params[0] = str;
					// 发送到服务器的命令
					ViewBean mViewBean = new ViewBean();
					mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAddFeedbackCMD.getNumber());
					// 设置请求的参数Id
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, params));

					// 显示对话框
					progressDialog.show();
					// 关闭键盘
					Controler.hideSoftInput(v, getContext());
					// 回调
					callBack(mViewBean);
				} else {
					notifyUserMessage(getContext().getString(R.string.user_leave_message_content));
				}
			}
		});
	}

	private void notifyUserMessage(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initParams() {

	}

	@Override
	public void handlerMessage(Message msg) {
		// The dialog shown on submit is dismissed first, so it closes on success and on every
		// failure path.
		progressDialog.dismiss();
		if (msg.obj instanceof byte[]) {
			// A non-byte[] payload, an empty array, a null decode and a non-zero result code all
			// end in the same failure toast.
			if (((byte[]) msg.obj).length > 0) {
				// 执行结果
				PbUniversal.PbAddFeedbackSC sc = (PbUniversal.PbAddFeedbackSC) UnZipDataFactroy.factroy(getContext(), requestViewBean.getRequestDataStyle(), (byte[]) msg.obj);
				if (sc != null) {
					int result = sc.getExeResult().getNumber();
					// A result code of 0 means the feedback was accepted.
					if (result == 0) {
						notifyUserMessage(getContext().getString(R.string.user_leave_message_commit_result_success));
						// The previous page is made current before this page is detached from its
						// group.
						MainActivity.sMainActivity.setCurrentPageViewForGuider(getPageViewGroup().mPrePageView);
						// 刷新上一个面面
						getPageViewGroup().mPrePageView.autoRefresh(params);
						//销毁当前页面
						setPageViewGroup(null);
					} else {
						notifyUserMessage(getContext().getString(R.string.user_leave_message_commit_result_fall));
					}
				} else {
					notifyUserMessage(getContext().getString(R.string.user_leave_message_commit_result_fall));
				}
			} else {
				notifyUserMessage(getContext().getString(R.string.user_leave_message_commit_result_fall));
			}
		} else {
			notifyUserMessage(getContext().getString(R.string.user_leave_message_commit_result_fall));
		}
	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {
		// The request takes this page's view id, presumably so the reply can be routed back here.
		viewBean.setViewId(getViewBean().getViewId());
		// 记录当前请求的命令
		requestViewBean = viewBean;
		// 发送请求
		sendHttpRequest(viewBean);
	}
}
