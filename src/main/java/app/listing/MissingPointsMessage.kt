/*
 * Shows how far the current amount falls short of what a publication requires and offers an action
 * button below. All amounts go through formatPoints, and colors come from shared theme helpers.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.format.formatPoints

/** Indique ce qu'il manque pour cette publication, avec un bouton d'action. */
internal class MissingPointsMessage(
    private val required: Int,
    private val current: Int,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The shortfall is required minus current, e.g. required 5 and current 2 display the
            // formatted 3.
            Text(
                text = "Il vous manque ${formatPoints(required - current)}",
                color = alertTextColor(),
                fontWeight = FontWeight.SemiBold,
            )
            // This line repeats both counts so the user can check the shortfall against them.
            Text(
                text = "Vous avez ${formatPoints(current)} ; cette publication en demande ${formatPoints(required)}.",
                style = MaterialTheme.typography.bodySmall
            )
            // onClick is always attached to the button; enabled (signed in) only picks the label,
            // it is not passed to Button.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = primaryButtonColor),
            ) {
                Text(if (enabled) "Acheter des points" else "Obtenir des points", fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            }
        }
    }
}
