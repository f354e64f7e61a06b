package com.github.mzule.activityrouter.router;

/**
 * Stand-in for the ActivityRouter method-route type (the mappings always pass null).
 */
public interface MethodInvoker {
}
