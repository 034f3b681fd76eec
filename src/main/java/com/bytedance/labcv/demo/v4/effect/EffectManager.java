package com.bytedance.labcv.demo.v4.effect;

/**
 * Kinds of effect pipelines and the messages sent into the effect engine.
 */
public class EffectManager {

    /** PREVIEW processes camera frames shown live. */
    public enum EffectType {
        PREVIEW
    }

    /** A message to the engine: its id and three arguments. */
    public static class EffectMsg {
        public final int msgId;
        public final long arg1;
        public final long arg2;
        public final String arg3;

        public EffectMsg(int msgId, long arg1, long arg2, String arg3) {
            this.msgId = msgId;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.arg3 = arg3;
        }
    }
}
