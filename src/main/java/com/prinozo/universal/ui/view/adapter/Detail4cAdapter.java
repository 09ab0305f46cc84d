/*
 * Grid adapter for a property detail page that always shows four fixed tiles: intro, photo
 * gallery, map and contact. The constructor converts the response's image list into DataBeans
 * once, and those go to the gallery page when tile 1 is clicked. Each tile's click builds a
 * PageBean or PageView and hands it to MainActivity.sMainActivity.setCurrentPageView. Titles come
 * from the DataBean given at construction, and URLs, shops and phone numbers from the
 * PBHouseContentDetailSC response. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.prinozo.universal.ui.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘基本信息适配器
 */
public class Detail4cAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DataBean> mListBean = null;
	/**
	 * Source of the title, id, image URL and description for the intro, gallery and map pages; it
	 * must be non-null before a tile is clicked.
	 */
	private DataBean mDataBean = null;
	/**
	 * May be null for initData, but getView's contact tile and the intro, map and contact clicks
	 * read from it directly.
	 */
	private PbUniversal.PBHouseContentDetailSC mPBHouseContentDetailSC;
	private RootViewInterface mCallBack;

	public Detail4cAdapter(Context mContext,
			PbUniversal.PBHouseContentDetailSC pbTinyGroupBeSc,
			RootViewInterface callBack, DataBean dataBean) {
		super();
		this.mContext = mContext;
		this.mPBHouseContentDetailSC = pbTinyGroupBeSc;
		mCallBack = callBack;
		mDataBean = dataBean;
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Built once here; an absent response or image list leaves it empty, and the gallery page
		// then receives that empty list.
		mListBean = new ArrayList<DataBean>();

		if (mPBHouseContentDetailSC != null
				&& mPBHouseContentDetailSC.getPbContentImgList() != null) {
			PbUniversalBasic.PbContentImgList mPbContentImgList = mPBHouseContentDetailSC
					.getPbContentImgList();
			for (int i = 0; i < mPbContentImgList.getPbContentImgListCount(); i++) {
				DataBean mDataBean = new DataBean();
				// Each image URL is stored both as the image and as the description, with action
				// type -2.
				mDataBean.setActionType(-2);

				mDataBean.setDescribe(mPbContentImgList
						.getPbContentImgList(i).getVarImgUrl());
				mDataBean.setImageUrl(mPbContentImgList
						.getPbContentImgList(i).getVarImgUrl());
				mListBean.add(mDataBean);
			}
		}
	}

	@Override
	public int getCount() {
		// The tile count is fixed, independent of how many images the response holds.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated and tagged with its holder once; a recycled view gives its
		// holder back through getTag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid3_style_adapter, null);
			holder = new ViewHolder();
			holder.mImg = (LoadingImageView) convertView
					.findViewById(R.id.grid3_style_adapter_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind resets the icon and, for tiles 0 to 2, the click listener, because
		// convertView may have been bound to another position before.
		switch (position) {
		case 0:
			holder.mImg.setImageResource(R.drawable.buildingshow);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开楼盘介绍界面
					// -------PageBean
					PageBean pageBean = new PageBean();
					pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					// Here mDataBean is still the adapter field; the local declared below shadows
					// it, which is why the later lines name Detail4cAdapter.this.mDataBean.
					pageBean.setPageTitle(mDataBean.getTitle());

					// -------ViewBean
					ViewBean viewBean = new ViewBean();
					viewBean.setViewId(-10002);

					// -------DataBean
					DataBean mDataBean = new DataBean();
					mDataBean.setId(Detail4cAdapter.this.mDataBean.getId());
					mDataBean.setTitle(Detail4cAdapter.this.mDataBean.getTitle());
					mDataBean
							.setImageUrl(Detail4cAdapter.this.mDataBean.getImageUrl());
					mDataBean.setDescribe(Detail4cAdapter.this.mDataBean.getDescribe());
					// 打开类型
					mDataBean.setDetailPageType(1);
					mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
					// 内容的URL的地址
					mDataBean.setDetailPageUrl(mPBHouseContentDetailSC
							.getVarDetailUrl());
					viewBean.setDataBean(mDataBean);
					viewBean.setViewStyle(-1012);

					pageBean.getListChild().add(viewBean);

					MainActivity.sMainActivity.setCurrentPageView(pageBean);
				}
			});
			break;
		case 1:
			holder.mImg.setImageResource(R.drawable.picshow);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ---打开图片展示界面

					// ---pageBean
					PageBean mPageBean = new PageBean();
					mPageBean.setPageTitle(mDataBean.getTitle());
					mPageBean.setRefreshVisibility(View.GONE);

					// ---viewBean
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(6001);
					mViewBean.setViewStyle(6001);
					// The gallery gets the whole list built in initData, one DataBean per image.
					mViewBean.setListDataBean(mListBean);// 这里传入是已经组合好的DataBean
															// List

					mPageBean.getListChild().add(mViewBean);

					MainActivity.sMainActivity.setCurrentPageView(mPageBean);
				}
			});
			break;
		case 2:
			holder.mImg.setImageResource(R.drawable.map);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// --打开地图界面
					PageView mPageView = new PageView(mContext);
					mPageView.setGuiderVisibility(PageBean.PAGE_GUIDER_GONE);
					mPageView.setTitleText(mDataBean.getTitle());
					mPageView.setShareAble(false);// 去除分享按钮
					mPageView.setTitleVisible(View.VISIBLE);
					mPageView.setRefreshButtonVisible(View.GONE);
					mPageView.setIsContainerScrollView(false, false);

					ViewBean locationViewBean = new ViewBean();
					locationViewBean.setViewStyle(8003);
					// LocationView receives the response's shop list to show on the map.
					mPageView.addChildView(LocationView.getInstance(mContext,
							locationViewBean, mPBHouseContentDetailSC
									.getPbEnterpShopList(), false));

					MainActivity.sMainActivity.setCurrentPageView(mPageView);
				}
			});
			break;
		case 3:
			holder.mImg.setImageResource(R.drawable.contact);

			// With no phone number string, no listener is set for this tile here.
			if (mPBHouseContentDetailSC.getVarPhoneNum() != null) {
				final String[] phoneNum = mPBHouseContentDetailSC
						.getVarPhoneNum().split(";");// 获取拨打的号码数组
				// Numbers are separated by ';': "a;b" gives two and shows a picker dialog, while
				// "a", "a;" or an empty string gives one element and goes to the single-number
				// branch.
				if (phoneNum.length > 1) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(mContext).setItems(phoneNum,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Calls the picked number directly with ACTION_CALL,
											// which needs the CALL_PHONE permission.
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ phoneNum[which]));
											mContext.startActivity(intent);
										}
									}).create().show();
						}
					});
				} else {
					DataBean mDataBean = new DataBean();
					// The single-number case hands the raw string to MyOnClickListener with action
					// type 1 and the callback.
					mDataBean.setActionType(1);
					mDataBean.setDescribe(mPBHouseContentDetailSC
							.getVarPhoneNum());

					convertView.setOnClickListener(new MyOnClickListener(
							mDataBean, mContext, mCallBack));
				}

			}
			break;

		}

		return convertView;
	}

	private class ViewHolder {
		LoadingImageView mImg;
	}
}
