package com.melderio.client.dsxs.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.ShareLinkPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.FileUtils;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.DownloadConstants;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Builds a webpage share from intent extras and sends it through wxApi; the result callback onResp
 * shows a toast and closes the screen.
 */
public class WXEntryActivity extends Activity
  implements IWXAPIEventHandler
{
  String logTag = "WXEntryActivity";
  private Context context;
  private IWXAPI wxApi;
  private String appId;
  private final String appIdMetaKey = "wx_app_id";
  private final String shareCodeFriend = "20";
  private final String shareCodeCrowd = "21";
  String shareUrl = "";
  LoadingDialog progressDialog;
  boolean imageReady;
  public static String SHARE_TYPE_EXTRA = "share_type";
  private Bitmap shareBitmap;
  private String bookName = "";
  private String shareDescription;
  private String contentId = "";
  String bigLogoUrl = "";
  private String chapterId;
  private String chapterName;
  private String rtId;
  private String ppid;
  private String std;
  private String status;
  private String extend;
  /**
   * Static, so these outlive a single instance; onCreate overwrites them only when a share intent
   * arrives, and onDestroy leaves them as they are.
   */
  private static String shareObject;
  private static String shareKind;
  private static ShareType shareScene;
  /**
   * Both handlers hold this activity; mainHandler turns a message's arg1 into an error code for
   * handleErrorCode.
   */
  private Handler mainHandler = new WXEntryHandler(this);
  private Handler presenterHandler = new ShareMessageHandler(this);
  private boolean usePng;

  /**
   * Dismisses only a showing dialog and drops the reference, so showProgressDialog creates a fresh
   * one next time.
   */
  static void dismissProgress(WXEntryActivity paramWXEntryActivity)
  {
    if (paramWXEntryActivity.progressDialog != null)
    {
      if (paramWXEntryActivity.progressDialog.isShowing())
        paramWXEntryActivity.progressDialog.dismiss();
      paramWXEntryActivity.progressDialog = null;
    }
  }

 /**
  * Encodes and then recycles the given bitmap, so callers must not touch it afterwards.
  */
 private byte[] compressThumb(Bitmap paramBitmap)
  {
    int i = 100;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    if (!this.usePng)
    {
      // lower the JPEG quality until the thumbnail is below 32 KB
      while (true)
      {
        boolean flag = paramBitmap.compress(Bitmap.CompressFormat.JPEG, i, localByteArrayOutputStream);
        Logger.debug(this.logTag, "compress ret: " + flag);
        // Stops below 32768 bytes, on a failed compress, or at quality 10 or lower. Qualities run
        // 100, 97, ... 13, 10, at most 31 tries, and the last output is kept even if still too
        // large.
        if ((localByteArrayOutputStream.size() < 32768) || (!flag) || (i <= 10))
          break;
        localByteArrayOutputStream.reset();
        i -= 3;
      }
    }
    else
    {
      // PNG ignores the quality argument and gets no size limit here.
      paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    }
    paramBitmap.recycle();
    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
    Logger.debug(this.logTag, "result length:" + arrayOfByte.length);
    try
    {
      localByteArrayOutputStream.close();
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    return arrayOfByte;
  }


 /**
  * Returns null when no local path is found, the file is missing or decoding fails.
  */
 private static Bitmap loadCachedBitmap(String paramString)
  {
    DownloadUtils.getInstance();
    String str = DownloadUtils.findLocalImagePath(paramString);
    Bitmap localBitmap = null;
    if ((str != null) && (!"".equals(str)))
    {
      try
      {
        File localFile = new File(str);
        if (localFile.exists())
          localBitmap = BitmapFactory.decodeFile(str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return localBitmap;
  }

  /**
   * After the share link's answer or the image's download: whichever comes second sends.
   */
  static void finishShare(WXEntryActivity paramWXEntryActivity)
  {
    markImageReady(paramWXEntryActivity);
  }

 /**
  * Without a connection it shows an error toast and closes. Otherwise it shows the progress dialog
  * and posts the share record; the reply arrives on presenterHandler.
  */
 final void submitShareRecord()
  {
    if (!NetworkMonitor.getInstance(this.context).isConnected())
    {
      Toast.makeText(this, ErrorMessages.getMessage("-1"), 0).show();
      finish();
    }
    else
    {
      showProgressDialog();
      ShareLinkPresenter localShareLinkPresenter = new ShareLinkPresenter(this, this.presenterHandler);
      Bundle localBundle = new Bundle();
      localBundle.putString("actionType", "2");
      localBundle.putString("shareObj", shareObject);
      localBundle.putString("bid", this.contentId);
      localBundle.putString("cid", this.chapterId);
      localBundle.putString("rtid", this.rtId);
      localBundle.putString("ppid", this.ppid);
      localBundle.putString("std", this.std);
      localBundle.putString("type", shareKind);
      localBundle.putString("shareType", "4");
      localBundle.putString("status", this.status);
      localBundle.putString("extend", this.extend);
      localShareLinkPresenter.sendRequest(localBundle);
    }
  }

 final void downloadImage(String paramString)
  {
    // Starts ready; only a started download clears it, so a non-http URL, an unhashable name or a
    // cached file needs no wait.
    this.imageReady = true;
    if ((paramString != null) && (paramString.startsWith("http://")))
    {
      Bundle localBundle = new Bundle();
      String str1 = StorageUtils.hashFileName(paramString);
      if (str1 != null)
      {
        // bigLogoUrl becomes the local cache path even when the file already exists, so later
        // loads read from there.
        this.bigLogoUrl = new StringBuilder(String.valueOf(StorageUtils.getImagesDir())).append(str1).toString();
        // Offline, nothing is downloaded and imageReady stays true; sendWxMessage then uses the
        // app icon if nothing is cached.
        if ((!FileUtils.fileExists(this.bigLogoUrl)) && (NetworkMonitor.getInstance(this.context).isConnected()))
        {
          this.imageReady = false;
          showProgressDialog();
          AbsPresenter localAbsPresenter = new DownloadContentPresenter(this, this.presenterHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
          localBundle.putString("url", paramString);
          localAbsPresenter.sendRequest(localBundle);
        }
      }
    }
  }

 private void showProgressDialog()
  {
    if (this.progressDialog == null)
      this.progressDialog = new LoadingDialog(this);
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  /**
   * Expects bigLogoUrl, shareObject, shareScene and the text fields set first. Always finishes the
   * activity, whether the send succeeds, fails or is dropped for missing fields.
   */
  final void sendWxMessage()
  {
    int i = 1;
    this.shareBitmap = loadCachedBitmap(this.bigLogoUrl);
    if (this.shareBitmap == null)
    {
      // The bundled icon goes through the PNG branch of compressThumb instead of the size-limited
      // JPEG loop.
      this.usePng = true;
      this.shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cmcc_mainmenu_mobilereader);
    }
    // Empty title or description get resource defaults; the default title depends on whether
    // shareScene is SHARE_TO_CROWD.
    if ("5".equals(shareObject))
    {
      if ((this.bookName == null) || ("".equals(this.bookName)))
      {
        if (ShareType.SHARE_TO_CROWD.equals(shareScene))
          this.bookName = getResources().getString(R.string.share_app_to_wx_title);
        else
          this.bookName = getResources().getString(R.string.app_name);
      }
      if ((this.shareDescription == null) || ("".equals(this.shareDescription)))
        this.shareDescription = getResources().getString(R.string.share_to_wx_description);
    }
    else if ("1".equals(shareObject))
    {
      // Only null aborts here; empty strings pass through.
      if ((this.bookName == null) || (this.contentId == null))
      {
        Toast.makeText(this, getResources().getString(R.string.wx_share_fail), 0).show();
        finish();
        return;
      }
      if ((this.shareDescription == null) || ("".equals(this.shareDescription)))
      {
        // Kind "5" puts book and chapter names into the description and wraps the title in the
        // listen-book crowd format.
        if ("5".equals(shareKind))
        {
          this.shareDescription = getResources().getString(R.string.share_listen_book_to_wx);
          this.shareDescription = String.format(this.shareDescription, this.bookName, this.chapterName);
          this.bookName = String.format(getResources().getString(R.string.wx_crowd_title_listen_book), this.bookName);
        }
        else
        {
          this.shareDescription = getResources().getString(R.string.share_book_to_wx);
          this.shareDescription = String.format(this.shareDescription, this.bookName);
        }
      }
      // Kind "5" is excluded here; its title is formatted only in the branch above.
      if ((ShareType.SHARE_TO_FRIEND != shareScene) && (!"5".equals(shareKind)))
        this.bookName = String.format(getResources().getString(R.string.wx_crowd_title), this.bookName);
    }
    else if ((this.shareDescription == null) || (this.bookName == null))
    {
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), 0).show();
      finish();
      return;
    }
    String str1 = this.bookName;
    String str2 = this.shareDescription;
    Bitmap localBitmap2 = this.shareBitmap;
    String str3 = this.shareUrl;
    ShareType localShareType2 = shareScene;
    // The 150x150 copy is made before the source is recycled, unless scaling returned the source
    // itself; compressThumb then encodes and recycles the copy.
    Bitmap localBitmap3 = Bitmap.createScaledBitmap(localBitmap2, 150, 150, true);
    if (localBitmap3 != localBitmap2)
      localBitmap2.recycle();
    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
    localWXWebpageObject.webpageUrl = str3;
    WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    localWXMediaMessage.mediaObject = localWXWebpageObject;
    localWXMediaMessage.title = str1;
    localWXMediaMessage.description = str2;
    if (localBitmap3 != null)
    {
      byte[] arrayOfByte = compressThumb(localBitmap3);
      localWXMediaMessage.thumbData = arrayOfByte;
    }
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.message = localWXMediaMessage;
    // 0 for a friend share, 1 for any other scene, including a null one.
    request.scene = localShareType2 == ShareType.SHARE_TO_FRIEND ? 0 : i;
    // A false return only adds a failure toast; the activity closes either way.
    boolean bool = this.wxApi.sendReq(request);
    Logger.error(this.logTag, "wx isSend = " + bool);
    if (!bool)
    {
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), 0).show();
    }
    finish();
  }

 /**
  * Reads the wx_app_id meta-data. Flag 128 is PackageManager.GET_META_DATA, without which metaData
  * is null. Gives "" if the package lookup fails or there is no meta-data, and null if the key is
  * absent.
  */
 private String getAppId()
  {
    String str2 = "";
    String str1 = getPackageName();
    try
    {
      PackageManager localPackageManager = getPackageManager();
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(str1, 128);
      if (localApplicationInfo.metaData != null)
      {
        Bundle localBundle = localApplicationInfo.metaData;
        str2 = localBundle.getString("wx_app_id");
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return str2;
  }

  static void markImageReady(WXEntryActivity paramWXEntryActivity)
  {
    paramWXEntryActivity.imageReady = true;
  }

  @Override
  public final void onReq()
  {
    Logger.info(this.logTag, "onReq");
  }

  /**
   * Maps the result code in errCode to a toast; codes outside -5 to 0 show nothing. The activity
   * closes in every case.
   */
  @Override
  public final void onResp(BaseResp response)
  {
    int i = response.errCode;
    Logger.info(this.logTag, "resultCode = " + i);
    switch (i)
    {
    case -5:
      Toast.makeText(this, getResources().getString(R.string.wx_is_unspport), 0).show();
      break;
    case -4:
    case -3:
    case -1:
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), 0).show();
      break;
    case -2:
      Toast.makeText(this, getResources().getString(R.string.wx_share_cancel), 0).show();
      break;
    case 0:
      Toast.makeText(this, getResources().getString(R.string.wx_share_success), 0).show();
      break;
    default:
      break;
    }
    finish();
  }

 protected final void handleErrorCode(String paramString)
  {
    // 7071 opens an error dialog with a retry callback, only if none is already showing; 9009
    // shows a toast. Other codes are ignored.
    if ((paramString != null) && (paramString.equalsIgnoreCase("7071")) && (!ErrorDialogHelper.isDialogShowing(this)))
    {
      ErrorDialogHelper localErrorDialogHelper = new ErrorDialogHelper(this);
      WXEntryActivity localWXEntryActivity = this;
      WXEntryRetryCallback localWXEntryRetryCallback = new WXEntryRetryCallback(localWXEntryActivity);
      localErrorDialogHelper.showError(paramString, localWXEntryRetryCallback);
    }
    if ((paramString != null) && (paramString.equalsIgnoreCase("9009")))
    {
      Toast localToast = Toast.makeText(this, ErrorMessages.getMessage(paramString), 0);
      localToast.show();
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1 is Window.FEATURE_NO_TITLE; it must be requested before any content is set.
    requestWindowFeature(1);
    Intent localIntent1 = getIntent();
    this.context = this;
    this.appId = getAppId();
    this.wxApi = WXAPIFactory.createWXAPI(this, this.appId);
    if (!this.wxApi.isWXAppInstalled())
    {
      Toast localToast1 = Toast.makeText(this, getResources().getString(R.string.wx_is_not_installed), 0);
      localToast1.show();
      finish();
    }
    else
    {
      // Registers the app id, then hands the launching intent to wxApi with this activity as the
      // receiver of its callbacks.
      this.wxApi.registerApp(this.appId);
      this.wxApi.handleIntent(localIntent1, this);
      // Only a share intent carries these extras; without IS_SHARE nothing below runs.
      if (localIntent1.getBooleanExtra(DownloadConstants.fromKey, false))
      {
        this.bookName = localIntent1.getStringExtra(DownloadConstants.bookNameKey);
        this.contentId = localIntent1.getStringExtra("contentID");
        this.bigLogoUrl = localIntent1.getStringExtra(DownloadConstants.bigLogoKey);
        this.shareDescription = localIntent1.getStringExtra(DownloadConstants.contentKey);
        shareObject = localIntent1.getStringExtra(DownloadConstants.shareObjKey);
        this.chapterId = localIntent1.getStringExtra("chapterID");
        this.chapterName = localIntent1.getStringExtra("CHAPTER_NAME_TAG");
        this.rtId = localIntent1.getStringExtra(DownloadConstants.rtidKey);
        this.ppid = localIntent1.getStringExtra(DownloadConstants.ppidKey);
        this.std = localIntent1.getStringExtra(DownloadConstants.stdKey);
        shareKind = localIntent1.getStringExtra(DownloadConstants.typeKey);
        this.status = localIntent1.getStringExtra(DownloadConstants.statusKey);
        this.extend = localIntent1.getStringExtra(DownloadConstants.extendKey);
        shareScene = (ShareType)localIntent1.getSerializableExtra(SHARE_TYPE_EXTRA);
        this.shareUrl = localIntent1.getStringExtra(DownloadConstants.urlKey);
        Logger.info(this.logTag, "mShareObj = " + shareObject + "\nmBookName = " + this.bookName + "\nmBiglogo = " + this.bigLogoUrl
            + "\nmContent = " + this.shareDescription + "\nmContentId = " + this.contentId + "\nmCid = " + this.chapterId
            + "\nmChapterName = " + this.chapterName + "\nmRtid = " + this.rtId + "\nmPpid = " + this.ppid
            + "\nmStd = " + this.std + "\nmType = " + shareKind + "\nmshareURl = " + this.shareUrl + " \ntype = "
            + shareScene);
        // Must run before the check below, since it may start a download and clear imageReady.
        downloadImage(this.bigLogoUrl);
        // with a share link, send once the thumbnail is ready; otherwise request the link first
        if ((this.shareUrl != null) && (!"".equals(this.shareUrl)))
        {
          // While the image is still downloading nothing is sent here; imageReady is set true
          // afterwards either way.
          if (this.imageReady)
            sendWxMessage();
          this.imageReady = true;
        }
        else
        {
          // With no share URL, the share record is posted first instead of sending.
          submitShareRecord();
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Guards against a second recycle: sendWxMessage already recycles this bitmap after scaling
    // it.
    if ((this.shareBitmap != null) && (!this.shareBitmap.isRecycled()))
    {
      this.shareBitmap.recycle();
      this.shareBitmap = null;
    }
    this.bookName = null;
    this.shareDescription = null;
    this.contentId = null;
    this.bigLogoUrl = null;
    this.chapterId = null;
    this.rtId = null;
    this.ppid = null;
    this.std = null;
    this.status = null;
    this.extend = null;
    this.shareUrl = null;
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Replaces the stored intent so getIntent returns the new one; onCreate's share handling does
    // not run again.
    setIntent(paramIntent);
  }
}
