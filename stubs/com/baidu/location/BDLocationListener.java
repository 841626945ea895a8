// Stand-in for the Baidu location SDK's BDLocationListener, which no registry serves, with just
// the member this app implements.
package com.baidu.location;

public interface BDLocationListener {
    /**
     * Receives one location result.
     */
    void a(BDLocation location);
}
