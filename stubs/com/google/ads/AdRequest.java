package com.google.ads;

/**
 * Stand-in for the ad service's request (stubs/): it carries nothing, since no ad is fetched.
 */
public class AdRequest {
}
