/*
 * Shows the detail screen of a user activity. The body content is requested in initParams, arrives
 * as bytes in handlerMessage, and is decoded and rendered module by module into mContentLayout.
 * Three comment panels (comments, favourites, joins) share one target id built from the view id.
 * switchCommentType shows one panel at a time and records it in mCurrentCommentTypeTag, which the
 * scroll listener reads to page that panel at the bottom. Status-bar buttons start actions through
 * UserActionUtils, which call back here; a successful love or join re-fetches the user's action
 * status and reloads the matching panel.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.Comment;
import com.prinozo.universal.bean.CreateUser;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.Status;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.AutoScrollView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.TimeUtils;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserActivityDetailView extends RootView implements  UserActionUtils.OnCommentActionCallback,UserActionUtils.OnLoveActionCallback, UserActionUtils.OnJoinActionCallback {
	
	private LinearLayout mContentLayout=null;
	private CommentPanelLayout mCommentAddLayout=null;
	private CommentPanelLayout mCommentLoveLayout=null;
	private CommentPanelLayout mCommentJoinLayout=null;
	
	private AutoScrollView mScrollView = null;
	private LinearLayout mBarComment = null;
	private LinearLayout mBarLike = null;
	private LinearLayout mBarJoin = null;
	
	private TextView mCommentAddNumberText = null;
	private TextView mCommentLoveNumberText = null;
	private TextView mCommentJoinNumberText= null;
	
	private ImageView mCommentAddImg=null;
	private ImageView mCommentLoveImg=null;
	private ImageView mCommentJoinImg=null;
	
	private ImageView mActiveJoinIcon = null;
	private ImageView mActiveLoveIcon = null;
	/**
	 * Replaced whole by each successful status response; updateStatus reads it to pick the pressed
	 * or unpressed icons.
	 */
	private List<Status> mStatusList =  new ArrayList<Status>();

	/**
	 * Holds the R.id of the selected panel's image, not a panel index. It starts at 0, which
	 * matches no resource id, so the first switchCommentType call always runs.
	 */
	private int mCurrentCommentTypeTag;
	
	/**
	 * Tab rows that only switch the visible panel; unlike the status-bar entries, clicking them
	 * starts no action.
	 */
	private LinearLayout lltcomment=null;
	private LinearLayout lltLike=null;
	private LinearLayout lltJoin=null;

	/**
	 * The order matters: initView fills the view fields that initialize and the counter texts use.
	 * Counts come from the view bean's statistic config, and loadActions then fetches this user's
	 * join and favourite state.
	 */
	public UserActivityDetailView(Context context, ViewBean viewBean,boolean isRefresh) {
		super(context, viewBean,isRefresh);
		initView();
		initialize();
		DataBean db = getViewBean().getDataBean();
		DataBean.StatisticDataBean sdb = db.getStatisticConfig();
		mCommentAddNumberText.setText("" + sdb.getCountComment());
		mCommentLoveNumberText.setText("" + sdb.getCountStore());
		mCommentJoinNumberText.setText("" + sdb.getCountJoin());
		loadActions();
	}
	
	/**
	 * The action type strings match those that updateStatus checks and onPreComment sets. Each
	 * panel is only refreshed here; its first page is fetched when switchCommentType first shows
	 * it.
	 */
	private void initialize(){
		mCommentAddLayout.setCommentType("COMMENTS_ADD");
		mCommentLoveLayout.setCommentType("ACTIVITIES_FAV");
		mCommentJoinLayout.setCommentType("ACTIVITIES_JOIN");
		
		mCommentAddLayout.setCommentTargetId(getTargetId());
		mCommentLoveLayout.setCommentTargetId(getTargetId());
		mCommentJoinLayout.setCommentTargetId(getTargetId());
		
		mCommentAddLayout.refresh();
		mCommentLoveLayout.refresh();
		mCommentJoinLayout.refresh();
	}
	
	/**
	 * loadActions, onClick and forwardMessage build the same id inline, so all of them must change
	 * together.
	 */
	private String getTargetId(){
		String targetId = RequestParams.getIdLong(""+getViewBean().getViewId());
		return targetId;
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.useractivitydetail);
		
		mContentLayout = (LinearLayout)this.findViewById(R.id.useractivitydetailview_content_layout);
		
		mCommentAddLayout = (CommentPanelLayout)this.findViewById(R.id.useractivitydetailview_comment_add_layout);
		mCommentLoveLayout = (CommentPanelLayout)this.findViewById(R.id.useractivitydetailview_comment_love_layout);
		mCommentJoinLayout=(CommentPanelLayout)this.findViewById(R.id.useractivitydetailview_comment_join_layout);
		
		mScrollView = (AutoScrollView)findViewById(R.id.useractivitydetail_statusbar_scrollview);
		mBarComment = (LinearLayout)findViewById(R.id.useractivitydetail_statusbar_comment);
		mBarLike = (LinearLayout)findViewById(R.id.useractivitydetail_statusbar_like);
		mBarJoin = (LinearLayout)findViewById(R.id.useractivitydetail_statusbar_join);
		
		
		mCommentAddNumberText = (TextView)findViewById(R.id.useractivitydetailview_comment_marknumber);
		mCommentLoveNumberText = (TextView)findViewById(R.id.useractivitydetailview_like_marknumber);
		mCommentJoinNumberText=(TextView)findViewById(R.id.useractivitydetailview_join_marknumber);

		mActiveJoinIcon = (ImageView)this.findViewById(R.id.useractivitydetail_join_img);
		mActiveLoveIcon = (ImageView)this.findViewById(R.id.useractivitydetail_like_img);
		
		mCommentAddImg=(ImageView)this.findViewById(R.id.useractivitydetailview_comment_img);
		mCommentLoveImg=(ImageView)this.findViewById(R.id.useractivitydetailview_like_img);
		mCommentJoinImg=(ImageView)this.findViewById(R.id.useractivitydetailview_join_img);
		
		lltcomment=(LinearLayout)this.findViewById(R.id.useractivitydetailview_comment_llt);
		lltLike=(LinearLayout)this.findViewById(R.id.useractivitydetailview_like_llt);
		lltJoin=(LinearLayout)this.findViewById(R.id.useractivitydetailview_join_llt);
		
		mScrollView.setOnScrollListener(new ThisAutoScrollViewListener());
		
		ThisOnClickListener l = new ThisOnClickListener();
		mBarComment.setOnClickListener(l);
		mBarLike.setOnClickListener(l);
		mBarJoin.setOnClickListener(l);
		
		lltcomment.setOnClickListener(l);
		lltLike.setOnClickListener(l);
		lltJoin.setOnClickListener(l);
	}
	
	/**
	 * Does nothing when the same panel is chosen again. Otherwise it resets all three tab images
	 * and hides all three panels, then presses and shows the chosen one. A page is loaded only
	 * when hasLoad reports nothing loaded yet, so switching back and forth does not refetch. An id
	 * not in the switch is still recorded, but it leaves every panel hidden.
	 */
	private void switchCommentType(int vId){
		if(mCurrentCommentTypeTag != vId){
			mCommentAddImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_comment);
			mCommentLoveImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_love);
			mCommentJoinImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_join);
			
			mCommentAddLayout.setVisibility(View.GONE);
			mCommentLoveLayout.setVisibility(View.GONE);
			mCommentJoinLayout.setVisibility(View.GONE);
			
			mCurrentCommentTypeTag = vId;
			switch (mCurrentCommentTypeTag) {
			case R.id.useractivitydetailview_comment_img:
				mCommentAddImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_comment_press);
				mCommentAddLayout.setVisibility(View.VISIBLE);
				boolean flag=mCommentAddLayout.hasLoad();
				if(!flag){
					mCommentAddLayout.loadNextPage();
				}
				break;
			case R.id.useractivitydetailview_like_img:
				mCommentLoveImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_love_press);
				mCommentLoveLayout.setVisibility(View.VISIBLE);
				boolean flag1=mCommentLoveLayout.hasLoad();
				if(!flag1){
					mCommentLoveLayout.loadNextPage();
				}
				break;
			case R.id.useractivitydetailview_join_img:
				mCommentJoinImg.setBackgroundResource(R.drawable.useractivitisedetail_switcher_join_press);
				mCommentJoinLayout.setVisibility(View.VISIBLE);
				boolean flag2=mCommentJoinLayout.hasLoad();
				if(!flag2){
					mCommentJoinLayout.loadNextPage();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends a GET for this user's action status on the activity; a success arrives in
	 * statusResultCallback.rc2000.
	 */
	private void loadActions(){
		String targetId = RequestParams.getIdLong(""+getViewBean().getViewId());
		String url = RequestParams.getRequestAcitveStatus(targetId);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, this.getContext());
		requestor.setResultCallback(statusResultCallback);
		requestor.request();
	}
	
	/**
	 * Both icons are reset to unpressed before the loop, so an action missing from the new list
	 * shows as not done. Entries with a null type and types other than join or favourite are
	 * skipped.
	 */
	private void updateStatus(){
		mActiveJoinIcon.setBackgroundResource(R.drawable.meetactivity_menu_join);
		mActiveLoveIcon.setBackgroundResource(R.drawable.meetactivity_menu_like);
		for(Status status : mStatusList){
			String type = status.getActionType();
			if(type != null){
				if(type.equals("ACTIVITIES_JOIN")){
					mActiveJoinIcon.setBackgroundResource(R.drawable.meetactivity_menu_join_press);
				}else if(type.equals("ACTIVITIES_FAV")){
					mActiveLoveIcon.setBackgroundResource(R.drawable.meetactivity_menu_like_press);
				}
			}
		}
	}
	
	
	@Override
	public void	handlerMessage(Message msg){
		if(this.getPageViewGroup() != null){
			this.getPageViewGroup().dismissNoticer();
		}
		if(msg.obj instanceof byte[]){
			byte[] data = (byte[])msg.obj;
			if(data.length > 0){
				if(PbUniversal.PBCMD.PbAppContentCMD.getNumber() == this.getViewBean().getRequestDataStyle()){
					if(UnZipDataFactroy.checkResultError(getContext(), this.getViewBean().getRequestDataStyle(), (byte[])msg.obj)){
						PbUniversal.PbAppContentSC pbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy.factroy(getContext(), this.getViewBean().getRequestDataStyle(), (byte[])msg.obj);
						rendContentLayout(pbAppContentSC);
					}else{
						//error panel;
						Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
					}
				}
			}
		
		}
	}
	
	@Override
	public void initParams() {
		//load Content;
		this.getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PbAppContentCMD.getNumber());
		getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}
	
	/**
	 * Each display-module code appends views to mContentLayout. Codes: 1 cover image, 2 title, 3
	 * description, 5 image list with captions, 6 comment panel setup, 8 name in blue. For example,
	 * "2, 1,,3" yields title, then cover image, then description, and the empty entry is skipped.
	 */
	private void rendContentLayout(PbUniversal.PbAppContentSC pbAppContentSC){
		if(pbAppContentSC != null){
			PbUniversalBasic.PbAppContent pbAppContent = pbAppContentSC.getPbAppContent();
			if(pbAppContent != null){
				String displayModules = pbAppContent.getVarDisplayModules();
				// Modules are rendered in list order, so this string decides the layout order.
				// Each non-empty entry must parse as an integer once trimmed, and codes not
				// handled in the switch add nothing.
				String[] dms = displayModules.split(",");
				for(String dm : dms){
					dm = dm.trim();
					if(dm.length() == 0){
						continue;
					}
					int module = Integer.parseInt(dm);
					// A new params object is made for each module with 10 dp top, left and right
					// margins. At density 2.0, 10 × 2.0 gives 20 px each.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
					params.leftMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
					params.rightMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
					switch (module) {
					case 1:
						{
							// The image view is added before its bitmap loads so that it keeps its
							// place in module order; loadImage later replaces its layout params
							// with scaled ones.
							String url = pbAppContent.getVarContentImgUrl();
							LoadingImageView liv = new LoadingImageView(getContext());
							mContentLayout.addView(liv, params);
							loadImage(url, liv);
							break;
						}
					case 2:
						{
							String titleText = pbAppContent.getVarContentName();
							if(titleText != null && titleText.trim().length() > 0){
								TextView tv = new TextView(getContext());
								tv.setTextSize(17.0f);
								tv.setTextColor(Color.BLACK);
								tv.setText(titleText);
								mContentLayout.addView(tv, params);
							}
						}//end case;
						break;
					case 3:
						{
							String desText = pbAppContent.getVarContentDescrip();
							if(desText != null && desText.trim().length() > 0){
								TextView tv = new TextView(getContext());
								tv.setTextSize(15.0f);
								tv.setTextColor(Color.argb(255, 113, 113, 113));
								tv.setText(desText);
								mContentLayout.addView(tv, params);
							}
						}
						break;
					case 5:
						{
							// Each image is followed by its own caption view, which is added only
							// when that caption is non-empty. All views in this module reuse the
							// same params object.
							PbUniversalBasic.PbContentImgList pcil = pbAppContent.getPbContentImgList();
							int count = pcil.getPbContentImgListCount();
							for(int i=0;i<count;i++){
								PbUniversalBasic.PbContentImg pci = pcil.getPbContentImgList(i);
								String pciUrl = pci.getVarImgUrl();
								LoadingImageView liv = new LoadingImageView(getContext());
								mContentLayout.addView(liv, params);
								loadImage(pciUrl, liv);
								String str=pci.getVarImgDescribe();
								if(!TextUtils.isEmpty(str)){
									TextView tv=new TextView(getContext());
									tv.setText(str);
									mContentLayout.addView(tv,params);
								}
							}
						}
						break;
					case 6:
					{
						// Load every panel once, then leave the comment panel selected
						lltcomment.performClick();
						lltLike.performClick();
						lltJoin.performClick();
						// This last click takes effect because the join click changed the selected
						// tag; the panels already loaded skip loading again through hasLoad.
						lltcomment.performClick();
					}
						break;
					case 8:
					{
						// Shows the same content name as module 2, but in smaller blue text.
						String desText = pbAppContent.getVarContentName();
						
						if(desText != null && desText.trim().length() > 0){
							TextView tv = new TextView(getContext());
							tv.setTextSize(13.0f);
							tv.setTextColor(Color.BLUE);
							tv.setText(desText);
							mContentLayout.addView(tv, params);
						}
					}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The callback scales the view's height so that the bitmap fills the screen width at its
	 * aspect ratio. For example, a 400×300 bitmap on a 1080 px screen gives a ratio of 2.7, so the
	 * height is 810 px. If params is null, the bitmap stays null and the background is set to
	 * null.
	 */
	private void loadImage(String url,LoadingImageView v){
		ImageLoader.getInstance(getContext()).loadBitmap(url, v, new Processor<Bitmap,Void> () {
			@Override
			public Void execute(Bitmap...params){
				Bitmap bitmap=null;
				if(params!=null){
					bitmap=params[0];
					int bmpWidth = bitmap.getWidth();
	                int bmpHeight = bitmap.getHeight();
	                Log.d("--->", "DevUtil.getScreenWidth() == "+Utils.DevUtil.getScreenWidth());
	                float ratio=(float)Utils.DevUtil.getScreenWidth()/bmpWidth;
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(bmpHeight*ratio));
	                lp.leftMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
	                lp.topMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
		        	lp.rightMargin = (int)(10 * Utils.DevUtil.getScreenDensity());
	                v.setLayoutParams(lp);
				}
				v.setBackgroundDrawable(bitmap);
				return null;
			}
		}, url);
	}
	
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
		for(String path : pathes){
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
		mCommentAddLayout.addComment(comment, 0);
	}

	@Override
	public void onPostComment(boolean flag) {
		mCommentAddLayout.refresh();
		mCommentAddLayout.loadNextPage();
	}
	@Override
	public void onPreLove(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	@Override
	public void onPostLove(int action, boolean flag, String arg) {
		if(flag){
			if(arg==null){
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			}else{
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			loadActions();
			mCommentLoveLayout.refresh();
			mCommentLoveLayout.loadNextPage();
		}
	}

	@Override
	public void onPreJoin(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	@Override
	public void onPostJoin(int action, boolean flag, String arg) {
		if(flag){
			if(arg==null){
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			}else{
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			loadActions();
			mCommentJoinLayout.refresh();
			mCommentJoinLayout.loadNextPage();
		}
	}
	
	/**
	 * Only onBottom acts: it fetches the next page of whichever panel mCurrentCommentTypeTag
	 * marks. While the tag is still 0, nothing loads.
	 */
	protected class ThisAutoScrollViewListener implements AutoScrollView.OnScrollListener{

		@Override
		public void onTop() {
		}

		@Override
		public void onScroll() {
		}

		@Override
		public void onAutoScroll(int left, int top, int oldLeft, int oldTop) {
		}

		@Override
		public void onBottom() {
			switch (mCurrentCommentTypeTag) {
			case R.id.useractivitydetailview_comment_img:
				mCommentAddLayout.loadNextPage();
				break;
			case R.id.useractivitydetailview_like_img:
				mCommentLoveLayout.loadNextPage();
				break;
			case R.id.useractivitydetailview_join_img:
				mCommentJoinLayout.loadNextPage();
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Status-bar entries both start their action and select the matching panel; the tab rows only
	 * select. The target id is computed again on each click.
	 */
	protected class ThisOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String targetId = RequestParams.getIdLong(""+getViewBean().getViewId());
			switch(v.getId()){
			case R.id.useractivitydetail_statusbar_comment:
				UserActionUtils.actComment(getContext(), targetId, UserActivityDetailView.this);
				switchCommentType(R.id.useractivitydetailview_comment_img);
				break;
			case R.id.useractivitydetail_statusbar_like:
				UserActionUtils.actLove(getContext(), targetId, UserActivityDetailView.this);
				switchCommentType(R.id.useractivitydetailview_like_img);
				break;
			case R.id.useractivitydetail_statusbar_join:
				UserActionUtils.actJoin(getContext(), targetId, UserActivityDetailView.this);
				switchCommentType(R.id.useractivitydetailview_join_img);
				break;
			case R.id.useractivitydetailview_comment_llt:
				switchCommentType(R.id.useractivitydetailview_comment_img);
				break;
			case R.id.useractivitydetailview_like_llt:
				switchCommentType(R.id.useractivitydetailview_like_img);
				break;
			case R.id.useractivitydetailview_join_llt:
				switchCommentType(R.id.useractivitydetailview_join_img);
				break;
			}
		}
	}
	
	/**
	 * rc2000 parses the response as a JSON array of Status and replaces mStatusList before
	 * updating the icons. rc1015 is overridden with an empty body, so the inherited handling for
	 * that result does not run.
	 */
	private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction(){
		@Override
		public void rc2000(RequestResult result){
			super.rc2000(result);
			String temp = result.getResponse();
			mStatusList = JSON.parseArray(temp, Status.class);
			updateStatus();
		}
		
		@Override
		public void rc1015(){
		}
	};
	
	@Override
	public void forwardMessage(){
		String title = getPageViewGroup().getPageBean().getPageTitle();
		String[] parmas = ShareUtils.getShareStringArray(getContext(), title);
		String msg = ShareUtils.getShareContentFormat(getContext(), parmas);
		String targetId = RequestParams.getIdLong(""+getViewBean().getViewId());
		DialogUtils.showShareDialog(getContext(), title, msg, targetId);
	}
}
