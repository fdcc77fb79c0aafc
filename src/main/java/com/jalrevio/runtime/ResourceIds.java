/*
 * Android resource IDs grouped by type into nested holder classes, in the style of a generated R
 * class. Code passes these ints to Resources and View lookups. The fields are static but not
 * final, so they can be reassigned at runtime, and each lookup reads the current value.
 */
package com.jalrevio.runtime;

public final class ResourceIds {

    /**
     * Only static members; the private constructor blocks instances. Each nested class does the
     * same.
     */
    private ResourceIds() {

    }

    public static final class attr {
        /**
         * Same value as the only entry in styleable.CircleTextProgressbar, so the two must be
         * changed together.
         */
        public static int in_circle_color = 0x7F03026A;

        private attr() {

        }
    }

    public static final class color {
        /**
         * Color IDs, for calls such as getColor or a ColorStateList lookup.
         */
        public static int btn_focused = 0x7F05002F;
        public static int btn_unfocused = 0x7F050030;
        public static int out_line_color = 0x7F0502DE;
        public static int out_line_color_bg = 0x7F0502DF;
        public static int out_line_color_new = 0x7F0502E0;
        public static int text_state = 0x7F0502F7;

        private color() {

        }
    }

    public static final class dimen {

        /**
         * Dimension IDs for the toast view, for calls such as getDimensionPixelSize.
         */
        public static int eskit_view_toast_icon_bottom_height = 0x7F06021A;
        public static int eskit_view_toast_icon_bottom_margin = 0x7F06021B;
        public static int eskit_view_toast_icon_bottom_width = 0x7F06021C;
        public static int eskit_view_toast_icon_left_height = 0x7F06021D;
        public static int eskit_view_toast_icon_left_margin = 0x7F06021E;
        public static int eskit_view_toast_icon_left_width = 0x7F06021F;
        public static int eskit_view_toast_icon_right_height = 0x7F060220;
        public static int eskit_view_toast_icon_right_margin = 0x7F060221;
        public static int eskit_view_toast_icon_right_width = 0x7F060222;
        public static int eskit_view_toast_icon_top_height = 0x7F060223;
        public static int eskit_view_toast_icon_top_margin = 0x7F060224;
        public static int eskit_view_toast_icon_top_width = 0x7F060225;
        public static int eskit_view_toast_padding_bottom = 0x7F060226;
        public static int eskit_view_toast_padding_left = 0x7F060227;
        public static int eskit_view_toast_padding_right = 0x7F060228;
        public static int eskit_view_toast_padding_top = 0x7F060229;
        public static int eskit_view_toast_text_line_spacing_extra = 0x7F06022A;
        public static int eskit_view_toast_text_size = 0x7F06022B;

        private dimen() {

        }
    }

    public static final class drawable {
        /**
         * Drawable IDs, for getDrawable or setBackgroundResource.
         */
        public static int custom_toast_bg = 0x7F070083;
        public static int eskit_drawable_gitv_launcher = 0x7F070089;
        public static int eskit_ld_color_finish_dialog_btn = 0x7F07008A;
        public static int eskit_ld_custom_progressbar = 0x7F07008B;
        public static int eskit_selector_finish_dialog_btn = 0x7F07008C;
        public static int eskit_shape_finish_dialog_bg = 0x7F07008D;
        public static int eskit_shape_finish_dialog_cancel_bg = 0x7F07008E;
        public static int eskit_shape_finish_dialog_confirm_bg = 0x7F07008F;

        private drawable() {

        }
    }

    public static final class id {

        /**
         * View IDs, for findViewById on inflated layouts.
         */
        public static int error_state_img = 0x7F0900C5;
        public static int loading_btn_cancel = 0x7F090117;
        public static int loading_btn_confirm = 0x7F090118;
        public static int progress_circular = 0x7F090194;
        public static int rl_root = 0x7F0901A0;
        public static int tv_start_loading_start_timeout = 0x7F090218;
        public static int tv_start_loading_state = 0x7F090219;
        public static int utvBottomIconView = 0x7F09021F;
        public static int utvLeftIconView = 0x7F090220;
        public static int utvRightIconView = 0x7F090221;
        public static int utvTopIconView = 0x7F090222;


        private id() {

        }
    }

    public static final class layout {
        /**
         * Layout IDs, for LayoutInflater.inflate or setContentView.
         */
        public static int eskit_activity_loading = 0x7F0C002D;
        public static int eskit_layout_finish_dialog = 0x7F0C002E;
        public static int eskit_view_utils_toast_view = 0x7F0C002F;
        private layout() {

        }
    }

    public static final class mipmap {
        /**
         * Mipmap image IDs, read the same way as drawables.
         */
        public static int eskit_icon_error_state_errcode_bg = 0x7F0E0002;
        public static int eskit_icon_error_state_network_bg = 0x7F0E0003;
        public static int eskit_icon_error_state_space_bg = 0x7F0E0004;

        private mipmap() {

        }
    }


    public static final class string {

        /**
         * String IDs, for getString. The group does not list them in ID order, so the order here
         * carries no meaning.
         */
        public static int eskit_start_loading_error_code = 0x7F100037;
        public static int eskit_start_loading_error_network = 0x7F100038;
        public static int eskit_start_loading_error_space = 0x7F100039;
        public static int eskit_start_loading_ing = 0x7F10003A;
        public static int eskit_start_loading_start_timeout = 0x7F10003B;
        public static int accessibility_service_description = 0x7F10001B;


        private string() {

        }
    }

    public static final class style {
        /**
         * Theme and style IDs, for setTheme or dialog constructors that take a theme.
         */
        public static int ActivityTranslucent = 0x7F110000;
        public static int ESKit_Theme_Base = 0x7F110127;
        public static int ESKit_Theme_Dialog_Loading = 0x7F110128;
        public static int ESKit_Theme_GITV_Launcher = 0x7F110129;
        public static int ESKit_Theme_Transparent = 0x7F11012A;



        private style() {

        }
    }


    public static final class styleable {
        /**
         * Attribute array passed to obtainStyledAttributes. It must list the same ID as
         * attr.in_circle_color.
         */
        public static int[] CircleTextProgressbar = { 0x7F03026A };
        /**
         * Position of in_circle_color within CircleTextProgressbar, used as the TypedArray index.
         * It must change if the array order changes.
         */
        public static int CircleTextProgressbar_in_circle_color = 0;

        private styleable() {

        }
    }

    public static final class xml {
        /**
         * XML resource IDs, for getXml or manifest meta-data references.
         */
        public static int accessibility_service_config = 0x7F130000;
        public static int util_code_provider_paths = 0x7F130002;

        private xml() {

        }
    }
}
