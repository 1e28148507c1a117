/*
 * Provides a static brand check by comparing two fixed string literals.
 */
package app.common.util

class BrandHolder {
    companion object {
        fun isSecondaryBrand(): Boolean {
            return "brandalpha" == "brandbeta"
        }
    }
}
