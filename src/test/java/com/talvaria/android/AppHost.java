package com.talvaria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import backend.BackendServer;
import backend.PellerenServer;

import com.pelleren.PellerenSDK;

import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.DatabaseHelper;
import com.talvaria.android.wunelliutilities.StringIds;

import crypto.CryptoProvider;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Does the host's part for tests and the start command, as Android does for the app: creates the
 * manifest's content providers before anything runs, runs started services on their worker
 * threads, keeps the sticky battery broadcast, and brings up the backend and Pelleren stand-ins with
 * the base_service_url setting, the weather_url preference and the SDK's server_url pointed at
 * them, and registers the platform's old "Crypto" security provider; twitter4j's REST and
 * OAuth URLs point at the backend stand-in too, which refuses them, so a Twitter call fails without
 * leaving the machine. Singletons of an earlier test's app are dropped, and the crash handler the
 * SDK installs is taken down again on stop.
 * ResultReceiver.send runs Android's own code, which posts the result to the receiver's Handler
 * (robolectric.properties registers {@link ResultReceiverDelivery}), and an implicit service intent
 * is refused only for an app that targets API 21 or later ({@link ImplicitServiceIntents}).
 */
public final class AppHost {

	public static BackendServer backend;
	public static PellerenServer pelleren;

	private static Thread.UncaughtExceptionHandler jvmHandler;

	private AppHost() {
	}

	@SuppressWarnings("unchecked")
	public static Application start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(PellerenSDK.class, "instance", null);
		if (Security.getProvider("Crypto") == null) {
			Security.addProvider(new CryptoProvider());
		}
		jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
		}
		// AsyncTasks run their background part in place, so a test sees their result on return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		backend = new BackendServer(null, null);
		backend.start(0);
		SettingsStore.setBaseServiceUrl(app, backend.getBaseUrl());
		String twitter = backend.getBaseUrl() + "/twitter/";
		System.setProperty("twitter4j.restBaseURL", twitter);
		for (String step : new String[] {"requestToken", "authorization", "accessToken", "authentication"}) {
			System.setProperty("twitter4j.oauth." + step + "URL", twitter + step);
		}
		pelleren = new PellerenServer(app.getString(StringIds.pelleren_key));
		pelleren.start(0);
		app.getSharedPreferences("pelleren", Context.MODE_PRIVATE).edit()
				.putString("server_url", pelleren.getBaseUrl()).commit();
		app.getSharedPreferences("vulcan", Context.MODE_PRIVATE).edit()
				.putString("weather_url", backend.getBaseUrl() + "/weather?format=json&q=").commit();
		return app;
	}

	public static void stop() {
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
		backend.stop();
		pelleren.stop();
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

	/**
	 * Runs every service the app has started, and those they start, until none is left. An implicit
	 * intent, for another app's service, finds none here.
	 */
	public static int runStartedServices() throws Exception {
		int count = 0;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null) {
				runService(intent);
				count++;
			}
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

	/** Android refuses an implicit service intent only from an app that targets API 21 or later. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ImplicitServiceIntents extends ShadowContextImpl {

		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(service);
			}
		}
	}

	/** Replaces Robolectric's shortcut, which calls onReceiveResult on the sending thread. */
	@Implements(ResultReceiver.class)
	public static class ResultReceiverDelivery {

		@RealObject
		private ResultReceiver receiver;

		@Implementation
		protected void send(int resultCode, Bundle resultData) {
			Reflector.reflector(Send.class, receiver).send(resultCode, resultData);
		}

		@ForType(ResultReceiver.class)
		interface Send {
			@Direct
			void send(int resultCode, Bundle resultData);
		}
	}
}
