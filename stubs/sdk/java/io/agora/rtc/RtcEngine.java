// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.RtcEngine. Loads nothing native.
package io.agora.rtc;

import android.content.Context;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * An engine that moves no media. Each call is queued on the engine's own thread and its events
 * come from there, a little later, as a real engine's do. Engines of this process that join the
 * same channel see each other: the user joined, his first video frame once it is subscribed, his
 * leaving, and stream messages. Stats every two seconds count the bytes the configured audio and
 * video bitrates would have moved (never zero: signalling is counted too).
 */
public class RtcEngine {
    private static final int JOIN_DELAY_MS = 20;
    private static final int STATS_SECONDS = 2;
    private static final int SIGNALLING_BYTES_PER_REPORT = 600;
    private static final int AUDIO_BYTES_PER_SECOND = 6000;
    /** onRtmpStreamingStateChanged errCode when publishing outside a channel or as audience. */
    private static final int RTMP_ERROR_NOT_BROADCASTING = 1;

    /** channel name → engines of this process in it. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rtc-engine");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Handlers never get onError, onRejoinChannelSuccess, onTokenPrivilegeWillExpire,
     * onUserEnableVideo or onRemoteVideoStateChanged from this stub, although a real engine sends
     * them as its state changes.
     */
    private final Set<IRtcEngineEventHandler> handlers = new CopyOnWriteArraySet<>();

    private volatile boolean videoEnabled;
    private volatile boolean localVideo = true;
    private volatile boolean audioMuted;
    private volatile int role = Constants.CLIENT_ROLE_AUDIENCE;
    private volatile VideoEncoderConfiguration config = new VideoEncoderConfiguration();
    private volatile int uid;

    // Touched on the worker thread only.
    private String channel;
    private long joinedAt;
    private boolean autoSubscribeVideo = true;
    private boolean previewing;
    private boolean remoteAudioMuted;
    private int volumeInterval;
    private int txBytes;
    private int rxBytes;
    private final List<RtcEngine> remotes = new ArrayList<>();
    private final Set<Integer> canvasUids = new HashSet<>();
    private final Set<Integer> mutedVideoUids = new HashSet<>();
    private final Set<Integer> shownUids = new HashSet<>();
    private final Set<String> publishing = new HashSet<>();
    private ScheduledFuture<?> statsTask;
    private ScheduledFuture<?> volumeTask;

    /** The process's engine: the first one created and not yet destroyed. */
    private static RtcEngine instance;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine();
        if (handler != null) {
            engine.handlers.add(handler);
        }
        if (instance == null) {
            instance = engine;
        }
        return engine;
    }

    /** The process's engine leaves its channel and tells its handlers nothing more. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.handlers.clear();
            instance.leaveChannel();
            instance = null;
        }
    }

    /** A preview with no frames to show: not opaque, so the views over it are seen. */
    public static TextureView CreateTextureView(Context context) {
        TextureView view = new TextureView(context);
        view.setOpaque(false);
        return view;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Like most setters here, it ignores its argument and returns 0, whereas the real engine
     * applies the profile and returns a negative code on bad input.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        this.role = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        config = configuration;
        return 0;
    }

    /**
     * The source is ignored, and sentFrameRate comes from the configured frame rate; the real
     * engine takes its frames from this source.
     */
    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speakerphone) {
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean speakerphone) {
        return 0;
    }

    /**
     * Nothing changes here; the real engine switches between the front and rear camera.
     */
    public int switchCamera() {
        return 0;
    }

    /**
     * The token is dropped; the real engine uses it to replace the current channel key.
     */
    public int renewToken(String token) {
        return 0;
    }

    public int setRemoteUserPriority(int uid, int priority) {
        return 0;
    }

    /** The others in the channel hear of it: onRemoteAudioStateChanged(this uid, stopped/decoding, remote (un)muted). */
    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        run(() -> {
            for (RtcEngine other : remotes) {
                other.run(() -> other.fire(h -> h.onRemoteAudioStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, since(other.joinedAt))));
            }
        });
        return 0;
    }

    /**
     * Unlike muteAllRemoteAudioStreams, this is ignored, so stats keep counting that user's audio;
     * the real engine stops receiving it.
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    /** Stops counting the others' audio; onRemoteAudioStateChanged(each uid, stopped/decoding, local (un)muted). */
    public int muteAllRemoteAudioStreams(boolean muted) {
        run(() -> {
            remoteAudioMuted = muted;
            for (RtcEngine other : remotes) {
                fire(h -> h.onRemoteAudioStateChanged(other.uid, muted ? 0 : 2, muted ? 3 : 4, since(joinedAt)));
            }
        });
        return 0;
    }

    /** The interval (ms) of onAudioVolumeIndication while in a channel; 0 or less turns it off. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        run(() -> {
            volumeInterval = interval;
            if (channel != null) {
                startVolumeReports();
            }
        });
        return 0;
    }

    /**
     * The canvas is not used and no local video is drawn; the real engine renders the camera into
     * canvas.view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    /**
     * Only canvas.uid is kept, to decide subscription; nothing is drawn into canvas.view, unlike
     * the real engine.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        run(() -> {
            canvasUids.add(canvas.uid);
            showRemoteFrames();
        });
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        run(() -> {
            if (muted) {
                mutedVideoUids.add(uid);
            } else {
                mutedVideoUids.remove(uid);
                showRemoteFrames();
            }
        });
        return 0;
    }

    public int startPreview() {
        long requested = System.currentTimeMillis();
        run(() -> {
            if (!previewing && videoEnabled && localVideo) {
                previewing = true;
                VideoEncoderConfiguration.VideoDimensions size = config.dimensions;
                fire(h -> h.onFirstLocalVideoFrame(size.width, size.height, since(requested)));
            }
        });
        return 0;
    }

    public int stopPreview() {
        run(() -> previewing = false);
        return 0;
    }

    /**
     * The token and optionalInfo are not checked, so any join succeeds; the real engine can refuse
     * an invalid token.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid,
                           ChannelMediaOptions options) {
        long requested = System.currentTimeMillis();
        worker.schedule(() -> {
            if (channel != null) {
                return;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            autoSubscribeVideo = options == null || options.autoSubscribeVideo;
            joinedAt = System.currentTimeMillis();
            txBytes = 0;
            rxBytes = 0;
            fire(h -> h.onJoinChannelSuccess(channelName, uid, since(requested)));
            List<RtcEngine> others;
            synchronized (channels) {
                List<RtcEngine> members = channels.computeIfAbsent(channelName, k -> new ArrayList<>());
                others = new ArrayList<>(members);
                members.add(this);
            }
            for (RtcEngine other : others) {
                remoteJoined(other);
                other.run(() -> other.remoteJoined(this));
            }
            statsTask = worker.scheduleAtFixedRate(this::reportStats, STATS_SECONDS, STATS_SECONDS, TimeUnit.SECONDS);
            startVolumeReports();
        }, JOIN_DELAY_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    /** onLeaveChannel goes to the handlers registered when this is called. */
    public int leaveChannel() {
        List<IRtcEngineEventHandler> told = new ArrayList<>(handlers);
        run(() -> {
            if (channel == null) {
                return;
            }
            statsTask.cancel(false);
            if (volumeTask != null) {
                volumeTask.cancel(false);
            }
            for (String url : publishing) {
                fire(h -> h.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_IDLE, 0));
            }
            publishing.clear();
            synchronized (channels) {
                channels.get(channel).remove(this);
            }
            for (RtcEngine other : remotes) {
                other.run(() -> other.remoteLeft(this));
            }
            remotes.clear();
            shownUids.clear();
            channel = null;
            IRtcEngineEventHandler.RtcStats stats = stats();
            for (IRtcEngineEventHandler handler : told) {
                call(handler, h -> h.onLeaveChannel(stats));
            }
        });
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        run(() -> {
            if (channel != null && role == Constants.CLIENT_ROLE_BROADCASTER) {
                publishing.add(url);
                fire(h -> h.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_RUNNING, 0));
            } else {
                fire(h -> h.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE,
                        RTMP_ERROR_NOT_BROADCASTING));
            }
        });
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        run(() -> {
            if (publishing.remove(url)) {
                fire(h -> h.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_IDLE, 0));
            }
        });
        return 0;
    }

    /** Reaches the other engines in the channel as onStreamMessage(this uid, streamId, data). */
    public int sendStreamMessage(int streamId, byte[] data) {
        run(() -> {
            for (RtcEngine other : remotes) {
                other.run(() -> other.fire(h -> h.onStreamMessage(uid, streamId, data)));
            }
        });
        return 0;
    }

    private void remoteJoined(RtcEngine other) {
        remotes.add(other);
        fire(h -> h.onUserJoined(other.uid, since(joinedAt)));
        showRemoteFrames();
    }

    private void remoteLeft(RtcEngine other) {
        if (remotes.remove(other)) {
            shownUids.remove(other.uid);
            fire(h -> h.onUserOffline(other.uid, 0));
        }
    }

    /** First frame of each remote user who sends video and whose video is subscribed. */
    private void showRemoteFrames() {
        for (RtcEngine other : remotes) {
            if (other.sendsVideo() && subscribed(other.uid) && shownUids.add(other.uid)) {
                VideoEncoderConfiguration.VideoDimensions size = other.config.dimensions;
                fire(h -> h.onFirstRemoteVideoFrame(other.uid, size.width, size.height, since(joinedAt)));
            }
        }
    }

    private boolean subscribed(int remoteUid) {
        return !mutedVideoUids.contains(remoteUid) && (autoSubscribeVideo || canvasUids.contains(remoteUid));
    }

    private boolean sendsAudio() {
        return role == Constants.CLIENT_ROLE_BROADCASTER && !audioMuted;
    }

    private boolean sendsVideo() {
        return role == Constants.CLIENT_ROLE_BROADCASTER && videoEnabled && localVideo;
    }

    private void reportStats() {
        txBytes += SIGNALLING_BYTES_PER_REPORT + STATS_SECONDS * (
                (sendsAudio() ? AUDIO_BYTES_PER_SECOND : 0) + (sendsVideo() ? config.bitrate * 125 : 0)); // kbps → B/s
        rxBytes += SIGNALLING_BYTES_PER_REPORT;
        for (RtcEngine other : remotes) {
            rxBytes += STATS_SECONDS * ((other.sendsAudio() && !remoteAudioMuted ? AUDIO_BYTES_PER_SECOND : 0)
                    + (other.sendsVideo() && subscribed(other.uid) ? other.config.bitrate * 125 : 0));
        }
        IRtcEngineEventHandler.RtcStats stats = stats();
        fire(h -> h.onRtcStats(stats));
        if (sendsVideo()) {
            IRtcEngineEventHandler.LocalVideoStats local = new IRtcEngineEventHandler.LocalVideoStats();
            local.sentFrameRate = config.frameRate;
            fire(h -> h.onLocalVideoStats(local));
        }
    }

    /**
     * Only the byte totals are filled in; loss rates, gatewayRtt and CPU usage stay 0, whereas the
     * real engine measures them.
     */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.txBytes = txBytes;
        stats.rxBytes = rxBytes;
        return stats;
    }

    private void startVolumeReports() {
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (volumeInterval > 0) {
            volumeTask = worker.scheduleAtFixedRate(this::reportVolume, volumeInterval, volumeInterval,
                    TimeUnit.MILLISECONDS);
        }
    }

    /** Everyone sending audio, at volume 0: no sound is captured here. */
    private void reportVolume() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        if (sendsAudio()) {
            speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo());
        }
        for (RtcEngine other : remotes) {
            if (other.sendsAudio()) {
                IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                info.uid = other.uid;
                speakers.add(info);
            }
        }
        IRtcEngineEventHandler.AudioVolumeInfo[] array = speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]);
        fire(h -> h.onAudioVolumeIndication(array, 0));
    }

    private void run(Runnable task) {
        worker.execute(task);
    }

    private void fire(Consumer<IRtcEngineEventHandler> event) {
        for (IRtcEngineEventHandler handler : handlers) {
            call(handler, event);
        }
    }

    /** A handler's failure is printed, so it does not stop the engine's later events. */
    private static void call(IRtcEngineEventHandler handler, Consumer<IRtcEngineEventHandler> event) {
        try {
            event.accept(handler);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int since(long time) {
        return (int) (System.currentTimeMillis() - time);
    }
}
