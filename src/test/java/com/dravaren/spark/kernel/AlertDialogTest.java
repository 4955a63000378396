/*
 * Shows the engine's alert dialog through Kernel.createAlertDialog and checks the dialog's content
 * and the button index that the engine receives. The dialog is built on the UI thread, so show
 * idles the main looper before it takes the latest alert dialog.
 */
package com.dravaren.spark.kernel;

import static com.dravaren.featurepack.MainActivityTest.lastEngineCall;
import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The engine's alert dialog tells it which button was pressed.
@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    private static android.app.AlertDialog show(int buttonOrder, String... buttons) {
        Kernel.getInstance().createAlertDialog("Leave?", "Your progress is saved.", buttonOrder, buttons);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theButtonPressedReachesTheEngine() {
        start();
        // In order 0 the buttons fill the positive, negative and neutral slots in turn, so the
        // neutral button is index 2; pressing it also closes the dialog.
        android.app.AlertDialog dialog = show(0, "Quit", "Stay", "Later");
        assertEquals("Leave?", shadowOf(dialog).getTitle().toString());
        assertEquals("Your progress is saved.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("onButtonClicked(2)", lastEngineCall());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reversedOrderKeepsTheButtonsIndex() {
        start();
        // In order 1 with two buttons the slots take the list reversed, so the positive slot shows
        // Stay and the negative slot shows Quit. The engine still gets the index from the list as
        // given, so pressing positive sends 1.
        android.app.AlertDialog dialog = show(1, "Quit", "Stay");
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("onButtonClicked(1)", lastEngineCall());
    }
}
