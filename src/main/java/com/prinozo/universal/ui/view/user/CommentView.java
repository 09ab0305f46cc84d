/*
 * Renders one activity feed entry as a card: the constructor inflates the comment layout, binds
 * its child views, then fills them from a Comment according to its action type. Only COMMENTS_ADD
 * entries show content, pictures, a like count and a flattened list of replies, while the other
 * handled types show a fixed sentence with those sections hidden. Tapping the card, the reply icon
 * or a reply line goes through sendReplies, which opens either a login dialog or a bottom input
 * dialog that posts the reply and appends it locally. The like icon raises the visible count at
 * once, and likeCallback adjusts it when the server answers.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.Comment;
import com.prinozo.universal.bean.CreateUser;
import com.prinozo.universal.bean.Replies;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal.util.TimeUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论view
 *
 */
public class CommentView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and handed to every Requestor this view creates.
     */
    private Context context;

    private LayoutInflater inflater;

    private LinearLayout bodyLayout;

    private ImageView avatarImage;
    private TextView nameText;
    private ImageView typeImage;
    private TextView timeText;
    private TextView contentText;

    private LinearLayout handleLayout;

    private ImageView repliseImage;
    private TextView repliseNumText;

    private ImageView tipImag;

    private ImageView loveImage;
    private TextView loveNumText;

    private LinearLayout moreLayout;

    private LinearLayout appendLayout;
    private LinearLayout appendDisLayout;

    /**
     * Read by render and by the click handlers; setComment replaces it without redrawing anything
     * already shown.
     */
    private Comment comment;

    /**
     * Sent as the parent id of every reply request made from this view, whatever is being replied
     * to.
     */
    private String flag;
    /**
     * Read inside initialize, so it has to be assigned before initialize runs.
     */
    private boolean removeICON = false;

    /****Comment评类型****/
    public final class CommentType {
        public static final String COMMENTS_ADD = "COMMENTS_ADD";
        public static final String COMMENTS_LIKE = "COMMENTS_LIKE";

        public static final String ACTIVITIES_FAV = "ACTIVITIES_FAV";
        public static final String ACTIVITIES_LOVE = ACTIVITIES_FAV;
        public static final String ACTIVITIES_FORWARD = "ACTIVITIES_FORWARD";
        public static final String ACTIVITIES_JOIN = "ACTIVITIES_JOIN";
        public static final String ACTIVITIES_SHARE = "ACTIVITIES_SHARE";
        public static final String ACTIVITIES_ORDER = "EC_ORDER_ADD";
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommentView(Context context) {
        this(context, null);
    }

    /**
     * The view is only built when comment is non-null; otherwise it stays an empty layout with
     * null child fields, and setBodyLayoutBackground would then throw. removeICON is set first
     * because initialize reads it.
     */
    public CommentView(Context context, Comment comment,String flag,boolean removeICON) {
        this(context);
        this.removeICON = removeICON;
        if (comment != null) {
            this.comment = comment;
            this.flag = flag;
            initialize();
            render();
        }
    }

    /**
     * 初始化视图
     *
     *
     */
    private void initialize() {
        // Inflated with a null root, so the root's own layout attributes are not applied; the
        // fill-width params are given in addView instead.
        bodyLayout = (LinearLayout) getInflater().inflate(
                R.layout.comment_abstractview, null);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(bodyLayout, params);

        // These lookups must follow addView, because findViewById on this searches only views
        // already attached beneath it.
        avatarImage = (ImageView) findViewById(R.id.comment_abstract_bodylayout_avatar);
        nameText = (TextView) findViewById(R.id.comment_abstract_bodylayout_name);
        typeImage = (ImageView) findViewById(R.id.comment_abstract_bodylayout_type);
        if (removeICON){
            typeImage.setVisibility(View.INVISIBLE);
        }
        timeText =(TextView) findViewById(R.id.comment_abstract_bodylayout_timeline);
        contentText =(TextView) findViewById(R.id.comment_abstract_bodylayout_content);

        handleLayout = (LinearLayout) findViewById(R.id.comment_abstract_bodylayout_handle);
        repliseImage = (ImageView) findViewById(R.id.comment_abstract_bodylayout_replise);
        repliseNumText = (TextView) findViewById(R.id.comment_abstract_bodylayout_replise_number);

        tipImag = (ImageView) findViewById(R.id.comment_abstract_bodylayout_tip);

        loveImage = (ImageView) findViewById(R.id.comment_abstract_bodylayout_love);
        loveNumText = (TextView) findViewById(R.id.comment_abstract_bodylayout_love_number);

        moreLayout =(LinearLayout) findViewById(R.id.comment_abstract_bodylayout_morelayout);
        appendLayout = (LinearLayout) findViewById(R.id.comment_abstract_appendlayout);
        appendDisLayout =(LinearLayout)findViewById(R.id.comment_abstract_append);

        // Only the reply and love icons route to onClick below; the whole card gets its own
        // listener in render, and only for COMMENTS_ADD.
        repliseImage.setOnClickListener(this);
        loveImage.setOnClickListener(this);
    }

    /**
     * 设置Comment body背景颜色
     *
     * @param color
     */
    public void setBodyLayoutBackground(int color) {
        bodyLayout.setBackgroundColor(color);
    }

    /**
     * 视图渲染
     *
     */
    private void render() {
        loadAvatar();
        loadAilas();

        // createDt must be non-null. Its "T" date-time separator is turned into a space before the
        // text goes to TimeUtils.cropress.
        String timeStr = comment.getCreateDt().replace("T"," ");
        timeStr = TimeUtils.cropress(timeStr);
        timeText.setText(timeStr);

        // actionType must be non-null, since equals is called on it; a type that matches no branch
        // keeps the layout's default icon, text and visibility.
        String commentType = comment.getActionType();
        if (commentType.equals(CommentType.COMMENTS_ADD)){
            typeImage.setBackgroundResource(R.drawable.comment_add_icon);
            contentText.setTextColor(Color.argb(255,113,113,113));

            moreLayout.setVisibility(View.VISIBLE);
            handleLayout.setVisibility(View.VISIBLE);
            appendLayout.setVisibility(View.VISIBLE);

            String content = comment.getContent();
            // A comment without text shows "~" instead of an empty line.
            if (content == null) {
                content = "~";
            }
            contentText.setText(content);

            // The like count and pictures are loaded first, then the replies, each of which adds
            // one to the reply counter.
            loadCommentAddMoreContent();
            loadCommentAddReplise();

            // A tap anywhere on the card replies to the comment itself: its id is the target, and
            // there is no target name.
            setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    String userName = UserBean.getInstance().getUserAliasName();
                    if (userName == null || userName.length() == 0){
                        userName = UserBean.getInstance().getUserName();
                    }
                    sendReplies(flag,comment.getId(),userName,null);
                }
            });
        }else if (commentType.equals(CommentType.COMMENTS_LIKE)){
            typeImage.setBackgroundResource(R.drawable.comment_love_icon);
            contentText.setTextColor(getResources().getColor(R.color.color_default));

            moreLayout.setVisibility(View.GONE);
            handleLayout.setVisibility(View.GONE);
            appendLayout.setVisibility(View.GONE);

            contentText.setText("感兴趣此活动");
        }else if (commentType.equals(CommentType.ACTIVITIES_FAV)){
            typeImage.setBackgroundResource(R.drawable.comment_love_icon);
            contentText.setTextColor(getResources().getColor(R.color.color_default));

            moreLayout.setVisibility(View.GONE);
            handleLayout.setVisibility(View.GONE);
            appendLayout.setVisibility(View.GONE);

            contentText.setText("对此活动感兴趣");
        }else if (commentType.equals(CommentType.ACTIVITIES_FORWARD)){
            typeImage.setBackgroundResource(R.drawable.comment_add_icon);
            contentText.setTextColor(getResources().getColor(R.color.color_default));

            moreLayout.setVisibility(View.GONE);
            handleLayout.setVisibility(View.GONE);
            appendLayout.setVisibility(View.GONE);

            contentText.setText("转发了此活动");
        }else if (commentType.equals(CommentType.ACTIVITIES_JOIN)){
            typeImage.setBackgroundResource(R.drawable.comment_join_icon);
            contentText.setTextColor(getResources().getColor(R.color.color_default));

            moreLayout.setVisibility(View.GONE);
            handleLayout.setVisibility(View.GONE);
            appendLayout.setVisibility(View.GONE);

            contentText.setText("加入了此活动");
        }else if (commentType.equals(CommentType.ACTIVITIES_SHARE)){
            typeImage.setBackgroundResource(R.drawable.comment_share_icon);
            contentText.setTextColor(getResources().getColor(R.color.color_default));

            moreLayout.setVisibility(View.GONE);
            handleLayout.setVisibility(View.GONE);
            appendLayout.setVisibility(View.GONE);

            contentText.setText("分享了此活动");
        }
    }


    /**
     * 加载Ailas
     *
     */
    private void loadAilas(){
        // Falls back to the anonymous label both when there is no creator and when the creator has
        // no alias.
        String name = null;

        CreateUser user =comment.getCreateUser();
        if (user != null){
            name = user.getUserAilas();
        }
        if (name == null){
            name ="匿名用户";
        }
        nameText.setText(name);
    }

    /**
     * 加载头像
     *
     */
    private void loadAvatar(){
        String path = null;

        CreateUser user = comment.getCreateUser();
        if (user != null){
            path = user.getAvatar();
        }
        // A missing or blank path leaves the layout's default avatar and makes no load request.
        if (path ==null || path.trim().equals("")){
            return;
        }

        // The processor scales the loaded bitmap to a 50 by 50 thumbnail; OPTIONS_RECYCLE_INPUT
        // lets ThumbnailUtils recycle the source bitmap. The thumbnail is then set on the avatar
        // directly.
        ImageLoader.getInstance(getContext()).loadBitmap(path,avatarImage,new Processor<Bitmap,Void>(){
            @Override
            public Void execute(Bitmap... params) {
                // Only the array is checked here; params[0] is passed to getThumbnail as is.
                if (params != null){
                    Bitmap bm = BitmapUtils.getThumbnail(params[0], 50, 50,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (bm != null){
                        avatarImage.setImageBitmap(bm);
                    }
                }
                return null;
            }
        },path);
    }

    /**
     * 加载Comment_add更多内容，包括圖片显示和关注数
     *
     */
    private void loadCommentAddMoreContent(){
        // This text is later parsed with Integer.parseInt by onClick and likeCallback, so the like
        // count must be integer text.
        String loveCount = comment.getLikeCount();
        loveNumText.setText(loveCount);

        List<Resource> resourceList =comment.getResources();
        // The picture group is appended to moreLayout each time this runs; the final argument 1 is
        // passed unchanged.
        PicGroupView pgv = new PicGroupView(getContext(),resourceList,1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        moreLayout.addView(pgv,params);
    }

    /**
     * 加载Comment_add回复内容
     *
     */
    private void loadCommentAddReplise(){
        List<Replies> repList = comment.getReplies();
        List<Replies> resultList = new ArrayList<Replies>();
        // Flattens the nested reply tree into a fresh list. The starting name is null, so
        // top-level replies carry no "reply to" name.
        List<Replies> reps = getReplies(repList,resultList,null);
        addReplise(reps);
    }

    /**
     * 添加回复
     *
     * @param replies
     */
    private void addReplise(List<Replies> replies){
        if (replies != null && replies.size() > 0){
            for (Replies rep: replies){
                rep.getReplies();
                // This default is used only when the reply has no creator; a creator without an
                // alias yields null.
                String userName = "未知用户";
                CreateUser user = rep.getCreateUser();
                if (user != null){
                    userName = user.getUserAilas();
                }
                // getReplies has already overwritten createBy with the alias of the parent reply's
                // author, so this is the name being replied to, not the author.
                String userName2 = rep.getCreateBy();
                String content = rep.getContent();
                addRepliesView(rep.getId(),userName,userName2,content);
            }
        }
    }

    private void addRepliesView(String id,String u1,String u2,String content){
        Spanned spanned = formatHtmlText(content,u1,u2);
        if (spanned != null){
            appendDisLayout.setVisibility(View.VISIBLE);
            tipImag.setVisibility(View.VISIBLE);
            // The counter text must parse as an integer, or parseInt throws NumberFormatException.
            // For example, starting from "0", three reply lines leave it at "3".
            String repNum = repliseNumText.getText().toString();
            int num = Integer.parseInt(repNum);
            num++;
            repliseNumText.setText(num+"");

            // Each reply becomes its own small text line with margins from dimension resources,
            // appended below earlier lines in appendLayout.
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            params.leftMargin =getResources().getDimensionPixelSize(R.dimen.meet_detail_commet_replise_leftmargin);
            params.topMargin =getResources().getDimensionPixelSize(R.dimen.meet_detail_commet_replise_topmargin);
            params.rightMargin =getResources().getDimensionPixelSize(R.dimen.meet_detail_commet_replise_rightmargin);
            params.bottomMargin =getResources().getDimensionPixelSize(R.dimen.meet_detail_commet_replise_bottommargin);
            textView.setTextSize(12f);
            textView.setText(spanned);
            // Tapping a reply line replies to that reply, using its id and its author's alias as
            // the target.
            textView.setOnClickListener(new RepliesOnClickListener(id,u1));
            appendLayout.addView(textView,params);
        }
    }

    /**
     * Builds "n1回复n2:str" when n2 is given, else "n1:str", with bold dark names and grey content.
     * It returns null only when both n1 and str are null; a single null is concatenated as the
     * text "null".
     */
    private Spanned formatHtmlText(String str,String n1,String n2){
        Spanned spanned = null;
        if (n1 == null && str == null){
            return null;
        }

        if (n2 != null){
            spanned = Html.fromHtml("<font color=#333333><b>"+n1+"</b></font>"+"<font color=#000000>回复</font>"
                    +"<font color=#333333><b>"+n2+"</b></font>"
                    +"<font color=#717171>:"+str+"</font>");
        }else{
            spanned = Html.fromHtml("<font color=#333333><b>"+n1+"</b></font>"+
                    "<font color=#717171>:"+str+"</font>");
        }

        return spanned;
    }


    /**
     * 返回 comment
     *
     * @return
     */
    public Comment getComment() {
        return comment;
    }

    /**
     * 设置Comment
     *
     * @param comment
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * 获取LayoutInflater
     *
     * @return
     */
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }


    /**
     * On result code 2000, shows the server's tips as a gold notice when they are non-blank,
     * otherwise a plain "reply succeeded" toast.
     */
    private Requestor.ResultCallback reCallback = new ResultCallbackAction(){
        public void rc2000(RequestResult result) {
            super.rc2000(result);

            String tips = result.getTips();
            if (tips != null && tips.trim().length() > 0) {
                ToastUtils.noticeWithGold(getContext(),tips);
            } else {
                Toast.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();
            }
        }

        // The empty body means result code 1015 does nothing here, in place of whatever the base
        // action would do.
        @Override
        public void rc1015() {
        }
    };

    /**
     * Boolean.parseBoolean counts only "true" (in any case) as success. Success rewrites the count
     * unchanged, so the increment already made in onClick stays. Any other answer subtracts one to
     * undo it: "5", tapped, becomes "6", and a false reply brings it back to "5".
     */
    private Requestor.ResultCallback likeCallback = new ResultCallbackAction(){
        public void rc2000(RequestResult result) {
            super.rc2000(result);
            String temp = result.getResponse();
            boolean flag = Boolean.parseBoolean(temp);
            String numText = loveNumText.getText().toString();
            if (flag){
                Toast.makeText(getContext(), "赞成功", Toast.LENGTH_SHORT).show();
                int count = Integer.parseInt(numText);
                loveNumText.setText(""+count);
            }else{
                Toast.makeText(getContext(), "你已经赞过", Toast.LENGTH_SHORT).show();
                int count = Integer.parseInt(numText);
                count--;
                loveNumText.setText(""+count);
            }
        }
        @Override
        public void rc1015() {
        }
    };

    /**
     * Created once per reply line, holding that reply's id and author alias for when the line is
     * tapped.
     */
    class RepliesOnClickListener implements OnClickListener {
        private String targetId;
        private String targetName;

        public RepliesOnClickListener(String targetId,String targetName){
            this.targetId = targetId;
            this.targetName = targetName;
        }

        @Override
        public void onClick(View v) {
            String userName = UserBean.getInstance().getUserAliasName();
            if (userName == null || userName.length() == 0){
                userName = UserBean.getInstance().getUserName();
            }
            sendReplies(flag,targetId,userName,targetName);
        }
    }

    /**
     * Handles only the reply and love icons; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.comment_abstract_bodylayout_replise:{
                String userName = UserBean.getInstance().getUserAliasName();
                if (userName == null || userName.length() == 0){
                    userName = UserBean.getInstance().getUserName();
                }
                sendReplies(flag,comment.getId(),userName,null);
                break;
            }
            case R.id.comment_abstract_bodylayout_love:{
                // A guest gets a full-screen login dialog instead, and the count is left
                // untouched.
                boolean isLogin = UserBean.getInstance().getLoginState();
                if (isLogin){
                    String numText = loveNumText.getText().toString();
                    int count = Integer.parseInt(numText);
                    count++;
                    loveNumText.setText(""+count);

                    // A like is sent as an action-add request of type COMMENTS_LIKE against this
                    // comment's id.
                    String url = RequestParams.getActionAddParams(comment.getId(),CommentType.COMMENTS_LIKE);
                    Requestor requestor = new Requestor(url,null, Requestor.Type.POST,false,context);
                    requestor.setResultCallback(likeCallback);
                    requestor.request();
                }else{
                    Dialog mDialog = new Dialog(getContext(), android.R.style.Theme);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    UserLoginView mUserLoginView = new UserLoginView(getContext(),null);
                    mUserLoginView.setDialog(mDialog);
                    mDialog.setContentView(mUserLoginView);

                    mDialog.show();
                }
                break;
            }
            default:break;
        }
    }

    /**
     * 发表回复
     *
     * @param parentId
     * @param targetId
     * @param name
     * @param targetName
     */
    private void sendReplies(final String parentId,final String targetId,final String name,final String targetName){
        // When not logged in, this shows the login dialog and returns. The reply is not kept, so
        // the user has to tap again after logging in.
        boolean isLogin = UserBean.getInstance().getLoginState();
        if (!isLogin){
            Dialog mDialog = new Dialog(getContext(), android.R.style.Theme);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            UserLoginView mUserLoginView = new UserLoginView(getContext(),null);
            mUserLoginView.setDialog(mDialog);
            mDialog.setContentView(mUserLoginView);

            mDialog.show();
            return;
        }

        // The commit button dismisses the dialog before reading the text; empty input sends
        // nothing and adds no line.
        Dialog dialog = new ActionDialog.Builder(getContext()).
                setContentView(R.layout.input_layout).
                addDetector(new ActionDialog.ActionDialogDetector(R.id.input_layout_commit, new ActionDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        EditText edit = (EditText) dialog.findViewById(R.id.input_layout_edittext);
                        String text = edit.getText().toString();
                        if (text != null && text.length() > 0){
                            // parentId is always the view's flag, and targetId is either the
                            // comment id or the id of the reply being answered.
                            String url = RequestParams.getCommentAddParams(parentId,targetId,text);
                            Requestor requestor = new Requestor(url,null, Requestor.Type.POST,false,context);
                            requestor.setResultCallback(reCallback);
                            requestor.request();

                            // The line is appended at once, before the server answers, with id
                            // "0", and it raises the reply counter through addRepliesView.
                            addRepliesView("0",name,targetName,text);
                        }
                    }
                })).
                setFlag(-1).
                create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();
        // Looked up after show so the edit field exists in the dialog's window before it takes
        // focus.
        EditText edit = (EditText) dialog.findViewById(R.id.input_layout_edittext);
        edit.requestFocus();

        // On dismiss, keeps the keyboard hidden by setting the soft input mode on
        // MainActivity.sMainActivity's window, which must be non-null by then.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MainActivity.sMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        // Forces the keyboard open for the new input field; the toggle follows the explicit show
        // request.
        InputMethodManager imm =(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Walks the tree depth-first and adds each reply after all its descendants, overwriting each
     * reply's createBy with its parent author's alias. For a top-level reply A by Ann holding
     * reply B, B gets "Ann" and is added first, then A with null, giving [B, A].
     */
    private List<Replies> getReplies(List<Replies> tempList ,List<Replies> resultList,String name){
        // A null tree or null target list returns resultList unchanged, which may itself be null.
        if (tempList == null || resultList == null){
            return resultList;
        }

        int count = tempList.size();
        for (int i =0; i < count; i++){
            Replies rep = tempList.get(i);
            rep.setCreateBy(name);

            List<Replies> repList = rep.getReplies();
            if (repList != null){
                int num = repList.size();
                if (num > 0 ){
                    String n = null;
                    CreateUser user = rep.getCreateUser();
                    if (user != null){
                        n = user.getUserAilas();
                    }
                    getReplies(repList,resultList,n);
                }
            }
            resultList.add(rep);
        }

        return resultList;
    }
 }
