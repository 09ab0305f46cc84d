/*
 * Base for runnable request jobs. It holds the view description, the context and the DataLoader
 * cache that subclasses read and write inside run().
 */
package com.prinozo.universal.task;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;

public abstract class Task implements Runnable {

	private Context		context;

	private ViewBean	viewBean;

	private DataLoader	loader;

	public Task(ViewBean viewBean, Context context) {
		this.setViewBean(viewBean);
		this.setContext(context);
		// The loader is fetched through DataLoader.getInstance with the task's context when the
		// task is constructed.
		loader = DataLoader.getInstance(context);
	}

	public ViewBean getViewBean() {
		return viewBean;
	}

	public void setViewBean(ViewBean viewBean) {
		this.viewBean = viewBean;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DataLoader getLoader() {
		return loader;
	}

	public void setLoader(DataLoader loader) {
		this.loader = loader;
	}

	
	/**
	 * Chooses which Task subclass UniversalClient.addTask builds.
	 */
	public enum TaskMethod {
		GET, POST, INILOADING
	}
}
