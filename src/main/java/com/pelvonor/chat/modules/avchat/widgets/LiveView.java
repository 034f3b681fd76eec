/*
 * Declares the callbacks a live-room view implements so it can be told about room entry and exit,
 * member and mic lists, chat text, likes, invites, recording results and the host leaving or
 * coming back; three integer status codes sit alongside them.
 */
package com.pelvonor.chat.modules.avchat.widgets;

import com.pelvonor.chat.refactor.model.User;

import java.util.List;

public interface LiveView {
    /**
     * The three status codes are consecutive ints, 100 to 102, and are public to any class that
     * uses this interface.
     */
    public final static int STATUS_QUITE_ROOM_STREAM = 100;
    public final static int STATUS_QUITE_ROOM_CHAT = 101;
    public final static int STATUS_QUITE_ROOM_REPULL = 102;

    public void memberJoin(String roomId, String userId);

    public void refreshUserList(int type, String userId);

    public void refreshMicList(String targetId);

    public void refreshUI(String streamUrl);

    public void refreshText(String nickname, String text);

    public void refreshMessage(String type, String message);

    public void refreshThumbUp(int thumb);

    public void cancelMemberView(String userId);

    /**
     * This is the only callback that returns a value, so the caller learns whether the invite view
     * was shown.
     */
    public boolean showInviteView(String type);

    public void cancelInviteView(String isAgree);

    public void showInviteDialog();

    public void hideInviteDialog();

    public void startRecordCallback(boolean isSucess);

    public void stopRecordCallback(boolean isSucess, List<String> videoFiles);

    public void enterRoomComplete(int RESULT_CODE, boolean isCache);

    /**
     * Carries the exit code, the isExitPk flag and a User in one call.
     */
    public void quiteRoomComplete(int quiteCode, boolean isExitPk, User user);

    public void stopStreamSucc();

    public void hostBack(String roomId, String hostId);

    public void hostLeave(String roomId, String hostId);

}
