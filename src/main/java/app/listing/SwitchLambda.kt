/*
 * Gathers many small two-argument functions behind one callable, and the id fixed at construction
 * decides the branch on every call. The Composable branches cast a to Composer and render a screen
 * with updateChangedFlags(1). Other branches fold coroutine contexts, build kotlinx.serialization
 * serializers from a class and its type arguments, or join values into a string.
 */
package app.listing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

// Several two-argument lambdas merged into one class; [id] selects the body.
class SwitchLambda(private val id: Int) : (Any?, Any?) -> Any? {

    constructor(variant: Int, id: Int) : this(id)

    /**
     * Every branch casts its arguments to the types that id expects, and a mismatch throws
     * ClassCastException.
     */
    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (id) {
            0 -> {
                ListingLocationSection(updateChangedFlags(1), a as Composer)
                return Unit
            }

            1 -> {
                SearchResultsList(updateChangedFlags(1), a as Composer)
                return Unit
            }

            2 -> {
                SearchResultsList(updateChangedFlags(1), a as Composer)
                return Unit
            }

            // Here b carries the PhoneInput, which becomes a two-item list of region, then
            // national number.
            3 -> {
                val it = b as PhoneInput
                return listOf(it.region, it.nationalNumber)
            }

            4 -> {
                SettingsScreen(updateChangedFlags(1), a as Composer)
                return Unit
            }

            5 -> return a as Boolean

            // Adds element b to context a; plus replaces any element already held under the same
            // key.
            6 -> return (a as CoroutineContext).plus(b as CoroutineContext.Element)

            7 -> return (a as CoroutineContext).plus(b as CoroutineContext.Element)

            // Increments an Int count, so a = 3 returns 4.
            8 -> return +(a as Int) + 1

            9 -> {
                // Counts thread context elements; a count of 0 keeps the element itself.
                val element = b as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1. So with a thread context element, a = 0
                    // returns the element, a = 2 returns 3, and a non-Int a returns 2.
                    val count = a as? Int ?: 1
                    return if (count == 0) element else count + 1
                }
                // Elements that are not thread context elements leave the accumulator as it was.
                return a
            }

            // Keeps the first thread context element seen: a if non-null, which must then itself
            // be one, otherwise b if it is one, else null.
            10 -> return a as ThreadContextElement<*>? ?: b as? ThreadContextElement<*>

            // Returns the accumulator unchanged whatever b is.
            11 -> return a

            12 -> {
                val clazz = a as KClass<Any>
                val types = b as List<KType>
                // The true flag makes a missing type-argument serializer fail instead of being
                // skipped, and !! turns a null list into an exception.
                val typeArgumentsSerializers =
                    EmptySerializersModule().serializersForParameters(types, true)!!
                // The lambda supplies the first type argument's classifier, so types must not be
                // empty when it runs or types[0] throws.
                return clazz.parametrizedSerializerOrNull(typeArgumentsSerializers) {
                    types[0].classifier
                }
            }

            13 -> {
                val clazz = a as KClass<Any>
                val types = b as List<KType>
                val typeArguments =
                    EmptySerializersModule().serializersForParameters(types, true)!!
                val serializer: KSerializer<out Any>? = clazz.parametrizedSerializerOrNull(typeArguments) {
                    types[0].classifier
                }
                // Same lookup as id 12, except a found serializer is wrapped as nullable; a
                // missing one stays null.
                return if (serializer == null) null else serializer.nullable
            }

            14 -> {
                val acc = a as String
                val element = b
                // Joins items with a comma and a space. Folding 1, 2, 3 from an empty string gives
                // "1", then "1, 2", then "1, 2, 3".
                return if (acc.length == 0) element.toString() else "${acc}, $element"
            }

            else -> {
                // Folding step of CoroutineContext.plus: the interceptor is kept last.
                val acc = a as CoroutineContext
                val element = b as CoroutineContext.Element
                // Removing the element's key first means an element with the same key is replaced,
                // not held twice.
                val removed = acc.minusKey(element.key)
                // If nothing else remains, the result is the new element alone.
                if (removed === EmptyCoroutineContext) return element
                val interceptor = removed[ContinuationInterceptor.Key]
                return if (interceptor == null) CombinedContext(
                    left = removed,
                    element = element
                ) else {
                    // For example, with acc = Job + Dispatcher and element = Name, left is Job and
                    // the result nests as ((Job, Name), Dispatcher).
                    val left = removed.minusKey(ContinuationInterceptor.Key)
                    if (left === EmptyCoroutineContext) CombinedContext(
                        left = element,
                        element = interceptor
                    ) else CombinedContext(
                        left = CombinedContext(
                            left = left,
                            element = element
                        ), element = interceptor
                    )
                }
            }
        }
    }
}
