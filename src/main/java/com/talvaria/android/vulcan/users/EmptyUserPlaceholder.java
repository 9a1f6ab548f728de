/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.talvaria.android.vulcan.users;

class EmptyUserPlaceholder {

}
