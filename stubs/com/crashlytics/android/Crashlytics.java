// Stand-in for Crashlytics, which is not served here: the kit handed to Fabric. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
