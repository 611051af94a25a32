/*
 * Callbacks for an upload: progress updates, cancellation, and success with the response data.
 */
package com.taltevan.app.http;

public interface UploadListener {
    void onProgress(int progress);
    void onCancel();
    void onUploadSuccess(String data);
}
