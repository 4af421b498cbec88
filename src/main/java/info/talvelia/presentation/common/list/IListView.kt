/*
 * List screen contract; AddToEndSingleStrategy keeps only the latest setData call for Moxy to
 * replay.
 */
package info.talvelia.presentation.common.list

import info.talvelia.presentation.common.IView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface IListView<D> : IView {
    fun setData(dataSet: List<D>)
}
