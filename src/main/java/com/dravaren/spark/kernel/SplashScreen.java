/*
 * Shows a non-cancelable dialog built from the splashscreen layout and later dismisses it. Both
 * steps go through runOnUiThread, so the constructor and hide can be called from any thread.
 */
package com.dravaren.spark.kernel;

import android.app.Activity;
import android.app.Dialog;

/*
 * The splash screen, shown over the game from the moment Kernel is made
 * until the engine hides it.
 */

public class SplashScreen
{
    private final Activity  m_Activity;
    private Dialog          m_Dialog;

    public SplashScreen(Activity a_Activity)
    {
        m_Activity = a_Activity;
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                m_Dialog = new Dialog(m_Activity, R.style.SplashScreen);
                m_Dialog.setContentView(R.layout.splashscreen);
                m_Dialog.setCancelable(false);
                m_Dialog.show();
            }
        });
    }

    public void hide()
    {
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The null check makes a repeated hide, or a hide before the dialog exists, do
                // nothing.
                if (m_Dialog != null)
                {
                    m_Dialog.dismiss();
                    m_Dialog = null;
                }
            }
        });
    }
}
