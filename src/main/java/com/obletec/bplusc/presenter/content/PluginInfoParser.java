package com.obletec.bplusc.presenter.content;

import android.util.Xml;

import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class PluginInfoParser
{
    /**
     * Reads the file at the given path and returns one PluginInfoData per PluginInfo element, in
     * document order. A file that cannot be opened or parsed yields the entries completed before
     * the error, possibly an empty list, but never null.
     */
    public static ArrayList parsePluginInfoFile(String paramString)
    {
        ArrayList localArrayList = new ArrayList();
        XmlPullParser localXmlPullParser = Xml.newPullParser();
        PluginInfoData localPluginInfoData = null;
        InputStream localInputStream = null;
        InputStreamReader localInputStreamReader = null;
        try
        {
            localInputStream = new FileInputStream(paramString);
            // InputStreamReader without a charset decodes with the platform default.
            localInputStreamReader = new InputStreamReader(localInputStream);
            localXmlPullParser.setInput(localInputStreamReader);
            int i = localXmlPullParser.getEventType();
            // The event codes are the XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3
            // END_TAG.
            while (i != 1)
            {
                switch (i)
                {
                    default: 
                      break;
                    case 3: 
                        if (localXmlPullParser.getName().equals("PluginInfo")) {
                            // An entry is added only at its closing tag, so an element cut off by
                            // an error is dropped.
                            localArrayList.add(localPluginInfoData);
                            localPluginInfoData = null;
                        }
                        break;
                    case 2: 
                        String str = localXmlPullParser.getName();
                        if (str.equals("PluginInfo")) {
                            localPluginInfoData = new PluginInfoData();
                        } else if (str.equals("plugId")) {
                            // nextText consumes the field's text and end tag. A field tag outside
                            // a PluginInfo element finds the object null, throws, and ends the
                            // parse.
                            localPluginInfoData.id = localXmlPullParser.nextText();
                        } else if (str.equals("plugName")) {
                            localPluginInfoData.name = localXmlPullParser.nextText();
                        } else if (str.equals("updateVersion")) {
                            localPluginInfoData.version = localXmlPullParser.nextText();
                        } else if (str.equals("updateURL")) {
                            localPluginInfoData.url = localXmlPullParser.nextText();
                        } else if (str.equals("updateMessage")) {
                            localPluginInfoData.updateMessage = localXmlPullParser.nextText();
                        } else if (str.equals("packageName")) {
                            localPluginInfoData.packageName = localXmlPullParser.nextText();
                        } else if (str.equals("size")) {
                            localPluginInfoData.size = localXmlPullParser.nextText();
                        }
                        break;
                }
                i = localXmlPullParser.next();
            }
        }
        catch (Exception localException2)
        {
            localException2.printStackTrace();
        }
        finally
        {
            try
            {
                // Both closes share one try, so an exception from the stream close skips the
                // reader close.
                if (localInputStream != null) {
                    localInputStream.close();
                }
                if (localInputStreamReader != null) {
                    localInputStreamReader.close();
                }
            }
            catch (Exception localException3)
            {
                localException3.printStackTrace();
            }
        }
        return localArrayList;
    }
}
