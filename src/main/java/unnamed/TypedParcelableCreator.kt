/*
 * Reconstructs thirty Parcelable types through one Parcelable.Creator, with kind choosing the
 * type. createFromParcel must read values in exactly the order the matching writer put them. Most
 * kinds hand the Parcel to the type's own Parcel constructor, while a few read fields one by one
 * or translate a platform object. newArray uses the same kind-to-type mapping to return a typed
 * array of nulls, so a creator must be built with the kind of the type it serves, as the companion
 * instance is for kind 0.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.MediaSessionCompat.Token
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.media3.common.DrmInitData
import androidx.media3.common.Metadata
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.container.Mp4LocationData
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame
import androidx.media3.extractor.metadata.id3.InternalFrame
import androidx.media3.extractor.metadata.id3.MlltFrame
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata
import coil.memory.MemoryCache.Key
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.material.badge.BadgeState.State
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import java.util.LinkedHashMap
import java.util.Locale

/**
 * kind is fixed at construction; values 0 to 28 each name one type, and any other value falls to
 * Mp4LocationData in both methods.
 */
class TypedParcelableCreator(@JvmField val kind: Int) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? {
        return when (kind) {
            0 -> {
                var dataPosition = parcel.dataPosition()
                val metadata: ApiMetadata
                // The first int is compared with a fixed header marker. Only when it matches is
                // the body read as a field-tagged object; otherwise no fields are read and
                // ApiMetadata.e is returned.
                if (parcel.readInt() == -204102970) {
                    val end = CoroutineLauncher.readObjectHeader(parcel)
                    var options: ComplianceOptions? = null
                    while (parcel.dataPosition() < end) {
                        val readInt = parcel.readInt()
                        // The low 16 bits of each field header hold the field id. Only id 1, the
                        // compliance options, is kept, and a repeated id 1 overwrites the earlier
                        // value; every other id is passed to the skip helper.
                        if ((readInt and 0xFFFF) != 1) {
                            CoroutineLauncher.skipUnknownField(parcel, readInt)
                            continue
                        }
                        options = CoroutineLauncher.createParcelable(parcel, readInt, ComplianceOptions.CREATOR) as ComplianceOptions?
                    }
                    CoroutineLauncher.ensureAtEnd(parcel, end)
                    metadata = ApiMetadata(options)
                } else {
                    dataPosition -= 4
                    parcel.setDataPosition(dataPosition)
                    metadata = ApiMetadata.e
                }
                metadata
            }
            1 -> {
                // The result code comes first, then a presence int where 0 means no intent. The
                // code is passed as the second constructor argument.
                val readInt = parcel.readInt()
                val intent = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
                ActivityResult(intent, readInt)
            }
            2 -> ApicFrame(parcel)
            3 -> {
                // The string is read before the int even though the constructor takes the int
                // first; the read order must match the writer.
                val s = parcel.readString()!!
                val readInt = parcel.readInt()
                AppInfoTable(readInt, s)
            }
            // The fields are read in one fixed order, with nullable integer and boolean fields
            // read as serializable objects. Adding or moving a field means changing the writer in
            // exactly the same way.
            4 -> State().apply {
                A = 255; C = -2; D = -2; E = -2; L = true
                d = parcel.readInt()
                e = parcel.readSerializable() as Int?
                i = parcel.readSerializable() as Int?
                v = parcel.readSerializable() as Int?
                w = parcel.readSerializable() as Int?
                x = parcel.readSerializable() as Int?
                y = parcel.readSerializable() as Int?
                z = parcel.readSerializable() as Int?
                A = parcel.readInt()
                B = parcel.readString()
                C = parcel.readInt()
                D = parcel.readInt()
                E = parcel.readInt()
                G = parcel.readString()
                H = parcel.readString()
                I = parcel.readInt()
                K = parcel.readSerializable() as Int?
                M = parcel.readSerializable() as Int?
                N = parcel.readSerializable() as Int?
                O = parcel.readSerializable() as Int?
                P = parcel.readSerializable() as Int?
                Q = parcel.readSerializable() as Int?
                R = parcel.readSerializable() as Int?
                U = parcel.readSerializable() as Int?
                S = parcel.readSerializable() as Int?
                T = parcel.readSerializable() as Int?
                L = parcel.readSerializable() as Boolean?
                F = parcel.readSerializable() as Locale?
                V = parcel.readSerializable() as Boolean?
            }
            5 -> BinaryFrame(parcel)
            6 -> ChapterFrame(parcel)
            7 -> ChapterTocFrame(parcel)
            8 -> CommentFrame(parcel)
            // Kinds 9 and 10 carry a single long each and pass it to the validator's constructor.
            9 -> DateValidatorPointBackward(parcel.readLong())
            10 -> DateValidatorPointForward(parcel.readLong())
            11 -> DownloadRequest(parcel)
            12 -> DrmInitData(parcel)
            13 -> EventMessage(parcel)
            14 -> GeobFrame(parcel)
            15 -> IcyHeaders(parcel)
            16 -> IcyInfo(parcel)
            17 -> {
                // The sender must be present, and a null one fails at the non-null assertion. The
                // fill-in intent may be null, and two ints follow it.
                val parcelable = parcel.readParcelable<Parcelable>(IntentSender::class.java.classLoader)!!
                val sender = parcelable as IntentSender
                val intent = parcel.readParcelable<Parcelable>(Intent::class.java.classLoader) as Intent?
                val readInt = parcel.readInt()
                val readInt1 = parcel.readInt()
                IntentSenderRequest(sender, intent, readInt, readInt1)
            }
            18 -> InternalFrame(parcel)
            19 -> MdtaMetadataEntry(parcel)
            20 -> MediaItem(parcel)
            21 -> {
                // Reads a platform MediaDescription and converts it to the compat form; when no
                // description comes back, the result is null.
                val o: Any? = MediaDescription.CREATOR.createFromParcel(parcel)
                var compat: MediaDescriptionCompat? = null
                if (o != null) {
                    val description = o as MediaDescription
                    val s = MediaDescriptionAccess.mediaId(description)
                    val sequence = MediaDescriptionAccess.title(description)
                    val sequence1 = MediaDescriptionAccess.subtitle(description)
                    val sequence2 = MediaDescriptionAccess.description(description)
                    val bitmap = MediaDescriptionAccess.iconBitmap(description)
                    val uri = MediaDescriptionAccess.iconUri(description)
                    var bundle: Bundle? = MediaDescriptionAccess.extras(description)
                    if (bundle != null) {
                        // The class loader is set before the bundle is first touched, so
                        // unparcelling uses that class's loader.
                        bundle.classLoader = MediaCompatLoader::class.java.classLoader
                        try {
                            // Touching the bundle unparcels it, so bad contents show up here.
                            bundle.isEmpty
                        } catch (e: BadParcelableException) {
                            bundle = null
                        }
                    }
                    // A media URI kept in the extras under the compat key takes precedence over
                    // the one from the description.
                    val parcelable: Uri? = if (bundle != null) {
                        bundle.getParcelable<Parcelable>("android.support.v4.media.description.MEDIA_URI") as Uri?
                    } else {
                        null
                    }
                    if (parcelable != null) {
                        // When the extras hold only the URI and the null-bundle flag, the extras
                        // are dropped; otherwise both keys are removed. For example, {MEDIA_URI,
                        // NULL_BUNDLE_FLAG} becomes null, while {MEDIA_URI, k} becomes {k}.
                        if (bundle!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && bundle.size() == 2
                        ) {
                            bundle = null
                        } else {
                            bundle.remove("android.support.v4.media.description.MEDIA_URI")
                            bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    val uri1 = parcelable ?: MediaDescriptionUriAccess.mediaUri(description)
                    compat = MediaDescriptionCompat(s, sequence, sequence1, sequence2, bitmap, uri, bundle, uri1)
                    compat.A = description
                }
                compat
            }
            22 -> MediaMetadataCompat(parcel)
            23 -> QueueItem(parcel)
            // The token's inner parcelable is read with a null class loader.
            24 -> Token(parcel.readParcelable<Parcelable>(null))
            25 -> {
                val base = parcel.readString()!!
                val size = parcel.readInt()
                // A count is followed by that many key and value strings. Insertion order is kept,
                // and a repeated key keeps its last value. A count of 0 gives an empty map, and a
                // negative count makes the map constructor throw.
                val parameters = LinkedHashMap<String, String>(size)
                repeat(size) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    parameters[key] = value
                }
                Key(base, parameters)
            }
            26 -> Metadata(parcel)
            27 -> MlltFrame(parcel)
            28 -> MotionPhotoMetadata(parcel)
            else -> Mp4LocationData(parcel)
        }
    }

    /**
     * Must stay in step with createFromParcel: each kind returns a null-filled array of the given
     * size, typed for the type that kind creates.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ApiMetadata>(size)
            1 -> arrayOfNulls<ActivityResult>(size)
            2 -> arrayOfNulls<ApicFrame>(size)
            3 -> arrayOfNulls<AppInfoTable>(size)
            4 -> arrayOfNulls<State>(size)
            5 -> arrayOfNulls<BinaryFrame>(size)
            6 -> arrayOfNulls<ChapterFrame>(size)
            7 -> arrayOfNulls<ChapterTocFrame>(size)
            8 -> arrayOfNulls<CommentFrame>(size)
            9 -> arrayOfNulls<DateValidatorPointBackward>(size)
            10 -> arrayOfNulls<DateValidatorPointForward>(size)
            11 -> arrayOfNulls<DownloadRequest>(size)
            12 -> arrayOfNulls<DrmInitData>(size)
            13 -> arrayOfNulls<EventMessage>(size)
            14 -> arrayOfNulls<GeobFrame>(size)
            15 -> arrayOfNulls<IcyHeaders>(size)
            16 -> arrayOfNulls<IcyInfo>(size)
            17 -> arrayOfNulls<IntentSenderRequest>(size)
            18 -> arrayOfNulls<InternalFrame>(size)
            19 -> arrayOfNulls<MdtaMetadataEntry>(size)
            20 -> arrayOfNulls<MediaItem>(size)
            21 -> arrayOfNulls<MediaDescriptionCompat>(size)
            22 -> arrayOfNulls<MediaMetadataCompat>(size)
            23 -> arrayOfNulls<QueueItem>(size)
            24 -> arrayOfNulls<Token>(size)
            25 -> arrayOfNulls<Key>(size)
            26 -> arrayOfNulls<Metadata>(size)
            27 -> arrayOfNulls<MlltFrame>(size)
            28 -> arrayOfNulls<MotionPhotoMetadata>(size)
            else -> arrayOfNulls<Mp4LocationData>(size)
        }
    }

    companion object {
        /**
         * Shared creator for ApiMetadata, exposed as a static field on the JVM.
         */
        @JvmField
        val API_METADATA = TypedParcelableCreator(0)
    }
}
