/*
 * Runs the add and OTP flow against PayeeServer over real HTTP. Before each test the JVM HTTP
 * proxy settings are pointed at the server's loopback port, so the app's requests reach it
 * whatever host they name, and are told apart by path; after each test the server stops and the
 * settings are cleared so no later test inherits them. Each request is awaited by send, which
 * polls the main looper until the progress dialog closes, and the OTP the server generated is read
 * back from its sentOtp map by mobile.
 */
package com.melvovo.user.melvovo;

import static com.melvovo.user.melvovo.AddbenTest.fill;
import static com.melvovo.user.melvovo.AddbenTest.handedBack;
import static com.melvovo.user.melvovo.AddbenTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dmt.PayeeServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a payee and confirming it with the OTP, against the payee server stand-in, reached
 * through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeeServiceTest {
    static final String MOBILE = "9876543210";
    PayeeServer server;

    @Before
    public void startServer() throws Exception {
        server = new PayeeServer();
        System.setProperty("http.proxyHost", "localhost");
        // The port is chosen by the system when the server binds, so it has to be read back from
        // the server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs a click that sends a request, then idles the main looper until its progress dialog is gone. */
    static void send(Runnable click) throws InterruptedException {
        click.run();
        ShadowLooper.idleMainLooper();
        // Keeps the last ProgressDialog among the shown dialogs, so the click must have shown one
        // for the wait below to work.
        Dialog loading = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            loading = d instanceof ProgressDialog ? d : loading;
        }
        // Waits at most 400 × 25 ms = 10 s; each pass idles the main looper so the reply, handled
        // off the main thread, can post its result and close the dialog.
        for (int i = 0; i < 400 && loading.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("no reply", loading.isShowing());
    }

    static void answer(AlertDialog prompt, String otp) throws InterruptedException {
        ((EditText) shadowOf(prompt).getView()).setText(otp);
        // Setting the text on the prompt's own view and then pressing OK submits that OTP as one
        // request.
        send(() -> prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void otpPromptRetriesAWrongOtpAndTheRightOneHandsBack() throws Exception {
        addben a = open("K1", MOBILE);
        send(() -> fill(a, "Ravi", "123456789", "UTIB0000001"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter OTP", shadowOf(prompt).getTitle().toString());
        assertFalse(a.isFinishing());

        // Appending "9" gives seven digits, which can never equal the six-digit OTP, so the server
        // answers with status 2 and "Invalid OTP".
        answer(prompt, server.sentOtp.get(MOBILE) + "9");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong OTP shows a new prompt rather than keeping the old one, so the next answer goes
        // to it.
        assertNotSame(prompt, again);
        assertTrue(again.isShowing());

        answer(again, server.sentOtp.get(MOBILE));
        assertEquals("Beneficiary added successfully", ShadowToast.getTextOfLatestToast());
        // Only the correct OTP activates the payee and returns to the payee screen with key and
        // mobile.
        handedBack(a, "K1", MOBILE);
    }

    @Test
    public void otpReplyThatIsNotJsonStillReleasesTheScreen() throws Exception {
        addben a = open("K1", MOBILE);
        send(() -> fill(a, "Ravi", "123456789", "UTIB0000001"));
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", ex -> {
            byte[] notJson = "Invalid-Login".getBytes();
            ex.sendResponseHeaders(200, notJson.length);
            ex.getResponseBody().write(notJson);
            ex.close();
        });
        plain.start();
        // Only the port is switched, so the OTP reply comes from this plain server while the host
        // setting stays the same; @After clears both settings afterwards.
        System.setProperty("http.proxyPort", String.valueOf(plain.getAddress().getPort()));
        try {
            // send still asserts that the progress dialog closes even though the reply is not
            // JSON.
            answer(ShadowAlertDialog.getLatestAlertDialog(), server.sentOtp.get(MOBILE));
        } finally {
            plain.stop(0);
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void refusedAddShowsTheReasonAndStaysOnTheForm() throws Exception {
        addben a = open("K1", MOBILE);
        // An empty IFSC passes the screen's own checks (a progress dialog appears), but the
        // server's IFSC pattern refuses it with status 0, and its message is toasted.
        send(() -> fill(a, "Ravi", "123456789", ""));
        assertEquals("Invalid IFSC code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void addWithoutLoginShowsMaintenanceUntilRefresh() throws Exception {
        // An empty key gets the maintenance dialog instead of the OTP prompt.
        addben a = open("", MOBILE);
        send(() -> fill(a, "Ravi", "123456789", "UTIB0000001"));
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertTrue(maintenance.isShowing());
        assertEquals("Service Under Maintenance !",
                ((TextView) maintenance.findViewById(R.id.dialogdesc2)).getText().toString());
        assertFalse(a.isFinishing());
        maintenance.findViewById(R.id.refresh).performClick();
        assertFalse(maintenance.isShowing());

        // The fields keep their values after refresh, so pressing add alone sends the same request
        // again and shows the maintenance dialog once more.
        send(() -> a.findViewById(R.id.adben_add).performClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addWithTheServerDownToastsTheError() throws Exception {
        // With the server stopped, the proxy still names its closed port, so the connection is
        // refused and the exception's class name appears in the toast.
        server.stop();
        addben a = open("K1", MOBILE);
        send(() -> fill(a, "Ravi", "123456789", "UTIB0000001"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(a.isFinishing());
    }
}
