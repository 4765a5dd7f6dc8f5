// Stand-in for Google Play services' ConnectionResult (needs Google Play services, which these machines
// lack).
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
