// Stand-in for the Weex host's page instance: creates the registered modules for its page
// and hands them the page's activity and permission results.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a registered module by name on first getModule, keeps one per instance, and forwards
 * activity and permission results to every module created.
 */
public class WXSDKInstance {

    private final Context context;
    private final Map<String, WXSDKEngine.DestroyableModule> modules = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public WXSDKEngine.DestroyableModule getModule(String name) throws ReflectiveOperationException {
        if (!modules.containsKey(name)) {
            WXSDKEngine.DestroyableModule module = WXSDKEngine.modules.get(name).newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return modules.get(name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXSDKEngine.DestroyableModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXSDKEngine.DestroyableModule module : modules.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
