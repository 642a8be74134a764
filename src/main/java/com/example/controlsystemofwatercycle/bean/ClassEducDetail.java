/*
 * Holds one education record as parsed data: text fields plus a list of attached files, each known
 * only by its url.
 */
package com.example.controlsystemofwatercycle.bean;

import java.util.ArrayList;

/**
 * A pre-shift education record of a work point.
 */
public class ClassEducDetail {
    private String content;
    private String peoplesCount;
    private String createTime;
    private String place;
    /**
     * A default-constructed detail, such as the one emitted when loading fails, has an empty file
     * list rather than null.
     */
    private ArrayList<FileOb> fileList = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public String getPeoplesCount() {
        return peoplesCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPlace() {
        return place;
    }

    public ArrayList<FileOb> getFileList() {
        return fileList;
    }

    public static class FileOb {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
