// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.mediaio.AgoraDefaultSource.
package io.agora.rtc.mediaio;

/** The engine's own camera capture. */
public class AgoraDefaultSource implements IVideoSource {
}
