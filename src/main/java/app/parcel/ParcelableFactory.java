/*
 * Serves as one Parcelable.Creator for thirty classes, with the type given at construction
 * choosing which class createFromParcel rebuilds and which element type newArray allocates. Both
 * methods must use the same numbering, since Parcel relies on the creator for single objects and
 * typed arrays alike. Where fields are filled here, the reads must follow the exact order and
 * types the writing side used, or every later value is misread. Any type outside 0 to 28 is
 * treated as IcyHeaders.
 */
package app.parcel;

import X0.l_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.S_2;
import androidx.appcompat.widget.m_2;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableParcelable;
import androidx.databinding.ObservableShort;
import androidx.fragment.app.M_2;
import androidx.fragment.app.T_2;
import androidx.fragment.app.W_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.b_2;
import androidx.leanback.widget.q_2;
import androidx.leanback.widget.r_2;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Metadata;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.flac.PictureFrame;
import androidx.media3.extractor.metadata.flac.VorbisComment;
import androidx.media3.extractor.metadata.icy.IcyHeaders;

import java.util.ArrayList;

/**
 * 可序列化对象的创建工厂。
 */
public final class ParcelableFactory implements Parcelable.Creator {
    // 标识要创建的对象类型。
    public final int type;

    /**
     * 构造函数，指定要创建的对象类型。
     *
     * @param type 要创建的对象类型。
     */
    public ParcelableFactory(int type) {
        // Type is fixed per instance, so each target class needs its own factory, e.g. new
        // ParcelableFactory(10) only ever yields ObservableInt.
        this.type = type;
    }

    /**
     * 从 Parcel 中创建可序列化对象。
     *
     * @param p Parcel 对象。
     * @return 创建的可序列化对象。
     */
    @Override
    public Object createFromParcel(Parcel p) {
        switch (type) {
            case 0: {
                return new ResultReceiver(p);
            }
            case 1: {
                return new ActivityResult(p);
            }
            case 2: {
                final var result = new m_2();
                result.a = p.readInt();
                return result;
            }
            case 3: {
                // The constructor receives the parcel first, so the byte read next comes after
                // whatever it consumed; any nonzero byte becomes true.
                final var result = new S_2(p);
                result.a = p.readByte() != 0;
                return result;
            }
            case 4: {
                final var result = new l_2(p);
                result.a = p.readInt();
                return result;
            }
            case 5: {
                // Only the int 1 gives true; 0, 2 or -1 all give false.
                return new ObservableBoolean(p.readInt() == 1);
            }
            case 6: {
                return new ObservableByte(p.readByte());
            }
            case 7: {
                // A char travels as an int and is narrowed, keeping the low 16 bits: 65 becomes
                // 'A', and 65601 also becomes 'A'.
                return new ObservableChar((char) p.readInt());
            }
            case 8: {
                return new ObservableDouble(p.readDouble());
            }
            case 9: {
                return new ObservableFloat(p.readFloat());
            }
            case 10: {
                return new ObservableInt(p.readInt());
            }
            case 11: {
                return new ObservableLong(p.readLong());
            }
            case 12: {
                // The nested object's class is resolved with this factory's class loader.
                return new ObservableParcelable(p.readParcelable(ParcelableFactory.class.getClassLoader()));
            }
            case 13: {
                // Shorts also travel as ints; the cast keeps the low 16 bits, so 70000 becomes
                // 4464.
                return new ObservableShort((short) p.readInt());
            }
            case 14: {
                return new b_2(p);
            }
            case 15: {
                final var result = new M_2();
                result.a = p.readString();
                result.b = p.readInt();
                return result;
            }
            case 16: {
                final var result = new T_2();
                // These defaults are replaced by the reads below; a list written as null comes
                // back null rather than as the empty list set here.
                result.e = null;
                result.f = new ArrayList<>();
                result.g = new ArrayList<>();
                // The eight reads run in a fixed order, a through h, mixing typed lists, string
                // lists, a typed array, an int and a string, and must match the writer field for
                // field.
                result.a = p.createTypedArrayList(W_2.CREATOR);
                result.b = p.createStringArrayList();
                result.c = p.createTypedArray(b_2.CREATOR);
                result.d = p.readInt();
                result.e = p.readString();
                result.f = p.createStringArrayList();
                result.g = p.createTypedArrayList(Bundle.CREATOR);
                result.h = p.createTypedArrayList(M_2.CREATOR);
                return result;
            }
            case 17: {
                return new W_2(p);
            }
            case 18: {
                final var result = new b0_2(p);
                result.a = p.readString();
                return result;
            }
            case 19: {
                final var result = new q_2();
                // Bundle.EMPTY is only a default; readBundle replaces it, and a bundle written as
                // null leaves the field null, while r_2's class loader resolves classes inside the
                // bundle.
                result.b = Bundle.EMPTY;
                result.a = p.readInt();
                result.b = p.readBundle(r_2.class.getClassLoader());
                return result;
            }
            case 20: {
                return new DrmInitData(p);
            }
            case 21: {
                return new Metadata(p);
            }
            case 22: {
                return new StreamKey(p);
            }
            case 23: {
                return new DownloadRequest(p);
            }
            case 24: {
                // Requirements is rebuilt from a single int.
                return new Requirements(p.readInt());
            }
            case 25: {
                // 先读字符串，再读整数
                final String text = Assertions.checkNotNull(p.readString());
                final int value = p.readInt();
                // The constructor takes the int before the string, the reverse of read order; the
                // not-null check above throws if the string was written as null.
                return new AppInfoTable(value, text);
            }
            case 26: {
                return new EventMessage(p);
            }
            case 27: {
                return new PictureFrame(p);
            }
            case 28: {
                return new VorbisComment(p);
            }
            default: {
                // The default covers type 29 and any unexpected value such as -1 or 40, which
                // would then parse the parcel as IcyHeaders.
                return new IcyHeaders(p);
            }
        }
    }

    /**
     * 创建一个指定大小的数组。
     *
     * @param size 要创建的数组大小。
     * @return 创建的数组。
     */
    @Override
    public Object[] newArray(int size) {
        // Uses the same numbering as createFromParcel so arrays have the element class the caller
        // expects; a negative size throws NegativeArraySizeException and zero gives an empty
        // array.
        return switch (type) {
            case 0 -> new ResultReceiver[size];
            case 1 -> new ActivityResult[size];
            case 2 -> new m_2[size];
            case 3 -> new S_2[size];
            case 4 -> new l_2[size];
            case 5 -> new ObservableBoolean[size];
            case 6 -> new ObservableByte[size];
            case 7 -> new ObservableChar[size];
            case 8 -> new ObservableDouble[size];
            case 9 -> new ObservableFloat[size];
            case 10 -> new ObservableInt[size];
            case 11 -> new ObservableLong[size];
            case 12 -> new ObservableParcelable[size];
            case 13 -> new ObservableShort[size];
            case 14 -> new b_2[size];
            case 15 -> new M_2[size];
            case 16 -> new T_2[size];
            case 17 -> new W_2[size];
            case 18 -> new b0_2[size];
            case 19 -> new q_2[size];
            case 20 -> new DrmInitData[size];
            case 21 -> new Metadata[size];
            case 22 -> new StreamKey[size];
            case 23 -> new DownloadRequest[size];
            case 24 -> new Requirements[size];
            case 25 -> new AppInfoTable[size];
            case 26 -> new EventMessage[size];
            case 27 -> new PictureFrame[size];
            case 28 -> new VorbisComment[size];
            // As above, every type outside 0 to 28 yields an IcyHeaders array.
            default -> new IcyHeaders[size];
        };
    }
}
