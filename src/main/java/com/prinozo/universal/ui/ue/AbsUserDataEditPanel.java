/*
 * Base for a panel that edits one UserData: a titled layout with a commit button and a container
 * for the subclass's editor view. It is built from a UserDataEditItemView and copies that view's
 * UserData. The subclass fills the container through setContentView, enables commit through
 * setCommitAble, and implements check and onCommit. On commit, the edited UserData is passed back
 * to the item view, the keyboard is hidden, and the item view's back() runs shortly after.
 */
package com.prinozo.universal.ui.ue;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal1512.R;

public abstract class AbsUserDataEditPanel extends LinearLayout {

    private LayoutInflater mInflater = null;

    private TextView mTitle = null;

    private Button mCommit = null;

    private LinearLayout mContainer = null;

    private UserDataEditItemView mUserDataEditItemView = null;
    private UserData mUserData = null;


    /**
     * Only the UserDataEditItemView constructor inflates the layout. Panels built with this
     * constructor or the next one have a null title, button and container, so setContentView and
     * setCommitAble need that constructor.
     */
    public AbsUserDataEditPanel(Context context) {
        super(context);
    }

    public AbsUserDataEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AbsUserDataEditPanel(UserDataEditItemView userDataEditItemView) {
        this(userDataEditItemView.getContext());
        mUserDataEditItemView = userDataEditItemView;
        mUserData = userDataEditItemView.getUserData();
        init();


    }

    private void init() {
        if (mUserDataEditItemView == null)
            return;
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.absuserinfoeditpanel, this);

        mTitle = (TextView) findViewById(R.id.absuserinfoeditpanel_title_text);
        mCommit = (Button) findViewById(R.id.absuserinfoeditpanel_title_commit);
        mContainer = (LinearLayout) findViewById(R.id.absuserinfoeditpanel_title_container);

        // Commit stays disabled until the subclass calls setCommitAble(true).
        mCommit.setEnabled(false);

        mCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order matters here: onCommit merges edits into mUserData before getUserData() is
                // pushed back to the item view. A failed check leaves everything unchanged.
                if (!check()) {
                    return;
                }
                onCommit();
                mUserDataEditItemView.setUserData(getUserData());
                /*隐藏软键盘*/
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks to hide the keyboard only when an input method is active, using the window
                // token of the clicked button.
                boolean flag = imm.isActive();
                if (flag) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // back() is posted 200 ms later on a Handler bound to the clicking thread's
                // Looper, so it runs only after this click handler and the hide request have
                // returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {  //ui线程延时200毫秒处理改bean事件
                    @Override
                    public void run() {
                        mUserDataEditItemView.back();
                    }
                }, 200);
            }
        });


        // The title comes from the UserData captured at construction; a later setUserData does not
        // change it.
        String title = UserDataEditUtils.getPanelTile(mUserData);
        mTitle.setText(title);
    }

    public void setContentView(int resId) {
        // Inflated with no parent, so any layout params on the resource's root are dropped and
        // replaced by those set below.
        View v = mInflater.inflate(resId, null);
        setContentView(v);
    }

    public void setContentView(View v) {
        // Replaces any earlier content. The new view fills the container's width and takes its own
        // height.
        mContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(v, params);
    }

    public void setCommitAble(boolean flag) {
        mCommit.setEnabled(flag);
    }


    /**
     * 提交时验证数据合法性
     *
     * @return
     */
    public abstract boolean check();

    /**
     * 提交时进行数据合并
     */
    public abstract void onCommit();

    /**
     * 设置当前UserData
     *
     * @param userData
     */
    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }

    /**
     * 返回当前UserData
     *
     * @return
     */
    public UserData getUserData() {
        return this.mUserData;
    }
}
