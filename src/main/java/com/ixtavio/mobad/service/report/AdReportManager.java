package com.ixtavio.mobad.service.report;

import com.ixtavio.cmn.an.log.LogTool;

/**
 * Reports each ad event to the app's log, one line an event with all its values. id is the ad's
 * report id, channel the SDK ("gdt", "pangolin"); first marks the first exposure or click of a
 * loaded ad, the one that counts.
 */
public final class AdReportManager {
    /**
     * Created eagerly; the private constructor makes getInstance the only way in.
     */
    private static final AdReportManager INSTANCE = new AdReportManager();

    private AdReportManager() {
    }

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    public void reportLoad(String id, String channel) {
        // Keep the tag, because the example's log filter matches "/AdReportManager".
        LogTool.debug("AdReportManager", "load id:" + id + ",channel:" + channel);
    }

    public void reportExposure(String id, String channel, boolean first) {
        LogTool.debug("AdReportManager", "exposure id:" + id + ",channel:" + channel + ",first:" + first);
    }

    /**
     * actionCode and actionType are printed as given; null prints as "null".
     */
    public void reportClick(String id, String channel, String actionCode, String actionType, boolean first) {
        LogTool.debug("AdReportManager", "click id:" + id + ",channel:" + channel + ",actionCode:" + actionCode
                + ",actionType:" + actionType + ",first:" + first);
    }

    public void reportError(String id, String channel, int code) {
        LogTool.debug("AdReportManager", "error id:" + id + ",channel:" + channel + ",code:" + code);
    }
}
