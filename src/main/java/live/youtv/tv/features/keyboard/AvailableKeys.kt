package live.youtv.tv.features.keyboard

/**
 * The letter and digit keys of MiniKeyboard, in grid order.
 */
val availableKeys: List<Char> = ('A'..'Z') + ('0'..'9')
