// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): Danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Danmakus a parser gives a view before it starts. */
public class Danmakus extends ArrayList<BaseDanmaku> {
}
