package com.pelvonor.chat.modules.chatroom.widget;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.chatroom.model.RoomGameData;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Map;

public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "VoiceRoomSeatView";
    private Context context;

    private SimpleDraweeView civ_voice_host_avatar;
    private SimpleDraweeView civ_voice_host_leave;
    private String currentAccumulationCount;
    private String currentOnlineCount;
    private DragonBall2 dragonBall;
    private String hostUserGameState;
    private View ivVoiceNotice;
    private ImageView iv_host_mic_close;
    private ImageView iv_host_user_game_state;
    private ImageView iv_host_video_icon;
    private ImageView iv_voice_classify_arrow;
    private ImageView iv_voice_host_anim;
    private TextView mGameNameView;
    private TextView mIdView;
    private ImageView mLockView;
    private String mLockedPassword;
    private TextView mOnlineCount;
    private TextView mOnlineCountTop;
    private RoomGamePopupWindow mPopupWindow;
    private ImageView mRoomTitleEditView;
    private TextView mRoomTitleView;
    private Typeface mTypeface;
    private TextView mViewCount;
    private String myUserGameState;
    private RoomGameWebView roomGameWebView;
    private FrameLayout roomGameWebViewLayout;
    private long room_id;
    private TextView tvJifenAudience;
    private TextView tv_host_leave;
    private TextView tv_voice_classify;
    private TextView tv_voice_host_name;
    private TextView tv_voice_notice;
    private TextView tv_voice_up_mic_queue;
    private SimpleDraweeView user_sign_in;
    private View voice_classify_layout;
    private VoiceRoomMotionView voice_host_motion;

    private RelativeLayout rl_voice_up_mic_queue;

    private NoDoubleClickListener noDoubleClickListener;

    private SeatView seat1;
    private SeatView seat2;
    private SeatView seat3;
    private SeatView seat4;
    private SeatView seat5;
    private SeatView seat6;
    private SeatView seat7;
    private SeatView seat8;

    /**
     * Field initializers run after the super constructor returns and before init(), so these maps
     * and the handler already exist when initView() runs.
     */
    private Map<Integer, TalkUserList.TalkUser> new_talk_map = getNewTalkMap();
    private Map<Integer, TalkUserList.TalkUser> old_talk_map = getOldTalkMap();
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();
    private boolean isUpdateUid = false;
    private boolean isUpdateNickname = false;
    private boolean isUpdateAvatar = false;
    private boolean isUpdateVipData = false;
    private boolean isUpdateWardData = false;
    private ArrayList<RoomGameData> roomGameDataList = new ArrayList<>();
    private boolean isMasterMute = false;
    private boolean isShowFirstVideo = false;

    private MyHandler handler = new MyHandler();

    public int layoutMode = -1;

    boolean isFoldRoomMessageList = true;

    private long lastIntervalTime;
    private static final int REFRESH_ANIM_INTERVAL = 1000;//重启动画间隔1000毫秒
    private static final float SOUND_LEVEL = 5;//声波指示灯音量阈值
    private static final float AGORA_SOUND_LEVEL = 28;//声波指示灯音量阈值

    private static final int MESSAGE_PUBLISH_QUALITY_UPDATE = 100;
    private static final int MESSAGE_PUBLISH_QUALITY_UPDATE_HOST = 110;

    /**
     * Play codes are 100 plus the seat number and cancel codes 200 plus it, e.g. seat 3 gives 103
     * and 203; the host uses 111 and 211, so all of these stay distinct.
     */
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_1 = 101;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_2 = 102;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_3 = 103;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_4 = 104;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_5 = 105;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_6 = 106;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_7 = 107;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_8 = 108;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_HOST = 111;

    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_1 = 201;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_2 = 202;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_3 = 203;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_4 = 204;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_5 = 205;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_6 = 206;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_7 = 207;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_8 = 208;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_HOST = 211;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_DELAYED = 1500;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_DELAYED_AGORA = 1200;

    /**
     * All three constructors funnel into init(), so inflation and view binding happen the same way
     * whether the view is built in code or from XML.
     */
    public VoiceRoomSeatView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRoomSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRoomSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Attaching to this view makes the inflated children its own, which is why initView() can
        // look them up with findViewById; it must run before initView().
        LayoutInflater.from(context).inflate(R.layout.voice_room_seat_view, this, true);

        initView();
    }

    /**
     * Expects a non-null layout whose layout params are ConstraintLayout params; any other parent
     * layout makes the cast below throw ClassCastException.
     */
    public void setRoomGameWebViewLayout(FrameLayout roomGameWebViewLayout) {
        this.roomGameWebViewLayout = roomGameWebViewLayout;
        roomGameWebViewLayout.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams tempParams = (LayoutParams) roomGameWebViewLayout.getLayoutParams();
        // Height follows screen width, e.g. a 1080 px wide screen gives (int)(1080 * 1.2533333) =
        // 1353 px.
        tempParams.height = (int) (OtherUtils.getScreenWidth(getContext()) * 1.2533333f);
        roomGameWebViewLayout.setLayoutParams(tempParams);

        // The web view is built from the application context rather than this view's context, and
        // the layout stays hidden until something makes it visible.
        RoomGameWebView roomGameWebView = new RoomGameWebView(MyApplication.applicationContext);
        roomGameWebViewLayout.addView(roomGameWebView);
        this.roomGameWebView = roomGameWebView;
    }

    protected void initView() {
        // Must come first: the listener it sets up is handed to the close button, the seats and
        // other views below, and a null listener would leave them without click handling.
        initNoDoubleClickListener();

        mLockView = findViewById(R.id.lock);
        mRoomTitleView = findViewById(R.id.roomTitle);
        mRoomTitleEditView = findViewById(R.id.roomTitleEdit);
        findViewById(R.id.close).setOnClickListener(noDoubleClickListener);
        // createFromAsset throws if this asset is missing, which would fail inflation of the whole
        // view.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "DINCondensedBold.woff.ttf");
        mIdView = findViewById(R.id.tvId);
        mIdView.setTypeface(mTypeface);
        mGameNameView = findViewById(R.id.game_name);
        mOnlineCount = findViewById(R.id.onlineCount);
        mOnlineCount.setOnClickListener(this);
        mOnlineCountTop = findViewById(R.id.onlineCountTop);
        mOnlineCountTop.setOnClickListener(this);
        findViewById(R.id.linearLayout_jifen_audience).setOnClickListener(this);
        mViewCount = findViewById(R.id.viewCount);
        iv_host_video_icon = findViewById(R.id.iv_host_video_icon);
        iv_host_mic_close = findViewById(R.id.iv_host_mic_close);
        iv_host_user_game_state = findViewById(R.id.iv_host_user_game_state);
        voice_host_motion = findViewById(R.id.voice_host_motion);
        iv_voice_host_anim = findViewById(R.id.iv_voice_host_anim);
        civ_voice_host_avatar = findViewById(R.id.civ_voice_host_avatar);
        civ_voice_host_leave = findViewById(R.id.civ_voice_host_leave);
        tv_host_leave = findViewById(R.id.tv_host_leave);
        tv_voice_host_name = findViewById(R.id.tv_voice_host_name);

        voice_classify_layout = findViewById(R.id.voice_classify_layout);
        tv_voice_classify = findViewById(R.id.tv_voice_classify);
        iv_voice_classify_arrow = findViewById(R.id.iv_voice_classify_arrow);

        tv_voice_notice = findViewById(R.id.tv_voice_notice);
        ivVoiceNotice = findViewById(R.id.ivVoiceNotice);
        rl_voice_up_mic_queue = findViewById(R.id.rl_voice_up_mic_queue);
        tv_voice_up_mic_queue = findViewById(R.id.tv_voice_up_mic_queue);
        tvJifenAudience = findViewById(R.id.textView_jifen_audience);
        tvJifenAudience.setTypeface(FontsUtil.INSTANCE.getCenturyGothicBold());
        user_sign_in = findViewById(R.id.user_sign_in);
        dragonBall = findViewById(R.id.voiceDragonBall);
        dragonBall.setOnClickListener(v -> {
            new DragonBallHelpDialog(getContext()).show();
        });

        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);
        seat8 = findViewById(R.id.seat8);

        // Seat taps go through the shared listener while long presses come back to this class
        // through onLongClick.
        seat1.setOnClickListener(noDoubleClickListener);
        seat2.setOnClickListener(noDoubleClickListener);
        seat3.setOnClickListener(noDoubleClickListener);
        seat4.setOnClickListener(noDoubleClickListener);
        seat5.setOnClickListener(noDoubleClickListener);
        seat6.setOnClickListener(noDoubleClickListener);
        seat7.setOnClickListener(noDoubleClickListener);
        seat8.setOnClickListener(noDoubleClickListener);

        seat1.setOnLongClickListener(this);
        seat2.setOnLongClickListener(this);
        seat3.setOnLongClickListener(this);
        seat4.setOnLongClickListener(this);
        seat5.setOnLongClickListener(this);
        seat6.setOnLongClickListener(this);
        seat7.setOnLongClickListener(this);
        seat8.setOnLongClickListener(this);

        // Integer division gives a fifth of the screen width, e.g. 1080 / 5 = 216 px.
        setIvMicLayout(OtherUtils.getScreenWidth(context) / 5);

        // Seats are numbered 1 to 8 to match seat1 to seat8; index is copied into a final local so
        // each lambda keeps its own seat number.
        for (int i = 1; i <= 8; i++) {
            final int index = i;
            getSeatView(index).getSeatImgVideoIcon().setOnClickListener(v -> clickVideoIcon(index));
        }

        iv_host_video_icon.setOnClickListener(this);
        civ_voice_host_avatar.setOnClickListener(noDoubleClickListener);

        rl_voice_up_mic_queue.setOnClickListener(noDoubleClickListener);

        tv_voice_notice.setOnClickListener(noDoubleClickListener);
        ivVoiceNotice.setOnClickListener(noDoubleClickListener);

        voice_classify_layout.setOnClickListener(noDoubleClickListener);

        // The room owner is marked online when opening their own room
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            setMasterOnline(true);
        }
        measureView();
    }
}
