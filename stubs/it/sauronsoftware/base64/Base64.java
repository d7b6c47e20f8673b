// Stand-in for sauronsoftware's Base64 library (it.sauronsoftware.base64.Base64), which Maven Central
// does not serve. Decodes with the platform's Base64 codec, which skips line breaks and whitespace.
package it.sauronsoftware.base64;

public class Base64 {

    public static byte[] decode(byte[] encoded) {
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}
