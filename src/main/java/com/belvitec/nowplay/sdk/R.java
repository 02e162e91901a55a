package com.belvitec.nowplay.sdk;

public final class R {

    public static final class attr {
        public static final int fab_addButtonColorNormal = 2130771979;
        public static final int fab_addButtonColorPressed = 2130771978;
        public static final int fab_addButtonPlusIconColor = 2130771981;
        public static final int fab_addButtonSize = 2130771980;
        public static final int fab_addButtonStrokeVisible = 2130771982;
        public static final int fab_colorDisabled = 2130771972;
        public static final int fab_colorNormal = 2130771973;
        public static final int fab_colorPressed = 2130771971;
        public static final int fab_expandDirection = 2130771985;
        public static final int fab_icon = 2130771974;
        public static final int fab_labelStyle = 2130771983;
        public static final int fab_labelsPosition = 2130771984;
        public static final int fab_plusIconColor = 2130771968;
        public static final int fab_size = 2130771975;
        public static final int fab_stroke_visible = 2130771977;
        public static final int fab_title = 2130771976;
        public static final int metaButtonBarButtonStyle = 2130771970;
        public static final int metaButtonBarStyle = 2130771969;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int fab_actions_spacing = 2131099650;
        public static final int fab_icon_size = 2131099651;
        public static final int fab_labels_margin = 2131099652;
        public static final int fab_plus_icon_size = 2131099653;
        public static final int fab_plus_icon_stroke = 2131099654;
        public static final int fab_shadow_offset = 2131099655;
        public static final int fab_shadow_radius = 2131099656;
        public static final int fab_size_mini = 2131099657;
        public static final int fab_size_normal = 2131099658;
        public static final int fab_stroke_width = 2131099659;
    }

    public static final class drawable {
        public static final int nowplay_brand_logo = 2130837573;
        public static final int nowplay_coupon_normal = 2130837574;
        public static final int nowplay_coupon_select = 2130837575;
        public static final int nowplay_default_logo = 2130837576;
        public static final int nowplay_float_bg = 2130837577;
        public static final int nowplay_float_bg2 = 2130837578;
        public static final int nowplay_mission_normal = 2130837579;
        public static final int nowplay_mission_select = 2130837580;
        public static final int nowplay_title_logo = 2130837581;
        public static final int progress_background = 2130837584;
        public static final int rounded_brand = 2130837586;
        public static final int rounded_head = 2130837587;
    }

    public static final class color {
        public static final int black_overlay = 2131165184;
    }

    public static final class id {
        public static final int brandLogoImageView = 2131230770;
        public static final int closeTextView = 2131230775;
        public static final int contentWetView = 2131230778;
        public static final int down = 2131230726;
        public static final int fab_expand_menu_button = 2131230720;
        public static final int fab_label = 2131230721;
        public static final int floatingHeadLayout = 2131230769;
        public static final int imageView = 2131230776;
        public static final int includeTabTitle = 2131230774;
        public static final int left = 2131230724;
        public static final int mini = 2131230722;
        public static final int normal = 2131230723;
        public static final int progressBar = 2131230780;
        public static final int progressLayout = 2131230779;
        public static final int right = 2131230725;
        public static final int slidingTabLandscapeView = 2131230773;
        public static final int slidingTabView = 2131230772;
        public static final int tabContentsLayout = 2131230771;
        public static final int tabLayout = 2131230781;
        public static final int tabTitleLayout = 2131230782;
        public static final int up = 2131230727;
        public static final int viewpager = 2131230783;
    }

    public static final class layout {
        public static final int activity_nowplay = 2130903040;
        public static final int floating_head_layout = 2130903044;
        public static final int include_tab_content = 2130903045;
        public static final int include_tab_content_landscape = 2130903046;
        public static final int include_tab_title = 2130903047;
        public static final int pager_item = 2130903054;
        public static final int tab_layout = 2130903056;
        public static final int tab_layout_landscape = 2130903057;
    }

    public static final class string {
        public static final int action_settings = 2131296256;
        public static final int app_name = 2131296257;
        public static final int dummy_button = 2131296258;
        public static final int dummy_content = 2131296259;
        public static final int hello_blank_fragment = 2131296260;
        public static final int hello_world = 2131296261;
        public static final int title_activity_nowplay = 2131296262;
        public static final int title_activity_nowplay_uiweb_view = 2131296263;
        public static final int title_activity_nowplay_web_view = 2131296264;
    }

    public static final class style {
        public static final int ButtonBar = 2131034114;
        public static final int ButtonBarButton = 2131034115;
        public static final int FullscreenActionBarStyle = 2131034112;
        public static final int FullscreenTheme = 2131034113;
    }

    public static final class styleable {
        public static final int[] AddFloatingActionButton = {2130771968};
        public static final int AddFloatingActionButton_fab_plusIconColor = 0;
        public static final int[] ButtonBarContainerTheme = {2130771969, 2130771970};
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        public static final int[] FloatingActionButton = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int FloatingActionButton_fab_colorDisabled = 1;
        public static final int FloatingActionButton_fab_colorNormal = 2;
        public static final int FloatingActionButton_fab_colorPressed = 0;
        public static final int FloatingActionButton_fab_icon = 3;
        public static final int FloatingActionButton_fab_size = 4;
        public static final int FloatingActionButton_fab_stroke_visible = 6;
        public static final int FloatingActionButton_fab_title = 5;
        public static final int[] FloatingActionsMenu = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
    }
}
