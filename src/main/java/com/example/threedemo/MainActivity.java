/*
 * Hosts the app's web page and carries out the native actions the page asks for. The page calls
 * JsMethod under the name "control". Each call becomes a Message that mHandler handles on the main
 * thread: it parses the JSON payload with Gson, runs the action through the MainModle view model
 * or native UI, and answers by loading a "javascript:" URL that calls the callback the page named.
 * Some requests finish later: the contact pick returns in onActivityResult, Alipay results come
 * back as a message with code 8, and WeChat results arrive through onRxWxResult, each relying on
 * state stored by the earlier request.
 */
package com.example.threedemo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.threedemo.base.AbstractLifecycleActivity;
import com.example.threedemo.permisson.PermissionCallBack;
import com.example.threedemo.permisson.PermissionUtil;
import com.example.threedemo.req.ReqPhone;
import com.example.threedemo.rsp.RspAliOrderInfo;
import com.example.threedemo.rsp.RspAliOrderInfoCallBack;
import com.example.threedemo.rsp.RspPressBack;
import com.example.threedemo.rsp.RspPwd;
import com.example.threedemo.rsp.RspRemoveCache;
import com.example.threedemo.rsp.RspShare;
import com.example.threedemo.rsp.RspWX;
import com.example.threedemo.utils.DataUtils;
import com.example.threedemo.viewModle.RxBusEvent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class MainActivity extends AbstractLifecycleActivity<MainModle> implements View.OnClickListener {

    private static final int REQ_PERMISSION=0x341;
    private WebView wvPage;
    /**
     * Callback name saved by the contact request; onActivityResult uses it later to return the
     * picked number.
     */
    private String callJsBack;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Starts as a new instance so the back arrow and back key can read it before the page has sent
     * any settings; each show-back request replaces it.
     */
    private RspPressBack rspPressBack=new RspPressBack();
    /**
     * Set by the Alipay request and read again when the result message arrives, to fill in the
     * order code, mode and callback.
     */
    private RspAliOrderInfo rspAliOrderInfo;
    private IWXAPI msgApi;
    /**
     * Set by the WeChat pay request and read by onRxWxResult when the result event arrives.
     */
    private RspWX rspWX ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        msgApi= WXAPIFactory.createWXAPI(this,null);

        initView();



    }



    private void initView() {

        wvPage=findViewById(R.id.wv_page);

        initWebView();


        ivBack=findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle=findViewById(R.id.tv_title);


    }

    private void initWebView() {

        wvPage.getSettings().setJavaScriptEnabled(true);

        // mHandler is a field initialised when the activity is constructed, so it already exists
        // when onCreate reaches this point.
        wvPage.addJavascriptInterface(new JsMethod(mHandler),"control");

        wvPage.setWebViewClient(new WebViewClient(){

        });

        wvPage.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        String [] permissons=new String[]{
          Manifest.permission.INTERNET
        };

        // The page loads only once the permission check calls back with success.
        PermissionUtil.checkPermissions(MainActivity.this, "请允许使用网络权限", permissons, new PermissionCallBack() {
            @Override
            public void onHasPermission() {

                //加载网页
                wvPage.loadUrl("http://203.0.113.10/app/static/html/login/login_main.html");

            }


        });



    }



    /**
     * Created on the main thread together with the activity, so its messages are handled there;
     * calls from the WebView thread and from the Alipay worker thread both arrive through it.
     */
    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle=msg.getData();

            switch (msg.what){

                //联系人
                case MyHandlerCode.USE_BOOK_CODE:
                    // Saved before the permission request, because the picked contact comes back
                    // later in onActivityResult.
                    callJsBack=bundle.getString("callBack");
                    PermissionUtil.contacts(MainActivity.this, new PermissionCallBack() {
                        @Override
                        public void onHasPermission() {
                            //调用系统打开通讯录
                            getViewModel().openContact(MainActivity.this);
                        }
                    });
                    break;

                //分享
                case MyHandlerCode.USE_SHARE_CODE:

                    String shareData=bundle.getString("shareData");


                   final RspShare share=new Gson().fromJson(shareData, RspShare.class);

                    // The dialog appears as soon as it is constructed. Each share button passes
                    // type 1, 2 or 3 to showShare, which picks the chat, moments or favorites
                    // target, and then closes the dialog.
                    final ShareDialog dialog=new ShareDialog(MainActivity.this);

                    dialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setWxShareButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewModel().showShare(MainActivity.this,share,"1");
                            dialog.dismiss();
                        }
                    });

                    dialog.setWxMomentsShareButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewModel().showShare(MainActivity.this,share,"2");
                            dialog.dismiss();
                        }
                    });


                    dialog.setWxFavoriteShareButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewModel().showShare(MainActivity.this,share,"3");
                            dialog.dismiss();
                        }
                    });

                    break;

                case MyHandlerCode.USE_CLEAR_CACHE_CODE:

                    //清楚缓存并回调
                    String cacheCallback=bundle.getString("cacheCallback");
                    RspRemoveCache rspRemoveCache=new Gson().fromJson(cacheCallback, RspRemoveCache.class);

                    // Passing true also removes the WebView's cache files on disk, not only the
                    // cache in memory; the stored user info is wiped next, and then the page's
                    // callback is called with no arguments.
                    wvPage.clearCache(true);


                    getViewModel().clearCache(MainActivity.this);


                    useJsMethod(rspRemoveCache.getCallBack());

                    break;

                //保存用户信息
                case MyHandlerCode.USE_SAVA_USER_INFO_CODE:
                    getViewModel().savaUserInfo(bundle,MainActivity.this);
                    break;

                case MyHandlerCode.USE_GET_USER_INFO_CODE:

                    //获取用户名密码
                    String getUserInfo=bundle.getString("getUserInfo");
                    //从缓存中取值
                    String userInfo=getViewModel().getUserInfo(MainActivity.this);

                    // The request JSON only supplies the name of the callback that receives the
                    // stored text.
                    RspPwd rspPwd=new Gson().fromJson(getUserInfo, RspPwd.class);


                    userJsParam(userInfo,rspPwd.getCallBack());
                    break;

                //显示物理返回键
                case MyHandlerCode.USE_SHOW_BACK_CODE:

                    String showBack=bundle.getString("showBack");

                    // An empty payload ends handling here with a toast, before Gson is reached;
                    // the return leaves handleMessage entirely.
                    if (TextUtils.isEmpty(showBack)){
                        showDialogToast(showBack);
                        return;
                    }

                    rspPressBack=new Gson().fromJson(showBack, RspPressBack.class);

                    if (rspPressBack==null){
                        showDialogToast("数据异常!");
                        return;
                    }

                    tvTitle.setText(rspPressBack.getTitle());

                    // Only the exact string "true" shows the back arrow; any other value,
                    // including null, hides it. onKeyDown applies the same test.
                    if (TextUtils.equals("true",rspPressBack.getShow())){
                       ivBack.setVisibility(View.VISIBLE);
                    }else {
                        ivBack.setVisibility(View.GONE);
                    }
                    break;


                //支付宝支付
                case MyHandlerCode.USE_ALIPAY_CODE:
                    String orderInfo=bundle.getString("orderInfo");
                    rspAliOrderInfo=new Gson().fromJson(orderInfo,RspAliOrderInfo.class);
                    String sign=rspAliOrderInfo.getSign();
                    // Only the sign field is passed on. initAliPay runs the payment on a new
                    // thread, and the result comes back as message 8.
                    initAliPay(sign);
                    break;


                case MyHandlerCode.USE_WXPAY_CODE:
                    String orderInfoWx=bundle.getString("orderInfoWx");
                    rspWX=new Gson().fromJson(orderInfoWx,RspWX.class);
                    //调起微信支付
                    getViewModel().initWxPay(MainActivity.this,rspWX,msgApi);
                    break;


                //支付宝支付结果
                case 8:

                    Map<String, String> payInfo = (Map<String, String>)msg.obj;
                    String resultStatus = payInfo.get("resultStatus");

                    RspAliOrderInfoCallBack rspAliOrderInfoCallBack=new RspAliOrderInfoCallBack();

                    // Uses the order saved by the USE_ALIPAY_CODE case, so this message must
                    // follow that request.
                    rspAliOrderInfoCallBack.setOrderCode(rspAliOrderInfo.getOrderCode());
                    rspAliOrderInfoCallBack.setRechargeMode(rspAliOrderInfo.getRechargeMode());

                    String aliPayString=new Gson().toJson(rspAliOrderInfoCallBack);
                    // The page callback receives the order code and mode whatever the status is;
                    // only the toast depends on the status.
                    wvPage.loadUrl("javascript:"+rspAliOrderInfo.getCallBack()+"('"+aliPayString+"')");

                    // The code treats "9000" as success; any other status, such as "6001", shows
                    // the failure toast with the status appended.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为“9000”则代表支付成功
                        showDialogToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showDialogToast("支付失败" + resultStatus);
                    }


                    break;
            }

        }
    };


    private void userJsParam(String paramInfo,String callBack){
        // Backslashes are escaped before quotes so the added quote escapes are not doubled. For
        // example, a'b becomes a\'b and a\b becomes a\\b, giving a valid single-quoted JavaScript
        // argument.
        wvPage.loadUrl("javascript:"+callBack+"('"+paramInfo.replace("\\","\\\\").replace("'","\\'")+"')");
    }

    private void useJsMethod(String callBack){
        // Calls the named page function with no arguments, for callbacks that need no data.
        wvPage.loadUrl("javascript:"+callBack+"()");
    }


    //初始化支付宝支付
    private void initAliPay(final String orderInfo){

        // payV2 blocks until the user finishes paying, so it runs on a new thread and posts the
        // result map back to mHandler instead of touching the UI here.
        Runnable aliRunnable=()->{

            // 构造PayTask 对象
            PayTask alipay = new PayTask(MainActivity.this);

            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = 8 ;
            msg.obj = result ;

            mHandler.sendMessage(msg);


        };

        Thread aliThread=new Thread(aliRunnable);
        aliThread.start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // USE_BOOK_CODE is also the request code that openContact uses, so this branch handles
        // only the contact picker's result; a cancelled pick is ignored.
        if (requestCode == MyHandlerCode.USE_BOOK_CODE && resultCode == RESULT_OK){

            PermissionUtil.contacts(MainActivity.this, new PermissionCallBack() {
                @Override
                public void onHasPermission() {

                    if (data!=null){
                        Uri uri=data.getData();

                        // An empty cursor leaves the number empty, and the page still receives
                        // JSON with an empty phone.
                        Cursor cursor=managedQuery(uri,null,null,null,null);
                        String phoneNumber="";
                        if (cursor.moveToFirst()){
                            //获取联系人手机号
                            phoneNumber=BookUtils.getPhoneNumber(cursor,MainActivity.this);
                        }

                        ReqPhone reqPhone=new ReqPhone();

                        reqPhone.setPhone(phoneNumber);

                        //需要转成json
                        String reqPhoneJson=DataUtils.toJson(reqPhone);

                        // Sends the phone JSON to the callback stored by the earlier contact
                        // request.
                        userJsParam(reqPhoneJson,callJsBack);
                    }else {
                        showDialogToast("未获取到方法");
                    }

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                //回调物理返回键
                useJsMethod(rspPressBack.getCallBack());
                break;
        }
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode==KeyEvent.KEYCODE_BACK){
            // When the page has asked for back handling, the key goes to the page's callback and
            // super.onKeyDown is skipped, so this press does not start the activity's default back
            // handling.
            if (TextUtils.equals("true",rspPressBack.getShow())){
                //回调物理返回键
                useJsMethod(rspPressBack.getCallBack());
                return false;
            }

            return super.onKeyDown(keyCode,event);
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Receives the WeChat pay result code as an event. The string "WxPaySuccess" means success;
     * any other value is shown to the user as it is.
     */
    @RxBusEvent(from = "微信支付回调")
    public void onRxWxResult(String code){

        if (TextUtils.equals("WxPaySuccess",code)){
            RspAliOrderInfoCallBack rspAliOrderInfoCallBack=new RspAliOrderInfoCallBack();

            // Reuses the order stored by the USE_WXPAY_CODE case and sends the same callback shape
            // as the Alipay path.
            rspAliOrderInfoCallBack.setOrderCode(rspWX.getOrderCode());
            rspAliOrderInfoCallBack.setRechargeMode(rspWX.getRechargeMode());

            String wxPayString=new Gson().toJson(rspAliOrderInfoCallBack);
            wvPage.loadUrl("javascript:"+rspWX.getCallBack()+"('"+wxPayString+"')");
        }else {
            showDialogToast(code);
        }

    }



}
