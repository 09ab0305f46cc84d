/*
 * Single-method callback; PictureCommentView calls it with null after sending.
 */
package com.prinozo.universal.ui.view.user;

/**
 * 外部数据回掉接口
 */
public interface ResultCallBackInterface {

	public Object resultCallback(Object obj);

}
