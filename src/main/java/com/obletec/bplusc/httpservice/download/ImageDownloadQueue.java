package com.obletec.bplusc.httpservice.download;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.obletec.bplusc.httpservice.client.HttpServiceAdapter;
import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.nativerequest.ImageDownloadContent;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.PartDownloadContent;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public final class ImageDownloadQueue extends BaseMessageQueue {
	
	private static ImageDownloadQueue instance;
	private String resultCode;
	private HttpServiceRequest httpSession;
	private byte[] imageBytes;
	private String contentRange;
	private String downloadSize;
	private Bundle bundle ;
	private int contentLength;
	private String localPath;
	private DownloadAction msgType;
	private final String logTag ="HttpImageDownQueue";
	
    private ImageDownloadQueue() {
    		super("IMAGE_QUEUE");
			HttpUtils.getContext();
			httpSession = new HttpServiceAdapter();
			bundle = new Bundle();
			//获取image目录下的文件数
			String path = StorageUtils.getImagesDir();
			File file = new File(path);
			int totalSize = 0;
			if(file.isDirectory()){
				File[] files = file.listFiles();
					totalSize = files.length;
			}
			if(totalSize> 500){
				trimCache(StorageUtils.getImagesDir());
			}
			
    }
    public static ImageDownloadQueue getInstance() {
        if(instance == null) {
        	instance = new ImageDownloadQueue();
        }
        return instance;
    }
    
    private boolean saveImage(String url) throws IOException {
		InputStream input = httpSession.getInputStream() ;
        String contentType = httpSession.getHeader("Content-Type");
        String strLength = httpSession.getHeader("Content-Length");
        String mimeType = null;
        if(contentType != null) { 
			if(contentType.contains(";")) {
				mimeType = contentType.split(";")[0];
				mimeType = mimeType.split("/")[1];
			} else {
				mimeType = contentType.split("/")[1];
			}
		}
        if(!"html".equals(mimeType)){
        	mimeType = getImageSuffix(url);
        }
		File file = new File(StorageUtils.getImagesDir());
		if(!file.exists()) {
			Logger.debug(logTag,"imagedir isn't exists");
			if(file.mkdirs()) {
				Logger.debug(logTag,"create ImageDir success");
			} else {
				Logger.error(logTag,"create ImageDir fail");
			}
		}
		File file2 = File.createTempFile("_image", null, file) ;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file2, false) ;
			byte[] buffer = new byte[1024 << 3];
			int readCount = 0;
			while ((readCount = input.read(buffer)) != -1) {
				fos.write(buffer, 0, readCount);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			input.close();
		}
		//Content-Length存在时校验文件长度，不一致则删除
		if(strLength == null || "".equals(strLength) || file2.length() == Long.parseLong(strLength)){
			localPath = StorageUtils.getImagesDir()+HttpUtils.hashWithSuffix(url, mimeType);
			file2.renameTo(new File(StorageUtils.getImagesDir()+HttpUtils.hashWithSuffix(url, mimeType)));
		}else{
			file2.delete();
			throw new IOException("Image length does not match Content-Length");
		}
		return true;

	}
    
    private static boolean notifyCallback(String resultCode, Bundle bundle, ICallBack callBackObj){
    	callBackObj.onComplete(resultCode,(Bundle)bundle.clone());
		return true;
    }
    
    private static String getImageSuffix(String url){
    	String imageType = null;
		if(url != null && !("".equals(url))){
			String segment = Uri.parse(url).getLastPathSegment();
			int dot = segment == null ? -1 : segment.lastIndexOf('.');
			imageType = dot < 0 ? "" : segment.substring(dot);
		}
		return imageType;
    }

	private boolean readPartContent() throws IOException {
        String strLength = httpSession.getHeader("Content-Range");
        if(strLength != null) {
            int startIndex = strLength.lastIndexOf("bytes") + 6;
            int endIndex = strLength.lastIndexOf("/");
            contentRange = strLength.substring(startIndex, endIndex);
            String temp[] = strLength.split("/");
            if(temp.length >1) {
                downloadSize = temp[1];
            }
        }

        InputStream input = httpSession.getInputStream();

        if(contentLength <= 0) {
            int defaultByteLen = StringUtils.parseInt(httpSession.getHeader("Content-Length"), -1);
            if(defaultByteLen > 0) {
                imageBytes = new byte[defaultByteLen];
            } else {
                input.close();
                return false;
            }
        } else {
            imageBytes = new byte[contentLength];
        }

        byte[] buffer = new byte[1024 << 3];
        int readCount = 0;
        int total = 0;
        while (total < imageBytes.length
                && (readCount = input.read(buffer, 0, Math.min(buffer.length, imageBytes.length - total))) != -1) {
            System.arraycopy(buffer, 0, imageBytes, total, readCount);
            total = total + readCount;
        }
        input.close();
        if (total < imageBytes.length) {
            throw new IOException("Part content ended before expected length");
        }
        return false;
    }
	
	private static void trimCache(String path) {
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			Arrays.sort(files, new FileTimeComparator());
			// 这里设置的是缓存图片的最大数，可按需求修改
			for (int i = 0,max = 500; i < files.length - max; i++) {
				files[i].getName();
				files[i].delete();
			}
		}
	}
    @Override
    public boolean handleMessage(Message msg){
        Logger.error(logTag, "into ImageQueue callback");
        ICallBack callBackObj = (ICallBack)msg.obj;
        Bundle tempBundle = msg.getData();
        NativeRequest request = (NativeRequest) tempBundle.getSerializable("reqImage");
        bundle.clear();
        imageBytes = null;
        contentRange = null;
        downloadSize = null;
        localPath = null;
        contentLength = 0;
        bundle.putInt("req_id", request.getmReq_Id());
        msgType = request.getRequestMsgType();
        if (request instanceof downloadContent) {
        	downloadContent requestMsg = (downloadContent) request;
        	switch (msgType) {
        	    case DOWNLOAD_PART_CONTENT:
        	        final Map headers = requestMsg.getReqHeader();
        	        httpSession.setHeaders(headers);
        	        if (headers.size() > 0) {
        	            String val = (String) headers.get("Range");
        	            bundle.putString("Range", val);
        	        }
        	        contentLength = requestMsg.getmDownloadContentLength();
        	        break;
        	}
        }
        String url = null;
        try {
            url = request.getRequestURL();
			if (!HttpUtils.isValidUrl(url)) {
				resultCode = "-1";
				notifyCallback(resultCode, bundle, callBackObj);
				return false;
			}
            boolean downloadWithoutNet = false;
			if (request instanceof ImageDownloadContent) {//离线加载图片
				String imageType = getImageSuffix(url);
				localPath = StorageUtils.getImagesDir()+HttpUtils.hashWithSuffix(url, imageType);
				if(new File(localPath).exists()){//离线加载图片
					downloadWithoutNet = true;
				}
			}
			if(downloadWithoutNet){
				resultCode = "0";
				bundle.putString("image_uri", url);
				bundle.putString("image_path", localPath);
				notifyCallback(resultCode, bundle ,callBackObj);
				return true;
			}else{//下载
				httpSession.setTimeout(12000);
				httpSession.setRetryCount(12000);
				httpSession.putHeader(url, HttpMethod.HTTP_GET) ;
				switch (msgType) {
    			   	case DOWNLOAD_IMAGE_HTTP:
    			   	    saveImage(url);
    			   	    break;
    			   	case DOWNLOAD_PART_CONTENT:
    			   	    readPartContent();
    			   	    break;
				}
				resultCode = "0";
				bundle.putString("image_uri", request.getRequestURL());
				//获取的图片字节数组
				bundle.putByteArray("bytes", imageBytes);
				bundle.putString("downloadSize", downloadSize);
				bundle.putString("image_path", localPath);
				if (request instanceof PartDownloadContent) {
				    bundle.putString("Flag", ((PartDownloadContent) request).getDownloadId());
				}
			}
        } catch(ConnectException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch(ClientProtocolException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch(SocketException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch(IOException e) {
            resultCode = "-1";
            e.printStackTrace();
        } catch( NullPointerException e) {
            resultCode = "-1";
            e.printStackTrace();
        }
        
		notifyCallback(resultCode,bundle,callBackObj);
		return true;
    
    }
    
    public boolean enqueue(NativeRequest request, ICallBack callBackObj) {
    	boolean result = false;
		Logger.error(logTag,"into HttpImageDownloadQueue");
		Message msg = Message.obtain();
		msg.obj = callBackObj;
		Bundle bundle = new Bundle();
		bundle.putSerializable("reqImage", request);
		msg.setData(bundle);
		if (request instanceof downloadContent) {
			Logger.error(logTag,"request instance of downloadcontet");
			result = handler.sendMessage(msg);
		} else {
			Logger.error("devtrace","request instance of downloadcontet fail");
		}
	    return result;
    }
}
