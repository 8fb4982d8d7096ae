/*
 * Drives the add-payee screen and its caller without any network: each test builds activities
 * through Robolectric from the same three extras, clicks views, and reads the started intents,
 * toasts and dialogs from the shadows. The static helpers open, fill and handedBack are shared
 * with PayeeServiceTest, so their behaviour must stay as those tests expect.
 */
package com.melvovo.user.melvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Opening the add form, the bank picker, going back and the form checks, with no server. */
@RunWith(RobolectricTestRunner.class)
public class AddbenTest {

    /**
     * Every screen gets the same fixed cus_id, "C7", so tests can check it is carried along
     * without passing it in.
     */
    static Intent extras(Class<?> screen, String key, String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("key", key).putExtra("cus_id", "C7").putExtra("mobile", mobile);
    }

    static addben open(String key, String mobile) {
        // setup() runs create, start and resume, so the returned screen has its layout and click
        // handlers ready.
        return Robolectric.buildActivity(addben.class, extras(addben.class, key, mobile)).setup().get();
    }

    static void fill(addben a, String name, String acc, String ifsc) {
        ((EditText) a.findViewById(R.id.adben_nam)).setText(name);
        ((EditText) a.findViewById(R.id.adben_acc)).setText(acc);
        ((EditText) a.findViewById(R.id.adben_ifsc)).setText(ifsc);
        // Clicks add right after filling, so callers see the result of a single submit of exactly
        // these three values.
        a.findViewById(R.id.adben_add).performClick();
    }

    /** Asserts that a finished by starting beneficiary with this key and mobile. */
    static Intent handedBack(addben a, String key, String mobile) {
        // This is the intent the screen started most recently; if nothing was started the next
        // line fails on null rather than on an assertion.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(beneficiary.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertTrue(a.isFinishing());
        return next;
    }

    @Test
    public void beneficiaryOpensTheAddFormWithItsExtras() {
        // Starts the payee screen with key K1 so its add button forwards what it received.
        beneficiary b = Robolectric.buildActivity(beneficiary.class,
                extras(beneficiary.class, "K1", "9876543210")).setup().get();
        b.findViewById(R.id.add_beneficiary).performClick();

        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(addben.class.getName(), next.getComponent().getClassName());
        assertEquals("K1", next.getStringExtra("key"));
        assertEquals("C7", next.getStringExtra("cus_id"));
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertTrue(b.isFinishing());

        // Building addben from the forwarded intent checks that those extras are enough to lay out
        // the form with all five views visible.
        addben a = Robolectric.buildActivity(addben.class, next).setup().get();
        for (int id : new int[] {R.id.adben_nam, R.id.adben_acc, R.id.txt, R.id.adben_ifsc, R.id.adben_add}) {
            assertTrue(a.findViewById(id).isShown());
        }
    }

    @Test
    public void pickedBankFillsLabelAndIfsc() {
        addben a = open("K1", "9876543210");
        a.findViewById(R.id.txt).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Bank Name:-", shadowOf(picker).getTitle().toString());
        ListView list = picker.getListView();
        // The picker lists 63 banks, so positions 3 and 62 below pick an inner item and the last
        // one.
        assertEquals(63, list.getAdapter().getCount());

        shadowOf(picker).clickOnItem(3);
        assertEquals("AXIS BANK", ((TextView) a.findViewById(R.id.txt)).getText().toString());
        assertEquals("UTIB0000001", ((EditText) a.findViewById(R.id.adben_ifsc)).getText().toString());
        // Clicking a second item on the same picker overwrites both the label and the IFSC, so a
        // later choice replaces an earlier one.
        shadowOf(picker).clickOnItem(62);
        assertEquals("IDFC Bank", ((TextView) a.findViewById(R.id.txt)).getText().toString());
        assertEquals("IDFB0041204", ((EditText) a.findViewById(R.id.adben_ifsc)).getText().toString());

        a.findViewById(R.id.txt).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work queued by the click before the dismissal is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
    }

    @Test
    public void backHandsKeyCustomerAndMobileToBeneficiary() {
        addben a = open("K1", "9876543210");
        a.onBackPressed();
        Intent next = handedBack(a, "K1", "9876543210");
        // cus_id is checked here because handedBack only checks key and mobile.
        assertEquals("C7", next.getStringExtra("cus_id"));
    }

    @Test
    public void nameThenAccountAreCheckedBeforeAnythingIsSent() {
        addben a = open("K1", "9876543210");
        fill(a, "", "", "");
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast());
        fill(a, "Ravi", "", "");
        assertEquals("Please Enter valid account No.", ShadowToast.getTextOfLatestToast());
        // No dialog at all means neither failed check opened a progress dialog, so no request was
        // started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
