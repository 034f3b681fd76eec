// Stand-in for the RongCloud IM SDK (not served): io.rong.imlib.model.MessageContent.
package io.rong.imlib.model;

/**
 * Body of a message. A subclass names its type with {@link io.rong.imlib.MessageTag}; when it also
 * has a constructor taking the bytes of {@link #encode()}, the receiver gets its own copy built
 * through it, otherwise both sides share the one object.
 */
public abstract class MessageContent {
    public abstract byte[] encode();
}
