package com.solnevik.selector;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int slide_in_bottom = 2130771988;

        public static final int slide_in_fade = 2130771989;

        public static final int slide_out_bottom = 2130771993;

        public static final int slide_out_fade = 2130771994;

        private anim() {
        }
    }


    public static final class color {
        private color() {
        }

        public static final int camera_mode_text_color = 2131034173;

        public static final int select_color_blue = 2131034250;

        public static final int select_color_blue_unable = 2131034251;

        public static final int select_color_red = 2131034252;

        public static final int select_color_red_unable = 2131034253;

    }


    public static final class drawable {
        private drawable() {
        }

        public static final int card_more_arrow01 = 2131165360;
        public static final int foot_bg02 = 2131165390;

        public static final int ic_kongbai = 2131165405;
        public static final int icon_select = 2131165471;
        public static final int mask_drawable = 2131165558;
        public static final int nav_back_icon = 2131165582;
        public static final int photo_close_button = 2131165606;

        public static final int photo_preview_nr_button_left = 2131165607;

        public static final int photo_preview_nr_button_right = 2131165608;

        public static final int photograph01 = 2131165609;

        public static final int photograph_active = 2131165610;

        public static final int photograph_flash_lamp_auto = 2131165611;

        public static final int photograph_flash_lamp_no = 2131165612;

        public static final int photograph_normal = 2131165613;

        public static final int photograph_selector = 2131165614;

        public static final int select_bottom_complete_bg_enable = 2131165649;

        public static final int select_bottom_complete_bg_unenable = 2131165650;

        public static final int select_bottom_preview_bg_enable = 2131165651;

        public static final int select_bottom_preview_bg_unable = 2131165652;

        public static final int select_button_complete_selector = 2131165653;

        public static final int select_button_preview_selector = 2131165654;

        public static final int select_drawable_circl_red = 2131165655;

    }


    public static final class id {
        private id() {
        }

        public static final int auto_mode = 2131230800;
        public static final int back_id = 2131230803;
        public static final int bottom = 2131230821;
        public static final int bottom_id = 2131230823;
        public static final int camera_button = 2131230835;

        public static final int camera_finish_bottom = 2131230836;

        public static final int camera_flash = 2131230837;

        public static final int camera_ing_bottom = 2131230838;

        public static final int camera_ing_top = 2131230839;

        public static final int camera_surface = 2131230840;

        public static final int camera_switch = 2131230841;

        public static final int cancel = 2131230842;
        public static final int cancel_id = 2131230845;
        public static final int close = 2131230862;
        public static final int close_id = 2131230864;
        public static final int close_mode = 2131230865;

        public static final int complete = 2131230867;
        public static final int crop_view = 2131230890;
        public static final int icon_ground = 2131230993;

        public static final int item_count = 2131231020;

        public static final int item_group = 2131231024;

        public static final int item_icon = 2131231030;
        public static final int item_image = 2131231031;

        public static final int item_name = 2131231035;

        /**
         * 预览后退按钮
         **/
        public static final int left_button_image = 2131231051;

        public static final int ok = 2131231151;
        public static final int okay = 2131231152;
        public static final int open_mode = 2131231157;

        /**
         * 1/10
         **/
        public static final int page_text = 2131231159;

        public static final int photo_detail_group = 2131231173;

        public static final int photo_detail_list = 2131231174;
        public static final int photo_list = 2131231175;

        public static final int photo_num = 2131231176;

        public static final int preview = 2131231182;

        public static final int re_pic_take = 2131231213;

        /**
         * 预览前进按钮
         **/
        public static final int right_button_image = 2131231225;
        public static final int status_bar_id = 2131231298;
        public static final int title = 2131231335;

        /**
         * 预览图片的viewpager
         **/
        public static final int view_pager = 2131231511;
        public static final int zoom_image_view = 2131231532;

    }

    public static final class layout {
        public static final int camera_activity_layout = 2131361852;
        public static final int crop_layout = 2131361865;

        public static final int file_select_layout = 2131361884;

        public static final int photo_detail_item_layout = 2131361954;

        public static final int photo_preview_details = 2131361955;

        /**
         * 图片预览viewpager adpter的view
         **/
        public static final int preview_pic_item_layout = 2131361960;

        public static final int select_photo_item_layout = 2131361968;

        private layout() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int file_select_cancel = 2131493016;

        public static final int file_select_complete = 2131493017;
        public static final int file_select_croup_error = 2131493018;

        public static final int file_select_more_photo = 2131493019;
        public static final int file_select_photo_max_count = 2131493020;

        public static final int file_select_preview = 2131493021;
        public static final int file_select_title = 2131493022;

    }

    public static final class style {
        public static final int Animation = 2131558404;

        public static final int File_Select_DialogTheme = 2131558575;

        public static final int File_Select_Preview_DialogTheme = 2131558576;

        /**
         * Dialog动画
         **/
        public static final int Photo_Dialog_Animation = 2131558583;

        private style() {
        }
    }
}
