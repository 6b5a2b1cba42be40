/*
 * Receives callbacks that the WeChat SDK delivers to this activity and turns each response into a
 * WXRespEvent posted through EventBusUtil. The SDK handle is fetched in onCreate and reused by
 * onNewIntent to parse each incoming intent. The handle dispatches to onReq or onResp. Requests
 * are only logged, while every response is posted and then the activity finishes.
 */
package com.ralvovia.hy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.ralvovia.hy.login.vendor.SocialSdkProvider;
import com.ralvovia.hy.login.vendor.wxapi.WXRespEvent;
import com.ralvovia.hy.util.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  /**
   * Assigned in onCreate and reused by onNewIntent, which the activity lifecycle always calls
   * after onCreate.
   */
  private IWXAPI wxApi;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    wxApi = SocialSdkProvider.getWxApi(this);
    try {
      // Parsing the intent calls back onReq or onResp on this activity; exceptions are printed
      // rather than ending the launch.
      wxApi.handleIntent(getIntent(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the newest delivery before it is handled.
    setIntent(intent); wxApi.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq baseReq) {
    // Requests only log; nothing is posted and the activity stays open.
    switch (baseReq.getType()) {
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        Log.e("WXEntryActivity", "Go to get msg");
        break;
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        Log.e("WXEntryActivity", "Go to show msg");
        break;
      default:
        break;
    }
  }

  @Override public void onResp(BaseResp resp) {
    // errCode and type are filled for every response.
    WXRespEvent wxRespEvent = new WXRespEvent();
    wxRespEvent.errCode = resp.errCode;
    wxRespEvent.type = resp.getType();
    // Every answer is posted (login answers are type 1, share answers type 2; the vendor presenter
    // tells them apart) and the activity finishes.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // Only an auth response carries code, state, lang and country; other successful responses
        // are posted with those fields unset.
        if (resp instanceof SendAuth.Resp) {
          wxRespEvent.code = ((SendAuth.Resp) resp).code;
          wxRespEvent.state = ((SendAuth.Resp) resp).state;
          wxRespEvent.lang = ((SendAuth.Resp) resp).lang;
          wxRespEvent.country = ((SendAuth.Resp) resp).country;
          EventBusUtil.post(wxRespEvent);
          finish();
        } else {
          EventBusUtil.post(wxRespEvent);
          finish();
        }
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        EventBusUtil.post(wxRespEvent);
        finish();
        break;
      default:
        // denied or failed: the presenter reports it to the login or share screen
        EventBusUtil.post(wxRespEvent);
        finish();
        break;
    }
  }
}
