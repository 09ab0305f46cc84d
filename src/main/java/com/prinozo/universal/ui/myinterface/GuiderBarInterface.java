/*
 * Declares a single accessor for the guide bar's current Guider.
 */
package com.prinozo.universal.ui.myinterface;

import com.prinozo.universal.ui.view.support.Guider;

/**
 * 
 * 接口，用以获取当前页面指引条中最新值
 */
public interface GuiderBarInterface {
	public Guider getCurrentGuider();
}
