// Stand-in for Facebook Audience Network's AdError (com.facebook.ads): an ad error message.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        // This is fixed text here, unlike the real error, which gives its own message.
        return "No fill";
    }
}
