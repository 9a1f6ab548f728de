/*
 * Declares a final class with no members, so it supplies no constants.
 */
package com.talvaria.android.vulcan;

public final class EmptyResources {

}
