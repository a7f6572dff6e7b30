/*
 * Acts either as a registry of t_2 tokens keyed by CacheKey, where every access synchronizes on
 * lock, or as an encoder for bitmap drawables that hands the work to the encoder in map. Each
 * method casts the shared untyped fields to what its role needs, so calling a method of the other
 * role fails with a cast or null error.
 */
package app.resource.cache

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.work.impl.t_2
import c8.Options
import c8.ResourceEncoder
import com.bumptech.glide.load.EncodeStrategy
import e2.CacheKey
import e8.Resource
import f8.BitmapPool
import java.io.File
import l8.BitmapResource

/**
 * Depending on the constructor, holds either a lock with a map of tokens by id,
 * or a bitmap pool with an encoder that receives the drawable's bitmap.
 */
@Suppress("UNCHECKED_CAST")
class WorkInfoCache : ResourceEncoder<BitmapDrawable> {
    @JvmField
    var map: Any? = null
    @JvmField
    var lock: Any? = null

    constructor(lock: Any?, map: Any?) {
        this.lock = lock
        this.map = map
    }

    /**
     * Any variant other than 3 creates its own lock and an insertion-ordered map; variant 3 leaves
     * both null, so the token methods throw on lock!! until the fields are set.
     */
    constructor(variant: Int) {
        if (variant != 3) {
            lock = Any()
            map = LinkedHashMap<Any?, Any?>()
        }
    }

    operator fun contains(id: CacheKey): Boolean{
        synchronized(lock!!) { return (map as Map<*, *>).containsKey(id) }
    }

    fun getOrCreate(id: CacheKey): t_2 {
        synchronized(lock!!) {
            val map = this.map as MutableMap<Any?, Any?>
            var token = map[id] as t_2?
            if (token == null) {
                token = t_2(id)
                map[id] = token
            }
            return token
        }
    }


    fun remove(id: CacheKey): t_2? {
        synchronized(lock!!) { return (map as MutableMap<Any?, Any?>).remove(id) as t_2? }
    }

    /** Removes and returns every token whose id belongs to the given work spec. */
    fun removeByWorkSpecId(workSpecId: String): List<t_2> {
        // Matches are collected first and removed afterwards, because removing entries while
        // iterating over them would throw a ConcurrentModificationException.
        synchronized(lock!!) {
            val map = this.map as MutableMap<CacheKey, t_2>
            val hashMap = LinkedHashMap<CacheKey, t_2>()
            for (o in map.entries) {
                if ((o.key).workSpecId == workSpecId) {
                    hashMap[o.key] = o.value
                }
            }
            for (o in hashMap.keys) {
                map.remove(o)
            }
            return hashMap.values.toList()
        }
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return (map as ResourceEncoder<*>).getEncodeStrategy(options)
    }

    override fun encode(data: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        // Takes the drawable's bitmap and wraps it with the pool held in lock, so the encoder in
        // map receives a bitmap resource.
        return (map as ResourceEncoder<Bitmap>).encode(BitmapResource((data.get().bitmap),(lock as BitmapPool)), file, options)
    }
}
