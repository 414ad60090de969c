/*
 * Bundles several unrelated no-argument actions behind one function object. The kind given at
 * construction picks the branch, and input is cast to the type that branch expects, so a
 * mismatched pair throws ClassCastException when invoked. The two largest branches build the
 * in-memory image cache, sized from the device's memory class, and decode a bitmap in three reads
 * over one buffered source: bounds first, then EXIF orientation, then the real decode with
 * sampling, density scaling and a final flip or rotate. The other branches create byte channels,
 * buffers and serialization descriptors. Nothing is kept between calls, so each invoke redoes its
 * work.
 */
package app.imageload

import adapters.ChannelContent
import adapters.SourceInputStream
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import async.ApiException
import base.UploadListingPhotoContinuation
import buffers.MemoryBuffer
import buffers.StreamSource
import builders.DescriptorBuilders
import cache.CombinedMemoryCache
import cache.StrongCache
import channels.SourceChannel
import com.galmeno.yorognini.Subscription
import compat.ContextServices
import content.ByteSource
import decode.BitmapDecoder
import decode.CatchingSource
import decode.DecodeOutcome
import decode.ExifData
import decode.ExifStream
import decode.Painting
import dispatch.IoScheduler
import errors.UnexpectedBranchException
import exif.ExifParser
import fetchers.InputStreamFetcher
import java.io.InputStream
import kotlinx.serialization.descriptors.SerialDescriptor
import lru.BoundedCache
import numbers.Rounding
import plumbing.DescriptorSupport
import plumbing.SingletonSerializer
import request.DecodeKeys
import request.SizeKeys
import runtime.EmptyComposerSlot
import runtime.StateFactory
import schema.BuiltDescriptor
import schema.ContextualDescriptor
import schema.PolyKind
import schema.StructureKinds
import app.listing.CallbackAction
import serializers.PolySerializer
import shared.Functions
import sizing.SizePrecision
import sizing.TargetSize
import stream.PeekingInput
import stream.Streams
import weakcache.WeakEntryStore
import wizard.WizardState

/**
 * kind is fixed for the life of the object. Values outside 0..11 fall through to the last branch,
 * which treats input as an array.
 */
class SwitchedInvoker(val input: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> Functions.fromPair(input as Pair<*, *>)
        1 -> {
            // input must be a LoaderSettings whose context is a Context. Both ActivityManager
            // lookups below swallow any exception and keep their defaults.
            val context = (input as LoaderSettings).context as Context
            // Low-RAM devices get a smaller share of the heap for the cache.
            var percent = 0.2
            try {
                val systemService = ContextServices.getSystemService(context, ActivityManager::class.java)!!
                if ((systemService as ActivityManager).isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
            }
            // Both constants above pass this check. The negated comparisons would also reject NaN.
            if (!(0.0 <= percent) || !(percent <= 1.0)) {
                throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
            }
            // The same weak store is handed to both the strong cache and CombinedMemoryCache.
            val weakCache = WeakEntryStore(2)
            // 256 is the fallback used when the lookup below throws.
            var memoryClass = 256
            try {
                val systemService = ContextServices.getSystemService(context, ActivityManager::class.java)!!
                val manager = systemService as ActivityManager
                // When that bit of applicationInfo.flags is set, largeMemoryClass is used instead
                // of memoryClass.
                memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass else manager.memoryClass
            } catch (e: Exception) {
            }
            // memoryClass is in megabytes. For example, 0.2 * 256 * 1048576 = 53687091.2, which
            // truncates to 53687091 bytes.
            val maxSize = (percent * (memoryClass * 1048576L)).toLong()
            // A size that is not positive selects the other StrongCache implementation instead of
            // a bounded one.
            val strongCache: StrongCache = if (maxSize > 0L) BoundedCache(maxSize, weakCache) else UploadListingPhotoContinuation(weakCache, 5)
            CombinedMemoryCache(strongCache, weakCache)
        }
        // True only when the subscription and its productId are both non-null and the id ends with
        // ".quarter".
        2 -> StateFactory.stateOf((input as Subscription?)?.productId?.endsWith(".quarter") == true, EmptyComposerSlot.POLICY)
        3 -> {
            val options = BitmapFactory.Options()
            val decoder = input as BitmapDecoder
            // CatchingSource records any exception from the underlying source. It is checked after
            // each of the three reads, because decodeStream can return without rethrowing it.
            val catchingSource = CatchingSource(decoder.imageSource.source())
            val buffered = Streams.buffer(catchingSource)

            // First pass only reads the bounds and the mime type.
            options.inJustDecodeBounds = true
            // The bounds read and the EXIF read both go through PeekingInput wrappers, which
            // leaves buffered itself for the final decode below.
            BitmapFactory.decodeStream(SourceInputStream(Streams.buffer(PeekingInput(buffered)), 2), null, options)
            catchingSource.exception?.let { throw it }
            // Reset here so that the last decodeStream produces pixels rather than only bounds.
            options.inJustDecodeBounds = false

            val mimeType = options.outMimeType
            // Policy kind 0 reads EXIF only for the four listed formats. Any other kind always
            // reads it.
            val readExif = when (decoder.exifPolicy.kind) {
                0 -> mimeType != null && (mimeType == "image/jpeg" || mimeType == "image/webp" ||
                    mimeType == "image/heic" || mimeType == "image/heif")
                else -> true
            }
            val exifData = if (readExif) {
                val exif = ExifParser(ExifStream(SourceInputStream(Streams.buffer(PeekingInput(buffered)), 2)))
                // A missing or non-numeric Orientation entry counts as 1, which gives no flip and
                // no rotation.
                val flipEntry = exif.findEntry("Orientation")
                val flipOrientation = if (flipEntry != null) {
                    try {
                        flipEntry.toInt(exif.byteOrder)
                    } catch (e: NumberFormatException) {
                        1
                    }
                } else {
                    1
                }
                // Orientations 2, 4, 5 and 7 are mirrored.
                val isFlipped = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
                val rotationEntry = exif.findEntry("Orientation")
                val rotationOrientation = if (rotationEntry != null) {
                    try {
                        rotationEntry.toInt(exif.byteOrder)
                    } catch (e: NumberFormatException) {
                        1
                    }
                } else {
                    1
                }
                // For example, 6 gives 90 with no flip and 7 gives 90 with a flip. Values 1, 2 and
                // any unknown value give 0.
                val rotationDegrees = when (rotationOrientation) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                ExifData(isFlipped, rotationDegrees)
            } else {
                ExifData.NONE
            }
            // Rethrows a source failure that happened while the EXIF was being parsed.
            catchingSource.exception?.let { throw it }

            options.inMutable = false
            val colorSpaceKey = DecodeKeys.COLOR_SPACE
            val decodeOptions = decoder.options
            if (ImageSupport.extra(decodeOptions, colorSpaceKey) as ColorSpace? != null) {
                options.inPreferredColorSpace = ImageSupport.extra(decodeOptions, colorSpaceKey) as ColorSpace?
            }
            // PREMULTIPLIED must be present, because the cast is to a non-null Boolean. The same
            // holds for ALLOW_RGB565 below.
            options.inPremultiplied = ImageSupport.extra(decodeOptions, DecodeKeys.PREMULTIPLIED) as Boolean
            var config = ImageSupport.extra(decodeOptions, DecodeKeys.BITMAP_CONFIG) as Bitmap.Config?
            val rotation = exifData.rotationDegrees
            val isFlipped = exifData.isFlipped
            // A flip or rotation redraws the bitmap through a software Canvas, which cannot take a
            // hardware bitmap. So ARGB_8888 replaces HARDWARE or an unset config.
            if ((isFlipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                config = Bitmap.Config.ARGB_8888
            }
            // RGB_565 is used only for JPEG sources, and only when the config is ARGB_8888 at this
            // point.
            if (ImageSupport.extra(decodeOptions, DecodeKeys.ALLOW_RGB565) as Boolean && config == Bitmap.Config.ARGB_8888 &&
                options.outMimeType == "image/jpeg"
            ) {
                config = Bitmap.Config.RGB_565
            }
            val outConfig = options.outConfig
            // An RGBA_F16 source stays RGBA_F16 unless HARDWARE was requested. Otherwise the
            // chosen config is used, and it may be null.
            options.inPreferredConfig = if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config

            val outWidth = options.outWidth
            val outHeight = options.outHeight
            if (outWidth > 0 && outHeight > 0) {
                // For 90 or 270 degrees the sides are swapped, so the target size applies to the
                // image as it will be displayed.
                val srcWidth = if (rotation != 90 && rotation != 270) outWidth else outHeight
                val srcHeight = if (rotation != 90 && rotation != 270) outHeight else outWidth
                val maxSize = ImageSupport.extra(decodeOptions, SizeKeys.MAX_SIZE) as TargetSize
                val scale = decodeOptions.scale
                // Width in the high 32 bits, height in the low 32 bits.
                val packed = Utilities.destinationSize(srcWidth, srcHeight, decodeOptions.size, scale, maxSize)
                val dstWidth = (packed shr 32).toInt()
                val dstHeight = (packed and 0xffffffffL).toInt()
                // Each integer ratio is rounded down to a power of two. For example, 4000x3000
                // into 1000x1000 gives 4, and 2 (from 3).
                val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
                val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
                // Scale ordinal 0 takes the smaller ratio (2 in the example above) and ordinal 1
                // takes the larger (4). Any other ordinal throws.
                var sampleSize = when (scale.ordinal) {
                    0 -> Math.min(widthRatio, heightRatio)
                    1 -> Math.max(widthRatio, heightRatio)
                    else -> throw UnexpectedBranchException()
                }
                // A destination larger than the source gives a ratio of 0, which is clamped here
                // to 1.
                if (sampleSize < 1) {
                    sampleSize = 1
                }
                options.inSampleSize = sampleSize
                val sampled = sampleSize.toDouble()
                // This is the scale still needed after sampling. With a sample size of 2 in the
                // example above, width gives 1000/2000 = 0.5 and height gives 1000/1500 ≈ 0.667,
                // and ordinal 0 keeps 0.667.
                val widthPercent = dstWidth / (srcWidth / sampled)
                val heightPercent = dstHeight / (srcHeight / sampled)
                var scaleFactor = when (scale.ordinal) {
                    0 -> Math.max(widthPercent, heightPercent)
                    1 -> Math.min(widthPercent, heightPercent)
                    else -> throw UnexpectedBranchException()
                }
                // INEXACT requests never upscale.
                if (decodeOptions.precision == SizePrecision.INEXACT && scaleFactor > 1.0) {
                    scaleFactor = 1.0
                }
                val unscaled = scaleFactor == 1.0
                options.inScaled = !unscaled
                // BitmapFactory scales by inTargetDensity / inDensity. Putting Int.MAX_VALUE on
                // one side keeps the ratio precise, so 0.667 gives a target of about 0.667 *
                // Int.MAX_VALUE.
                if (!unscaled) {
                    if (scaleFactor > 1.0) {
                        options.inDensity = Rounding.round(Int.MAX_VALUE / scaleFactor)
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = Rounding.round(Int.MAX_VALUE * scaleFactor)
                    }
                }
            } else {
                // When the bounds are unknown, the image is decoded at full size with no density
                // scaling.
                options.inSampleSize = 1
                options.inScaled = false
            }

            // use closes buffered after the decode, even when the decode throws.
            val decoded = buffered.use { BitmapFactory.decodeStream(SourceInputStream(buffered, 2), null, options) }
            catchingSource.exception?.let { throw it }
            // A null result with no recorded source exception means the bytes could not be decoded
            // as an image.
            if (decoded == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }
            var bitmap: Bitmap = decoded
            val context = decodeOptions.context
            // Tags the bitmap with the display density, so BitmapDrawable draws it at its pixel
            // size on this screen.
            bitmap.density = context.resources.displayMetrics.densityDpi
            if (isFlipped || rotation > 0) {
                val matrix = Matrix()
                val centerX = bitmap.width / 2.0f
                val centerY = bitmap.height / 2.0f
                // The image is mirrored first and then rotated, both about the center. The rect
                // mapping below measures where the result lands.
                if (isFlipped) {
                    matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                }
                if (rotation > 0) {
                    matrix.postRotate(rotation.toFloat(), centerX, centerY)
                }
                val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                matrix.mapRect(bounds)
                val left = bounds.left
                // For example, 400x300 rotated 90 degrees about (200,150) maps to left 50 and top
                // -50. It is shifted by (-50, 50) into a 300x400 bitmap.
                if (left != 0.0f || bounds.top != 0.0f) {
                    matrix.postTranslate(-left, -bounds.top)
                }
                val transformed = if (rotation != 90 && rotation != 270) {
                    Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                } else {
                    Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                }
                Canvas(transformed).drawBitmap(bitmap, matrix, Painting.PAINT)
                // The source bitmap is recycled once it has been copied, and only the transformed
                // bitmap continues.
                bitmap.recycle()
                bitmap = transformed
            }
            val resources = context.resources
            val image = ImageSupport.asImage(BitmapDrawable(resources, bitmap))
            // Counted as sampled when sampling or density scaling changed the pixels. Upscaling
            // also sets inScaled.
            val isSampled = options.inSampleSize > 1 || options.inScaled
            DecodeOutcome(image, isSampled)
        }
        4 -> {
            val content = (input as ByteSource) as ChannelContent
            // Payload kind 0 is used directly as the channel. Any other kind must be an
            // InputStream, which is wrapped to be read on IoScheduler.DEFAULT.
            val channel: io.ktor.utils.io.n_2 = when (content.kind) {
                0 -> content.payload as io.ktor.utils.io.n_2
                else -> {
                    val stream = content.payload as InputStream
                    SourceChannel(StreamSource(stream), IoScheduler.DEFAULT)
                }
            }
            channel
        }
        5 -> {
            (input as ApiException).complete()
            Unit
        }
        6 -> (input as InputStreamFetcher).fetch()
        7 -> (input as StateOwner).owner.lazyState.value as WizardState
        // Writes every byte of input into a new MemoryBuffer.
        8 -> MemoryBuffer().apply { Functions.writeBytes(this, input as ByteArray) }
        9 -> {
            val kind = PolyKind.OPEN
            val serializer = input as PolySerializer
            // Builds a descriptor of open polymorphic kind with no type parameters, with
            // CallbackAction(serializer, 14) passed as the builder action.
            val descriptor = DescriptorBuilders.build("kotlinx.serialization.Polymorphic", kind, emptyArray<SerialDescriptor>(), CallbackAction(serializer, 14))
            // Wrapped together with the serializer's baseClass.
            ContextualDescriptor(descriptor, serializer.baseClass)
        }
        10 -> {
            val descriptor = input as BuiltDescriptor
            // The hash covers the descriptor together with its typeParams.
            DescriptorSupport.computeHash(descriptor, descriptor.typeParams)
        }
        // Builds an object-kind descriptor named "kotlin.Unit" with no type parameters.
        11 -> DescriptorBuilders.build("kotlin.Unit", StructureKinds.OBJECT, emptyArray<SerialDescriptor>(), CallbackAction(input as SingletonSerializer, 17))

        else -> kotlin.jvm.internal.m_2.g(input as Array<Any?>)
    }
}
