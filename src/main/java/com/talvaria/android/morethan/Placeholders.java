/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvaria.android.morethan;

public final class Placeholders {
}
