// Stand-in for Weex's mark of a module method that pages may call.
package com.taobao.weex.annotation;

/**
 * Without a retention policy this mark is not readable at run time, unlike Weex's, which is read
 * by reflection.
 */
public @interface JSMethod {
    boolean uiThread() default true;
}
