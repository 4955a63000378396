/*
 * Binds the game to Android's lifecycle. The native library loads when the class is initialized,
 * onCreate makes the two helpers, and each later callback forwards to them in a fixed order.
 * onStart and onResume call super first, then Kernel, then GoogleAccount. onStop, onPause and
 * onDestroy call Kernel, then GoogleAccount, and call super last.
 */
package com.dravaren.featurepack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravaren.featurepack.google.GoogleAccount;
import com.dravaren.spark.kernel.Kernel;

// The game's activity: loads the engine and hands Android's calls to Kernel and GoogleAccount.
public class MainActivity extends Activity {
    static {
        // Runs once, when the class is initialized, so libspark is already loaded when onCreate
        // makes Kernel.
        System.loadLibrary("spark");
    }

    private Kernel m_Kernel;
    private GoogleAccount m_GoogleAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only here, so every later callback relies on onCreate having run
        // first.
        m_Kernel = new Kernel(this);
        m_GoogleAccount = new GoogleAccount(this);
    }

    public GoogleAccount getGoogleAccount() {
        return m_GoogleAccount;
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_Kernel.start();
        m_GoogleAccount.start();
    }

    @Override
    protected void onStop() {
        m_Kernel.stop();
        m_GoogleAccount.stop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        m_Kernel.pause();
        m_GoogleAccount.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_Kernel.resume();
        m_GoogleAccount.resume();
    }

    @Override
    protected void onDestroy() {
        m_Kernel.destroy();
        m_GoogleAccount.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go only to GoogleAccount; Kernel never sees them.
        m_GoogleAccount.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers go only to Kernel, and GoogleAccount never sees them.
        m_Kernel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        m_GoogleAccount.onSaveInstanceState(outState);
    }
}
