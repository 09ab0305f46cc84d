/*
 * Turns a tap on a list row into navigation or an action chosen by the tapped item's action type.
 * onItemClick looks up the DataBean at the tapped position, reports the tap, and posts a runnable
 * that switches on the action type 10 ms later. Most branches build a PageBean holding one
 * configured ViewBean and hand it to the static MainActivity.sMainActivity.setCurrentPageView. One
 * catalog branch instead passes a request-ready ViewBean to the RootViewInterface callback. Other
 * branches read stored lists, show confirmation dialogs for a phone call or logout, or start
 * sharing.
 */
package com.prinozo.universal.ui.view.listener;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pull.MessageData;
import com.prinozo.universal.pull.PullUtils;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.weibo.ShareHandler;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps from an AdapterView whose rows must line up index for index with the list given to
 * the constructor, because a tap is mapped to an item only by its position.
 */
public class MyOnItemClickListener implements AdapterView.OnItemClickListener
{

    /**
     * Kept as the same list reference the caller passed, so later changes the caller makes to that
     * list are seen by later taps.
     */
    private List<DataBean>         mListBean;
    private Context                mContext;
    /**
     * Set on each click; each posted runnable copies it when posted, so it acts on the item clicked
     * at that time.
     */
    private DataBean               mDataBean;

    /**
     * Used only by the catalog branch of action type -1; every other branch navigates through
     * MainActivity directly.
     */
    private RootViewInterface      mCallBack;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this listener, and posted work runs on that thread.
     */
    private Handler                mHandler;

    public MyOnItemClickListener(List<DataBean> list, Context context,
            RootViewInterface callBack)
    {
        mListBean = list;
        mContext = context;
        mCallBack = callBack;
        // Building the Handler here means the listener must be constructed on a thread that has a
        // Looper, such as the UI thread, or the constructor throws.
        mHandler = new Handler();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // A position outside the list throws IndexOutOfBoundsException before anything is reported
        // or posted.
        mDataBean = mListBean.get(position);
        // The tap is reported immediately with the item's title and a value of 1, even for action
        // types the switch below ignores.
        MobileProbe.onEvent(mContext, mDataBean.getTitle(), 1L);
        // The real work is deferred by 10 ms so it runs after onItemClick has returned. A second
        // tap within that window posts its own runnable, and both run in order.
        mHandler.postDelayed(new Runnable()
        {
            // The item clicked when this runnable was posted.
            private final DataBean mDataBean = MyOnItemClickListener.this.mDataBean;

            @Override
            public void run()
            {
                // Every branch that switches pages dereferences MainActivity.sMainActivity, so it
                // must already be set when the runnable runs or a NullPointerException follows.
                switch (mDataBean.getActionType())
                {
                    // single pushed message
                    case -3:
                        PageBean pullPageBean = new PageBean();
                        pullPageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean pullViewBean = new ViewBean();
                        // The whole item goes to the view bean as its data, so the page shows that
                        // one message rather than a list.
                        pullViewBean.setViewStyle(-1015);
                        pullViewBean.setDataBean(mDataBean);
                        pullPageBean.getListChild().add(pullViewBean);
                        MainActivity.sMainActivity
                                .setCurrentPageView(pullPageBean);
                        break;
                    // list of pushed messages read from the content provider
                    case 10:
                        PageBean pullListPageBean = new PageBean();
                        // This page hides the refresh control and shows the settings control; the
                        // message list is loaded once below, not fetched again.
                        pullListPageBean.setRefreshVisibility(View.GONE);
                        pullListPageBean.setSettingVisibility(View.VISIBLE);
                        pullListPageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean pullListViewBean = new ViewBean();
                        pullListViewBean
                                .setViewId(-10007);
                        pullListViewBean
                                .setViewStyle(-1016);

                        ContentResolver cr = mContext.getContentResolver();
                        // The authority comes from PullUtils.getPackageName, so the URI must match
                        // the authority the message provider is registered under, or the query
                        // finds nothing.
                        Uri uri = Uri.parse("content://"
                                + PullUtils.getPackageName()
                                + "/t_pullmessage");

                        Cursor cursor = cr.query(uri, null, null, null, null);
                        List<DataBean> mListBean = new ArrayList<DataBean>();
                        // The rows are converted before the cursor is closed two lines below, so
                        // every message must be fully read out of it by this call.
                        List<MessageData> mListMessageDataBean = PullUtils
                                .getListMessageDataBean(cursor);
                        if(cursor!=null)
                        {
                            cursor.close();
                        }

                        // Each stored message becomes one row item. For example, three messages
                        // give three DataBeans, each with two add-content entries.
                        for (int i = 0; i < mListMessageDataBean.size(); i++)
                        {
                            MessageData mMessageDataBean = mListMessageDataBean
                                    .get(i);
                            DataBean mDataBean = new DataBean();
                            mDataBean.setImageUrl(mMessageDataBean.getIcon());
                            mDataBean.setTitle(mMessageDataBean.getTitle());
                            mDataBean.setDescribe(mMessageDataBean.getSummary());

                            // Marking each row with -3 makes it match the single-message branch at
                            // the top of this switch if its tap reaches this listener.
                            mDataBean
                                    .setActionType(-3);
                            // The MessageData itself travels with the row as its extra object, so
                            // the message's fields stay reachable later.
                            mDataBean.setAddObject(mMessageDataBean);
                            // The first add-content entry holds the message date and the second an
                            // empty value, so the entries keep a fixed order.
                            AddContentBean mAddContentBean1 = new AddContentBean();
                            mAddContentBean1.setAttributeValue(mMessageDataBean
                                    .getDate());
                            mDataBean.getAddContent().add(mAddContentBean1);

                            AddContentBean mAddContentBean2 = new AddContentBean();
                            mAddContentBean2.setAttributeValue("");
                            mDataBean.getAddContent().add(mAddContentBean2);
                            mListBean.add(mDataBean);
                        }
                        pullListViewBean.setListDataBean(mListBean);
                        pullListPageBean.getListChild().add(pullListViewBean);

                        MainActivity.sMainActivity
                                .setCurrentPageView(pullListPageBean);
                        break;
                    // html content shown in a web view
                    case -2:
                        PageBean webPageBean = new PageBean();
                        webPageBean
                                .setFlag(8);
                        webPageBean.setTitleVisibility(8);
                        ViewBean webViewBean = new ViewBean();
                        Object[] webParams = new Object[1];
                        // The item's describe text is passed as the only parameter, so for this
                        // action type that field holds the web content rather than a summary.
                        webParams[0] = mDataBean.getDescribe();
                        webViewBean.setParams(webParams);
                        webViewBean.setViewStyle(-1014);
                        webPageBean.getListChild().add(webViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(webPageBean);
                        break;
                    case -1:
                        // Only the catalog and content command types are handled here; an item
                        // with any other type under action -1 does nothing beyond the reported
                        // tap.
                        if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageCatelogCMD
                                .getNumber())
                        {
                            ViewBean mViewBean = new ViewBean();
                            mViewBean.setNextPage(mDataBean.getNextPageId());
                            mViewBean
                                    .setNextPageType(mDataBean.getNextPageType());
                            // Next page type 0 requests another catalog page. Any other value
                            // requests content and also records the tapped item's id as the
                            // catalog id.
                            if (mViewBean.getNextPageType() == 0)
                            {
                                mViewBean
                                        .setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD
                                                .getNumber());
                            } else
                            {
                                mViewBean
                                        .setRequestDataStyle(PbUniversal.PBCMD.PbAppPageContentCMD
                                                .getNumber());
                                mViewBean.setCatelogID(mDataBean.getId());
                            }
                            // The factory receives the view bean only after its next page, page
                            // type, request style and catalog id are set, so it is given the fully
                            // prepared bean.
                            mViewBean.setRequestParameters(ParametersFactroy
                                    .factroy(mContext, mViewBean, null));
                            // This branch hands the prepared bean to the callback instead of
                            // switching pages itself; loading and showing the next page is left to
                            // the callback's owner.
                            mCallBack.callBack(mViewBean);
                        } else if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageContentCMD
                                .getNumber())
                        {
                            PageBean mPageBean = new PageBean();
                            mPageBean.setPageTitle(mDataBean.getTitle());
                            ViewBean mViewBean = new ViewBean();
                            mViewBean.setDataBean(mDataBean);

                            // pick the detail view matching the item's detail page type
                            switch (mDataBean.getDetailPageType())
                            {
                                case 0:
                                    mViewBean
                                            .setViewId(-10001);
                                    mViewBean
                                            .setViewStyle(-1011);
                                    mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
                                    mPageBean.setShareAble(true);
                                    break;
                                case 1:
                                    mViewBean
                                            .setViewId(-10002);
                                    mViewBean
                                            .setViewStyle(-1012);
                                    mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
                                    mPageBean.setShareAble(true);
                                    break;
                                case 2:
                                    mViewBean
                                            .setViewId(-10000);
                                    mViewBean
                                            .setViewStyle(-1010);
                                    mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
                                    mPageBean.setShareAble(true);
                                    break;
                                case 3:
                                    mViewBean.setViewId(mDataBean.getId());
                                    mViewBean.setViewStyle(-1013);
                                    break;
                                default:
                                    mViewBean
                                            .setViewId(-10000);
                                    mViewBean
                                            .setViewStyle(-1010);
                                    mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
                                    mPageBean.setShareAble(true);
                                    break;
                            }
                            mPageBean.getListChild().add(mViewBean);
                            MainActivity.sMainActivity
                                    .setCurrentPageView(mPageBean);
                        }
                        break;
                    // phone call after confirmation
                    case 1:
                        // The describe text serves as both the dialog message and the dialed
                        // number, so it must hold a plain phone number.
                        new AlertDialog.Builder(mContext)
                                .setMessage(mDataBean.getDescribe())
                                .setPositiveButton("取消", new DialogInterface.OnClickListener()
                                {

                                    // The positive button carries the label "取消" and only closes
                                    // the dialog.
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("确定", new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which)
                                    {
                                        // The call starts only from the negative button, labelled
                                        // "确定". ACTION_CALL dials without a further prompt and
                                        // needs the CALL_PHONE permission, or startActivity throws
                                        // a SecurityException.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL, Uri
                                                        .parse("tel:"
                                                                + mDataBean
                                                                        .getDescribe()));
                                        mContext.startActivity(intent);
                                    }
                                }).create().show();
                        break;
                    case 2:
                    {
                        // 浏览
                        PageBean pageBean = new PageBean();
                        pageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean viewBean = new ViewBean();
                        Object[] mParams = new Object[1];
                        // The page shows the item's detail page URL, passed as the view's only
                        // parameter, under the item's title.
                        mParams[0] = mDataBean.getDetailPageUrl();
                        viewBean.setParams(mParams);
                        viewBean.setViewStyle(-1002);
                        pageBean.getListChild().add(viewBean);
                        MainActivity.sMainActivity.setCurrentPageView(pageBean);

                        break;
                    }
                    // orders stored locally
                    case 3:
                    {
                        PageBean orderPageBean = new PageBean();
                        // Orders, favorites and joined items share one pattern: a page without a
                        // refresh control holding one list view of style 2001. Only the view id
                        // and the database query differ.
                        orderPageBean.setRefreshVisibility(View.GONE);
                        orderPageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean orderViewBean = new ViewBean();
                        orderViewBean.setViewId(-10005);
                        orderViewBean.setViewStyle(2001);

                        // The order list is read from the database once, at tap time. The
                        // always-refresh flag set next is stored on the view bean for the code
                        // that shows it.
                        orderViewBean.setListDataBean(DBContentProvider.getProvider(mContext).getOrderList());
                        orderViewBean.setAlwaysRefresh(true);
                        orderPageBean.getListChild().add(orderViewBean);

                        MainActivity.sMainActivity.setCurrentPageView(orderPageBean);
                        break;
                    }
                    // favorites stored locally
                    case 4:
                    {
                        PageBean storePageBean = new PageBean();
                        storePageBean.setRefreshVisibility(View.GONE);
                        storePageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean storeViewBean = new ViewBean();
                        storeViewBean.setViewId(-10004);
                        storeViewBean.setViewStyle(2001);

                        // The favorite list is read from the database once, at tap time, in the
                        // same way as the order list above.
                        storeViewBean.setListDataBean(DBContentProvider.getProvider(mContext).getFavoriteList());
                        storeViewBean.setAlwaysRefresh(true);
                        storePageBean.getListChild().add(storeViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(storePageBean);
                        break;
                    }
                    // joined items stored locally
                    case 6:
                    {
                        PageBean joinPageBean = new PageBean();
                        joinPageBean.setRefreshVisibility(View.GONE);
                        joinPageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean joinViewBean = new ViewBean();
                        joinViewBean.setViewId(-10006);
                        joinViewBean.setViewStyle(2001);

                        // The joined list is read from the database once, at tap time, in the same
                        // way as the order list above.
                        joinViewBean.setListDataBean(DBContentProvider.getProvider(mContext).getJoinList());
                        joinViewBean.setAlwaysRefresh(true);
                        joinPageBean.getListChild().add(joinViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(joinPageBean);
                        break;
                    }
                    // share
                    case 5:
                    {
                        // The item is changed in place before sharing. Because it is the same
                        // object held in the tapped list, the new detail page type of -1 stays on
                        // that list's item afterwards.
                        mDataBean.setDetailPageType(-1);
                        ShareHandler.getHandler(mContext,mDataBean).handle();
                        break;
                    }
                    // user circle
                    case 14:
                    {
                        PageBean userCirclePageBean = new PageBean();
                        userCirclePageBean.setPageTitle(mDataBean.getTitle());

                        ViewBean userCircleViewBean = new ViewBean();
                        // The item is stored twice, as the only entry added to the view's data
                        // list and as its single parameter.
                        userCircleViewBean.getListDataBean().add(mDataBean);
                        userCircleViewBean.setParam(mDataBean);
                        userCircleViewBean.setViewStyle(-1023);

                        userCirclePageBean.getListChild().add(userCircleViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(userCirclePageBean);
                        break;
                    }
                    // location
                    case 7:
                    {
                        PageBean locationPageBean = new PageBean();
                        locationPageBean.setPageTitle(mDataBean.getTitle());
                        // The page type starts as the item's own type. It is replaced by -1 when
                        // that type equals the more-content-list command, so this page never
                        // carries that command's number.
                        locationPageBean.setPageType(mDataBean.getMyType());
                        if(mDataBean.getMyType()==PbUniversal.PBCMD.PbMoreContentListCMD.getNumber())
                        {
                            locationPageBean.setPageType(-1);
                        }
                        ViewBean locationViewBean = new ViewBean();
                        // The location view gets no data bean or parameters; only the page's title
                        // and type come from the item.
                        locationViewBean.setViewStyle(8003);
                        locationPageBean.getListChild().add(locationViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(locationPageBean);
                        break;
                    }
                    // user logout after confirmation
                    case 8:
                    {
                        // The dialog text comes entirely from string resources, so the tapped item
                        // supplies nothing to this branch.
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.user_log_out_title)
                                .setMessage(R.string.user_log_out_message)
                                .setPositiveButton(R.string.user_log_out_confirm, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Logout happens only on the confirm button. The success
                                        // toast is shown right after unRegister returns, without
                                        // checking any result.
                                        UserRegister.getInstance(mContext).unRegister();
                                        Toast.makeText(mContext,R.string.user_log_out_sucess,Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton(R.string.user_log_out_cancel,new DialogInterface.OnClickListener()
                                {
                                    // The cancel handler is empty; the dialog is still closed by
                                    // the button click itself, so nothing else happens.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { }
                                })
                                .create().show();
                        break;
                    }
                    // message board
                    case 9:
                    {
                        PageBean mLeaveMessagePageBean = new PageBean();
                        // The title comes from a string resource, not the item, so every
                        // message-board entry opens the same page.
                        mLeaveMessagePageBean.setPageTitle(mContext.getString(R.string.message_board_title));
                        // The page type and the view's paging type are both set to the
                        // feedback-list command, so the page and its list use the same command
                        // number.
                        mLeaveMessagePageBean.setPageType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
                        ViewBean mLeaveMessageViewBean = new ViewBean();
                        mLeaveMessageViewBean.setViewStyle(-1001);
                        mLeaveMessageViewBean.setPagingType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());

                        mLeaveMessagePageBean.getListChild().add(mLeaveMessageViewBean);
                        MainActivity.sMainActivity.setCurrentPageView(mLeaveMessagePageBean);
                        break;
                    }
                    // Action types with no case here, for example 11, do nothing beyond the tap
                    // already reported in onItemClick.
                    default:
                        break;
                }
            }
        }, 10);
    }

}
