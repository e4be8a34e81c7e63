package com.talrobex.superlock.ui.widget.render;

/**
 * Mutable three-float vector. Methods ending in InPlace, together with normalize, change this
 * vector. The others return a new one.
 */
public class Vector3 {
    // Unit vectors along each axis.
    public static final Vector3 UNIT_X  = new Vector3(1, 0, 0);
    public static final Vector3 UNIT_Y  = new Vector3(0, 1, 0);
    public static final Vector3 UNIT_Z  = new Vector3(0, 0, 1);
    /**
     * Four-element direction form with w = 0, for use with 4x4 matrices.
     */
    public static final float[] UNIT_X_ARRAY = new float[] {1, 0, 0, 0};
    public static final float[] UNIT_Y_ARRAY = new float[] {0, 1, 0, 0};
    public static final float[] UNIT_Z_ARRAY = new float[] {0, 0, 1, 0};
    /**
     * The fields are public, so writing to ZERO or the UNIT_ vectors would change these shared
     * instances for every user.
     */
    public static final Vector3 ZERO = new Vector3();

    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3() {
        x = y = z = 0f;
    }
    public Vector3(Vector3 other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }
    /**
     * Needs at least three elements. Extra elements are ignored, and fewer throw
     * ArrayIndexOutOfBoundsException.
     */
    public Vector3(float[] other) {
        x = other[0];
        y = other[1];
        z = other[2];
    }
    public float[] toArray() {
        final float[] array = new float[3];
        writeTo(array);
        return array;
    }
    /**
     * The array must hold at least three elements.
     */
    public void writeTo(float[] array) {
        array[0] = x;
        array[1] = y;
        array[2] = z;
    }
    /**
     * Right-handed cross product, so UNIT_X.cross(UNIT_Y) equals (0, 0, 1).
     */
    public Vector3 cross(Vector3 v) {
        return new Vector3(y * v.z - z * v.y,
                z * v.x - x * v.z,
                x * v.y - y * v.x);
    }
    /**
     * The temporaries are needed because x, y and z are still read after the first one changes.
     * They also keep the result correct when v is this.
     */
    public void crossInPlace(Vector3 v) {
        final float ox = y * v.z - z * v.y;
        final float oy = z * v.x - x * v.z;
        final float oz = x * v.y - y * v.x;
        x = ox;
        y = oy;
        z = oz;
    }
    public float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }
    public float lengthSquared() {
        return x * x + y * y + z * z;
    }
    public float length() {
        return (float)Math.sqrt(lengthSquared());
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void set(float x, float y, float z) {
        setX(x);
        setY(y);
        setZ(z);
    }

    public void setFrom(Vector3 other) {
        setX(other.x);
        setY(other.y);
        setZ(other.z);
    }
    public void readFrom(float[] other) {
        x = other[0];
        y = other[1];
        z = other[2];
    }
    /**
     * Scales by some amount. Returns a new Vector.
     * @param s Amount to scale by
     * @return This vector scaled by {@code s}
     */
    public Vector3 scale(float s) {
        return new Vector3(x * s, y * s, z * s);
    }
    /**
     * Scales by some amount. The value of this Vector changes.
     * @param s Amount to scale by
     */
    public void scaleInPlace(float s) {
        x *= s;
        y *= s;
        z *= s;
    }
    /**
     * Adds Vector3 to this one. Returns a new Vector.
     * @param v Vector to add
     * @return Combination of two Vectors
     */
    public Vector3 add(Vector3 v) {
        return new Vector3(x + v.x, y + v.y, z + v.z);
    }
    /**
     * Adds Vector3 to this one. The value of this Vector changes.
     * @param v Vector to add
     */
    public void addInPlace(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }
    /**
     * Subtracts Vector3 from this one. Returns a new Vector.
     * @param v Vector to subtract
     * @return Combination of two Vectors
     */
    public Vector3 subtract(Vector3 v) {
        return new Vector3(x - v.x, y - v.y, z - v.z);
    }
    /**
     * Subtracts Vector3 from this one. The value of this Vector changes.
     * @param v Vector to subtract
     */
    public void subtractInPlace(Vector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }
    /**
     * Scales all members of this vector by -1.0
     */
    public void negateInPlace() {
        x = -x;
        y = -y;
        z = -z;
    }
    /**
     * Returns a normalized vector.
     * This is a new vector, it does not modify the internal value.
     * @return Normalized version of this vector.
     */
    public Vector3 normalized() {
        final float len = (float)Math.sqrt(lengthSquared());
        // Lengths below 1e-7 are treated as zero to avoid dividing by almost nothing. For example,
        // (3, 4, 0) gives (0.6, 0.8, 0).
        if (len >= 1e-7f) {
            final float scale = 1.0f / len;
            return new Vector3(x * scale, y * scale, z * scale);
        }
        return new Vector3(0, 0, 0);
    }
    /**
     * Normalizes the vector.
     * This changes the internal value.
     * Returns the length of the vector.
     * @return Length of the vector.
     */
    public float normalize() {
        final float len = (float)Math.sqrt(lengthSquared());
        if (len >= 1e-7f) {
            final float scale = 1.0f / len;
            x *= scale;
            y *= scale;
            z *= scale;
        } else {
            x = y = z = 0f;
        }
        // Returns the length before normalizing. A tiny vector is zeroed, but its small original
        // length is still returned.
        return len;
    }

    /**
     * Returns the negation of this vector. This is a new Vector.
     * @return negated Vector
     */
    public Vector3 negated() {
        return new Vector3(-x, -y, -z);
    }

    /**
     * Returns a string showing the 3 values of this vector.
     * @return Representation of this Vector3.
     */
    public String toDisplayString() {
        return "(" + Float.toString(x) + ", " + Float.toString(y) + ", " + Float.toString(z) + ")";
    }




}
