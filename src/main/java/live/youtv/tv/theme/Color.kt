/*
 * Material3 color roles for a light and a dark scheme, with a seed color, as top-level Color
 * values. Theme.kt builds DarkColorScheme from the dark set. Several values repeat across roles
 * and across the two sets, so retuning a color means finding each place that holds it.
 */
package live.youtv.tv.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is 0xAARRGGBB passed as a Long, and the leading FF makes every color here fully
 * opaque. For example, 0xFF166D33 is alpha 255, red 22, green 109, blue 51.
 */
val md_theme_light_primary = Color(0xFF166D33)
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFA1F6AC)
val md_theme_light_onPrimaryContainer = Color(0xFF002109)
val md_theme_light_secondary = Color(0xFF396A1E)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
/**
 * Dark onSecondaryContainer holds this same value.
 */
val md_theme_light_secondaryContainer = Color(0xFFB9F295)
val md_theme_light_onSecondaryContainer = Color(0xFF082100)
val md_theme_light_tertiary = Color(0xFF39656D)
val md_theme_light_onTertiary = Color(0xFFFFFFFF)
/**
 * Dark onTertiaryContainer holds this same value.
 */
val md_theme_light_tertiaryContainer = Color(0xFFBDEAF3)
val md_theme_light_onTertiaryContainer = Color(0xFF001F24)
val md_theme_light_error = Color(0xFFBA1A1A)
/**
 * Dark onErrorContainer holds this same value.
 */
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_onErrorContainer = Color(0xFF410002)
val md_theme_light_background = Color(0xFFFCFDF7)
/**
 * Dark background, surface and inverseOnSurface hold this same value.
 */
val md_theme_light_onBackground = Color(0xFF1A1C19)
val md_theme_light_surface = Color(0xFFFCFDF7)
val md_theme_light_onSurface = Color(0xFF1A1C19)
val md_theme_light_surfaceVariant = Color(0xFFDDE5DA)
/**
 * Dark surfaceVariant and dark outlineVariant hold this same value.
 */
val md_theme_light_onSurfaceVariant = Color(0xFF414941)
val md_theme_light_outline = Color(0xFF727970)
val md_theme_light_inverseOnSurface = Color(0xFFF0F1EC)
val md_theme_light_inverseSurface = Color(0xFF2E312E)
/**
 * Dark primary and dark surfaceTint hold this same value.
 */
val md_theme_light_inversePrimary = Color(0xFF86D992)
val md_theme_light_shadow = Color(0xFF000000)
/**
 * This holds the same value as light primary and dark inversePrimary, so retune all three
 * together.
 */
val md_theme_light_surfaceTint = Color(0xFF166D33)
/**
 * Dark onSurfaceVariant holds this same value.
 */
val md_theme_light_outlineVariant = Color(0xFFC1C9BE)
val md_theme_light_scrim = Color(0xFF000000)
/**
 * Dark roles reuse light values in swapped positions. For example, dark onPrimaryContainer equals
 * light primaryContainer and dark inversePrimary equals light primary, so edit both sets as a
 * pair.
 */
val md_theme_dark_primary = Color(0xFF86D992)
val md_theme_dark_onPrimary = Color(0xFF003915)
val md_theme_dark_primaryContainer = Color(0xFF005321)
val md_theme_dark_onPrimaryContainer = Color(0xFFA1F6AC)
val md_theme_dark_secondary = Color(0xFF9ED67C)
val md_theme_dark_onSecondary = Color(0xFF133800)
val md_theme_dark_secondaryContainer = Color(0xFF225105)
val md_theme_dark_onSecondaryContainer = Color(0xFFB9F295)
val md_theme_dark_tertiary = Color(0xFFA1CED7)
val md_theme_dark_onTertiary = Color(0xFF00363D)
val md_theme_dark_tertiaryContainer = Color(0xFF1F4D55)
val md_theme_dark_onTertiaryContainer = Color(0xFFBDEAF3)
val md_theme_dark_error = Color(0xFFFFB4AB)
val md_theme_dark_errorContainer = Color(0xFF93000A)
val md_theme_dark_onError = Color(0xFF690005)
val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
/**
 * Background and surface share one value here, as they do in the light set.
 */
val md_theme_dark_background = Color(0xFF1A1C19)
val md_theme_dark_onBackground = Color(0xFFE2E3DD)
val md_theme_dark_surface = Color(0xFF1A1C19)
val md_theme_dark_onSurface = Color(0xFFE2E3DD)
val md_theme_dark_surfaceVariant = Color(0xFF414941)
val md_theme_dark_onSurfaceVariant = Color(0xFFC1C9BE)
val md_theme_dark_outline = Color(0xFF8B9389)
/**
 * inverseOnSurface matches background and surface in this set, and inverseSurface below matches
 * onBackground and onSurface.
 */
val md_theme_dark_inverseOnSurface = Color(0xFF1A1C19)
val md_theme_dark_inverseSurface = Color(0xFFE2E3DD)
val md_theme_dark_inversePrimary = Color(0xFF166D33)
val md_theme_dark_shadow = Color(0xFF000000)
/**
 * Equal to dark primary, as light surfaceTint is equal to light primary.
 */
val md_theme_dark_surfaceTint = Color(0xFF86D992)
/**
 * Equal to dark surfaceVariant.
 */
val md_theme_dark_outlineVariant = Color(0xFF414941)
val md_theme_dark_scrim = Color(0xFF000000)
val seed = Color(0xFF006028)
