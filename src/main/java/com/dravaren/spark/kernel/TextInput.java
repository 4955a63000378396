/*
 * Places a focusable blank view at a given rectangle over the activity's content and opens the
 * soft keyboard on it. Committed and composing text, key presses and loss of focus go straight to
 * Kernel's static natives. showTextInput makes the view on first use and afterwards only moves it,
 * while hideTextInput closes the keyboard and drops the view, so the next show builds a new one.
 * The visibility flag is set on the calling thread before the UI work runs, so isVisible reports
 * the requested state, not necessarily what is on screen yet.
 */
package com.dravaren.spark.kernel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/*
 * The engine's text entry: a text field over the game that hands what the
 * player types to the engine, through Kernel's natives, and keeps nothing.
 */

public class TextInput
{
    private final Activity  m_Activity;
    private InputView       m_View;
    /**
     * Volatile so that a write made by one thread is seen by isVisible on another.
     */
    private volatile boolean m_IsVisible;

    public TextInput(Activity a_Activity)
    {
        m_Activity  = a_Activity;
        m_View      = null;
        m_IsVisible = false;
    }

    public void showTextInput(final int a_X, final int a_Y, final int a_Width, final int a_Height)
    {
        m_IsVisible = true;
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Reuse keeps at most one InputView in the content; a second show while visible
                // only moves and resizes it.
                if (m_View == null)
                {
                    m_View = new InputView(m_Activity);
                    ViewGroup l_Content = (ViewGroup) m_Activity.findViewById(android.R.id.content);
                    l_Content.addView(m_View);
                }
                // The margins place the box and the sizes are in pixels. For example, show(100,
                // 200, 300, 50) puts a 300 by 50 box with its top-left corner at 100, 200 within
                // the content view, which these FrameLayout params assume is a FrameLayout.
                FrameLayout.LayoutParams l_Params = new FrameLayout.LayoutParams(a_Width, a_Height);
                l_Params.leftMargin = a_X;
                l_Params.topMargin  = a_Y;
                m_View.setLayoutParams(l_Params);
                // Focus comes first because showSoftInput has no effect on a view that the input
                // method is not serving.
                m_View.requestFocus();
                getInputMethodManager().showSoftInput(m_View, 0);
            }
        });
    }

    public void hideTextInput()
    {
        m_IsVisible = false;
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (m_View != null)
                {
                    // The keyboard is closed while the view is still attached, because
                    // getWindowToken gives null after removeView.
                    getInputMethodManager().hideSoftInputFromWindow(m_View.getWindowToken(), 0);
                    ((ViewGroup) m_View.getParent()).removeView(m_View);
                    m_View = null;
                }
            }
        });
    }

    public boolean isVisible()
    {
        return m_IsVisible;
    }

    private InputMethodManager getInputMethodManager()
    {
        return (InputMethodManager) m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static class InputView extends View
    {
        public InputView(Context a_Context)
        {
            super(a_Context);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public boolean onCheckIsTextEditor()
        {
            // Marks the view as a text editor, which the input method framework checks when
            // deciding whether to show the soft keyboard for it.
            return true;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo a_Info)
        {
            a_Info.inputType  = EditorInfo.TYPE_CLASS_TEXT;
            // Plain text with no full-screen extract editor, so the game view stays visible while
            // the player types.
            a_Info.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            // The overrides below never call super, so no text is kept here. Each commit and each
            // composing update reaches Kernel as a string, together with the cursor position the
            // input method asked for.
            return new BaseInputConnection(this, false)
            {
                @Override
                public boolean commitText(CharSequence a_Text, int a_NewCursorPosition)
                {
                    Kernel.nativeCommitText(a_Text.toString(), a_NewCursorPosition);
                    return true;
                }

                @Override
                public boolean setComposingText(CharSequence a_Text, int a_NewCursorPosition)
                {
                    Kernel.nativeSetComposingText(a_Text.toString(), a_NewCursorPosition);
                    return true;
                }
            };
        }

        @Override
        public boolean onKeyDown(int a_KeyCode, KeyEvent a_Event)
        {
            // Returning true consumes every key that reaches this view, so the activity does not
            // receive it.
            Kernel.onNativeKeyDown(a_KeyCode);
            return true;
        }

        @Override
        public boolean onKeyUp(int a_KeyCode, KeyEvent a_Event)
        {
            Kernel.onNativeKeyUp(a_KeyCode);
            return true;
        }

        @Override
        protected void onFocusChanged(boolean a_Focused, int a_Direction, Rect a_PreviouslyFocused)
        {
            super.onFocusChanged(a_Focused, a_Direction, a_PreviouslyFocused);
            // Only losing focus is reported to the engine; gaining focus is not.
            if (!a_Focused)
            {
                Kernel.onNativeKeyboardFocusLost();
            }
        }
    }
}
