package info.talvelia.presentation.cameras.list

/**
 * Enum-класс с типом View для списка камер.
 */
enum class CameraItemType {
    /**
     * Ordinals follow declaration order, so reordering changes each entry's ordinal.
     */
    INTERCOM,
    CAMERA_TITLE,
    CAMERA,
    CAMERA_SMALL,
    ORDER_CAMERA,
    BANNER
}
