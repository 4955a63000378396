/*
 * Checks Identity's constants: the salt is 20 bytes, and the Base64 public key decodes as an X.509
 * encoding of an RSA key with a 2048-bit modulus and exponent 65537.
 */
package com.dravaren.security.am;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.Test;

// The licence key's salt and public key.
public class IdentityTest {
    @Test
    public void publicKeyIsA2048BitRsaKey() throws Exception {
        assertEquals(20, Identity.getSalt().length);
        byte[] encoded = Base64.getDecoder().decode(Identity.getEncodedPublicKey());
        // generatePublic throws if the decoded bytes are not a valid RSA public key, which fails
        // the test.
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        assertEquals(2048, key.getModulus().bitLength());
        assertEquals(BigInteger.valueOf(65537), key.getPublicExponent());
    }
}
