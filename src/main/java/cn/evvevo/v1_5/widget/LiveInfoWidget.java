/*
 * Shows an overlay with the current channel's number and name, an optional source counter, the
 * playing and next programs, and a clock. setChannel and setSelectSource each call show, which
 * recomputes the program rows from the stored programList, makes the view visible and restarts a
 * five-second timer. When the timer fires, the Handler hides the view again. The program rows need
 * the list set by setChannel, so setSelectSource before any setChannel shows the no-data text. The
 * clock changes only when updateClock is called.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.key.KeyUtils;

import java.util.List;

public class LiveInfoWidget extends RelativeLayout {

    private static final String TAG = "LiveInfoWidget";
    
    /**
     * Milliseconds the overlay stays visible after the last show call.
     */
    private static final long AUTO_HIDE_DELAY_TIME = 5000L;
    
    private static final int HANDLE_MSG_HIDE = 1;
    
    private TextView channelChidView;
    
    private TextView channelNameView;
    
    private TextView sourceSelectView;
    
    private TextView playingProgramView;
    
    private TextView playingProgramTimeView;
    
    private TextView nextProgramView;
    
    private TextView nextProgramTimeView;
    private TextView clockView;
    
    private Context mCtx;
    
    /**
     * Programs of the channel last passed to setChannel; null until then.
     */
    private List<ChannelProgram> programList;

    public LiveInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        initUI(context);
    }

    public LiveInfoWidget(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    
    private void initUI(Context context){
        inflate(context, R.layout.v2_live_media_info_layout, this);
        channelChidView = (TextView) findViewById(R.id.channel_chid);
        channelNameView = (TextView) findViewById(R.id.channel_name);
        sourceSelectView = (TextView) findViewById(R.id.source_select);
        playingProgramView = (TextView) findViewById(R.id.playing_program_name);
        playingProgramTimeView = (TextView) findViewById(R.id.playing_program_time);
        nextProgramView = (TextView) findViewById(R.id.next_program_name);
        nextProgramTimeView = (TextView) findViewById(R.id.next_program_time);
        clockView = (TextView) findViewById(R.id.clock);
        // The selected state lets the program name views run a marquee, if the layout enables one,
        // for names too long to fit.
        playingProgramView.setSelected(true);
        nextProgramView.setSelected(true);
    }
    
    public void setChannel(final ChannelInfo channel,String categoryId){
        // Appending an empty string turns the channel id into text, so the number itself is
        // displayed.
        channelChidView.setText(channel.getChid() + "");
        channelNameView.setText(channel.getName());
        Log.d(TAG, "setChannel:"+channel.getName());
        programList = channel.getProgamList();
        // A new channel hides the source counter until setSelectSource is called again.
        sourceSelectView.setVisibility(View.INVISIBLE);
        show();
    }
    
    public void setSelectSource(final int selectPosition,final int total){
        // The position is zero-based and shown one-based: position 0 of 3 sources reads "1/3".
        sourceSelectView.setText(new StringBuilder(String.valueOf(selectPosition +1)).append("/")
                .append(total).toString());
        sourceSelectView.setVisibility(View.VISIBLE);
        show();
    }
    
    public void updataPlayingProgramInfo(){
        // For a null or empty list, all four program fields show the no-data text.
        if(programList==null||programList.size()==0){
            setDefaultValue();
            return;
        }
        //有数据
        ChannelProgram[] playingPrograms = getPlayingProgram(programList);
        ChannelProgram currProgram = playingPrograms[0];
        if(currProgram!=null){
            playingProgramView.setText(currProgram.getName());
            String playingTime = new StringBuilder(String.valueOf(TimeUtils.getHHmm(mCtx, currProgram.getTimeStart())))
                    .append("-").append(TimeUtils.getHHmm(mCtx, currProgram.getTimeEnd())).toString();
            playingProgramTimeView.setText(playingTime);
            
        }else{
            // With no playing program, getPlayingProgram left both slots null, so the next-program
            // branch below also shows no-data.
            setDefaultValue();
        }
        ChannelProgram nextProgram = playingPrograms[1];
        if(nextProgram!=null){
            nextProgramView.setText(nextProgram.getName());
            String playingTime = new StringBuilder(String.valueOf(TimeUtils.getHHmm(mCtx, nextProgram.getTimeStart())))
                    .append("-").append(TimeUtils.getHHmm(mCtx, nextProgram.getTimeEnd())).toString();
            nextProgramTimeView.setText(playingTime);
        }else{        
            nextProgramView.setText(R.string.no_data);       
            nextProgramTimeView.setText(R.string.no_data);
        }
    }
    
    /**
     * 
     * @param programList
     * @return [0] playing program [1] next program
     */
    private ChannelProgram[] getPlayingProgram(List<ChannelProgram> programList){
        // Both slots start null and stay null when no program covers the current time.
        ChannelProgram[] playingPrograms = new ChannelProgram[2];
        if(programList!=null){
            Long currentTime  = KeyUtils.getCurrentTime(mCtx);
            int size = programList.size();
            ChannelProgram program = null;
            long timeStart = 0L;
            long timeEnd = 0L;
            for (int i=0;i<size;i++) {
                program = programList.get(i);
                timeStart = TimeUtils.getMilliseconds(program.getTimeStart());
                timeEnd = TimeUtils.getMilliseconds(program.getTimeEnd());
                //playing program
                if(currentTime>=timeStart&&currentTime<timeEnd){
                    playingPrograms[0] = program;
                    //next program
                    if(i+1<size) {
                        playingPrograms[1] = programList.get(i + 1);
                    }
                    // The first match wins, and later overlapping entries are ignored.
                    break;
                }
            }
        }
        return playingPrograms;
    }
    
    private void setDefaultValue(){
        playingProgramView.setText(R.string.no_data);       
        playingProgramTimeView.setText(R.string.no_data);
        nextProgramView.setText(R.string.no_data);       
        nextProgramTimeView.setText(R.string.no_data);
    }

    public void show(){
        updataPlayingProgramInfo();
        setVisibility(View.VISIBLE);
        autoHide();
    }
    
    public void autoHide() {
        // Removing the pending message first restarts the countdown, so repeated show calls keep
        // the overlay up until five seconds after the last one.
        mHandle.removeMessages(HANDLE_MSG_HIDE);
        mHandle.sendEmptyMessageDelayed(HANDLE_MSG_HIDE, AUTO_HIDE_DELAY_TIME);
    }
    
    public void updateClock() {
        clockView.setText(VideoInfoUtils.formatCurrentTime(mCtx));
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * view, and the hide runs on that thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_MSG_HIDE:
                LiveInfoWidget.this.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
        }
    };
}
