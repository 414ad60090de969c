/*
 * The Kotlin side of the app theme. AppTheme.java keeps the fixed colours packed for Java; the
 * palettes, the gradient, the typography, the themed wrapper and the getters that read the current
 * palette are here, because Compose's colour schemes and colour values are reachable only from
 * Kotlin. The wrapper puts its
 * content in a themed scope. ThemedContent chooses the dark or light palette and builds a shape
 * set of 10, 16 and 24 percent corners. It then hands palette, shapes, typography and the wrapped content
 * to MaterialTheme.
 */
package app.listing

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppColors {
    val brand = Color(AppTheme.brandColor.toULong())
    val navy = Color(AppTheme.navyColor.toULong())
    val tertiary = Color(AppTheme.tertiaryColor.toULong())
    val surface = Color(AppTheme.surfaceColor.toULong())
    val background = Color(AppTheme.backgroundColor.toULong())

    /** Badges (unread count, active filters) and what is written on them. */
    val accent = tertiary
    val onAccent = navy

    /** Three colour stops: a lighter blue, then brand, then navy. */
    val gradientBrush = Brush.linearGradient(listOf(Color(0xFF3B82F6), brand, navy))

    /**
     * navyColor fills several slots and tertiaryColor fills one, so editing those constants
     * changes this palette as well as the direct getters.
     */
    val lightPalette = lightColorScheme(
        primary = brand, onPrimary = Color.White, primaryContainer = Color(0xFFDBEAFE), onPrimaryContainer = navy,
        secondary = tertiary, onSecondary = navy,
        secondaryContainer = Color(0xFFDBEAFE), onSecondaryContainer = navy,
        background = Color(0xFFFAF7F2), surface = Color(0xFFFAF7F2), onSurface = Color(0xFF14161F),
        surfaceVariant = Color(0xFFF1ECE3), onSurfaceVariant = Color(0xFF6B6458), error = Color(0xFFB91C1C),
        outline = Color(0xFFD6CFC2), outlineVariant = Color(0xFFE6DFD3), surfaceContainer = Color(0xFFF3EEE6),
        surfaceContainerHigh = Color(0xFFEEE8DE), surfaceContainerHighest = Color(0xFFE8E1D5),
        surfaceContainerLow = Color(0xFFF7F3EC), surfaceContainerLowest = Color.White,
    )

    /**
     * Mixes fixed colours with the defaults of the tertiary, inverse-primary, error-container, scrim,
     * bright and dim slots, and reuses navyColor and tertiaryColor the
     * same way the light palette does.
     */
    val darkPalette = darkColorScheme(
        primary = Color(0xFF8AB4FF), onPrimary = navy,
        primaryContainer = Color(0xFF1C3A80), onPrimaryContainer = Color(0xFFDBEAFE),
        secondary = tertiary, onSecondary = navy,
        secondaryContainer = Color(0xFF1C3A80), onSecondaryContainer = Color(0xFFDBEAFE),
        background = Color(0xFF16130F), onBackground = Color(0xFFEDE7DE),
        surface = Color(0xFF16130F), onSurface = Color(0xFFEDE7DE),
        surfaceVariant = Color(0xFF2E2A25), onSurfaceVariant = Color(0xFFB8AFA2), surfaceTint = Color(0xFF8AB4FF),
        inverseSurface = Color(0xFFEDE7DE), inverseOnSurface = Color(0xFF16130F),
        error = Color(0xFFF87171), onError = Color(0xFF450A0A),
        outline = Color(0xFF5A534A), outlineVariant = Color(0xFF3D3832), surfaceContainer = Color(0xFF26231E),
        surfaceContainerHigh = Color(0xFF2E2A25), surfaceContainerHighest = Color(0xFF38332D),
        surfaceContainerLow = Color(0xFF1E1B17), surfaceContainerLowest = Color(0xFF221F1A),
    )

    /** Most styles stay the defaults; headlines get SemiBold, titles and large labels Medium. */
    val typography = Typography().run {
        copy(
            headlineMedium = headlineMedium.copy(fontWeight = FontWeight.SemiBold, letterSpacing = (-0.25).sp),
            headlineSmall = headlineSmall.copy(fontWeight = FontWeight.SemiBold),
            titleLarge = titleLarge.copy(fontWeight = FontWeight.Medium),
            titleMedium = titleMedium.copy(fontWeight = FontWeight.Medium),
            labelLarge = labelLarge.copy(fontWeight = FontWeight.Medium),
        )
    }

    /** The current palette's primary colour. */
    val primaryColor: Color @Composable get() = MaterialTheme.colorScheme.primary

    /** The current palette's error colour. */
    val errorColor: Color @Composable get() = MaterialTheme.colorScheme.error

    /** Amber on a dark palette, brown on a light one. */
    val contentColor: Color @Composable get() {
        // Picks one of two fixed colours based on isDarkTheme(), so the result follows the provided
        // palette rather than the darkTheme argument.
        return Color(if (isDarkTheme()) 0xFFFCD34D else 0xFF92400E)
    }
}

/** The current palette counts as dark when the luminance of its background is below one half. */
@Composable
fun isDarkTheme(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.5f

/** Warning text, such as a points shortfall: the palette's error colour. */
@Composable
fun alertTextColor(): Color = AppColors.errorColor

/** The main call-to-action buttons. */
val primaryButtonColor: Color = AppColors.brand

/** Without darkTheme, the system setting decides. */
@Composable
fun ThemedContent(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) AppColors.darkPalette else AppColors.lightPalette,
        shapes = Shapes(
            small = RoundedCornerShape(10), medium = RoundedCornerShape(16), large = RoundedCornerShape(24)
        ),
        typography = AppColors.typography,
        content = content,
    )
}
