// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): IDisplayer.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    /** Text drawn without stroke or shadow (the only style drawn here). */
    int DANMAKU_STYLE_NONE = 0;
}
