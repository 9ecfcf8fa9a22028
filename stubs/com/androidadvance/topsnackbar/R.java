// Stand-in for the R of the topsnackbar library (not served): its ids come from the app's resources.
package com.androidadvance.topsnackbar;

public final class R {
    public static class id extends com.valletix.jalrorix.R.id {}
}
