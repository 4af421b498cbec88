package soft.eac.appmvptemplate;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_flash_auto = 2131230928;

        public static final int ic_flash_off = 2131230929;

        public static final int ic_flash_on = 2131230930;

        public static final int ic_white_cross = 2131231003;

        public static final int selector_ic_photo = 2131231086;
    }

    public static final class id {
        private id() {}

        public static final int container = 2131361985;

        public static final int ffControls = 2131362069;

        public static final int flCloseDialog = 2131362084;

        public static final int flFlash = 2131362086;

        public static final int flOverlayContainer = 2131362090;

        public static final int flPreview = 2131362091;

        public static final int flTakePhoto = 2131362092;

        public static final int ibTakePhoto = 2131362127;

        public static final int ivFlashAuto = 2131362159;

        public static final int ivFlashOff = 2131362160;

        public static final int ivFlashOn = 2131362161;

        public static final int ivPreview = 2131362169;

        public static final int pbWait = 2131362328;

        public static final int piView = 2131362333;

        public static final int previewView = 2131362345;

        public static final int pvImage = 2131362348;

        public static final int tvAccept = 2131362519;

        public static final int tvCancel = 2131362524;

        public static final int vpImages = 2131362581;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_fragment_container = 2131558433;

        public static final int fragment_camera = 2131558470;

        public static final int fragment_show_images_dialog = 2131558478;

        public static final int view_image_page = 2131558565;
    }

    public static final class style {
        private style() {}

        public static final int MyTransparentBottomSheetDialogTheme = 2132017475;
    }
}
