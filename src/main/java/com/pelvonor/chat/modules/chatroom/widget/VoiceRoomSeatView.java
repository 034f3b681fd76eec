/*
 * Custom ConstraintLayout that shows a voice room's host avatar and eight guest seats, and keeps
 * them in step with the mic lists and audio callbacks it is given. updateMicList applies host
 * state and hands the seat list to setTalkList, which joins users to seats, compares them with the
 * previous snapshot and redraws only what changed, while also starting or stopping remote video
 * streams. Talking rings run on a Handler: level callbacks or stream polls turn a ring on and post
 * a delayed cancel, and the polling loops re-post themselves every second. Taps on seats and on
 * the host avatar fetch permission flags and build PopMenuView action menus that issue Volley
 * requests. It also swaps between the default and game layouts, resizing seats and the message
 * list, and hosts a web game that can move the user on and off the mic.
 */
package com.pelvonor.chat.modules.chatroom.widget;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.model.Room_User_Info;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.model.Vip_data;
import com.pelvonor.chat.model.Ward_data;
import com.pelvonor.chat.modules.chatroom.fragment.VoiceRoomNoticeDialogFragment;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.modules.chatroom.model.RoomGameData;
import com.pelvonor.chat.modules.chatroom.model.RoomStateType;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.CommonChatEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.RoomMotionEntity;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMemberList;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMsgListPanel;
import com.pelvonor.chat.modules.chatroom.module.UserInfoPopwindow2;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.main.SignInDialog;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.Helper.VoiceWidgetsHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.thridparty.LMQ.MqttReceiver;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.TagUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;
import com.tencent.qcloud.timchat.ui.ChatBackgroundActivity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Voice-room seat panel: the host area plus eight guest seats. It caches the last seat data and
 * seat users so that later list updates can redraw only the fields that changed.
 *
 * Seat area of a voice room. It builds per-user action menus from server permission flags.
 *
 * Seat panel of the voice room. It drives the talking indicators for each seat and for the host
 * through handler messages: 100 for the own seat, 100+seat for a remote seat, 110 and 111 for the
 * host, and the delayed 200+seat and 211. For seat 3 those are 103 and 203.
 *
 * Seat panel of a voice room: the host avatar plus audience seats 1 to 8, with video icons, motion
 * effects and the room settings menu.
 *
 * Voice room seat area with three layouts: default (0), video (1) and game (2). It also handles
 * room lock, rename and the in-room web game.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "VoiceRoomSeatView";
    /**
     * Context handed to the constructor, stored before initView runs because initView needs it for
     * the font asset and the screen width; later used for dialogs, intents and toasts.
     */
    private Context context;

    private SimpleDraweeView civ_voice_host_avatar;
    private SimpleDraweeView civ_voice_host_leave;
    /**
     * Last accumulated view count applied by updateViewCount; an identical string makes that
     * method return before touching the text or RoomStateInfo.
     */
    private String currentAccumulationCount;
    /**
     * Last online count given to setOnlineCount; an identical value returns early so both count
     * texts are not rebuilt with the same spans.
     */
    private String currentOnlineCount;
    private DragonBall2 dragonBall;
    /**
     * Host game state from the latest mic list; "3" makes exit ask for confirmation and blocks
     * minimize while the game layout is on.
     */
    private String hostUserGameState;
    //房间话题、公告
    private View ivVoiceNotice;
    private ImageView iv_host_mic_close;
    private ImageView iv_host_user_game_state;
    private ImageView iv_host_video_icon;
    private ImageView iv_voice_classify_arrow;
    private ImageView iv_voice_host_anim;
    private TextView mGameNameView;
    private TextView mIdView;
    //锁按钮
    private ImageView mLockView;
    /**
     * Filled by getRoomPassword, replaced after a successful upDataRoomLockedForNet and set to ""
     * by removeRoomLockedForNet; setLockPwd picks its dialog by whether this is empty.
     */
    private String mLockedPassword; //正式锁房密码（空为没有锁房）
    private TextView mOnlineCount;
    private TextView mOnlineCountTop;
    private RoomGamePopupWindow mPopupWindow;
    private ImageView mRoomTitleEditView;      //编辑房间标题按钮
    private TextView mRoomTitleView;
    /**
     * Condensed font loaded from assets in initView; used on the room ID text and, through
     * getCharSequence, on the numeric tail of the online and view counts.
     */
    private Typeface mTypeface;
    private TextView mViewCount;
    /**
     * Current user's own game state, taken from their own seat in setTalkList; "3" makes exit ask
     * for confirmation and blocks minimize for non-hosts.
     */
    private String myUserGameState;
    /**
     * 用于游戏
     */
    private RoomGameWebView roomGameWebView;
    /**
     * Container passed in by setRoomGameWebViewLayout. Its GONE state is how handleRoomGameData
     * and clickRoomGame tell that no game is showing, so it must be set before a game can start.
     */
    private FrameLayout roomGameWebViewLayout;
    /**
     * Host user id of the room, set in init(boolean). It is 0 until then, so every owner check
     * comparing it with the current user id fails before init.
     */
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

    /**
     * Shared click handler that ignores repeat clicks within 300 ms; it must exist before initView
     * hands it to the seats and buttons.
     */
    private NoDoubleClickListener noDoubleClickListener;

    /**
     * Seat views 1 to 8; getSeatView maps a seat number onto these fields.
     */
    private SeatView seat1;
    private SeatView seat2;
    private SeatView seat3;
    private SeatView seat4;
    private SeatView seat5;
    private SeatView seat6;
    private SeatView seat7;
    private SeatView seat8;

    /**
     * Seat number to TalkUser for the update being applied, rebuilt at the start of each accepted
     * setTalkList; taken from BaseRoomHelper when one exists at construction, otherwise a new
     * empty HashMap.
     */
    private Map<Integer, TalkUserList.TalkUser> new_talk_map = getNewTalkMap();//刷新缓存
    /**
     * Copy of new_talk_map's entries from the end of the previous setTalkList; setUpdateSeatInfo
     * compares against it to decide which seat fields need redrawing.
     */
    private Map<Integer, TalkUserList.TalkUser> old_talk_map = getOldTalkMap();//更新缓存
    /**
     * Field initializers run before any constructor body, so getSeatMap() is called while context
     * and room_id still hold their defaults. The map is keyed by seat index, the same value passed
     * around as count.
     * Read once when the view is built. If no BaseRoomHelper exists at that moment, this is a
     * separate empty map, so the loops below match no seat.
     * Keys are seat numbers, -1 for the host and 1 to 8 for the audience; an empty seat maps to
     * null.
     */
    //更新缓存
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();
    /**
     * Redraw flags set before updateSeat runs and cleared by updateSeat once it has redrawn the
     * matching field; isUpdateUid forces every field to be redrawn.
     */
    private boolean isUpdateUid = false;
    private boolean isUpdateNickname = false;
    private boolean isUpdateAvatar = false;
    private boolean isUpdateVipData = false;
    private boolean isUpdateWardData = false;
    /**
     * Replaced by the list parsed in initRoomGameListView.
     */
    private ArrayList<RoomGameData> roomGameDataList = new ArrayList<>();
    /**
     * Owner mute flag from the latest mic list; combined with the local volume setting when
     * deciding whether to mute the host's remote audio.
     */
    private boolean isMasterMute = false;
    /**
     * One-shot flag stored by init(boolean) and cleared by the first updateMicList after it, which
     * then may open one video stream automatically.
     */
    private boolean isShowFirstVideo = false;

    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that builds this view.
     */
    private MyHandler handler = new MyHandler();

    //控制布局转录窗口显示
    /**
     * Mode 2 blocks starting live and switching video from the host menu; a hint dialog is shown
     * instead.
     * Stays -1 until set. In mode 1 the voice background comes back after video ends. In mode 2
     * the host menu shows a dialog instead of switching to live or changing the background.
     */
    public int layoutMode = -1;

    /**
     * In the game layout, true while the message list is collapsed; the touch interceptor and fold
     * button set up in switchGameLayout read and flip it.
     */
    boolean isFoldRoomMessageList = true;

    /**
     * Time of the last accepted setTalkList. Updates within 300 ms of it are dropped, and
     * clearSeatMap resets it to 0 so the first update after init always passes.
     */
    private long lastIntervalTime;
    /**
     * REFRESH_ANIM_INTERVAL has the value of MyHandler's 1000 ms re-post delay, SOUND_LEVEL the >
     * 5 threshold of the stream-polling paths and AGORA_SOUND_LEVEL the > 28 threshold of the
     * volume-indication paths; those paths write the numbers as literals.
     */
    private static final int REFRESH_ANIM_INTERVAL = 1000;//重启动画间隔1000毫秒
    private static final float SOUND_LEVEL = 5;//声波指示灯音量阈值
    private static final float AGORA_SOUND_LEVEL = 28;//声波指示灯音量阈值

    /**
     * Named handler codes. The methods below post the literal numbers rather than these names, so
     * a renumbering here has to be repeated at every post and in MyHandler.
     */
    private static final int MESSAGE_PUBLISH_QUALITY_UPDATE = 100;
    private static final int MESSAGE_PUBLISH_QUALITY_UPDATE_HOST = 110;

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
    /**
     * Delays before a delayed cancel turns a ring off: the 1500 value matches the stream-polling
     * paths and the 1200 value the volume-indication paths, both written as literals there.
     */
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_DELAYED = 1500;
    private static final int MESSAGE_PLAY_QUALITY_UPDATE_CANCEL_DELAYED_AGORA = 1200;

    /**
     * All three constructors go through init(Context), so inflation and wiring happen whichever
     * one is used.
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

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * findViewById calls in initView resolve. The context must be stored first because initView
     * reads it.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.voice_room_seat_view, this, true);

        initView();
    }

    /**
     * Hides the game container, sizes it and puts a fresh RoomGameWebView in it. Height is screen
     * width times 1.2533333: a 1080 px wide screen gives 1353 px after the int cast.
     * switchGameLayout subtracts the same amount when sizing the message list.
     */
    public void setRoomGameWebViewLayout(FrameLayout roomGameWebViewLayout) {
        this.roomGameWebViewLayout = roomGameWebViewLayout;
        roomGameWebViewLayout.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams tempParams = (LayoutParams) roomGameWebViewLayout.getLayoutParams();
        tempParams.height = (int) (OtherUtils.getScreenWidth(getContext()) * 1.2533333f);
        roomGameWebViewLayout.setLayoutParams(tempParams);

        // Built on the application context rather than this view's context.
        RoomGameWebView roomGameWebView = new RoomGameWebView(MyApplication.applicationContext);
        roomGameWebViewLayout.addView(roomGameWebView);
        this.roomGameWebView = roomGameWebView;
    }

    protected void initView() {
        // The shared click listener must exist before any view below receives it.
        initNoDoubleClickListener();

        mLockView = findViewById(R.id.lock);
        mRoomTitleView = findViewById(R.id.roomTitle);
        mRoomTitleEditView = findViewById(R.id.roomTitleEdit);
        findViewById(R.id.close).setOnClickListener(noDoubleClickListener);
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
        // The dragon-ball widget opens its help dialog directly, without the 300 ms repeat guard.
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

        // Gives each seat's mic layout a square side of one fifth of the screen width, e.g. 216 px
        // on a 1080 px screen; switchDefaultLayout and switchGameLayout later overwrite this size.
        setIvMicLayout(OtherUtils.getScreenWidth(context) / 5);

        // index is copied into a final local so each lambda keeps its own seat number instead of
        // the loop variable.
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
        // Measures seat 1 and the host avatar once here so the size getters near the end of the
        // class have values before the first layout pass.
        measureView();
    }

    private void initNoDoubleClickListener() {
        // Routes debounced taps by view id; each branch below decides from cached seat data or
        // room ownership what to open.
        noDoubleClickListener = new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    // The owner tapping their own avatar gets the owner menu; anyone else gets a
                    // menu built from server permission flags for the host.
                    case R.id.civ_voice_host_avatar:
                        if (room_id == PreferenceManager.getInstance().getUserId()) {
                            hostOperateHost();
                        } else {
                            userOperateHost();
                        }
                        break;
                    // The eight seat cases share one rule: no cached data for the seat means no
                    // mic list has arrived and the tap is ignored; close == 1 goes to onCloseSeat;
                    // uid 0 goes to onEmptySeatClicked; any other uid goes to onSeatClicked.
                    case R.id.seat1:
                        if (seat_map.get(1) != null) {
                            if (seat_map.get(1).getClose() == 1) {
                                onCloseSeat(1);
                            } else {
                                if (seat_map.get(1).getUid() != 0) {
                                    onSeatClicked(1);
                                } else {
                                    onEmptySeatClicked(1);
                                }
                            }
                        }
                        break;
                    case R.id.seat2:
                        if (seat_map.get(2) != null) {
                            if (seat_map.get(2).getClose() == 1) {
                                onCloseSeat(2);
                            } else {
                                if (seat_map.get(2).getUid() != 0) {
                                    onSeatClicked(2);
                                } else {
                                    onEmptySeatClicked(2);
                                }
                            }
                        }
                        break;
                    case R.id.seat3:
                        if (seat_map.get(3) != null) {
                            if (seat_map.get(3).getClose() == 1) {
                                onCloseSeat(3);
                            } else {
                                if (seat_map.get(3).getUid() != 0) {
                                    onSeatClicked(3);
                                } else {
                                    onEmptySeatClicked(3);
                                }
                            }
                        }
                        break;
                    case R.id.seat4:
                        if (seat_map.get(4) != null) {
                            if (seat_map.get(4).getClose() == 1) {
                                onCloseSeat(4);
                            } else {
                                if (seat_map.get(4).getUid() != 0) {
                                    onSeatClicked(4);
                                } else {
                                    onEmptySeatClicked(4);
                                }
                            }
                        }
                        break;
                    case R.id.seat5:
                        if (seat_map.get(5) != null) {
                            if (seat_map.get(5).getClose() == 1) {
                                onCloseSeat(5);
                            } else {
                                if (seat_map.get(5).getUid() != 0) {
                                    onSeatClicked(5);
                                } else {
                                    onEmptySeatClicked(5);
                                }
                            }
                        }
                        break;
                    case R.id.seat6:
                        if (seat_map.get(6) != null) {
                            if (seat_map.get(6).getClose() == 1) {
                                onCloseSeat(6);
                            } else {
                                if (seat_map.get(6).getUid() != 0) {
                                    onSeatClicked(6);
                                } else {
                                    onEmptySeatClicked(6);
                                }
                            }
                        }
                        break;
                    case R.id.seat7:
                        if (seat_map.get(7) != null) {
                            if (seat_map.get(7).getClose() == 1) {
                                onCloseSeat(7);
                            } else {
                                if (seat_map.get(7).getUid() != 0) {
                                    onSeatClicked(7);
                                } else {
                                    onEmptySeatClicked(7);
                                }
                            }
                        }
                        break;
                    case R.id.seat8:
                        if (seat_map.get(8) != null) {
                            if (seat_map.get(8).getClose() == 1) {
                                onCloseSeat(8);
                            } else {
                                if (seat_map.get(8).getUid() != 0) {
                                    onSeatClicked(8);
                                } else {
                                    onEmptySeatClicked(8);
                                }
                            }
                        }
                        break;
                    case R.id.close:
                        // The host flag passed on compares the room id narrowed to int with the
                        // current user id.
                        if (getRoomStateInfo() != null) {
                            addMenu(getRoomStateInfo().getId(),
                                    (int) getRoomStateInfo().getId() == PreferenceManager.getInstance().getUserId());
                        }
                        break;
                    case R.id.voice_classify_layout:
                        // Only the room owner can open the classification dialog; other users'
                        // taps do nothing.
                        if (room_id == PreferenceManager.getInstance().getUserId()) {
                            new RoomClassifyDialog(context, room_id , tv_voice_classify.getText().toString()).show();
                        }
                        break;
                    case R.id.ivVoiceNotice:    //房间公告
                    case R.id.tv_voice_notice:
                        // Needs an AppCompatActivity because the owner's notice editor is a
                        // DialogFragment shown through its support fragment manager. Ownership is
                        // taken from RoomManager's room id string, compared ignoring case;
                        // non-owners get a read-only VoiceRoomNoticeDialog.
                        BaseRoomHelper helper=RoomController.getInstance().getBaseRoomHelper();
                        if(helper!=null){
                            Activity activity=helper.getActivity();
                            if(activity!=null&&activity instanceof AppCompatActivity){
                                RoomManager roomManager=RoomController.getInstance().getRoomManager();
                                if(roomManager!=null){
                                    String roomId=roomManager.getRoomId();
                                    if(String.valueOf(PreferenceManager.getInstance().getUserId()).equalsIgnoreCase(roomId)){   //房主
                                        new VoiceRoomNoticeDialogFragment()
                                                .show(((AppCompatActivity)activity).getSupportFragmentManager(),
                                                        "VoiceRoomNoticeDialogFragment");
                                    }else{  //非房主
                                        VoiceRoomNoticeDialog dialog=new VoiceRoomNoticeDialog(activity);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.rl_voice_up_mic_queue:
                        // Hosts never join the queue. Others must grant the voice permission
                        // first, and the request is skipped when RoomManager already reports
                        // ROOM_TALK, i.e. the user is already on the mic.
                        if (RoomController.getInstance().isAnchor()) {
                            return;
                        }
                        BaseRoomHelper baseRoomHelper=RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper != null && baseRoomHelper.getActivity() != null) {
                            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint,
                                    ActivityPermissionRequest.INSTANCE.getSEND_VOICE(),
                                    grantedAll -> {
                                        if (grantedAll) {
                                            if (RoomController.getInstance().getRoomManager().getRoomStateType() != RoomStateType.ROOM_TALK) {
                                                baseRoomHelper.doRequestMic(room_id, PreferenceManager.getInstance().getUserId());
                                            }
                                        }
                                        return null;
                                    });
                        }
                        break;
                }
            }
        };
    }

    /**
     * Shows the check-in icon only when the room flag is "1"; it never hides it, so a stale icon
     * is hidden only by switchGameLayout or the dialog callback. Any exception, such as a missing
     * RoomStateInfo, is printed and the icon is left as it was.
     */
    private void initSignIn() {
        try {
            RoomStateInfo roomStateInfo = getRoomStateInfo();
            if ("1".equals(roomStateInfo.getRoom_show_check_in())) {
                user_sign_in.setVisibility(View.VISIBLE);
                user_sign_in.setActualImageResource(R.drawable.zbj_qd);
                user_sign_in.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        showSignInDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when the room helper's activity is a BaseRoomActivity. The dialog's callback
     * writes "0" back into RoomStateInfo so a later initSignIn does not bring the icon back, then
     * hides it.
     */
    private void showSignInDialog() {
        Activity activity = RoomController.getInstance().getBaseRoomHelper().getActivity();
        if (activity instanceof BaseRoomActivity) {
            SignInDialog signInDialog = new SignInDialog("voice", getRoomId(), () -> {
                // hide sign in
                getRoomStateInfo().setRoom_show_check_in("0");
                if (user_sign_in != null) {
                    user_sign_in.setVisibility(GONE);
                }
                return null;
            });
            signInDialog.show(((BaseRoomActivity) activity).getSupportFragmentManager(), "SignInDialog");
        }
    }

    /**
     * Passing MeasureSpec.UNSPECIFIED as a whole spec works because that mode constant is 0, so
     * the spec means unspecified with size 0 and each view reports its natural size.
     */
    private void measureView() {
        seat1.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        civ_voice_host_avatar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Applies one square size to every seat's mic layout; width is used for both sides.
     */
    private void setIvMicLayout(int width) {
        for (int i = 1; i <= 8; i++) {
            SeatView view = getSeatView(i);
            View ivMic = view.getSeatMicLayout();
            ViewGroup.LayoutParams layoutParams = ivMic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ivMic.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the panel from the current RoomStateInfo and does nothing when it is missing. room_id
     * must be set before setRoomTag, setNotice and the lock branch, which all compare it with the
     * current user. clearSeatMap runs before getMicList so stale seats are wiped and the 300 ms
     * throttle is reset before the new list arrives.
     */
    public void init(boolean isShowFirstVideo) {
        final RoomStateInfo roomStateInfo = getRoomStateInfo();
        if (roomStateInfo == null) {
            return;
        }
        setTitle();                     //房间标题
        room_id = roomStateInfo.getId();
        // Only the owner gets the title-edit and lock buttons and reads the room password; others
        // get the lock state from the server without a click handler on the icon.
        if (room_id == PreferenceManager.getInstance().getUserId()) {    //当前房间是自己的
            mRoomTitleEditView.setOnClickListener(this);            // 点击房间标题编辑按钮的响应事件
            mLockView.setOnClickListener(this);
            getRoomPassword();                                      //获取房间密码
        } else {
            mRoomTitleEditView.setVisibility(GONE);
            roomLockOrOpen();
        }
        {
            // A GiftModel is used only as a carrier so updateRankAndIntegral can apply the room's
            // stored rank and score text.
            GiftModel giftModel = new GiftModel();
            giftModel.setRoom_rank(roomStateInfo.getRoom_rank());
            giftModel.setRoom_exp_text(roomStateInfo.getRoom_exp_text());
            updateRankAndIntegral(giftModel);
        }
        if (roomStateInfo.getQueue() == 1) {
            openQueue();
        } else {
            closeQueue();
        }
        mIdView.setText("ID:" + room_id);
        setViewCount(roomStateInfo.getView_count());
        civ_voice_host_avatar.setImageURI(OtherUtils.getFileUrl(roomStateInfo.getAvatar()));
        tv_voice_host_name.setText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_room_host)  + roomStateInfo.getNickname());
        setRoomTag();        //设置房间标签
        setNotice();
        refreshOnlineCount(String.valueOf(room_id));      //在线人数
        clearSeatMap();
        // Asks the room helper for the mic list; the seats are drawn later when that list comes
        // back through updateMicList.
        getMicList(roomStateInfo.getId());

        initSignIn();
        showVoiceRoomBG();
        // layoutMode starts at -1, so the first init always runs switchDefaultLayout; later calls
        // with layoutMode already 0 return early inside switchLayout.
        switchLayout(0);
        this.isShowFirstVideo = isShowFirstVideo;
    }

    /**
     * Shows the first room tag when any exist and hides the edit arrow for non-owners. With no
     * tags only the owner sees the empty classification area, so they can pick one. show_tag "0"
     * is checked last and hides the area in every case.
     */
    public void setRoomTag(){
        RoomStateInfo roomStateInfo = getRoomStateInfo();
        if (roomStateInfo == null) {
            return;
        }
        if(roomStateInfo.getTag()!= null && roomStateInfo.getTag().size() != 0){
            voice_classify_layout.setVisibility(VISIBLE);
            String voiceClassify = roomStateInfo.getTag().get(0);
            tv_voice_classify.setText(voiceClassify);
            TagUtils.getTagColors(voiceClassify);
            if (room_id != PreferenceManager.getInstance().getUserId()) {
                iv_voice_classify_arrow.setVisibility(GONE);
            }
        } else {
            if (room_id == PreferenceManager.getInstance().getUserId()) {
                voice_classify_layout.setVisibility(VISIBLE);
            } else {
                voice_classify_layout.setVisibility(GONE);
            }
        }

        if ("0".equals(roomStateInfo.getShow_tag())) {
            voice_classify_layout.setVisibility(GONE);
        }
    }

    public void setTitle() {
        if (mRoomTitleView != null) {
            mRoomTitleView.setText(getRoomStateInfo().getRoom_title().trim());
        }
    }

    /**
     * Room lock "0" shows the open icon and any other non-null value the closed icon; null leaves
     * the icon unchanged.
     */
    public void updateLockState() {
        if (mLockView != null) {
            String room_lock = getRoomStateInfo().getRoom_lock();
            if (room_lock != null) {
                if ("0".equals(room_lock)) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            }
        }
    }

    public void closeRoomVoiceOnlineDialog() {
        VoiceRoomOnlineDialog.getInstance().closeDialog();
    }

    /**
     * Styles the characters from num up to length with the DIN typeface at 12 sp. For title
     * "Online" (6 chars) and text "Online: 25" (10 chars), characters 6 to 10, ": 25", get the
     * style.
     */
    private CharSequence getCharSequence(CharSequence charSequence, int num, int length) {
        SpannableString styledText = new SpannableString(charSequence);
        styledText.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setTypeface(mTypeface);
                tp.setTextSize(OtherUtils.sp2px(12));
            }
        }, num, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * The cache is updated before the empty check, so an empty string is remembered but never
     * drawn, and a later identical non-empty value still redraws.
     */
    public void setOnlineCount(String online) {
        if (currentOnlineCount != null && currentOnlineCount.equals(online)) {
            return;
        }
        currentOnlineCount = online;
        if (mOnlineCount != null && !TextUtils.isEmpty(online)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.online);
            String onLineMsg = title + ": " + online;
            int num = title.length();
            int length = onLineMsg.length();
            mOnlineCount.setText(getCharSequence(onLineMsg, num, length));
        }
        if (mOnlineCountTop != null && !TextUtils.isEmpty(online)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.online);
            String onLineMsg = title + ": " + online;
            int num = title.length();
            int length = onLineMsg.length();
            mOnlineCountTop.setText(getCharSequence(onLineMsg, num, length));
        }
    }

    /**
     * The count follows the title with no separator, and the span covers only the count part, from
     * the title's length to the end.
     */
    public void setViewCount(String views) {
        if (mViewCount != null && !TextUtils.isEmpty(views)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.voice_room_cumulative);
            String viewStatements = title + views;
            int num = title.length();
            int length = viewStatements.length();
            mViewCount.setText(getCharSequence(viewStatements, num, length));
        }
    }

    /**
     * Wipes every cached seat's look, empties seat_map and resets the throttle. Because seat_map
     * is then smaller than 8, the next setTalkList takes the full-redraw branch for every seat
     * instead of the diff branch.
     */
    public void clearSeatMap() {
        if (seat_map == null) {
            return;
        }

        // The loop walks the map's seat keys, so clear() must come after it; clearing first
        // would leave no keys and skip every removeSeat call.
        for (int index : seat_map.keySet()) {
            removeSeat(index);
        }
        seat_map.clear();
        lastIntervalTime = 0;
    }

    /**
     * The owner always sees the notice, with a prompt when it is empty; others see it only when it
     * has text. The view's tag holds the notice text, the prompt's string id or null, and
     * switchGameLayout shows the notice icon only when the tag is non-null.
     */
    public void setNotice() {
        if (tv_voice_notice == null) {
            return;
        }
        String notice = getRoomStateInfo().getRoom_notice();
        notice = notice.trim();
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            tv_voice_notice.setVisibility(VISIBLE);
            if (notice.isEmpty()) {
                tv_voice_notice.setText(R.string.pls_set_room_topic);
                tv_voice_notice.setTag(R.string.pls_set_room_topic);
            } else {
                tv_voice_notice.setText(notice);
                tv_voice_notice.setTag(notice);
            }
        } else {
            if (notice.isEmpty()) {
                tv_voice_notice.setVisibility(GONE);
                tv_voice_notice.setTag(null);
            } else {
                tv_voice_notice.setVisibility(VISIBLE);
                tv_voice_notice.setText(notice);
                tv_voice_notice.setTag(notice);
            }
        }
    }

    /**
     * Applies a newly chosen tag and writes it into slot 0 of RoomStateInfo's tag list, creating
     * the list when it is missing, so a later setRoomTag() shows the same tag. A null tag is
     * ignored.
     */
    public void setRoomTag(String tag) {
        if (tag == null) {
            return;
        }
        tv_voice_classify.setText(tag);
        TagUtils.getTagColors(tag);
        if (room_id != PreferenceManager.getInstance().getUserId()) {
            iv_voice_classify_arrow.setVisibility(GONE);
        }
        if (getRoomStateInfo().getTag() == null) {
            getRoomStateInfo().setTag(new ArrayList<String>());
        }

        if (getRoomStateInfo().getTag().size() == 0) {
            getRoomStateInfo().getTag().add(tag);
        } else {
            getRoomStateInfo().getTag().set(0, tag);
        }
        voice_classify_layout.setVisibility(VISIBLE);
    }

    /**
     * Stores the rank only when it is non-empty and not "0", so a zero rank never overwrites a
     * real one. The score text is shown and stored when present; an empty or null text hides the
     * score row.
     */
    public void updateRankAndIntegral(GiftModel giftModel) {
        if (giftModel.getRoom_rank() != null && !giftModel.getRoom_rank().isEmpty() && !"0".equals(giftModel.getRoom_rank())) {
            final String room_rank = giftModel.getRoom_rank();
            final RoomStateInfo roomStateInfo = getRoomStateInfo();
            if (roomStateInfo != null) {
                roomStateInfo.setRoom_rank(room_rank);
            }
        }

        if (giftModel.getRoom_exp_text() != null && !giftModel.getRoom_exp_text().isEmpty()) {
            final String room_exp_text = giftModel.getRoom_exp_text();
            findViewById(R.id.linearLayout_jifen_audience).setVisibility(View.VISIBLE);
            tvJifenAudience.setText(room_exp_text);
            final RoomStateInfo roomStateInfo = getRoomStateInfo();
            if (roomStateInfo != null) {
                roomStateInfo.setRoom_exp_text(room_exp_text);
            }
        } else {
            findViewById(R.id.linearLayout_jifen_audience).setVisibility(View.GONE);
        }

    }

    /**
     * 开启排麦队列
     */
    public void openQueue() {
        if (RoomController.getInstance().isAnchor()) {
            setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(true);
        } else {
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                if (roomManager.getRoomStateType() == RoomStateType.ROOM_WANT_TALK) {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai_ing));
                } else if (RoomController.getInstance().getRoomManager().getRoomStateType() == RoomStateType.ROOM_TALK) {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai_ing));
                } else {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
                }
            }
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(true);
        }
    }

    /**
     * 关闭排麦队列
     */
    public void closeQueue() {
        setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(false);
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            if (roomManager.getRoomStateType() == RoomStateType.ROOM_WANT_TALK) {
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getIv_up_mic().setVisibility(View.VISIBLE);
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getSdv_wait_up_mic_avatar().setVisibility(View.GONE);
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getIv_wait_up_mic_icon().setVisibility(View.GONE);
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().cancelRequestMic(roomManager.getRoomId(), PreferenceManager.getInstance().getUserId());
            }
        }
    }

    /**
     * 设置开麦排麦队列文字
     * @param text
     */
    public void setTvVoiceUpMicQueueText(String text) {
        if (tv_voice_up_mic_queue != null) {
            tv_voice_up_mic_queue.setText(text);
        }
    }


    /**
     * 通过麦位号获取麦位视图
     * @param seat 麦位号
     * @return  麦位视图
     */
    private SeatView getSeatView(int seat) {
        switch (seat) {
            case 1:
                return seat1;
            case 2:
                return seat2;
            case 3:
                return seat3;
            case 4:
                return seat4;
            case 5:
                return seat5;
            case 6:
                return seat6;
            case 7:
                return seat7;
            case 8:
                return seat8;
            default:
                return seat1;
        }
    }

    /**
     * 更新麦上用户列表
     * @param talkUserList  更新麦上用户列表
     */
    public void updateMicList(TalkUserList talkUserList) {
        List<TalkUserList.TalkUser> talk_user = talkUserList.getTalk_user();
        List<TalkUserList.SeatData> seat_list_data = talkUserList.getSeat_list_data();
        boolean masterOnline = talkUserList.getMaster_online() == 1;
        boolean masterVideo = TextUtils.equals("1", talkUserList.getMaster_video());
        isMasterMute = TextUtils.equals("1", talkUserList.getOwner_mute());
        iv_host_mic_close.setVisibility(isMasterMute ? View.VISIBLE : View.GONE);
        //显示排麦
        if (getRoomStateInfo().getQueue() == 1) {
            openQueue();
        } else {
            closeQueue();
        }
        if (!TextUtils.equals(String.valueOf(PreferenceManager.getInstance().getUserId()), getHostUid())) {
            setMasterOnline(masterOnline);
            boolean isMute = isCloseUserVolume(getHostUid()) || isMasterMute;
            muteRemoteAudioStream(getHostUid(), isMute);
        } else {
            setMasterMuteMic(isMasterMute);
        }
        setHostIcon(masterOnline, masterVideo);
        hostUserGameState = talkUserList.getUser_game_state();
        setUserGameState(iv_host_user_game_state, talkUserList.getUser_game_state());
        setTalkList(talk_user, seat_list_data, masterOnline, masterVideo);
        // The flag is cleared before the channel check, so the automatic first video is attempted
        // at most once per init even when it is skipped.
        if (isShowFirstVideo) {
            isShowFirstVideo = false;
            if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                showFirstVideo(masterOnline, masterVideo);
            }
        }
    }

    /**
     * 首次进入房间时显示主播或麦上用户视频流
     * @param masterOnline 主播是否在线
     * @param masterVideo 主播是否开视频
     */
    private void showFirstVideo(boolean masterOnline, boolean masterVideo) {
        //主播在线且主播开着视频时并且主播不是自己时直接点击视频图标
        if (masterOnline && masterVideo && room_id != 0 && room_id != PreferenceManager.getInstance().getUserId()) {
            if (getRoomStateInfo() != null && TextUtils.equals("2", getRoomStateInfo().getGender())) {
                clickHostVideoIcon();
                return;
            }
        }
        //否则播放第一个开着视频的麦上用户
        for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
            int seat = entry.getKey();
            TalkUserList.SeatData seatData = entry.getValue();
            if (seatData.getUid() != 0 && seatData.getUid() != PreferenceManager.getInstance().getUserId()) {
                //如果麦上用户开了摄像头
                if (seatData.getVideo() == 1 && seatData.getUser().getGender() == 2) {
                    clickVideoIcon(seat);
                    return;
                }
            }
        }
    }

    /**
     * 设置主播头像显示
     * @param masterOnline  主播是否在线
     * @param masterVideo   主播视频是否开启
     */
    private void setHostIcon(boolean masterOnline, boolean masterVideo) {
        String streamId = getHostStreamId();
        String uid = getHostUid();
        if (masterOnline) {
            if (masterVideo) {
                //显示视频小图标
                iv_host_video_icon.setVisibility(View.VISIBLE);
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)
                            && !roomManager.isShowPublishingVideo()) {
                        iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    } else if (!isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)
                            && roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo()
                            && TextUtils.equals(getRoomId(), String.valueOf(PreferenceManager.getInstance().getUserId()))) { //主播和自己的视频同时开启的情况
                        iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    } else {
                        iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                        roomManager.activateVideoPlayStream(streamId, false);
                    }
                }
            } else {
                iv_host_video_icon.setVisibility(View.GONE);
                iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)) {
                        roomManager.switchVideoPlay(uid, streamId, false);
                    } else {
                        roomManager.activateVideoPlayStream(streamId, false);
                    }
                }
            }
        } else { //主播不在线时隐藏视频流小图标
            iv_host_video_icon.setVisibility(View.GONE);
            iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)) {
                    roomManager.switchVideoPlay(uid, streamId, false);
                } else {
                    roomManager.activateVideoPlayStream(streamId, false);
                }
            }
        }
    }

    /**
     * 设置主播是否离线状态
     * @param masterOnline  主播是否离线
     */
    private void setMasterOnline(boolean masterOnline) {
        if (masterOnline) {
            civ_voice_host_leave.setVisibility(View.GONE);
            tv_host_leave.setVisibility(View.GONE);
        } else {
            civ_voice_host_leave.setVisibility(View.VISIBLE);
            tv_host_leave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置麦上用户列表
     * @param talk_user 麦上用户列表
     * @param seat_list_data    麦位索引列表
     * @param masterOnline 主播是否在线
     * @param masterVideo 主播是否开启视频
     */
    public void setTalkList(List<TalkUserList.TalkUser> talk_user, List<TalkUserList.SeatData> seat_list_data
            , boolean masterOnline, boolean masterVideo) {
        //更新ui
        if (talk_user != null && seat_list_data != null) {
            // Updates within 300 ms of the last accepted one are dropped, not queued: lists at t =
            // 1000 and t = 1200 apply only the first, and the second's data is lost until a later
            // list arrives.
            if (System.currentTimeMillis() - lastIntervalTime < 300) {
                return;
            }
            lastIntervalTime = System.currentTimeMillis();
            new_talk_map.clear();
            //视频流数量
            int count=0;
            //用户自己是否在麦上
            boolean isMyUp = false;
            // Joins users to seats by uid, giving new_talk_map seat to TalkUser. Users with no
            // matching seat are skipped, and each user stops at the first matching seat.
            for (int i = 0; i < talk_user.size(); i++) {
                for (int j = 0; j < seat_list_data.size(); j++) {
                    if (talk_user.get(i).getId() == seat_list_data.get(j).getUid()) {
                        new_talk_map.put(seat_list_data.get(j).getSeat(), talk_user.get(i));
                        break;
                    }
                }
            }
            for (int i = 0; i < seat_list_data.size(); i++) {
                TalkUserList.SeatData seatData = seat_list_data.get(i);
                int seat = seatData.getSeat();
                int uid = (int) seatData.getUid();
                //视频流处理
                if (setVideoIcon(seatData)) {
                    count++;
                }
                //麦上用户静音列表
                boolean isMute = seatData.getMute() == 1;
                // INVISIBLE rather than GONE keeps the seat's layout stable when the mute icon
                // toggles.
                ImageView iv = getSeatView(seat).getSeatImgMicCLose();
                iv.setVisibility(isMute ? View.VISIBLE : View.INVISIBLE);
                setSeatCapNum(seat, seatData.getCap_figure_state(), seatData.getCap_figure_num(), seatData.getCap_state());
                setUserGameState(getSeatView(seat).getSeatUserGameState(), seatData.getUser_game_state());
                // A closed seat is first wiped by removeSeat and then given the banned image over
                // the avatar slot, with the placeholder and add icon hidden and its motion reset
                // without rotation.
                if (seatData.getClose() == 1) {//封麦状态
                    //清除麦位信息
                    removeSeat(seat);
                    iv.setVisibility(View.INVISIBLE);
                    //显示封禁图案
                    getSeatView(seat).getSeatAvatar().setImageResource(R.drawable.icon_yyl_fengjin);
                    getSeatView(seat).getSeatAvatar().setVisibility(View.VISIBLE);
                    getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
                    getSeatView(seat).getAddImageView().setVisibility(View.INVISIBLE);
                    if ((int) room_id != PreferenceManager.getInstance().getUserId()) {
                        iv.setVisibility(View.INVISIBLE);
                    }
                    resetSeatMotion(seat, false);
                } else {
                    // A full seat_map of 8 means a complete previous snapshot exists, so the diff
                    // path via setUpdateSeatInfo redraws only changed fields. After clearSeatMap
                    // the map is smaller, so an occupied seat is redrawn in full by forcing
                    // isUpdateUid.
                    if (seat_map.size() == 8) {
                        if (uid == 0) {//麦上无用户
                            removeSeat(seat);
                            resetSeatMotion(seat, true);
                        } else {//麦上有用户
                            setUpdateSeatInfo(seatData, seat);
                        }
                    } else {
                        if (uid != 0 && new_talk_map.get(seat) != null) {
                            isUpdateUid = true;
                            updateSeat(seat, new_talk_map.get(seat));
                        } else {
                            //清除麦位信息
                            removeSeat(seat);
                        }
                    }
                    // Other users on the mic are muted when the seat is muted or the listener
                    // silenced them locally; the current user's own stream is never touched here.
                    if (uid != 0 && uid != PreferenceManager.getInstance().getUserId()) {
                        boolean isAllMute = isCloseUserVolume(String.valueOf(uid)) || isMute;
                        muteRemoteAudioStream(String.valueOf(uid), isAllMute);
                    }
                }
                // Normalises the cached entry: a seat with no joined user, or one missing
                // nickname, avatar or id, is stored with uid 0 and an empty stream id, so taps and
                // video lookups treat it as empty. uid below still holds the value read before
                // this change.
                if (new_talk_map.get(seat) == null) {
                    seatData.setUid(0);
                    seatData.setStream_id("");
                } else if (new_talk_map.get(seat).getNickname().isEmpty() || new_talk_map.get(seat).getAvatar().isEmpty() || new_talk_map.get(seat).getId() == 0) {
                    seatData.setUid(0);
                    seatData.setStream_id("");
                }
                // Only here does seat_map get the new data; setUpdateSeatInfo above relied on it
                // still holding the previous list's entry.
                seat_map.put(seat, seatData);
                if (uid == PreferenceManager.getInstance().getUserId()) {
                    setMuteMic(seat);
                    myUserGameState = seatData.getUser_game_state();
                    isMyUp = true;
                }
            }
            // Snapshot for the next list's diff.
            old_talk_map.clear();
            old_talk_map.putAll(new_talk_map);
            //判断自己是否下麦
            if (!RoomController.getInstance().isAnchor()) {
                if (!isMyUp) {
                    toggleMic(false);
                }
            }
            //判断是否存在视频流
            if (isHostVideoPlaying()) { //主播视频流存在时，小视频窗口不关闭
                count = 1;
            }
            // No seat's stream is playing: any current playback is stopped and cleared. If the
            // user is publishing their own video, their small preview is shown instead and all
            // seat and host icons are recomputed against the new state.
            if (count == 0) {
                RoomManager mRoomManager = RoomController.getInstance().getRoomManager();
                if (mRoomManager != null) {
                    String playStreamId = mRoomManager.getCurrentPlayingVideoStreamID();
                    if (!TextUtils.isEmpty(playStreamId)) {
                        mRoomManager.stopPlay(playStreamId);
                        mRoomManager.setCurrentPlayingVideoStreamID(null);
                        if (mRoomManager.isPublishingVideo()) {
                            mRoomManager.showSmallViewPublish();
                            mRoomManager.setShowPublishingVideo(true);
                            for (TalkUserList.SeatData seatData : seat_list_data) {
                                setVideoIcon(seatData);
                            }
                            setHostIcon(masterOnline, masterVideo);
                        }
                    }
                }
            }
            //如果视频流总数为0且自己没有开启视频直白底显示背景
            if (count == 0 && !isMyVideoPlaying()) {
                if (layoutMode == 1) {
                    showVoiceRoomBG();
                }
            } else {
                hideVoiceRoomBG();
            }
            // Restarts or stops each seat's talking ring according to the new list.
            refreshVoiceAnim(seat_list_data);
        }
    }

    /**
     * 如果麦上有用户时判断用户信息变化
     * @param seatData 麦位数据缓存
     * @param seat  麦位位置
     */
    private void setUpdateSeatInfo(TalkUserList.SeatData seatData, int seat) {
        TalkUserList.SeatData data = seat_map.get(seat);
        if (seatData == null || data == null) {
            return;
        }
        if ((data.getUid() == 0 && seatData.getUid() != 0)
                || (data.getUid() != 0 && seatData.getUid() != 0 && data.getUid() != seatData.getUid())) {
            isUpdateUid = true;
        } else {
            TalkUserList.TalkUser newTalkUser = new_talk_map.get(seat);
            TalkUserList.TalkUser oldTalkUser = old_talk_map.get(seat);
            if (oldTalkUser == null) {
                isUpdateNickname = true;
                isUpdateAvatar = true;
                isUpdateVipData = true;
                isUpdateWardData = true;
            } else if (newTalkUser != null) {
                //用户昵称变化
                if (!newTalkUser.getNickname().isEmpty() && !oldTalkUser.getNickname().isEmpty()
                        && !oldTalkUser.getNickname().equals(newTalkUser.getNickname())) {
                    isUpdateNickname = true;
                }
                //用户头像变化
                if (!newTalkUser.getAvatar().isEmpty() && !oldTalkUser.getAvatar().isEmpty()
                        && !oldTalkUser.getAvatar().equals(newTalkUser.getAvatar())) {
                    isUpdateAvatar = true;
                }
                //用户vip等级变化
                Vip_data newVipData = newTalkUser.getVip_data();
                Vip_data oldVipData = oldTalkUser.getVip_data();
                if (newVipData != null && oldVipData != null && !newVipData.getLevel().isEmpty() && !oldVipData.getLevel().isEmpty()
                        && !oldVipData.getLevel().equals(newVipData.getLevel())) {
                    isUpdateVipData = true;
                }
                //用户守护等级变化
                Ward_data newWardData = newTalkUser.getWard_data();
                Ward_data oldWardData = oldTalkUser.getWard_data();
                if (newWardData != null && oldWardData != null && !newWardData.getLevel().isEmpty() && !oldWardData.getLevel().isEmpty()
                        && !oldWardData.getLevel().equals(newWardData.getLevel())) {
                    isUpdateWardData = true;
                }
            }
        }
        updateSeat(seat, new_talk_map.get(seat));
    }

    /**
     * 更新麦位信息
     * @param seat
     * @param talkUser
     */
    private void updateSeat(int seat, TalkUserList.TalkUser talkUser) {
        if (isUpdateUid) {
            ImageView stateImage = getSeatView(seat).getSeatStateAnimImg();
            stateImage.setVisibility(View.INVISIBLE);
            if (stateImage.getAnimation() != null) {
                stateImage.getAnimation().cancel();
                stateImage.setAnimation(null);
            }
            ImageView iv = getSeatView(seat).getSeatImgMicCLose();
            iv.setImageResource(R.drawable.icon_yyl_fengmai);
            getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
        }
        if (talkUser == null) {
            return;
        }
        TextView seatText = getSeatView(seat).getSeatNameText();
        //用户昵称改变
        if (isUpdateUid || isUpdateNickname) {
            seatText.setVisibility(VISIBLE);
            seatText.setText(talkUser.getNickname());
            getSeatView(seat).getSeatTipText().setVisibility(INVISIBLE);
            isUpdateNickname = false;
        }
        //用户头像更改
        if (isUpdateUid || isUpdateAvatar) {
            SimpleDraweeView avatar = getSeatView(seat).getSeatAvatar();
            avatar.setImageURI(OtherUtils.getFileUrl(talkUser.getAvatar()));
            avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
            avatar.setVisibility(View.VISIBLE);
            getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
            getSeatView(seat).getAddImageView().setVisibility(View.INVISIBLE);
            isUpdateAvatar = false;
        }
        //用户守护图标变化
        if (isUpdateUid || isUpdateWardData) {
            setSeatShouhu(seat, talkUser.getWard_data().getLevel(), talkUser.getClub_level());
            isUpdateWardData = false;
        }
        //用户vip等级改变
        if (isUpdateUid || isUpdateVipData) {
            if(talkUser.getVip_data() != null) {
                if (!"0".equalsIgnoreCase(talkUser.getVip_data().getLevel())) {
                    Drawable drawable = getContext().getResources().getDrawable(ImageRes.getVipLevel(talkUser.getVip_data().getLevel()));
                    drawable.setBounds(0, 0, OtherUtils.dpToPx(14), OtherUtils.dpToPx(14));
                    seatText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    seatText.setCompoundDrawables(null, null, null, null);
                }
            }
            isUpdateVipData = false;
        }
        isUpdateUid = false;
    }

    /**
     * 清除麦位用户信息
     * @param seat  麦位位置
     */
    private void removeSeat(int seat) {
        ImageView seatShouHuImageView = getSeatView(seat).getSeatShouHu();
        seatShouHuImageView.setImageDrawable(null);
        seatShouHuImageView.setVisibility(INVISIBLE);
        getSeatView(seat).getSeatNameText().setVisibility(INVISIBLE);
        if (layoutMode != 2) {
            getSeatView(seat).getSeatTipText().setVisibility(VISIBLE);
        }
        SimpleDraweeView imageView = getSeatView(seat).getSeatAvatar();
        imageView.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
        imageView.setVisibility(View.INVISIBLE);//不显示
        ImageView image2 = getSeatView(seat).getDefaultBackground();
        image2.setVisibility(View.VISIBLE);
        ImageView iv = getSeatView(seat).getSeatImgMicCLose();
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setImageResource(R.drawable.icon_yyl_fengmai);
            getSeatView(seat).getAddImageView().setVisibility(INVISIBLE);
            //隐藏移除未上麦用户
            image2.setVisibility(View.INVISIBLE);
        } else {
            //显示移除未上麦用户
            getSeatView(seat).getAddImageView().setVisibility(VISIBLE);
        }
        ImageView stateImage = getSeatView(seat).getSeatStateAnimImg();
        stateImage.setVisibility(View.INVISIBLE);
        if (stateImage.getAnimation() != null) {
            stateImage.getAnimation().cancel();
            stateImage.setAnimation(null);
        }
    }

    /**
     * Turning on starts the ring only when no animation is attached, so the once-a-second loops do
     * not restart it. Turning off also removes this seat's pending 200+seat cancel, so seat 3
     * drops message 203.
     */
    private void updateSeatMicStatus(int seat, boolean on_status) {
        ImageView seat_state_anim = getSeatView(seat).getSeatStateAnimImg();
        if (on_status) {
            if (seat_state_anim.getAnimation() == null) {
                getSeatView(seat).getSeatAvatar().getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.room_mic_used));
                if (seat_state_anim.getVisibility() != VISIBLE) {
                    seat_state_anim.setVisibility(VISIBLE);
                }
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.audio_used_anim);
                seat_state_anim.setAnimation(anim);
                anim.start();
            }
        } else {
            handler.removeMessages(200 + seat);
            getSeatView(seat).getSeatAvatar().getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
            if (seat_state_anim.getVisibility() != INVISIBLE) {
                seat_state_anim.setVisibility(INVISIBLE);
            }
            if (seat_state_anim.getAnimation() != null) {
                seat_state_anim.getAnimation().cancel();
                seat_state_anim.setAnimation(null);
            }
        }
    }

    /**
     * Same pattern as the seat ring, but turning on returns at once when the ring is already
     * visible, and turning off uses a white30 border and drops the pending 211 cancel.
     */
    private void updateHostMicStatus(boolean on_status) {
        if (civ_voice_host_avatar == null || iv_voice_host_anim == null) {
            return;
        }
        if (on_status) {
            if (iv_voice_host_anim.getVisibility() == VISIBLE) {
                return;
            }
            civ_voice_host_avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.room_mic_used));
            if (iv_voice_host_anim.getVisibility() != VISIBLE) {
                iv_voice_host_anim.setVisibility(VISIBLE);
            }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.audio_used_anim);
            iv_voice_host_anim.setAnimation(anim);
            anim.start();
        } else {
            handler.removeMessages(211);
            civ_voice_host_avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.white30));
            if (iv_voice_host_anim.getVisibility() != INVISIBLE) {
                iv_voice_host_anim.setVisibility(INVISIBLE);
            }
            if (iv_voice_host_anim.getAnimation() != null) {
                iv_voice_host_anim.getAnimation().cancel();
                iv_voice_host_anim.setAnimation(null);
            }
        }
    }

    /*
    设置座位的守护或粉丝团图标
     */
    public void setSeatShouhu(int position, String wardLevel, String voiceuidwardlevel) {
        ImageView seat_shouhu = getSeatView(position).getSeatShouHu();
        if (!TextUtils.equals("0", wardLevel)) {
            seat_shouhu.setVisibility(VISIBLE);
            seat_shouhu.setImageResource(ImageRes.getVoiceWardLevel(wardLevel));
        } else {
            if (!TextUtils.isEmpty(voiceuidwardlevel)) {
                seat_shouhu.setVisibility(VISIBLE);
                seat_shouhu.setImageResource(ImageRes.getFansGroupVoiceRoomIcon(Integer.parseInt(voiceuidwardlevel)));
            } else {
                seat_shouhu.setVisibility(VISIBLE);
                seat_shouhu.setImageResource(R.drawable.yy_pt);
            }
        }
    }

    /**
     * Shows the count layout only for isShowNum "1". The cap view's tag remembers the drawable
     * last set (0 for none), so a repeat of numType "1" finds gj_maozi in the tag and skips
     * reloading the image; "-1" selects dj_maozi and any other value clears it.
     */
    public void setSeatCapNum(int position, String isShowNum, String num, String numType) {
        ImageView seat_cap = getSeatView(position).getSeatCap();
        TextView seat_cap_num = getSeatView(position).getSeatCapNum();
        View seat_cap_num_layout = getSeatView(position).getSeatCapNumLayout();
        if (TextUtils.equals("1", isShowNum)) {
            if (seat_cap_num_layout.getVisibility() != View.VISIBLE)
                seat_cap_num_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(seat_cap_num.getText(), num)) {
                seat_cap_num.setText(num);
            }
            if (TextUtils.equals("1", numType)) {
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != R.drawable.gj_maozi) {
                        seat_cap.setImageResource(R.drawable.gj_maozi);
                    }
                } else {
                    seat_cap.setImageResource(R.drawable.gj_maozi);
                }
                seat_cap.setTag(R.drawable.gj_maozi);
            } else if (TextUtils.equals("-1", numType)) {
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != R.drawable.dj_maozi) {
                        seat_cap.setImageResource(R.drawable.dj_maozi);
                    }
                } else {
                    seat_cap.setImageResource(R.drawable.dj_maozi);
                }
                seat_cap.setTag(R.drawable.dj_maozi);
            } else {
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != 0) {
                        seat_cap.setImageDrawable(null);
                    }
                } else {
                    seat_cap.setImageDrawable(null);
                }
                seat_cap.setTag(0);
            }
        } else {
            if (seat_cap_num_layout.getVisibility() != View.GONE)
                seat_cap_num_layout.setVisibility(View.GONE);
            if (!TextUtils.equals(seat_cap_num.getText(), ""))
                seat_cap_num.setText("");
            if (seat_cap.getTag() != null) {
                if ((int) (seat_cap.getTag()) != 0) {
                    seat_cap.setImageDrawable(null);
                }
            } else {
                seat_cap.setImageDrawable(null);
            }
            seat_cap.setTag(0);
        }
    }

    /**
     * "1", "2" and "3" each show their icon; any other value hides it. The switch on a String
     * throws NullPointerException for null, so callers must pass non-null.
     */
    public void setUserGameState(ImageView game_state, String ready_state) {
        switch (ready_state) {
            case "1"://未准备
                game_state.setImageResource(R.drawable.weizhunbei);
                game_state.setVisibility(VISIBLE);
                break;
            case "2"://已准备
                game_state.setImageResource(R.drawable.yizhunbei);
                game_state.setVisibility(VISIBLE);
                break;
            case "3"://游戏中
                game_state.setImageResource(R.drawable.game_ing);
                game_state.setVisibility(VISIBLE);
                break;
            default:
                game_state.setVisibility(GONE);
                break;
        }
    }

    /**
     * Plain clicks without the repeat guard: host video icon, title edit, lock, the score row and
     * both online counts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_host_video_icon:
                clickHostVideoIcon();
                break;
            case R.id.roomTitleEdit:
                pressedRename();
                break;
            case R.id.lock:
                setLockPwd();
                break;
            case R.id.linearLayout_jifen_audience:
                H5.INSTANCE.rankFans(String.valueOf(room_id));
                break;
            case R.id.onlineCountTop:
            case R.id.onlineCount:
                try {
                    VoiceRoomOnlineDialog.getInstance().showOnlineDialog(getContext(), getRoomStateInfo(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Long presses on seats with cached data split on uid only, so a closed seat with uid 0 goes
     * to the empty-seat path. Returning true in every case consumes the press, so a click never
     * follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.seat1:
                if (seat_map.get(1) != null) {
                    if (seat_map.get(1).getUid() != 0) {
                        onSeatLongClicked(1);
                    } else {
                        onEmptySeatLongClicked(1);
                    }
                }
                break;
            case R.id.seat2:
                if (seat_map.get(2) != null) {
                    if (seat_map.get(2).getUid() != 0) {
                        onSeatLongClicked(2);
                    } else {
                        onEmptySeatLongClicked(2);
                    }
                }
                break;
            case R.id.seat3:
                if (seat_map.get(3) != null) {
                    if (seat_map.get(3).getUid() != 0) {
                        onSeatLongClicked(3);
                    } else {
                        onEmptySeatLongClicked(3);
                    }
                }
                break;
            case R.id.seat4:
                if (seat_map.get(4) != null) {
                    if (seat_map.get(4).getUid() != 0) {
                        onSeatLongClicked(4);
                    } else {
                        onEmptySeatLongClicked(4);
                    }
                }
                break;
            case R.id.seat5:
                if (seat_map.get(5) != null) {
                    if (seat_map.get(5).getUid() != 0) {
                        onSeatLongClicked(5);
                    } else {
                        onEmptySeatLongClicked(5);
                    }
                }
                break;
            case R.id.seat6:
                if (seat_map.get(6) != null) {
                    if (seat_map.get(6).getUid() != 0) {
                        onSeatLongClicked(6);
                    } else {
                        onEmptySeatLongClicked(6);
                    }
                }
                break;
            case R.id.seat7:
                if (seat_map.get(7) != null) {
                    if (seat_map.get(7).getUid() != 0) {
                        onSeatLongClicked(7);
                    } else {
                        onEmptySeatLongClicked(7);
                    }
                }
                break;
            case R.id.seat8:
                if (seat_map.get(8) != null) {
                    if (seat_map.get(8).getUid() != 0) {
                        onSeatLongClicked(8);
                    } else {
                        onEmptySeatLongClicked(8);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * A tap on a closed seat behaves like a long press on an empty seat: the owner gets the seat
     * menu and others get it only when the server says they are an admin.
     */
    private void onCloseSeat(int seat) {
        onEmptySeatLongClicked(seat);
    }

    private void onSeatLongClicked(int seat) {
        doSeatUser(seat);
    }

    /**
     * The owner gets the same menu as a tap. Other users fetch their permission flags first, and
     * the menu opens only when is_admin is above 0; with no cached data it still opens, holding
     * only the cancel item.
     */
    private void onEmptySeatLongClicked(int seat) {
        if (room_id == PreferenceManager.getInstance().getUserId()) {
            onEmptySeatClicked(seat);
            return;
        }
        String url = ApiUtils.getApiUserInfo("shut_up_state|can_close_seat|can_mute_seat|can_kick|can_shut_up|is_admin&created_in=" + CreateInType.ROOM.getValue() + "&created_in_id=" + room_id);
        FastJsonRequest userInfoRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, errInfo) -> {
            try {
                if (response.getIs_admin() > 0) {
                    final PopMenuView menuView = PopMenuView.getInstance();
                    menuView.setBgColor(R.color.white);
                    menuView.setTextColor(R.color.gray_3);
                    menuView.setLineColor(R.color.gray_f7);
                    menuView.setHasCancelItem(true);
                    TalkUserList.SeatData seatData = seat_map.get(seat);
                    if (seatData != null) {
                        menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), popMenuView -> {
                            VoiceRoomOnlineDialog voiceDialog = VoiceRoomOnlineDialog.getInstance();
                            voiceDialog.showOnlineDialog(getContext(), getRoomStateInfo(), seat);
                            voiceDialog.setOnClickDistoryedViewListener(() -> {
                                if (voiceDialog.getDialog() != null && voiceDialog.getDialog().isShowing()) {
                                    voiceDialog.setOnClickDistoryedViewListener(null);
                                    voiceDialog.getDialog().dismiss();
                                    voiceDialog.closeDialog();
                                }
                            });
                        });
                        handleData(seat, menuView, seatData);
                    }
                    menuView.show(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        // Volley's DefaultRetryPolicy with 5000 ms, 3 retries and multiplier 1.0 doubles the
        // timeout on each retry: 5 s, then 10 s, 20 s and 40 s.
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(userInfoRequest);

    }

    private void onSeatClicked(int seat) {
        doSeatUser(seat);
    }

    /**
     * The owner gets the invite and seat-control menu. Other users must grant the voice
     * permission, then request that exact seat.
     */
    private void onEmptySeatClicked(int seat) {
        if (room_id == PreferenceManager.getInstance().getUserId()) {
            final PopMenuView menuView = PopMenuView.getInstance();
            menuView.setBgColor(R.color.white);
            menuView.setTextColor(R.color.gray_3);
            menuView.setLineColor(R.color.gray_f7);
            menuView.setHasCancelItem(true);
            TalkUserList.SeatData seatData = seat_map.get(seat);
            if (seatData != null) {
                // Opens the online list aimed at this seat. The listener clears itself before
                // dismissing, so closing the dialog cannot call it again.
                menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), popMenuView -> {
                    VoiceRoomOnlineDialog voiceDialog = VoiceRoomOnlineDialog.getInstance();
                    voiceDialog.showOnlineDialog(getContext(), getRoomStateInfo(), seat);
                    voiceDialog.setOnClickDistoryedViewListener(() -> {
                        if (voiceDialog.getDialog() != null && voiceDialog.getDialog().isShowing()) {
                            voiceDialog.setOnClickDistoryedViewListener(null);
                            voiceDialog.getDialog().dismiss();
                            voiceDialog.closeDialog();
                        }
                    });
                });
                handleData(seat, menuView, seatData);
            }
            menuView.show(context);
        } else {
            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint, ActivityPermissionRequest.INSTANCE.getSEND_VOICE(), isGranted -> {
                if (isGranted) {
                    doUpMicBySeat(PreferenceManager.getInstance().getUserId(), seat);
                }
                return null;
            });
        }
    }

    /**
     * Adds two toggles from the cached flags: seal or unseal the seat by close, and ban or allow
     * the mic by mute.
     */
    private void handleData(int seat, PopMenuView menuView, TalkUserList.SeatData seatData) {
        if (seatData.getClose() == 0) {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_this_mic), popMenuView -> doRequestCloseSeat(seat));
        } else {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_this_mic), popMenuView -> doRequestOpenSeat(seat));
        }
        if (seatData.getMute() == 0) {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_mic), popMenuView -> doRequestCloseMic(seat));
        } else {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_mic), popMenuView -> doRequestOpenMic(seat));
        }
    }

    /*
    禁止和取消麦克风
     */
    public void setMasterMuteMic(boolean ismute) {
        BaseRoomHelper rtcEngine = RoomController.getInstance().getBaseRoomHelper();
        if (rtcEngine != null) {
            rtcEngine.setMuteMic(ismute);
        }

        if (ismute) {
            toggleMic(false);
        } else {
            if (rtcEngine != null && rtcEngine.isUserMicToggle()) {
                toggleMic(true);
            }
        }
    }

    /**
     * Reads the mic state before changing the engine, then toggles only when the state differs: a
     * muted seat with the mic on turns it off, and an unmuted seat with the mic off and the user's
     * toggle on turns it on.
     */
    public void setMuteMic(int seat) {
        boolean ismicon = isMicOn();
        TalkUserList.SeatData seatData = seat_map.get(seat);
        if (seatData != null) {
            boolean ismute = (seatData.getMute() == 1);
            BaseRoomHelper rtcEngine = RoomController.getInstance().getBaseRoomHelper();
            if (rtcEngine != null) {
                rtcEngine.setMuteMic(ismute);
            }

            if (ismute) {
                if (ismicon) {
                    toggleMic(false);
                }
            } else {
                if (rtcEngine != null && rtcEngine.isUserMicToggle()) {
                    if (!ismicon) {
                        toggleMic(true);
                    }
                }
            }
        }
    }

    /**
     * Linear scan over the cached seats; returns the first seat whose uid matches, or -1 when the
     * user is on none.
     */
    public int getUserSeat(long uid) {
        for (Map.Entry<Integer, TalkUserList.SeatData> seatDataEntry : seat_map.entrySet()) {
            int seat = seatDataEntry.getKey();
            TalkUserList.SeatData seatData = seat_map.get(seat);
            if (seatData != null && seatData.getUid() == uid) {
                return seat;
            }
        }
        return -1;
    }

    /**
     * These four requests change the seat only on the server; nothing here updates the cache, so
     * the seat is redrawn only when a later mic list arrives.
     */
    private void doRequestCloseSeat(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomCloseSeat("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestOpenSeat(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomOpenSeat("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestCloseMic(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomCloseMic("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestOpenMic(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomOpenMic("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Looks up the seat when the user confirms, not when the dialog opens, so a seat change in
     * between is picked up.
     */
    public void doRequestKickOutByList(final long uid) {
        PopConfirmView.getInstance()
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_kick_out))
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRequestKickOut(uid, getUserSeat(uid));
                    }
                })
                .show(context);
    }

    public boolean isUserOnSeat(long uid) {
        return getUserSeat(uid) != -1;
    }

    /**
     * The seat goes into the request only when it is above 0, so -1 for a user not on the mic is
     * left out. On success an open online list drops the user; "uid_or_token_err" failures get no
     * toast.
     */
    private void doRequestKickOut(final long uid, int seat) {
        String param = "&uid=" + uid + "&id=" + room_id;
        if (seat > 0) {
            param += "&seat=" + seat;
        }
        String url = ApiUtils.getApiRoomKick(param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(context, TranslateResource.INSTANCE.getStringResources(R.string.pop_kick_out_success), 0).show();
                    if (VoiceRoomOnlineDialog.getInstance().getDialog() != null && VoiceRoomOnlineDialog.getInstance().getDialog().isShowing()) {
                        VoiceRoomOnlineDialog.getInstance().kickUserRefresh(uid);
                    }
                } else {
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(context, err_msg, 0).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void confirmStopVoice(final long uid) {
        PopConfirmView.getInstance()
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.pop_voice_stop))
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_whether_voice_stop))
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVoice(uid);
                    }
                }).show(context);
    }

    /**
     * Uses 0 retries, so a timeout after 5 s is reported once and never re-sent.
     */
    private void stopVoice(long uid) {
        String url = ApiUtils.getApiRoomStopVoice("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(this.context, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * The URL carries no on or off value; isTempMute only picks which success text is shown.
     */
    private void setTempMute(boolean isTempMute, long uid) {
        String url = ApiUtils.getApiRoomShutUp("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(this.context, isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.ban_talk_success) : TranslateResource.INSTANCE.getStringResources(R.string.has_cancel_ban_talk));
                } else {
                    String errCode = response.getString("err_code");
                    String errMsg = response.getString("err_msg");
                    if (!errCode.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(this.context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * isAdmin is the user's current admin state, so true shows the text for removing admin rights;
     * the URL itself carries no direction.
     */
    private void setAdmin(boolean isAdmin, long uid) {
        String url = ApiUtils.getApiRoomSetAdmin("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(context, isAdmin ? TranslateResource.INSTANCE.getStringResources(R.string.unset_admin_success) : TranslateResource.INSTANCE.getStringResources(R.string.set_admin_success), Toast.LENGTH_SHORT).show();
                } else {
                    String errCode = response.getString("err_code");
                    String errMsg = response.getString("err_msg");
                    if (!errCode.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Delegates to the widgets helper, routing kick-from-list and video-icon requests back to this
     * view.
     */
    public void showUserInfoPopWindow(String uid, String nickname, String avatar, TalkUserList.SeatData seatData) {
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper()
                .showUserInfoPopWindow(uid, nickname, avatar, null, seatData,new UserInfoPopwindow2.OnOperateListener(){
            @Override
            public void onDoRequestKickOutByList(long uid) {
                VoiceRoomSeatView.this.doRequestKickOutByList(uid);
            }

            @Override
            public void onClickVideoIcon(int position) {
                VoiceRoomSeatView.this.clickVideoIcon(position);
            }
        });
    }

    public void doOperaUser(long uid) {
        doOperaUser(uid, false);
    }

    /**
     * Ignores the current user. The menu has a no-op name header, gift, homepage, then either
     * agree-on-mic (for an up-mic request when the user is host or may invite) or invite-to-mic
     * (for someone not seated, not the host, when invites are allowed), then admin for the owner,
     * mute and kick as the flags allow.
     */
    public void doOperaUser(long uid, boolean isUpMicRequest) {
        if (uid == PreferenceManager.getInstance().getUserId())
            return;
        String url = ApiUtils.getApiUserInfo("nickname|avatar|can_kick|can_shut_up|shut_up_state|is_admin|can_stop_live|can_lock|can_invite_talk&uid=" + uid + "&created_in=" + CreateInType.ROOM.getValue()  + "&created_in_id=" + this.room_id);
        FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, headers) -> {
            try {
                final PopMenuView pmv = PopMenuView.getInstance();
                pmv.setBgColor(R.color.dialog_sign_task_bg);
                pmv.setTextColor(R.color.white);
                pmv.setLineColor(R.color.black30);
                pmv.setHasCancelItem(true);
                pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(30), 12, OtherUtils.dpToPx(0), R.color.gray_9, response.getNickname(), view -> {
                });
                pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> {
                    VoiceRoomOnlineDialog.getInstance().closeDialog();
                    showGiftView(uid, response.getNickname(), response.getAvatar());
                });
                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.view_his_page), view -> {
                    Intent homepage_intent = new Intent(context, HomepageActivity.class);
                    homepage_intent.putExtra("uid", (int) uid);
                    context.startActivity(homepage_intent);
                });
                        if (isUpMicRequest) {
                            if (RoomController.getInstance().isAnchor() || response.isCan_invite_talk()) {
                                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.agree_on_mic), view -> agreeUserUpMic(uid));
                            }
                        } else {
                            if (getUserSeat(uid) == -1 && response.isCan_invite_talk() && uid != this.room_id){
                                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), view -> {
                                    ToastUtils.getInstance().showToast(this.context, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_up_to_speak_invite), Toast.LENGTH_LONG).show();
                                    inviteMic(uid);
                                });
                            }
                        }

                        if (this.room_id == PreferenceManager.getInstance().getUserId()) {
                                pmv.addMenu(response.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.manager_cancel) : TranslateResource.INSTANCE.getStringResources(R.string.manager_set), view -> setAdmin(response.getIs_admin() > 0, uid));
                        }
                        if (response.isCan_shut_up()) {
                            boolean isTempMute = response.getShut_up_state() > 0;
                            pmv.addMenu(isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.cancel_ban_talk) : TranslateResource.INSTANCE.getStringResources(R.string.ban_talk), v -> setTempMute(!isTempMute, uid));
                        }
                        if (response.isCan_kick()) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.kick_room), view -> doRequestKickOutByList(uid));
                        }

                // Overrides the background and line colours set at the top of this callback just
                // before the menu is shown.
                pmv.setBgColor(R.color.voice_room_widget_background_color)
                        .setLineColor(R.color.gray_3)
                        .show(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(fastJsonRequest);
    }



    /**
     * Another user's seat goes to the user info popup. The current user's own seat fetches
     * permission flags and builds a menu of video toggle, clear value, leave mic or gift, audio
     * effects, and flag-gated mute, kick, admin, seal, shut-up and stop items.
     */
    private void doSeatUser(int count) {
        final TalkUserList.SeatData seatData = seat_map.get(count);
        if (seatData == null) {
            return;
        }
        final TalkUserList.SeatData.User seatDataUser = seatData.getUser();
        if (seatDataUser == null) {
            return;
        }
        if (seatData.getUid() != PreferenceManager.getInstance().getUserId()) {
            showUserInfoPopWindow(String.valueOf(seatData.getUid()), seatDataUser.getNickname(), seatDataUser.getAvatar(), seatData);
        } else {
            final long uid = seatData.getUid();
            String url = ApiUtils.getApiUserInfo("shut_up_state|can_close_seat|can_mute_seat|can_kick|can_shut_up|is_admin|can_stop_voice&uid=" + uid+"&created_in="+CreateInType.ROOM.getValue() + "&created_in_id=" + this.room_id);
            FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, headers) -> {
                try {
                    PopMenuView pmv = PopMenuView.getInstance();
                    pmv.setBgColor(R.color.white);
                    pmv.setTextColor(R.color.gray_3);
                    pmv.setLineColor(R.color.gray_f7);
                    pmv.setHasCancelItem(true);
                    if (seatDataUser.getNickname() != null) {
                        pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(25), 12, 0, R.color.gray_9, seatDataUser.getNickname(), view -> {
                        });
                    }
                    if (this.getRoomStateInfo() != null) {
                        if (!(seatData.getUid() == PreferenceManager.getInstance().getUserId())) {
//                对方有视频信息
                            if (1 == seatData.getVideo()) {
                                pmv.addMenu(TextUtils.equals(getCurrentPlayingVideoStreamID(), seatData.getStream_id()) ? TranslateResource.INSTANCE.getStringResources(R.string.close_his_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_his_video),
                                        view -> {
                                            if (layoutMode != 2) {
                                                clickVideoIcon(count);
                                            } else {
                                                AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint)).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_no_video)).build().show();
                                            }
                                        });
                            }
                        } else {
//                        自己，显示开关视频
                            if ("1".equals(getRoomStateInfo().getTalk_video())) {
                                pmv.addMenu(isMyVideoPlaying() ? TranslateResource.INSTANCE.getStringResources(R.string.close_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_video),
                                        view -> {
                                            if (layoutMode != 2) {
                                                switchVideo(count);
                                            } else {
                                                AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint)).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game)).build().show();
                                            }
                                        });
                            }
                        }
                    }
                    // The request carries only the room id, not the seat.
                    pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.clear_current_value), view -> clearNum(count));

                    // A non-owner on their own seat gets leave mic; otherwise a gift entry
                    // appears.
                    if (this.room_id != PreferenceManager.getInstance().getUserId() && seatData.getUid() == PreferenceManager.getInstance().getUserId()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.off_mic), view -> closeUserMic(PreferenceManager.getInstance().getUserId()));
                    } else {
                        pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> showGiftView(seatData.getUid(), seatDataUser.getNickname(), seatDataUser.getAvatar()));
                    }
                    if(seatData.getUid() == PreferenceManager.getInstance().getUserId()){
                        // Opens the audio effect dialog on the room activity; the music id chosen
                        // when it closes is stored on RoomController.
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_package), view -> {
                            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                            if(baseRoomHelper!=null) {
                                Activity activity = baseRoomHelper.getActivity();
                                if (activity != null) {
                                    new AudioEffectDialog(activity).show(activity, !RoomController.getInstance().isAnchor(), RoomController.getInstance().getBaseRoomHelper().isMicOn(), new AudioEffectDialog.mDialogListener() {
                                        @Override
                                        public void onDismiss(int musicID) {
                                            RoomController.getInstance().setCurrentMusicID(musicID);
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.view_his_page), view -> {
                            Intent intent = new Intent(getContext(), HomepageActivity.class);
                            intent.putExtra("uid", (int) seatData.getUid());
                            context.startActivity(intent);
                        });
                    }

                    if (response.isCan_mute_seat()) {
                        if (seatData.getMute() == 1) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_mic), view -> doRequestOpenMic(count));
                        } else {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_mic), view -> doRequestCloseMic(count));
                        }
                    }
                    if (response.isCan_kick()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.kick_out_from_room), view -> doRequestKickOutByList(uid));
                    }
                    if (this.room_id == PreferenceManager.getInstance().getUserId()) {
                        pmv.addMenu(response.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.manager_cancel) : TranslateResource.INSTANCE.getStringResources(R.string.manager_set), view -> setAdmin(response.getIs_admin() > 0, uid));
                    }
                    if (response.isCan_close_seat()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_this_mic), view -> doRequestCloseSeat(count));
                    }
                    if (response.isCan_shut_up()) {
                        boolean isTempMute = response.getShut_up_state() > 0;
                        pmv.addMenu(isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.cancel_ban_talk) : TranslateResource.INSTANCE.getStringResources(R.string.ban_talk), v -> setTempMute(!isTempMute, uid));
                    }
                    if (response.isCan_stop_voice()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_chat_suspend), view -> confirmStopVoice(uid));
                    }
                    pmv.show(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> MySingleton.showVolleyError(context, error));
            fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            MySingleton.getInstance().addToRequestQueue(fastJsonRequest);
        }

    }

    /**
     * Sends only the room id; the result is shown through showErrorCode.
     */
    private void clearNum(int count) {
        String url = ApiUtils.getApiRoomClearFigure("&room_id=" + getRoomId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(getContext(), error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Menu for a non-owner tapping the host avatar: a no-op name header, lock account and stop
     * live when the flags allow, gift, ward store when channel check is 0, fan rank when income
     * shows and channel check is 0, and the host's homepage.
     */
    private void userOperateHost() {
        String url = ApiUtils.getApiUserInfo("can_lock|can_stop_voice&uid="+this.room_id +"&created_in="+CreateInType.ROOM.getValue() + "&created_in_id="+this.room_id);
        FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class,
                (response, headers) -> {
                    try {
                        PopMenuView pmv = PopMenuView.getInstance();
                        pmv.setBgColor(R.color.white);
                        pmv.setTextColor(R.color.gray_3);
                        pmv.setLineColor(R.color.gray_f7);
                        pmv.setHasCancelItem(true);
                        pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(30), 12, OtherUtils.dpToPx(0), R.color.gray_9, getRoomStateInfo().getNickname(), view -> {
                        });
                        
                        if (response.isCan_lock()) {
                            pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.block_account), view -> {
                                try {
                                    Activity activity = RoomController.getInstance().getBaseRoomHelper().getActivity();
                                    PopLockAccountView.getInstance().setUid(this.room_id).show(activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        if (response.isCan_stop_voice()) {
                            pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.text_stop_live), view -> confirmStopVoice(this.room_id));
                        }
                        pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> showGiftView(this.room_id, getRoomStateInfo().getNickname(), getRoomStateInfo().getAvatar()));
                        if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.pay_ward), view -> H5.INSTANCE.store("", String.valueOf(room_id)));
                        }
                        if (getRoomStateInfo().getShow_income() > 0 && PreferenceManager.getInstance().getChannelCheck() == 0) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.fans_rank), view -> startRoomRankActivity());
                        }
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.room_speak_check_personal), view -> {
                            Intent homepage_intent = new Intent(context, HomepageActivity.class);
                            homepage_intent.putExtra("uid", (int) this.room_id);
                            context.startActivity(homepage_intent);
                        });

                        pmv.show(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> MySingleton.showVolleyError(context, error));
        fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(fastJsonRequest);
    }

    /**
     * Gender 2 skips the request and offers start-live directly. Otherwise the is_show flag
     * decides, and a parse failure or network error still opens the menu, without start-live.
     */
    public void hostOperateHost() {
        if (PreferenceManager.getInstance().getUserGender() == 2) {
            hostOperateHostIsShow(true);
        } else {
            String url = ApiUtils.getApiUserInfo("is_show");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
                try {
                    User user = JSON.parseObject(response.toString(), User.class);
                    hostOperateHostIsShow(user.getIs_show() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    hostOperateHostIsShow(false);
                }
            }, error -> {
                hostOperateHostIsShow(false);
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
        }
    }

    /**
     * Host operation dialog.
     *
     * @param showVideo Whether to offer the start-live entry.
     */
    private void hostOperateHostIsShow(boolean showVideo) {
        PopMenuView instance = PopMenuView.getInstance();
        if (showVideo && PreferenceManager.getInstance().getChannelCheck() == 0) {
            // In game layout, start-live is refused with a hint dialog.
            instance.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_start), v -> {
                if (layoutMode != 2) {
                    RoomController.getInstance().getBaseRoomHelper().changeToLive();
                } else {
                    AlertDialog.Builder(getContext())
                            .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                            .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_open_video)).build().show();
                }

            });
        }
        instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.room_speak_check_personal), v -> {
                    Intent intent = new Intent(context, HomepageActivity.class);
                    intent.putExtra("uid", PreferenceManager.getInstance().getUserId());
                    context.startActivity(intent);
                });
        if (null != getRoomStateInfo()) {
            //房间允许视频时才出现视频开关
            if ("1".equals(getRoomStateInfo().getTalk_video())) {
                instance.addMenu(isMyVideoPlaying() ? TranslateResource.INSTANCE.getStringResources(R.string.close_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_video), v -> {
                    if (layoutMode != 2) {
                        switchVideo(-1);
                    } else {
                        AlertDialog.Builder(getContext())
                                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game)).build().show();
                    }

                });
            }

            // The queue entry reflects the room's current queue flag; with no room details yet it
            // offers opening the queue.
            if (getRoomStateInfo().getQueue() == 0) {
                instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai), v -> {
                    RoomController.getInstance().getBaseRoomHelper().openQueue();
                });
            } else {
                instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_close_pai_mai), v -> {
                    RoomController.getInstance().getBaseRoomHelper().closeQueue();
                });
            }

        } else {
            //房间详情没回来的时候，默认关闭状态，即显示开启
            instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai), v -> {
                RoomController.getInstance().getBaseRoomHelper().openQueue();
            });
        }

        if (PreferenceManager.getInstance().getChannelCheck() == 0) {
            instance.addMenu(
                    TranslateResource.INSTANCE.getStringResources(R.string.fans_rank)
                    , v -> {
                        startRoomRankActivity();
                    });
        }

        instance.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_minimize), v -> {
            minimize();
        });
        instance.addMenu(
                        TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_out)
                        , v -> {
                            // Leaving while the host's game state is "3" asks for confirmation
                            // first.
                            if (TextUtils.equals("3",hostUserGameState)) {
                                checkUserGameStateShowDialog();
                            }else
                            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().logout();
                        });
        instance.setBgColor(R.color.white)
                .setTextColor(R.color.gray_3)
                .setLineColor(R.color.gray_f7)
                .show(context);
        instance.setHasCancelItem(true);
    }

    /**
     * "0" is the value getRoomId returns without a RoomManager, so no rank page opens then.
     */
    private void startRoomRankActivity() {
        String roomId = getRoomId();
        if (!TextUtils.equals("0", roomId)) {
            H5.INSTANCE.rankFans(roomId);
        }
    }

    /**
     * Returns "0" when no RoomManager exists.
     */
    private String getRoomId() {
        if (RoomController.getInstance().getRoomManager()==null) return  "0";
        return RoomController.getInstance().getRoomManager().getRoomId();
    }

    /**
     * Expects a RoomManager; unlike getRoomId it has no fallback for a missing one.
     */
    private RoomStateInfo getRoomStateInfo() {
        return RoomController.getInstance().getRoomManager().getRoomStateInfo();
    }

    private String getHostStreamId() {
        return RoomController.getInstance().getRoomManager().getHostStreamId();
    }

    private String getHostUid() {
        return RoomController.getInstance().getRoomManager().getHostUid();
    }

    private void setPlayVolume(int volume, String streamID) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        roomManager.setPlayVolume(volume, streamID);
    }

    /**
     * Muting is always applied. Unmuting is applied only while the speaker is on, which counts as
     * true when no room helper exists; with the speaker off an unmute request leaves the stream as
     * it was.
     */
    private void muteRemoteAudioStream(String uid, boolean mute) {
        boolean isSpeakerOn = RoomController.getInstance().getBaseRoomHelper() != null ? RoomController.getInstance().getBaseRoomHelper().isbSpeakerOn() : true;
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }
        if (mute) {
            roomManager.muteRemoteAudioStream(uid, true);
        } else if (isSpeakerOn) {
            roomManager.muteRemoteAudioStream(uid, false);
        }
    }


    /**
     * This method and the ones below through agreeUserUpMic forward to BaseRoomHelper and expect
     * it to exist.
     */
    public void showGiftView(final long uid, String username, String avatar) {
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().showGiftView(uid, username, avatar);
    }

    public void getMicList(long id) {
        RoomController.getInstance().getBaseRoomHelper().getMicList(id);
    }

    public TalkUserList getMicList() {
        return RoomController.getInstance().getBaseRoomHelper().getMicList();
    }

    public void doUpMicBySeat(long current_userId, int seat) {
        RoomController.getInstance().getBaseRoomHelper().doUpMicBySeat(current_userId, seat);
    }

    public void closeUserMic(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().closeUserMic(current_userId);
    }

    public void doUpMicFromH5Game(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().doUpMicFromH5Game(current_userId);
    }

    public void closeUserMicFromH5Game(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().closeUserMicFromH5Game(current_userId);
    }

    public boolean isMicOn() {
        return RoomController.getInstance().getBaseRoomHelper().isMicOn();
    }

    public void toggleMic(boolean isOpen) {
        RoomController.getInstance().getBaseRoomHelper().toggleMic(isOpen);
    }

    public void inviteMic(long id) {
        RoomController.getInstance().getBaseRoomHelper().inviteMic(id);
    }

    private void agreeUserUpMic(long userId) {
        RoomController.getInstance().getBaseRoomHelper().agreeUserMic(userId);
    }

    /**
     * These three are called from field initializers, before any constructor body, so they see the
     * room helper as it is when the view is built.
     */
    public Map<Integer, TalkUserList.TalkUser> getNewTalkMap() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getNewTalkMap();
        }

        return new HashMap<>();
    }

    public Map<Integer, TalkUserList.TalkUser> getOldTalkMap() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getOldTalkMap();
        }

        return new HashMap<>();
    }

    public Map<Integer, TalkUserList.SeatData> getSeatMap() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getSeatMap();
        }

        return new HashMap<>();
    }

    /**
     * The owner stops the 110 loop and clears the host ring. Others stop the 100 loop and clear
     * the ring of whichever seat holds their uid.
     */
    public void closeMic() {
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            handler.removeMessages(110);
            updateHostMicStatus(false);
        } else {
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                int seat = next.getKey();
                TalkUserList.SeatData talkUser = next.getValue();
                if (talkUser.getUid() == PreferenceManager.getInstance().getUserId()) {
                    handler.removeMessages(100);
                    updateSeatMicStatus(seat, false);
                }
            }
        }

    }

    /**
     * Passing a String literal selects the publishQualityUpdate(String) overload, the polling
     * path, rather than the level-based int one.
     */
    public void openMic() {
        String stream_id = "";
        publishQualityUpdate(stream_id);
    }

    /**
     * 播放/发布麦上所有人的音量大小，已知stream_id的硬件播放
     *
     * @param userdata 麦位数据
     */
    public void refreshVoiceAnim(List<TalkUserList.SeatData> userdata) {
        for (int i = 0; i < userdata.size(); i++) {
            TalkUserList.SeatData seatData = userdata.get(i);
            int seat = seatData.getSeat();
            if (seatData.getUid() == 0
                    || seatData.getMute() == 1
                    || seatData.getClose() == 1
            ) {
                updateSeatMicStatus(seat, false);
                if (PreferenceManager.getInstance().getUserId() == seatData.getUid()) {
                    handler.removeMessages(100);
                }
                handler.removeMessages(seat + 100);
            } else {
                if (PreferenceManager.getInstance().getUserId() == seatData.getUid()) {
                    this.publishQualityUpdateForSeat(seat, seatData);
                } else {
                    this.playQualityUpdateForSeat(seatData.getStream_id(), seat, seatData);
                }
            }
        }
    }

    /**
     * Handle voice levels and animations.
     *
     * @param uid   User id.
     * @param level Volume value.
     */
    public void updateAudioVolumeIndication(String uid, int level) {
        if (TextUtils.equals(uid, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            publishQualityUpdate(level);
        } else {
            playQualityUpdate(uid, level);
        }
    }

    /**
     * 根据本人的音量更新本人麦位的说话动画
     *
     * @param soundLevel 音量
     */

    public void publishQualityUpdate(int soundLevel) {

        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            handler.removeMessages(110);
            if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
                updateHostMicStatus(false);
            } else {
                publishQualityUpdateAnimForHost(soundLevel);
            }
        } else {
            boolean hasMySeat = false;
            if (RoomController.getInstance().getBaseRoomHelper() != null && !RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
                return;
            }

            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                int seat = next.getKey();
                TalkUserList.SeatData talkUser = next.getValue();
                if (talkUser.getUid() == PreferenceManager.getInstance().getUserId()) {//自己没有禁麦，确保麦是打开的
                    hasMySeat = true;
                    if (talkUser.getMute() == 0 && talkUser.getClose() == 0) {
                        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper != null) {
                            if (baseRoomHelper.isUserMicToggle()) {//是人为手动关麦
                                if (!isMicOn()) {
                                    toggleMic(true);
                                }
                            }
                        } else if (!isMicOn()) {
                            toggleMic(true);
                        }
                    }
                    publishQualityUpdateAnim(seat, talkUser, soundLevel);
                }
            }
            if (!hasMySeat) {
                toggleMic(false);
            }


        }

    }

    /**
     * Level above 28 turns the ring on and re-arms the 211 cancel 1200 ms out. Reports of 40 at t
     * = 0 and 35 at t = 500 leave the ring on until t = 1700; any level at or below 28 turns it
     * off at once.
     */
    private void publishQualityUpdateAnimForHost(int data) {

        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }

        if (data > 28) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1200);
        } else {
            updateHostMicStatus(false);
        }
    }

    /**
     * Seat version of the same rule, using this seat's 200+seat cancel; a muted or closed seat, or
     * a closed mic, forces the ring off.
     */
    private void publishQualityUpdateAnim(int seat, TalkUserList.SeatData userdata, int data) {
        if (userdata.getMute() == 1 || userdata.getClose() == 1) {
            updateSeatMicStatus(seat, false);
            return;
        }
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateSeatMicStatus(seat, false);
            return;
        }
        if (data > 28) {
            updateSeatMicStatus(seat, true);

            handler.removeMessages(seat + 200);
            handler.sendEmptyMessageDelayed(seat + 200, 1200);
        } else {
            updateSeatMicStatus(seat, false);
        }
    }

    /**
     * 根据数值设置远端静音并进行动画展示
     *
     * @param uid   谁的动画
     * @param level 多少的数值
     */
    public void playQualityUpdate(String uid, int level) {
        //播放本人uid和当前房主id相等，证明流是房主的
        final String hostUid = getHostUid();
        if (TextUtils.equals(uid, hostUid)) {
            muteRemoteAudioStream(uid, isCloseUserVolume(uid) || isMasterMute);
            playQualityUpdateAnimForHost(level);
        } else {
            boolean found = false;
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (TextUtils.equals(uid, String.valueOf(value.getUid()))) {
                    muteRemoteAudioStream(uid, isCloseUserVolume(uid) || value.getMute() == 1);
                    playQualityUpdateAnim(position, value, level);
                    found = true;
                }
            }
            if (!found) {
                MqttReceiver.getInstance().showLogMsg("VoiceRoomSeatView setVolume:'0'\nuid:" + uid);
                muteRemoteAudioStream(uid, true);
            }
        }
    }

    /**
     * With no RoomManager nothing changes; an empty host uid forces the host ring off.
     */
    private void playQualityUpdateAnimForHost(int data) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        String hostUid = roomManager.getHostUid();
        if (TextUtils.isEmpty(hostUid)) {
            updateHostMicStatus(false);
            return;
        }

        if (data > 28) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1200);
        } else {
            updateHostMicStatus(false);
        }

    }

    /**
     * Level above 28 turns the seat ring on with a 1200 ms delayed cancel; a muted or closed seat
     * or a low level turns it off.
     */
    private void playQualityUpdateAnim(int seat, TalkUserList.SeatData userdata, int data) {
        if (userdata.getMute() == 1 || userdata.getClose() == 1) {
            updateSeatMicStatus(seat, false);
        } else {
            if (data > 28) {
                updateSeatMicStatus(seat, true);

                handler.removeMessages(seat + 200);
                handler.sendEmptyMessageDelayed(seat + 200, 1200);
            } else {
                updateSeatMicStatus(seat, false);
            }
        }
    }

    /**
     * Polling path for the current user. The owner starts the host publish loop. Others return
     * while the mic is off, reopen it on an unmuted, open seat when the manual toggle is on, start
     * the seat publish loop, and turn the mic off when they hold no seat.
     */
    public void publishQualityUpdate(String streamID) {
        //如果我的id和房间id相等说明我是房主，以房主的逻辑进行
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            publishQualityUpdateForHost();
        } else {
            //如果"我"不是房主，需要判断是否在麦位上
            boolean hasMySeat = false;
            if (RoomController.getInstance().getBaseRoomHelper() != null && !RoomController.getInstance().getBaseRoomHelper().isMicOn()) {//当用户手动关闭麦克风的时候，先不管影响
                return;
            }

            //"我"不是房主，那我有没有麦位，哪个位置？
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (value.getUid() == PreferenceManager.getInstance().getUserId()) {//自己没有禁麦，确保麦是打开的
                    hasMySeat = true;
                    if (value.getMute() == 0 && value.getClose() == 0) {
                        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper!=null){
                            if (baseRoomHelper.isUserMicToggle()) {//是人为手动关麦
                                if (!isMicOn()) {
                                    toggleMic(true);
                                }
                            }
                        }else if (!isMicOn()){
                            toggleMic(true);
                        }

                    }
                    publishQualityUpdateForSeat(position, value);
                }
            }
            if (!hasMySeat) {
                toggleMic(false);
            }
        }
    }

    //房主播放声音判断，做本人麦如何播放
    private void publishQualityUpdateForHost() {

        handler.removeMessages(110);
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }
        handler.sendEmptyMessage(110);
    }

    /**
     * Reads the capture level. Above 5 the ring turns on and the 211 cancel is pushed 1500 ms out;
     * at or below 5 nothing changes, so the ring ends only through that cancel.
     */
    private void publishQualityUpdateAnimForHost() {
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getCaptureSoundLevel();
        if (soundLevel > 5) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1500);
        }
    }

    /**
     * Replaces any running 100 loop. With the mic off it runs the animation once, which turns the
     * ring off, and starts no loop; otherwise the loop carries the seat and its data in a Bundle.
     */
    private void publishQualityUpdateForSeat(int position, TalkUserList.SeatData clickData) {
        handler.removeMessages(100);
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            publishQualityUpdateAnim(position, clickData);
            return;
        }

        Message msg = Message.obtain();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putInt("seat", position);
        bundle.putSerializable("seatData", clickData);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    /**
     * Same rule as the host version using this seat's 200+seat cancel; a muted or closed seat or a
     * closed mic turns the ring off.
     */
    private void publishQualityUpdateAnim(int position, TalkUserList.SeatData clickData) {
        if (clickData.getMute() == 1 || clickData.getClose() == 1) {
            updateSeatMicStatus(position, false);
            return;
        }

        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateSeatMicStatus(position, false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getCaptureSoundLevel();
        if (soundLevel > 5) {
            updateSeatMicStatus(position, true);
            handler.removeMessages(position + 200);
            handler.sendEmptyMessageDelayed(position + 200, 1500);
        }
    }

    /**
     * A host stream gets full volume and restarts the 111 poll. A seat stream gets volume 0 when
     * its user was silenced locally, else 100, and starts that seat's poll. A stream on no seat is
     * logged and set to volume 0.
     */
    public void playQualityUpdate(String streamID) {
        //如果当前回调的流与房主的流相等
        if (streamID.equals(getHostStreamId())) {
            setPlayVolume(100, streamID);
            handler.removeMessages(111);
            handler.sendEmptyMessage(111);

        } else {
            boolean found = false;
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (streamID.equals(value.getStream_id())) {
                    found = true;
                    setPlayVolume(isCloseUserVolume(String.valueOf(value.getUid())) ? 0 : 100, streamID);
                    playQualityUpdateForSeat(streamID, position, value);
                }
            }
            if (!found) {
                MqttReceiver.getInstance().showLogMsg("VoiceRoomSeatView setVolume:'0'\nstreamID:" + streamID);
                setPlayVolume(0, streamID);
            }
        }
    }

    /**
     * Replaces any running poll for this seat; seat 3 uses what 103.
     */
    private void playQualityUpdateForSeat(String streamID, int position, TalkUserList.SeatData clickData) {
        handler.removeMessages(100 + position);
        Message msg = Message.obtain();
        msg.what = 100 + position;
        Bundle bundle = new Bundle();
        bundle.putString("streamID", streamID);
        bundle.putInt("seat", position);
        bundle.putSerializable("seatData", clickData);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    /**
     * Polls the stream's level: above 5 turns the ring on and pushes the 200+seat cancel 1500 ms
     * out; lower levels leave it to that cancel.
     */
    private void playQualityUpdateAnim(String streamID, int position, TalkUserList.SeatData clickData) {
        if (clickData.getMute() == 1 || clickData.getClose() == 1) {
            updateSeatMicStatus(position, false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getSoundLevelOfStream(streamID);
        Log.v(TAG, "playQualityUpdateAnim: seat: " + position + " streamID: " + streamID + " soundLevel: " + soundLevel);
        if (soundLevel > 5) {
            updateSeatMicStatus(position, true);
            handler.removeMessages(position + 200);
            handler.sendEmptyMessageDelayed(position + 200, 1500);
        }
    }

    /**
     * An empty host stream id forces the host ring off; otherwise the host stream's level is
     * polled with the same 5 and 1500 ms rule.
     */
    private void playQualityUpdateAnimForHost() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        String hostStreamID = roomManager.getHostStreamId();
        if (hostStreamID == null || hostStreamID.isEmpty()) {
            updateHostMicStatus(false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getSoundLevelOfStream(hostStreamID);
        Log.v(TAG, "playQualityUpdateAnimForHost:  soundLevel: " + soundLevel);
        if (soundLevel > 5) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1500);
        }
    }

    /**
     * Clears every pending handler message, which stops all polling loops, then leaves the game
     * layout.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        overRoomGame();
    }

    /**
     * Works out the target user from RoomMotionEntity's created_by. Any id other than the room's
     * goes to the first seat holding that uid, and nothing plays when that user holds no seat; the
     * room's own id goes to the host motion view.
     */
    public void setMotion(String motion, String from_name, String from_id) {
        CommonChatEntity.UIType type = RoomController.getInstance().isVoice() ? CommonChatEntity.UIType.AUDIO : CommonChatEntity.UIType.VIDEO;
        String target_ID = new RoomMotionEntity(type, from_name, from_id).getCreated_by();
        //如果不是主播，是观众
        if (target_ID.equalsIgnoreCase(getRoomId()) == false) {
            //去里面找到哪一个观众
            for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
                int seat = entry.getKey();
                TalkUserList.SeatData data = entry.getValue();
                if (String.valueOf(data.getUid()).equalsIgnoreCase(target_ID)) {
                    VoiceRoomMotionView voiceRoomMotionView = getSeatView(seat).getSeatVoiceMotion();
                    if (voiceRoomMotionView != null) {
                        voiceRoomMotionView.setMotion(motion, from_name, from_id);
                    }
                    break;
                }
            }
        } else {
            //否则找到的主播ID
            if (voice_host_motion != null) {
                voice_host_motion.setMotion(motion, from_name, from_id);
            }
        }
    }

    /**
     * Resets the host and all eight seat motion views without the auto-rotating ball.
     */
    public void resetMotionView() {
        Log.v(TAG, "resetMotionView");
        if (voice_host_motion != null) {
            voice_host_motion.reset(false);
        }
        for (int i = 1; i < 9; i++) {
            resetSeatMotion(i, false);
        }
    }

    /**
     * @param seat
     * @param autoMoveCircle 是否自动旋转小球
     */
    private void resetSeatMotion(int seat, boolean autoMoveCircle) {
        SeatView seatView = getSeatView(seat);
        if (seatView == null) {
            return;
        }
        VoiceRoomMotionView voiceHostMotion = seatView.getSeatVoiceMotion();
        if (voiceHostMotion != null) {
            voiceHostMotion.reset(autoMoveCircle);
        }
    }

    /**
     * 自己是否正在播放视频
     *
     * @return
     */
    private boolean isMyVideoPlaying() {
        boolean isPlaying = false;
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            isPlaying = baseRoomHelper.isVideoPlaying();
        }
        return isPlaying;
    }

    //参数seat=-1的时候是主播，1-8是观众
    public void switchVideo(int seat) {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            if (baseRoomHelper.isVideoPlaying()) {
                baseRoomHelper.endVideo(seat);
            } else {
                baseRoomHelper.startVideo(seat);
            }
        }
    }

    /**
     * 主播正在播放视频
     *
     * @return
     */
    private boolean isHostVideoPlaying() {
        boolean isPlaying = false;
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        String hostStreamId;
        if (roomManager != null) {
            hostStreamId = getHostStreamId();
            //判断主播和观众是否相同
            isPlaying = isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), hostStreamId);
        }
        return isPlaying;
    }

    /**
     * 当前正在播放的ID
     *
     * @return
     */
    private String getCurrentPlayingVideoStreamID() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        String streamID = "";
        if (roomManager != null) {
            streamID = roomManager.getCurrentPlayingVideoStreamID();
        }
        return streamID;
    }

    //取出对应麦序上的“STREAM ID”
    private String getStreamIdBySeat(int seat) {
        if (seat_map == null) {
            return null;
        }
        if (seat_map.get(seat) == null) {
            return null;
        }
        return seat_map.get(seat).getStream_id();
    }

    /**
     * Returns the cached uid as text, or null when the seat has no data.
     */
    private String getUidBySeat(int seat) {
        if (seat_map == null) {
            return null;
        }
        if (seat_map.get(seat) == null) {
            return null;
        }
        TalkUserList.SeatData seatData = seat_map.get(seat);
        if (seatData == null) {
            return null;
        }
        return String.valueOf(seatData.getUid());
    }

    /**
     * 每个图标的点击
     *
     * @param seat -1：主播，1-8观众
     */
    public void clickVideoIcon(int seat) {
        if (seat_map == null) {
            return;
        }
        if (seat_map.get(seat) == null) {//空麦位
            return;
        }

        long uid = seat_map.get(seat).getUid();
        if (uid == PreferenceManager.getInstance().getUserId()) {//点击了自己

            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                boolean isShowPublishingVideo = roomManager.isShowPublishingVideo();
                if (!isShowPublishingVideo) {
                    roomManager.startVideo();
                    getSeatView(seat).getSeatImgVideoIcon().setImageResource(R.drawable.icon_guanshipin);
                    changeOtherVideoIcon(seat);
                } else {
                    switchVideo(seat);//自己播放或关闭
                }
            }
        } else {
            //点击观众
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String streamIdBySeat = getStreamIdBySeat(seat);//取出麦位上的STREAM ID
                String currentPlayingVideoStreamID = getCurrentPlayingVideoStreamID();//获取当前播放的STREAM ID
                String uidBySeat = getUidBySeat(seat);
                boolean equalsStreamId = isEqualsStreamId(currentPlayingVideoStreamID, streamIdBySeat);//上面两个是否相等
                //切换视频播放或者关闭互动，用户ID，视频流ID，true打开视频互动
                if (equalsStreamId) {
                    roomManager.switchVideoPlay(uidBySeat, streamIdBySeat, roomManager.isShowPublishingVideo());
                } else {
                    //点击流和自己流不相等
                    roomManager.switchVideoPlay(uidBySeat, streamIdBySeat, true);
                }

                //是否相等，显示指定的图标
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                equalsStreamId = isEqualsStreamId(playingVideoStreamID, streamIdBySeat);
                getSeatView(seat).getSeatImgVideoIcon().setImageResource(equalsStreamId ? R.drawable.icon_guanshipin : R.drawable.icon_kaishipin);
                if (equalsStreamId) {
                    changeOtherVideoIcon(seat);
                }

                //房间Bg处理， 两种方式关闭视频：结束视频播放，和这个点击图标方式
                if (TextUtils.isEmpty(playingVideoStreamID)
                        && !roomManager.isPublishingVideo()) {
                    if (layoutMode == 1) {
                        showVoiceRoomBG();
                    }
                } else {
                    hideVoiceRoomBG();
                }
            }
        }
    }

    /**
     * Host version of clickVideoIcon: the owner starts or toggles their own video, and anyone else
     * switches the host stream, then the icon and background follow the stream that ends up
     * playing.
     */
    public void clickHostVideoIcon() {
        if (room_id == PreferenceManager.getInstance().getUserId()) {//点击了自己
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                boolean isShowPublishingVideo = roomManager.isShowPublishingVideo();
                if (!isShowPublishingVideo) {
                    roomManager.startVideo();
                    iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    changeOtherVideoIcon(-1);
                } else {
                    switchVideo(-1);
                }
            }
        } else {
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String hostStreamId = getHostStreamId();
                String hostUid = getHostUid();
                String playingVideoStreamID = getCurrentPlayingVideoStreamID();
                if (isEqualsStreamId(playingVideoStreamID, hostStreamId)) {
                    roomManager.switchVideoPlay(hostUid, hostStreamId, roomManager.isShowPublishingVideo());
                } else {
                    roomManager.switchVideoPlay(hostUid, hostStreamId, true);
                }

                String playingVideoStreamID2 = roomManager.getCurrentPlayingVideoStreamID();
                boolean equalsStreamId2 = isEqualsStreamId(playingVideoStreamID2, hostStreamId);
                iv_host_video_icon.setImageResource(equalsStreamId2 ? R.drawable.icon_guanshipin : R.drawable.icon_kaishipin);
                if (equalsStreamId2) {
                    changeOtherVideoIcon(-1);
                }

                if (TextUtils.isEmpty(playingVideoStreamID2)
                        && !roomManager.isPublishingVideo()) {
                    if (layoutMode == 1) {
                        showVoiceRoomBG();
                    }
                } else {
                    hideVoiceRoomBG();
                }
            }
        }
    }

    /**
     * 我正在播放视频
     *
     * @param seat       麦位
     * @param isPlayTrue
     */
    public void changeMyVideoIcon(int seat, boolean isPlayTrue) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            if (seat == -1) {
                if (isPlayTrue) {
                    roomManager.showSmallViewPublish();
                    iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                }
                changeOtherVideoIcon(-1);
            } else {
                ImageView seatImgVideoIcon = getSeatView(seat).getSeatImgVideoIcon();
                if (isPlayTrue) {
                    roomManager.showBackViewLive();
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
                }
                changeOtherVideoIcon(seat);
            }
        }
    }

    /**
     * 除开自己，更换图标
     *
     * @param seat
     */
    public void changeOtherVideoIcon(int seat) {
        if (seat != -1) {
            iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
        }

        if (seat_map == null) {
            return;
        }

        for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
            Integer seat_i = entry.getKey();
            if (seat_i != seat) {
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                    boolean equalsStreamId = isEqualsStreamId(playingVideoStreamID, seat_map.get(seat_i).getStream_id());
                    if (!equalsStreamId
                            || roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo()) {
                        getSeatView(seat_i).getSeatImgVideoIcon().setImageResource(R.drawable.icon_kaishipin);
                    }
                }
            }
        }
    }

    /**
     * 判断两个字符串是否相同
     *
     * @param string1
     * @param string2
     * @return
     */
    private boolean isEqualsStreamId(String string1, String string2) {
        return !TextUtils.isEmpty(string1)
                && !TextUtils.isEmpty(string2)
                && string1.equals(string2);
    }

    /**
     * Returns whether this seat's stream is the one playing. An occupied seat with video shows the
     * icon: "close" when playing without the own preview, or for the current user's own publishing
     * preview, otherwise "open" with the stream deactivated. Seats without video hide the icon and
     * stop or deactivate their stream.
     */
    private boolean setVideoIcon(TalkUserList.SeatData seatData) {

        int seat = seatData.getSeat();
        String stream_id = seatData.getStream_id();
        String uid = String.valueOf(seatData.getUid());
        ImageView seatImgVideoIcon = getSeatView(seat).getSeatImgVideoIcon();

        boolean isPlay = false;
        if (seatData.getUid() != 0L && seatData.getVideo() == 1) {
            // 设置默认视频图标
            seatImgVideoIcon.setVisibility(View.VISIBLE);
            // 设置播放流图标
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                // 判断是否播放视频
                isPlay = isEqualsStreamId(playingVideoStreamID, stream_id);
                if (isPlay && !roomManager.isShowPublishingVideo()) {
                    // 播放视频
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else if (!isPlay && roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo() && seatData.getUid() == PreferenceManager.getInstance().getUserId()) {
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
                    roomManager.activateVideoPlayStream(stream_id, false);
                }
            }
        } else {
            // 隐藏默认视频图标
            seatImgVideoIcon.setVisibility(View.INVISIBLE);
            seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                if (isEqualsStreamId(playingVideoStreamID, stream_id)) {
                    roomManager.switchVideoPlay(uid, stream_id, false); // 关闭视频播放流
                } else {
                    roomManager.activateVideoPlayStream(stream_id, false);
                }
            }
        }
        return isPlay;
    }

    public void showVoiceRoomBG() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            baseRoomHelper.showVoiceRoomBG();
        }
    }

    public void hideVoiceRoomBG() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            baseRoomHelper.hideVoiceRoomBG();
        }
    }

    /**
     * Screen coordinates of a seat's top-left corner; numbers outside 1 to 8 give seat 1's
     * position.
     */
    public int[] getlocation(int seat) {
        SeatView seatView = getSeatView(seat);
        int location[] = new int[2];
        seatView.getLocationOnScreen(location);
        return location;
    }

    public int[] getlocation() {
        int location[] = new int[2];
        civ_voice_host_avatar.getLocationOnScreen(location);
        return location;
    }

    /**
     * Measured width of seat 1, remeasuring once when it is 0 and falling back to 75 dp, e.g. 225
     * px at density 3.
     */
    public int getSeatViewMeasure() {
        if (seat1.getMeasuredWidth() != 0) {
            return seat1.getMeasuredWidth();
        } else {
            measureView();
            if (seat1.getMeasuredWidth() != 0) {
                return seat1.getMeasuredWidth();
            } else {
                return OtherUtils.dpToPx(75);
            }
        }
    }

    /**
     * Host avatar width with the same remeasure, falling back to 85 dp.
     */
    public int getAnchorAvatorViewMeasure() {
        if (civ_voice_host_avatar.getMeasuredWidth() != 0) {
            return civ_voice_host_avatar.getMeasuredWidth();
        } else {
            measureView();
            if (civ_voice_host_avatar.getMeasuredWidth() != 0) {
                return civ_voice_host_avatar.getMeasuredWidth();
            } else {
                return OtherUtils.dpToPx(85);
            }
        }
    }

    public DragonBall2 getDragonBall() {
        return dragonBall;
    }

    /**
     * A null response shows "0"; errors are shown through showVolleyError and leave the count
     * unchanged.
     */
    private void refreshOnlineCount(String id) {
        String url = ApiUtils.getApiRoomUserList("&id=" + id);
        FastJsonRequest<ChatRoomMemberList> request = new FastJsonRequest<ChatRoomMemberList>(url, ChatRoomMemberList.class, (response, pager) -> {

            String currentOnlineCount = "0";
            if (response != null)
                currentOnlineCount = String.valueOf(response.getCount());

            setOnlineCount(currentOnlineCount);

        }, error -> {
            MySingleton.showVolleyError(context, error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Skips a repeated value; a new non-empty value is drawn and stored in RoomStateInfo so a
     * later init shows it.
     */
    public void updateViewCount(String currentAccumulationCount) {
        //浏览人数更新
        if (this.currentAccumulationCount != null && this.currentAccumulationCount.equals(currentAccumulationCount)) {
            return;
        }
        this.currentAccumulationCount = currentAccumulationCount;
        if (!TextUtils.isEmpty(currentAccumulationCount)) {
            setViewCount(currentAccumulationCount);
            if (getRoomStateInfo() != null) {
                getRoomStateInfo().setView_count(currentAccumulationCount);
            }
        }
    }

    /**
     * Only the owner's menu needs the is_show flag. Gender 2 skips the request; a parse failure or
     * network error still opens the menu without start-live.
     */
    private void addMenu(long owner_guid, boolean ishost) {
        if (ishost) {
            if (PreferenceManager.getInstance().getUserGender() == 2) {
                showMenu(owner_guid, ishost, true);
            } else {
                String url = ApiUtils.getApiUserInfo("is_show");
                JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
                    try {
                        boolean miss_show = false;
                        User user = JSON.parseObject(response.toString(), User.class);
                        if (user.getIs_show() == 1) {
                            miss_show = true;
                        }
                        showMenu(owner_guid, ishost, miss_show);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMenu(owner_guid, ishost, false);
                    }
                }, error -> {
                    showMenu(owner_guid, ishost, false);
                });
                request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
                MySingleton.getInstance().getRequestQueue().add(request);
            }
        } else {
            showMenu(owner_guid, ishost, false);
        }
    }

    /**
     * Owner entries come first: start-live, password, rename, background, queue toggle and fan
     * rank. Everyone gets minimize and exit, and exit asks for confirmation when the relevant game
     * state is "3": the host's for the owner, the user's own for others.
     */
    private void showMenu(long owner_guid, boolean ishost, boolean has_open_channel) {
        PopMenuView popMenuView = PopMenuView.getInstance();
        if (ishost) {
            if (has_open_channel && PreferenceManager.getInstance().getChannelCheck() == 0) {
                popMenuView.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_start, new Object[]{}), v -> {
                    if (layoutMode != 2) {
                        RoomController.getInstance().getBaseRoomHelper().changeToLive();
                    } else {
                        AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[]{})).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_open_video, new Object[]{})).build().show();
                    }
                });
            }
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_set_room_pwd, new Object[]{}), v -> {
                setLockPwd();
            });
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_change_room_name, new Object[]{}), v -> {
                pressedRename();
            });
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_change_room_bg, new Object[]{}), v -> {
                        if (layoutMode != 2) {
                            Intent intent = new Intent(context, ChatBackgroundActivity.class);
                            intent.putExtra("type", "speek");
                            context.startActivity(intent);
                        } else {
                            AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[]{})).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_change_bg, new Object[]{})).build().show();
                        }
                    }
            );

            if (getRoomStateInfo() != null && getRoomStateInfo().getQueue() != 0) {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_close_pai_mai, new Object[]{}), v -> {
                    RoomController.getInstance().getBaseRoomHelper().closeQueue();
                });
            } else {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai, new Object[]{}), v -> {
                    RoomController.getInstance().getBaseRoomHelper().openQueue();
                });
            }
            if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.fans_rank, new Object[]{}), v -> {
                    String id = getRoomId();
                    if (!TextUtils.equals("0", id)) {
                        H5.INSTANCE.rankFans(id);
                    }
                });
            }
        }

        popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_minimize, new Object[]{}), v -> {
            minimize();
        });
        popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_out, new Object[]{}), v -> {

            if (ishost) {
                if (TextUtils.equals("3", hostUserGameState)) {
                    checkUserGameStateShowDialog();
                    return;
                }
            } else {
                if (TextUtils.equals("3", myUserGameState)) {
                    checkUserGameStateShowDialog();
                    return;
                }
            }
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().logout();
        });

        popMenuView.setHasCancelItem(true);
        popMenuView.setBgColor(R.color.white)
                .setTextColor(R.color.gray_3)
                .setLineColor(R.color.gray_f7)
                .show(context);
    }

    /**
     * Shows the current title; the entered text is sent to the server and shown only after it
     * accepts it.
     */
    private void pressedRename() {
        final VoiceRoomEditInforDialog ft = new VoiceRoomEditInforDialog();
        ft.showRoomInforDialog(getContext(), getRoomStateInfo().getRoom_title(), "room_name", new VoiceRoomEditInforDialog.setContentCallback() {
            @Override
            public void contentCallback(String openWhat) {
                upDataRoomNameForNet(openWhat);
            }
        });
    }

    /**
     * Only choice index 1 confirms leaving the room.
     */
    private void checkUserGameStateShowDialog() {
        SelectDialog.Builder(getContext())
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_exit_confirm))
                .setOnSelectedListener((index, data) -> {
                    if (index == 1) {
                        RoomController.getInstance().getBaseRoomHelper()
                                .getVoiceRoomPresenter()
                                .logout();
                    }
                })
                .build()
                .show();
    }

    //房间锁相关
    private void setLockPwd() {
        if (!TextUtils.isEmpty(mLockedPassword)) { //当前是锁房关闭房间
            final VoiceRoomEditInforDialog ft = new VoiceRoomEditInforDialog();
            ft.showRoomInforDialog(getContext(), mLockedPassword, "room_locked", new VoiceRoomEditInforDialog.setContentCallback() {
                @Override
                public void contentCallback(String openWhat) {
                    upDataRoomLockedForNet(openWhat);
                }
            });
            ft.setOnResultRemoveListener(new VoiceRoomEditInforDialog.OnResultRemoveListener() {
                @Override
                public void removeCallback() {
                    removeRoomLockedForNet();
                }
            });
        } else {
            new VoiceRoomEditInforDialog().showRoomInforDialog(getContext(), null, "room_uklock", new VoiceRoomEditInforDialog.setContentCallback() {
                @Override
                public void contentCallback(String openWhat) {
                    upDataRoomLockedForNet(openWhat);
                }
            });
        }
    }

    /**
     * Used for non-owners: reads the owner's room_lock, "0" for open and anything else for closed;
     * request errors are ignored.
     */
    private void roomLockOrOpen() {
        String path = ApiUtils.getApiUserInfo("room_lock&uid=" + getRoomStateInfo().getId());
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                String room_lock = response.getString("room_lock");
                if (room_lock.equals("0")) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Owner path: an empty password means unlocked. The value is kept for setLockPwd and errors
     * are ignored.
     */
    private void getRoomPassword() {
        String path = ApiUtils.getApiUserInfo("room_password");
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                mLockedPassword = response.getString("room_password");
                if ("".equals(mLockedPassword)) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * The password is URI-encoded, so "a b&c" goes out as "a%20b%26c". The local password and icon
     * change only on an "ok" status.
     */
    private void upDataRoomLockedForNet(final String password) {
        String path = ApiUtils.getApiRoomSetPassword("&id=" + getRoomStateInfo().getId() + "&password=" + Uri.encode(password));
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                if (response.has("status") && response.getString("status").equals("ok")) {
                    mLockedPassword = password;
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                    if (response.has("msg")) {
                        ToastUtils.getInstance().showToast(getContext(), response.getString("msg"));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Clears the local password and shows the open icon only on an "ok" status.
     */
    private void removeRoomLockedForNet() {
        String path = ApiUtils.getApiRoomRemovePassword("&id=" + getRoomStateInfo().getId());
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                if (response.has("status") && response.getString("status").equals("ok")) {
                    mLockedPassword = "";
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                    if (response.has("msg")) {
                        ToastUtils.getInstance().showToast(getContext(), response.getString("msg"));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * The title is URI-encoded, and RoomStateInfo and the title view change only on an "ok"
     * status.
     */
    private void upDataRoomNameForNet(final String roomName) {
        String path = ApiUtils.getApiUserSet("&uid=" + getRoomStateInfo().getId() + "&key=room_title&value=" + Uri.encode(roomName));
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                if (response.has("status") && response.getString("status").equals("ok")) {
                    getRoomStateInfo().setRoom_title(roomName);
                    mRoomTitleView.setText(roomName);
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * False when no room helper exists.
     */
    public boolean isCloseUserVolume(String toString) {
        BaseRoomHelper roomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (roomHelper != null)
            return roomHelper.isCloseUserVolume(toString);
        return false;
    }


    /**
     * Starts the first listed game whose can_show_game is 1. Any parse or cast exception is only
     * printed.
     */
    private void initRoomGameListView() {
        String requestUrl = ApiUtils.getApiUserInfo("show_room_game_list|room_game_list&uid=" + getRoomId());

        JsonObjectRequest objRequest = new JsonObjectRequest(requestUrl, null,
                response -> {
                    try {
                        //是否显示房间游戏
                        response.optInt("show_room_game_list");
                        List<RoomGameData> roomGameDataList1 = JSONUtil.fromJson2List(response.optString("room_game_list"), RoomGameData.class);
                        roomGameDataList = (ArrayList<RoomGameData>) roomGameDataList1;
                        if (roomGameDataList1.size() > 0) {
                            for (RoomGameData roomGameData : roomGameDataList1) {
                                if (roomGameData.getCan_show_game() == 1) {
                                    handleRoomGameData(roomGameData);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace);
        objRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3,
                1.0F));
        MySingleton.getInstance().addToRequestQueue(objRequest);
    }

    /**
     * Stops live playback and the user's own video first, the host passing -1 and others their
     * seat. switchLayout(0) runs before switchLayout(2) because switchLayout ignores a repeat of
     * the current mode, so this always reapplies the game layout fresh. The web view then gets mic
     * start and end hooks for non-hosts, and the room background takes the game's image.
     */
    private void startRoomGame(RoomGameData roomGameData) {
        try {

            // 【关闭直播流】
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String streamID = roomManager.getCurrentPlayingVideoStreamID();
                if (!TextUtils.isEmpty(streamID)) {
                    roomManager.stopPlay(streamID);
                    roomManager.setCurrentPlayingVideoStreamID(null);
                }
            }
            // 【关闭直播流】

            // 【关闭短视频】
            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
            if (baseRoomHelper != null) {

                if (baseRoomHelper.isVideoPlaying()) {
                    int seat = RoomController.getInstance().isAnchor() ? -1 : baseRoomHelper.getSeat();
                    baseRoomHelper.endVideo(seat);
                }
            }
            // 【关闭短视频】

            // 只显示游戏布局
            switchLayout(0);
            switchLayout(2);

            mGameNameView.setText(roomGameData.getTitle());

            if (this.roomGameWebViewLayout != null) {
                this.roomGameWebViewLayout.setVisibility(VISIBLE);
            }

            if (this.roomGameWebView != null) {
                this.roomGameWebView.setOnOperateListener(new RoomGameWebView.OnOperateListener() {
                    @Override
                    public void onStartTalk() {
                        if (!RoomController.getInstance().isAnchor()) {//如果不是主播
                            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint, ActivityPermissionRequest.INSTANCE.getSEND_VOICE(), allGranted -> {
                                if (allGranted) {//有权限
                                    //上麦
                                    doUpMicFromH5Game(PreferenceManager.getInstance().getUserId());
                                }
                                return null;
                            });
                        }
                    }

                    @Override
                    public void onEndTalk() {
                        if (!RoomController.getInstance().isAnchor()) {//如果不是主播
                            closeUserMicFromH5Game(PreferenceManager.getInstance().getUserId());
                        }
                    }
                });

                this.roomGameWebView.setUrl(roomGameData.getUrl());
                this.roomGameWebView.loadUrl();
            }

            if (baseRoomHelper != null) {
                VoiceWidgetsHelper widgetsHelper = baseRoomHelper.getVoiceRoomPresenter().getWidgetsHelper();

                if (widgetsHelper != null && widgetsHelper.getIvVoiceRoomBg() != null) {
                    OtherUtils.displayImage(getContext(), roomGameData.getBackground(), widgetsHelper.getIvVoiceRoomBg(), R.drawable.default_slide_cover);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the default layout and restores the room's own background when room details
     * exist.
     */
    public void overRoomGame() {
        try {
            switchLayout(0);

            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
            if (baseRoomHelper != null) {
                VoiceWidgetsHelper widgetsHelper = baseRoomHelper.getVoiceRoomPresenter().getWidgetsHelper();

                if (widgetsHelper != null && widgetsHelper.getIvVoiceRoomBg() != null && getRoomStateInfo() != null) {
                    OtherUtils.displayImage(getContext(), getRoomStateInfo().getRoom_background(), widgetsHelper.getIvVoiceRoomBg(), R.drawable.default_slide_cover);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleCanShowGameMessage(JSONObject data) {
        handleRoomGameData(JSONUtil.fromJSON(data, RoomGameData.class));
    }

    /**
     * can_show_game 1 starts a game only when none is showing; any other value ends the current
     * game.
     */
    public void handleRoomGameData(RoomGameData roomGameData) {
        if (roomGameData.getCan_show_game() == 1) {
            if (this.roomGameWebViewLayout != null && this.roomGameWebViewLayout.getVisibility() == GONE) {
                startRoomGame(roomGameData);
            }
        } else {
            overRoomGame();
        }
    }

    // 0: default layout, 1: video layout, 2: game layout
    public void switchLayout(int mode) {
        Log.d(TAG, "switchLayout: mode: " + mode + " current layoutMode: " + layoutMode);

        if (this.layoutMode == mode) {
            return;
        }

        this.layoutMode = mode;

        switch (mode) {
            case 1:
                switchVideoLayout();
                break;
            case 2:
                switchGameLayout();
                break;
            default:
                switchDefaultLayout();
                break;
        }
    }

    /**
     * Hides the host name, classification, notice, counts, score row and check-in, and shows the
     * game name and top online count. The notice icon appears only when setNotice left a non-null
     * tag.
     */
    private void switchGameLayout() {
        if (this.tv_voice_notice.getTag() != null)
            this.ivVoiceNotice.setVisibility(View.VISIBLE);
        this.tv_voice_host_name.setVisibility(GONE);
        mGameNameView.setVisibility(View.VISIBLE);
        mOnlineCountTop.setVisibility(View.VISIBLE);
        voice_classify_layout.setVisibility(GONE);
        tv_voice_notice.setVisibility(GONE);
        mViewCount.setVisibility(GONE);
        mOnlineCount.setVisibility(GONE);
        findViewById(R.id.linearLayout_jifen_audience).setVisibility(GONE);
        user_sign_in.setVisibility(GONE);

        View seatView1 = getSeatView(1);
        View seatView4 = getSeatView(4);
        View seatView5 = getSeatView(5);
        View seatView8 = getSeatView(8);
        View gameLayoutSeatSpace = findViewById(R.id.gameLayoutSeatSpace);

        // Re-anchors seats 1, 4, 5 and 8: seats 4 and 5 are chained to each other and seats 1 and
        // 5 are pinned to gameLayoutSeatSpace, with 9 dp outer margins on seats 1 and 8.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) seatView1.getLayoutParams();
        layoutParams.topToTop = gameLayoutSeatSpace.getId();
        layoutParams.bottomToTop = LayoutParams.UNSET;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.topMargin = 0;
        layoutParams.setMarginStart(OtherUtils.dpToPx(9));
        seatView1.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView4.getLayoutParams();
        layoutParams.endToStart = seatView5.getId();
        layoutParams.endToEnd = LayoutParams.UNSET;
        seatView4.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView5.getLayoutParams();
        layoutParams.startToEnd = seatView4.getId();
        layoutParams.startToStart = LayoutParams.UNSET;
        layoutParams.topToTop = gameLayoutSeatSpace.getId();
        layoutParams.bottomMargin = OtherUtils.dpToPx(0);
        seatView5.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView8.getLayoutParams();
        layoutParams.setMarginEnd(OtherUtils.dpToPx(9));
        seatView8.setLayoutParams(layoutParams);

        // Shrinks every seat for the game row: mic layout and ring 40 dp, avatar, placeholder and
        // motion 30 dp, badge 36 dp. Rings are stopped and names and tips hidden.
        for (int i = 1; i <= 8; i++) {
            View seatMicLayout = getSeatView(i).getSeatMicLayout();
            ViewGroup.LayoutParams linearParams = seatMicLayout.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(40);
            linearParams.height = OtherUtils.dpToPx(40);
            seatMicLayout.setLayoutParams(linearParams);

            View seatStateAnimImg = getSeatView(i).getSeatStateAnimImg();
            linearParams = seatStateAnimImg.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(40);
            linearParams.height = OtherUtils.dpToPx(40);
            seatStateAnimImg.setLayoutParams(linearParams);
            seatStateAnimImg.setVisibility(View.INVISIBLE);
            if (seatStateAnimImg.getAnimation() != null) {
                seatStateAnimImg.getAnimation().cancel();
                seatStateAnimImg.setAnimation(null);
            }

            View defaultBackground = getSeatView(i).getDefaultBackground();
            linearParams = defaultBackground.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            defaultBackground.setLayoutParams(linearParams);

            View seatAvatar = getSeatView(i).getSeatAvatar();
            linearParams = seatAvatar.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            seatAvatar.setLayoutParams(linearParams);

            View seatShouHu = getSeatView(i).getSeatShouHu();
            linearParams = seatShouHu.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(36);
            linearParams.height = OtherUtils.dpToPx(36);
            seatShouHu.setLayoutParams(linearParams);

            View seatVoiceMotion = getSeatView(i).getSeatVoiceMotion();
            linearParams = seatVoiceMotion.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            seatVoiceMotion.setLayoutParams(linearParams);

            getSeatView(i).getSeatNameText().setVisibility(INVISIBLE);
            getSeatView(i).getSeatTipText().setVisibility(INVISIBLE);
        }

        try {
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();

            View roomAwardLayout = widgetsHelper.getRoomAwardLayout();
            ConstraintLayout.LayoutParams recyclerParams = (LayoutParams) roomAwardLayout.getLayoutParams();
            recyclerParams.bottomMargin = OtherUtils.dpToPx(180);
            roomAwardLayout.setLayoutParams(recyclerParams);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams params = roomMessageList.getLayoutParams();
            // Message list height is the real screen height minus 100 dp minus the game height.
            // With a 2340 px screen, density 3 and 1080 px width: 2340 − 300 − 1353 = 687 px, and
            // a notch with an 80 px status bar gives 607 px.
            int gameLayoutRoomMessageListHeight = OtherUtils.getRealHeight(getContext()) - OtherUtils.dpToPx(100) - (int) (OtherUtils.getScreenWidth(getContext()) * 1.2533333F);
            int statusBarHeight = OtherUtils.getStatusBarHeight(getContext());
            if (Build.VERSION.SDK_INT >= 21 && OtherUtils.hasNotchScreen(MyApplication.getInstance().getTopActivityStance())) {
                gameLayoutRoomMessageListHeight -= statusBarHeight;
            }

            if (params.height != gameLayoutRoomMessageListHeight) {
                params.height = gameLayoutRoomMessageListHeight;
                roomMessageList.setLayoutParams(params);
                ChatRoomMsgListPanel chatRoomMsgListPanel = roomMessageList.getChatRoomMsgListPanel();
                if (chatRoomMsgListPanel != null) {
                    chatRoomMsgListPanel.scrollToBottom();
                }
            }

            View msgSpace = widgetsHelper.getMsgSpace();
            ViewGroup.LayoutParams msgSpaceLp = msgSpace.getLayoutParams();
            if (msgSpaceLp.height != gameLayoutRoomMessageListHeight) {
                msgSpaceLp.height = gameLayoutRoomMessageListHeight;
                msgSpace.setLayoutParams(msgSpaceLp);
            }

            // While folded in game layout, a touch farther than 42 dp above the list's bottom edge
            // expands the list and is consumed.
            roomMessageList.setOnInterceptTouchListener((v, event) -> {
                if ((layoutMode == 2) && (isFoldRoomMessageList) && (v.getHeight() - event.getY() > OtherUtils.dpToPx(42))) {
                    unFoldRoomMessageList();
                    return true;
                } else {
                    return false;
                }
            });

            ImageView msgFoldImageView = widgetsHelper.getMsgFoldImageView();
            msgFoldImageView.setVisibility(INVISIBLE);
            msgFoldImageView.setOnClickListener(v -> {
                if (isFoldRoomMessageList) {
                    unFoldRoomMessageList();
                } else {
                    foldRoomMessageList();
                }
            });
            isFoldRoomMessageList = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the default look, reapplies tag, notice, score and check-in, and stops the host
     * ring. It also hides and clears the web game, returns the seats to their default anchors and
     * sizes, and sets the message list back to one third of screen height.
     */
    private void switchDefaultLayout() {
        ivVoiceNotice.setVisibility(GONE);
        tv_voice_host_name.setVisibility(VISIBLE);
        mGameNameView.setVisibility(GONE);
        mOnlineCountTop.setVisibility(GONE);
        setRoomTag();
        setNotice();
        mViewCount.setVisibility(VISIBLE);
        mOnlineCount.setVisibility(VISIBLE);
        GiftModel giftModel = new GiftModel();
        giftModel.setRoom_exp_text(getRoomStateInfo().getRoom_exp_text());
        updateRankAndIntegral(giftModel);
        initSignIn();

        iv_voice_host_anim.setVisibility(GONE);
        if (iv_voice_host_anim.getAnimation() != null) {
            iv_voice_host_anim.getAnimation().cancel();
            iv_voice_host_anim.setAnimation(null);
        }

        if (roomGameWebViewLayout != null) {
            roomGameWebViewLayout.setVisibility(GONE);
            if (roomGameWebView != null) {
                roomGameWebView.setOnOperateListener(null);
                roomGameWebView.clear();
            }
        }

        View seat1 = getSeatView(1);
        View seat4 = getSeatView(4);
        View seat5 = getSeatView(5);
        View seat8 = getSeatView(8);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) seat1.getLayoutParams();
        layoutParams1.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.bottomToTop = seat5.getId();
        layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.topMargin = OtherUtils.dpToPx(12);
        layoutParams1.setMarginStart(0);
        seat1.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) seat4.getLayoutParams();
        layoutParams4.endToStart = ConstraintLayout.LayoutParams.UNSET;
        layoutParams4.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        seat4.setLayoutParams(layoutParams4);

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) seat5.getLayoutParams();
        layoutParams5.startToEnd = ConstraintLayout.LayoutParams.UNSET;
        layoutParams5.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams5.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams5.bottomMargin = OtherUtils.dpToPx(24);
        seat5.setLayoutParams(layoutParams5);

        ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) seat8.getLayoutParams();
        layoutParams8.setMarginEnd(OtherUtils.dpToPx(0));
        seat8.setLayoutParams(layoutParams8);


        // Sets mic layouts to 0 by 0, overwriting the size from setIvMicLayout; ring 70 dp,
        // avatar, placeholder and motion 50 dp, badge 60 dp. The tip shows only on seats with no
        // name.
        for (int i = 1; i <= 8; i++) {
            View mic_layout = getSeatView(i).getSeatMicLayout();
            ViewGroup.LayoutParams layoutParams = mic_layout.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            mic_layout.setLayoutParams(layoutParams);

            View seatStateAnimImg = getSeatView(i).getSeatStateAnimImg();
            ViewGroup.LayoutParams layoutParams2 = seatStateAnimImg.getLayoutParams();
            layoutParams2.width = OtherUtils.dpToPx(70);
            layoutParams2.height = OtherUtils.dpToPx(70);
            seatStateAnimImg.setLayoutParams(layoutParams2);
            seatStateAnimImg.setVisibility(INVISIBLE);

            if (seatStateAnimImg.getAnimation() != null) {
                seatStateAnimImg.getAnimation().cancel();
                seatStateAnimImg.setAnimation(null);
            }

            View defaultBg = getSeatView(i).getDefaultBackground();
            ViewGroup.LayoutParams layoutParams3 = defaultBg.getLayoutParams();
            layoutParams3.width = OtherUtils.dpToPx(50);
            layoutParams3.height = OtherUtils.dpToPx(50);
            defaultBg.setLayoutParams(layoutParams3);

            View seatImg = getSeatView(i).getSeatAvatar();
            ViewGroup.LayoutParams avatarParams = seatImg.getLayoutParams();
            avatarParams.width = OtherUtils.dpToPx(50);
            avatarParams.height = OtherUtils.dpToPx(50);
            seatImg.setLayoutParams(avatarParams);

            View shouhuImg = getSeatView(i).getSeatShouHu();
            ViewGroup.LayoutParams shouhuParams = shouhuImg.getLayoutParams();
            shouhuParams.width = OtherUtils.dpToPx(60);
            shouhuParams.height = OtherUtils.dpToPx(60);
            shouhuImg.setLayoutParams(shouhuParams);

            View votgImg = getSeatView(i).getSeatVoiceMotion();
            ViewGroup.LayoutParams layoutParams6 = votgImg.getLayoutParams();
            layoutParams6.width = OtherUtils.dpToPx(50);
            layoutParams6.height = OtherUtils.dpToPx(50);
            votgImg.setLayoutParams(layoutParams6);

            TextView nameText = getSeatView(i).getSeatNameText();
            nameText.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(nameText.getText())) {
                getSeatView(i).getSeatTipText().setVisibility(VISIBLE);
            }
        }

        try {
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            View roomAwardLayout = widgetsHelper.getRoomAwardLayout();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomAwardLayout.getLayoutParams();
            layoutParams.bottomMargin = OtherUtils.dpToPx(10);
            roomAwardLayout.setLayoutParams(layoutParams);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams2 = roomMessageList.getLayoutParams();
            // One third of screen height, e.g. 780 px on a 2340 px screen.
            int defaultHeight = OtherUtils.getScreenHeight(MyApplication.applicationContext) / 3;
            if (layoutParams2.height != defaultHeight) {
                layoutParams2.height = defaultHeight;
                roomMessageList.setLayoutParams(layoutParams2);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
            roomMessageList.setOnInterceptTouchListener(null);

            View msgSpace = widgetsHelper.getMsgSpace();
            ViewGroup.LayoutParams layoutParams3 = msgSpace.getLayoutParams();
            if (layoutParams3.height != defaultHeight) {
                layoutParams3.height = defaultHeight;
                msgSpace.setLayoutParams(layoutParams3);
            }

            widgetsHelper.getMsgFoldImageView().setVisibility(INVISIBLE);
            isFoldRoomMessageList = true;
            widgetsHelper.getMsgView().setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the list in game layout. The factor 1.88 / 1.5 equals 1.2533333, the game view
     * factor, so the folded height equals the height set by switchGameLayout.
     */
    public void foldRoomMessageList() {
        try {
            isFoldRoomMessageList = true;
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            widgetsHelper.getMsgFoldImageView().setVisibility(INVISIBLE);
            widgetsHelper.getMsgView().setBackground(null);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams = roomMessageList.getLayoutParams();
            int commonHeight = OtherUtils.getRealHeight(getContext()) - OtherUtils.dpToPx(100) - (int) (OtherUtils.getScreenWidth(getContext()) * (1.88f / 1.5f));
            int statusBarHeight = OtherUtils.getStatusBarHeight(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && OtherUtils.hasNotchScreen(MyApplication.getInstance().getTopActivityStance())) {
                commonHeight = commonHeight - statusBarHeight;
            }
            if (layoutParams.height != commonHeight) {
                layoutParams.height = commonHeight;
                roomMessageList.setLayoutParams(layoutParams);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the list to a fixed 214 dp (642 px at density 3), showing the fold button and the
     * game message background.
     */
    public void unFoldRoomMessageList() {
        try {
            isFoldRoomMessageList = false;
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            widgetsHelper.getMsgFoldImageView().setVisibility(VISIBLE);
            widgetsHelper.getMsgView().setBackgroundResource(R.drawable.room_game_msg_bg);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams = roomMessageList.getLayoutParams();
            int commonHeight = OtherUtils.dpToPx(214);
            if (layoutParams.height != commonHeight) {
                layoutParams.height = commonHeight;
                roomMessageList.setLayoutParams(layoutParams);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the game when none is showing, otherwise ends the current one.
     */
    public void clickRoomGame(RoomGameData data) {
        if (roomGameWebViewLayout != null && roomGameWebViewLayout.getVisibility() == GONE) {
            startRoomGame(data);
        } else {
            overRoomGame();
        }
    }

    public void hideRoomGamePop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Always returns true, so back is fully handled here.
     */
    public boolean onBackPressed() {
        return minimize();
    }

    /**
     * In game layout while the relevant game state is "3" (the host's for the anchor, the user's
     * own otherwise) a hint is shown and the activity stays; every other case finishes it. It
     * always returns true.
     */
    public boolean minimize() {
        // 游戏进行中（状态 "3"）不允许最小化
        if (layoutMode == 2) {
            if (RoomController.getInstance().isAnchor()) {
                if (TextUtils.equals("3", hostUserGameState)) {
                    AlertDialog.Builder(getContext())
                            .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[0]))
                            .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_small, new Object[0]))
                            .build().show();
                    return true;
                }
            } else if (TextUtils.equals("3", myUserGameState)) {
                AlertDialog.Builder(getContext())
                        .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[0]))
                        .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_small, new Object[0]))
                        .build().show();
                return true;
            }
        }
        RoomController.getInstance().getBaseRoomHelper().finishActivity();
        return true;
    }

    /**
     * Empties the container, then stops and destroys the web view and drops the reference, so
     * later game starts skip the web part.
     */
    public void onClose() {
        try {
            if (roomGameWebViewLayout != null) {
                roomGameWebViewLayout.removeAllViews();
            }
            if (roomGameWebView != null) {
                roomGameWebView.stopLoading();
                roomGameWebView.removeAllViews();
                roomGameWebView.destroy();
                roomGameWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void switchVideoLayout() {
    }

    public void updateRoomMoney(long money) {
    }

    /**
     * Every message first checks that the room helper, its activity, the RoomManager and a "voice"
     * room type still exist and the activity is not finishing; any failed check clears all
     * messages, which ends every loop.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (RoomController.getInstance().getBaseRoomHelper() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getBaseRoomHelper().getActivity() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getRoomManager() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (!"voice".equals(RoomController.getInstance().getRoomManager().getRoomType())) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getBaseRoomHelper().getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                // The 110, 111, 100 and 101 to 108 cases re-post themselves every 1000 ms until
                // removed. Each re-post needs a new Message because the looper recycles the one
                // being handled, while the Bundle is reused so the seat and its data stay fixed
                // for that loop.
                case 110:
                    publishQualityUpdateAnimForHost();
                    sendEmptyMessageDelayed(110, 1000);
                    break;
                case 100:
                    Bundle bundle1 = (Bundle) msg.obj;
                    int seat1 = bundle1.getInt("seat");
                    TalkUserList.SeatData seatData1 = (TalkUserList.SeatData) bundle1.getSerializable("seatData");
                    publishQualityUpdateAnim(seat1, seatData1);
                    Message msg1 = Message.obtain();
                    msg1.what = 100;
                    msg1.obj = bundle1;
                    sendMessageDelayed(msg1, 1000);
                    break;
                // Delayed cancels: 211 clears the host ring, and 201 to 208 clear the ring of the
                // matching seat.
                case 211:
                    updateHostMicStatus(false);
                    break;
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 208:
                    // 201..208 对应麦位 1..8
                    int seat = msg.what - 200;
                    updateSeatMicStatus(seat, false);
                    break;
                case 111:
                    playQualityUpdateAnimForHost();
                    sendEmptyMessageDelayed(111, 1000);
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                    Bundle bundle2 = (Bundle) msg.obj;
                    String streamID = bundle2.getString("streamID");
                    int seat2 = bundle2.getInt("seat");
                    TalkUserList.SeatData seatData2 = (TalkUserList.SeatData) bundle2.getSerializable("seatData");
                    playQualityUpdateAnim(streamID, seat2, seatData2);
                    Message msg2 = Message.obtain();
                    msg2.what = msg.what;
                    msg2.obj = bundle2;
                    sendMessageDelayed(msg2, 1000);
                    break;
            }
        }
    }
}
