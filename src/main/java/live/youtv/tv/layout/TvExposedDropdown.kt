/*
 * Shows a read-only outlined field that opens a menu of the given strings; picking one passes it
 * to onValueChange and closes the menu. The open flag is kept here, but the shown text comes from
 * the caller, so the field changes only once the caller passes the picked string back as value.
 */
package live.youtv.tv.layout

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.tv.material3.Text

@Composable
fun TvExposedDropdown(
  label: String,
  items: Array<String>,
  value: String,
  onValueChange: (String) -> Unit
) {
  // Remembered across recompositions, so the menu stays open while the caller redraws; it starts
  // closed.
  val expanded = remember { mutableStateOf(false) }
  ExposedDropdownMenuBox(
    expanded = expanded.value,
    onExpandedChange = remember(expanded) { { expanded.value = it } },
  ) {
    // Since it is read-only, the field's own onValueChange is not fired by typing, and the menu
    // anchors to this field.
    OutlinedTextField(
      value = value,
      onValueChange = onValueChange,
      modifier = Modifier.menuAnchor(),
      readOnly = true,
      textStyle = TextStyle(color = Color.White),
      label = { Text(text = label, color = Color.White) },
      trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
    )
    ExposedDropdownMenu(
      expanded = expanded.value,
      onDismissRequest = remember(expanded) { { expanded.value = false } },
    ) {
      // An empty array opens an empty menu.
      items.forEach { item ->
        DropdownMenuItem(
          text = { Text(text = item, color = Color.Black) },
          onClick = remember(onValueChange, item, expanded) { {
            onValueChange(item)
            expanded.value = false
          } },
        )
      }
    }
  }
}
