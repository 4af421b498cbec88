/*
 * A video width and height with an optional name.
 */
package soft.eac.sipservice.client

data class VideoDefinition(val width: Int, val height: Int, val name: String? = null)
