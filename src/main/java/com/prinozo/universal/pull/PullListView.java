package com.prinozo.universal.pull;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 推送消息列表（样式 -1016）。消息从 pull.db 读出，每行是 actionType 为 -3 的 DataBean，
 * 点击经 MyOnClickListener 打开 PullView；未读的标题加粗。标题栏的设置按钮打开 PullSettingsView（-1017）。
 */
public class PullListView extends RootView {

	// 这些字段在父类构造里（initParams、initView）赋值，所以不写初值
	private ListView mListView;
	private ListAdapter mAdapter;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		super.initParams();
		loadMessages();
		mAdapter = new ListAdapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.list_view);
		mListView = (ListView) findViewById(R.id.list_style);
		mListView.setAdapter(mAdapter);

		TextView empty = new TextView(getContext());
		empty.setText("暂无推送消息");
		empty.setGravity(Gravity.CENTER);
		addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mListView.setEmptyView(empty);

		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 回到本页时重读，显示期间新到的消息。返回时本页还没加回容器，列表这时收不到数据变化，
	 * 所以等加回后再通知（空列表才会显示提示）。
	 */
	@Override
	public void onResume() {
		loadMessages();
		post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onSetting() {
		PageBean settingsPageBean = new PageBean();
		settingsPageBean.setRefreshVisibility(View.GONE);
		settingsPageBean.setPageTitle("推送设置");
		ViewBean settingsViewBean = new ViewBean();
		settingsViewBean.setViewStyle(-1017);
		settingsPageBean.getListChild().add(settingsViewBean);
		MainActivity.sMainActivity.setCurrentPageView(settingsPageBean);
	}

	/**
	 * 用库里的消息重新填视图的列表（同一个 List 对象，适配器持有它）。
	 */
	private void loadMessages() {
		List<DataBean> list = getViewBean().getListDataBean();
		list.clear();
		PullDBOpenDao dao = new PullDBOpenDao(getContext());
		Cursor cursor = dao.queryAll();
		List<MessageData> messages = PullUtils.getListMessageDataBean(cursor);
		cursor.close();
		for (MessageData md : messages) {
			if (md != null) {
				list.add(toDataBean(md));
			}
		}
	}

	/**
	 * 与 MyOnItemClickListener 的消息行相同：addContent 第一项为日期。
	 */
	private DataBean toDataBean(MessageData md) {
		DataBean bean = new DataBean();
		// ListAdapter 对 "default" 显示应用图标
		bean.setImageUrl(TextUtils.isEmpty(md.getIcon()) ? "default" : md.getIcon());
		bean.setTitle(md.getTitle());
		bean.setDescribe(md.getSummary());
		bean.setActionType(-3);
		bean.setAddObject(md);
		bean.setUserMessageId(md.getUserMessageId());
		bean.setRead(md.getMsgStatus() != null && md.getMsgStatus() == 1);
		AddContentBean date = new AddContentBean();
		date.setAttributeValue(md.getDate());
		bean.getAddContent().add(date);
		return bean;
	}

}
