package com.prinozo.universal.ui.myinterface;

import android.content.Intent;

/**
 * context回调时,处理的接口
 */
public interface OnHandleContextResultCallback {
	/**
	 * 处理context回调
	 * 
	 * @param data, --onContextResult执行后，返回的intent对象
	 * @param resultCode,
	 *            --onContextResult执行后，返回的结果代码
	 */
	public void handleCallback(Intent data, int resultCode);

	/**
	 * 获取请求码
	 * 
	 * @return
	 */
	public int getRequestCode();
}
