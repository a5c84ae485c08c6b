/*
 * Payload wrapper read by QueryCloudFileData.getFileList to return its CloudFile list.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.bean.CloudFile;

import java.util.List;

/**
 * 云端文件的数据集合
 */
public class CloudFileDataSet {
    public List<CloudFile> list;
}
