package com.k.qiaoxifu;

import android.widget.EditText;

import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.ui.me.LoginAct;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Base of the tests: the backend stand-in on 127.0.0.1, and the app's server address pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer server;
	/** What the backend printed; its log stands for the SMS. */
	static final StringBuffer log = new StringBuffer();

	@Before
	public void pointAtBackend() {
		if (server == null) {
			final PrintStream console = System.out;
			System.setOut(new PrintStream(console, true) {
				@Override
				public void println(String x) {
					log.append(x).append('\n');
					console.println(x);
				}
			});
			server = BackendServer.start(0);
		}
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

	/** Logs in through the login screen, as a user does. */
	static void login(String phone, String password) {
		LoginAct a = Robolectric.setupActivity(LoginAct.class);
		((EditText) a.findViewById(R.id.login_phone)).setText(phone);
		((EditText) a.findViewById(R.id.login_pass)).setText(password);
		a.findViewById(R.id.login).performClick();
		waitFor(a::isFinishing);
	}

	/** Waits for a toast and gives its text. */
	static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the SMS code the backend sends to this phone, and gives the latest. */
	static String smsCode(String phone) {
		Pattern sms = Pattern.compile("\\[SMS to " + phone + "\\] \\D*(\\d+)");
		waitFor(() -> sms.matcher(log.toString()).find());
		Matcher m = sms.matcher(log.toString());
		String code = null;
		while (m.find()) code = m.group(1);
		return code;
	}
}
