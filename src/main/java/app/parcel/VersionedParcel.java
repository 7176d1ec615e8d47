/*
 * Declares paired write and read methods for byte arrays, strings, ints, parcelables, char
 * sequences and booleans, plus numbered-field markers, and leaves all storage and encoding to
 * subclasses. The only concrete code is the constructor, which holds the three reflection maps.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of ParcelBuffer: a parcel split into numbered fields, with the reflection caches shared by
 * its child parcels.
 */
public abstract class VersionedParcel {
    protected final ArrayMap<String, Method> readMethods;
    protected final ArrayMap<String, Method> writeMethods;
    protected final ArrayMap<String, Class> parcelableClassLoaders;

    /**
     * The maps are stored as given, not copied, so parcels built with the same map instances see
     * entries that any one of them adds.
     */
    public VersionedParcel(ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods,
                           ArrayMap<String, Class> parcelableClassLoaders) {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.parcelableClassLoaders = parcelableClassLoaders;
    }

    public abstract VersionedParcel createChild();

    public abstract void writeByteArray(byte[] b);

    public abstract byte[] readByteArray();

    public abstract void writeString(String s);

    public abstract String readString();

    public abstract void writeInt(int i);

    public abstract int readInt();

    public abstract void writeParcelable(Parcelable p);

    public abstract <T extends Parcelable> T readParcelable();

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract CharSequence readCharSequence();

    public abstract void writeBoolean(boolean val);

    public abstract boolean readBoolean();

    public abstract void startField(int fieldId);

    public abstract void finishField();

    public abstract boolean skipToField(int fieldId);
}
