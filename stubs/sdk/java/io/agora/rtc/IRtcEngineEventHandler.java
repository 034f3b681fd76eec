// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.IRtcEngineEventHandler.
package io.agora.rtc;

/**
 * Engine events. They come on the engine's own thread, as a real engine's do; a handler moves to
 * the main thread itself where it needs to.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        /** Totals since joining. */
        public long txBytes;
        public long rxBytes;
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public int gatewayRtt;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    public static class AudioVolumeInfo {
        /** 0 for the local user. */
        public int uid;
        public int volume;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserEnableVideo(int uid, boolean enabled) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }
}
