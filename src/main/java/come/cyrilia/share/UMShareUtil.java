/*
 * Shares a title with an image and link through the Umeng social SDK using one static controller.
 * initUMShare must run before either public share, or mController is still null. Each public share
 * sets the text and an image whose target URL is the link, then the private share registers the
 * WeChat handlers and opens the share panel.
 */
package come.cyrilia.share;

import android.app.Activity;

import com.cyrilia.app.FmallApplication;
import com.cyrilia.config.AppConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMShareUtil {
    private static UMSocialService mController;
    public static void initUMShare(){
        mController =  UMServiceFactory.getUMSocialService("com.umeng.share");
    }
    public static void share(Activity activity, String title, String url){
        mController.setShareContent(title);
        // In this overload the same url is both the image source and the link target.
        UMImage urlImage = new UMImage(FmallApplication.getAppContext(),url);
        urlImage.setTitle("示例商城");
        urlImage.setTargetUrl(url);
        mController.setShareImage(urlImage);
        share(activity);
    }

    /**
     * Unlike the three-argument overload, the image source and the link target are separate URLs
     * here.
     */
    public static void share(Activity activity, String title,String keyImgUrl, String jumpUrl){
        mController.setShareContent(title);
        UMImage urlImage = new UMImage(FmallApplication.getAppContext(),keyImgUrl);
        urlImage.setTitle("示例商城");
        urlImage.setTargetUrl(jumpUrl);
        mController.setShareImage(urlImage);
        share(activity);
    }
    private static void share(Activity activity){
        // New handlers are built and registered on every share, tied to the activity passed in.
        UMWXHandler wxHandler = new UMWXHandler(activity,AppConfig.APP_ID, AppConfig.APP_SECRET);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(activity,AppConfig.APP_ID,AppConfig.APP_SECRET);
        // Setting the circle flag makes this second handler the WeChat circle target instead of a
        // chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        mController.openShare(activity, false);
    }
}
