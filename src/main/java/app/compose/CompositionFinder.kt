package app.compose

import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup

abstract class CompositionFinder{
    companion object{
        /**
         * Looks up the group for [identityToFind] in [data]; this implementation always returns null.
         */
        @JvmStatic
        fun findGroup(data: CompositionData?, identityToFind: Any): CompositionGroup?{
            return null
        }
    }

}
