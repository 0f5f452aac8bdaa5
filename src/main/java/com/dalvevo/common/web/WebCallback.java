package com.dalvevo.common.web;

/**
 * Told when a web dialog has closed (or was never shown).
 */
public interface WebCallback {
    /**
     * Carries no result: callers learn only that the dialog is gone.
     */
    void onClose();
}
