// Stand-in for Facebook Audience Network's Ad (com.facebook.ads): the type the ad callbacks name.
package com.facebook.ads;

public interface Ad {
}
