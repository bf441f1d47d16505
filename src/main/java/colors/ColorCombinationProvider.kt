package colors

import android.content.Context
import android.graphics.Color

/**
 * Text and circle colours for a station's initial in the radio lists: each pair keeps the letter
 * readable on its background.
 */
object ColorCombinationProvider {

    data class ColorCombination(val textColor: Int, val backgroundColor: Int)

    private val COMBINATIONS = listOf(
        ColorCombination(Color.parseColor("#B71C1C"), Color.parseColor("#FFCDD2")),
        ColorCombination(Color.parseColor("#0D47A1"), Color.parseColor("#BBDEFB")),
        ColorCombination(Color.parseColor("#1B5E20"), Color.parseColor("#C8E6C9")),
        ColorCombination(Color.parseColor("#4A148C"), Color.parseColor("#E1BEE7")),
        ColorCombination(Color.parseColor("#E65100"), Color.parseColor("#FFE0B2")),
        ColorCombination(Color.parseColor("#006064"), Color.parseColor("#B2EBF2"))
    )

    @JvmStatic
    fun getColorCombination(context: Context?): List<ColorCombination> = COMBINATIONS
}
