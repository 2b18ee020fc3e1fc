// Stand-in for Google Mobile Ads (not rebuilt here): the error a failed load reports. The stand-in never fails.
package com.google.android.gms.ads;

public class LoadAdError {
}
