/*
 * Holds thirteen animation names as int constants numbered 0x7f040000 through 0x7f04000c in
 * declaration order, so each name has its own value. As static final primitives they are copied
 * into every class that reads them when that class compiles, so changing a value only takes effect
 * once those classes are rebuilt.
 */
package com.talvaria.android.morethan;

public final class AnimRes {
  public static final int bounce=0x7f040000;
  public static final int dialog_bg_in=0x7f040001;
  public static final int dialog_bg_out=0x7f040002;
  public static final int dialog_box_in=0x7f040003;
  public static final int dialog_box_out=0x7f040004;
  public static final int dialog_fade_in=0x7f040005;
  public static final int dialog_fade_out=0x7f040006;
  public static final int dialog_slide_in=0x7f040007;
  public static final int dialog_slide_out=0x7f040008;
  public static final int error_expand=0x7f040009;
  public static final int quick_fade_in=0x7f04000a;
  public static final int quick_fade_out=0x7f04000b;
  public static final int segment_fade_animation=0x7f04000c;
}
