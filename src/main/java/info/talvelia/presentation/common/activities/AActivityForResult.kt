package info.talvelia.presentation.common.activities

import androidx.viewbinding.ViewBinding

/**
 * An app activity that runs activities for a result and asks for permissions (the screens with a
 * player, the main screen and the settings).
 */
abstract class AActivityForResult(
    viewBinding: Class<out ViewBinding>,
    containerId: Int = 0,
) : ABaseActivity(viewBinding, containerId)
