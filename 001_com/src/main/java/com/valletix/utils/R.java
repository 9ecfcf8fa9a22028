package com.valletix.utils;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int border_color = 0x7f0400d4;
        public static int border_width = 0x7f0400d5;
        public static int limit_maxHeight = 0x7f04046c;
        public static int limit_maxWidth = 0x7f04046d;
        public static int resource_dir = 0x7f04065b;
        public static int resource_name = 0x7f04065c;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int big_confetti_size = 0x7f07006b;
        public static int confetti_default_elevation = 0x7f0702b7;
        public static int default_confetti_size = 0x7f0702c5;
        public static int default_explosion_radius = 0x7f0702c6;
        public static int default_velocity_fast = 0x7f0702c7;
        public static int default_velocity_normal = 0x7f0702c8;
        public static int default_velocity_slow = 0x7f0702c9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int default_error = 0x7f08024d;
    }

    public static final class id {
        private id() {
        }

        public static int action_bar_container = 0x7f0a0054;
        public static int immersion_fits_layout_overlap = 0x7f0a0473;
        public static int immersion_navigation_bar_view = 0x7f0a0474;
        public static int immersion_status_bar_view = 0x7f0a0475;
        public static int tag_image_url = 0x7f0a0a41;
        public static int tag_resize_ori_bottomMargin = 0x7f0a0a46;
        public static int tag_resize_ori_height = 0x7f0a0a47;
        public static int tag_resize_ori_marginEnd = 0x7f0a0a48;
        public static int tag_resize_ori_marginStart = 0x7f0a0a49;
        public static int tag_resize_ori_textSize = 0x7f0a0a4a;
        public static int tag_resize_ori_topMargin = 0x7f0a0a4b;
        public static int tag_resize_ori_width = 0x7f0a0a4c;
        public static int tag_view_binding = 0x7f0a0a52;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] CircleImageView = { 0x7f0400d4, 0x7f0400d5 };
        public static int CircleImageView_border_color = 0;
        public static int CircleImageView_border_width = 1;
        public static int[] ExternalImageView = { 0x7f04065c };
        public static int ExternalImageView_resource_name = 0;
        public static int[] ExternalLottieView = { 0x7f04065b };
        public static int ExternalLottieView_resource_dir = 0;
        public static int[] MaxLimitRecyclerView = { 0x7f04046c, 0x7f04046d };
        public static int MaxLimitRecyclerView_limit_maxHeight = 0;
        public static int MaxLimitRecyclerView_limit_maxWidth = 1;
    }
}
