// Stand-in for Google Play services' client interface (as the game's code names it): connect d(),
// disconnect f(), is connected m().
package com.google.android.gms.common.api;

public interface f {
    boolean m();

    void d();

    void f();
}
