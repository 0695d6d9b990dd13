// Stand-in for the Weex host engine: keeps the module classes registered by name, and their base.
package com.taobao.weex;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    static final Map<String, Class<? extends DestroyableModule>> modules = new HashMap<>();

    public static void registerModule(String name, Class<? extends DestroyableModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    public abstract static class DestroyableModule {

        public WXSDKInstance mWXSDKInstance;

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        public abstract void destroy();
    }
}
