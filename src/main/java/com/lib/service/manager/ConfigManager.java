/*
 * Keeps app settings as strings in a name-to-value map and decodes two of them, "video" and
 * "version", from JSON with the shared Gson instance. addVideos indexes the decoded videos by
 * group id, so getVideo returns null until the "video" value has been put and addVideos has run.
 */
package com.lib.service.manager;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.Version;
import com.lib.bean.data.Video;
import com.lib.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class ConfigManager {

    private HashMap<String, String> mConfigs = new HashMap<String, String>();
    private HashMap<String, Video> hashVideo = new HashMap<String, Video>();

    private ECApplication mApp;

    public ConfigManager(ECApplication app) {
        this.mApp = app;
    }

    /**
     * The "video" value must be present, since a missing one decodes to null and cannot be looped
     * over; a later video with the same group id replaces an earlier one.
     */
    public void addVideos() {
        List<Video> videos = getVideos();
        for (Video v : videos)
            hashVideo.put(v.getHxGroupId(), v);
    }

    public List<Video> getVideos() {
        String videoStr = getConfig("video");
        return Constant.gson.fromJson(videoStr, Constant.TYPE_CONFIG_VIDEOS);
    }

    public Video getVideo(String hxGroupId) {
        return hashVideo.get(hxGroupId);
    }

    public Version getVersion() {
        String versionStr = getConfig("version");
        return Constant.gson.fromJson(versionStr, Version.class);
    }

    /**
     * Any difference counts, not only a higher code: installed 12 against configured 11 also gives
     * true. A missing "version" value decodes to null and gives false.
     */
    public boolean hasNewVersion() {
        Version version = getVersion();
        if (version != null) {
            int code = DeviceUtils.getAppVersionCode(mApp);
            if (version.getVersionCode() != code) {
                return true;
            }
        }
        return false;
    }

    public String getVersionCode() {
        return DeviceUtils.getAppVersionCode(mApp) + "";
    }

    public String getConfig(String key) {
        return mConfigs.get(key);
    }

    public String putConfig(String key, String value) {
        return mConfigs.put(key, value);
    }

    public HashMap<String, String> getConfig() {
        return mConfigs;
    }
}
