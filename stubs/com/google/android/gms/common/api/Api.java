// Stand-in for Google Play services' Api token: only its type is used.
package com.google.android.gms.common.api;

public final class Api {
}
