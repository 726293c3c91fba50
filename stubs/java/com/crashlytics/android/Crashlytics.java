/* Stand-in for the Crashlytics crash-reporting kit (outside service, not served on Maven): the kit the app hands to Fabric; reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
