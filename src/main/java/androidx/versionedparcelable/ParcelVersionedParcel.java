/*
 * Implements VersionedParcel over an android.os.Parcel by framing each field as a block of [total
 * size][field id][payload], where the size counts its own 8-byte header. Writers call
 * setOutputField to open a block and closeField to backfill its size. Readers call readField,
 * which walks block headers forward from scanPos and leaves the Parcel positioned on the matching
 * payload. Sub-parcels share the same Parcel but are bounded to a window, so nested objects stay
 * inside their enclosing field.
 */
package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps a field id to the Parcel position of its size placeholder; a repeated id overwrites the
     * earlier position.
     */
    private final SparseIntArray offsets = new SparseIntArray();
    private final Parcel parcel;
    private final int startPos;
    private final int endPos;
    /**
     * Indentation that grows by two spaces with each nested sub-parcel.
     */
    private final String prefix;

    private ParcelVersionedParcel(Parcel p, int start, int end, String prefix) {
        parcel = p;
        startPos = start;
        endPos = end;
        scanPos = startPos;
        this.prefix = prefix;
    }

    ParcelVersionedParcel(Parcel p) {
        // The read window runs from the Parcel's current position to the end of its data.
        this(p, p.dataPosition(), p.dataSize(), "");
    }

    /**
     * This initializer runs before the constructor body, so the constructor's assignment from
     * startPos is the value that takes effect.
     */
    private int scanPos = 0;

    @Override
    public boolean readField(int fieldId) {
        int readPos = -1;

        // Scanning only moves forward. For blocks id 1 at 0 (size 12) and id 2 at 12 (size 16),
        // readField(2) leaves scanPos at 28 and the Parcel at 20, after which readField(1) is not
        // found.
        while (scanPos < endPos) {
            parcel.setDataPosition(scanPos);
            int size = parcel.readInt();
            int id = parcel.readInt();
            scanPos += size;

            if (id == fieldId) {
                readPos = parcel.dataPosition();
                break;
            }
        }

        if (readPos == -1) {
            return false;
        }

        parcel.setDataPosition(readPos);
        return true;
    }

    private int currentKey = -1;

    @Override
    public void setOutputField(int key) {
        // Finalizes the previous block first, so fields can be written back to back with a single
        // closeField at the end.
        closeField();
        currentKey = key;
        offsets.put(currentKey, parcel.dataPosition());
        writeInt(0); // Placeholder
        writeInt(currentKey);
    }

    @Override
    public void closeField() {
        if (currentKey >= 0) {
            int offset = offsets.get(currentKey);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The size spans from the placeholder to the current end, header included. A block
            // opened at 100 whose payload ends at 120 gets size 20, which matches readField's
            // scanPos += size.
            parcel.writeInt(pos - offset);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    protected VersionedParcel createSubParcel() {
        // After a readField, scanPos is the end of the matched block, so the sub-parcel is
        // confined to that field's payload; with nothing scanned yet, it inherits the whole
        // window.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
                scanPos == startPos ? endPos : scanPos, prefix + "  ");
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            // The leading count, or -1 for null, lets readByteArray return null or allocate the
            // array before calling Parcel.readByteArray.
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            parcel.writeInt(len);
            parcel.writeByteArray(bytes, offset, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeLong(long value) {
        parcel.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        parcel.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        parcel.writeDouble(value);
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeBoolean(boolean value) {
        // Booleans travel as ints; readBoolean treats any nonzero value as true.
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        parcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface binder) {
        parcel.writeStrongInterface(binder);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        parcel.writeBundle(bundle);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public byte[] readByteArray() {
        int size = parcel.readInt();
        if (size < 0) {
            return null;
        } else {
            byte[] bytes = new byte[size];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Parcelables and Bundles are resolved with the class loader of this class.
        ClassLoader loader = getClass().getClassLoader();
        return parcel.readParcelable(loader);
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }
}
