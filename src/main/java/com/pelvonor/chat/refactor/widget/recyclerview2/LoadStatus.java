package com.pelvonor.chat.refactor.widget.recyclerview2;

/**
 * Where a RecyclerView2 list stands: idle (more may follow), refreshing, loading the next page,
 * at its end, or failed.
 */
public enum LoadStatus {
    STATUS_NORMAL, STATUS_REFRESHING, STATUS_LOADING_MORE, STATUS_NO_MORE_DATA, STATUS_LOAD_FAILED
}
