package com.dalvevo.third;

/**
 * Availability of a vendor SDK as remembered by its proxy: NULL until probed, then OPEN or CLOSE.
 */
public enum Status {
    /**
     * Not probed yet; a proxy probes again while it sees this.
     */
    NULL,
    OPEN,
    CLOSE
}
