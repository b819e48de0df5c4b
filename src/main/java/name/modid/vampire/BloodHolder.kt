package name.modid.vampire

/**
 * Blood stored on a mob, implemented on every living entity by a mixin. A negative value means
 * never set, which [Blood.get] reads as full.
 */
interface BloodHolder {
    /**
     * Returns the raw stored value. It may be negative, meaning never set.
     */
    fun tvdGetBlood(): Float
    fun tvdSetBlood(blood: Float)
}
