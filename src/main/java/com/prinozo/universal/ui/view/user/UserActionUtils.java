/*
 * Provides the user actions on content: login, comment, love, join, favourite, order and share.
 * The POST-based actions first check the login state in UserBean. If the user is logged out, they
 * open the login dialog instead. If logged in, they call the callback's pre hook, post an action
 * URL built from the target id and an action code, and on a 2000 result call the post hook with
 * true and the server's tips. The navigation helpers build a PageBean holding one ViewBean and
 * pass it to MainActivity.sMainActivity.setCurrentPageView. Commenting passes its target id and
 * callback through the DataTempStore singleton.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;

import java.util.ArrayList;
import java.util.List;

public class UserActionUtils {

    /**
     * These codes are passed to the pre and post hooks and to getPreString and getPoastString.
     * They share the high bits 0xFF0000 and differ only in the low value, 1 to 5.
     */
    public static final int ACTION_COMMENT = 0xFF0001;
    public static final int ACTION_LOVE = 0xFF0002;
    public static final int ACTION_JOIN = 0xFF0003;
    public static final int ACTION_FAVORITES = 0xFF0004;
    public static final int ACTION_ORDER = 0xFF0005;


    // 登录界面
    public static void actLogin(Context context) {

        // Builds a full-screen themed dialog with its title bar removed. requestWindowFeature has
        // to come before setContentView, because Android rejects window features once content has
        // been added. The login view is given the dialog that shows it.
        Dialog mDialog = new Dialog(context, android.R.style.Theme);

        // 设置对话框标题不显示
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 布局
        UserLoginView mUserLoginView = new UserLoginView(context, null);
        mUserLoginView.setDialog(mDialog);

        // 显示登录界面
        mDialog.setContentView(mUserLoginView);
        mDialog.show();
    }

    /**
     * Same as the one-argument form, except that this callback goes to UserLoginView, where the
     * other form passes null.
     */
    public static void actLogin(Context context,LoginCallBack callback) {

        Dialog mDialog = new Dialog(context, android.R.style.Theme);

        // 设置对话框标题不显示
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 布局
        UserLoginView mUserLoginView = new UserLoginView(context,callback);
        mUserLoginView.setDialog(mDialog);

        // 显示登录界面
        mDialog.setContentView(mUserLoginView);
        mDialog.show();
    }

    // 跳转到评论页面
    public static void actCommentWithNewPage(String targetId, String titleName) {

        // 构造PageBean实例
        PageBean mPageBean = new PageBean();
        // Opens the comment page: view style 10001 with a single DataBean of action type 14. The
        // target id goes in arg1, and the title is used as both page title and view name.
        mPageBean.setPageId(0);
        mPageBean.setPageTitle(titleName);
        mPageBean.setPageType(0);
        mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);

        // 构造ViewBean实例
        ViewBean mViewBean = new ViewBean();
        mViewBean.setViewId(0);
        mViewBean.setViewName(titleName);
        mViewBean.setArg1(targetId);
        mViewBean.setViewStyle(10001);

        // 构造DataBean实例
        DataBean mDataBean = new DataBean();
        mDataBean.setActionType(14);

        List<DataBean> dbList = new ArrayList<DataBean>();
        dbList.add(mDataBean);

        mViewBean.setListDataBean(dbList);
        mViewBean.setParam(mDataBean);

        // 填充ViewBean实例
        mPageBean.getListChild().add(mViewBean);
        // Depends on the static MainActivity.sMainActivity being set before any of these helpers
        // run.
        MainActivity.sMainActivity.setCurrentPageView(mPageBean);
    }

    // 执行评论操作
    public static void actComment(Context context, String targetId, OnCommentActionCallback callback) {
        // When logged out, only the login dialog opens, and the comment is not resumed afterwards
        // here.
        if (actIsLogin()) {
            // 把发生评论所需的参数放入全局存储器
            DataTempStore dts = DataTempStore.getInstance();
            // The store is cleared before the new values are set. The -1019 comment page carries
            // no arguments of its own, so the store is the only route for the target id and
            // callback.
            dts.clear();
            dts.setTargetId(targetId);
            dts.setObj(callback);

            // 构造PageBean实例
            PageBean pageBean = new PageBean();
            // Hides the refresh control and the title for the comment page.
            pageBean.setRefreshVisibility(View.GONE);
            pageBean.setTitleVisibility(View.GONE);
            pageBean.setPageTitle("");


            // 构造ViewBean实例
            ViewBean viewBean = new ViewBean();
            viewBean.setViewStyle(-1019);

            // 发起评论界面
            pageBean.getListChild().add(viewBean);
            MainActivity.sMainActivity.setCurrentPageView(pageBean);
        } else {
            actLogin(context);
        }


    }

    // 执行点赞操作
    public static void actLove(Context context, String targetId, OnLoveActionCallback callback) {
        if (actIsLogin()) {
            // 点赞前
            if (callback != null) {
                // The pre hook runs synchronously before the request is sent, so the caller can
                // show a waiting state first.
                callback.onPreLove(ACTION_LOVE);
            }

            // Uses the ACTIVITIES_FAV code, the same code that actFavorites sends. Only the
            // callback interface and the action constant differ between the two.
            String url = RequestParams.getActionAddParams(targetId, "ACTIVITIES_FAV");
            Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
            requestor.setResultCallback(new ResultCallbackAction() {
                @Override
                public void rc2000(RequestResult result) {
                    // Only the 2000 path calls the post hook, and it always reports true. On 1015
                    // nothing follows the pre hook.
                    super.rc2000(result);
                    // 点赞后
                    if (callback != null) {
                        String tips = result.getTips();
                        callback.onPostLove(ACTION_LOVE,true,tips);
                    }
                }

                @Override
                public void rc1015() {
                }
            });
            requestor.request();

        } else {
            actLogin(context);
        }
    }

    // 执行下单操作
    public static void actOrder(Context context, String targetId, OnOrderCallback callback) {
        if (actIsLogin()) {
            // 下单前
            if (callback != null) {
                callback.onPreOrder(ACTION_ORDER);
            }

            // Orders post the EC_ORDER_ADD code for the target.
            String url = RequestParams.getActionAddParams(targetId, "EC_ORDER_ADD");
            Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
            requestor.setResultCallback(new ResultCallbackAction() {
                @Override
                public void rc2000(RequestResult result) {
                    super.rc2000(result);
                    // 下单后
                    if (callback != null) {
                        String tips = result.getTips();
                        callback.onPostOrder(ACTION_ORDER,true,tips);
                    }
                }

                @Override
                public void rc1015() {
                }
            });
            requestor.request();

        } else {
            actLogin(context);
        }
    }

    // 跳转到下单页面
    public static void actOrder(String url, String titleName, String targetId) {

        // 构造PageBean实例
        PageBean mPageBean = new PageBean();
        // This overload navigates to the order page instead of posting. Sharing is enabled, the
        // guide is hidden, and the URL serves as the view name.
        mPageBean.setPageId(0);
        mPageBean.setPageTitle(titleName);
        mPageBean.setPageType(0);
        mPageBean.setShareAble(true);
        mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);

        // 构造ViewBean实例
        ViewBean mViewBean = new ViewBean();
        mViewBean.setViewId(0);
        mViewBean.setViewName(url);
        mViewBean.setViewStyle(10001);
        // Params are stored in the order url, then targetId, so readers have to index them that
        // way.
        String[] path = {url, targetId};
        mViewBean.setParams(path);

        // 构造DataBean实例
        DataBean mDataBean = new DataBean();
        mDataBean.setActionType(2);

        List<DataBean> dbList = new ArrayList<DataBean>();
        dbList.add(mDataBean);

        mViewBean.setListDataBean(dbList);
        mViewBean.setParam(mDataBean);

        // 填充ViewBean实例
        mPageBean.getListChild().add(mViewBean);
        MainActivity.sMainActivity.setCurrentPageView(mPageBean);
    }

    // 执行参与操作
    public static void actJoin(Context context, String targetId, OnJoinActionCallback callback) {
        if (actIsLogin()) {
            // 参与前
            if (callback != null) {
                callback.onPreJoin(ACTION_JOIN);
            }

            // Joining posts the ACTIVITIES_JOIN code.
            String url = RequestParams.getActionAddParams(targetId, "ACTIVITIES_JOIN");
            Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
            requestor.setResultCallback(new ResultCallbackAction() {
                @Override
                public void rc2000(RequestResult result) {
                    super.rc2000(result);

                    // 参与后
                    if (callback != null) {
                        String tips = result.getTips();
                        callback.onPostJoin(ACTION_JOIN,true,tips);
                    }
                }

                @Override
                public void rc1015() {
                }
            });
            requestor.request();

        } else {
            actLogin(context);
        }
    }

    // 仅调用EC收藏dataBean
    public static void actFavoritesOnlyUseToEc(Context context, String targetId, OnFavoritesCallback callback) {
        if (actIsLogin()) {
            // 收藏前
            if (callback != null) {
                callback.onPreFavorites(ACTION_FAVORITES);
            }

            // Sends EC_FAVORITE for shop items, while actFavorites sends ACTIVITIES_FAV for
            // activities. Both report through OnFavoritesCallback.
            String url = RequestParams.getActionAddParams(targetId, "EC_FAVORITE");
            Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
            requestor.setResultCallback(new ResultCallbackAction() {
                @Override
                public void rc2000(RequestResult result) {
                    super.rc2000(result);

                    // 收藏后
                    if (callback != null) {
                        String tips = result.getTips();
                        callback.OnPostFavorites(ACTION_FAVORITES,true,tips);
                    }
                }

                @Override
                public void rc1015() {
                }
            });
            requestor.request();

        } else {
            actLogin(context);
        }
    }

    // 调用活动收藏
    public static void actFavorites(Context context, String targetId, OnFavoritesCallback callback) {
        if (actIsLogin()) {
            // 收藏前
            if (callback != null) {
                callback.onPreFavorites(ACTION_FAVORITES);
            }

            String url = RequestParams.getActionAddParams(targetId, "ACTIVITIES_FAV");
            Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
            requestor.setResultCallback(new ResultCallbackAction() {
                @Override
                public void rc2000(RequestResult result) {
                    super.rc2000(result);

                    // 收藏后
                    if (callback != null) {
                        String tips = result.getTips();
                        callback.OnPostFavorites(ACTION_FAVORITES,true,tips);
                    }
                }

                @Override
                public void rc1015() {
                }
            });
            requestor.request();

        } else {
            actLogin(context);
        }
    }

    // 执行分享操作
    public static boolean actShare(final Context context, String content, String provider, String targetId) {
        // 记录分享行为到服务端
        String url = RequestParams.getActionAddParams(targetId, "ACTIVITIES_SHARE", provider, content);
        // Sharing runs without a login check and sends the provider and content along with the
        // target id.
        Requestor requestor = new Requestor(url, null, Requestor.Type.POST, false,context);
        requestor.setResultCallback(new ResultCallbackAction() {
            @Override
            public void rc2000(RequestResult result) {
                super.rc2000(result);

                String tips = result.getTips();
                // Only non-blank tips, such as a reward message, produce the gold toast.
                if(null != tips && tips.trim().length() > 0) {
                    ToastUtils.noticeWithGold(context, tips);
                }
            }

            @Override
            public void rc1015() {
                // 空实现
            }
        });
        requestor.request();
        // Returns false right after starting the request. The asynchronous result never changes
        // the return value.
        return false;
    }

    /**
     * Reads the login flag from the UserBean singleton. Every action here except actShare and the
     * two page-opening helpers checks this flag.
     */
    public static boolean actIsLogin() {
        return UserBean.getInstance().getLoginState();
    }

    ////////// 评论 ////////////////////////////////////////////////////

    // 评论操作回调
    public interface OnCommentActionCallback {
        /**
         * actComment stores this callback in DataTempStore rather than calling it, so these hooks
         * are called by the comment page.
         */
        void onPreComment(List<String> ids, String content);

        void onPostComment(boolean issuccess);
    }

    ////////// 喜欢 ////////////////////////////////////////////////////
    // 点赞操作回调
    public interface OnLoveActionCallback {
        void onPreLove(int action);

        void onPostLove(int action,boolean execResult, String tips);
    }

    ////////// 参与 ////////////////////////////////////////////////////
    // 参与操作回调
    public interface OnJoinActionCallback {
        void onPreJoin(int action);

        void onPostJoin(int action,boolean execResult, String tips);
    }

    ////////// 收藏 ////////////////////////////////////////////////////
    // 收藏操作回调
    public interface OnFavoritesCallback {
        void onPreFavorites(int action);

        void OnPostFavorites(int action,boolean execResult, String tips);
    }

    ////////// 下单 ////////////////////////////////////////////////////
    // 下单操作回调
    public interface OnOrderCallback {
        void onPreOrder(int action);

        void onPostOrder(int action,boolean execResult, String tips);
    }


    // 获取过程中提示字符串
    public  static String getPreString(int action) {
        // All four tracked actions return the same in-progress text. ACTION_COMMENT or any unknown
        // code returns "".
        String massage="";
        switch (action){
            case ACTION_LOVE:
                massage="请稍后,数据操作提交中...";
                break;
            case ACTION_JOIN:
                massage="请稍后,数据操作提交中...";
                break;
            case ACTION_FAVORITES:
                massage="请稍后,数据操作提交中...";
                break;
            case ACTION_ORDER:
                massage="请稍后,数据操作提交中...";
                break;
        }
        return massage;
    }


    // 获取操作执行成功后提示字符串
    public static String getPoastString(int action) {
        // All four tracked actions return the same success text. ACTION_COMMENT or any unknown
        // code returns "".
        String massage="";
        switch (action){
            case ACTION_LOVE:
                massage="提交成功";
                break;
            case ACTION_JOIN:
                massage="提交成功";
                break;
            case ACTION_FAVORITES:
                massage="提交成功";
                break;
            case ACTION_ORDER:
                massage="提交成功";
                break;
        }
        return massage;
    }

}
