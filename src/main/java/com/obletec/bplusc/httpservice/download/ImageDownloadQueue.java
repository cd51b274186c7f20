/*
 * Downloads images and partial content over HTTP on its own message-queue thread and reports each
 * outcome to an ICallBack. enqueue posts only downloadContent requests. handleMessage resets the
 * per-request fields and serves a cached image file when one exists. Otherwise it issues a GET
 * through the shared HttpServiceRequest and either saves the body to the image directory
 * (saveImage) or reads it into memory (readPartContent). Results go into one reused Bundle with
 * code "0" or "-1", and a clone of it is handed to the callback. The image directory is trimmed
 * when the queue is first built.
 */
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
	/**
	 * These fields describe the request being handled; they are reset at the start of each
	 * handleMessage call and filled as it runs.
	 */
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
			// If the image directory holds more than 500 entries, trimCache cuts it back to 500
			// before the queue is used.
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
    
    /**
     * Streams the response body to a temp file in 8 KiB chunks, then renames it to a cache name
     * derived from the URL. The extension is taken from the URL suffix unless the Content-Type
     * subtype is "html". For example, "image/png; charset=x" yields "png", which is then replaced
     * by the URL suffix.
     */
    private boolean saveImage(String url) throws IOException {
		InputStream input = httpSession.getInputStream() ;
        String contentType = httpSession.getHeader("Content-Type");
        String lengthHeader = httpSession.getHeader("Content-Length");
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
		File imageDir = new File(StorageUtils.getImagesDir());
		if(!imageDir.exists()) {
			Logger.debug(logTag,"imagedir isn't exists");
			if(imageDir.mkdirs()) {
				Logger.debug(logTag,"create ImageDir success");
			} else {
				Logger.error(logTag,"create ImageDir fail");
			}
		}
		// Writing to a temp file first keeps a partial body from appearing under the final cache
		// name.
		File tempFile = File.createTempFile("_image", null, imageDir) ;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempFile, false) ;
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
		if(lengthHeader == null || "".equals(lengthHeader) || tempFile.length() == Long.parseLong(lengthHeader)){
			localPath = StorageUtils.getImagesDir()+HttpUtils.hashWithSuffix(url, mimeType);
			tempFile.renameTo(new File(StorageUtils.getImagesDir()+HttpUtils.hashWithSuffix(url, mimeType)));
		}else{
			tempFile.delete();
			throw new IOException("Image length does not match Content-Length");
		}
		return true;

	}
    
    /**
     * Clones the bundle because the same Bundle instance is cleared and refilled for the next
     * message.
     */
    private static boolean notifyCallback(String resultCode, Bundle bundle, ICallBack callback){
    	callback.onComplete(resultCode,(Bundle)bundle.clone());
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

	/**
	 * Fills imageBytes with exactly the expected number of bytes: the request's content length if
	 * it is positive, otherwise the Content-Length header. With neither, the stream is closed and
	 * imageBytes stays null.
	 */
	private boolean readPartContent() throws IOException {
        String rangeHeader = httpSession.getHeader("Content-Range");
        // For "bytes 0-99/1000", the text from six characters past "bytes" up to "/" gives
        // contentRange "0-99", and the part after "/" gives downloadSize "1000".
        if(rangeHeader != null) {
            int startIndex = rangeHeader.lastIndexOf("bytes") + 6;
            int endIndex = rangeHeader.lastIndexOf("/");
            contentRange = rangeHeader.substring(startIndex, endIndex);
            String rangeParts[] = rangeHeader.split("/");
            if(rangeParts.length >1) {
                downloadSize = rangeParts[1];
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
        // Each read is capped at the space left in imageBytes, so the copy cannot overrun; a
        // stream that ends early throws, which handleMessage reports as "-1".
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
	
	/**
	 * Deletes the first files.length - 500 entries in the order FileTimeComparator sorts them and
	 * keeps the last 500; with 520 files, indexes 0 to 19 are removed.
	 */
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
    /**
     * Handles one posted request end to end and reports "0" on success or "-1" on an invalid URL
     * or a caught I/O or null-pointer failure. It returns true after reporting, except for an
     * invalid URL.
     */
    @Override
    public boolean handleMessage(Message msg){
        Logger.error(logTag, "into ImageQueue callback");
        ICallBack callback = (ICallBack)msg.obj;
        Bundle data = msg.getData();
        NativeRequest request = (NativeRequest) data.getSerializable("reqImage");
        // Clearing the shared bundle and fields first keeps values from the previous request out
        // of this reply.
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
        	        // For part content the request's headers are applied to the session, and its
        	        // Range value is copied into the reply bundle.
        	        final Map headers = requestMsg.getReqHeader();
        	        httpSession.setHeaders(headers);
        	        if (headers.size() > 0) {
        	            String range = (String) headers.get("Range");
        	            bundle.putString("Range", range);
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
				notifyCallback(resultCode, bundle, callback);
				return false;
			}
            boolean downloadWithoutNet = false;
			// Only ImageDownloadContent requests can be answered from disk: if the file named by
			// hashing the URL with its suffix exists, its path is returned without any network
			// call.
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
				notifyCallback(resultCode, bundle ,callback);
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
        
		notifyCallback(resultCode,bundle,callback);
		return true;
    
    }
    
    /**
     * Only downloadContent requests are posted, under "reqImage"; others are logged and the method
     * returns false.
     */
    public boolean enqueue(NativeRequest request, ICallBack callback) {
    	boolean result = false;
		Logger.error(logTag,"into HttpImageDownloadQueue");
		Message msg = Message.obtain();
		msg.obj = callback;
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
