/*
 * Tests how Plugin0401 works out its state. Each reading first sets the "0401" download record, or
 * removes it. A fresh Plugin0401 is then built, and its state is read. The later steps add an
 * installed folder with a manifest and switch the TTS voice type to reach CAN_USE and USING.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.plugin.model.Plugin0401;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A plugin's state as AbsPluginBuilder works it out from its files and its download record: can
 * download, downloading, paused, can install, can use, using; a finished record whose file is gone
 * is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStateTest {

    /**
     * The old record is always deleted first, so a null argument means no record at all.
     */
    private static PluginState state(Map<String, String> record) {
        HttpUtils.deleteConfig("0401");
        if (record != null) {
            HttpUtils.saveConfig("0401", record);
        }
        return new Plugin0401().buildPluginInfo(RuntimeEnvironment.getApplication()).state;
    }

    /**
     * The total is fixed at 3.36; localPath is stored only when a path is given.
     */
    private static Map<String, String> record(String downloaded, String status, String path) {
        Map<String, String> record = new HashMap<String, String>();
        record.put("totalSize", "3.36");
        record.put("downloadSize", downloaded);
        record.put("status", status);
        if (path != null) {
            record.put("localPath", path);
        }
        return record;
    }

    @Test
    public void stateFollowsTheFilesAndTheDownloadRecord() throws Exception {
        File dir = new File("/sdcard/com.melderio.client.dsxs/TTS/male/");
        PluginHelper.deleteFile(dir.getPath());
        // A real temp file, so a record with status "3" can point at an existing file; once it is
        // deleted, the same record gives CAN_DOWNLOAD again.
        File zip = File.createTempFile("plugin0401", ".zip");
        assertEquals(PluginState.CAN_DOWNLOAD, state(null));
        // 1.2 of 3.36 downloaded: status "0" gives DOWNLOADING, "1" gives PAUSE.
        assertEquals(PluginState.DOWNLOADING, state(record("1.2", "0", null)));
        assertEquals(PluginState.PAUSE, state(record("1.2", "1", null)));
        assertEquals(PluginState.CAN_INSTALL, state(record("3.36", "3", zip.getPath())));
        zip.delete();
        assertEquals(PluginState.CAN_DOWNLOAD, state(record("3.36", "3", zip.getPath())));

        // installed: its folder holds its files; the voice type chooses the one in use
        dir.mkdirs();
        // The manifest's updateVersion "1.0" is what comes back as data.version.
        FileOutputStream out = new FileOutputStream(new File(dir, "manifest.xml"));
        out.write("<plugin><updateVersion>1.0</updateVersion></plugin>".getBytes("UTF-8"));
        out.close();
        ReaderPreferences.init(RuntimeEnvironment.getApplication());
        // Voice type 1 with the folder present gives CAN_USE.
        ReaderPreferences.setTtsVoiceType(1);
        ReaderPreferences.commit();
        PluginInfoData data = new Plugin0401().buildPluginInfo(RuntimeEnvironment.getApplication());
        assertEquals(PluginState.CAN_USE, data.state);
        assertEquals("1.0", data.version);
        ReaderPreferences.setTtsVoiceType(0);
        ReaderPreferences.commit();
        // Voice type 0 gives USING despite a downloading record, so the installed folder outweighs
        // the record.
        assertEquals(PluginState.USING, state(record("1.2", "0", null)));
        PluginHelper.deleteFile(dir.getPath());
    }
}
