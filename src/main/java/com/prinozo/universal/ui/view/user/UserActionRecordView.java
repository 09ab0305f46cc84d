/*
 * Lists the user's recorded actions, covering favourited activities and EC favourites, in a
 * ListView. The constructor calls initView, which binds mListView and shows a hint when there is
 * more than one page, and then loadData, which sends a GET request. onResume sends the request
 * again. On a 2000 result the shared callback parses the JSON array into UserActionRecordBean
 * items, turns them into DataBean rows through constructDataBean, and sets a new ListAdapter on
 * mListView.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.UserActionRecordBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserActionRecordView extends RootView {

    private ListView mListView = null;

    /**
     * One callback object serves every request. Each successful reply replaces the adapter rather
     * than adding to it, so the reload in onResume does not duplicate rows.
     */
    private Requestor.ResultCallback loadDataResultCallback = new ResultCallbackAction() {
        @Override
        public void rc2000(RequestResult result) {
            super.rc2000(result);
            String temp = result.getResponse();
            // A null response leaves whatever the list already shows.
            if (null != temp) {
                // 1. response转化为bean
                // 2. bean转化为dataBean
                List<UserActionRecordBean> uarbList = JSON.parseArray(temp, UserActionRecordBean.class);
                // If parseArray yields null, constructDataBean returns null, and that null list is
                // passed to the adapter.
                List<DataBean> dbList = constructDataBean(uarbList);

                // 3. 创建Adapter并初始化ListView
                ListAdapter adapter = new ListAdapter(UserActionRecordView.this.getContext(), dbList, null);

                if (mListView != null) {
                    mListView.setAdapter(adapter);
                }
            }
        }

        // Overridden with an empty body, so result code 1015 triggers nothing in this view.
        @Override
        public void rc1015() {
            // 空实现
        }

        @Override
        public void rc5555() {
            super.rc5555();
        }
    };

    /**
     * initView must run before loadData so that mListView exists before any reply reaches the
     * callback.
     */
    public UserActionRecordView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        initView();
        loadData();
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_view);
        mListView = (ListView) findViewById(R.id.list_style);
        mListView.setOnScrollListener(this);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // The switch has only a default branch, so every view id sends the same request. That
        // request asks for both ACTIVITIES_FAV and EC_FAVORITE records in one comma-separated type
        // list.
        int flag = getViewBean().getViewId();
        switch (flag) {
            default: {
                // 1. 构建request地址
                String url = RequestParams.getUserActionRecord("ACTIVITIES_FAV,EC_FAVORITE");

                // 2. 请求数据
                Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
                requestor.setResultCallback(loadDataResultCallback); // 1015 回调为空
                requestor.request();
                break;
            }
        }
    }

    /**
     * Converts records to list rows one for one. A null input returns null, and an empty input
     * returns an empty list.
     */
    private List<DataBean> constructDataBean(List<UserActionRecordBean> uarbList) {
        List<DataBean> dbList = null;
        if (null == uarbList) {
            return (ArrayList<DataBean>) dbList;
        }

        dbList = new ArrayList<DataBean>();
        for (UserActionRecordBean uarb : uarbList) {
            DataBean db = new DataBean();

            // 1. title, imageUrl, describe
            db.setTitle(uarb.getContentName());
            // The content URL becomes the detail page URL that the row opens.
            db.setImageUrl(uarb.getContentImgUrl());
            db.setDescribe(uarb.getContentDescription());
            db.setDetailPageUrl(uarb.getContentUrl());

            // 2. statisticDataBean
            DataBean.StatisticDataBean sdb = db.new StatisticDataBean();
            // Each count must be a decimal integer string. A null or non-numeric value leaves it
            // and the counts after it unset.
            try {
                sdb.setCountClick(Integer.parseInt(uarb.getViewCount()));
                sdb.setCountComment(Integer.parseInt(uarb.getCommentCount()));
                sdb.setCountJoin(Integer.parseInt(uarb.getJoinCount()));
                sdb.setCountStore(Integer.parseInt(uarb.getFavCount()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            db.setStatisticDataBean(sdb);

            // 3. myType, detailPageType, ActionType
            String idStr = uarb.getContentId();
            // The raw id string is always kept in msg. The integer id is set only when the string
            // parses, so an id such as "a12" survives only as msg.
            db.setMsg(idStr); // 原始的ID字符串
            if (null != idStr) {
                try {
                    int id = Integer.parseInt(idStr);
                    db.setId(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String type = uarb.getType();

            // A type that does not parse as an integer takes the default branch.
            int flag = -1;
            try {
                flag = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Types 0, 1 and 2 all map to action type 2, type 4 maps to 81, and type 8 maps to
            // -10008. Types 5 to 7 mark the row as page content, with a detail page type equal to
            // the type number; for example "6" gives 6. Type 3 and unparsed types, which arrive
            // here as -1, leave all three fields unset.
            switch (flag) {
                case 0:
                    db.setActionType(2);
                    break;
                case 1:
                    db.setActionType(2);
                    break;
                case 2:
                    db.setActionType(2);
                    break;
                case 4:
                    db.setActionType(81);
                    break;
                case 5:
                    db.setActionType(-1);
                    db.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
                    db.setDetailPageType(5);
                    break;
                case 6:
                    db.setActionType(-1);
                    db.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
                    db.setDetailPageType(6);
                    break;
                case 7:
                    db.setActionType(-1);
                    db.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
                    db.setDetailPageType(7);
                    break;
                case 8:
                    db.setActionType(-10008);
                    break;
                default:
                    break;
            }

            // Each record is added even when some of its fields failed to parse, so the output
            // list is as long as the input.
            dbList.add(db);
        }
        return (ArrayList<DataBean>) dbList;
    }

    private void toastMorePage() {
        // Shows the next-page hint only when the ViewBean reports more than one page.
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint,
                    Toast.LENGTH_LONG).show();
        }
    }
}
