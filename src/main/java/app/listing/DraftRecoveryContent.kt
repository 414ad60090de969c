/*
 * Builds a row holding a weighted title and a clear button, as a two-argument function object
 * called with a composer and a changed-bits number. invoke either skips the whole group or creates
 * the row node, sets its measure policy, locals, key hash and modifier, and then emits the title
 * and the button. The button's click action is a ClearDraftAction built from the held dependencies
 * and the context, and it is rebuilt only when the checked inputs change.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * Holds twenty-three M.b0_2 objects, one W.r_2 and a Context for invoke; the untyped (Any?, Any?)
 * -> Any? shape means arguments are checked only by the casts inside invoke.
 */
class DraftRecoveryContent(
    dependencyB: M.b0_2,
    dependencyC: M.b0_2,
    dependencyD: M.b0_2,
    dependencyE: M.b0_2,
    dependencyF: M.b0_2,
    dependencyL: M.b0_2,
    dependencyM: M.b0_2,
    dependencyN: M.b0_2,
    dependencyO: M.b0_2,
    dependencyP: M.b0_2,
    dependencyQ: M.b0_2,
    dependencyR: M.b0_2,
    dependencyS: M.b0_2,
    dependencyT: M.b0_2,
    dependencyU: M.b0_2,
    dependencyV: M.b0_2,
    dependencyW: M.b0_2,
    dependencyX: M.b0_2,
    dependencyY: M.b0_2,
    dependencyZ: M.b0_2,
    dependencyAlpha: M.b0_2,
    dependencyBeta: M.b0_2,
    dependencyDelta: M.b0_2,
    dependencyGamma: W.r_2,
    context: Context,
) : (Any?, Any?) -> Any? {
    val dependencyB: M.b0_2 = dependencyB

    val dependencyC: M.b0_2 = dependencyC

    val dependencyD: M.b0_2 = dependencyD

    val dependencyE: M.b0_2 = dependencyE

    val dependencyF: M.b0_2 = dependencyF

    val dependencyL: M.b0_2 = dependencyL

    val dependencyM: M.b0_2 = dependencyM

    val dependencyN: M.b0_2 = dependencyN

    val dependencyO: M.b0_2 = dependencyO

    val dependencyP: M.b0_2 = dependencyP

    val dependencyQ: M.b0_2 = dependencyQ

    val dependencyR: M.b0_2 = dependencyR

    val dependencyS: M.b0_2 = dependencyS

    val dependencyT: M.b0_2 = dependencyT

    val dependencyU: M.b0_2 = dependencyU

    val dependencyV: M.b0_2 = dependencyV

    val dependencyW: M.b0_2 = dependencyW

    val dependencyX: M.b0_2 = dependencyX

    val dependencyY: M.b0_2 = dependencyY

    val dependencyZ: M.b0_2 = dependencyZ

    val dependencyAlpha: M.b0_2 = dependencyAlpha

    val dependencyBeta: M.b0_2 = dependencyBeta

    val dependencyDelta: M.b0_2 = dependencyDelta

    val dependencyGamma: W.r_2 = dependencyGamma

    val context: Context = context

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // A composer of any other type fails here with ClassCastException, before anything is
        // emitted.
        val composer = composerArg as M.p_2
        // Nothing changed and the composer may skip this group
        if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
            // For example, a changedArg of 6 gives 6 and 3 = 2, so if B() also returns true only
            // P() runs and no row is built.
            composer.P()
        } else {
            // Row layout node: measure policy, composition locals, key hash and modifier
            val verticalAlignment: Y.h_2 = Y.b_2.p
            val rowModifier: Y.n_2 = Y.n_2.b
            val measurePolicy: t.i0_2 = t.h0_2.b(t.j_2.a, verticalAlignment, composer, 48)
            val compoundKey = composer.P
            val localMap: M.m0_2 = composer.m()
            val materializedModifier: Y.q_2 = Y.a_2.c(composer, rowModifier)
            val nodeFactory: w0.i_2 = w0.j_2.b
            composer.Y()
            // The node is created from nodeFactory only when O is true; otherwise h0 is called
            // instead.
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            // These T calls run in a fixed order, with the measure policy and locals first and the
            // key hash and modifier after them, all before the row's children are emitted.
            M.d_2.T(w0.j_2.f, composer, measurePolicy)
            M.d_2.T(w0.j_2.e, composer, localMap)
            val setKeyHash: w0.h_2 = w0.j_2.g
            // The key hash is written when O is true or when the value K() returns differs from
            // compoundKey.
            if (composer.O || composer.K() != compoundKey) {
                com.google.android.recaptcha.internal.a_2.q(compoundKey, composer, compoundKey, setKeyHash)
            }
            M.d_2.T(w0.j_2.d, composer, materializedModifier)
            val titleFontWeight = K0.j_2.f
            val weight = 1.0f
            // With the constant 1.0 this check passes and nothing is thrown; it only matters for a
            // weight of zero, a negative value or NaN, since NaN > 0.0 is false.
            if (!(weight > 0.0)) {
                val message = com.google.android.recaptcha.internal.a_2.g(
                    "invalid weight ",
                    weight,
                    "; must be greater than zero",
                ).toString()
                throw IllegalArgumentException(message)
            }
            // 1.0 is below Float.MAX_VALUE, so cappedWeight stays 1.0 and the title, with fill
            // true, takes the width the row has left.
            val cappedWeight = if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight
            J.h4_2.b(
                "Brouillon retrouv\u00e9", LayoutWeightElement(cappedWeight, true), 0L, 0L, titleFontWeight, 0L, null, 0L, 0,
                false, 0, 0, null, null, composer, 196614, 0, 131036,
            )
            composer.U(-886164249)
            // The click action is remembered until the context or one of the observed states changes
            val inputsChanged = composer.h(context) or
                composer.f(dependencyB) or
                composer.f(dependencyC) or
                composer.f(dependencyD) or
                composer.f(dependencyE) or
                composer.f(dependencyF) or
                composer.f(dependencyL) or
                composer.f(dependencyM) or
                composer.f(dependencyN) or
                composer.f(dependencyO) or
                composer.f(dependencyP) or
                composer.f(dependencyQ) or
                composer.f(dependencyR) or
                composer.f(dependencyS) or
                composer.f(dependencyT) or
                composer.f(dependencyU) or
                composer.f(dependencyV) or
                composer.f(dependencyW) or
                composer.f(dependencyX) or
                composer.f(dependencyY) or
                composer.f(dependencyZ) or
                composer.f(dependencyAlpha) or
                composer.f(dependencyBeta)
            var onClick = composer.K()
            if (inputsChanged || onClick === M.l_2.a) {
                // Arguments are positional, so this order, with dependencyDelta before dependencyZ
                // and dependencyY near the end, must match ClearDraftAction's parameter list.
                onClick = ClearDraftAction(
                    dependencyB,
                    dependencyC,
                    dependencyD,
                    dependencyE,
                    dependencyF,
                    dependencyL,
                    dependencyM,
                    dependencyN,
                    dependencyO,
                    dependencyP,
                    dependencyQ,
                    dependencyR,
                    dependencyS,
                    dependencyT,
                    dependencyU,
                    dependencyV,
                    dependencyW,
                    dependencyX,
                    dependencyDelta,
                    dependencyZ,
                    dependencyAlpha,
                    dependencyBeta,
                    dependencyY,
                    dependencyGamma,
                    context,
                )
                composer.e0(onClick)
            }
            // A stored object that is not a function of no arguments would fail this cast.
            val clearAction = onClick as () -> Any?
            composer.p(false)
            // J.s1_2.i receives the remembered ClearDraftAction as its first argument, along with
            // ListingComposables.clearButtonLabel.
            J.s1_2.i(clearAction, null, false, null, null, null, ListingComposables.clearButtonLabel, composer, 805306368, 510)
            composer.p(true)
        }
        // Both branches end here, so invoke always returns Unit.
        return Unit
    }
}
