// Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException (shortened name ad).
package com.facebook;

public class ad extends RuntimeException {
}
