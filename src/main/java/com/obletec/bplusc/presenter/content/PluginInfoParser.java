/*
 * Reads a local XML file of plugin update records with the Android pull parser. Each PluginInfo
 * start tag begins a new PluginInfoData, its child elements fill the object's fields, and the
 * PluginInfo end tag appends it to the result list. Records come back in file order. A parse or
 * I/O error ends the scan but keeps the records already closed, and a missing file gives an empty
 * list.
 */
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
    public static ArrayList parsePluginInfoFile(String path)
    {
        ArrayList plugins = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        PluginInfoData plugin = null;
        InputStream in = null;
        InputStreamReader reader = null;
        try
        {
            in = new FileInputStream(path);
            // With no charset given, InputStreamReader decodes the file with the platform default.
            reader = new InputStreamReader(in);
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    default: 
                      break;
                    case XmlPullParser.END_TAG: 
                        if (parser.getName().equals("PluginInfo")) {
                            // A record is added only at its end tag, so one cut off by an error or
                            // by the end of the file is not returned.
                            plugins.add(plugin);
                            plugin = null;
                        }
                        break;
                    case XmlPullParser.START_TAG: 
                        String tag = parser.getName();
                        if (tag.equals("PluginInfo")) {
                            plugin = new PluginInfoData();
                        } else if (tag.equals("plugId")) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, so the next() call below moves past it. A child
                            // tag that appears outside any PluginInfo finds plugin null, throws
                            // and ends the parse.
                            plugin.id = parser.nextText();
                        } else if (tag.equals("plugName")) {
                            plugin.name = parser.nextText();
                        } else if (tag.equals("updateVersion")) {
                            plugin.version = parser.nextText();
                        } else if (tag.equals("updateURL")) {
                            plugin.url = parser.nextText();
                        } else if (tag.equals("updateMessage")) {
                            plugin.updateMessage = parser.nextText();
                        } else if (tag.equals("packageName")) {
                            plugin.packageName = parser.nextText();
                        } else if (tag.equals("size")) {
                            // size and updateVersion are kept as text. Tags not named here fall
                            // through and are ignored.
                            plugin.size = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing happens in finally, so the file is released both after success and after an
            // error.
            try
            {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return plugins;
    }
}
