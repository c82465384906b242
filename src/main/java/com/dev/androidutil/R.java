package com.dev.androidutil;

public final class R
{

    public static final class anim
    {

        public static final int rotate = 2130968582;
    }

    public static final class animator
    {

        public static final int accordion_left_in = 2131034112;
        public static final int accordion_left_out = 2131034113;
        public static final int accordion_right_in = 2131034114;
        public static final int accordion_right_out = 2131034115;
        public static final int card_flip_horizontal_left_in = 2131034116;
        public static final int card_flip_horizontal_left_out = 2131034117;
        public static final int card_flip_horizontal_right_in = 2131034118;
        public static final int card_flip_horizontal_right_out = 2131034119;
        public static final int card_flip_vertical_left_in = 2131034120;
        public static final int card_flip_vertical_left_out = 2131034121;
        public static final int card_flip_vertical_right_in = 2131034122;
        public static final int card_flip_vertical_right_out = 2131034123;
        public static final int cube_left_in = 2131034124;
        public static final int cube_left_out = 2131034125;
        public static final int cube_right_in = 2131034126;
        public static final int cube_right_out = 2131034127;
        public static final int glide_fragment_horizontal_in = 2131034128;
        public static final int glide_fragment_horizontal_out = 2131034129;
        public static final int rotatedown_left_in = 2131034130;
        public static final int rotatedown_left_out = 2131034131;
        public static final int rotatedown_right_in = 2131034132;
        public static final int rotatedown_right_out = 2131034133;
        public static final int rotateup_left_in = 2131034134;
        public static final int rotateup_left_out = 2131034135;
        public static final int rotateup_right_in = 2131034136;
        public static final int rotateup_right_out = 2131034137;
        public static final int scalex_enter = 2131034138;
        public static final int scalex_exit = 2131034139;
        public static final int scalexy_enter = 2131034140;
        public static final int scalexy_exit = 2131034141;
        public static final int scaley_enter = 2131034142;
        public static final int scaley_exit = 2131034143;
        public static final int slide_fragment_horizontal_left_in = 2131034144;
        public static final int slide_fragment_horizontal_left_out = 2131034145;
        public static final int slide_fragment_horizontal_right_in = 2131034146;
        public static final int slide_fragment_horizontal_right_out = 2131034147;
        public static final int slide_fragment_in = 2131034148;
        public static final int slide_fragment_out = 2131034149;
        public static final int slide_fragment_vertical_left_in = 2131034150;
        public static final int slide_fragment_vertical_left_out = 2131034151;
        public static final int slide_fragment_vertical_right_in = 2131034152;
        public static final int slide_fragment_vertical_right_out = 2131034153;
        public static final int stack_left_in = 2131034154;
        public static final int stack_left_out = 2131034155;
        public static final int stack_right_in = 2131034156;
        public static final int stack_right_out = 2131034157;
        public static final int table_horizontal_left_int = 2131034158;
        public static final int table_horizontal_left_out = 2131034159;
        public static final int table_horizontal_right_in = 2131034160;
        public static final int table_horizontal_right_out = 2131034161;
        public static final int table_vertical_left_int = 2131034162;
        public static final int table_vertical_left_out = 2131034163;
        public static final int table_vertical_right_in = 2131034164;
        public static final int table_vertical_right_out = 2131034165;
        public static final int zoom_from_left_corner_left_in = 2131034166;
        public static final int zoom_from_left_corner_left_out = 2131034167;
        public static final int zoom_from_left_corner_right_in = 2131034168;
        public static final int zoom_from_left_corner_right_out = 2131034169;
        public static final int zoom_from_right_corner_left_in = 2131034170;
        public static final int zoom_from_right_corner_left_out = 2131034171;
        public static final int zoom_from_right_corner_right_in = 2131034172;
        public static final int zoom_from_right_corner_right_out = 2131034173;
    }

    public static final class attr
    {

        public static final int activeColor = 2130771998;
        public static final int activeRadius = 2130772006;
        public static final int activeType = 2130772004;
        public static final int animate = 2130772012;
        public static final int behindOffset = 2130771986;
        public static final int behindScrollScale = 2130771988;
        public static final int behindWidth = 2130771987;
        public static final int borderWidth = 2130772007;
        public static final int centered = 2130772001;
        public static final int circleSeparation = 2130772005;
        public static final int fadeDegree = 2130771994;
        public static final int fadeEnabled = 2130771993;
        public static final int fadeOut = 2130772002;
        public static final int inactiveColor = 2130771999;
        public static final int inactiveType = 2130772003;
        public static final int isAutoLoadOnBottom = 2130771970;
        public static final int isDropDownStyle = 2130771968;
        public static final int isOnBottomStyle = 2130771969;
        public static final int mode = 2130771983;
        public static final int offBorderColor = 2130772008;
        public static final int offColor = 2130772009;
        public static final int onColor = 2130772010;
        public static final int radius = 2130772000;
        public static final int spotColor = 2130772011;
        public static final int touchModeAbove = 2130771989;
        public static final int touchModeBehind = 2130771990;
        public static final int viewAbove = 2130771984;
        public static final int viewBehind = 2130771985;
        public static final int pstsIndicatorColor = 2130771971;
        public static final int pstsUnderlineColor = 2130771972;
        public static final int pstsDividerColor = 2130771973;
        public static final int pstsSelectedTextColor = 2130771974;
        public static final int pstsIndicatorHeight = 2130771975;
        public static final int pstsUnderlineHeight = 2130771976;
        public static final int pstsTabPaddingLeftRight = 2130771978;
        public static final int pstsDividerPadding = 2130771977;
        public static final int pstsScrollOffset = 2130771979;
        public static final int pstsTabBackground = 2130771980;
        public static final int pstsShouldExpand = 2130771981;
        public static final int pstsTextAllCaps = 2130771982;
        public static final int shadowDrawable = 2130771991;
        public static final int shadowWidth = 2130771992;
        public static final int selectorEnabled = 2130771995;
        public static final int selectorDrawable = 2130771996;
        public static final int sidebuffer = 2130771997;
    }

    public static final class color
    {

        public static final int background_tab_pressed = 2131099651;
        public static final int drop_down_list_footer_font_color = 2131099650;
        public static final int drop_down_list_header_font_color = 2131099648;
        public static final int drop_down_list_header_second_font_color = 2131099649;
    }

    public static final class dimen
    {

        public static final int drop_down_list_header_padding_top = 2131165184;
        public static final int drop_down_list_header_padding_bottom = 2131165185;
        public static final int drop_down_list_header_release_min_distance = 2131165186;
        public static final int drop_down_list_header_progress_bar_height = 2131165187;
        public static final int drop_down_list_footer_progress_bar_height = 2131165188;
        public static final int drop_down_list_footer_button_margin_left = 2131165189;
        public static final int drop_down_list_footer_button_height = 2131165190;
        public static final int activity_horizontal_margin = 2131165191;
    }

    public static final class drawable
    {

        public static final int default_ptr_flip = 2130837578;
        public static final int default_ptr_rotate_old = 2130837579;
        public static final int drop_down_list_arrow = 2130837581;
        public static final int icon = 2130837602;
        public static final int loading = 2130837606;
        public static final int background_tab = 2130837557;
        public static final int bg1 = 2130837558;
        public static final int bg2 = 2130837559;
        public static final int umeng_update_dialog_bg = 2130837722;
    }

    public static final class id
    {

        public static final int fullscreen = 2131230732;
        public static final int left = 2131230730;
        public static final int none = 2131230734;
        public static final int margin = 2131230733;
        public static final int fill = 2131230735;
        public static final int right = 2131230731;
        public static final int stroke = 2131230736;
        public static final int tips = 2131230823;
        public static final int progress = 2131230924;
        public static final int selected_view = 2131230720;
        public static final int button1 = 2131230883;
        public static final int drop_down_list_footer_button = 2131230813;
        public static final int drop_down_list_header_default_text = 2131230817;
        public static final int loading_img = 2131230868;
        public static final int container = 2131230882;
        public static final int img = 2131230840;
        public static final int linearLayout1 = 2131230821;
        public static final int pull_state = 2131230822;
        public static final int drop_down_list_header_default_text_layout = 2131230815;
        public static final int drop_down_list_header_second_text = 2131230818;
        public static final int drop_down_list_footer_progress_bar = 2131230812;
        public static final int drop_down_list_header_progress_bar = 2131230814;
        public static final int drop_down_list_header_image = 2131230816;
        public static final int header_pull_img = 2131230824;
        public static final int slidingmenumain = 2131230942;
    }

    public static final class integer
    {

        public static final int slide_up_down_duration = 2131296258;
        public static final int half_slide_up_down_duration = 2131296259;
        public static final int card_flip_time_full = 2131296256;
        public static final int card_flip_time_half = 2131296257;
        public static final int slide_up_down_final_value = 2131296260;
    }

    public static final class layout
    {

        public static final int drop_down_list_footer = 2130903069;
        public static final int drop_down_list_header = 2130903070;
        public static final int fragment = 2130903071;
        public static final int headerview_layout = 2130903074;
        public static final int image_layout = 2130903077;
        public static final int loadingview = 2130903082;
        public static final int main = 2130903084;
        public static final int prgressbar = 2130903093;
        public static final int slidingmenumain = 2130903096;
        public static final int take_photo = 2130903099;
    }

    public static final class string
    {

        public static final int drop_down_list_header_default_text = 2131361792;
        public static final int drop_down_list_header_pull_text = 2131361793;
        public static final int drop_down_list_header_release_text = 2131361794;
        public static final int drop_down_list_header_loading_text = 2131361795;
        public static final int drop_down_list_footer_default_text = 2131361796;
        public static final int drop_down_list_footer_loading_text = 2131361797;
        public static final int drop_down_list_footer_no_more_text = 2131361798;
        public static final int image_content = 2131361799;
    }

    public static final class style
    {

        public static final int drop_down_list_header_progress_bar_style = 2131427328;
        public static final int drop_down_list_footer_progress_bar_style = 2131427329;
        public static final int drop_down_list_header_font_style = 2131427330;
        public static final int drop_down_list_header_second_font_style = 2131427331;
        public static final int drop_down_list_footer_font_style = 2131427332;
        public static final int Theme_Translucent = 2131427333;
    }

    public static final class styleable
    {

        public static final int CircleFlowIndicator[] = {
            2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_circleSeparation = 7;
        public static final int CircleFlowIndicator_activeRadius = 8;
        public static final int PagerSlidingTabStrip[] = {
            2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 
            2130771981, 2130771982
        };
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsSelectedTextColor = 3;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 4;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 5;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 11;
        public static final int SlidingMenu[] = {
            2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 
            2130771993, 2130771994, 2130771995, 2130771996
        };
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int ToggleButton[] = {
            2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012
        };
        public static final int ToggleButton_borderWidth = 0;
        public static final int ToggleButton_offBorderColor = 1;
        public static final int ToggleButton_offColor = 2;
        public static final int ToggleButton_onColor = 3;
        public static final int ToggleButton_spotColor = 4;
        public static final int ToggleButton_animate = 5;
        public static final int ViewFlow[] = {
            2130771997
        };
        public static final int ViewFlow_sidebuffer = 0;
        public static final int drop_down_list_attr[] = {
            2130771968, 2130771969, 2130771970
        };
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
    }


}
