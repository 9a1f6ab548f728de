package com.talvaria.android.vulcan.journeys;

/**
 * An empty package-private class with no members or behavior.
 */
class JourneyStub {

}
