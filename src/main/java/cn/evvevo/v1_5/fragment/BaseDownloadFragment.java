/*
 * Binds the fragment to VideoDownloadService while its view exists and receives the service's
 * download request callbacks. onCreateView binds with BIND_AUTO_CREATE. When the connection
 * arrives, the binder gives the service instance, this fragment registers as its listener, and the
 * service is also started. onDestroyView unregisters and then unbinds. The request and notify
 * callbacks are empty defaults that subclasses can override.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.v1_5.service.VideoDownloadService;

import com.velbeno.clientcommon.BaseResult;

public abstract class BaseDownloadFragment extends FullBaseFragment implements VideoDownloadService.OnVideoDownloadListener, ServiceConnection {
    /**
     * Set only while connected. It is null before onServiceConnected and after
     * onServiceDisconnected, so every use needs a null check.
     */
    protected VideoDownloadService downloadService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed before the connection completes, in which case there is no
        // service to unregister from.
        if (null != downloadService) {
            downloadService.unregisterCallback(this);
        }
        // Pairs with the bindService call in onCreateView, so each view lifetime binds exactly
        // once and unbinds exactly once.
        mActivity.unbindService(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = new Intent(mActivity, VideoDownloadService.class);
        mActivity.bindService(intent, this, Context.BIND_AUTO_CREATE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        downloadService = ((VideoDownloadService.DownloadBinder) service).getService();
        downloadService.registerCallback(this);
        // A service that has been started as well as bound keeps running after onDestroyView
        // unbinds, until it is stopped.
        mActivity.startService(new Intent(mActivity, VideoDownloadService.class));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        downloadService = null;
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {

    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
    }

    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    protected void notifyNoData() {
    }

    @Override
    protected void notifyError() {
    }

}
