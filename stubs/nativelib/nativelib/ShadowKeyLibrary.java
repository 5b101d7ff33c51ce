// Stand-in for libnative-lib, the native library behind com.cytavel.library.encrypt.l that holds the AES and HMAC
// keys: its key material can't be had here and is not reproduced, so every key call answers an empty key.
package nativelib;

import android.content.res.AssetManager;

import com.cytavel.library.encrypt.l;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(l.class)
public class ShadowKeyLibrary {

    @Implementation
    protected static byte[] d(byte[] data, int mode) {
        return new byte[0];
    }

    @Implementation
    protected static byte[] m(byte[] data, int mode) {
        return new byte[0];
    }

    @Implementation
    protected static byte[] s(byte[] data, AssetManager assetManager) {
        return new byte[0];
    }
}
