package com.prinozo.universal.ui.view;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

/**
 * Robolectric's own shadow of ZoomButtonsController builds no zoom controls, so the framework's
 * setZoomSpeed fails on them; this one keeps the calls ZoomView makes and whether the buttons show.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow extends ShadowZoomButtonsController {

	boolean visible;

	@Implementation
	protected void setZoomSpeed(long speed) {
	}

	@Implementation
	protected ViewGroup getZoomControls() {
		return null;
	}

	@Implementation
	protected void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}
}
