package util.random

internal object RandomDoubles {
    /**
     * Combines a 26-bit high part and a 27-bit low part into a double, scaled by 2^53.
     */
    @JvmStatic
    fun combineToDouble(hi26: Int, low27: Int) =
        ((hi26.toLong() shl 27) + low27) / (1L shl 53).toDouble()
}
