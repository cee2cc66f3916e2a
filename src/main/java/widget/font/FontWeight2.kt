/*
 * Three font weights that TextStyleHelper can apply to a text paint.
 */
package widget.font

enum class FontWeight2 {
    Bold,
    Medium,
    Normal
}
