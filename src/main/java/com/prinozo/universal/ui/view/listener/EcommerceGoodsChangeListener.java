/*
 * Callback contract for an editable goods list: quantity edits, with start, success and failure
 * notifications, plus select-all toggling and item deletion by position and merged id.
 */
package com.prinozo.universal.ui.view.listener;

public interface EcommerceGoodsChangeListener {

	/** 修改商品数量 **/
	void editNumber(boolean successFlag, boolean deleteOrFlag, int position, boolean mulPick, String merged_id);

	/** 全选/取消全选 **/
	void isAllPick(int mulPickFlag);

	/** 删除商品 **/
	void deleteGoodsInfo(boolean deleteOrFlag, int position, String merged_id, String spec_information);

	/** 修改商品数量前 **/
	void startUpdateNumBer();

	/** 修改商品数量成功 **/
	void sucessUpdateNumBer();

	/** 修改商品数量失败 **/
	void failedUpdateNumBer();

}
