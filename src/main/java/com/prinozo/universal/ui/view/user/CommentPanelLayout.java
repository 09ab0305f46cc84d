/*
 * Shows comments for one target and comment type as a vertical stack of comment views, loaded page
 * by page. setCommentType and setCommentTargetId must both be called before loadNextPage will send
 * any request. Each successful response adds the parsed comments at the bottom and stores the
 * server's total count, which loadNextPage uses to decide whether another page exists. refresh
 * clears the views and counters and swaps in a new callback object, so replies to requests sent
 * earlier are ignored. The hasLoad flag marks that the first page has been requested, and some
 * failure codes clear it so the first request can be retried.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.Comment;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1512.R;

import java.util.List;

public class CommentPanelLayout extends LinearLayout {

    private int mCurrentPage;

    private int mTotalCount;
    
    private String mCommentType;
    
    private String mTargetId;
    
    private boolean hasLoad;
    
    private Context context;
    
    public CommentPanelLayout(Context context) {
        super(context);
        this.context = context;
        mCurrentPage = 0;
        mTotalCount = 0;
        init();
    }

    /**
     * mCurrentPage and mTotalCount are not set here but start at 0 as int fields.
     */
    public CommentPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
    	setOrientation(LinearLayout.VERTICAL);
    	hasLoad = false;
    }
    
    /**
     * Only a comment of the panel's current type is inserted, at the given child index, so a new
     * comment of another type leaves the panel unchanged.
     */
    public void addComment(Comment comment, int position) {
    	String type = comment.getActionType();
    	if (type.equals(mCommentType)) {
	    	CommentView commentView = new CommentView(getContext(), comment, mTargetId, true);
	    	commentView.setBodyLayoutBackground(Color.argb(255, 248, 248, 248));
	    	LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	addView(commentView, position, param);
    	}
    }

    /**
     * The callback's identity acts as a generation marker, and each handler first checks it is
     * still the current one.
     */
    private Requestor.ResultCallback loadCommentCallback = newLoadCommentCallback();

    private Requestor.ResultCallback newLoadCommentCallback() {
        return new ResultCallbackAction() {
        @Override
        public void rc2000(RequestResult result) {
            // A reply to a request sent before the last refresh belongs to an old callback and is
            // dropped, so stale comments never join the new list.
            if (this != loadCommentCallback) {
                return;
            }
            String resultString = result.getResponse();
            // Each response since the last refresh appends its comments below the ones already shown.
            List<Comment> commentList = JSON.parseArray(resultString, Comment.class);
            for (Comment comment : commentList) {
		    	CommentView commentView = new CommentView(CommentPanelLayout.this.getContext(), comment, mTargetId, true);
		    	commentView.setBodyLayoutBackground(Color.argb(255, 248, 248, 248));
		    	LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	CommentPanelLayout.this.addView(commentView, param);
            }
            
            String totalStr = result.getCount();
            mTotalCount = Integer.parseInt(totalStr);
        }

        @Override
        public void rc5555() {
            // The flag is cleared only when no total has been received yet, so the next
            // loadNextPage asks for the first page again. After a page has loaded, a failure
            // leaves the paging state as it is.
            if (this == loadCommentCallback && mTotalCount == 0) {
                hasLoad = false;
            }
        }

        @Override
        public void rc1015() {
            if (this == loadCommentCallback && mTotalCount == 0) {
                hasLoad = false;
            }
        }
        };
    }
    
    /**
     * Replacing the callback orphans requests still in flight. The next loadNextPage then starts
     * again from index 0.
     */
    public void refresh() {
    	mCurrentPage = 0;
    	mTotalCount = 0;
    	removeAllViews();
    	hasLoad = false;
    	loadCommentCallback = newLoadCommentCallback();
    }
    
    public void loadNextPage() {
    	if (mCommentType == null || mTargetId == null) {
    		return ;
    	}
    	
    	// Pages are fixed at 10 comments, so the start index sent to the server is always a
    	// multiple of 10.
    	int pageCount = 10;
    	int startIndex = 0;
    	// For example, page 0 gives 10. With a total of 25 the next start index is 10 and the page
    	// becomes 1, then 20 and page 2. Then 30 is not below 25, so the last-page hint shows.
    	int currentCount = (mCurrentPage + 1) * pageCount;
    	// hasLoad is set as soon as the first request is sent, not when it succeeds. A call made
    	// before the reply arrives therefore compares against a total of 0 and shows the last-page
    	// hint.
    	if(!hasLoad) {
            String commentUrl = RequestParams.getCommentParams(mTargetId, startIndex, mCommentType);
            Requestor commentRequestor = new Requestor(commentUrl, null, Requestor.Type.GET, false, context);
            commentRequestor.setResultCallback(loadCommentCallback);
            commentRequestor.request();
            hasLoad = true;
    	} else {
            if (hasLoad) {
                // A new request is sent only while the next start index is still below the
                // server's total. The page number advances before the reply comes back.
                if (currentCount < mTotalCount) {
                    Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
                    startIndex = currentCount;
                    mCurrentPage++;
                    String commentUrl = RequestParams.getCommentParams(mTargetId, startIndex, mCommentType);

                    Requestor commentRequestor = new Requestor(commentUrl, null, Requestor.Type.GET, false, context);
                    commentRequestor.setResultCallback(loadCommentCallback);
                    commentRequestor.request();
                    hasLoad = true;
                } else {
                    Toast.makeText(getContext(), R.string.toast_last_page_hint, Toast.LENGTH_SHORT).show();
                }
            }
    	}
    }

    public void setCommentType(String commentType) {
    	mCommentType = commentType;
    }
    
    public void setCommentTargetId(String targetId) {
    	mTargetId = targetId;
    }
    
    public boolean hasLoad() {
    	return hasLoad;
    }
}
