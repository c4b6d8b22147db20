/*
 * Receives WeChat SDK callbacks in this activity. onCreate and onNewIntent pass the current intent
 * to the shared WechatSDKLogic API, which parses it and calls onReq or onResp on this activity.
 * onResp turns the response's error code into an error or success on the callback context held by
 * WechatSDKLogic. For successful login responses, auth packs the authorization fields into JSON.
 * The activity then finishes. If no API or no callback context is available, control goes to
 * startMainActivity instead.
 */
package com.zxy.cah.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zxy.studentapp.business.share.WechatSDKLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActivity extends Activity implements IWXAPIEventHandler {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// With no API object there is nothing to parse the intent with, so the intent is not
			// read at all.
			if(WechatSDKLogic.getInstance(this).getWxAPI() == null){
			   	startMainActivity();
			}else{
				// handleIntent reads the SDK payload carried by the launching intent and
				// dispatches it back to onReq or onResp here.
				WechatSDKLogic.getInstance(this).getWxAPI().handleIntent(getIntent(), this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The existing instance is reused, so setIntent keeps getIntent() pointing at the newest
        // intent rather than the first one.
        setIntent(intent);
        try{
        	if(WechatSDKLogic.getInstance(this).getWxAPI() == null){
			   	startMainActivity();
			}else{
				WechatSDKLogic.getInstance(this).getWxAPI().handleIntent(intent, this);
			}
        }catch(Exception e){
        	
        }
        
    }
	
	@Override
	public void onResp(BaseResp resp) {
		Log.d("ShareLogic", resp.toString());
		// The callback context is the caller waiting for this result; without one there is nothing
		// to report to.
		if(WechatSDKLogic.getInstance(this).getCurrentCallbackContext() == null){
			startMainActivity();
			return;
		}
		
		// Each SDK failure code maps to its own fixed error message. ERR_OK reports success, and
		// any unlisted code takes the generic unknown-error branch.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("授权失败");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("用户点击取消并返回");
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("发送失败");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("微信不支持");
				break;
			case BaseResp.ErrCode.ERR_COMM:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("普通错误");
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Login responses carry authorization data and go through auth; every other
				// successful type reports success with no payload.
				switch(resp.getType()){
					case ConstantsAPI.COMMAND_SENDAUTH:
						auth(resp);
						break;
					default:
						WechatSDKLogic.getInstance(this).getCurrentCallbackContext().success();
						break;
				}
				break;
			default:
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext().error("未知错误");
				break;
		
		}
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests started from WeChat are not processed; the activity just closes.
		finish();
	}
	
	protected void auth(BaseResp resp){
		// The cast holds because onResp calls this only for COMMAND_SENDAUTH responses.
		SendAuth.Resp authResp = (SendAuth.Resp)resp;
		Log.d("ShareLogic", authResp.toString());
		JSONObject obj = new JSONObject();
		try{
			obj.put("code", authResp.code);
			obj.put("state", authResp.state);
			obj.put("country", authResp.country);
			obj.put("lang", authResp.lang);
		}catch(JSONException e){
			// A JSON failure is only logged, so success is still sent with whatever fields were
			// added before it.
			Log.e("ShareLogic", e.getMessage());
		}
		WechatSDKLogic.getInstance(this).getCurrentCallbackContext().success(obj);
	}
	
	protected void startMainActivity(){
		
	}
}
