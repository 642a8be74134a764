// Stand-in for the update SDK's PgyUpdateManager: registering finds no update.
package com.pgyersdk.update;

public final class PgyUpdateManager {

    public static final class Builder {
        public void register() {
        }
    }
}
