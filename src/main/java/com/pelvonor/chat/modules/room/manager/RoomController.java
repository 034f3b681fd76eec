/*
 * Keeps one app-wide controller that starts, resumes and switches chat rooms for the user as
 * anchor or audience. The public entry points run an audio permission request, then branch on
 * shared flags to pick a path: resume an open room screen, ask for confirmation, ask for a
 * password, or tear down the current room with logoutBeforeRoom before launching BaseRoomActivity.
 * The flags checked are whether the room screen is closed, whether the room connection still
 * exists, whether the user owns the current room, and whether they are speaking. The RoomManager
 * and BaseRoomHelper held here are created lazily by the five-argument startActivity, and the
 * two-argument startActivity launches nothing until both exist. Switching rooms while a room
 * screen is still open first fetches room data over HTTP, and only then logs out and relaunches.
 */
package com.pelvonor.chat.modules.room.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.modules.chatroom.model.RoomStateType;
import com.pelvonor.chat.modules.room.CheckPwdCallBack;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;
import com.pelvonor.chat.modules.room.widgets.EnterPasswordDialog;
import com.pelvonor.chat.modules.session.gift.GiftPickerView;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance, so every caller reads and changes the same room flags,
 * manager and helper kept in these fields.
 */
public class RoomController {
    public static final String TAG = "RoomController";
    private RoomManager roomManager;
    private BaseRoomHelper baseRoomHelper;
    private String room_cover;
    private String room_enter_cover;
    private String myRoomCover;
    /**
     * Starts true, so before any room is opened the entry methods skip the resume and logout
     * branches and launch a fresh room directly.
     */
    private boolean isClose = true;//界面是否关闭
    /**
     * Together with isClose, marks a room as still active; the entry methods offer resume or
     * logout only when this is true and isClose is false.
     */
    private boolean isExistZegoRoom = false;//是否存在zego房间连接
    /**
     * Read by startLiveRoom to decide whether the anchor comes back through
     * startActivityFromFloat; the two-argument startActivity clears it on every launch.
     */
    private boolean needFloat=false;
    private boolean isRoomIn = false;
    /**
     * One-shot bundle that is attached to the next launch only when that launch uses the same
     * Context stored in extraInfoContext.
     */
    private Bundle extraInfo;
    private Context extraInfoContext;
    /**
     * Set by apiRoomVoiceCheckPwd once the server accepts a password.
     */
    private String roomInPassword;

    /**
     * Private so that the holder class below creates the only instance.
     */
    private RoomController() {
    }

    public static RoomController getInstance() {
        return RoomProviderHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so the singleton, on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    private static class RoomProviderHolder {
        private static final RoomController sInstance = new RoomController();
    }

    /**
     * 检查麦克风相关权限
     * @param context
     * @return
     */
    public static boolean checkAudioPermissions(Context context, Function1<Boolean, Unit> action) {
        // Starts a request for the send-voice permission set with a localized rationale, and
        // action receives the grant result. The return value comes from a separate hasPermissions
        // check.
        PermissionUtil.INSTANCE.requestPermissions(TranslateResource.INSTANCE.getStringResources(R.string.permission_audio), ActivityPermissionRequest.INSTANCE.getSEND_VOICE(),action);
        return PermissionUtil.INSTANCE.hasPermissions(ActivityPermissionRequest.INSTANCE.getSEND_VOICE());
    }

    public static boolean checkPushPermissions(Context context, Function1<Boolean, Unit> action) {
        // Same pattern as checkAudioPermissions, but for the room and AV chat permission set.
        PermissionUtil.INSTANCE.requestPermissions(TranslateResource.INSTANCE.getStringResources(R.string.permission_function_hint), ActivityPermissionRequest.INSTANCE.getROOM_AND_AV_CHAT(),action);
        return PermissionUtil.INSTANCE.hasPermissions(ActivityPermissionRequest.INSTANCE.getROOM_AND_AV_CHAT());
    }

    public static boolean checkPushVoicePermissions(Context context, Function1<Boolean, Unit> action) {
        // Used by startVoiceRoom and startRoom, which ignore the return value and act only inside
        // action. The rationale text comes from context here, so context must not be null.
        PermissionUtil.INSTANCE.requestPermissions(context.getString(R.string.permission_function_hint), ActivityPermissionRequest.INSTANCE.getROOM_AND_AV_CHAT(), action);
        return PermissionUtil.INSTANCE.hasPermissions(ActivityPermissionRequest.INSTANCE.getROOM_AND_AV_CHAT());
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getRoom_enter_cover() {
        return room_enter_cover;
    }

    public void setRoom_enter_cover(String room_enter_cover) {
        this.room_enter_cover = room_enter_cover;
    }

    public String getMyRoomCover() {
        return myRoomCover;
    }

    public void setMyRoomCover(String myRoomCover) {
        this.myRoomCover = myRoomCover;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public boolean isExistZegoRoom() {
        return isExistZegoRoom;
    }

    public void setExistZegoRoom(boolean existZegoRoom) {
        isExistZegoRoom = existZegoRoom;
    }

    public boolean isNeedFloat() {
        return needFloat;
    }

    public void setNeedFloat(boolean needFloat) {
        this.needFloat = needFloat;
    }

    public boolean isRoomIn() {
        return isRoomIn;
    }

    public void setRoomIn(boolean roomIn) {
        isRoomIn = roomIn;
    }

    public String getRoomInPassword() {
        return roomInPassword;
    }

    public void setRoomInPassword(String roomInPassword) {
        this.roomInPassword = roomInPassword;
    }

    /**
     * 主播开播
     *
     * @param context 界面
     */
    public void startLiveRoom(Context context) {
        // Copies the user's cover images into the singleton before branching, so every path below
        // launches with the current covers stored.
        getInstance().setRoom_cover(UserHelper.getInstance().getUser().getRoom_cover());
        getInstance().setRoom_enter_cover(UserHelper.getInstance().getUser().getRoom_enter_cover());
        getInstance().setMyRoomCover(UserHelper.getInstance().getUser().getRoom_cover());
        // A room counts as active only when the connection exists and the screen is not closed;
        // otherwise the anchor's own live room starts directly.
        if (isExistZegoRoom() && !isClose()) {
            // isAnchor is true when the active room id equals the user id, that is, the user
            // already hosts the active room.
            if (isAnchor()) {
                if (isNeedFloat()) {
                    // Resumes through startActivityFromFloat, which relaunches with start type 1
                    // only if the manager holds a non-empty room id.
                    startActivityFromFloat(context);
                } else {
                    // The room screen is already up, so only a toast is shown and nothing is
                    // launched.
                    if (getBaseRoomHelper().getActivity() != null)
                        ToastUtils.getInstance().showToast(context, context.getString(R.string.already_in_the_room));
                }
            } else {
                // The user is in someone else's room. While speaking (ROOM_TALK) they must confirm
                // before leaving; otherwise the current room is torn down at once.
                if (RoomStateType.ROOM_TALK == roomManager.getRoomStateType()) {
                    PopConfirmView.getInstance().setTitle(context.getString(R.string.text_prompt_room_quit_confirm2))
                            .setText(context.getString(R.string.sure_to_exit))
                            .setYesClickListener(new NoDoubleClickListener(1000) {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // Logout runs first because startActivity reuses the same
                                    // RoomManager and re-initialises it with the user's own id as
                                    // the new room id.
                                    logoutBeforeRoom();
                                    startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "live", "anchor", null);
                                }
                            }).show(context);
                } else {
                    logoutBeforeRoom();
                    startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "live", "anchor", null);
                }
            }

        } else {
            // No active room, so the anchor's live room is started with the user id as room id and
            // no logout.
            startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "live", "anchor", null);
        }
    }

    /**
     * 直播间登出之前操作
     */
    public void logoutBeforeRoom() {
        // Stops streams before logging out of the room. The manager and helper objects stay in
        // place for the next startActivity to reuse; only their state is reset.
        if (roomManager != null) {
            roomManager.stopAllStream();
            roomManager.logoutRoom();
        }

        if (baseRoomHelper != null) {
            baseRoomHelper.unsubscribe();
            if (baseRoomHelper != null)
                baseRoomHelper.roomOut();
        }

        // Resetting to STATE_UNKNOWN matters to enableAVChat, which treats an audience member in
        // any other state of an active room as busy.
        if (roomManager != null)
            roomManager.setRoomStateType(RoomStateType.STATE_UNKNOWN);
    }

    /**
     * 主播开播
     *
     * @param context 界面
     */
    public void startVoiceRoom(Context context) {
        // All the work happens inside the permission callback, so nothing starts when permission
        // is denied; the lambda returns null to meet the Kotlin Unit return type.
        checkPushVoicePermissions(context, (granted) -> {
            if (granted) {
                getInstance().setRoom_cover(UserHelper.getInstance().getUser().getRoom_cover());
                getInstance().setRoom_enter_cover(UserHelper.getInstance().getUser().getRoom_enter_cover());
                getInstance().setMyRoomCover(UserHelper.getInstance().getUser().getRoom_cover());
                // When the screen is not closed there are three cases: an open BaseRoomActivity is
                // handed to reStartActivity, a live connection is matched against the user's own
                // room, and otherwise a fresh room starts.
                if (!isClose()) {
                    // The activity is looked up by its simple class name, so any subclass
                    // registered under another name would not match this check.
                    if (MyApplication.getInstance().hasActivity(BaseRoomActivity.class.getSimpleName())) {
                        //如果有房间界面已开启则进行界面恢复弹出confirm
                        reStartActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "voice", "anchor", null);
                    } else if (isExistZegoRoom()) {
                        //如果房间连接未断开
                        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equalsIgnoreCase(roomManager.getRoomId())) {
                            //如果房间跟自己房间一致
                            startActivity(context, "1");
                        } else {
                            //如果不是再提示是否退出
                            //如果正在讲话则提示退出
                            if (RoomStateType.ROOM_TALK == roomManager.getRoomStateType()) {
                                PopConfirmView.getInstance().setTitle(context.getString(R.string.text_prompt_room_quit_confirm2))
                                        .setText(context.getString(R.string.sure_to_exit))
                                        .setYesClickListener(new NoDoubleClickListener(1000) {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutBeforeRoom();
                                                startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "voice", "anchor", null);
                                            }
                                        }).show(context);
                            } else {
                                logoutBeforeRoom();
                                startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "voice", "anchor", null);
                            }

                        }
                    } else {
                        startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "voice", "anchor", null);
                    }
                } else {
                    startActivity(context, String.valueOf(PreferenceManager.getInstance().getUserId()), "voice", "anchor", null);
                }
            }

            return null;
        });

    }

    /**
     * 进入直播间
     *
     * @param context 界面
     * @param roomId  房间ID
     */
    public void startLiveRoom(Context context, String roomId) {
        // Live rooms never pass a lock flag, so no password is asked on this path.
        startRoom(context, roomId, "live", false);
    }

    /**
     * 进入语音直播间
     *
     * @param context 界面
     * @param roomId  房间ID
     */
    public void startVoiceRoom(Context context, String roomId) {
        startVoiceRoom(context, roomId, false);
    }

    /**
     * 进入语音直播间
     *
     * @param context  界面
     * @param roomId   房间ID
     * @param isLocked 是否锁了房间
     */
    public void startVoiceRoom(Context context, String roomId, boolean isLocked) {
        startRoom(context, roomId, "voice", isLocked);
    }

    /**
     * 进入房间
     *
     * @param context  界面
     * @param roomId   房间id
     * @param roomType 房间类型
     * @param isLocked 是否需要密码
     */
    public void startRoom(Context context, String roomId, String roomType, boolean isLocked) {
        // Decision tree for joining roomId as audience, run only after permission is granted.
        checkPushVoicePermissions(context, (granted) -> {
            if (granted) {
                Log.d(TAG, "startVoiceRoom: roomId: " + roomId + " isLocked: " + isLocked);

                // Joining one's own room id is handled as starting one's own voice room whatever
                // roomType is, by delegating to startVoiceRoom(Context), which runs its own
                // permission check.
                if (String.valueOf(PreferenceManager.getInstance().getUserId()).equalsIgnoreCase(roomId)) {
                    //如果房间跟自己房间一致
                    startVoiceRoom(context);
                    return null;
                }

                //判断当前房间是否是当前主播房间，不能进入当前主播其他房间
                if (isAnchor() && isExistZegoRoom()) {
                    // An anchor whose own room connection is still alive is stopped with a toast,
                    // and nothing else happens.
                    ToastUtils.getInstance().showToast(context, context.getString(R.string.text_prompt_end_room2));
                    return null;
                }

                // A closed screen, the initial state, goes straight to the final branch: an
                // optional password check, then a fresh launch with no logout.
                if (!isClose()) {
                    //如果有房间异地存在，因为可以退出到房间界面以外，如果窗口存在，则不走房间经过直接恢复窗口
                    if (MyApplication.getInstance().hasActivity(BaseRoomActivity.class.getSimpleName())) {
                        // The room screen is still open somewhere in the app, so reStartActivity
                        // handles the switch from inside it.
                        reStartActivity(context, roomId, roomType, "audience", null);
                    } else {
                        //如果房间连接未断开
                        if (isExistZegoRoom()) {
                            //如果房间跟当前房间一致
                            if (roomId.equalsIgnoreCase(roomManager.getRoomId())) {
                                // Same room as the live connection: the screen is brought back
                                // with start type 1, and the manager is not re-initialised.
                                startActivity(context, "1");
                            }
                            // 主播在语音房中，才会执行这个if分支，在直播间时，直接走else逻辑
                            else if (isAnchor() && isVoice()) {
                                PopConfirmView.getInstance().setTitle(context.getString(R.string.pop_at_voice_chat))
                                        .setText(context.getString(R.string.sure_to_exit))
                                        .setYesClickListener(new NoDoubleClickListener(1000) {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                if (isLocked) {
                                                    showPassword(roomId, context.getString(R.string.need_password), () -> {
                                                        logoutBeforeRoom();
                                                        startActivity(context, roomId, roomType, "audience", null);
                                                    });
                                                } else {
                                                    //登出操作要加载startActivity前，保证BaseRoomHelper之前顺序
                                                    logoutBeforeRoom();
                                                    startActivity(context,  roomId, roomType,"audience", null);
                                                }
                                            }
                                        }).show(context);
                            }
                            //如果不是再提示是否退出
                            //如果正在讲话则提示退出
                            else {
                                // A listener who is speaking must confirm before leaving; after
                                // confirming, a locked room still needs its password before
                                // anything is torn down.
                                if (RoomStateType.ROOM_TALK == roomManager.getRoomStateType()) {
                                    PopConfirmView.getInstance().setTitle(context.getString(R.string.text_prompt_room_quit_confirm2))
                                            .setText(context.getString(R.string.sure_to_exit))
                                            .setYesClickListener(new NoDoubleClickListener(1000) {
                                                @Override
                                                public void onNoDoubleClick(View v) {
                                                    if (isLocked) {
                                                        showPassword(roomId, context.getString(R.string.need_password), () -> {
                                                            logoutBeforeRoom();
                                                            startActivity(context, roomId, roomType, "audience", null);
                                                        });
                                                    } else {
                                                        //登出操作要加载startActivity前，保证BaseRoomHelper之前顺序
                                                        logoutBeforeRoom();
                                                        startActivity(context,  roomId, roomType,"audience", null);
                                                    }
                                                }
                                            }).show(context);
                                } else {
                                    if (isLocked) {
                                        // The password dialog comes first and logout runs only
                                        // inside onPwdOK, so the current room stays connected
                                        // until the server accepts the password.
                                        showPassword(roomId, context.getString(R.string.need_password), () -> {
                                            logoutBeforeRoom();
                                            startActivity(context, roomId, roomType, "audience", null);
                                        });
                                    } else {
                                        //登出操作要加载startActivity前，保证BaseRoomHelper之前顺序
                                        logoutBeforeRoom();
                                        startActivity(context,  roomId, roomType,"audience", null);
                                    }
                                }
                            }

                        } else {
                            // There is no live connection to tear down, so both the locked and
                            // open paths launch without logout.
                            if (isLocked) {
                                showPassword(roomId, context.getString(R.string.need_password), () -> {
                                    startActivity(context, roomId, roomType, "audience", null);
                                });
                            } else {
                                startActivity(context, roomId, roomType, "audience", null);
                            }
                        }
                    }
                } else {
                    if (isLocked) {
                        showPassword(roomId, context.getString(R.string.need_password), () -> {
                            startActivity(context, roomId, roomType, "audience", null);
                        });
                    } else {
                        startActivity(context, roomId, roomType, "audience", null);
                    }
                }
            }
            // Returned on every path, including denied permission, to meet the Kotlin Unit return
            // type.
            return null;
        });

    }

    /**
     * 浮窗回到界面
     *
     * @param context 界面
     */
    public void startActivityFromFloat(Context context) {
        // Needs a manager with a non-empty room id; otherwise it returns without launching,
        // because there is no room to go back to.
        RoomManager roomManager = getInstance().getRoomManager();
        if (roomManager == null) return;
        if (roomManager.getRoomId() == null) return;
        if (roomManager.getRoomId().isEmpty()) return;
        startActivity(context, "1");
    }

    /**
     * @param context  页面
     * @param roomId   房间id
     * @param roomType 房间类型
     * @param roomRole 房间角色
     */
    public void startActivity(Context context, String roomId, String roomType, String roomRole, String password) {
        // Creates the manager and helper on first use and reuses them afterwards; initData
        // overwrites the room id, type and role on the existing manager.
        if (roomManager == null) {
            roomManager = new RoomManager();
        }

        roomManager.initData(roomId, roomType, roomRole);

        if (baseRoomHelper == null) {
            baseRoomHelper = new BaseRoomHelper();
        }
        // A null start type means a new room, so no start_type extra is sent.
        startActivity(context, null);
    }

    /**
     * @param startType null:新建房间;1:从浮窗返回房间界面;2:切换房间
     */
    private void startActivity(Context context, String startType) {
        // These guards return silently, so a call made before the five-argument startActivity has
        // created the manager and helper launches nothing.
        if (context == null) return;
        if (getRoomManager() == null) return;
        if (getBaseRoomHelper() == null) return;
        getInstance().setNeedFloat(false);
        Intent intent = new Intent(context, BaseRoomActivity.class);
        // Casts context to Activity, so callers must pass an Activity or a ClassCastException
        // follows; the caller's task id travels with the intent.
        intent.putExtra("fromTaskId", ((Activity) context).getTaskId());
        // The Context is compared by identity. A match attaches the bundle and clears both fields,
        // so it rides on one launch only, while a bundle stored from another context stays
        // pending.
        if (extraInfo != null && context == extraInfoContext) {
            intent.putExtra("extraInfo", extraInfo);
            extraInfo = null;
            extraInfoContext = null;
        }
        // Start types: 1 returns to the current room from the floating window or a resume, and 2
        // switches rooms; a null or empty value sends no extra.
        if (startType != null && !startType.isEmpty()) intent.putExtra("start_type", startType);
        context.startActivity(intent);
    }

    /**
     * Pairs the bundle with its context so that only the next launch from that same context
     * carries it.
     */
    public void setExtraInfo(Context context, Bundle bundle) {
        extraInfoContext = context;
        extraInfo = bundle;
    }

    /**
     * Used while a BaseRoomActivity is open. Anchors with a live connection are blocked, the same
     * room id resumes, and any other room goes through restartRoomIn, after a confirmation if the
     * anchor is in a voice room or the user is speaking.
     */
    public void reStartActivity(Context context, String roomId, String roomType, String roomRole, String password) {
        if (isAnchor() && isExistZegoRoom()) {
            ToastUtils.getInstance().showToast(context, context.getString(R.string.text_prompt_end_room2));
            return;
        }

        // Room ids are compared as strings, ignoring case, in the same way startRoom compares
        // them.
        if (roomId.equalsIgnoreCase(roomManager.getRoomId())) {
            //如果房间跟当前房间一致,立即启动房间界面
            startActivity(context, "1");
        } else {
            // 主播在语音房中，才会执行这个if分支，在直播间时，直接走else逻辑
            if (isAnchor() && isVoice()) {
                // Reached only when the anchor's connection is gone, because the guard at the top
                // returns otherwise.
                PopConfirmView.getInstance().setTitle(context.getString(R.string.pop_at_voice_chat))
                        .setText(context.getString(R.string.sure_to_exit))
                        .setYesClickListener(new NoDoubleClickListener(1000) {
                            @Override
                            public void onNoDoubleClick(View v) {
                                restartRoomIn(context, roomId, roomType, roomRole, null);
                            }
                        }).show(context);
            } else if (RoomStateType.ROOM_TALK == roomManager.getRoomStateType()) {
                //如果正在讲话则提示是否退出
                PopConfirmView.getInstance().setTitle(context.getString(R.string.text_prompt_room_quit_confirm2))
                        .setText(context.getString(R.string.sure_to_exit))
                        .setYesClickListener(new NoDoubleClickListener(1000) {
                            @Override
                            public void onNoDoubleClick(View v) {
                                restartRoomIn(context, roomId, roomType, roomRole, null);
                            }
                        }).show(context);
            } else {
                restartRoomIn(context, roomId, roomType, roomRole, null);
            }
        }
    }

    /**
     * Unlike the fresh-launch paths, this fetches room data first and logs out of the current room
     * only after the server accepts entry. A failed request therefore leaves the user in the
     * current room, and roomId must be numeric for Long.parseLong.
     */
    private void restartRoomIn(Context context, String roomId, String roomType, String roomRole, String password) {
        roomIn(context, Long.parseLong(roomId), password, roomType, new BaseRoomHelper.RoomInCallback() {
            @Override
            public void onSuccess(RoomStateInfo roomStateInfo) {
                try {
                    // Order matters: tear down the old room, reset the helper, re-initialise the
                    // manager, give it the fetched state, then launch with start type 2.
                    logoutBeforeRoom();
                    BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                    if (baseRoomHelper != null) {
                        // The helper's seat goes back to 0, video and mic flags are cleared, and
                        // GiftPickerView.clear is called before the manager takes the new room.
                        baseRoomHelper.setSeat(0);
                        baseRoomHelper.setVideoPlaying(false);
                        baseRoomHelper.setMuteMic(false);
                        GiftPickerView.clear();
                    }
                    roomManager.initData(roomId, roomType, roomRole);
                    // Hands the fetched RoomStateInfo to the manager before the screen launches.
                    roomManager.roomIn(roomStateInfo);
                    startActivity(context, "2");

                } catch (Exception e) {
                    // Any exception is only printed, and the screen is then not launched, even if
                    // logout has already run.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(JSONObject obj) {
                try {
                    // JSONObject.getString throws when a key is missing; that goes to the catch
                    // below and no dialog opens.
                    String errCode = obj.getString("err_code");
                    String errMsg = obj.getString("err_msg");
                    // need_password and password_error both open the dialog with the server
                    // message. Each entered password reruns the whole restartRoomIn, so the loop
                    // goes on until success or another error code, and other codes end here
                    // silently.
                    if (errCode.equalsIgnoreCase("need_password")) {
                        new EnterPasswordDialog((Activity) context, errMsg, false, new EnterPasswordDialog.IEnterPasswordCallBack() {
                            @Override
                            public void onPassword(String s) {
                                restartRoomIn(context, roomId, roomType, roomRole, s);
                            }
                        });
                    }else if (errCode.equalsIgnoreCase("password_error")){
                        new EnterPasswordDialog((Activity) context, errMsg, false, new EnterPasswordDialog.IEnterPasswordCallBack() {
                            @Override
                            public void onPassword(String s) {
                                restartRoomIn(context, roomId, roomType, roomRole, s);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求进房间数据
     *
     * @param context
     * @param roomId
     */
    private void roomIn(Context context, long roomId, String password, String roomType, BaseRoomHelper.RoomInCallback roomInCallback) {
        // Builds the query: id always, password only when non-empty and URI-encoded, room_type
        // only when non-empty. Example: id 42, password "a b", type voice gives
        // "&id=42&password=a%20b&room_type=voice".
        String params = "&id=" + roomId;
        if (password != null && !password.isEmpty())
            params += "&password=" + Uri.encode(password);
        if (roomType != null && !roomType.isEmpty()) {
            params += "&room_type=" + roomType;
        }
        String requestURL = ApiUtils.getApiRoomIn(params);

        Log.w(TAG, "roomIn: " + requestURL);
        // A null body makes this a Volley GET request.
        JsonObjectRequest request = new JsonObjectRequest(requestURL, null, object -> {
            try {
                // showErrorCode returning false is the success case; only then is user info
                // refreshed and the body parsed into RoomStateInfo with fastjson.
                boolean showError = MySingleton.showErrorCode(context, object);
                if (showError == false) {
                    UserHelper.getInstance().refreshUserInfo();
                    RoomStateInfo roomStateInfo = JSON.parseObject(object.toString(), RoomStateInfo.class);
                    if (roomInCallback != null)
                        roomInCallback.onSuccess(roomStateInfo);
                } else {
                    if (roomInCallback != null)
                        roomInCallback.onFail(object);
                    // A BaseRoomActivity caller gets onViewStreamLoadSuccess on this path and on
                    // the two failure paths below, but not on success.
                    if (context instanceof BaseRoomActivity) {
                        ((BaseRoomActivity) context).onViewStreamLoadSuccess();
                    }
                }
            } catch (Exception e) {
                // Catches parse errors and exceptions thrown by onFail; onSuccess catches its own
                // exceptions inside restartRoomIn.
                e.printStackTrace();
                if (context instanceof BaseRoomActivity) {
                    ((BaseRoomActivity) context).onViewStreamLoadSuccess();
                }
            }
        }, error -> {
            // Only the network-error path hides the global loading popup; the response paths leave
            // it as it is.
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(context, error);
            if (context instanceof BaseRoomActivity) {
                ((BaseRoomActivity) context).onViewStreamLoadSuccess();
            }
        });
        // 5000 ms first timeout and up to 3 retries. With backoff multiplier 1, Volley doubles the
        // timeout on each retry: 5000, 10000, 20000, 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * The dialog is built on the top activity, not the caller's context. Each entered password
     * goes to apiRoomVoiceCheckPwd, which calls this method again with an error text on rejection,
     * so the cycle repeats until a password is accepted.
     */
    final void showPassword(String roomId, String text, CheckPwdCallBack checkPwdCallBack) {
        new EnterPasswordDialog(MyApplication.getInstance().getTopActivityStance(), text, false, true, new EnterPasswordDialog.IEnterPasswordCallBack() {
            @Override
            public void onPassword(String s) {
                apiRoomVoiceCheckPwd(roomId, s, checkPwdCallBack);
            }
        });
    }

    private void apiRoomVoiceCheckPwd(String roomId, String password, CheckPwdCallBack checkPwdCallBack) {

        // Only the password is URI-encoded; roomId goes into the query exactly as given.
        String params = "&id=" + roomId + "&password=" + Uri.encode(password);
        String requestURL = ApiUtils.getApiRoomVoiceCheckPwd(params);
        JsonObjectRequest request = new JsonObjectRequest(requestURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {

                            // showErrorCode false means the password was accepted; it is stored in
                            // roomInPassword before onPwdOK runs the pending logout and launch.
                            boolean showError = MySingleton.showErrorCode(MyApplication.getInstance().getTopActivityStance(), object);
                            if (!showError) {
                                //密码正确
                                setRoomInPassword(password);
                                if (checkPwdCallBack != null)
                                    checkPwdCallBack.onPwdOK();
                            } else {
                                //密码错误
                                showPassword(roomId, MyApplication.getInstance().getTopActivityStance().getString(R.string.password_error), checkPwdCallBack);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the error but neither reopens the dialog nor calls the
                // callback, so the pending room switch stops here.
                MySingleton.showVolleyError(MyApplication.getInstance().getTopActivityStance(), error);
            }
        });
        // Same retry policy as roomIn: four attempts in all, with the timeout doubling each time.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    public RoomManager getRoomManager() {
        return roomManager;
    }

    public BaseRoomHelper getBaseRoomHelper() {
        return baseRoomHelper;
    }

    /**
     * Compares the user id as a string with the manager's room id. Anchors open rooms under their
     * own user id, so equality means the user owns the current room.
     */
    public boolean isAnchor() {
        RoomManager manager = getInstance().getRoomManager();
        if (manager == null) return false;
        if (manager.getRoomId() == null) return false;
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(manager.getRoomId()))
            return true;
        return false;
    }

    /**
     * 是否有开播（主播）直播间或者语音间
     *
     * @return true：有开播直播间或者语音间
     * false：无开播直播间或者语音间
     */
    public boolean isLiving() {
        // True only for the anchor role while the state is ROOM_LIVE or ROOM_VOICE; audience
        // members never count.
        RoomManager manager = getRoomManager();
        if (manager == null) return false;
        if (!"anchor".equals(manager.getRoomRole())) return false;
        if (RoomStateType.ROOM_LIVE == manager.getRoomStateType()
                || RoomStateType.ROOM_VOICE == manager.getRoomStateType()) {
            return true;
        }
        return false;
    }

    /**
     * 是否处于语音间
     *
     * @return
     */
    public boolean isVoice() {
        RoomManager manager = getRoomManager();
        if (manager == null) return false;
        // The room type is compared with "voice" ignoring case, so a live room or a missing type
        // gives false.
        return "voice".equalsIgnoreCase(manager.getRoomType());
    }

    /**
     * 是否处于房间中
     *
     * @return true 已经进入房间
     * false 没有进入房间
     */
    public boolean isInRoom() {
        RoomManager manager = getRoomManager();
        if (manager == null) return false;
        // Needs either an open room screen or a live connection, plus a screen not marked closed;
        // a manager on its own is not enough.
        boolean isExist = MyApplication.getInstance().hasActivity(BaseRoomActivity.class.getSimpleName()) || isExistZegoRoom();
        if (isExist && !isClose()) {
            return true;
        }
        return false;
    }

    /**
     * @return true：可以使用语音连接
     * false：不可以使用语音连接
     */
    public boolean enableAVChat() {
        // No manager means no room has been set up yet, so AV chat is allowed.
        RoomManager manager = getRoomManager();
        if (manager == null) return true;
        boolean isExist = MyApplication.getInstance().hasActivity(BaseRoomActivity.class.getSimpleName()) || isExistZegoRoom();
        if (isExist && !isClose()) {
            // Inside an active room an anchor is always blocked. An audience member is blocked
            // unless the state is STATE_UNKNOWN, which logoutBeforeRoom restores.
            if ("anchor".equals(manager.getRoomRole())) {
                return false;
            } else {
                if (RoomStateType.STATE_UNKNOWN != manager.getRoomStateType())
                    return false;
            }
        }
        return true;
    }
}
