/*
 * Adds an execute variant that also receives a View along with the inputs.
 */
package com.prinozo.universal.cache.image;

import android.view.View;

public interface Processor1<Params, Result> extends Processor<Params, Result>{

	public Result execute(View view, Params... params);
}
