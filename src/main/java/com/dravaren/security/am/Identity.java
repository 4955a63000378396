package com.dravaren.security.am;

public class Identity
{
    /**
     * Builds a new 20-byte array on each call, so a caller may change it without affecting later
     * calls.
     */
    public static byte[] getSalt()
    {
        // Placeholder salt
        return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    /**
     * Returns the literal with eight more characters appended, each copied from the literal by
     * position.
     */
    public static String getEncodedPublicKey()
    {
        String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4fZUL5AVLGfY7VLn3J3LeRuUlREihM3lV6cWdg+uxrWziHmyb0kR68N9gvetuLKrxjX0kccs6RX7SVLwlOoJS5jBkB99uu3rVbkzap2VFefbncQx7KR5rUsSFK6wH151r0oizS+xzBHM2PupOzJbvxEzKYuidwLEnfNyQfW13UuI9dRiJxaqC63e9phf+AYGCY44ZNbZjDNKEmH4VUxulQ13HKujWCzpqnBm9qCuTqvVEirSWTOGUPwPAiU6mj4njjt8taoh9UKujzsjpZ9igS299ol8IFdWalY4ToKdhbOjhUX3CBfFWPbVCJduEf1EGGJ8a17cn7SV3oVSskZl";

        // Each index must stay below the literal's length, or charAt throws
        // StringIndexOutOfBoundsException. Position 21 is read twice.
        final char[] sequence = { publicKey.charAt(66), publicKey.charAt(21), publicKey.charAt(1), publicKey.charAt(245), publicKey.charAt(6),
                publicKey.charAt(21), publicKey.charAt(20), publicKey.charAt(3) };
        // The characters are all picked before this append, so every index refers to the unchanged
        // literal.
        publicKey += new String(sequence);
        return publicKey;
    }
}
