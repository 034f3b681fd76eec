// Stand-in for the Agora capture framework (not served, native): io.agora.capture.framework.modules.channels.VideoChannel.
package io.agora.capture.framework.modules.channels;

/** The pipeline a captured frame travels through; the stand-in has a single one. */
public class VideoChannel {
    public static class ChannelContext {
    }
}
