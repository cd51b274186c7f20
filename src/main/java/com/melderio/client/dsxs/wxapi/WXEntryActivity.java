/*
 * Builds a webpage share with a thumbnail from intent extras about a book, a chapter or the app,
 * and sends it through the WeChat SDK. onCreate reads the extras into fields, three of them
 * static, and calls downloadImage to fetch a missing thumbnail. It then either sends at once
 * through sendWxMessage or, when no share link came in, asks a ShareLinkPresenter for one via
 * submitShareRecord. Both presenters report back through presenterHandler, and imageReady tells
 * whether a thumbnail download is still pending.
 */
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
import android.view.Window;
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
  /**
   * Stays "" unless the intent supplies a link. A null or empty value makes onCreate call
   * submitShareRecord instead of sending.
   */
  String shareUrl = "";
  LoadingDialog progressDialog;
  /**
   * True when no thumbnail download is pending; downloadImage sets it false only when it actually
   * starts a download.
   */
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
   * These three are static, so they outlive the instance. Each onCreate that reads extras
   * overwrites them, and onDestroy leaves them untouched.
   */
  private static String shareObject;
  private static String shareKind;
  private static ShareType shareScene;
  private Handler mainHandler = new WXEntryHandler(this);
  /**
   * Passed to the share-link and image-download presenters, which report their results through it.
   */
  private Handler presenterHandler = new ShareMessageHandler(this);
  /**
   * Set when the bundled drawable replaces a missing cached image, which makes compressThumb write
   * PNG without the size loop. This class never sets it back to false.
   */
  private boolean usePng;

  /**
   * Hides the dialog if it is showing and drops the reference, so the next showProgressDialog
   * builds a fresh one. It does nothing when there is no dialog.
   */
  static void dismissProgress(WXEntryActivity activity)
  {
    if (activity.progressDialog != null)
    {
      if (activity.progressDialog.isShowing())
        activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }

 /**
  * Encodes the bitmap and then recycles it, so the caller must not draw it afterwards. In JPEG
  * mode, quality drops by 3 per pass (100, 97, ..., 10), so there are at most 31 encodes. The loop
  * stops at the first result under 32768 bytes, when compress fails, or at quality 10 even if the
  * result is still too big.
  */
 private byte[] compressThumb(Bitmap bitmap)
  {
    int quality = 100;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (!this.usePng)
    {
      // lower the JPEG quality until the thumbnail is below 32 KB
      while (true)
      {
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        Logger.debug(this.logTag, "compress ret: " + compressed);
        if ((out.size() < 32768) || (!compressed) || (quality <= 10))
          break;
        // Cleared so that the next pass replaces the previous encoding instead of appending to it.
        out.reset();
        quality -= 3;
      }
    }
    else
    {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    bitmap.recycle();
    byte[] result = out.toByteArray();
    Logger.debug(this.logTag, "result length:" + result.length);
    try
    {
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }


 /**
  * Returns the decoded local copy of url. It returns null when no path is found, the path is
  * empty, the file is missing or decoding fails; exceptions are caught and logged.
  */
 private static Bitmap loadCachedBitmap(String url)
  {
    DownloadUtils.getInstance();
    String path = DownloadUtils.findLocalImagePath(url);
    Bitmap bitmap = null;
    if ((path != null) && (!"".equals(path)))
    {
      try
      {
        File file = new File(path);
        if (file.exists())
          bitmap = BitmapFactory.decodeFile(path);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * After the share link's answer or the image's download: whichever comes second sends.
   */
  static void finishShare(WXEntryActivity activity)
  {
    markImageReady(activity);
  }

 /**
  * When offline, it shows the message for code "-1" and closes. Otherwise it shows the progress
  * dialog and sends fixed values (actionType "2", shareType "4") along with the fields set in
  * onCreate; the static shareObject and shareKind go in as shareObj and type.
  */
 final void submitShareRecord()
  {
    if (!NetworkMonitor.getInstance(this.context).isConnected())
    {
      Toast.makeText(this, ErrorMessages.getMessage("-1"), Toast.LENGTH_SHORT).show();
      finish();
    }
    else
    {
      showProgressDialog();
      ShareLinkPresenter presenter = new ShareLinkPresenter(this, this.presenterHandler);
      Bundle params = new Bundle();
      params.putString("actionType", "2");
      params.putString("shareObj", shareObject);
      params.putString("bid", this.contentId);
      params.putString("cid", this.chapterId);
      params.putString("rtid", this.rtId);
      params.putString("ppid", this.ppid);
      params.putString("std", this.std);
      params.putString("type", shareKind);
      params.putString("shareType", "4");
      params.putString("status", this.status);
      params.putString("extend", this.extend);
      presenter.sendRequest(params);
    }
  }

 final void downloadImage(String url)
  {
    this.imageReady = true;
    if ((url != null) && (url.startsWith("http://")))
    {
      Bundle params = new Bundle();
      String fileName = StorageUtils.hashFileName(url);
      if (fileName != null)
      {
        this.bigLogoUrl = new StringBuilder(String.valueOf(StorageUtils.getImagesDir())).append(fileName).toString();
        if ((!FileUtils.fileExists(this.bigLogoUrl)) && (NetworkMonitor.getInstance(this.context).isConnected()))
        {
          this.imageReady = false;
          showProgressDialog();
          AbsPresenter presenter = new DownloadContentPresenter(this, this.presenterHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
          params.putString("url", url);
          presenter.sendRequest(params);
        }
      }
    }
  }

 /**
  * Reuses one dialog and shows it only if it is hidden, so downloadImage and submitShareRecord can
  * both call this during one onCreate without stacking dialogs.
  */
 private void showProgressDialog()
  {
    if (this.progressDialog == null)
      this.progressDialog = new LoadingDialog(this);
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  /**
   * Loads the thumbnail, fills in the title and description according to the share object, scales
   * and compresses the thumbnail, and hands the request to wxApi. The activity closes on every
   * path, including the early failure returns.
   */
  final void sendWxMessage()
  {
    int i = 1;
    this.shareBitmap = loadCachedBitmap(this.bigLogoUrl);
    if (this.shareBitmap == null)
    {
      this.usePng = true;
      this.shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cmcc_mainmenu_mobilereader);
    }
    // For object "5", an empty title or description is filled from resources, and the title used
    // depends on whether shareScene is the crowd scene.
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
      // Only null fails this check; an empty title passes on into the formatted texts.
      if ((this.bookName == null) || (this.contentId == null))
      {
        Toast.makeText(this, getResources().getString(R.string.wx_share_fail), Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
      if ((this.shareDescription == null) || ("".equals(this.shareDescription)))
      {
        // Kind "5" formats the description from the book and chapter names before bookName is
        // wrapped, so the description keeps the plain name.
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
      // Any scene other than SHARE_TO_FRIEND, including a null shareScene, wraps the title in the
      // crowd format; kind "5" is left out here.
      if ((ShareType.SHARE_TO_FRIEND != shareScene) && (!"5".equals(shareKind)))
        this.bookName = String.format(getResources().getString(R.string.wx_crowd_title), this.bookName);
    }
    else if ((this.shareDescription == null) || (this.bookName == null))
    {
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    Bitmap source = this.shareBitmap;
    // The 150x150 copy is made before the source is recycled, unless scaling returned the source
    // itself; compressThumb then encodes and recycles the copy.
    Bitmap thumb = Bitmap.createScaledBitmap(source, 150, 150, true);
    if (thumb != source)
      source.recycle();
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = this.shareUrl;
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = webpage;
    message.title = this.bookName;
    message.description = this.shareDescription;
    // A null thumbnail leaves thumbData unset instead of calling compressThumb.
    if (thumb != null)
    {
      message.thumbData = compressThumb(thumb);
    }
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.message = message;
    // Scene 0 for SHARE_TO_FRIEND and 1 for anything else, null included.
    request.scene = shareScene == ShareType.SHARE_TO_FRIEND ? 0 : i;
    boolean sent = this.wxApi.sendReq(request);
    Logger.error(this.logTag, "wx isSend = " + sent);
    if (!sent)
    {
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), Toast.LENGTH_SHORT).show();
    }
    finish();
  }

 /**
  * Reads the wx_app_id meta-data, asked for with PackageManager.GET_META_DATA, without which metaData
  * is null. Gives "" if the package lookup fails or there is no meta-data, and null if the key is
  * absent.
  */
 private String getAppId()
  {
    String id = "";
    String packageName = getPackageName();
    try
    {
      PackageManager packageManager = getPackageManager();
      ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      if (info.metaData != null)
      {
        id = info.metaData.getString("wx_app_id");
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return id;
  }

  static void markImageReady(WXEntryActivity activity)
  {
    activity.imageReady = true;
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
    int resultCode = response.errCode;
    Logger.info(this.logTag, "resultCode = " + resultCode);
    switch (resultCode)
    {
    case -5:
      Toast.makeText(this, getResources().getString(R.string.wx_is_unspport), Toast.LENGTH_SHORT).show();
      break;
    case -4:
    case -3:
    case -1:
      Toast.makeText(this, getResources().getString(R.string.wx_share_fail), Toast.LENGTH_SHORT).show();
      break;
    case -2:
      Toast.makeText(this, getResources().getString(R.string.wx_share_cancel), Toast.LENGTH_SHORT).show();
      break;
    case 0:
      Toast.makeText(this, getResources().getString(R.string.wx_share_success), Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
    finish();
  }

 /**
  * Code "7071" shows an error dialog with a retry callback unless one is already showing. Code
  * "9009" shows a toast with its message. Other codes and null do nothing, and both checks ignore
  * case.
  */
 protected final void handleErrorCode(String errorCode)
  {
    if ((errorCode != null) && (errorCode.equalsIgnoreCase("7071")) && (!ErrorDialogHelper.isDialogShowing(this)))
    {
      new ErrorDialogHelper(this).showError(errorCode, new WXEntryRetryCallback(this));
    }
    if ((errorCode != null) && (errorCode.equalsIgnoreCase("9009")))
    {
      Toast.makeText(this, ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must be requested before any content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    this.context = this;
    // The result may be "" or null, and it goes unchanged to createWXAPI and registerApp.
    this.appId = getAppId();
    this.wxApi = WXAPIFactory.createWXAPI(this, this.appId);
    // If the app is not installed, the activity closes before reading any extras.
    if (!this.wxApi.isWXAppInstalled())
    {
      Toast.makeText(this, getResources().getString(R.string.wx_is_not_installed), Toast.LENGTH_SHORT).show();
      finish();
    }
    else
    {
      this.wxApi.registerApp(this.appId);
      // Hands the launching intent to wxApi with this activity as the event handler.
      this.wxApi.handleIntent(intent, this);
      // Extras are read only when the fromKey flag is set. Otherwise nothing is downloaded or
      // sent, and the static fields keep their earlier values.
      if (intent.getBooleanExtra(DownloadConstants.fromKey, false))
      {
        this.bookName = intent.getStringExtra(DownloadConstants.bookNameKey);
        this.contentId = intent.getStringExtra("contentID");
        this.bigLogoUrl = intent.getStringExtra(DownloadConstants.bigLogoKey);
        this.shareDescription = intent.getStringExtra(DownloadConstants.contentKey);
        shareObject = intent.getStringExtra(DownloadConstants.shareObjKey);
        this.chapterId = intent.getStringExtra("chapterID");
        this.chapterName = intent.getStringExtra("CHAPTER_NAME_TAG");
        this.rtId = intent.getStringExtra(DownloadConstants.rtidKey);
        this.ppid = intent.getStringExtra(DownloadConstants.ppidKey);
        this.std = intent.getStringExtra(DownloadConstants.stdKey);
        shareKind = intent.getStringExtra(DownloadConstants.typeKey);
        this.status = intent.getStringExtra(DownloadConstants.statusKey);
        this.extend = intent.getStringExtra(DownloadConstants.extendKey);
        // A missing extra leaves shareScene null, which sendWxMessage treats like the crowd scene.
        shareScene = (ShareType)intent.getSerializableExtra(SHARE_TYPE_EXTRA);
        this.shareUrl = intent.getStringExtra(DownloadConstants.urlKey);
        Logger.info(this.logTag, "mShareObj = " + shareObject + "\nmBookName = " + this.bookName + "\nmBiglogo = " + this.bigLogoUrl
            + "\nmContent = " + this.shareDescription + "\nmContentId = " + this.contentId + "\nmCid = " + this.chapterId
            + "\nmChapterName = " + this.chapterName + "\nmRtid = " + this.rtId + "\nmPpid = " + this.ppid
            + "\nmStd = " + this.std + "\nmType = " + shareKind + "\nmshareURl = " + this.shareUrl + " \ntype = "
            + shareScene);
        downloadImage(this.bigLogoUrl);
        // with a share link, send once the thumbnail is ready; otherwise request the link first
        if ((this.shareUrl != null) && (!"".equals(this.shareUrl)))
        {
          // Sends at once only when downloadImage started no download.
          if (this.imageReady)
            sendWxMessage();
          this.imageReady = true;
        }
        else
        {
          submitShareRecord();
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The isRecycled check is needed because sendWxMessage has usually recycled shareBitmap by
    // now. It does so directly when scaling made a new bitmap, or through compressThumb when
    // scaling returned the same one.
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
  protected void onNewIntent(Intent intent)
  {
    // Only stores the new intent for later getIntent calls; the extras are not read again and no
    // share is started.
    super.onNewIntent(intent);
    setIntent(intent);
  }
}
