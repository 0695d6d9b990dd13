/*
 * Registers VideoWXModule as the JS module Darius-Video when the application starts, so scripts
 * can call show; registration errors are only printed.
 */
package uni.darius.io.video;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.AppHookProxy;

public class Video_AppProxy implements AppHookProxy {

    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerModule("Darius-Video",VideoWXModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
