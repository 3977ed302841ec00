/*
 * Receives WeChat's pay result. onCreate builds an API object with the appId saved at payment
 * time, handleIntent hands the response to onResp, and the activity finishes at once. A pay
 * response becomes one RxBus post from "微信支付回调".
 */
package com.example.threedemo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.threedemo.viewModle.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付结果回调页面
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取出发起支付时保存的appid
        String appId = getSharedPreferences("appDataId", MODE_PRIVATE).getString("appId", "");
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success posts "WxPaySuccess"; any other code gives "支付失败" plus the code, e.g.
            // errCode -2 gives "支付失败-2".
            String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "WxPaySuccess" : "支付失败" + resp.errCode;
            RxBus.post("微信支付回调", result);
        }
    }
}
