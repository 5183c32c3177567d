/*
 * Callback interface for upload lifecycle events, keyed by task id, with progress reported per
 * file MD5 as bytes written out of a total. The nested SimpleUploadCallback implements every
 * method as a no-op, so callers can override only the events they need.
 */
package com.velbeno.clientcommon.upload;

/**
 * 回调接口
 */
public interface UploadCallBack {
    public void onUploadStart(int id);

    public void onUploadProgress(String fileMd5, long writed, long total);

    public void onUploadSuccess(UploadResult result, int id);

    public void onUploadFail(UploadResult result, int id);

    public void onUploadCancel(int id);

    public class SimpleUploadCallback implements UploadCallBack {

        @Override
        public void onUploadStart(int id) {
        }

        @Override
        public void onUploadProgress(String fileMd5, long writed, long total) {
        }

        @Override
        public void onUploadSuccess(UploadResult result, int id) {
        }

        @Override
        public void onUploadFail(UploadResult result, int id) {
        }

        @Override
        public void onUploadCancel(int id) {
        }

    }
}
