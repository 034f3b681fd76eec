// Stand-in for the RongCloud push SDK (not served): io.rong.push.PushType.
package io.rong.push;

public enum PushType { GOOGLE }
