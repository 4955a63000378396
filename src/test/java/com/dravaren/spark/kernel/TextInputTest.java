/*
 * Opens the engine's text input and checks the whole path of the player's typing. Kernel adds a
 * focused field as the first child of the content view, at the given rectangle, and shows the soft
 * keyboard. The field's input connection and key events are passed on as engine calls, and so is
 * the loss of focus. Hiding the input takes the keyboard down and removes the field. The log is
 * reset after start so the recorded calls are only those of the typing.
 */
package com.dravaren.spark.kernel;

import static com.dravaren.featurepack.MainActivityTest.engineCalls;
import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dravaren.featurepack.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

// The player's typing reaches the engine through the text field that it opens.
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    @Test
    public void typingReachesTheEngine() {
        MainActivity activity = start();
        Kernel kernel = Kernel.getInstance();
        InputMethodManager inputMethods = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowLog.reset();

        // The four numbers become the left margin, top margin, width and height of the field's
        // FrameLayout parameters.
        kernel.showTextInput(10, 20, 300, 40);
        View field = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(field.isFocused());
        FrameLayout.LayoutParams rectangle = (FrameLayout.LayoutParams) field.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 40), List.of(rectangle.leftMargin, rectangle.topMargin, rectangle.width, rectangle.height));
        assertTrue(kernel.isKeyboardVisible());
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());

        InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        connection.setComposingText("Ari", 1);
        connection.commitText("Arin", 1);
        // Enter reaches the engine as key code 66, with one call for the key going down and one
        // for it coming up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        field.clearFocus();
        assertEquals(List.of("nativeSetComposingText(Ari, 1)", "nativeCommitText(Arin, 1)", "onNativeKeyDown(66)", "onNativeKeyUp(66)",
                "onNativeKeyboardFocusLost()"), engineCalls());

        kernel.hideTextInput();
        assertFalse(kernel.isKeyboardVisible());
        assertFalse(shadowOf(inputMethods).isSoftInputVisible());
        assertNull(field.getParent());
    }
}
