/*
 * Static helpers for the plugin screens. They create plugin builder objects from a class name
 * formed from a plugin id, and test for installed voice and PDF plugins by checking whether fixed
 * files exist. They also delete downloaded files and directories, and use the package manager to
 * check for a package or start its uninstall. The only shared state is the install receiver, which
 * is created by the first registerInstaller call and held on the application context.
 * createBuilder and loadPluginInfo use the same class-name rule, so an id only works if a class
 * named after it exists in the model package.
 */
package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StringUtils;

import java.io.File;
import java.util.List;

public final class PluginHelper {
	/**
	 * 根据插件id，创建对象
	 * @param id 插件id
	 * @return 插件实体类
	 */
	public static AbsPluginBuilder createBuilder(String id) {
		AbsPluginBuilder pluginBuilder = null;
		
		// The class name is the fixed prefix plus the id, so id "0401" loads Plugin0401. That
		// class needs an accessible no-argument constructor for newInstance to succeed.
		String pluginPackageName = "com.obletec.bplusc.plugin.model.Plugin" + id;
		
		try {
			pluginBuilder = (AbsPluginBuilder)Class.forName(pluginPackageName).newInstance();
		} catch (Exception e) {
			// Any failure, including a class that is not an AbsPluginBuilder, is printed and
			// leaves the result null, so callers must handle null.
			e.printStackTrace();
		}
		
		return pluginBuilder;
	}
	
	
	/**
	 * 递归删除文件或者目录
	 * @param file 文件或者目录
	 */
	private static void deleteRecursive(File file) {
		// Children are removed before their directory, because a directory is only deleted once it
		// is empty. A path that does not exist is ignored.
		if (file.exists()) {	
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] list = file.listFiles();
				for (int i = 0; i < list.length; i++) 
                        	{
                            		deleteRecursive(list[i]);
                        	}		
			}	
			file.delete();
		}
	}
	
            
        public static boolean isTtsInstalled()
        {
            // True when at least one of the two voice resource files is present.
            return isMaleTtsInstalled() || isFemaleTtsInstalled();
        }
        
        public static boolean isMaleTtsInstalled()
        {
            String filePath = "/sdcard/com.melderio.client.dsxs/TTS/male/Resource_xiaofeng.irf";
            
            File file = new File(filePath);
            return file.exists();
        }
        
        public static boolean isFemaleTtsInstalled()
        {
            String filePath = "/sdcard/com.melderio.client.dsxs/TTS/female/Resource_xiaoyan.irf";
            
            File file = new File(filePath);
            return file.exists();
        }
        
        public static boolean isPdfInstalled()
        {
            File file = new File("/data/data/com.melderio.client.dsxs/Plugins/pdf/libfpdfembedsdk.so");
            return file.exists();
        }
        
        public static void deleteFile(String filePath)
        {
            // A null path is ignored; otherwise the whole tree under the path is removed.
            if (filePath != null)
            {
                File file = new File(filePath);
                deleteRecursive(file);
            }
        }
        
        /**
         * Null until the first registerInstaller call, and nothing here resets it, so the receiver
         * is registered at most once per process.
         */
        private static PluginInstallReceiver installReceiver;
        
        /**
         * Registers, once for the whole application, the receiver that installs finished plugin
         * downloads.
         */
        public static synchronized void registerInstaller(Context context)
        {
            if (installReceiver == null)
            {
                installReceiver = new PluginInstallReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("PLUGIN_INSTALL_ACTION_com.melderio.client.dsxs");
                filter.addAction("PLUGIN_UNZIP_ACTION_com.melderio.client.dsxs");
                // Registering on the application context ties the receiver to the application
                // rather than to the activity that made the call.
                context.getApplicationContext().registerReceiver(installReceiver, filter);
            }
        }
        
        /**
         * Drops the downloaded setup file of a package plugin once the package has been added or
         * removed; a download that is gone is offered again. A null path or a directory does
         * nothing.
         */
        public static void refresh(String installPath)
        {
            if (installPath != null)
            {
                File file = new File(installPath);
                if (file.isFile())
                {
                    file.delete();
                }
            }
        }
        
        public static void uninstallPackage(Context context, String packageName)
        {
            final String PACKAGE = "package:";
            // The "package:" URI names the package for the system uninstall screen, which asks the
            // user before removing it.
            Uri uri = Uri.parse(PACKAGE + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
            context.startActivity(uninstallIntent);
        }
        
        /*
         * 指定packageName的应用程序是否已安装。
         */
        public static boolean isPackageInstalled(Context mContext ,String packageName) {
        	// A name that StringUtils.isEmpty rejects, or a null context, returns false without
        	// querying the package manager.
        	if (StringUtils.isEmpty(packageName) || mContext == null) {
        		return false;
        	}
        	List<PackageInfo> packageInfos;
			packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        	for (int i = 0; i < packageInfos.size(); i++) {
        		String packageName_tmp = packageInfos.get(i).packageName;
        		// A name match counts only at versionCode 2 or higher, so a package with this name
        		// at versionCode 1 is reported as not installed.
        		if (packageName_tmp.equals(packageName) && packageInfos.get(i).versionCode >= 2) {
        			return true;
        		}
        	}
        	return false;
        	
        }
        
        
        /**
         * Returns null if the builder class is missing or cannot be created. Unchecked exceptions
         * from buildPluginInfo are not caught.
         */
        public static PluginInfoData loadPluginInfo(Context context, String id)
        {
            PluginInfoData data = null;
            // Same class-name rule as createBuilder, but here the builder is used at once to build
            // the plugin info.
            String pluginPackageName = "com.obletec.bplusc.plugin.model.Plugin" + id;
            
            try
            {
                AbsPluginBuilder pluginBuilder = (AbsPluginBuilder)Class.forName(pluginPackageName).newInstance();
                
                data = pluginBuilder.buildPluginInfo(context);
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            
            return data;
        }
}
