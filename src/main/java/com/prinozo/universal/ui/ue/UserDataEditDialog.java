/*
 * Full-screen dialog that hosts a UserDataEditView and routes the back key to it. Each back
 * release first pops an edit panel from the view, and the dialog's own back handling sees the
 * release only once popEditPanel returns null. show and cancel forward to the view's onShow and
 * onDismiss.
 */
package com.prinozo.universal.ui.ue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.prinozo.universal1512.R;

public class UserDataEditDialog extends Dialog {

    private UserDataEditView mUserDataEditView = null;

    public UserDataEditDialog(Context context) {
        super(context);
    }

    public UserDataEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public UserDataEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets mUserDataEditView, which onCreate, show and cancel all use.
     */
    public UserDataEditDialog(UserDataEditView userDataEditView) {
        this(userDataEditView.getContext(), R.style.user_info_edit);
        mUserDataEditView = userDataEditView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(mUserDataEditView);

        Window win = getWindow();
        // Pans the window instead of resizing it when the keyboard opens, then sets the window to
        // fill the screen in both directions.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        win.setAttributes(lp);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mUserDataEditView != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    // Key-down events fall through to the default handling; only the release pops
                    // a panel.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        break;
                    }
                    AbsUserDataEditPanel panel = mUserDataEditView.popEditPanel();
                    if (panel == null) {
                        break;
                    }
                    // A panel was popped, so the release is kept from the dialog's own handling
                    // and the dialog stays open.
                    return false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has set the content before the view is told it
        // is shown.
        super.show();
        mUserDataEditView.onShow();
    }

    @Override
    public void cancel() {
        // The view learns of closing only through cancel(); calling dismiss() directly skips
        // onDismiss.
        super.cancel();
        mUserDataEditView.onDismiss();
    }

}
