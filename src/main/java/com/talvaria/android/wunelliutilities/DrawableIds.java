/*
 * Holds one integer drawable resource identifier as a compile-time constant.
 */
package com.talvaria.android.wunelliutilities;

public final class DrawableIds {
    public static final int ic_launcher = 2130837666;
}
