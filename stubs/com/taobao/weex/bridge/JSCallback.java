// Stand-in for Weex's callback into the page's script.
package com.taobao.weex.bridge;

/**
 * This stub offers only invoke; Weex's callback also has invokeAndKeepAlive.
 */
public interface JSCallback {
    void invoke(Object data);
}
