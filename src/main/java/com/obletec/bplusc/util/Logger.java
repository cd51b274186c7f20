/*
 * Logging facade over android.util.Log with an optional copy of each message appended to a file on
 * external storage. Every public level method does nothing and returns 0 unless debugEnabled is
 * true; when it is, the message goes first to writeToFile and then to the matching Log call, whose
 * result is returned. writeToFile adds a second gate, fileLogEnabled, and writes only while
 * external storage is mounted.
 */
package com.obletec.bplusc.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;

/* log class
 * filelog
 */
public final class Logger {

	/**
	 * Neither flag is assigned anywhere in this class, so both keep their false initial value.
	 */
	private static boolean debugEnabled = false;
    private static boolean fileLogEnabled = false;
	
    /**
     * 输出VERBOSE级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int verbose(String tag, String msg) {
        if (debugEnabled){
        	writeToFile(tag,msg);
        	return Log.v(tag, msg);
        }

        return 0;
    }
    
    /**
     * 输出带Cause 的error级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int errorWithCause(String tag, String msg, Throwable cause) {
        if (debugEnabled){
        	// cause must be non-null here, since its message is appended for the file copy.
        	writeToFile(tag, msg + " " + cause.getMessage());
        	return Log.e(tag, msg, cause);
        }

        return 0;
    }

    /**
     * 输出DEBUG级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int debug(String tag, String msg) {
        if (debugEnabled){
        	writeToFile(tag, msg);
            return Log.d(tag, msg);
        }

        return 0;
    }

    /**
     * 输出INFO级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int info(String tag, String msg) {
        if (debugEnabled){
        	writeToFile(tag, msg);
            return Log.i(tag, msg);
        }

        return 0;
    }

    /**
     * 输出WARN级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int warn(String tag, String msg) {
        if (debugEnabled){
        	writeToFile(tag, msg);
            return Log.w(tag, msg);
        }
        return 0;
    }

    /**
     * 输出ERROR级别Log
     * 
     * @param tag
     * @param msg
     */
    public static int error(String tag, String msg) {
        if (debugEnabled){
        	writeToFile(tag, msg);
            return Log.e(tag, msg);
            
        }
        return 0;
    }
    
    private static void writeToFile(String tag, String msg){
    	// File logging is checked separately, so console logging can be on while the file stays
    	// untouched.
    	if(!fileLogEnabled)return;
    	if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            java.util.Date   currtime   =   new java.util.Date();
    		DateFormat formatter = DateFormat.getDateTimeInstance
    			(DateFormat.MEDIUM,DateFormat.MEDIUM);
    		   String time = formatter.format(currtime);
    		   // Each entry becomes one line: the medium-style date and time, the tag, a colon and
    		   // the message, ending in a newline.
    		   msg = time+" "+tag+": "+msg+"\n";
   
   			  String filePath=StorageUtils.getSdcardDirIfMounted()+"/"+"obletec_Log.log";
   			  File s=new File(filePath);
   			  if(!s.exists()){
   				   try {
		   				s.createNewFile();
		   			   } catch (IOException e) {
		   					e.printStackTrace();
		   			   }
   			   }
   			  BufferedWriter writer = null;
   			  try {
   				   // The true flag opens the file in append mode, so entries accumulate across
   				   // calls; the writer buffers 512 characters.
   				   writer = new BufferedWriter (new FileWriter (s, true), 512);
   			       writer.write (msg);
   				   writer.close(); 
   			} catch (IOException e) {
   					e.printStackTrace();
   			} finally {
   				   if (writer != null) {
   					   try {
   						   writer.close();
   					   } catch (IOException e) {
   						   e.printStackTrace();
   					   }
   				   }
   			}		
         }		
  }
}
