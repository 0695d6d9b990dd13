/*
 * Empty subclass whose behaviour, the Weixin OAuth callback handling, all comes from
 * AbsWXCallbackActivity.
 */
package com.velratro.benben.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
