/*
 * Base fragment that builds its view once, keeps it across view recreation, and hands subclasses
 * the host activity, its task dispatcher and an image loader. onAttach takes the BaseActivity, a
 * Picasso instance and the dispatcher, and onActivityCreated fills in either one if it is still
 * null. onCreateView calls inflateLayout and then initUI only on the first call, and after that
 * returns the same root view. Subclasses override inflateLayout to return a real view and fill the
 * empty hooks (getData, fillData, notifyError, notifyNoData, focus methods) as their screens need.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseActivity;

import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.TaskDispatcher;
import com.squareup.picasso.Picasso;

public abstract class SmartBaseFragment extends Fragment implements HttpCallback {
    Bundle mArgs;
    protected View mLoadingPb;
    protected View mErrorView;
    protected View mEmptyView;
    protected BaseActivity mActivity;
    protected TaskDispatcher mTaskDispatcher;
    protected Picasso mPicasso;
    protected View mRootView = null;

    public static SmartBaseFragment instantiate(Context context, String fname, Bundle args) {
        // The cast throws ClassCastException if fname names a class that is not a
        // SmartBaseFragment.
        SmartBaseFragment fragment = (SmartBaseFragment) LaunchBaseFragment.instantiate(context, fname);
        // The bundle is kept in the plain field mArgs, not in Fragment arguments, so it is not
        // part of the fragment's saved state.
        fragment.setArgs(args);
        return fragment;
    }

    public void setArgs(Bundle args) {
        mArgs = args;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) activity;
        mPicasso = Picasso.with(mActivity);
        mTaskDispatcher = mActivity.getTaskDispatcher();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Backfills the dispatcher and image loader if onAttach left them null; here the image
        // loader comes from the activity's own getPicasso instead of Picasso.with.
        if (mTaskDispatcher == null) {
            mTaskDispatcher = mActivity.getTaskDispatcher();
        }
        if (mPicasso == null) {
            mPicasso = mActivity.getPicasso();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initUI happen once per fragment instance, so listeners and view lookups
        // set up in initUI are not repeated when the view is recreated.
        if (mRootView == null) {
            mRootView = inflateLayout(inflater, container, savedInstanceState);
            initUI();
        }
        // A reused root view may still sit in the container from the previous onCreateView; it is
        // removed first because a view with a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    protected boolean isDeActived() {
        // Asynchronous callbacks check this before touching views, since after the fragment is
        // removed or detached its views must not be updated.
        return !isAdded() || isDetached();
    }

    /**
     * 初始化Fragment的View
     */
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null by default, and initUI then calls findViewById on a null root, so every
        // concrete subclass must override this.
        return null;
    }

    /**
     * 初始化控件
     */
    protected void initUI() {
        // The shared loading, error and empty views are looked up by fixed ids; a layout without
        // one of them leaves that field null.
        mLoadingPb = mRootView.findViewById(R.id.progress);
        mErrorView = mRootView.findViewById(R.id.error_layout);
        mEmptyView = mRootView.findViewById(R.id.empty_data_layout);
    }

    /**
     * 通知获取数据
     */
    protected void getData() {
    }

    /**
     * 当处理数据失败时，通知有异常提示
     */
    protected void notifyError() {
    }

    /**
     * 当要显示的数据为空时，通知无数据提示
     */
    protected void notifyNoData() {
    }

    /**
     * 数据处理成功时，填充显示数据
     */
    protected void fillData() {
    }

    /**
     * 让该模块去请求焦点
     */
    public void requestFocus() {
    }

    /**
     * 该模块是否是可获取焦点的
     */
    public boolean isFocusable() {
        // By default the fragment reports it cannot take focus, and requestFocus above does
        // nothing.
        return false;
    }

    public void onUpdate() {
    }

    @Override
    public void onRequestCancel(int id) {
    }
}
