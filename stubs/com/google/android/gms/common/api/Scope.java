// Stand-in for Google Play services' Scope: only its type is used.
package com.google.android.gms.common.api;

public final class Scope {
}
