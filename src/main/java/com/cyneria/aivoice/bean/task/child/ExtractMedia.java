package com.cyneria.aivoice.bean.task.child;

public class ExtractMedia {
    /* "medias":[{
    "media_type" :"video",
          "preview_url" :"预览地址",
          "resource_url" : "音视频地址"
    }] */
    public String media_type;
    /**
     * All three fields are plain strings, and no parsing happens here.
     */
    public String preview_url;
    public String resource_url;
}
