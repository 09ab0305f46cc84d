package com.prinozo.universal.ui.myinterface;

import android.os.Message;

import com.prinozo.universal.bean.ViewBean;

/**
 * 
 * 根activity的四个view的基础接口，BaseView类继承该类。
 */
public interface RootViewInterface {

	/***
	 * 主界面当前坐标有更新，并且最新的坐标的状态为非激活状态时，进入统一的对界面数据进行自动刷新的方法<br/>
	 * 1.如果当前界面第一次打开时，最新的坐标指向的界面为该界面重写该接口，<br/>
	 * 2.如果返回时，则非第一次打开，则需要对界面进行刷新处理
	 * 
	 * @param args
	 *            --跳入参数
	 */
	public void autoRefresh(Object[] args);

	/**
	 * 当界面返回时, 重写该方法，界面的数据刷新处理
	 */
	public void isBack();

	/**
	 * 监听每个界面resume状态
	 */
	public void onResume();

	/**
	 * 监听每个界面的stop状态
	 */
	public void onStop();

	/**
	 * Has no arguments, so an implementer reads whatever state it needs itself.
	 */
	public void onUpdate();

	/**
	 * One interface serves all four root views, so each must tolerate messages meant for another
	 * view.
	 */
	public void handlerMessage(Message msg);

	/**
	 * 监听从子界面返回到父界面的回调
	 * 
	 * @param bean
	 * @param entry
	 */
	public void callBack(ViewBean bean, String... entry);

	/**
	 * 监听刷新按钮事件
	 */
	public void onRefresh();

	/**
	 * 监听购物车动作事件
	 */
	public void onCart();

	/**
	 * 监听点评按钮事件
	 */
	public void onComment();

	/**
	 * 监听设置按钮事件
	 */
	public void onSetting();

	/**
	 * Views with no order flow must still implement this, even as an empty body.
	 */
	public void onCommitOrder();

	public void onPayOrder();
}
