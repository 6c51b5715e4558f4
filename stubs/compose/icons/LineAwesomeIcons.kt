// Stand-in for the LineAwesome icon pack of compose-icons (compose.icons.LineAwesomeIcons), which no
// registry here serves. Only the receiver object; the icons the app uses are in compose.icons.lineawesomeicons.
package compose.icons

/** Receiver for the icon extension properties in compose.icons.lineawesomeicons. */
object LineAwesomeIcons
