/* Stand-in for the host SDK (mediation API 5): what a rewarded-video check found. */
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult {
    Success,
    NoVideoAvailable,
    NetworkError,
    Timeout,
    Error
}
