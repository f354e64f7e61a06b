package com.github.mzule.activityrouter.router;

import java.util.Map;

/**
 * Stand-in for the ActivityRouter extra-type table; every route here passes its extras as Strings,
 * so the transfer map (always null in the mappings) is only kept.
 */
public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }
}
