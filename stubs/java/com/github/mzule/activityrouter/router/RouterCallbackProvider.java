package com.github.mzule.activityrouter.router;

/**
 * Stand-in for the ActivityRouter hook the Application implements to give its RouterCallback.
 */
public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
