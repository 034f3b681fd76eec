/*
 * Drives the per-user action panel inside a room's gift picker. A caller binds a room id and a
 * seat with setData, then calls show(), which refreshes the audio-shield label and fetches the
 * viewer's permissions for that user from the server. The response handler decides which buttons
 * in three rows are visible, enabled or dimmed, and attaches click handlers. Each handler sends a
 * room API request, opens another screen or dialog, or hands the action to an OnOperateListener,
 * then closes the gift picker through hideGiftView. The fields uid, seat, roomId and seatData are
 * shared by all handlers and are read when a button is clicked, not when it is wired.
 */
package com.pelvonor.chat.modules.session.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.HttpListenerWithHeaders;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.model.Room_User_Info;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.room.widgets.FansGroupDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps an already inflated view hierarchy; it holds no view of its own. It is reused across users
 * by calling setData again before each show().
 */
public class GiftPickerViewOfUserOperatePanel {

    private View rootView;
    private final Activity activity;

    /**
     * Set only by setData, so these stay at 0 until the first setData call. Every URL and listener
     * in this class reads them at click or request time.
     */
    private long roomId;
    private long uid;
    private int seat;

    private TextView setAdmin;
    private TextView location;

    private View operatePanelLayout;

    private TextView tv_1_1;
    private TextView tv_1_2;
    private TextView tv_1_3;
    private TextView tv_1_4;

    private TextView tv_2_1;
    private TextView tv_2_2;
    private TextView tv_2_3;
    private TextView tv_2_4;

    private TextView tv_3_1;
    private TextView tv_3_2;
    private TextView tv_3_3;
    private TextView tv_3_4;

    /**
     * Seat snapshot from the last setData call. It supplies the nickname and avatar for chat and
     * mention, the mute flag for the microphone button, and the video flag and stream id for the
     * video button. It is dereferenced without a null check, so setData must run before show() or
     * any click.
     */
    private TalkUserList.SeatData seatData;

    /**
     * Created lazily on the first fans-group click and reused afterwards, so repeated clicks do
     * not build a new dialog.
     */
    private FansGroupDialog fansGroupDialog;

    /**
     * Optional. When it is null, the kick and video buttons only close the gift picker.
     */
    private OnOperateListener onOperateListener;

    /**
     * Kept in step with the operate panel layout's visibility by setOpenOperatePanel;
     * isOpenOperatePanel only reports this flag.
     */
    private boolean isOpenOperatePanel;

    /**
     * Looks up all buttons once and wires the handlers that need no server data. The handlers read
     * the uid and seatData fields when clicked, so they follow whichever user the latest setData
     * bound, without being re-wired.
     */
    public GiftPickerViewOfUserOperatePanel(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activity = activity;
        setAdmin = rootView.findViewById(R.id.setAdmin);
        location = rootView.findViewById(R.id.Location);
        // Opens the bound user's homepage, passing uid as a decimal string under the "uid" extra.
        // For example, uid 1024 becomes "1024".
        rootView.findViewById(R.id.Homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomepageActivity.class);
                intent.putExtra("uid", String.valueOf(uid));
                activity.startActivity(intent);
                hideGiftView();
            }
        });

        operatePanelLayout = rootView.findViewById(R.id.operatePanelLayout);

        tv_1_1 = rootView.findViewById(R.id.tv_1_1);
        // Toggles whether this user's audio is shielded for the local listener, then relabels the
        // button from the state read back afterwards.
        tv_1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                if (baseRoomHelper != null) {
                    // The current shield state picks the direction. If audio is closed, both the
                    // room manager and the helper get enable=false; otherwise both get true. The
                    // two calls are always made with the same flag, so they stay in agreement.
                    if (baseRoomHelper.isCloseUserVolume(String.valueOf(uid))) {
                        setHostVolume(false, String.valueOf(uid), false);
                        baseRoomHelper.openOrCloseUserVolume(String.valueOf(uid), false);
                    } else {
                        setHostVolume(false, String.valueOf(uid), true);
                        baseRoomHelper.openOrCloseUserVolume(String.valueOf(uid), true);
                    }
                    // Reads the state back after the toggle, rather than assuming it flipped, so
                    // the label matches whatever the helper now reports.
                    if (RoomController.getInstance().getBaseRoomHelper().isCloseUserVolume(String.valueOf(uid))) {
                        tv_1_1.setText(R.string.turn_on_audio);
                    } else {
                        tv_1_1.setText(R.string.shield_audio);
                    }
                }

            }
        });
        tv_1_2 = rootView.findViewById(R.id.tv_1_2);
        tv_1_3 = rootView.findViewById(R.id.tv_1_3);
        tv_1_4 = rootView.findViewById(R.id.tv_1_4);

        tv_2_1 = rootView.findViewById(R.id.tv_2_1);
        tv_2_2 = rootView.findViewById(R.id.tv_2_2);
        tv_2_3 = rootView.findViewById(R.id.tv_2_3);
        tv_2_4 = rootView.findViewById(R.id.tv_2_4);

        tv_3_1 = rootView.findViewById(R.id.tv_3_1);
        // Starts dimmed with the "video not open" text. The server response later either enables
        // it or keeps it dimmed.
        tv_3_1.setAlpha(0.35f);
        tv_3_1.setText(R.string.video_is_not_open);

        tv_3_2 = rootView.findViewById(R.id.tv_3_2);
        tv_3_2.setText(R.string.fav);

        tv_3_3 = rootView.findViewById(R.id.tv_3_3);
        tv_3_3.setText(R.string.news_msg);
        tv_3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a one-to-one chat with the bound user, taking the nickname and avatar from
                // the seat snapshot.
                ChatActivity.toChat(activity, String.valueOf(uid), seatData.getUser().getNickname(), seatData.getUser().getAvatar());
                hideGiftView();
            }
        });

        tv_3_4 = rootView.findViewById(R.id.tv_3_4);
        tv_3_4.setText("@TA");
        tv_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the room message input pre-filled to mention this user, reaching the
                // message list through the room controller's helper chain.
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getRoomMessageList().showInputWindow(String.valueOf(uid), seatData.getUser().getNickname(), seatData.getUser().getAvatar());
                hideGiftView();
            }
        });
    }

    /**
     * Must be called before show(). It stores the room and copies the seat's uid and seat index
     * into fields so that later URLs and listeners can read them.
     */
    public void setData(long roomId, TalkUserList.SeatData data) {
        this.roomId = roomId;
        this.seatData = data;
        this.uid = data.getUid();
        this.seat = data.getSeat();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public boolean isOpenOperatePanel(){
        return isOpenOperatePanel;
    }

    /**
     * Sets the flag and the operate layout's visibility together: true gives VISIBLE, false gives
     * GONE, so the layout takes no space when closed.
     */
    public void setOpenOperatePanel(boolean openOperatePanel) {
        isOpenOperatePanel = openOperatePanel;
        operatePanelLayout.setVisibility(isOpenOperatePanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the view visible, relabels the audio-shield button from the helper's current state,
     * and then starts the permissions request. The remaining buttons keep whatever state they had
     * until the response arrives.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);
        // The label is refreshed on every show because the shield state may have changed while the
        // panel was hidden. Unlike the constructor's click handler, this path has no null check on
        // the room helper.
        if (RoomController.getInstance().getBaseRoomHelper().isCloseUserVolume(String.valueOf(uid))) {
            tv_1_1.setText(TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio));
        } else {
            tv_1_1.setText(TranslateResource.INSTANCE.getStringResources(R.string.shield_audio));
        }
        // Asynchronous. All button visibility and wiring below happens in the response callback,
        // on Volley's delivery thread.
        getDataFromServer();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Forwards the shield switch to the room manager, and does nothing when no room manager
     * exists. The button handler always passes isHost=false.
     */
    private void setHostVolume(boolean isHost, String uid, boolean enable) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            roomManager.switchShieldAudio(isHost, uid, enable);
        }
    }

    private void getDataFromServer() {
        // Passes a pipe-separated list of requested user fields, followed by the target uid and
        // the room as the creation context (created_in, created_in_id), to the URL builder.
        String url = ApiUtils.getApiUserInfo("can_lock|shut_up_state|can_close_seat|can_mute_seat|can_kick|can_shut_up|is_admin|can_stop_voice|is_fav|province|city|distance_text&uid=" + uid + "&created_in=" + CreateInType.ROOM.getValue() + "&created_in_id=" + roomId);
        FastJsonRequest<Room_User_Info> request = new FastJsonRequest<>(url, Room_User_Info.class, new HttpListenerWithHeaders<Room_User_Info>() {
            @Override
            public void onResponse(final Room_User_Info data, Map<String, String> headers) {
                // Every step below runs inside one try block. An exception part way through leaves
                // the buttons updated up to that point and the rest unchanged from the previous
                // show.
                try {
                    // 地理位置
                    if (TextUtils.isEmpty(data.getProvince()) && TextUtils.isEmpty(data.getCity()) && TextUtils.isEmpty(data.getDistance_text())) {
                        location.setVisibility(View.GONE);
                    } else {
                        location.setVisibility(View.VISIBLE);
                        // Joins province and city with nothing between them, then appends the
                        // distance after a "•" only when a place name exists. For example,
                        // province "A", city "B" and distance "3km" give "AB•3km". With no
                        // province or city, the result is "3km" alone.
                        String locationString = TextUtils.isEmpty(data.getProvince()) ? "" : data.getProvince();
                        locationString += TextUtils.isEmpty(data.getCity()) ? "" : data.getCity();
                        if (TextUtils.isEmpty(locationString)) {
                            locationString = TextUtils.isEmpty(data.getDistance_text()) ? locationString : data.getDistance_text();
                        } else {
                            locationString += TextUtils.isEmpty(data.getDistance_text()) ? "" : ("•" + data.getDistance_text());
                        }
                        location.setText(locationString);
                    }
                    // The admin toggle appears only when roomId equals the logged-in user's id. In
                    // every other case it is hidden.
                    if (roomId == PreferenceManager.getInstance().getUserId()) {
                        setAdmin.setText(data.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.manager_cancel) : TranslateResource.INSTANCE.getStringResources(R.string.manager_set));
                        setAdmin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads is_admin from this response, so after a change the label
                                // and direction stay stale until show() fetches again.
                                setAdmin(data.getIs_admin() > 0, uid);
                                hideGiftView();
                            }
                        });
                        setAdmin.setVisibility(View.VISIBLE);
                    } else {
                        setAdmin.setVisibility(View.GONE);
                    }
                    // 是否显示封号、停止讲话
                    if (data.isCan_lock() || data.isCan_stop_voice()) {
                        // Row 1 uses INVISIBLE rather than GONE so hidden buttons keep their
                        // slots. The audio button stays in its first position, and tv_1_4 is never
                        // shown by this handler.
                        tv_1_1.setVisibility(View.VISIBLE);
                        tv_1_2.setVisibility(View.VISIBLE);
                        tv_1_3.setVisibility(View.VISIBLE);
                        tv_1_4.setVisibility(View.INVISIBLE);
                    } else {
                        tv_1_1.setVisibility(View.VISIBLE);
                        tv_1_2.setVisibility(View.INVISIBLE);
                        tv_1_3.setVisibility(View.INVISIBLE);
                        tv_1_4.setVisibility(View.INVISIBLE);
                    }
                    // 是否可以封号
                    if (data.isCan_lock()) {
                        // A disabled view does not dispatch clicks, so the else branch only
                        // disables and dims the button and leaves any earlier listener in place.
                        tv_1_2.setText(R.string.block_account);
                        tv_1_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PopLockAccountView.getInstance().setUid(uid).show(activity);
                                hideGiftView();
                            }
                        });
                        tv_1_2.setEnabled(true);
                        tv_1_2.setAlpha(1.0f);
                    } else {
                        // 0.35 alpha is the dimmed look used for every unavailable action here;
                        // 1.0 restores it.
                        tv_1_2.setEnabled(false);
                        tv_1_2.setAlpha(0.35f);
                    }
                    // 是否可以停止讲话
                    if (data.isCan_stop_voice()) {
                        tv_1_3.setText(R.string.stop_play);
                        tv_1_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmStopVoice(uid);
                                hideGiftView();
                            }
                        });
                        tv_1_3.setEnabled(true);
                        tv_1_3.setAlpha(1.0f);
                    } else {
                        tv_1_3.setEnabled(false);
                        tv_1_3.setAlpha(0.35f);
                    }
                    // 是否有踢出房间、禁言、禁止上麦、禁用麦克风
                    if (data.isCan_kick() || data.isCan_shut_up() || data.isCan_mute_seat() || data.isCan_close_seat()) {
                        tv_2_1.setVisibility(View.VISIBLE);
                        tv_2_2.setVisibility(View.VISIBLE);
                        tv_2_3.setVisibility(View.VISIBLE);
                        tv_2_4.setVisibility(View.VISIBLE);
                    } else {
                        // Unlike row 1, row 2 collapses with GONE when none of the four moderation
                        // permissions is granted, so the whole row takes no space.
                        tv_2_1.setVisibility(View.GONE);
                        tv_2_2.setVisibility(View.GONE);
                        tv_2_3.setVisibility(View.GONE);
                        tv_2_4.setVisibility(View.GONE);
                    }
                    // 是否可以踢出房间
                    if (data.isCan_kick()) {
                        tv_2_1.setText(R.string.kick_out_from_room);
                        tv_2_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doRequestKickOutByList(uid);
                                hideGiftView();
                            }
                        });
                        tv_2_1.setEnabled(true);
                        tv_2_1.setAlpha(1.0f);
                    } else {
                        tv_2_1.setEnabled(false);
                        tv_2_1.setAlpha(0.35f);
                    }
                    // 是否可以禁言
                    if (data.isCan_shut_up()) {
                        // Captured as a final value from this response. The click asks for the
                        // opposite state, so a user with shut_up_state 2 shows "cancel ban" and
                        // the click sends isShutUp=false.
                        final boolean isShutUp = data.getShut_up_state() > 0;
                        tv_2_2.setText(isShutUp ? TranslateResource.INSTANCE.getStringResources(R.string.cancel_ban_talk) : TranslateResource.INSTANCE.getStringResources(R.string.ban_talk));
                        tv_2_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setShutUp(!isShutUp, uid);
                                hideGiftView();
                            }
                        });
                        tv_2_2.setEnabled(true);
                        tv_2_2.setAlpha(1.0f);
                    } else {
                        tv_2_2.setEnabled(false);
                        tv_2_2.setAlpha(0.35f);
                    }
                    // 是否可以禁用麦克风
                    if (data.isCan_mute_seat()) {
                        // The direction comes from the seat snapshot's mute value, not from the
                        // server response. A mute value of 1 offers reopening the microphone, and
                        // any other value offers closing it.
                        if (seatData.getMute() == 1) {
                            tv_2_3.setText(R.string.allow_microphone);
                            tv_2_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doRequestOpenMic(seat);
                                    hideGiftView();
                                }
                            });
                        } else {
                            tv_2_3.setText(R.string.ban_microphone);
                            tv_2_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doRequestCloseMic(seat);
                                    hideGiftView();
                                }
                            });
                        }
                        tv_2_3.setEnabled(true);
                        tv_2_3.setAlpha(1.0f);
                    } else {
                        tv_2_3.setEnabled(false);
                        tv_2_3.setAlpha(0.35f);
                    }
                    // 是否可以禁麦
                    if (data.isCan_close_seat()) {
                        tv_2_4.setText(R.string.block_microphone);
                        tv_2_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doRequestCloseSeat(seat);
                                hideGiftView();
                            }
                        });
                        tv_2_4.setEnabled(true);
                        tv_2_4.setAlpha(1.0f);
                    } else {
                        tv_2_4.setEnabled(false);
                        tv_2_4.setAlpha(0.35f);
                    }
                    // 是否支持视频
                    if (seatData.getVideo() == 1) {
                        // 判断视频是否在播放
                        String videoStreamID = getCurrentPlayingVideoStreamID();
                        // Compares the currently playing stream with this seat's stream id using
                        // TextUtils.equals, which accepts nulls. When the two match, the button
                        // offers closing the video; otherwise it offers opening it.
                        String seatDataVideoStreamID = seatData.getStream_id();
                        tv_3_1.setText(TextUtils.equals(videoStreamID, seatDataVideoStreamID) ? TranslateResource.INSTANCE.getStringResources(R.string.close_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_video));
                        tv_3_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickVideoIcon(seat);
                                hideGiftView();
                            }
                        });
                        tv_3_1.setEnabled(true);
                        tv_3_1.setAlpha(1.0f);
                    } else {
                        tv_3_1.setText(R.string.video_is_not_open);
                        // Replaces any handler from an earlier user with one that does nothing.
                        // The button is also disabled, so clicks are ignored either way.
                        tv_3_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        tv_3_1.setEnabled(false);
                        tv_3_1.setAlpha(0.35f);
                    }
                    // 是否关注
                    setFavFans(data.isIs_fav());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        // Allows up to three retries after the first attempt. Volley's DefaultRetryPolicy grows
        // the timeout by current × multiplier on each retry, so the attempts wait 5000, 10000,
        // 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Switches the second button of row 3 between two actions. A followed user gets the fans-group
     * dialog, and a user who is not followed gets a follow request. doFav calls this again with
     * true after a successful follow.
     */
    private void setFavFans(boolean isFav) {
        if (isFav) {
            tv_3_2.setText(R.string.fans_group);
            tv_3_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doFansGroup(uid);
                    hideGiftView();
                }
            });
        } else {
            tv_3_2.setText(R.string.fav);
            tv_3_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doFav(uid);
                    hideGiftView();
                }
            });
        }
    }

    /**
     * Returns an empty string when no room manager exists, so the comparison in the response
     * handler still gets a non-null value to compare against.
     */
    private String getCurrentPlayingVideoStreamID() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            return roomManager.getCurrentPlayingVideoStreamID();
        }
        return "";
    }

    /**
     * The URL is the same for setting and clearing admin; isAdmin, which is the state before the
     * click, only chooses the success toast. The request is not retried (0 retries), so a timeout
     * surfaces as a Volley error toast after 5000 ms.
     */
    private void setAdmin(final boolean isAdmin, final long uid) {
        String url = ApiUtils.getApiRoomSetAdmin("&uid=" + uid + "&id=" + roomId);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // A status of "ok" in any letter case counts as success. Any other status reads
                // err_code and err_msg; a missing key throws and is swallowed by the catch.
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(activity, isAdmin ? TranslateResource.INSTANCE.getStringResources(R.string.unset_admin_success) : TranslateResource.INSTANCE.getStringResources(R.string.set_admin_success), 0).show();
                } else {
                    String code = response.getString("err_code");
                    String msg = response.getString("err_msg");
                    // The uid_or_token_err code is deliberately not toasted, so that error passes
                    // silently here.
                    if (!code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(activity, msg, 0).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * The stop request is sent only from the dialog's yes button. The caller closes the gift
     * picker right after the dialog is shown, not after the user answers.
     */
    private void confirmStopVoice(final long uid) {
        PopConfirmView.getInstance().setTitle(TranslateResource.INSTANCE.getStringResources(R.string.voice_chat_suspend)).setText(TranslateResource.INSTANCE.getStringResources(R.string.whether_to_stop_broadcast)).setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice(uid);
            }
        }).show(activity);
    }

    /**
     * Asks the server to stop this user's voice in the room. The response, whether success or
     * failure, goes to MySingleton.showErrorCode for display.
     */
    private void stopVoice(long uid) {
        String url = ApiUtils.getApiRoomStopVoice("&uid=" + uid + "&id=" + roomId);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MySingleton.showErrorCode(activity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Kicking is not requested here; it is delegated to the host through the listener, with the
     * bound uid.
     */
    private void doRequestKickOutByList(long uid) {
        if (onOperateListener != null) {
            onOperateListener.onDoRequestKickOutByList(uid);
        }
    }

    /**
     * Like setAdmin, this sends the same URL whichever way it toggles. isShutUp is the requested
     * new state and only selects the success message.
     */
    private void setShutUp(final boolean isShutUp, final long uid) {
        String url = ApiUtils.getApiRoomShutUp("&uid=" + uid + "&id=" + roomId);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equalsIgnoreCase("ok")) {
                        ToastUtils.getInstance().showToast(activity, isShutUp ? TranslateResource.INSTANCE.getStringResources(R.string.ban_talk_success) : TranslateResource.INSTANCE.getStringResources(R.string.has_cancel_ban_talk));
                    } else {
                        String code = response.getString("err_code");
                        String msg = response.getString("err_msg");
                        if (!code.equalsIgnoreCase("uid_or_token_err")) {
                            ToastUtils.getInstance().showToast(activity, msg, 0).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Targets the seat index rather than the user, so it acts on whoever holds that seat when the
     * server processes it. It has no retry, and the result is shown through showErrorCode.
     */
    private void doRequestOpenMic(int seat) {
        String url = ApiUtils.getApiRoomOpenMic("&id=" + roomId + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MySingleton.showErrorCode(activity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirror of doRequestOpenMic with the close-microphone endpoint; it takes the same seat index
     * and uses the same single-attempt policy.
     */
    private void doRequestCloseMic(int seat) {
        String url = ApiUtils.getApiRoomCloseMic("&id=" + roomId + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MySingleton.showErrorCode(activity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Closes the seat by index using the same single-attempt pattern; the request carries no uid.
     */
    private void doRequestCloseSeat(int seat) {
        String url = ApiUtils.getApiRoomCloseSeat("&id=" + roomId + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MySingleton.showErrorCode(activity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void clickVideoIcon(int seat) {
        if (onOperateListener != null) {
            onOperateListener.onClickVideoIcon(seat);
        }
    }

    /**
     * Sends the followed user as fuid and passes the room id twice: once as roomid and once as the
     * creation context id.
     */
    private void doFav(long uid) {
        String url = ApiUtils.getApiUserFavCreate("&fuid=" + uid + "&roomid=" + roomId + "&created_in=" + CreateInType.ROOM.getValue() + "&created_in_id=" + roomId);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equalsIgnoreCase("ok")) {
                        ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.close_account_process_success), 0).show();
                        // Updates the button to the fans-group action at once, without
                        // re-fetching, and records the follow on the room manager's room state.
                        // This second step assumes a room manager exists.
                        setFavFans(true);
                        // 更新房间关注状态
                        RoomController.getInstance().getRoomManager().getRoomStateInfo().setIs_fav(true);
                    } else {
                        String code = response.getString("err_code");
                        String msg = response.getString("err_msg");
                        if (!code.equalsIgnoreCase("uid_or_token_err")) {
                            ToastUtils.getInstance().showToast(activity, msg, 0).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Reuses one dialog per panel instance and shows it for the user id given as a decimal string.
     */
    private void doFansGroup(long uid) {
        if (fansGroupDialog == null) {
            fansGroupDialog = new FansGroupDialog(activity);
        }
        fansGroupDialog.show(String.valueOf(uid), activity);
    }

    /**
     * Closes the whole gift picker, and with it this panel, through the room presenter's widgets
     * helper. Every action handler in this class calls it after starting its action.
     */
    private void hideGiftView() {
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().hideGiftPickerView();
    }

    /**
     * Actions the panel cannot carry out itself and hands to the hosting room screen: kicking a
     * user by uid, and toggling video by seat index.
     */
    public interface OnOperateListener {
        void onDoRequestKickOutByList(long uid);//踢出房间

        void onClickVideoIcon(int seat);//关闭或启用用户视频
    }
}
