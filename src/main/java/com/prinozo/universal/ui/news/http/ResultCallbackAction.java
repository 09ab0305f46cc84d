/*
 * Gives every Requestor status an empty default, so a subclass overrides only the codes it cares
 * about. Two codes have shared behaviour: rc1003 logs in again and resends, and rc1005 opens a
 * login screen. Both use the static MainActivity.sMainActivity as their Context.
 */
package com.prinozo.universal.ui.news.http;

import android.app.Dialog;
import android.view.Window;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.login.UserManager;

public abstract class ResultCallbackAction implements Requestor.ResultCallback {

    @Override
    public void rc1000() {
    }

    @Override
    public void rc1001() {
    }

    @Override
    public void rc1002() {
    }

    @Override
    public void rc1003(Requestor requestor) {
        // Switches the grant type to "client" and logs in synchronously on the callback's thread.
        // Only after that call returns is the same request resent on a new thread.
        UserManager userManager = UserManager.getInstance(MainActivity.sMainActivity);
        UserBean.getInstance().setGrantType("client");
        userManager.loginWith4SNoThread();
        requestor.request();
    }

    @Override
    public void rc1004() {
    }

    @Override
    public void rc1005() {
        // Builds a full-screen, untitled dialog whose whole content is the login view. The view is
        // handed the dialog before the dialog is shown.
        Dialog mDialog = new Dialog(MainActivity.sMainActivity, android.R.style.Theme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        UserLoginView mUserLoginView = new UserLoginView(MainActivity.sMainActivity, null);
        mUserLoginView.setDialog(mDialog);
        mDialog.setContentView(mUserLoginView);
        mDialog.show();
    }

    @Override
    public void rc1006() {
    }

    @Override
    public void rc1007() {
    }

    @Override
    public void rc1008() {
    }

    @Override
    public void rc1009() {
    }

    @Override
    public void rc2000(RequestResult requestResult) {
    }

    @Override
    public void rc2001(RequestResult requestResult) {
    }

    @Override
    public void rc5555() {

    }

    @Override
    public void rc1016() {

    }

    @Override
    public void rc1015() {

    }

    @Override
    public void rc1012(RequestResult rr) {

    }


}
