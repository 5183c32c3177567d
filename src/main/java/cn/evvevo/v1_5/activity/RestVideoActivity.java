/*
 * Fetches a list of videos from the server and shows them in a metro grid. The request callback
 * fills the list behind the adapter in place and then notifies the adapter. Clicking an item
 * builds an implicit intent from that entry's action, category, data and extras, and starts it if
 * the action resolves; otherwise a coming-soon toast appears. The title text and the icon both
 * close the screen.
 */
package cn.evvevo.v1_5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.RestVideoAdapter;
import cn.evvevo.v1_5.bean.ExtraData;
import cn.evvevo.v1_5.bean.RestVideoInfo;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.RestVideoRequest;
import cn.evvevo.v1_5.result.RestVideoResult;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.MetroGridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RestVideoActivity extends BaseActivity implements MetroItemClickListener,
        View.OnClickListener {

    private static final String TAG = "RestVideoActivity";
    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final int TASK_REQUEST_REST_VIDEO_ID = RequestIdGenFactory.gen();

    private CustomToast mToast = null;
    private TextView mTvMainTitle = null;
    private MetroGridView mGridView = null;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced. Replacing it would leave the grid showing the old instance.
     */
    private List<RestVideoInfo> mList = new ArrayList<RestVideoInfo>();
    private RestVideoAdapter mAdapter = null;
    private Bundle mStatData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_rest_video);
        // The EXTRA_STAT_DATA bundle from the intent. It is null when that extra is absent.
        mStatData = getIntent().getBundleExtra(Constants.EXTRA_STAT_DATA);
        mToast = new CustomToast(this);
        // Starts the request right after the layout is set; the reply arrives through
        // onRequestSuccess.
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mTvMainTitle = (TextView) findViewById(R.id.title1);
        mTvMainTitle.setText(R.string.rest_video_title);

        findViewById(R.id.image_icon).setOnClickListener(this);
        findViewById(R.id.title1).setOnClickListener(this);

        mGridView = (MetroGridView) findViewById(R.id.gridview_rest_video);
        mAdapter = new RestVideoAdapter(mContext, mPicasso, mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.title1 || id == R.id.image_icon) {
            finish();
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (TASK_REQUEST_REST_VIDEO_ID == id) {
            // Clearing first means a null or empty reply also empties the grid data before
            // notifyNoContent runs.
            mList.clear();
            List<RestVideoInfo> l = ((RestVideoResult) result).getRestVideoData();
            if (l != null && l.size() > 0) {
                mList.addAll(l);
                fillData();
            } else {
                notifyNoContent();
            }
        }
    }

    @Override
    public void onRequestCancel(int id) {

    }

    @Override
    protected void getData() {
        RestVideoRequest request = new RestVideoRequest(mContext, new RestVideoResult(mContext));
        // The activity is passed as the callback, and onRequestSuccess checks this id to pick out
        // the reply.
        HttpTask task = new HttpTask(mContext, request, this, TASK_REQUEST_REST_VIDEO_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void fillData() {
        super.fillData();
        mAdapter.notifyDataSetChanged();
        // Focus moves to the grid after each refresh so that item navigation starts there.
        mGridView.requestFocus();
    }

    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onItemClick(View parentView, View itemView, int position) {
        // The position indexes mList directly, so it relies on grid positions matching list order.
        RestVideoInfo.IntentInfo info = mList.get(position).intentInfo;
        // An invalid action and an action that Utils.isIntentExisting rejects both end in the same
        // coming-soon toast.
        if (!CommonUtils.isStringInvalid(info.action)) {
            if (Utils.isIntentExisting(this, info.action)) {
                Intent it = new Intent();
                it.setAction(info.action);
                // Category and data are optional; each is added only when its string is valid, so
                // an entry with just an action still launches.
                if (!CommonUtils.isStringInvalid(info.category)) {
                    it.addCategory(info.category);
                }
                if (!CommonUtils.isStringInvalid(info.data)) {
                    it.setData(Uri.parse(info.data));
                }

                // Extras with an invalid name are skipped and valid ones are added as given. The
                // entry's title is then added under home_item_name, overwriting any extra with
                // that name.
                for (ExtraData ex : info.extras) {
                    if (!CommonUtils.isStringInvalid(ex.name)) {
                        it.putExtra(ex.name, ex.value);
                    }
                }
                it.putExtra("home_item_name", mList.get(position).title);
                startActivity(it);
            } else {
                mToast.text(R.string.home_coming_soon).show();
            }
        } else {
            mToast.text(R.string.home_coming_soon).show();
        }
    }
}
