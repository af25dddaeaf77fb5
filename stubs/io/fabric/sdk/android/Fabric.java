// Stand-in for the Fabric crash-reporting service, which no registry here serves: it starts
// nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
