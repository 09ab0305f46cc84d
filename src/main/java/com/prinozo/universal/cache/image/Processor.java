/*
 * Generic contract for one varargs operation that maps inputs to a result.
 */
package com.prinozo.universal.cache.image;

public interface Processor<Params, Result> {
   Result execute(Params... params);
    
}
