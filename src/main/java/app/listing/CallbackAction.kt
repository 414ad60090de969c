/*
 * Gathers many unrelated one-argument callbacks into one class. The integer given at construction
 * selects a branch, and the stored target is cast to whatever type that branch expects, so a
 * mismatched kind and target fail with a ClassCastException only at invocation. Branches cover
 * label lookup, focus effects, plugin installation, closing resources and jobs, URL
 * percent-encoding, type and descriptor rendering, daily stats pruning and collection toString
 * helpers. Any kind not listed, including negatives, falls into the map-entry formatting branch.
 */
package app.listing

import app.attributes.ContextElement
import app.imageload.SwitchedInvoker
import app.collections.MapHolder
import app.concurrency.CoroutineBuilders
import app.listing.ListingIndexLambda
import app.descriptors.SerialDescriptorBuilder
import app.download.DownloadState
import app.encoding.UrlEncoder
import app.focus.FocusEvent
import app.plugins.ContextKey
import app.plugins.EngineLogger
import app.plugins.ServiceRegistration
import app.preferences.StatsBundle
import app.preferences.StatsKey
import app.reflect.TypeProjection
import app.reflect.Variance
import app.serialization.SerializerHolder
import app.serializers.ClassSerializer
import app.serializers.StringSerializerDefault
import app.stats.DateProvider
import app.support.ComposeTarget
import app.support.DescriptorFactory
import com.galmeno.yorognini.Catalog
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.ResponseBody

/** Shared one-argument callback; [kind] selects what is done with [target]. */
class CallbackAction : (Any?) -> Any? {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val key = p1 as String
                // Looks the key up in the catalog labels and falls back to the key itself, so a
                // missing label shows the raw key.
                val value = (this.target as Catalog).labels[key] as String?
                return value ?: key
            }
            1 -> {
                val composeTarget = this.target as ComposeTarget?
                val previous = if (composeTarget != null) composeTarget.delegate.isEnabled() else null
                return B.G0_2(1, previous, composeTarget)
            }
            2 -> {
                if ((p1 as FocusEvent).hasFocus()) {
                    val floatState = this.target as M.e0_2
                    // While focused, each call lowers the float by 0.05 only if it is above 0.7.
                    // Starting at 0.72 it goes to 0.67, and further calls leave it there.
                    if (floatState.g() > 0.7f) {
                        floatState.h(floatState.g() - 0.05f)
                    }
                }
                return Unit
            }
            3 -> {
                val client = p1 as J3.d_2
                // The registry is obtained with getOrCreate under ContextKey.pluginsKey, so the
                // first installed plugin creates it and later ones reuse it.
                val registry = client.n.getOrCreate(ContextKey.pluginsKey, DependencyFactory(3)) as ContextElement
                val configs = client.p.pluginConfigs
                val serviceRegistry = this.target as ServiceRegistration
                // The non-null assertion throws if no config was registered under this plugin's
                // key. Otherwise the config is prepared, installed on the client and recorded in
                // the registry under the same key.
                val config = configs[serviceRegistry.key]!!
                val prepared = serviceRegistry.prepare(config as (Any?) -> Any?)
                serviceRegistry.install(prepared, client)
                registry.put(serviceRegistry.key, prepared)
                return Unit
            }
            4 -> {
                (this.target as N3.f_2).close()
                return Unit
            }
            5 -> {
                (this.target as DownloadState).failed = true
                return Unit
            }
            6 -> {
                (this.target as ResponseBody?)?.close()
                return Unit
            }
            7 -> {
                val th = p1 as Throwable?
                val engineLogger = EngineLogger.logger
                val completableJob = this.target as T4.C0_2
                // A failed engine job cancels the request job with the engine error as cause; a
                // normal completion finishes the request job instead.
                if (th != null) {
                    engineLogger.log("Cancelling request because engine Job failed with error: $th")
                    completableJob.cancel(CoroutineBuilders.cancellation("Engine failed", th))
                } else {
                    engineLogger.log("Cancelling request because engine Job completed")
                    completableJob.finish()
                }
                return Unit
            }
            8 -> {
                (this.target as T4.Q_2).release()
                return Unit
            }
            9 -> {
                (this.target as T4.B0_2).cancel(null)
                return Unit
            }
            10 -> {
                val byteValue = p1 as Byte
                val sb = this.target as StringBuilder
                // Byte 32, the space, is written as %20. Bytes in the alphabet or safe-symbol sets
                // pass through as characters, and every other byte is percent-encoded.
                if (byteValue.toInt() == 32) {
                    sb.append("%20")
                } else {
                    if (UrlEncoder.alphabet.contains(byteValue) || UrlEncoder.safeSymbols.contains(byteValue)) {
                        sb.append(byteValue.toInt().toChar())
                    } else {
                        sb.append(UrlEncoder.percentEncode(byteValue))
                    }
                }
                return Unit
            }
            11 -> {
                val th2 = p1 as Throwable?
                if (th2 != null) {
                    val byteChannel = this.target as io.ktor.utils.io.k_2
                    // Only a non-null cause is forwarded, and only when j() returns false.
                    if (!byteChannel.j()) {
                        byteChannel.d(th2)
                    }
                }
                return Unit
            }
            12 -> {
                (this.target as SwitchedInvoker).invoke()
                return Unit
            }
            13 -> {
                val typeProjection = p1 as TypeProjection
                val variance = typeProjection.variance
                val str: String
                // A null variance marks a star projection, rendered as "*". IN and OUT get an "in
                // " or "out " prefix, so an OUT projection whose type renders as T becomes "out
                // T".
                if (variance == null) {
                    str = "*"
                } else {
                    val type = typeProjection.type
                    val asString = type?.a(true) ?: type.toString()
                    str = when (variance) {
                        Variance.IN -> "in $asString"
                        Variance.OUT -> "out $asString"
                        else -> asString
                    }
                }
                return str
            }
            14 -> {
                val serialDescriptorBuilder = p1 as SerialDescriptorBuilder
                SerialDescriptorBuilder.element(serialDescriptorBuilder, "type", StringSerializerDefault.descriptor)
                // The value element's descriptor name embeds the base class name, giving
                // kotlinx.serialization.Polymorphic<Foo> for a base class named Foo. It is added
                // after type, so type comes first in element order.
                SerialDescriptorBuilder.element(
                    serialDescriptorBuilder,
                    "value", DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<" + ((this.target as SerializerHolder).baseClass as kotlin.jvm.internal.f_2).g() + ">",
                        p5.h_2.b,
                        arrayOf<SerialDescriptor>()
                    )
                )
                return Unit
            }
            15 -> {
                val statsBundle = p1 as StatsBundle
                val dateProvider = this.target as DateProvider
                var j = 0.toLong()
                // Prunes each set-valued stat to today's formatted day. A set containing today is
                // replaced by a set holding only today and counted, and any other set-valued key
                // is removed. With three such keys of which two contain today, the count key
                // becomes 2; with none, it is removed.
                for ((key2, value2) in statsBundle.asMap().entries) {
                    if (value2 is Set<*>) {
                        val key3 = key2 as StatsKey
                        val set = value2 as Set<*>
                        val day = dateProvider.formatDay(System.currentTimeMillis())
                        if (set.contains(day)) {
                            statsBundle.set(key3, java.util.Set.of(day))
                            j += 1
                        } else {
                            statsBundle.remove(key3)
                        }
                    }
                }
                val key4 = DateProvider.countKey
                if (j == 0.toLong()) {
                    statsBundle.remove(key4)
                } else {
                    statsBundle.set(key4, j)
                }
                return null
            }
            16 -> {
                val num2 = p1 as Int
                val descriptor = this.target as ListingIndexLambda
                // Formats the element at index num2 as its name, a colon and the name of its
                // descriptor.
                return descriptor.elementNames[num2] + ": " + descriptor.elementDescriptors[num2].name()
            }
            17 -> {
                return Unit
            }
            18 -> {
                val num3 = p1 as Int
                val classSerializer = this.target as ClassSerializer
                return classSerializer.elementNames[num3] + ": " + classSerializer.elementDescriptor(num3).name()
            }
            19 -> {
                val serialDescriptorBuilder2 = p1 as SerialDescriptorBuilder
                val tripleSerializer = this.target as r5.n0_2
                SerialDescriptorBuilder.element(serialDescriptorBuilder2, "first", tripleSerializer.firstSerializer.getDescriptor())
                SerialDescriptorBuilder.element(serialDescriptorBuilder2, "second", tripleSerializer.secondSerializer.getDescriptor())
                SerialDescriptorBuilder.element(serialDescriptorBuilder2, "third", tripleSerializer.thirdSerializer.getDescriptor())
                return Unit
            }
            20 -> {
                // Identity, not equality, decides the self-reference marker, so a collection
                // containing itself prints "(this Collection)" instead of recursing.
                return if (p1 === this.target) "(this Collection)" else p1.toString()
            }
            else -> {
                val entry = p1 as Map.Entry<*, *>
                val mapHolder = this.target as MapHolder
                val sb2 = StringBuilder()
                // Key and value are each checked against the holder by identity, so an entry whose
                // value is the map itself prints as key=(this Map).
                sb2.append(if (entry.key === mapHolder) "(this Map)" else entry.key.toString())
                sb2.append('=')
                val value3 = entry.value
                sb2.append(if (value3 === mapHolder) "(this Map)" else value3.toString())
                return sb2.toString()
            }
        }
    }
}
