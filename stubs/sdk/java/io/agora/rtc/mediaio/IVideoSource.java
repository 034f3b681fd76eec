// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.mediaio.IVideoSource.
package io.agora.rtc.mediaio;

/** Where the engine takes local video from. The stand-in engine pulls no frames from it. */
public interface IVideoSource {
}
