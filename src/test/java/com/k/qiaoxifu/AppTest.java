package com.k.qiaoxifu;

import android.os.Looper;
import android.widget.Toast;

import com.k.qiaoxifu.net.demoNetApiConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Base of the tests: the backend stand-in on 127.0.0.1, and the app's server address pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer server;

	@Before
	public void pointAtBackend() {
		if (server == null) server = BackendServer.start(0);
		demoNetApiConfig.ServerAddr = "http://127.0.0.1:" + server.getPort() + "/index.php";
	}

	/** Lets the main looper run until the condition holds (replies come from real threads). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits for a toast and gives its text. */
	static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
