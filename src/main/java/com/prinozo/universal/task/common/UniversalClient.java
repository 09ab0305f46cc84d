/*
 * Builds the Task subclass that matches the requested method and hands it to the shared thread
 * pool; isRefresh only affects POST tasks.
 */
package com.prinozo.universal.task.common;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.task.GetTask;
import com.prinozo.universal.task.IniTask;
import com.prinozo.universal.task.PostTask;
import com.prinozo.universal.task.Task;

public class UniversalClient {

	public static void addTask(Task.TaskMethod method,ViewBean mViewBean, Context context,boolean isRefresh) {
		Task task = null;
		switch (method) {
		case GET:
			task = new GetTask(mViewBean, context);
			break;
		case POST:
			task = new PostTask(mViewBean, context,isRefresh);
			break;
		case INILOADING:
			task = new IniTask(mViewBean,context);
			break;
		// Any method not listed above falls back to a POST task.
		default:
			task = new PostTask(mViewBean, context,isRefresh);
			break;
		}
		// The task runs asynchronously, and its results come back later as handler messages.
		ThreadPoolService.getInstance().execute(task);
	}
	
	
}
