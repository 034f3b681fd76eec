// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.models.ChannelMediaOptions.
package io.agora.rtc.models;

public class ChannelMediaOptions {
    /** false: a remote user's video is received only once setupRemoteVideo names him. */
    public boolean autoSubscribeVideo = true;
}
