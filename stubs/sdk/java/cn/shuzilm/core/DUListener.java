// Stand-in for Shuzilm's device-id result listener cn.shuzilm.core.DUListener (not served by any
// registry).
package cn.shuzilm.core;

public interface DUListener {
    void handle(String result);

    abstract class Stub implements DUListener {
    }
}
