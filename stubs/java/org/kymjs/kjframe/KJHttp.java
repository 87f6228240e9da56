// Stands in for the KJFrame library: the HTTP client's request control.
package org.kymjs.kjframe;

import java.util.concurrent.atomic.AtomicBoolean;

public class KJHttp {

    /** Drops every outstanding request: none of its callbacks run after this. */
    public void cancelAll() {
        synchronized (Core.PENDING) {
            for (AtomicBoolean cancelled : Core.PENDING) cancelled.set(true);
            Core.PENDING.clear();
        }
    }
}
