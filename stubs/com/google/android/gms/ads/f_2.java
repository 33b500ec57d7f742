// Stand-in for the ad service's request, as MainActivity names it; it carries nothing.
package com.google.android.gms.ads;

public class f_2 {
    public f_2 a() {
        return this;
    }
}
