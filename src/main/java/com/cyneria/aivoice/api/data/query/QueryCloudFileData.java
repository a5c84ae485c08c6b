/*
 * Reply envelope for cloud file listings, with getFileList unwrapping the inner list.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.bean.CloudFile;

import java.util.List;

public class QueryCloudFileData extends HttpData<CloudFileDataSet> {

    @Override
    public CloudFileDataSet getData() {
        return super.getData();
    }

    public List<CloudFile> getFileList() {
        // A missing payload gives null rather than an empty list, so check before iterating.
        if (getData() == null) {
            return null;
        }
        return getData().list;
    }
}
