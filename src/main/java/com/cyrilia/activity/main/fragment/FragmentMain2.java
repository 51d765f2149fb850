/*
 * The home tab fragment pairs a WebView showing the shop's index page with a carousel of header
 * ads that are fetched in the background. The page's JavaScript calls a Jump object.
 * MyJumpListener turns those calls into activity starts, login round trips or tab switches on
 * MainActivity2. onActivityResult then finishes each round trip by its request code, using mTitle,
 * mUrl and mJumpType, which were saved before the login screen opened. PictureTask builds one
 * ImageView per ad plus one dot each. mRunnable and viewHandler then step the pager forward every
 * PLAY_DELAY ms; onResume restarts that stepping and onStop and onDestroy cancel it.
 */
package com.cyrilia.activity.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilia.H5.Jump;
import com.cyrilia.H5.Jump.JumpListener;
import com.cyrilia.H5.task.WebTask;
import com.cyrilia.H5.task.WebTask.OnWebTaskListener;
import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.activity.web.WebViewConfig;
import com.cyrilia.adapter.AdvAdapter;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.HeadAdvs;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.img.ImageLoader;
import com.cyrilia.json.JsonAdv;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener for the community selector and the page-change listener
 * of the ad pager, so onClick and onPageSelected receive those views' events.
 */
public class FragmentMain2 extends Fragment implements OnClickListener, OnPageChangeListener {

    /**
     * Receives the calls Jump forwards from the page. back, backToHome and backToMy switch to the
     * UI thread with runOnUiThread, because JavaScript interface calls arrive on a WebView
     * background thread. The other methods only start activities or store fields.
     */
    class MyJumpListener implements JumpListener {

        @Override
        public void back() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Steps back through the WebView history first; only when no history is left
                    // does it ask the activity to close.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        mActivity.closeAble();
                    }
                }
            });
        }

        @Override
        public void backToHome() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mActivity.showHome();
                }
            });
        }

        @Override
        public void backToMy() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mActivity.showMy();

                }
            });
        }

        @Override
        public void jump(String type, Intent intent) {
            // Stores the type so the jumpLoginRequest branch of onActivityResult can pass it to
            // the page's appLoginToBuy function once the started activity returns RESULT_OK.
            mJumpType = type;
            startActivityForResult(intent, jumpLoginRequest);
        }

        @Override
        public void showHomePage() {

        }

        @Override
        public void backToMyOrders() {
            // When not logged in, login runs first under toMyOrderRequest and onActivityResult
            // opens the orders on RESULT_OK; when logged in, the orders open at once.
            if (!UserInfoPref.isLogin()) {
                startActivityForResult(LoginActivity.getIntent(mActivity, false), toMyOrderRequest);
            } else {
                toMyOrders();
            }
        }

        @Override
        public void showCash() {
            if (!UserInfoPref.isLogin()) {
                startActivityForResult(LoginActivity.getIntent(mActivity, false), toCashRequest);
            } else {
                toCash();
            }
        }

        @Override
        public void jump(String title, String url) {
            // No WebActivity is started while ExitUtil reports exit; the WebTask error callback in
            // initWebView is what sets that state.
            if (!ExitUtil.isExit()) {
                startActivity(WebActivity.getIntent(mActivity, title, url));
            }
        }

        @Override
        public void jumpToLogin(String title, String url) {
            // Title and URL are kept in fields so that toWebActivity can open them once login
            // returns under loginRequest.
            mTitle = title;
            mUrl = url;
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivityForResult(intent, loginRequest);
        }

        @Override
        public void jumpAndClose(String title, String url) {
            // 主界面不关闭
            jump(title, url);
        }

        @Override
        public void changeTitle(String title) {

        }

        @Override
        public void jump(boolean hasTitle, String title, String url) {
            if (!ExitUtil.isExit()) {
                startActivity(WebActivity.getIntent(mActivity, hasTitle, title, url));
            }

        }

        @Override
        public void jumpToLogin(String url) {
            // Only the URL is kept; after login, the loginNotJumpRequest branch syncs cookies and
            // loads the URL in this WebView instead of in a new activity.
            mUrl = url;
            startActivityForResult(new Intent(mActivity, LoginActivity.class), loginNotJumpRequest);
        }

        @Override
        public void jumpHasDialog(boolean isClose, String title, String url) {
            if (!ExitUtil.isExit()) {
                startActivity(WebActivity.getShowBackDialogIntent(mActivity, title, url));
            }
        }

        @Override
        public void jumpHasDialog(boolean isClose, String title, String url,
                                  boolean isRefresh) {
            if (!ExitUtil.isExit()) {
                // Unlike the overload above, this one waits for a result under
                // refreshWebViewRequest, and onActivityResult reloads the home WebView on
                // RESULT_OK.
                startActivityForResult(WebActivity.getShowBackDialogIntent(mActivity, title, url), refreshWebViewRequest);
            }
        }

        @Override
        public void jumpJsMethod(String title, String url, String jsMethod) {
            if (!ExitUtil.isExit()) {
                startActivity(WebActivity.getIntent(mActivity, title, url, jsMethod));
            }
        }
    }

    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page tries to open goes through WebViewConfig.loadAppUrl; returning
            // true stops the WebView from loading the URL itself.
            WebViewConfig.loadAppUrl(view, mActivity, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the ad strip is hidden and the no-network panel is shown; the
            // panel's reload button retries both the page and the ad fetch.
            ToastUtil.show("加载失败!!!");
            ll_advertisement.setVisibility(View.GONE);
            fl_no_wifi.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // When ViewUtils.isFastDoubleClick() returns true, the strip and the panel keep their
            // current visibility.
            if (!ViewUtils.isFastDoubleClick()) {
                super.onPageStarted(view, url, favicon);
                ll_advertisement.setVisibility(View.VISIBLE);
                fl_no_wifi.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading overlay when a page finishes; apart from this, only the WebTask
            // error callback changes it, and that also hides it.
            ll_loading.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the header ads off the main thread and builds the carousel on completion. The entity
     * is a field because doInBackground sets it and onPostExecute reads it; the string result only
     * signals "Succeed" or "Failed".
     */
    class PictureTask extends AsyncTask<String, Integer, String> {
        ResponseEntity responseEntity;

        @Override
        protected String doInBackground(String... params) {
            MyInfoImpl myInfoImpl = new MyInfoImpl();
            Map<String, String> maps = new HashMap<String, String>();
            // The request carries the current community ID, platform "1" and page size "7".
            maps.put(JsonAdv.COMMUID, UserInfoPref.getCommunityId());
            maps.put(JsonAdv.PLAT, "1");
            maps.put(JsonAdv.PAGESIZE, "7");
            responseEntity = myInfoImpl.selHeadAdvs(maps);
            if (responseEntity != null) {
                // A null entity and a non-success response code both return "Failed";
                // onPostExecute tells the two apart by checking the entity for null.
                if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
                    return "Succeed";
                } else {
                    return "Failed";
                }
            }
            return "Failed";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Succeed")) {
                List<HeadAdvs> headAds = new ArrayList<HeadAdvs>();
                if (responseEntity != null) {
                    headAds = responseEntity.getListAdvs();
                }
                // A fresh list and adapter are built on each run, so a retry from the reload
                // button replaces the old pages instead of appending to them.
                advPagers = new ArrayList<View>();
                for (int i = 0; i < headAds.size(); i++) {
                    final HeadAdvs headAdvs = headAds.get(i);
                    final ImageView imageView = new ImageView(mActivity);
                    imageLoader.DisplayImage(headAdvs.getImagUrl(), imageView);
                    // The ad is stored as the view's tag and read back on click, where its type
                    // picks the target. "1" opens goods detail with content as the code. "2" opens
                    // cash coupons, or login first under toCashRequest when there is no user info.
                    // "3" opens the theme page with content as the code. Any other type does
                    // nothing.
                    imageView.setTag(headAdvs);
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!ExitUtil.isExit()) {
                                HeadAdvs headAdv = (HeadAdvs) imageView.getTag();
                                if (headAdv != null) {
                                    String type = headAdv.getAdvType();
                                    if (type.equals(GOODSDETAILTYPE)) {
                                        startActivity(WebActivity.getIntent(mActivity, "商品详情", "http://h5.shop.example/shop-h5/app/goods.do?code=" + headAdv.content));
                                    } else if (type.equals(CASHTYPE)) {
                                        if (UserInfoPref.getUserInfo() != null) {
                                            startActivity(WebActivity.getIntent(mActivity, "现金券", "http://h5.shop.example/shop-h5/app/cashCouponList.do"));
                                        } else {
                                            Intent in = new Intent(mActivity, LoginActivity.class);
                                            startActivityForResult(in, toCashRequest);
                                        }

                                    } else if (type.equals(THEMETYPE)) {
                                        startActivity(WebActivity.getIntent(mActivity, "白露园", "http://h5.shop.example/shop-h5/app/baiLuYuanIndex.do?code="
                                                + headAdv.content));
                                    }
                                }
                            }
                        }
                    });
                    advPagers.add(imageView);
                }

                advAdapter = new AdvAdapter(advPagers);
                viewPager.setAdapter(advAdapter);
                // Positions start high and are mapped to ads by position % size in onPageSelected,
                // so with 4 ads item 300 lights dot 0 and item 301 lights dot 1.
                viewPager.setCurrentItem(300);
                // Old dots are removed and one dot view is inflated per page, so initDots can read
                // them back by child index.
                ll.removeAllViews();
                for (int i = 0; i < advPagers.size(); i++) {
                    ll.addView(inflater.inflate(R.layout.dotimages, null));
                }
                initDots(ll);
                // One carousel runnable at a time, and none for a page that is not on screen
                if (advPagers != null && advPagers.size() > 1 && isResumed()) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, PLAY_DELAY);
                }
            } else if (result.equals("Failed")) {
                if (responseEntity != null) {
                    // On failure with a response, the server's text is shown, or a fixed message
                    // when that text is null; with no response at all, a network hint is shown.
                    ToastUtil.show(responseEntity.getResponseText() == null ? "支付失败" : responseEntity.getResponseText());
                } else {
                    ToastUtil.show("请检查你的网络！");
                }

            }

        }
    }

    private static final String TAG = "FragmentMain2";
    public static final String THEMETYPE = "3";
    public static final String CASHTYPE = "2";
    public static final String GOODSDETAILTYPE = "1";
    public static final String ADVURL = "ADVRUL";
    /**
     * Request codes for startActivityForResult, each handled by its case in onActivityResult.
     * toMyOrderRequest and toCashRequest are instance finals set to constants, which still makes
     * them constant expressions usable as case labels.
     */
    private static final int loginRequest = 2;
    private static final int chooseCommunity = 3;
    private static final int jumpLoginRequest = 4;
    private static final int loginNotJumpRequest = 5;
    private static final int refreshWebViewRequest = 6;
    private final int toMyOrderRequest = 0;
    private final int toCashRequest = 1;
    /**
     * Moves the pager to the position carried in msg.what; mRunnable sends num here.
     */
    private final Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };
    private FrameLayout ll_loading;
    private View fl_no_wifi;
    private MainActivity2 mActivity;
    private WebView mWebView;
    private Handler mHandler = new Handler();
    // Advances the ad carousel by one page every PLAY_DELAY ms
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposts itself first, so the loop runs until removeCallbacks is called in onStop,
            // onDestroy or before a restart. num then advances from the last selected page: after
            // onPageSelected(305), the next tick sends 306.
            mHandler.postDelayed(mRunnable, PLAY_DELAY);
            num++;
            viewHandler.sendEmptyMessage(num);
        }
    };
    private WebSettings webSettings;
    private Jump mJump;
    private String mTitle;
    private String mUrl;
    private String mJumpType;
    private ImageView[] dots;
    private ViewPager viewPager;
    private ArrayList<View> advPagers;
    private AdvAdapter advAdapter;
    private LinearLayout ll_advertisement;
    private LayoutInflater inflater;
    private LinearLayout ll;
    private ImageLoader imageLoader;
    private TextView tv_community;
    private ImageView iv_community;
    private LinearLayout ll_community_container;


    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view) {
        ll_community_container = (LinearLayout) view.findViewById(R.id.ll_community_container);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        iv_community = (ImageView) view.findViewById(R.id.iv_community);
        // updateCommunity runs before the WebView is set up, since it needs only the three
        // community views found above.
        updateCommunity();
        mWebView = (WebView) view.findViewById(R.id.webView1);
        ll_loading = (FrameLayout) view.findViewById(R.id.ll_loading);
        ll_advertisement = (LinearLayout) view.findViewById(R.id.ll_advertisement);
        fl_no_wifi = view.findViewById(R.id.fl_no_wifi);
        fl_no_wifi.setVisibility(View.GONE);
        TextView tv_reload = (TextView) fl_no_wifi.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("重新加载！！！");
                mWebView.reload();
                // A new PictureTask is created because an AsyncTask instance can be executed only
                // once.
                new PictureTask().execute();
            }
        });
        initWebView();
    }

    private void updateCommunity() {
        // Logged-in users see their account's community and cannot change it here, because the
        // arrow is hidden, the container disabled and its listener removed. Guests see the stored
        // community and can tap to choose one through ChooseAddressActivity.
        if (UserInfoPref.isLogin()) {
            tv_community.setText(UserInfoPref.getUserInfo().getCommuName());
            iv_community.setVisibility(View.GONE);
            ll_community_container.setEnabled(false);
            ll_community_container.setOnClickListener(null);
        } else {
            tv_community.setText(UserInfoPref.getCommunity());
            ll_community_container.setOnClickListener(this);
        }
    }

    private void initWebView() {
        WebViewConfig.setWebView(mWebView, mActivity);
        WebViewConfig.addPayOperation(mWebView, mActivity);
        // Jump gets the WebView and the activity and is exposed to page JavaScript under the name
        // "Jump"; the listener registered next receives its calls.
        mJump = new Jump(mWebView, mActivity);
        mWebView.addJavascriptInterface(mJump, "Jump");
        mJump.addJumpListener(new MyJumpListener());
        mWebView.setWebViewClient(new MyWebClient());
        // WebTask loads the index page; its error callback hides the overlay and calls
        // ExitUtil.exit(), which the jump methods check through isExit before starting
        // WebActivity.
        new WebTask("http://h5.shop.example/shop-h5/app/index.do", mWebView, mActivity, new OnWebTaskListener() {

            @Override
            public void onReceivedError() {
                ll_loading.setVisibility(View.GONE);
                ExitUtil.exit();
            }
        }).excute();
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; after a cancelled login, the saved title, URL or
        // type stays as it is until the next jump overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case toMyOrderRequest:
                    toMyOrders();
                    break;
                case toCashRequest:
                    toCash();
                    break;
                case loginRequest:
                    toWebActivity();
                    break;
                case jumpLoginRequest:
                    // Syncs cookies for the index URL with the community ID, then calls the page's
                    // appLoginToBuy with the saved type inserted unquoted, so a type of 2 yields
                    // javascript:appLoginToBuy(2).
                    WebviewCookie.synCookies("http://h5.shop.example/shop-h5/app/index.do", UserInfoPref.getCommunityId());
                    mWebView.loadUrl("javascript:appLoginToBuy(" + mJumpType + ")");
                    break;
                case loginNotJumpRequest:
                    WebviewCookie.synCookies("http://h5.shop.example/shop-h5/app/index.do", UserInfoPref.getCommunityId());
                    mWebView.loadUrl(mUrl);
                    break;
                case refreshWebViewRequest:
                    mWebView.reload();
                    break;
                case chooseCommunity:
                    // After a community is chosen, home data is refreshed through the static
                    // MainActivity2.mMainActivity, on that activity's UI thread.
                    MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity2.mMainActivity.updateHomeData();
                        }
                    });
                default:
                    break;
            }
        }
    }

    private void toCash() {
        if (!ExitUtil.isExit()) {
            startActivity(WebActivity.getIntent(mActivity, "现金券", "http://h5.shop.example/shop-h5/app/cashCouponList.do"));
        }
    }

    private void toMyOrders() {
        Intent intentOrder = new Intent(mActivity, MyOrdersActivity.class);
        startActivity(intentOrder);
    }

    private void toWebActivity() {
        // Opens the saved page in WebActivity, then syncs cookies with a null community and
        // reloads the index in this fragment's WebView.
        startActivity(WebActivity.getIntent(mActivity, mTitle, mUrl));
        WebviewCookie.synCookies("http://h5.shop.example/shop-h5/app/index.do", null);
        mWebView.loadUrl("http://h5.shop.example/shop-h5/app/index.do");
    }

    @Override
    public void onDestroy() {
        // stopPlay shuts down any executor that autoPlay created, and removing the callback keeps
        // mRunnable from posting after the fragment is gone.
        stopPlay();
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (MainActivity2) getActivity();
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragmentgrab, null);
        imageLoader = new ImageLoader(getActivity().getApplicationContext());
        initView(root);
        initAVDView(root);
        return root;
    }

    /**
     * Lets the host handle Back. Returns true when the WebView went back a page, and false when it
     * has no history or the fragment has no activity yet, leaving the host to act.
     */
    public boolean back() {
        boolean ret = false;
        if (mActivity != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_community_container:
                Intent in = new Intent(mActivity, ChooseAddressActivity.class);
                startActivityForResult(in, chooseCommunity);
                break;
        }
    }

    /**
     * The pager position the carousel last reached. It starts at 300 to match the initial
     * setCurrentItem, then onPageSelected sets it and mRunnable increments it.
     */
    private int num = 300;

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        num = position;
        // Needs advPagers set and non-empty, since the modulo divides by its size. It maps the
        // unbounded position to an ad index, e.g. position 307 with 3 ads gives 1, then lights
        // that dot and dims the others.
        int currentItem = num % advPagers.size();
        if (null != dots) {
            for (int i = 0; i < dots.length; i++) {
                dots[currentItem].setImageResource(R.drawable.point_yellow_lighted);
                if (currentItem != i) {
                    dots[i].setImageResource(R.drawable.point_yellow_normal);
                }
            }
        }
    }

    public ScheduledExecutorService scheduledExecutorService;

    public final static int PLAY_DELAY = 3000;

    /**
     * A second timer besides mRunnable. It replaces any running executor with a single-thread
     * scheduler that waits PLAY_DELAY ms, then every PLAY_DELAY ms advances currentIndex
     * cyclically and signals handler. With 3 ads the index runs 1, 2, 0, 1.
     */
    public void autoPlay() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {


            @Override
            public void run() {
                synchronized (viewPager) {
                    currentIndex = (currentIndex + 1) % advPagers.size();
                    handler.obtainMessage().sendToTarget();
                }

            }
        }, PLAY_DELAY, PLAY_DELAY, TimeUnit.MILLISECONDS);

    }

    private int currentIndex = 0;


    /**
     * Applies currentIndex on the main thread, because the executor thread must not touch the
     * ViewPager directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentIndex);

        }
    };

    /**
     * After shutdown the periodic task runs no more, since a scheduled executor does not continue
     * periodic tasks past shutdown by default.
     */
    public void stopPlay() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Reads back the dot views inflated in onPostExecute, one per page, and disables them. It then
     * resets currentIndex and lights and enables the first dot; with no ads the array is empty and
     * it returns early.
     */
    public void initDots(LinearLayout ll) {
        dots = new ImageView[advPagers.size()];
        for (int i = 0; i < advPagers.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);
        }
        currentIndex = 0;
        if (dots.length == 0) {
            return;
        }
        dots[currentIndex].setImageResource(R.drawable.point_yellow_lighted);
        dots[currentIndex].setEnabled(true);

    }

    /**
     * Lights the dot at index, dims the rest, and leaves every dot enabled.
     */
    private void changePointStatus(int index) {
        for (int i = 0; i < dots.length; i++) {
            if (index == i) {
                dots[i].setImageResource(R.drawable.point_yellow_lighted);
                dots[i].setEnabled(true);
            } else {
                dots[i].setImageResource(R.drawable.point_yellow_normal);
                dots[i].setEnabled(true);
            }
        }
    }

    public void initAVDView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.adv_viewPager);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        // onPostExecute runs on the main thread only after this method returns, so the listener is
        // in place before any pages exist.
        new PictureTask().execute();
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到界面时重新开始轮播
        if (advPagers != null && advPagers.size() > 1) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, PLAY_DELAY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops posting when the fragment leaves the screen; onResume posts again.
        mHandler.removeCallbacks(mRunnable);
    }
}
