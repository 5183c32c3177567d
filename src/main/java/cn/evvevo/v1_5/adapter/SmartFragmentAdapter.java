/*
 * Switches one container of a FragmentActivity between SmartBaseFragment instances identified by
 * tag, showing one at a time. Each show call runs a single transaction. It detaches the fragment
 * under the current tag, then either reattaches the fragment the FragmentManager still holds under
 * the new tag or creates one from a class name in mFragmentMap. The transaction is then committed
 * and executed at once. update reaches only the fragment currently shown.
 */
package cn.evvevo.v1_5.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.fragment.SmartBaseFragment;

import com.velbeno.clientcommon.CommonUtils;

public class SmartFragmentAdapter {

    private ArrayMap<String, FragmentItem> mFragmentMap;
    private FragmentManager mFragmentMgr;
    private FragmentActivity mActivity;
    private FragmentTransaction mFragmentTransaction;
    private String mCurrentFragmentTag;
    private static final String TAG = "SmartFragmentAdapter";
    private int mContainerId;

    /**
     * Each map entry links a tag to the class name and arguments used when that tag's fragment is
     * first created.
     */
    public SmartFragmentAdapter(FragmentActivity activity, int containerId, ArrayMap<String, FragmentItem> fragmentMap) {
        mActivity = activity;
        mFragmentMgr = mActivity.getSupportFragmentManager();
        mContainerId = containerId;
        mFragmentMap = fragmentMap;
        mCurrentFragmentTag = null;
        mFragmentTransaction = null;
    }

    /**
     * Passes null first, then replaces it with an empty map, so new tags must be given a class
     * name through show.
     */
    public SmartFragmentAdapter(FragmentActivity activity, int containerId) {
        this(activity, containerId, null);
        mFragmentMap = new ArrayMap<String, FragmentItem>();
    }

    public void show(String fragmentTag) {
        show(fragmentTag, null);
    }

    public void show(String fragmentTag, String fname) {
        show(fragmentTag, fname, null);
    }

    public void show(String fragmentTag, String fname, Bundle args) {
        // Showing the tag already on screen does nothing, even when fname or args differ; update
        // is the way to pass it new arguments.
        if (TextUtils.equals(fragmentTag, mCurrentFragmentTag)) {
            return;
        }
        // The order matters: the transaction must exist before detach and attach are queued on it,
        // and finishUpdate commits it and clears the field.
        createTransaction();
        destoryItem();
        instantiateItem(fragmentTag, fname, args);
        finishUpdate();
    }

    public void update(String fragmentTag, Bundle args) {
        if (!TextUtils.equals(fragmentTag, mCurrentFragmentTag)) {
            return;
        }
        SmartBaseFragment f = findFragmentByTag(fragmentTag);
        // Arguments reach only a fragment that is added and not detached; otherwise the call is
        // dropped.
        if (f == null || !f.isAdded() || f.isDetached()) {
            return;
        }
        f.setArgs(args);
        f.onUpdate();
    }

    private void instantiateItem(String fragmentTag, String fname, Bundle args) {
        SmartBaseFragment f = findFragmentByTag(fragmentTag);
        // A fragment still held by the manager under this tag was detached by an earlier switch,
        // and attaching it again reuses that instance with the new arguments.
        if (f != null) {
            Log.d(TAG, "exist,attaching fragment : " + f);
            f.setArgs(args);
            mFragmentTransaction.attach(f);
        } else {
            f = createFragment(fragmentTag, fname, args);
            Log.d(TAG, "created,adding fragment : " + f);
            mFragmentTransaction.add(mContainerId, f, fragmentTag);
        }
        mCurrentFragmentTag = fragmentTag;
    }

    private void destoryItem() {
        // Only a current tag accepted by CommonUtils.isStringInvalid leads to a detach, and a tag
        // with no fragment in the manager is passed over.
        if (!CommonUtils.isStringInvalid(mCurrentFragmentTag)) {
            Fragment oldFragment = findFragmentByTag(mCurrentFragmentTag);
            if (oldFragment != null) {
                Log.i(TAG, "detaching fragment : " + oldFragment);
                mFragmentTransaction.detach(oldFragment);
            }
        }
    }

    private void finishUpdate() {
        // commitAllowingStateLoss lets the switch proceed even after the activity has saved its
        // state. executePendingTransactions applies it at once, so findFragmentByTag sees the
        // result as soon as show returns.
        mFragmentTransaction.commitAllowingStateLoss();
        mFragmentMgr.executePendingTransactions();
        mFragmentTransaction = null;
    }

    private SmartBaseFragment findFragmentByTag(String fragmentTag) {
        return (SmartBaseFragment) mFragmentMgr.findFragmentByTag(fragmentTag);
    }

    private void createTransaction() {
        mFragmentTransaction = mFragmentMgr.beginTransaction();
    }

    private SmartBaseFragment createFragment(String fragmentTag, String fname, Bundle args) {
        // A tag already in the map uses its stored class and arguments, so args given to show are
        // not used to create it. An unknown tag is added only when fname is given: show("a",
        // "x.Foo", b) stores Foo with b under "a". With neither, the call throws.
        FragmentItem fItem = mFragmentMap.get(fragmentTag);
        if (fname != null && fItem == null) {
            fItem = collectIntoMap(fragmentTag, fname, args);
        }
        if (fItem == null) {
            Log.e(TAG, "fatal error,no fragment match tag[ " + fragmentTag + " ]!");
            throw new IllegalArgumentException("fragmentTag");
        }
        return SmartBaseFragment.instantiate(mActivity, fItem.mName, fItem.mArgs);
    }

    private FragmentItem collectIntoMap(String fragmentTag, String fname, Bundle args) {
        FragmentItem item = null;
        synchronized (mFragmentMap) {
            item = new FragmentItem(fname, args);
            mFragmentMap.put(fragmentTag, item);
        }
        return item;
    }

    public SmartBaseFragment getFragment(String fragmentTag) {
        return findFragmentByTag(fragmentTag);
    }

    public Fragment getCurrentFragment() {
        return findFragmentByTag(mCurrentFragmentTag);
    }

    /**
     * Class name and arguments recorded for a tag. createFragment reads the package-visible fields
     * directly.
     */
    public static class FragmentItem {
        String mName;
        Bundle mArgs;

        public FragmentItem() {
        }

        public FragmentItem(String name, Bundle args) {
            mName = name;
            mArgs = args;
        }
    }
}
