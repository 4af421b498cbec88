/*
 * The template list's view contract: a list view of camera items whose calls are replayed with
 * add-to-end-single by default.
 */
package info.talvelia.presentation.templates

import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.common.list.IListView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ITemplateListView : IListView<CameraListItem>
