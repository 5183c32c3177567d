package com.velbeno.clientcommon;

/**
 * Outcome of an HttpTask, delivered on the main thread.
 */
public interface HttpCallback {

    void onRequestSuccess(int id, BaseResult result);

    void onRequestFail(int id, BaseResult result);

    void onRequestCancel(int id);

    /**
     * Does nothing on each outcome; extend it and override the ones needed.
     */
    class SimpleCallback implements HttpCallback {

        @Override
        public void onRequestSuccess(int id, BaseResult result) {
        }

        @Override
        public void onRequestFail(int id, BaseResult result) {
        }

        @Override
        public void onRequestCancel(int id) {
        }
    }
}
