/*
 * Wraps an Android Parcel so that versioned fields can be written and later found by id.
 * startField and finishField bracket each field with a header of two ints, its total size and its
 * id, and the size is patched in once the field's data is done. On the read side, skipToField
 * walks those headers from readPosition, jumping by each stored size, until it lands on the wanted
 * id. Child buffers share the same parcel and method caches but cover a narrower range.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelBuffer extends VersionedParcel {

    public final Parcel parcel;

    /**
     * Bounds of the region skipToField may scan; endPosition is exclusive, and scanning stops once
     * readPosition reaches it.
     */
    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    //Variables for saving field positions
    public final SparseIntArray positionMap = new SparseIntArray();
    /**
     * -1 means no field is open, so the finishField call at the start of the first startField
     * writes nothing.
     */
    public int currentFieldId = -1;

    //Variables for reading fields
    public int readPosition = 0;
    /**
     * Id from the most recently read field header; -1 until the first header is read.
     */
    public int lastFieldId = -1;

    public ParcelBuffer(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with new empty caches for
        // read methods, write methods and parcelable classes.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelBuffer(Parcel parcel, int start, int end, String prefix,
                        ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> parcelableClassLoaders) {
        super(readMethods, writeMethods, parcelableClassLoaders);
        this.parcel = parcel;
        startPosition = start;
        endPosition = end;
        readPosition = start;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcel createChild() {
        final int dataPos = parcel.dataPosition();
        // The child starts at the parcel's current position and ends at readPosition once reading
        // has moved past startPosition, otherwise at this buffer's end; the prefix gains two
        // spaces per nesting level.
        return new ParcelBuffer(parcel, dataPos, readPosition != startPosition ? readPosition : endPosition, prefix + "  ", readMethods, writeMethods, parcelableClassLoaders);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            // This length comes before the one Parcel.writeByteArray writes itself, so -1 can
            // stand for null and readByteArray can return null without reading further.
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public byte[] readByteArray() {
        int n = parcel.readInt();
        if (n < 0) {
            return null;
        }
        byte[] bytes = new byte[n];
        // Parcel.readByteArray reads its own length and requires it to match the array size from
        // the int read above.
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelBuffer.class.getClassLoader());
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public void startField(int fieldId) {
        finishField();
        currentFieldId = fieldId;
        positionMap.put(currentFieldId, parcel.dataPosition());

        // Placeholder for the size, overwritten by finishField; the id follows it.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    @Override
    public void finishField() {
        if (currentFieldId >= 0) {
            final int offset = positionMap.get(currentFieldId);
            final int pos = parcel.dataPosition();
            // The size counts the 8-byte header too: a field started at offset 100 holding one int
            // ends at 112, giving 12, so adding it to a field's start reaches the next header.
            final int size = pos - offset;
            parcel.setDataPosition(offset);
            parcel.writeInt(size);
            parcel.setDataPosition(pos);
        }
    }

    // Fields are read in order; stops once a field id sorting after the target (as text) is seen
    @Override
    public boolean skipToField(int targetFieldId) {
        while (readPosition < endPosition) {
            if (lastFieldId == targetFieldId) {
                return true;
            } else if (String.valueOf(lastFieldId).compareTo(String.valueOf(targetFieldId)) > 0) {
                return false;
            }
            parcel.setDataPosition(readPosition);
            final int size = parcel.readInt();
            lastFieldId = parcel.readInt();

            // The data position is left just after the header, so on a match the next read gets
            // the field's payload.
            readPosition += size;
        }
        return lastFieldId == targetFieldId;
    }

}
