package app.saver

import androidx.compose.runtime.saveable.SaverScope
import java.io.File
import java.io.IOException

/**
 * Two-argument lambda whose behaviour is chosen by [kind]: checked list saving, flattening a map
 * into a key/value list, handling a file walk error, or calling [block] with an index and
 * passing the element through.
 */
class SaverLambda(val kind: Int, val block: Function2<Any?, Any?, Any?>) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            2 -> {
                val file = p1 as File
                val e = p2 as IOException
                if (block(file, e) == OnErrorAction.TERMINATE) {
                    throw FileSystemException(file)
                }
                return Unit
            }
            0 -> {
                val scope = p1 as SaverScope
                val list = block(scope, p2) as List<*>
                for (index in list.indices) {
                    val item = list[index]
                    require(item == null || scope.canBeSaved(item))
                }
                return if (list.isNotEmpty()) ArrayList<Any?>(list) else null
            }
            1 -> {
                val scope = p1 as SaverScope
                val result = ArrayList<Any?>()
                for (entry in (block(scope, p2) as Map<*, *>).entries) {
                    result.add(entry.key)
                    result.add(entry.value)
                }
                return result
            }
            else -> {
                block((p1 as Number).toInt(), p2)
                return p2
            }
        }
    }
}
