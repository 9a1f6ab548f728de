/*
 * Shows each dialog fragment on a Host FragmentActivity and checks what it displays and what
 * answer it reports. Host implements DatePickerListener and DeviceSelectListener and records
 * answers as strings. AlertTarget is a plain fragment implementing ExtendedAlertListener, used as
 * an alert's target instead of the host. show() adds a fragment through the host's support
 * fragment manager and idles the main looper, so the dialog and its views exist before they are
 * read.
 */
package com.talvaria.android.wunelliui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliui.dialog.DatePickerDialogFragment;
import com.talvaria.android.wunelliui.dialog.DatePickerListener;
import com.talvaria.android.wunelliui.dialog.DeviceSelectDialogFragment;
import com.talvaria.android.wunelliui.dialog.DeviceSelectListener;
import com.talvaria.android.wunelliui.dialog.ExtendedAlertListener;
import com.talvaria.android.wunelliui.dialog.ProcessingDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The dialogs the app does not open itself, each shown on a host that takes its answers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/** A host activity as the dialogs require: it implements their listeners. */
	public static class Host extends FragmentActivity implements DatePickerListener, DeviceSelectListener {
		/**
		 * Answers in arrival order, shared by the date picker and device select tests.
		 */
		final List<String> answers = new ArrayList<String>();

		public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
			answers.add(year + "-" + monthOfYear + "-" + dayOfMonth);
		}

		public void onDeviceSelected(String deviceAddress) {
			// String.valueOf turns a null address into "null", which is how closing without a
			// choice appears in answers.
			answers.add(String.valueOf(deviceAddress));
		}
	}

	/** A fragment that takes an alert's answer in place of the host. */
	public static class AlertTarget extends Fragment implements ExtendedAlertListener {
		final List<String> answers = new ArrayList<String>();

		/**
		 * Each answer is "label result data", which checks that the alert passes its own label and
		 * extra data back.
		 */
		public void onAlertResultWithData(String label, boolean result, Object extraData) {
			answers.add(label + " " + result + " " + extraData);
		}
	}

	private Host host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	private <T extends DialogFragment> T show(T dialog) {
		dialog.show(host.getSupportFragmentManager(), "dialog");
		// Idling runs the pending fragment transaction, so getDialog and getView return the
		// created dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void datePickerOpensOnTodayAndReportsTheDateSet() {
		DatePickerDialog dialog = (DatePickerDialog) show(new DatePickerDialogFragment()).getDialog();
		Calendar today = Calendar.getInstance();
		// The picker opens on the current year and month, compared against Calendar.
		assertEquals(today.get(Calendar.YEAR), dialog.getDatePicker().getYear());
		assertEquals(today.get(Calendar.MONTH), dialog.getDatePicker().getMonth());
		// The month index is zero-based, as in Calendar, and reaches the listener unchanged, so
		// the answer keeps 2 as its middle field.
		dialog.updateDate(1985, 2, 14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's callback reach the host before answers is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("1985-2-14"), host.answers);
	}

	@Test
	public void deviceSelectListsPairedDevicesAndReportsTheChoiceOrNone() {
		// BLUETOOTH_CONNECT is granted before the dialog reads the bonded devices and their names.
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		((ShadowBluetoothDevice) shadowOf(car)).setName("Car kit");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(car));
		DeviceSelectDialogFragment dialog = show(DeviceSelectDialogFragment.newInstance());
		ListView list = (ListView) dialog.getView().findViewById(ViewIds.wdialog_itemselect_listview);
		// ListView rows exist only after Robolectric populates them from the adapter; row 0 is the
		// one bonded device, shown by its name.
		shadowOf(list).populateItems();
		assertEquals("Car kit", ((TextView) list.getChildAt(0)).getText().toString());
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a row reports the device's address and removes the dialog.
		assertFalse(dialog.isAdded());
		dialog = show(DeviceSelectDialogFragment.newInstance());
		// The close button reports a null address, which is recorded as "null".
		dialog.getView().findViewById(ViewIds.wdialog_itemselect_btn_close).performClick();
		assertEquals(List.of("00:11:22:33:44:55", "null"), host.answers);
	}

	@Test
	public void processingDialogShowsItsMessageAndUpdatesIt() {
		ProcessingDialogFragment dialog = show(ProcessingDialogFragment.newInstanceWithMessage("Uploading"));
		TextView message = (TextView) dialog.getView().findViewById(ViewIds.wdialog_processing_message);
		assertEquals("Uploading", message.getText().toString());
		dialog.setMessage("Almost done");
		// setMessage changes the shown TextView in place, so the same view reads the new text.
		assertEquals("Almost done", message.getText().toString());
	}

	@Test
	public void alertReportsItsOwnTagAndDataToItsTarget() {
		AlertTarget target = new AlertTarget();
		// The target must be in the host's fragment manager before an alert can refer to it.
		host.getSupportFragmentManager().beginTransaction().add(target, "target").commit();
		AlertDialogFragment first = show(AlertDialogFragment.newInstanceWithTarget("first", "Title", "Message", "OK",
				true, "first-data", target));
		// A second alert for the same target is created but never shown; the answer below must
		// still carry the first alert's label and data.
		AlertDialogFragment.newInstanceWithTarget("second", "Title", "Message", "OK", true, "second-data", target);
		first.getView().findViewById(ViewIds.wdialogalert_ok).performClick();
		// Idling for one second also runs delayed messages, so any delayed delivery or dismissal
		// finishes before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Exactly one answer: the shown alert's label, true for OK, and its own extra data.
		assertEquals(List.of("first true first-data"), target.answers);
		assertFalse(first.isAdded());
	}
}
