/*
 * View model holding the native actions MainActivity performs for the web page: Alipay and WeChat
 * payment, opening the contact picker, WeChat sharing through OnekeyShare, and saving, reading and
 * clearing one stored user-info string. Results reach the user through showDialogToast or setValue
 * from BaseViewModel. The user info is stored under the key "userInfo" in the "userDataInfo"
 * preferences file, and clearCache wipes that whole file.
 */
package com.example.threedemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.example.threedemo.http.HandleException;
import com.example.threedemo.http.IResult;
import com.example.threedemo.http.RetrofitManager;
import com.example.threedemo.rsp.RspShare;
import com.example.threedemo.rsp.RspWX;
import com.example.threedemo.viewModle.BaseViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

public class MainModle extends BaseViewModel {

    //支付宝支付
    public void initAliPay(final String orderInfo, Activity activity) {

        // The PayTask is created immediately, but payV2 only runs when executeSigin subscribes to
        // the observable; putDisposable keeps the subscription.
        Observable<Map<String, String>> observable=Observable.just(new PayTask(activity)).map(new Function<PayTask, Map<String, String>>() {
            @Override
            public Map<String, String> apply(PayTask payTask) throws Exception {
                return payTask.payV2(orderInfo,true);
            }
        });

        putDisposable(RetrofitManager.executeSigin(observable, new IResult<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> data) throws Exception {
                // Each known status maps to its own toast. 8000 and 6004 share the same
                // in-progress text, and any unknown status falls through to the generic failure
                // toast.
                String resultStatus = data.get("resultStatus");

                // 判断resultStatus 为9000则代表支付成功
                switch (resultStatus){
                    case "9000":
                        showDialogToast("支付成功");
                        break;

                    case "8000":
                        showDialogToast("正在处理中");
                        break;

                    case "4000":
                        showDialogToast("订单支付失败");
                        break;

                    case "5000":
                        showDialogToast("重复请求");
                        break;

                    case "6001":
                        showDialogToast("已取消支付");
                        break;

                    case "6002":
                        showDialogToast("网络连接出错");
                        break;

                    case "6004":

                        showDialogToast("正在处理中");
                        break;

                    default:
                        showDialogToast("支付失败");
                        break;
                }
            }

            @Override
            public void onFail(HandleException e) {
                // Failures are reported as a fixed tag through setValue, not as a toast.
                setValue("onInitAipayError");
            }
        }));
    }


    //微信支付
    public void initWxPay(Context context,RspWX rspWX,IWXAPI msgApi) {

        // A missing payload ends the method silently, with no toast.
        if (rspWX==null){
            return;
        }

        //将appid保存到本地
        String appId=rspWX.getAppid();
        // The app ID is stored before the install check, so it is kept even when WeChat is
        // missing; apply writes it in the background.
        SharedPreferences.Editor editor=context.getSharedPreferences("appDataId",Context.MODE_PRIVATE).edit();
        editor.putString("appId",appId);
        editor.apply();

        // This API object registers the app ID and checks that WeChat is installed, while the
        // request itself goes out through the caller's msgApi.
        IWXAPI api= WXAPIFactory.createWXAPI(context,rspWX.getAppid());
        api.registerApp(rspWX.getAppid());

        if (!api.isWXAppInstalled()){
            showDialogToast("请先安装微信!");
            return;
        }
        PayReq req = new PayReq();

        req.appId = rspWX.getAppid();
        req.partnerId = rspWX.getPartnerid();
        req.prepayId = rspWX.getPrepayid();
        // Unlike the other fields, the package value is fixed here rather than taken from the
        // server reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = rspWX.getNoncestr();
        req.timeStamp = rspWX.getTimestamp();
        req.sign = rspWX.getSign();

        msgApi.sendReq(req);
    }


    //打开联系人
    public void openContact(Activity activity){
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);//调联系人界面

        // USE_BOOK_CODE doubles as the request code, which MainActivity.onActivityResult checks.
        activity.startActivityForResult(intent, MyHandlerCode.USE_BOOK_CODE);
    }


    //分享
    public void showShare(Context context,RspShare rspShare,String type) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // For content Hello and share code A1, the text reads Hello, two spaces, a line break,
        // then 分享码A1.
        oks.setText(rspShare.getContent()+"  \n分享码"+rspShare.getShareCode());
        //网络图片的url
        oks.setImageUrl(rspShare.getImageUrl());


        // Type 1 uses the plain title, while types 2 and 3 append the share code, so title Hi with
        // code A1 gives Hi(分享码: A1). Any other type sets neither a title nor a platform.
        if (TextUtils.equals("1",type)){
            //微信
            oks.setTitle(rspShare.getTitle());
            //指定分享的平台
            oks.setPlatform(Wechat.NAME);
        }else if (TextUtils.equals("2",type)){
            //朋友圈
            oks.setTitle(rspShare.getTitle()+"(分享码: "+rspShare.getShareCode()+")");
            oks.setPlatform(WechatMoments.NAME);
        }else if (TextUtils.equals("3",type)){
            oks.setTitle(rspShare.getTitle()+"(分享码: "+rspShare.getShareCode()+")");
            oks.setPlatform(WechatFavorite.NAME);
        }

        oks.setUrl(rspShare.getLinkedUrl());

        // 启动分享GUI
        oks.show(context);
    }

    //保存用户名密码
    public void savaUserInfo(Bundle bundle,Context context){

        if (bundle==null){
            showDialogToast("未获取到数据信息!");
            return;
        }

        String userInfo=bundle.getString("userInfo");

        SharedPreferences.Editor editor=context.getSharedPreferences("userDataInfo",Context.MODE_PRIVATE).edit();

        editor.putString("userInfo",userInfo);
        // commit writes synchronously, so a getUserInfo call right after this sees the new value.
        editor.commit();

    }


    //获取用户名密码
    public String getUserInfo(Context context){
        SharedPreferences preferences=context.getSharedPreferences("userDataInfo",Context.MODE_PRIVATE);

        // Returns an empty string when nothing has been saved or after clearCache has run.
        String userInfo=preferences.getString("userInfo","");

        return userInfo;

    }


    //清楚缓存
    public void clearCache(Context context){

        SharedPreferences preferences=context.getSharedPreferences("userDataInfo",Context.MODE_PRIVATE);

        // Clears every key in userDataInfo, but not the appDataId file that initWxPay writes.
        preferences.edit().clear().apply();

    }
}
