// Stand-in for the Crashlytics kit of the crash-reporting service, which no registry here serves.
package com.crashlytics.android;

public class Crashlytics {
}
