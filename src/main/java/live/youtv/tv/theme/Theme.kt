package live.youtv.tv.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import unnamed.md_theme_dark_background
import unnamed.md_theme_dark_error
import unnamed.md_theme_dark_errorContainer
import unnamed.md_theme_dark_inverseOnSurface
import unnamed.md_theme_dark_inversePrimary
import unnamed.md_theme_dark_inverseSurface
import unnamed.md_theme_dark_onBackground
import unnamed.md_theme_dark_onError
import unnamed.md_theme_dark_onErrorContainer
import unnamed.md_theme_dark_onPrimary
import unnamed.md_theme_dark_onPrimaryContainer
import unnamed.md_theme_dark_onSecondary
import unnamed.md_theme_dark_onSecondaryContainer
import unnamed.md_theme_dark_onSurface
import unnamed.md_theme_dark_onSurfaceVariant
import unnamed.md_theme_dark_onTertiary
import unnamed.md_theme_dark_onTertiaryContainer
import unnamed.md_theme_dark_outline
import unnamed.md_theme_dark_outlineVariant
import unnamed.md_theme_dark_primary
import unnamed.md_theme_dark_primaryContainer
import unnamed.md_theme_dark_scrim
import unnamed.md_theme_dark_secondary
import unnamed.md_theme_dark_secondaryContainer
import unnamed.md_theme_dark_surface
import unnamed.md_theme_dark_surfaceTint
import unnamed.md_theme_dark_surfaceVariant
import unnamed.md_theme_dark_tertiary
import unnamed.md_theme_dark_tertiaryContainer

private val DarkColorScheme = darkColorScheme(
    primary = md_theme_dark_primary,
    onPrimary = md_theme_dark_onPrimary,
    primaryContainer = md_theme_dark_primaryContainer,
    onPrimaryContainer = md_theme_dark_onPrimaryContainer,
    inversePrimary = md_theme_dark_inversePrimary,
    secondary = md_theme_dark_secondary,
    onSecondary = md_theme_dark_onSecondary,
    secondaryContainer = md_theme_dark_secondaryContainer,
    onSecondaryContainer = md_theme_dark_onSecondaryContainer,
    tertiary = md_theme_dark_tertiary,
    onTertiary = md_theme_dark_onTertiary,
    tertiaryContainer = md_theme_dark_tertiaryContainer,
    onTertiaryContainer = md_theme_dark_onTertiaryContainer,
    background = md_theme_dark_background,
    onBackground = md_theme_dark_onBackground,
    surface = md_theme_dark_surface,
    onSurface = md_theme_dark_onSurface,
    surfaceVariant = md_theme_dark_surfaceVariant,
    onSurfaceVariant = md_theme_dark_onSurfaceVariant,
    surfaceTint = md_theme_dark_surfaceTint,
    inverseSurface = md_theme_dark_inverseSurface,
    inverseOnSurface = md_theme_dark_inverseOnSurface,
    error = md_theme_dark_error,
    onError = md_theme_dark_onError,
    errorContainer = md_theme_dark_errorContainer,
    onErrorContainer = md_theme_dark_onErrorContainer,
    outline = md_theme_dark_outline,
    outlineVariant = md_theme_dark_outlineVariant,
    scrim = md_theme_dark_scrim,
)

@Composable
fun ComposeTvTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = DarkColorScheme, typography = Typography, content = content)
}
