/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (ad service, not served here): an empty
 * request.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
