package com.dalvevo.tw.pf.view;

/**
 * Lets a page ask its host for another page, e.g. "reply_click" after a question was sent.
 */
public interface FragmentObserver {
    /**
     * The event is a plain string name. The host decides which page it opens.
     */
    void onEvent(String event);
}
