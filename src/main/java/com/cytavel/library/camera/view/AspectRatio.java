/*
 * of divides both terms by their greatest common divisor, so 32:18 and 16:9 give equal objects.
 * matches reduces a Size the same way before comparing terms. equals and hashCode both use the
 * reduced pair, so ratios work as map and set keys.
 */
package com.cytavel.library.camera.view;

/**
 * A width:height ratio in lowest terms (16:9, 4:3); equal ratios are equal keys, and a {@link Size}
 * matches the ratio it reduces to.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // gcd is 0 only when both terms are 0; the ratio is then kept as 0:0, which avoids a
        // division by zero.
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        // A 0x0 size never matches. For 1920x1080, gcd is 120 and the size reduces to 16:9.
        return gcd != 0 && x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // Rotates x by 16 bits before the XOR with y, so 16:9 and 9:16 hash differently.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
