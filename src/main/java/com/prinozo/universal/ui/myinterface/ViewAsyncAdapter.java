/*
 * Declares a background step that yields a Message and a completion step.
 */
package com.prinozo.universal.ui.myinterface;

import android.os.Message;

/**
 * 互不干扰的多线程，异步通讯接口 <br/>
 * executed()方法执行doBackground()方法的结果
 */
public interface ViewAsyncAdapter {
	public Message doBackground();

	public void executed();
}
