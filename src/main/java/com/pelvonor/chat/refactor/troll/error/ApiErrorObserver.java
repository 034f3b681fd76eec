package com.pelvonor.chat.refactor.troll.error;

/**
 * Told by ServiceErrorController about a failed call. statusName is the server's err_code and url
 * carries the reply body when there is one.
 */
public interface ApiErrorObserver {
    void handleError(int status, String message, String statusName, String url);
}
