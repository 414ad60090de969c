/*
 * Builds a row holding a weighted title and a clear button, as a two-argument function object
 * called with a composer and a changed-bits number. invoke either skips the whole group or draws
 * the row, the title and the button.
 * The button's click action is a ClearDraftAction built from the held dependencies
 * and the context, and it is rebuilt only when the checked inputs change.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the twenty-three form states, the photo list and a Context for invoke, typed as
 * ClearDraftAction takes them.
 */
@Suppress("UNCHECKED_CAST")
class DraftRecoveryContent(
    dependencyB: MutableState<String>,
    dependencyC: MutableState<String>,
    dependencyD: MutableState<String>,
    dependencyE: MutableState<String>,
    dependencyF: MutableState<String>,
    dependencyL: MutableState<Boolean>,
    dependencyM: MutableState<String>,
    dependencyN: MutableState<String>,
    dependencyO: MutableState<String>,
    dependencyP: MutableState<String>,
    dependencyQ: MutableState<Int>,
    dependencyR: MutableState<Int>,
    dependencyS: MutableState<String>,
    dependencyT: MutableState<Boolean>,
    dependencyU: MutableState<Set<String>>,
    dependencyV: MutableState<String>,
    dependencyW: MutableState<Double?>,
    dependencyX: MutableState<Double?>,
    dependencyY: MutableState<String?>,
    dependencyZ: MutableState<String>,
    dependencyAlpha: MutableState<ParsedPhone>,
    dependencyBeta: MutableState<Boolean>,
    dependencyDelta: MutableState<Boolean>,
    dependencyGamma: SnapshotStateList<ByteArray>,
    context: Context,
) : (Any?, Any?) -> Any? {
    val dependencyB: MutableState<String> = dependencyB

    val dependencyC: MutableState<String> = dependencyC

    val dependencyD: MutableState<String> = dependencyD

    val dependencyE: MutableState<String> = dependencyE

    val dependencyF: MutableState<String> = dependencyF

    val dependencyL: MutableState<Boolean> = dependencyL

    val dependencyM: MutableState<String> = dependencyM

    val dependencyN: MutableState<String> = dependencyN

    val dependencyO: MutableState<String> = dependencyO

    val dependencyP: MutableState<String> = dependencyP

    val dependencyQ: MutableState<Int> = dependencyQ

    val dependencyR: MutableState<Int> = dependencyR

    val dependencyS: MutableState<String> = dependencyS

    val dependencyT: MutableState<Boolean> = dependencyT

    val dependencyU: MutableState<Set<String>> = dependencyU

    val dependencyV: MutableState<String> = dependencyV

    val dependencyW: MutableState<Double?> = dependencyW

    val dependencyX: MutableState<Double?> = dependencyX

    val dependencyY: MutableState<String?> = dependencyY

    val dependencyZ: MutableState<String> = dependencyZ

    val dependencyAlpha: MutableState<ParsedPhone> = dependencyAlpha

    val dependencyBeta: MutableState<Boolean> = dependencyBeta

    val dependencyDelta: MutableState<Boolean> = dependencyDelta

    val dependencyGamma: SnapshotStateList<ByteArray> = dependencyGamma

    val context: Context = context

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // A composer of any other type fails here with ClassCastException, before anything is
        // emitted.
        val composer = composerArg as Composer
        // Nothing changed and the composer may skip this group
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            // For example, a changedArg of 6 gives 6 and 3 = 2, so if skipping is also true only
            // skipToGroupEnd() runs and no row is built.
            composer.skipToGroupEnd()
        } else {
            // Kotlin cannot pass the composer to a composable: the row is a composable lambda
            // invoked with it.
            val row: @Composable () -> Unit = { DraftRow() }
            (row as (Composer, Int) -> Unit)(composer, 0)
        }
        // Both branches end here, so invoke always returns Unit.
        return Unit
    }

    @Composable
    private fun DraftRow() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title, with fill true, takes the width the row has left.
            Text("Brouillon retrouv\u00e9", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            val composer = currentComposer
            composer.startReplaceGroup(-886164249)
            // The click action is remembered until the context or one of the observed states changes
            val inputsChanged = composer.changedInstance(context) or
                composer.changed(dependencyB) or
                composer.changed(dependencyC) or
                composer.changed(dependencyD) or
                composer.changed(dependencyE) or
                composer.changed(dependencyF) or
                composer.changed(dependencyL) or
                composer.changed(dependencyM) or
                composer.changed(dependencyN) or
                composer.changed(dependencyO) or
                composer.changed(dependencyP) or
                composer.changed(dependencyQ) or
                composer.changed(dependencyR) or
                composer.changed(dependencyS) or
                composer.changed(dependencyT) or
                composer.changed(dependencyU) or
                composer.changed(dependencyV) or
                composer.changed(dependencyW) or
                composer.changed(dependencyX) or
                composer.changed(dependencyY) or
                composer.changed(dependencyZ) or
                composer.changed(dependencyAlpha) or
                composer.changed(dependencyDelta) or
                composer.changed(dependencyGamma) or
                composer.changed(dependencyBeta)
            var onClick = composer.rememberedValue()
            if (inputsChanged || onClick === Composer.Empty) {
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
                composer.updateRememberedValue(onClick)
            }
            // A stored object that is not a function of no arguments would fail this cast.
            val clearAction = onClick as () -> Any?
            composer.endReplaceGroup()
            TextButton(onClick = { clearAction() }) { Text("Recommencer") }
        }
    }
}
