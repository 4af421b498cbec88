/*
 * A labelled command, such as a snackbar button, that runs through execute.
 */
package info.talvelia.presentation.common.actions

interface Action {
    val buttonText: String
    fun execute()
}
