/*
 * Lists three cache strategies, with HASH_MAP kept privately as the default.
 */
package cache

enum class CacheType {
    SPARSE_ARRAY, HASH_MAP, NO_CACHE;

    companion object {
        private val defaultType: CacheType = HASH_MAP
    }
}
