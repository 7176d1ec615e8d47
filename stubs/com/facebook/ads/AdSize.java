// Stand-in for Audience Network's AdSize: the banner size constant the code asks for.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
