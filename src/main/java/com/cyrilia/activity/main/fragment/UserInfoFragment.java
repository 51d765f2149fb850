/*
 * Builds the personal-center screen. onCreateView inflates the layout, initView wires the click
 * handlers and sets the login-dependent views, and initData shows the installed version name.
 * Every tap goes through onClick, which dispatches to a helper; helpers that need an account call
 * isLogin, which sends the user to the login screen with LOGIN_REQUEST_CODE when nobody is logged
 * in. Logout, the version check and a multipart upload run off the main thread through AsyncTask
 * subclasses or an HTTP listener. They share fields such as localCurrentVersion and the response
 * entities with the fragment, and reach the host screen through the static
 * MainActivity2.mMainActivity reference.
 */
package com.cyrilia.activity.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.H5.cache.WebActivityCache;
import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.Impl.SystemImpl;
import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.Interface.SystemInterface;
import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.AboutActivity;
import com.cyrilia.activity.userinfo.AddressManageActivity;
import com.cyrilia.activity.userinfo.MyFavorivesActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.userinfo.UpdatePwdActivity;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.userinfo.UserInfoActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.cloud.request.CheckVersionRequest;
import com.cyrilia.cloud.response.CheckVersionResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.config.AppConfig;
import com.cyrilia.entity.AppVersion;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonMainTain;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.AlertDialogUtil;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.SystemUtils;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.util.VersionUtils;
import com.cyrilia.util.ViewUtils;
import com.cyrilia.version.VersionManager;

import come.cyrilia.share.UMShareUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.FilePart;

/**
 * @ClassName: UserInfoFragment
 * @Description: 个人中心
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by versionTask's background step and read again in its onPostExecute, so the server
     * data crosses threads through this field while the task's return value carries only a Succeed
     * or Failed status string.
     */
    ResponseEntity versionResponseEntity;
    /**
     * Holds the logout response from ExitTask; only its response code decides whether the task
     * reports success.
     */
    ResponseEntity exitResponseEntity;
    /**
     * Captured once in onCreateView and used as the context for dialogs, package lookups, toasts
     * and the upload task.
     */
    private FragmentActivity mActivity;
    private Button btn_Exit, btn_login;
    private TextView tv_app_version, tv_userId;
    /**
     * Set by initData from the package info and shown in tv_app_version.
     */
    private String mVersionName;
    private LinearLayout ll_userInfo;
    /**
     * Request code for every login launch from this fragment; onActivityResult reacts only when
     * this code returns with RESULT_OK.
     */
    private static final int LOGIN_REQUEST_CODE = 0x004;

    /**
     * Installed version name, written by CheckVersionTask or versionTask before it is sent to the
     * server and compared with the server's answer; it stays null if the package lookup fails
     * first.
     */
    String localCurrentVersion;
    /**
     * Type value for showDialog: with this value the button only closes the dialog, while
     * updateType also makes it call VersionManager.updateVersion.
     */
    public int noUpdateType = 0;
    //需要更新
    public int updateType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated with a null parent, so the view is not attached here; the fragment container
        // attaches the returned view.
        View mView = ViewUtils.inflateView(mActivity, R.layout.user_info, null);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        ll_userInfo = (LinearLayout) mView.findViewById(R.id.ll_userInfo);
        tv_userId = (TextView) mView.findViewById(R.id.tv_userId);
        btn_login = (Button) mView.findViewById(R.id.btn_login);
        btn_Exit = (Button) mView.findViewById(R.id.btn_Exit);
        btn_login.setOnClickListener(this);
        btn_Exit.setOnClickListener(this);
        tv_userId.setOnClickListener(this);
        // Login state is read once while the view is built: when logged in, the user block, the
        // exit button and the login name are shown, otherwise only the login button. The other
        // methods of this class do not revisit these visibilities.
        if (UserInfoPref.isLogin()) {
            ll_userInfo.setVisibility(View.VISIBLE);
            btn_Exit.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            tv_userId.setText(UserInfoPref.getUserInfo().getUserLoginName());
        } else {
            btn_Exit.setVisibility(View.GONE);
            ll_userInfo.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);

        }
        // tv_app_version must be found before initData runs at the end of this method, because
        // initData writes the version name into it.
        tv_app_version = (TextView) mView.findViewById(R.id.tv_app_version);
        mView.findViewById(R.id.ll_my_asset).setOnClickListener(this);
        mView.findViewById(R.id.ll_my_orders).setOnClickListener(this);
        mView.findViewById(R.id.ll_send_address).setOnClickListener(this);
        mView.findViewById(R.id.ll_account_security).setOnClickListener(this);
        mView.findViewById(R.id.ll_my_favorite).setOnClickListener(this);
        mView.findViewById(R.id.ll_my_product_service).setOnClickListener(this);
        mView.findViewById(R.id.ll_share).setOnClickListener(this);
        mView.findViewById(R.id.ll_version_update).setOnClickListener(this);
        mView.findViewById(R.id.ll_about).setOnClickListener(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        PackageManager mPackageManager = mActivity.getPackageManager();
        PackageInfo mPackageInfo;
        // If the package lookup throws, the stack trace is printed and the label keeps the text
        // from the layout; appending an empty string turns a null versionName into the text
        // "null".
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mActivity.getPackageName(), 0);
            mVersionName = mPackageInfo.versionName;
            tv_app_version.setText(mVersionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        // While ExitUtil reports that the app is exiting, every tap on this screen is ignored, the
        // logout button included.
        if (ExitUtil.isExit()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            case R.id.btn_Exit://退出
                showLoginOut();
                break;
            case R.id.tv_userId://用户信息
                userInfo();
                break;
            case R.id.ll_my_asset:
                myAssets();
                break;
            case R.id.ll_my_orders:
                // Orders, address, account security, help center, favourites and about each check
                // connectivity first and show an alert instead of navigating when offline. Login,
                // logout, user info, assets, share and version update skip this check.
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                myOrders();
                break;

            case R.id.ll_send_address:
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    return;
                }
                sendAddress();
                break;

            case R.id.ll_account_security:
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    return;
                }
                accountSecurity();
                break;
            case R.id.ll_my_product_service:
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    return;
                }
                myProductService();
                break;

            case R.id.ll_my_favorite:
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    return;
                }
                myFavorite();
                break;


            case R.id.ll_share:
                share();
                break;
            case R.id.ll_version_update:
                //检测当前应用的版本并更新
                versionUpdate();
                break;
            case R.id.ll_about:
                if (!SystemUtils.hasNet(mActivity)) {
                    AlertDialogUtil.showDialog("请检查网络连接！", mActivity);
                    return;
                }
                about();
                break;

            default:
        }
    }

    /**
     * 上传文件
     */
    private void uploadFileTask() {
        // Starts SendMainTain, whose onPreExecute shows the progress dialog that its onPostExecute
        // later dismisses.
        new SendMainTain().execute();
    }

    /**
     * 退出提示
     */
    public void showLoginOut() {
        // Logout needs confirmation. Only the positive button shows the progress dialog and starts
        // ExitTask, which dismisses that dialog when it finishes; the empty string passed to
        // execute is not read by doInBackground.
        new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确定退出！")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //提交退出请求
                        ProgressDialogUtil.show(mActivity, "", "加载中……");
                        new ExitTask().execute("");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 登录
     */
    private void login() {

        // The isUserInfo extra marks the launch as coming from this screen, and
        // startActivityForResult routes the outcome back to this fragment's onActivityResult.
        Intent mIntent = new Intent(getActivity(),
                LoginActivity.class);
        mIntent.putExtra("isUserInfo", true);
        startActivityForResult(mIntent, LOGIN_REQUEST_CODE);

    }

    /**
     * 验证登陆，未登录时跳转登录页
     */
    private boolean isLogin() {
        // Returns true when a user is logged in. Otherwise it starts the login screen as a side
        // effect and returns false, so callers open their page only in the first case, and after
        // logging in the user has to tap the entry again.
        boolean flag = true;
        if (!UserInfoPref.isLogin()) {
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            mIntent.putExtra("isUserInfo", true);
            startActivityForResult(mIntent, LOGIN_REQUEST_CODE);
            flag = false;
        }
        return flag;
    }

    /**
     * 处理返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login is ignored; only RESULT_OK with LOGIN_REQUEST_CODE switches
        // MainActivity2 to its home tab. onActivityResult already runs on the main thread, so
        // runOnUiThread runs the Runnable at once.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //选中主页
                            MainActivity2.mMainActivity.showHome();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 个人信息
     */
    private void userInfo() {

        // Opens the profile page only for a logged-in user; otherwise isLogin has already launched
        // the login screen.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 我的资产
     */
    private void myAssets() {
        // Same login gate as userInfo, leading to the asset page.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), UserAssetActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 我的订单
     */
    private void myOrders() {
        // Reached only after onClick's network check; the login gate then decides between the
        // orders page and the login screen.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), MyOrdersActivity.class);
            startActivity(mIntent);
        }
    }

    private void sendAddress() {
        // Same network check and login gate as myOrders, leading to address management.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), AddressManageActivity.class);
            startActivity(mIntent);
        }
    }

    private void accountSecurity() {
        // Account security opens the password change page, behind the same network check and login
        // gate.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), UpdatePwdActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 我的收藏
     */
    private void myFavorite() {
        // Favourites follow the same pattern: network check in onClick, then the login gate.
        if (isLogin()) {
            Intent mIntent = new Intent(getActivity(), MyFavorivesActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 帮助中心
     */
    private void myProductService() {

        // The help center needs no login and opens a fixed page inside WebActivity, with the title
        // shown on that screen.
        startActivity(WebActivity.getIntent(getActivity(), "帮助中心",
                "http://h5.shop.example/h5/app/helpCenter.do"));
    }

    /**
     * 分享
     */
    private void share() {
        // The share text is a fixed blurb followed by AppConfig.OFFICIAL_WEBSITE, and the same
        // address is passed separately as the link to share.
        String mShareContent = "[安邻家园，您的贴心生活管家]安邻家园APP是一款针对小区用户的综合性服务平台软件，"
                + "包含便捷购物、小区物业、生活服务三大类内容，马上下载," + AppConfig.OFFICIAL_WEBSITE;
        UMShareUtil.share(mActivity, mShareContent, AppConfig.OFFICIAL_WEBSITE);
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Shows the checking dialog before the request is sent, so the user sees progress while
        // CheckVersionTask waits on the server.
        ProgressDialogUtil.show(getActivity(), "", "检测中……", false, false);
        CheckVersionTask();
    }

    /**
     * 关于我们
     */
    private void about() {
        Intent mIntent = new Intent(getActivity(), AboutActivity.class);
        startActivity(mIntent);
    }

    /**
     * 更新任务
     */
    private void CheckVersionTask() {
        // Reads the installed version name into localCurrentVersion and then sends it through
        // CheckVersionRequest; the listener below receives the result later.
        PackageManager mPackageManager = getActivity().getPackageManager();
        PackageInfo mPackageInfo;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(getActivity().getPackageName(), 0);
            localCurrentVersion = mPackageInfo.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CheckVersionRequest.execute(getActivity(), null, localCurrentVersion, new HttpTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                // The generic response is cast to CheckVersionResponse; when it carries no
                // AppVersion, neither branch runs and no dialog appears.
                final AppVersion appVersion = ((CheckVersionResponse) response).getResponseData();
                if (appVersion != null) {
                    String serverVersion = appVersion.getVersionNo();
                    // VersionUtils.checkVersion returns true when no update is needed, which leads
                    // to the plain up-to-date dialog; any other result hands the server version
                    // and the local version to VersionManager, which decides how to offer the
                    // update.
                    boolean isUpToDate = VersionUtils.checkVersion(serverVersion, localCurrentVersion);
                    if (isUpToDate) {
                        //无需更新
                        showDialog("当前版本已是最新版本！", "确认", noUpdateType);
                    } else {
                        //比较成功
                        VersionManager versionManager = new VersionManager(getActivity());
                        versionManager.checkVersion(appVersion, localCurrentVersion);
                    }
                }

            }

            @Override
            public void onFailed(String code, String errorText) {

                // A failed request shows the error text from the request layer in the same
                // button-only dialog used for the up-to-date case.
                showDialog(errorText, "确认", noUpdateType);
            }
        });
    }

    /**
     * 提示框
     *
     * @param versionText 提示文字
     * @param buttonText  按钮文字
     * @param type        区别按钮触发事件
     */
    public void showDialog(String versionText, String buttonText, final int type) {

        // The single button is registered as the negative button. The type captured by the
        // listener decides whether a tap only closes the dialog or also starts the update, so
        // showDialog(text, label, updateType) is the way to offer an update.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(versionText);
        builder.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //点击确定触发事件：更新
                if (type == updateType) {
                    VersionManager versionManager = new VersionManager(mActivity);
                    versionManager.updateVersion();
                }

            }
        });
        builder.create().show();
    }

    /**
     * 退出异步任务
     */
    class ExitTask extends AsyncTask<String, Integer, String> {

        /**
         * Sends the logout request on a worker thread with the stored session and the app login
         * channel. An exception, a null response and a non-success code all end as Failed, so
         * onPostExecute only ever receives Succeed or Failed.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                UserManagerImpl usermanagerImpl = new UserManagerImpl();
                Map<String, String> maps = new HashMap<String, String>();
                maps.put(JsonUser.USERSESSION, UserInfoPref.getUserInfo().getUserSession());
                maps.put(JsonUser.LOGIN_CHANNEL, JsonUser.LoginChannel.APP_CHANNEL);
                exitResponseEntity = usermanagerImpl.exitLogin(maps);
                if (exitResponseEntity != null) {
                    String responseCode = exitResponseEntity.getResponseCode();
                    if (responseCode.equals(ResponseStatus.Status_Success)) {
                        return "Succeed";
                    } else {
                        return "Failed";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the request and first closes the progress dialog
            // opened in showLoginOut.
            super.onPostExecute(result);
            //关闭加载中界面
            ProgressDialogUtil.dismiss();
            // On success, local user data is cleared before the web cache is cleared, the guide
            // screen is started and the main activity is finished, which also ends this fragment.
            // On failure only a toast appears and the stored login stays as it was.
            if (result.equals("Succeed")) {
                //清除用户数据
                UserInfoPref.clean();
                MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  //清除H5缓存
                                                                  WebActivityCache.clear();
                                                                  MainActivity2.mMainActivity.startActivity(GuiderActivity.getIntentI(MainActivity2.mMainActivity, false));
                                                                  MainActivity2.mMainActivity.finish();
                                                              }
                                                          }
                );

            } else if (result.equals("Failed")) {
                ToastUtil.show("退出登录失败！");
            }
        }
    }

    /**
     * Uploads a maintenance report as a multipart request: params1 carries the community id,
     * report type 0 and the user's address, params2 carries the report text, and a single FilePart
     * named fileName carries an image file at a fixed path.
     */
    class SendMainTain extends AsyncTask<String, Integer, String> {
        /**
         * Kept as a field so that onPostExecute can show the server's response text after
         * doInBackground has returned only a status string.
         */
        ResponseEntity responseEntity;

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.show(mActivity, "", "上传中...");
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {


            MyInfoImpl myinfoImpl = new MyInfoImpl();

            UserInfo userinfo = UserInfoPref.getUserInfo();
            Map<String, String> params1 = new HashMap<String, String>();

            params1.put(JsonMainTain.COMMUID, UserInfoPref.getCommunityId());

            params1.put(JsonMainTain.REPORT_TYPE, "0");
            params1.put(JsonMainTain.REPORT_ADDRESS, userinfo.getAddress());

            Map<String, String> params2 = new HashMap<String, String>();
            params2.put(JsonMainTain.REPORT_CONTEXT, "测试数据，保修内容写死");

            File file = new File("mnt/sdcard/head.jpg");
            // A missing file ends the task with Failed before any request is sent; responseEntity
            // then stays null, so onPostExecute shows the network error toast.
            if (!file.exists()) {
                ToastUtil.show("上传的文件不存在");
                return "Failed";
            }
            FilePart[] filepart;
            // An exception while building the part or sending leaves responseEntity null, which
            // the check below turns into Failed.
            try {
                filepart = new FilePart[]{new FilePart("fileName", file)};
                responseEntity = myinfoImpl.sendMainTain2(params1, params2, filepart);
            } catch (Exception e) {
                e.printStackTrace();

            }
            String code = null;
            // Only a non-null response with the success code counts as Succeed; any other code
            // returns Failed with the entity kept for its message.
            if (responseEntity != null) {
                code = responseEntity.getResponseCode();
                if (code.equals(ResponseStatus.Status_Success)) {
                    return "Succeed";
                } else {
                    return "Failed";
                }
            }
            return "Failed";


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //关闭加载中界面
            ProgressDialogUtil.dismiss();
            // Success shows a short toast. On failure the server's text is shown, falling back to
            // a default message when that text is null, and a network error message is shown when
            // no response arrived at all.
            if (result.equals("Succeed")) {

                Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();

            } else if (result.equals("Failed")) {
                if (responseEntity != null) {
                    String message = responseEntity.getResponseText();
                    if (message == null) {
                        message = "发布失败";
                    }
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mActivity, "网络异常！", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * 版本信息
     */
    class versionTask extends AsyncTask<Integer, String, String> {


        /**
         * Takes another route to the version check than CheckVersionTask: it reads the installed
         * version, sends it with versionNo and the fixed appNo value app through
         * SystemImpl.getCurrentAppVersion, and stores the answer in versionResponseEntity.
         */
        @Override
        protected String doInBackground(Integer... itegers) {
            try {
                PackageManager mPackageManager = mActivity.getPackageManager();
                PackageInfo mPackageInfo;

                mPackageInfo = mPackageManager.getPackageInfo(mActivity.getPackageName(), 0);
                localCurrentVersion = mPackageInfo.versionName + "";

                SystemInterface systemInterfaceImpl = new SystemImpl();

                Map<String, String> params = new HashMap<String, String>();
                params.put("versionNo", localCurrentVersion + "");
                params.put("appNo", "app");
                versionResponseEntity = systemInterfaceImpl.getCurrentAppVersion(params);
                if (versionResponseEntity != null) {
                    String responseCode = versionResponseEntity.getResponseCode();
                    if (responseCode.equals(ResponseStatus.Status_Success)) {
                        return "Succeed";
                    } else {
                        return "Failed";
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return "Failed";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //关闭加载中界面
            ProgressDialogUtil.dismiss();
            // Uses the same comparison as CheckVersionTask's onSuccess, but reads the version from
            // getApkVersion on the stored entity; a null version produces no dialog.
            if (result.equals("Succeed")) {
                AppVersion apkVersion = versionResponseEntity.getApkVersion();
                if (apkVersion != null) {
                    String serverVersion = apkVersion.getVersionNo() + "";
                    boolean isUpToDate = VersionUtils.checkVersion(serverVersion, localCurrentVersion + "");
                    if (isUpToDate) {
                        //无需更新
                        showDialog("当前版本已是最新版本！", "确认", noUpdateType);
                    } else {
                        //比较成功
                        VersionManager versionManager = new VersionManager(mActivity);
                        versionManager.checkVersion(apkVersion, localCurrentVersion + "");
                    }
                }

            } else if (result.equals("Failed")) {
                // Failure messages come from the server's text or a default when that text is
                // null, and a network prompt when there is no response; each one uses
                // noUpdateType, so tapping the button only closes the dialog.
                String message = null;
                if (versionResponseEntity != null) {
                    message = versionResponseEntity.getResponseText();
                    if (message == null) {
                        message = "更新失败";
                    }
                    showDialog(message, "确认", noUpdateType);
                } else {
                    message = "请检测当前网络！";
                    showDialog(message, "确认", noUpdateType);
                }

            }

        }
    }

}
