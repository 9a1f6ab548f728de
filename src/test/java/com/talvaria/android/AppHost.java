package com.talvaria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import backend.BackendServer;

import com.talvaria.android.vulcan.settings.SettingsStore;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for tests and the start command, as Android does for the app: creates the
 * manifest's content providers before anything runs, runs started services on their worker
 * threads, and brings up the backend stand-in with the base_service_url setting pointed at it.
 */
public final class AppHost {

	public static BackendServer backend;

	private AppHost() {
	}

	@SuppressWarnings("unchecked")
	public static Application start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
		}
		// AsyncTasks run their background part in place, so a test sees their result on return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		backend = new BackendServer(null, null);
		backend.start(0);
		SettingsStore.setBaseServiceUrl(app, backend.getBaseUrl());
		return app;
	}

	public static void stop() {
		backend.stop();
	}

	/** Runs one service for an intent as Android would, waiting for its worker thread. */
	@SuppressWarnings("unchecked")
	public static Service runService(Intent intent) throws Exception {
		ServiceController<Service> controller = Robolectric.buildService(
				(Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
		controller.startCommand(0, 1);
		Service service = controller.get();
		if (service instanceof IntentService) {
			shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** Runs every service the app has started, and those they start, until none is left. */
	public static int runStartedServices() throws Exception {
		int count = 0;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			runService(intent);
			count++;
		}
		return count;
	}

	/** Lets the main looper, started services and loaders run until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			runStartedServices();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
