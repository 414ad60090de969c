/*
 * Builds a row holding a weighted title and a clear button, as a two-argument function object
 * called with a composer and a changed-bits number. The button's click action is a
 * ClearDraftAction built from the held dependencies and the context, and it is rebuilt only when
 * the checked inputs change.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the twenty-three form states, the photo list and a Context for invoke, typed as
 * ClearDraftAction takes them.
 */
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
) : (Composer, Int) -> Unit {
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

    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Content() }
        // At run time a composable lambda takes the composer and the changed flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title takes the width the row has left.
            Text("Brouillon retrouv\u00e9", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            // The click action is remembered until the context or one of the observed states changes
            val clearAction = remember(
                context, dependencyB, dependencyC, dependencyD, dependencyE, dependencyF, dependencyL,
                dependencyM, dependencyN, dependencyO, dependencyP, dependencyQ, dependencyR, dependencyS,
                dependencyT, dependencyU, dependencyV, dependencyW, dependencyX, dependencyY, dependencyZ,
                dependencyAlpha, dependencyBeta,
            ) {
                // Arguments are positional, so this order, with dependencyDelta before dependencyZ
                // and dependencyY near the end, must match ClearDraftAction's parameter list.
                ClearDraftAction(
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
            }
            TextButton(onClick = clearAction) { Text("Recommencer") }
        }
    }
}
