/*
 * Immutable snapshot of a call's bandwidth, jitter buffer and RTP packet counters; as a data
 * class, two snapshots are equal only when all thirteen fields match.
 */
package soft.eac.sipservice.client

data class CallStat(
        val downloadBandwidth: Float,
        val uploadBandwidth: Float,
        val estimatedDownloadBandwidth: Float,
        val jitterBufferSizeMs: Float,
        val rtcpDownloadBandwidth: Float,
        val rtcpUploadBandwidth: Float,
        val rtpCumPacketLoss: Int,
        val rtpDiscarded: Long,
        val rtpHwRecv: Long,
        val rtpPacketRecv: Long,
        val rtpPacketSent: Long,
        val rtpRecv: Long,
        val rtpSent: Long
)
