/*
 * Reply to an image upload, carrying a numeric file_id of the kind KycBody's image fields take,
 * and the file's URL.
 */
package com.quarenia.trade.model.account.kyc;

import com.google.gson.annotations.SerializedName;

public class KycUploadResp {
    /**
     * If the key is missing from the JSON, Gson leaves this at 0, which KycBody would then send as
     * an image id.
     */
    @SerializedName("file_id")
    private long fileId;

    @SerializedName("file_url")
    private String fileUrl;

    public long getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
