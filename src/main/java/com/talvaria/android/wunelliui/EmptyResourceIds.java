package com.talvaria.android.wunelliui;

/** Empty resource ID listing */
public final class EmptyResourceIds
{
}
