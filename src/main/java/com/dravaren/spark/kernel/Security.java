/*
 * Static helpers that read device data through a Context and the platform's security providers and
 * return plain strings. getUniqueDeviceId hashes the ANDROID_ID setting with a salt; the
 * one-argument form uses an empty salt. getRootCertificatesBundle walks the default trust managers
 * and writes each accepted issuer out as PEM. Both catch every exception: the ID then becomes
 * null, and the bundle becomes whatever text was built before the failure.
 */
package com.dravaren.spark.kernel;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/*
 * The device's identity and the platform's trusted root certificates, for the
 * engine's own code.
 */

public class Security
{
    public static String getUniqueDeviceId(Context a_Context)
    {
        return getUniqueDeviceId(a_Context, "");
    }

    // A hex SHA-256 digest of the device's ANDROID_ID, salted.
    public static String getUniqueDeviceId(Context a_Context, String a_Salt)
    {
        String l_AndroidId = Settings.Secure.getString(a_Context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try
        {
            // The salt is appended to the ID as text before hashing. A null ID becomes the string
            // "null" through string concatenation, so a digest is still computed.
            byte[] l_Digest = MessageDigest.getInstance("SHA-256").digest((l_AndroidId + a_Salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder l_Hex = new StringBuilder();
            for (byte l_Byte : l_Digest)
            {
                // %02x prints each byte as two lowercase hex digits, treating negative bytes as
                // unsigned, so -1 gives "ff" and the 32-byte digest always gives 64 characters.
                l_Hex.append(String.format("%02x", l_Byte));
            }
            return l_Hex.toString();
        }
        catch (Exception l_Exception)
        {
            return null;
        }
    }

    // The root certificates that the platform's default trust manager accepts, as PEM text.
    public static String getRootCertificatesBundle()
    {
        StringBuilder l_Bundle = new StringBuilder();
        try
        {
            TrustManagerFactory l_Factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default store of
            // trusted certificates.
            l_Factory.init((KeyStore) null);
            // MIME encoding wraps the Base64 text at 64 characters per line with a bare newline,
            // which is the line length PEM uses.
            Base64.Encoder l_Encoder = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII));
            for (TrustManager l_Manager : l_Factory.getTrustManagers())
            {
                if (l_Manager instanceof X509TrustManager)
                {
                    for (X509Certificate l_Certificate : ((X509TrustManager) l_Manager).getAcceptedIssuers())
                    {
                        l_Bundle.append("-----BEGIN CERTIFICATE-----\n");
                        l_Bundle.append(l_Encoder.encodeToString(l_Certificate.getEncoded()));
                        l_Bundle.append("\n-----END CERTIFICATE-----\n");
                    }
                }
            }
        }
        catch (Exception l_Exception)
        {
            l_Exception.printStackTrace();
        }
        // On failure the text built so far is returned; it may be empty but is never null.
        return l_Bundle.toString();
    }
}
