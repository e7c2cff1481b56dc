/*
 * Holds an immutable width:height ratio, always reduced by the greatest common divisor. of()
 * interns instances in a static two-level cache keyed by reduced width and then height, so 8:6 and
 * 4:3 return the same object. parse, inverse and the Parcelable creator all go through of().
 * matches compares a Size by reducing it the same way, and ordering compares the float values.
 */
package com.solnevik.selector.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable {

    /**
     * Shared across all callers: the outer array is keyed by reduced width and each inner array by
     * reduced height.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache =
            new SparseArrayCompat<>(16);

    private final int width;
    private final int height;


    /**
     * Example: of(1920, 1080) has gcd 120, giving 16:9. If both arguments are 0, gcd returns 0 and
     * the division throws ArithmeticException.
     */
    public static AspectRatio of(int width, int height) {
        int indexOfGcd = gcd(width, height);
        int w = width / indexOfGcd;
        int h = height / indexOfGcd;
        // The first call for a given width creates both the inner array and the instance. Later
        // calls only add a missing height.
        SparseArrayCompat<AspectRatio> arrayWidth = cache.get(w);
        if (arrayWidth == null) {
            AspectRatio numberHeight = new AspectRatio(w, h);
            arrayWidth = new SparseArrayCompat<>();
            arrayWidth.put(h, numberHeight);
            cache.put(w, arrayWidth);
            return numberHeight;
        } else {
            AspectRatio numberHeight = arrayWidth.get(h);
            if (numberHeight == null) {
                numberHeight = new AspectRatio(w, h);
                arrayWidth.put(h, numberHeight);
            }
            return numberHeight;
        }
    }

    /**
     * Parses the given {@code s} and generates an instance of {@link AspectRatio}.
     *
     * @param s A string expression of an aspect ratio. For example, "4:3".
     * @return An instance of {@link AspectRatio}.
     * @throws IllegalArgumentException when {@code s} is invalid.
     */
    public static AspectRatio parse(String s) {
        // The input is split at the first colon, so "4:3:1" fails parseInt on "3:1" and is
        // rethrown as IllegalArgumentException. A valid "8:6" yields the cached 4:3.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Object obj) {
        return compareRatio((AspectRatio) obj);
    }

    /**
     * Example: a 1280x960 size has gcd 320, reduces to 4:3 and matches the 4:3 instance.
     */
    public boolean matches(Size size) {
        int indexOfGcd = gcd(size.getWidth(), size.getHeight());
        int sizeWidth = size.getWidth() / indexOfGcd;
        int sizeHeight = size.getHeight() / indexOfGcd;
        return width == sizeWidth && height == sizeHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            // Equality compares fields, so it also holds for instances that were not obtained as
            // the same cached object.
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float toFloat() {
        // The cast prevents integer division, so 16:9 gives about 1.78 rather than 1.
        return (float) width / height;
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits before XOR with height, so 4:3 and 3:4 hash differently.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Returns 0 for equal ratios and otherwise orders by float value, so 16:9 ranks above 4:3.
     */
    public int compareRatio(AspectRatio ratio) {
        if (equals(ratio)) {
            return 0;
        } else if (toFloat() - ratio.toFloat() > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Goes through of(), so 16:9 returns the cached 9:16 instance.
     */
    public AspectRatio inverse() {
        return AspectRatio.of(height, width);
    }

    /**
     * @return The greatest common divisor
     */
    private static int gcd(int width, int height) {
        // Euclid's algorithm: for (1920, 1080) the pairs run (1080, 840), (840, 240), (240, 120),
        // (120, 0), giving 120.
        while (height != 0) {
            int temp = width;
            width = height;
            height = temp % height;
        }
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height; createFromParcel must read them in the same order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt is the width. Going
            // through of() means unparceled ratios also come from the cache.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

}
