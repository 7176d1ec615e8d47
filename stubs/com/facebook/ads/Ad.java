// Stand-in for Audience Network's Ad: the ad object handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
