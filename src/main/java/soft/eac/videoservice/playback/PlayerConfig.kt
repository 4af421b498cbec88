/*
 * PlayerConfig holds four integer playback settings, which Playback passes to ABaseVsPlayer
 * engines when it creates them. Every field defaults to 0, whether the object is built with the
 * constructor or with the Builder, and create() turns the Builder's values into a new data class
 * instance.
 */
package soft.eac.videoservice.playback

data class PlayerConfig @JvmOverloads constructor(
    val bufferingMs: Int = 0,
    val thresholdMs: Int = 0,
    val offsetMs: Int = 0,
    val preferredBitrate: Int = 0
) {

    /**
     * Each setter returns the same Builder so calls can be chained. Fields that are never set stay
     * 0, the same as the constructor defaults.
     */
    class Builder {
        private var bufferingMs: Int = 0
        private var thresholdMs: Int = 0
        private var offsetMs: Int = 0
        private var preferredBitrate: Int = 0

        fun setBufferingMs(value: Int): Builder {
            this.bufferingMs = value
            return this
        }

        fun setThresholdMs(value: Int): Builder {
            this.thresholdMs = value
            return this
        }

        fun setOffsetMs(value: Int): Builder {
            this.offsetMs = value
            return this
        }

        fun setPreferredBitrate(value: Int): Builder {
            this.preferredBitrate = value
            return this
        }

        /**
         * Each call builds a new PlayerConfig from the current values, so one Builder can produce
         * several configs.
         */
        fun create(): PlayerConfig =
            PlayerConfig(
                bufferingMs = bufferingMs,
                thresholdMs = thresholdMs,
                offsetMs = offsetMs,
                preferredBitrate = preferredBitrate
            )
    }
}
