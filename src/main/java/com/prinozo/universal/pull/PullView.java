/*
 * Renders one push message as a title above a vertical stack of text blocks and images. The
 * three-argument constructor builds it as a normal app page from the MessageData carried in the
 * ViewBean and hides the title bar. The MessageData constructor builds a standalone version whose
 * close button dismisses the Dialog set through setPullDialog. Both paths fill the same fields
 * before initData adds one child per content item to mContainer.
 */
package com.prinozo.universal.pull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

public class PullView extends RootView {

	private LinearLayout mContainer = null;
	private TextView mTitle = null;
	private ImageButton mCloseBtn =  null;

	private Dialog pullDialog = null;

	private RelativeLayout mWebContainer = null;

	private FrameLayout mTitleContainer = null;
	/**
	 * Content is shown only if the ViewBean's extra object is a MessageData; otherwise the page
	 * stays empty. The title bar is hidden in either case.
	 */
	public PullView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
																												FrameLayout.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xfff0f0f0);
		initView();
		if(viewBean.getDataBean().getAddObject() instanceof MessageData){
			initData((MessageData)viewBean.getDataBean().getAddObject());
		}
		mTitleContainer.setVisibility(GONE);
	}

	public PullView(Context context) {
		super(context);
	}

	/**
	 * For display inside a dialog; setPullDialog must be called for the close button to do
	 * anything.
	 */
	public PullView(Context context, MessageData messageDataBean) {
		super(context);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
																											FrameLayout.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xfff0f0f0);
		initForPullView();
		initData(messageDataBean);
	}

	/**
	 * Inflates the layout straight into this view rather than through setDisplayView, and wires
	 * the close button, which does nothing while no dialog is set.
	 */
	public void initForPullView(){
		mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_view, this).findViewById(
				R.id.pull_container_view);
		mWebContainer = (RelativeLayout) this.findViewById(R.id.pull_web_container);
		mTitleContainer = (FrameLayout) findViewById(R.id.pull_title_container);
		mTitle = (TextView) this.findViewById(R.id.pull_title);
		mCloseBtn = (ImageButton) this.findViewById(R.id.pull_close_btn);
		mCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullDialog != null) {
					pullDialog.dismiss();
					pullDialog.cancel();
				}
			}
		});
	}

	/**
	 * Goes through the RootView display path and hides the close button, since this form has no
	 * dialog to dismiss.
	 */
	public void initView(){
		this.setDisplayView(R.layout.pull_view);
		mContainer = (LinearLayout) this.findViewById(R.id.pull_container_view);
		mWebContainer = (RelativeLayout) this.findViewById(R.id.pull_web_container);
		mTitleContainer = (FrameLayout) findViewById(R.id.pull_title_container);
		mTitle = (TextView) this.findViewById(R.id.pull_title);
		mCloseBtn = (ImageButton) this.findViewById(R.id.pull_close_btn);
		mCloseBtn.setVisibility(GONE);
	}

	/**
	 * Items are added in list order. Type matching is exact and case-sensitive, so only "TXT" and
	 * "IMAGE" items are shown and any other type is skipped.
	 */
	private void initData(MessageData messageDataBean) {
		if (messageDataBean != null) {
			mTitle.setText(messageDataBean.getTitle());
			for (int i = 0; i < messageDataBean.getListMessageContentBean().size(); i++) {
				final MessageBody mMessageContentBean = (MessageBody) messageDataBean.getListMessageContentBean().get(i);
				String type = mMessageContentBean.getType();
				if (type.equals("TXT")) {
					// Each text item gets its own inflated pull_content block.
					LinearLayout mTextViewContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.pull_content, null);
					TextView mTextView = (TextView) mTextViewContainer.findViewById(R.id.pull_content_text);
					mTextView.setText(mMessageContentBean.getContent());
					mContainer.addView(mTextViewContainer);
				} else if (type.equals("IMAGE")) {
					// For images, the content string is the source handed to ImageLoader and is
					// also passed as the last argument. The view is added immediately, and the
					// bitmap is set when the processor callback receives it.
					final LoadingImageView mLoadingImageView = new LoadingImageView(getContext());
					mLoadingImageView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
					mLoadingImageView.setGravity(Gravity.CENTER);
					ImageLoader.getInstance(getContext()).loadBitmap(mMessageContentBean.getContent(),
							mLoadingImageView, new Processor<Bitmap, Void>() {

								public Void execute(Bitmap... params) {
									if (params != null) {
										mLoadingImageView.setImageBitmap(params[0]);
									}
									return null;
								}
							}, mMessageContentBean.getContent());
					mContainer.addView(mLoadingImageView);
				}
			}

		}
	}

	public Dialog getPullDialog() {
		return pullDialog;
	}

	public void setPullDialog(Dialog pullDialog) {
		this.pullDialog = pullDialog;
	}

}
