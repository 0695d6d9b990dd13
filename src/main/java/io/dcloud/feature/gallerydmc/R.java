package io.dcloud.feature.gallerydmc;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        public static final int dcloud_gallery_picker_actionbar = 0x7f090037;
        public static final int dcloud_gallery_preview_actionbar = 0x7f090039;
        public static final int dcloud_gallery_preview_bottombar = 0x7f09003a;


        public final static int dcloud_gallery_folders_view_item = 0x7f090035;
        public final static int dcloud_gallery_media_view_item = 0x7f090036;
        public final static int dcloud_gallery_picker_main = 0x7f090038;
        public final static int dcloud_gallery_preview_fragment_item = 0x7f09003b;
        public final static int dcloud_gallery_preview_main = 0x7f09003c;

    }

    public static final class string {
        private string() {}

        public static final int dcloud_gallery_cant_play_video = 0x7f0d0025;
        public static final int dcloud_gallery_count_string = 0x7f0d0026;
        public static final int dcloud_gallery_done = 0x7f0d0027;
        public static final int dcloud_gallery_library_name = 0x7f0d0028;
        public static final int dcloud_gallery_msg_amount_limit = 0x7f0d0029;
        public static final int dcloud_gallery_msg_size_limit = 0x7f0d002a;
        public static final int dcloud_gallery_preview = 0x7f0d002b;
        public static final int dcloud_gallery_read_external_storage = 0x7f0d002c;
        public static final int dcloud_gallery_select = 0x7f0d002d;
        public static final int dcloud_gallery_select_null = 0x7f0d002f;
        public static final int dcloud_gallery_select_title = 0x7f0d0030;
        public static final int dcloud_gallery_select_video_title = 0x7f0d0031;
        public static final int dcloud_gallery_select_image_title = 0x7f0d002e;
        public static final int dcloud_gallery_video = 0x7f0d0032;
        public static final int dcloud_gallery_all_dir_name = 0x7f0d0021;
        public static final int dcloud_gallery_all_image = 0x7f0d0022;
        public static final int dcloud_gallery_all_video = 0x7f0d0023;
        public static final int dcloud_gallery_video_dir_name = 0x7f0d0033;

    }

    public static final class color {
        private color() {}


        public final static int default_text_color = 0x7f040033;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dcloud_gallery_action_btn = 0x7f06008c;
        public static final int dcloud_gallery_ic_back = 0x7f060091;
        public static final int dcloud_gallery_text_indicator = 0x7f060092;
        public static final int dcloud_gallery_video = 0x7f060093;

        public final static int dcloud_gallery_btn_selected = 0x7f06008d;
        public final static int dcloud_gallery_btn_unselected = 0x7f06008e;
        public final static int dcloud_gallery_default_check = 0x7f06008f;
        public final static int dcloud_gallery_default_image = 0x7f060090;
    }

    public static final class id {
        private id() {}

        public static final int bar_title = 0x7f07002e;
        public static final int btn_back = 0x7f070034;
        public static final int category_btn = 0x7f070040;
        public static final int name = 0x7f070111;
        public static final int photoview = 0x7f070120;
        public static final int select_text = 0x7f070169;
        public static final int viewpager = 0x7f0701ce;

        public final static int bottom = 0x7f070032;
        public final static int indicator = 0x7f0700dc;
        public final static int size = 0x7f070178;
        public final static int top = 0x7f0701a3;
        public final static int done = 0x7f070077;
        public final static int cover = 0x7f070050;
        public final static int media_image = 0x7f070108;
        public final static int check_layout = 0x7f070046;
        public final static int check_image = 0x7f070045;
        public final static int footer = 0x7f07008b;
        public final static int preview = 0x7f07012d;
        public final static int gif_info = 0x7f0700c3;
        public final static int video_info = 0x7f0701cb;
        public final static int play_view = 0x7f07012b;
        public final static int mask_view = 0x7f070106;
        public final static int textView_size = 0x7f070195;
        public final static int textView_gif = 0x7f070194;
        public final static int path = 0x7f07011e;
        public final static int recycler_view = 0x7f070149;
        public final static int page = 0x7f07011b;

    }

    public static final class xml {
        private xml() {}


        public final static int dcloud_gallery_file_dmc_paths = 0x7f100001;
    }


}
