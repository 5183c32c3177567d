/*
 * Runs the search screen. A left panel holds a T9 keyboard and a full keyboard that share one
 * listener, and each clean, backspace or valid letter press rewrites mSearchKey and calls
 * searching(). searching() picks the right-hand fragment from the key. A non-blank key shows or
 * updates the video results fragment, passing the key, search type and source in a Bundle. A blank
 * key brings back the recommendation fragment and clears earlier results. The chosen keyboard is
 * saved in Prefs by selectKeyboard and read back in onStart, and the movie-name and actor buttons
 * rerun the current key with another search type, or show a toast when there is no key.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.callback.IKeyboardListener;
import cn.evvevo.v1_5.fragment.SearchRecommandFragment;
import cn.evvevo.v1_5.fragment.SearchVideoFragment;
import cn.evvevo.v1_5.fragment.SmartBaseFragment;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.widget.FullKeyboardView;
import cn.evvevo.v1_5.widget.StyledTextView;
import cn.evvevo.v1_5.widget.T9KeyboardView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

/**
 * APP 搜索Activity.
 */
public class SearchVideoActivity extends BaseHorizontalActivity implements
        View.OnClickListener {

    private static final String TAG = "SearchVideoActivity";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final String VIDEO_FRAGMENT = "search_video_fragment";

    private static final String RECOMMAND_FRAGMENT = "search_recommand_fragment";

    private static final String KEYBOARD_TYPE = "search_keyboard_type";

    private static final int KEYBOARD_T9_KEYBOARD = 0;

    private static final int KEYBOARD_FULL_KEYBOARD = 1;

    private boolean mImFirstSelected = true;

    private String mSearchKey = "";

    private TextView mTvT9Keyboard = null;

    private TextView mTvFullKeyboard = null;

    private FullKeyboardView mFullKeyboardView = null;

    private T9KeyboardView mT9KeyboardView = null;

    private StyledTextView mTvSearchKey = null;

    private String mChannelId = null;

    private Toast mToast = null;

    /**
     * Shared by both keyboard views. Each handler edits mSearchKey and then searches with type 0
     * and the keyboard-input source, so the results follow every edit.
     */
    private IKeyboardListener mKeyboardListener = new IKeyboardListener() {

        @Override
        public void onCleanTextClick(View v) {
            D.debug("clean text click.");
            // Clearing passes null. searching() replaces a key rejected by
            // CommonUtils.isStringInvalid with an empty string and stores its final key back into
            // mSearchKey, so the next edit starts from that value.
            mSearchKey = null;
            searching(mSearchKey, 0, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
        }

        @Override
        public void onBackspaceClick(View v) {
            D.debug("backspace click.");
            String key = mSearchKey;
            // Drops the last character and then trims, e.g. "AB C" becomes "AB " and then "AB". A
            // key of length 0 or 1 takes the else branch and clears the search instead.
            if (key.length() > 1) {
                key = key.substring(0, mSearchKey.length() - 1).trim();
                mSearchKey = key;
                searching(mSearchKey, 0, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
            } else {
                mSearchKey = null;
                searching(mSearchKey, 0, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
            }
        }

        @Override
        public void onLetterClick(View v, String letter) {
            D.debug("letter click. letter: " + letter);
            // Letters that CommonUtils.isStringInvalid rejects are ignored. Otherwise the letter
            // is appended and searched at once, e.g. "AB" plus "C" searches "ABC".
            if (!CommonUtils.isStringInvalid(letter)) {
                String key = mSearchKey + letter;
                mSearchKey = key;
                searching(mSearchKey, 0, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
            }
        }
    };

    /**
     * Starts this screen inside the app's own package. It passes the channel id and name, a preset
     * search key and statistics data as extras, and onCreate reads channelId from these.
     */
    public static void run(Context context, String channelId,
            String channelName, String searchKey, Bundle data) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra(Constants.EXTRA_STAT_DATA, data);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArrowView.setVisibility(View.GONE);

        // channelId 为空或为"1"、"2"时，顶部显示演员搜索和电影名搜索选项，否则隐藏
        mChannelId = getIntent().getStringExtra("channelId");

        // 顶部帮助提示文字高亮设置
        TextView tvHelp = (TextView) findViewById(R.id.tv_search_help);
        // The highlight starts at the first occurrence of the highlight string inside the full
        // help text and runs for the highlight string's length.
        String help = getResources().getString(R.string.search_help);
        String hlHelp = getResources().getString(R.string.search_help_highlight);
        SpannableStringBuilder builder = CommonUtils.genHightlightText(
                help, help.indexOf(hlHelp), hlHelp.length(), getResources()
                        .getColor(R.color.search_input_panel_help_tip_textview_highlight));
        tvHelp.setText(builder);

        mLeftView.setGravity(Gravity.CENTER_HORIZONTAL);
        mLeftView.setBackgroundResource(R.drawable.v2_search_keyboard_background);

        // One Toast is built here and reused by onClick through setText, so every empty-key
        // warning goes through the same instance.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        int leftWidth = (int) getResources().getDimension(
                R.dimen.width_search_input_panel);
        setLeftWidth(leftWidth);

        // INVISIBLE rather than GONE hides the two filter buttons while keeping their space in the
        // panel layout.
        if (!isVisibleOpListView(mChannelId)) {
            View tvMovie = findViewById(R.id.tv_search_movie_name);
            tvMovie.setVisibility(View.INVISIBLE);

            View tvActor = findViewById(R.id.tv_search_actor);
            tvActor.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initContentView() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows the recommendation fragment only when no fragment is current yet, so coming back
        // to the screen keeps whatever results were showing.
        if (mFragmentAdapter.getCurrentFragment() == null) {
            mFragmentAdapter.show(RECOMMAND_FRAGMENT,
                    SearchRecommandFragment.class.getName());
        }

        // mImFirstSelected is cleared only in onDestroy, so each onStart of a live instance
        // reapplies the saved keyboard type, with T9 as the default when none is stored.
        if (mImFirstSelected) {
            Prefs pref = Prefs.getInstance(this);
            int type = (Integer) pref.get(Prefs.TYPE_INT,
                    KEYBOARD_TYPE, KEYBOARD_T9_KEYBOARD);
            selectKeyboard(type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // récord stat de la page
        MobclickAgent.onPageStart(TAG);
        
        MobclickAgent.onResume(this);//统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImFirstSelected = false;
    }

    @Override
    protected View initLeftView() {
        // Builds the keyboard panel. The fields set here are used by selectKeyboard, searching and
        // onSearchMessageShown, so those rely on this having run first.
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.v2_layout_search_input_panel, null);

        contentView.findViewById(R.id.tv_switch_t9_keyboard)
                .setOnClickListener(this);
        contentView.findViewById(R.id.tv_switch_full_keyboard)
                .setOnClickListener(this);

        contentView.findViewById(R.id.tv_search_movie_name).setOnClickListener(
                this);
        contentView.findViewById(R.id.tv_search_actor).setOnClickListener(this);

        mTvT9Keyboard = (TextView) contentView
                .findViewById(R.id.tv_switch_t9_keyboard);
        mTvFullKeyboard = (TextView) contentView
                .findViewById(R.id.tv_switch_full_keyboard);
        mFullKeyboardView = (FullKeyboardView) contentView
                .findViewById(R.id.kview_full_keyboard);
        mT9KeyboardView = (T9KeyboardView) contentView
                .findViewById(R.id.kview_t9_keyboard);

        // Both keyboards report to the same listener and edit the same mSearchKey, so switching
        // keyboards keeps the typed key.
        mFullKeyboardView.setKeyboardListener(mKeyboardListener);
        mT9KeyboardView.setKeyboardListener(mKeyboardListener);

        mTvSearchKey = (StyledTextView) contentView
                .findViewById(R.id.tv_search_text);

        return contentView;
    }

    /**
     * 检查操作列表View是否可显示.
     * 
     * @param channelId
     *            当前频道ID
     * @return 若返回值为<code>true</code>则显示，否则隐藏。
     */
    private boolean isVisibleOpListView(String channelId) {
        if (CommonUtils.isStringInvalid(channelId)
                || TextUtils.equals("1", channelId)
                || TextUtils.equals("2", channelId)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch_full_keyboard:
                selectKeyboard(KEYBOARD_FULL_KEYBOARD);
                break;

            case R.id.tv_switch_t9_keyboard:
                selectKeyboard(KEYBOARD_T9_KEYBOARD);
                break;

            case R.id.tv_search_movie_name:
                // The movie-name filter searches the current key with type 3. With no key it only
                // shows the toast.
                if (CommonUtils.isStringInvalid(mSearchKey)) {
                    mToast.setText(R.string.search_filter_but_no_search_key);
                    mToast.show();
                } else {
                    searching(mSearchKey, 3, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
                }
                break;

            case R.id.tv_search_actor:
                // The actor filter follows the same rule with type 2.
                if (CommonUtils.isStringInvalid(mSearchKey)) {
                    mToast.setText(R.string.search_filter_but_no_search_key);
                    mToast.show();
                } else {
                    searching(mSearchKey, 2, SearchVideoFragment.COME_FROM_KEYBOARD_INPUT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the type before touching any view, so a value other than the two constants is still
     * stored even though it changes nothing below. Index 0 of both arrays is T9 and index 1 is the
     * full keyboard.
     */
    private void selectKeyboard(int type) {
        final int visible = View.VISIBLE;
        final int gone = View.GONE;
        int white = getResources().getColor(R.color.common_text_white);
        int highlight = getResources().getColor(
                R.color.common_text_blue_highlight);
        Prefs pref = Prefs.getInstance(this);
        pref.save(Prefs.TYPE_INT, KEYBOARD_TYPE, type);

        TextView[] tviews = new TextView[] {
                mTvT9Keyboard, mTvFullKeyboard
        };
        View[] views = new View[] {
                mT9KeyboardView, mFullKeyboardView
        };

        // The active tab gets the highlight color and the other gets white, while only the
        // matching keyboard view stays VISIBLE.
        if (type == KEYBOARD_T9_KEYBOARD) {
            tviews[0].setTextColor(highlight);
            tviews[1].setTextColor(white);
            views[0].setVisibility(visible);
            views[1].setVisibility(gone);
        } else if (KEYBOARD_FULL_KEYBOARD == type) {
            tviews[0].setTextColor(white);
            tviews[1].setTextColor(highlight);
            views[0].setVisibility(gone);
            views[1].setVisibility(visible);
        }
    }

    /**
     * 查询数据.
     * 
     * @param key
     *            查询关键词
     * @param type
     *            搜索类型
     * @param comeFrom
     *            从哪一子页面跳转过来
     */
    public void searching(String key, final int type, final int comeFrom) {
        // Keys rejected by CommonUtils.isStringInvalid become an empty string, which then falls
        // into the blank-key branch.
        if (CommonUtils.isStringInvalid(key)) {
            key = "";
        }

        // mSearchKey keeps the untrimmed key, while the branch test below uses the trimmed form,
        // so a key of only spaces such as "  " counts as blank.
        mSearchKey = key;
        Bundle datas = new Bundle();
        SmartBaseFragment f = null;
        // 关键词不为空，则跳转至相关影片显示列表处
        if (key != null && !key.trim().isEmpty()) {
            datas.putInt(SearchVideoFragment.EXTRA_SEARCH_KEY_COME_FROM, comeFrom);
            datas.putString(SearchVideoFragment.EXTRA_SEARCH_KEY, key);
            datas.putInt(SearchVideoFragment.EXTRA_SEARCH_TYPE, type);
            f = mFragmentAdapter
                    .getFragment(VIDEO_FRAGMENT);

            // Shows the video fragment when it was never created or another fragment is current;
            // otherwise it updates it in place. Typing "A" then "AB" shows it once and then
            // updates it with the new Bundle.
            if (f == null
                    || mFragmentAdapter.getCurrentFragment() != f) {
                mFragmentAdapter.show(VIDEO_FRAGMENT,
                        SearchVideoFragment.class.getName(), datas);
            } else {
                mFragmentAdapter.update(VIDEO_FRAGMENT, datas);
            }

            mTvSearchKey.setText(key);
        } else {
            f = mFragmentAdapter
                    .getFragment(RECOMMAND_FRAGMENT);
            // 关键词为空，则跳转至热词说明处
            if (f == null
                    || mFragmentAdapter.getCurrentFragment() != f) {
                // The recommendation fragment gets the empty Bundle when it is shown, and null
                // when it is updated in place.
                mFragmentAdapter.show(RECOMMAND_FRAGMENT,
                        SearchRecommandFragment.class.getName(), datas);
            } else {
                mFragmentAdapter.update(RECOMMAND_FRAGMENT, null);
            }

            // 清空已搜到的数据
            f = mFragmentAdapter
                    .getFragment(VIDEO_FRAGMENT);
            // Old results are cleared even when the video fragment is not current, so they don't
            // reappear the next time it is shown.
            if (f != null) {
                ((SearchVideoFragment) f).cleanSearchData();
            }

            mTvSearchKey.setText("");
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // do nothing

    }

    @Override
    public void onRequestCancel(int id) {
        // do nothing

    }

    @Override
    protected void getData() {
        // do nothing
    }

    /**
     * 结果区域显示提示消息时，其中无可获得焦点的内容，焦点留在当前键盘上.
     */
    public void onSearchMessageShown() {
        // Focus goes to whichever keyboard is visible. If the T9 view is not VISIBLE, the full
        // keyboard gets it.
        View keyboard = mT9KeyboardView.getVisibility() == View.VISIBLE ? mT9KeyboardView
                : mFullKeyboardView;
        keyboard.requestFocus();
    }

    /**
     * 获取频道ID.
     * 
     * @return 频道ID
     */
    public String getChannelId() {
        return mChannelId;
    }
}
