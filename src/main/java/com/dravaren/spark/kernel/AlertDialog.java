package com.dravaren.spark.kernel;

import android.app.Activity;
import android.content.DialogInterface;

/*
 * An alert dialog asked for by the engine: a title, a message and up to three
 * buttons. The index of the button pressed is handed to the engine.
 */

public class AlertDialog
{
    // #BEGIN - Native Methods

    private native void onButtonClicked(AlertDialog thiz, int a_Button);

    // #END

    private static final int[] BUTTON_SLOTS = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

    public AlertDialog(final Activity a_Activity, final String a_Title, final String a_Message, final int a_ButtonOrder, final String[] a_Buttons)
    {
        a_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                android.app.AlertDialog l_Dialog = new android.app.AlertDialog.Builder(a_Activity).create();
                l_Dialog.setTitle(a_Title);
                l_Dialog.setMessage(a_Message);
                l_Dialog.setCancelable(false);

                // Buttons in the order given, or reversed.
                int l_Count = Math.min(a_Buttons.length, BUTTON_SLOTS.length);
                for (int l_Slot = 0; l_Slot < l_Count; l_Slot++)
                {
                    final int l_Button = (a_ButtonOrder == 0) ? l_Slot : l_Count - 1 - l_Slot;
                    l_Dialog.setButton(BUTTON_SLOTS[l_Slot], a_Buttons[l_Button], new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface a_Dialog, int a_Which)
                        {
                            onButtonClicked(AlertDialog.this, l_Button);
                        }
                    });
                }
                l_Dialog.show();
            }
        });
    }
}
