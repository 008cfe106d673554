package com.alririx.laob.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信的分享的接收页面
 */
public class WXEntryActivity extends WXCallbackActivity {
}
