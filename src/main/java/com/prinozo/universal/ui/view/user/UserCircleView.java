/*
 * Shows a paged list of comments for one item: on construction it requests the first page and
 * fills mContainer with one CommentView per comment. The item id comes from the view bean's param
 * when that is an EcommerceDataBean, otherwise from arg1, and is kept in tempId so comment views
 * and comment actions use the same id. Reaching the bottom of the attached AutoScrollView appends
 * the next page through loadCommentCallback2. Refresh, update and post-comment events reload from
 * index zero through loadCommentCallback, which replaces the list. A newly written comment is
 * shown at the top at once as a local entry before that reload.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.Comment;
import com.prinozo.universal.bean.CreateUser;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.AutoScrollView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.util.TimeUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户社区view
 */
public class UserCircleView extends RootView implements UserActionUtils.OnCommentActionCallback {

	/**
	 * Holds the most recently constructed or attached instance; cleared when that instance is
	 * detached from its window.
	 */
	public static UserCircleView sInstance = null;
	/**
	 * Holds one CommentView per shown comment: the first-page callback clears and refills it,
	 * scroll paging appends to its end, and onPreComment inserts at position 0.
	 */
	private LinearLayout mContainer;
	/**
	 * 当前评论加载页码
	 */
	private int currentCommentPage = 0;
	/**
	 * 总的评论数
	 */
	private int totalCommentCount = 0;
	/**
	 * 评论或赞功能
	 */
	private String tempId;
	/**
	 * Hidden by the first successful response of either callback and not shown again here.
	 */
	private ProgressBar progressBar = null;
	/**
	 * 删除回复前的图标（"回复"字样）
	 */
	private boolean removeICON = false;

	/**
	 * The layout is inflated before the first request is issued, so mContainer and progressBar are
	 * set by the time a result callback uses them.
	 */
	public UserCircleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean,isRefresh);
		sInstance = this;
		// View style 10001 sets removeICON, which is passed on to every CommentView built by this
		// view.
		if (getViewBean().getViewStyle() == 10001) {
			removeICON = true;
		} else {
			removeICON = false;
		}

		initMyView();
		initMyParams();
	}

	private void initMyView() {
		LayoutInflater.from(getContext()).inflate(R.layout.user_circle_view,
				this);
		mContainer = (LinearLayout) findViewById(R.id.user_circle_view_container);
		progressBar = (ProgressBar) findViewById(R.id.user_circle_view_progressbar);
	}

	private void initMyParams() {

		// 首次加载社区页面 索引为0即 1,11,21,31...
		loadComment(0, false, loadCommentCallback);
	}

	@Override
	public void initView() {

	}

	/**
	 * 评论加载
	 *
	 * @param indext
	 *            索引
	 * @param flag
	 *            是否需要附带loading弹出框
	 * @param callback
	 */
	private void loadComment(int indext, boolean flag,
			Requestor.ResultCallback callback) {
		// tempId is recomputed on every load, so a reload picks up the view bean's current param;
		// for a bean param the product id is turned into a string by concatenation.
		if (getViewBean().getParam() instanceof EcommerceDataBean) {
			tempId = "" + ((EcommerceDataBean) getViewBean().getParam()).getProductId();
		} else {
			tempId = getViewBean().getArg1();
		}
		String url = RequestParams.getCommentParams(tempId, indext, "COMMENTS_ADD");
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, flag,
				getContext());
		requestor.setResultCallback(callback);
		requestor.request();
	}

	@Override
	public void setAutoScrollView(AutoScrollView autoscrollView) {
		super.setAutoScrollView(autoscrollView);
		// The paging listener is installed only when a scroll view is given, so without one only
		// the first page is ever loaded.
		if (getAutoScrollView() != null) {
			getAutoScrollView().setOnScrollListener(
					new AutoScrollView.OnScrollListener() {

						@Override
						public void onTop() {
						}

						@Override
						public void onScroll() {
						}

						@Override
						public void onBottom() {
							// 加载下一页的评论
							int currentCount = (currentCommentPage + 1) * 10;
							// Pages count ten comments each; with 25 in total, the first bottom
							// event loads from index 10 and sets the page to 1, the next loads
							// from 20 and sets it to 2, and the third finds 30 ≥ 25 and only shows
							// the last-page toast.
							if (currentCount < totalCommentCount) {
								// 小于总的评论数，继续加载
								Toast.makeText(getContext(),
										R.string.update_next_page_hint,
										Toast.LENGTH_SHORT).show();
								int startIndex = currentCount;
								loadComment(startIndex, true,
										loadCommentCallback2);
								// The page counter advances when the request is sent, not when its
								// reply arrives.
								currentCommentPage++;
							} else {
								// 大于总的评论数，无需加载
								Toast.makeText(getContext(),
										R.string.toast_last_page_hint,
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onAutoScroll(int l, int t, int oldl, int oldt) {

						}
					});
		}
	}

	/**
	 * Reloads the first page without a loading dialog; onUpdate and onPostComment both come here.
	 */
	public void updateCommentView() {
		loadComment(0, false, loadCommentCallback);
	}

	/**
	 * 首次进入或是切换评论时评论的加载
	 */
	private Requestor.ResultCallback loadCommentCallback = new ResultCallbackAction() {

		@Override
		public void rc1015() {

		}
		@Override
		public void rc2000(RequestResult result) {
			progressBar.setVisibility(View.GONE);
			// Resetting the page and clearing the container makes this reply replace the whole
			// list instead of adding to it.
			currentCommentPage = 0;
			mContainer.removeAllViews();
			String resultString = result.getResponse();
			List<Comment> commentList = JSON.parseArray(resultString,
					Comment.class);
			int index = 0;
			for (Comment comment : commentList) {
				CommentView temp = new CommentView(getContext(), comment, tempId,
						removeICON);
				android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
						android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
				// The running index keeps the views in the order of the response list.
				mContainer.addView(temp, index, params);
				++index;
			}
			String totalStr = result.getCount();
			// Integer.parseInt throws NumberFormatException if the count is null or not numeric;
			// the total bounds the paging check in onBottom.
			totalCommentCount = Integer.parseInt(totalStr);
			// Ends the pull-to-refresh indicator; rc5555 does the same, so the indicator also
			// stops on that result.
			if (getmPullToRefresh() != null) {
				getmPullToRefresh().endUpdate("");
			}
		}

		@Override
		public void rc5555() {
			if (getmPullToRefresh() != null) {
				getmPullToRefresh().endUpdate("");
			}
		}

	};

	/**
	 * 滚动自动加载时的回调函数 增量加载
	 */
	private Requestor.ResultCallback loadCommentCallback2 = new ResultCallbackAction() {

		@Override
		public void rc1015() {

		}

		@Override
		public void rc2000(RequestResult result) {
			progressBar.setVisibility(View.GONE);
			String resultString = result.getResponse();
			List<Comment> commentList = JSON.parseArray(resultString,
					Comment.class);
			for (Comment comment : commentList) {
				CommentView temp = new CommentView(getContext(), comment, tempId,
						removeICON);
				android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
						android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
						android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
				// Appended at the end, after the comments already shown.
				mContainer.addView(temp, params);
			}
			String totalStr = result.getCount();
			// The total is read again so the paging bound follows the server's latest count.
			totalCommentCount = Integer.parseInt(totalStr);
		}

	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sInstance = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the static reference only when it still points at this view, so an older instance
		// detaching cannot clear a newer one.
		if (sInstance == this) {
			sInstance = null;
		}
	}

	@Override
	public void onComment() {
		// Passes this view as the callback, so onPreComment and onPostComment for the new comment
		// come back here.
		UserActionUtils.actComment(getContext(), tempId, this);
	}

	@Override
	public void onUpdate() {
		updateCommentView();
	}

	/**
	 * Builds a local Comment from the default user with id and parent id "-1" and zero counts,
	 * adds one Resource per picked path (the path used as both media and thumbnail URL), and
	 * inserts it at the top.
	 */
	@Override
	public void onPreComment(List<String> pathes, String content) {
		CreateUser user = CreateUser.getDefaultCreateUser();
		Comment comment = new Comment();
		comment.setActionType("COMMENTS_ADD");
		comment.setContent(content);
		comment.setCreateBy(user.getUserAilas());
		comment.setCreateDt(TimeUtils.getCurrentSystemTime());
		comment.setCreateUser(CreateUser.parseToString(user));
		comment.setId("-1");
		comment.setLikeCount("0");
		comment.setParentId("-1");
		comment.setReplies("");
		comment.setReplyCount("0");
		List<Resource> resList = new ArrayList<Resource>();
		for (String path : pathes) {
			Resource res = new Resource();
			res.setCreateDt(TimeUtils.getCurrentSystemTime());
			res.setCreateUser(CreateUser.parseToString(user));
			res.setId("-1");
			res.setMediaType("");
			res.setMediaUrl(path);
			res.setThumbImage(path);
			res.setTitle(content);
			resList.add(res);
		}
		comment.setResources(Resource.parseListObjectToString(resList));
		CommentView temp = new CommentView(getContext(), comment, tempId, removeICON);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		mContainer.addView(temp, 0, params);
	}

	@Override
	public void onPostComment(boolean isSuccess) {
		// Reloads whatever isSuccess is, and the reload clears the container, removing the local
		// entry added in onPreComment.
		updateCommentView();
	}
}
