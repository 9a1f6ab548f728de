/*
 * Holds integer string resource IDs; AppUtils passes debug_signature and pelleren_key to
 * Context.getString.
 */
package com.talvaria.android.wunelliutilities;

public final class StringIds {
    public static final int app_name = 2131099673;
    public static final int debug_signature;
    public static final int pelleren_key;

    static {
        debug_signature = 2131099674;
        pelleren_key = 2131099675;
    }
}
