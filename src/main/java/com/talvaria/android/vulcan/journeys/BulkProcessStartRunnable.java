/*
 * Posted with a delay by BulkProcessController to restart processing through beginProcessing.
 */
package com.talvaria.android.vulcan.journeys;

class BulkProcessStartRunnable implements Runnable{
    final BulkProcessController controller;

    BulkProcessStartRunnable(BulkProcessController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.beginProcessing();
    }
}
