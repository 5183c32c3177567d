package cn.evvevo.mobile;

public final class R {

    public static final class dimen {
        public static final int img_tv_bg_margin_top=2131035176;
        public static final int indicator_corner_radius=2131034114;
        public static final int indicator_internal_padding=2131034115;
        public static final int indicator_right_padding=2131034113;
        public static final int item_touch_helper_max_drag_scroll_per_frame=2131034112;
        public static final int item_view_span=2131035048;

        public static final int launch_view_page_height=2131035844;
        public static final int left_arrow_width=2131034886;
        public static final int left_arrow_height=2131034887;
        public static final int line_margin_left=2131035930;
        public static final int line1_layout_left_margin=2131034973;
        public static final int line2_layout_left_margin=2131034974;
        public static final int line3_layout_left_margin=2131034975;
        public static final int line4_layout_left_margin=2131034976;
        public static final int line5_layout_left_margin=2131034977;
        /**首页栏目间的空隙*/
        public static final int home_item_padding=2131034961;
        
        /** 直播 */
        public static final int live_category_font_size_focused = 2131034323;
        public static final int live_category_font_size_default = 2131034324;
        public static final int live_channel_category_width = 2131034325;
        public static final int live_channel_category_item_right_arrow_margin_left = 2131034326;
        public static final int live_channels_title_height = 2131034328;
        public static final int live_channel_name_text_size = 2131034327;
        public static final int live_channel_icon_width = 2131034329;
        public static final int live_channel_icon_height = 2131034330;
        public static final int live_channel_item_width = 2131034331;
        public static final int live_channel_item_img_width = 2131034332;
        public static final int live_channel_item_img_height = 2131034333;
        public static final int live_channel_item_img_height_vod = 2131034334;
        public static final int live_channel_item_inner_height = 2131034335;
        public static final int live_channel_item_store_icon_margin = 2131034336;
        public static final int live_channel_grid_height = 2131034338;
        public static final int live_channel_grid_hs = 2131034339;
        public static final int live_channel_grid_vs = 2131034340;
        public static final int live_channel_item_focus_txt_height = 2131034337;
        public static final int live_channel_option_bottom_padding = 2131034341;
        public static final int live_channel_option_right_padding = 2131034342;
        public static final int live_channel_category_padding_bottom_top = 2131034349;
        public static final int live_channel_category_padding_left = 2131034350;
        public static final int live_channel_gv_item_padding_left_right = 2131034348;
        public static final int live_channel_category_divider_height = 2131034351;
        public static final int live_channel_title_right_padding = 2131034352;
        public static final int live_list_grid_item_inner_height = 2131035254;
        public static final int live_list_grid_item_tv_icon_max_width = 2131035255;
        public static final int live_list_grid_item_tv_icon_max_height = 2131035257;
        public static final int live_guide_grid_item_height = 2131035240;
        public static final int live_guide_grid_item_width = 2131035241;
        public static final int live_guide_grid_item_name_mar_top = 2131035246;
        public static final int live_guide_video_grid_item_name_mar_top = 2131035253;
        public static final int live_media_info_width=2131034354;
        public static final int live_media_info_height=2131034355;
        public static final int live_media_info_operation_tips_setting_text_size=2131034353;
        public static final int live_media_info_padding_tb=2131034356;
        public static final int live_media_info_bottom_margin=2131034357;
        public static final int live_media_info_progevent_left_padding=2131034358;
        public static final int live_media_info_progevent_right_padding=2131034359;
        public static final int live_media_info_progress_bottom_margin=2131034360;
        public static final int live_media_info_progress_top_margin=2131034361;
        public static final int live_media_info_progress_height=2131034362;
        public static final int live_media_info_inner_width=2131034363;
        public static final int live_media_info_inner_r_width=2131034364;
       
        public static final int live_media_info_tips_width=2131034365;
        public static final int live_media_info_tips_margin=2131034366;
        public static final int live_media_info_tips_margin_l=2131034367;
        public static final int live_media_info_tips_marginRight=2131034371;
        public static final int live_media_info_tips_img=2131034368;
        public static final int live_media_info_tips_img_margin_l=2131034369;
        public static final int live_media_info_tips_img_margin_r=2131034370;
        
        public static final int live_media_chid_margin_t=2131034443;
        public static final int live_media_chid_margin_r=2131034444;
        public static final int live_media_chid_text_size=2131034445;
        
        /** 菜单区 **/
        public static final int live_media_menu_default_height=2131034377;
        public static final int live_media_menu_default_width=2131034382;
        public static final int live_media_menu_width=2131034378;
        public static final int live_media_menu_item_width=2131034381;
        public static final int live_media_menu_side_width=2131034380;
        public static final int live_media_menu_item_height=2131034384;
        public static final int live_media_menu_item_padding_tb=2131034379;
        public static final int live_media_menu_category_width=2131034383;
        public static final int live_media_menu_channel_height=2131034391;
        public static final int live_media_menu_channel_padding_bottom_top=2131034390;
        public static final int live_media_menu_inner_height=2131034392;
        public static final int live_media_menu_channel_width=2131034385;
        public static final int live_media_menu_channel_item_margin_left=2131034374;
        public static final int live_media_menu_channel_item_margin_top=2131034373;
        public static final int live_media_menu_category_btn_height=2131034394;
        public static final int live_media_menu_category_btn_width=2131034393;
        public static final int live_media_menu_category_padding_left=2131034395;
        public static final int live_media_menu_category_text_width=2131034396;
        public static final int live_media_menu_item_margin_left=2131034397;
        public static final int live_media_menu_item_margin_top=2131034398;
        public static final int live_media_menu_item_name_margin_left=2131034399;
        public static final int live_media_menu_program_name_width=2131034400;
        public static final int live_media_menu_item_name_margin_top=2131034401;
        public static final int live_media_menu_item_name_padding_right=2131034402;
        public static final int live_media_menu_bottom_height=2131034403;
        public static final int live_media_menu_bottom_arrow_width=2131034404;
        public static final int live_media_menu_bottom_arrow_height=2131034405;
        public static final int live_media_menu_bottom_padding_top=2131034406;
        public static final int live_media_menu_bottom_padding_bottom=2131034407;
        public static final int live_media_menu_loading_text_size=2131036103;
        public static final int live_media_menu_item_program_text_size=2131034375;
        public static final int live_media_menu_channel_text_size=2131034376;
        public static final int live_media_menu_category_text_size=2131034372;
        public static final int live_media_menu_prog_text_size=2131036104;
     /** 设置区域 */
        public static final int live_media_setting_padding_lr = 2131034438;
        public static final int live_media_setting_list_width = 2131034437;
        
        public static final int live_media_setting_store_item_title_height = 2131034426;
        public static final int live_media_setting_store_item_icon_width = 2131034427;
        public static final int live_media_setting_store_item_icon_height = 2131034428;
        public static final int live_media_setting_store_item_padding_height = 2131034429;
        public static final int live_media_setting_store_item_icon_left_margin = 2131034430;
        public static final int live_media_setting_store_item_right_arrow_right_margin = 2131034431;
        public static final int live_media_setting_store_item_icon_max_height = 2131034432;
        public static final int live_media_setting_store_item_icon_max_width = 2131034433;
        public static final int live_media_setting_second_item_height = 2131034434;
        public static final int live_media_setting_second_margin_l =  2131034435;
        
        public static final int horizontal_listview_divider_width = 2131035289;
        
        public static final int live_media_setting_divider_h =  2131034442;
        public static final int live_media_setting_item_tag_margin =  2131034412;
        public static final int live_media_setting_item_title_width =  2131034413;
        public static final int live_media_setting_item_title_height =  2131034414;
        public static final int live_media_setting_item_inner_width =  2131034415;
        public static final int live_media_setting_item_inner_height =  2131034416;
        public static final int live_media_setting_item_store_height =  2131034417;
        public static final int live_media_setting_item_inner_left_margin =  2131034418;
        public static final int live_media_setting_store_item_padding =  2131034424;
        public static final int live_media_setting_item_inner_bottom_padding =  2131034419;
        public static final int live_media_setting_item_store_padding =  2131034420;
        public static final int live_media_setting_item_inner_top_padding =  2131034421;
        public static final int live_media_setting_item_icon_width =  2131034423;
        public static final int live_media_setting_item_icon_height =  2131034422;
        public static final int live_guide_gridview_item_row_space = 2131035238;
        public static final int live_list_gridview_item_row_space = 2131035239;
        
        public static final int hspace_search_name_op_layout_item = 2131035493;
        public static final int hspace_gridview_rest_video_item = 2131035867;
        public static final int hspace_sport_fitness_item = 2131035967;
        public static final int inspace_t9pop_window_item = 2131035874;
        public static final int hspace_vod_video_gridview_item = 2131035724;
        public static final int hspace_t9keyboard_gridview = 2131035455;
        public static final int hspace_search_keyboard_gridview_item = 2131035500;
        public static final int hspace_search_result_video_gridview_item = 2131035535;
        public static final int hspace_gridview_recommand_app_item = 2131035830;
        
        public static final int home_item1_width = 2131034230;
        public static final int home_item1_height = 2131034231;
        public static final int home_item2_width = 2131034232;
        public static final int home_item2_height = 2131034233;
        public static final int home_item2_left = 2131034234;
        public static final int home_item3_width = 2131034235;
        public static final int home_item3_height = 2131034236;
        public static final int home_item4_width = 2131034237;
        public static final int home_item4_height = 2131034238;
        public static final int home_item5_width = 2131034239;
        public static final int home_item5_height = 2131034240;
        public static final int home_item6_width = 2131034241;
        public static final int home_item6_height = 2131034242;
        public static final int home_item7_width = 2131034243;
        public static final int home_item7_height = 2131034244;
        public static final int home_item8_width = 2131034245;
        public static final int home_item8_height = 2131034246;
        public static final int home_item9_width = 2131034247;
        public static final int home_item9_height = 2131034248;
        public static final int home_item10_width = 2131034249;
        public static final int home_item10_height = 2131034250;
        public static final int home_item11_width = 2131034251;
        public static final int home_item11_height = 2131034252;
        
        //首页条目左侧边距
        public static final int home_item_left_1_1 = 2131034259;
        public static final int home_item_left_1_2 = 2131034260;
        public static final int home_item_left_1_3 = 2131034261;
        public static final int home_item_left_1_4 = 2131034262;
        public static final int home_item_left_1_5 = 2131034263;
        public static final int home_item_left_1_6 = 2131034264;
        public static final int home_item_left_1_7 = 2131034265;
        public static final int home_item_left_1_8 = 2131034266;
        public static final int home_item_left_1_9 = 2131034267;
        public static final int home_item_left_2_1 = 2131034268;
        public static final int home_item_left_2_2 = 2131034269;
        public static final int home_item_left_2_3 = 2131034270;
        public static final int home_item_left_2_4 = 2131034271;
        public static final int home_item_left_2_5 = 2131034272;
        public static final int home_item_left_2_6 = 2131034273;
        public static final int home_item_left_2_7 = 2131034274;
        public static final int home_item_left_3_1 = 2131034275;
        public static final int home_item_left_3_2 = 2131034276;
        public static final int home_item_left_3_3 = 2131034277;
        public static final int home_item_left_4_1 = 2131034278;
        public static final int home_item_left_4_2 = 2131034279;
        public static final int home_item_left_5_1 = 2131034280;
        public static final int home_item_left_5_2 = 2131034281;
        public static final int home_item_left_5_3 = 2131034282;
        
        public static final int home_item_one = 2131034283;
        public static final int home_item_two = 2131034284;
        public static final int home_item_three = 2131034285;
        public static final int home_item_top_1 = 2131034286;
        public static final int home_item_top_2 = 2131034287;
        public static final int home_item_top_3 = 2131034288;
        public static final int home_item_top_4 = 2131034289;
        public static final int home_item_top_1_1 = 2131034253;
        public static final int home_item_top_1_2 = 2131034254;
        public static final int home_item_top_1_3 = 2131034255;
        public static final int home_item_top_1_4 = 2131034256;
        public static final int home_item_top_1_5 = 2131034257;
        public static final int home_item_top_4_2 = 2131034258;
        
        public static final int home_layout_top = 2131034290;
        public static final int home_mine_item_one = 2131034291;
        public static final int home_title_width = 2131034292;
        public static final int home_title_big_size = 2131034293;
        public static final int home_title_small_size = 2131034294;
        public static final int home_item_myapp_top = 2131034298;
        public static final int home_item_myapp_text_top = 2131034299;
        public static final int home_item_myapp_icon = 2131034297;
        public static final int home_item_left_mine = 2131034295;
        public static final int home_one_top = 2131034296;
        
        public static final int home_title_margin_top = 2131034910;
        
        public static final int home_mine_about_icon_width = 2131034991;
        public static final int home_mine_about_icon_height = 2131034992;
        public static final int home_statement_width = 2131034228;
        public static final int home_statement_height = 2131034229;
        
        //直播
        public static final int home_live_content_width = 2131034302;
        public static final int home_live_content_height = 2131034303;
        public static final int home_live_content_margin = 2131034304;
        
        public static final int home_video_name_padding = 2131034301;
        public static final int home_live_content_name_text_size = 2131034854;
        
        //更新对话框
        public static final int home_install_dialog_width = 2131034306;
        public static final int home_install_dialog_layout_padding_tb = 2131034308;
        public static final int home_install_dialog_layout_padding_lr = 2131034309;
        public static final int home_install_dialog_update_title_margin = 2131034310;
        public static final int home_install_dialog_line_height = 2131034311; 
        public static final int home_install_dialog_line_margin = 2131034312;
        public static final int home_install_dialog_name_left_padding = 2131034313;
        public static final int home_install_dialog_name_magin_left = 2131034314;
        public static final int home_install_dialog_scroll_height = 2131034315;
        public static final int home_install_dialog_scroll_margin = 2131034316;
        
        //首页标题
        public static final int home_title_1000 = 2131034153;
        public static final int home_title_100 = 2131034154;
        public static final int home_title_90 = 2131034155;
        public static final int home_title_5 = 2131034156;
        public static final int home_title_240 = 2131034157;
        public static final int home_title_390 = 2131034158;
        public static final int home_title_540 = 2131034159;
        public static final int home_title_690 = 2131034160;
        public static final int home_title_173 = 2131034161;
        public static final int home_title_77 = 2131034162;
        public static final int home_title_1100 = 2131034163;
        public static final int home_title_151 = 2131034164;
        
        public static final int home_video_duration_padding = 2131034300;
        public static final int home_video_focus_text_height = 2131034305;
        
        public static final int home_weixin_icon_width = 2131034988;
        public static final int home_weixin_icon_height = 2131034989;
        public static final int home_weixin_margin_top = 2131034990;
        
        //键盘
        public static final int keyboard_item_width = 2131034930;
        public static final int keyboard_item_height = 2131034931;
        public static final int keyboard_num_size = 2131034932;
        public static final int keyboard_key_size = 2131034933;
        public static final int keyboard_popu_margin_top = 2131034934;
        public static final int keyboard_popu_margin_left = 2131034935;
        public static final int keyboard_popu_margin_bottom = 2131034936;
        public static final int keyboard_popu_margin_right = 2131034937;
        public static final int keyboard_popu_key_size = 2131034938;
        
        //顶部状态栏
        public static final int home_status_bar_margin_top = 2131034911;
        public static final int home_status_bar_margin_right = 2131034912;
        public static final int home_status_wifi_width = 2131034913;
        public static final int home_status_wifi_height = 2131034914;
        public static final int home_status_wifi_margin_right = 2131034915;
        
        //用户中心
        public static final int home_mine_icon_width = 2131034986;
        public static final int home_mine_icon_height = 2131034987;
        //更新按钮间隔
        public static final int home_mine_upgrade_margin_left = 2131034321;
        public static final int home_mine_upgrade_margin_top = 2131034322;
        public static final int home_version_padding_bottom = 2131034320;
        
        //设置
        public static final int home_setting_header_title1_text_size = 2131036084;
        public static final int home_setting_header_title2_text_size = 2131036085;
        public static final int home_star_item_text_size = 2131036086;
        
        public static final int home_scroll_200 = 2131034165;
        public static final int home_scroll_300 = 2131034166;
        public static final int home_scroll_400 = 2131034167;
        public static final int home_scroll_600 = 2131034168;
        public static final int home_scroll_800 = 2131034169;
        public static final int home_scroll_1000 = 2131034170;
        public static final int home_scroll_1280 = 2131034171;
        public static final int home_scroll_960 = 2131034172;
        public static final int home_scroll_83 = 2131034173;
        public static final int home_scroll_2290 = 2131034174;
        
        //影人库
        public static final int home_star_item_space  = 2131034206;
        public static final int home_star_item_width = 2131034207;
        public static final int home_star_item_height = 2131034209;
        public static final int home_star_item_row_space = 2131034208;
        public static final int home_star_left_start = 2131034204;
        public static final int home_star_top_start = 2131034205;
        public static final int home_star_layout_margin_left = 2131034195;
        public static final int home_star_layout_margin_right = 2131034196;
        public static final int home_star_layout_margin_top = 2131034197;
        public static final int home_star_layout_image_margin_top = 2131034198;
        public static final int home_star_layout_image_margin_right = 2131034211;
        public static final int home_star_layout_title_margin_top = 2131034212;
        public static final int home_star_layout_stargridview_margin_top = 2131034199;
        public static final int home_star_group_margin_left = 2131034202;
        public static final int home_star_group_height = 2131034203;
        public static final int home_star_group_space = 2131034210;
        public static final int home_star_layout_page_size = 2131034213;
        public static final int home_star_view_item_width = 2131034214;
        public static final int home_star_view_item_height = 2131034215;
        public static final int home_star_view_item_space = 2131034216;
        public static final int home_star_view_left_start = 2131034217;
        public static final int home_star_view_top_start = 2131034218;
        public static final int home_star_title1_margin_top = 2131034219;
        public static final int home_star_page_margin_left = 2131034220;
        public static final int home_star_select_box_margin_left = 2131034221;
        public static final int home_star_select_box_margin_top1 = 2131034222;
        public static final int home_star_select_box_margin_top2 = 2131034223;
        public static final int home_star_view_item_select_box_width = 2131034224;
        public static final int home_star_view_item_select_box_height = 2131034225;
        public static final int home_star_group_padding_left = 2131034200;
        public static final int home_star_group_padding_right = 2131034201;
        
        //textview字体
        public static final int home_star_list_text_size = 2131034861;
        public static final int home_star_item2_text_size = 2131034860;
        public static final int home_marquee_text_size = 2131034863;
        public static final int home_marquee_text_size2 = 2131034864;
        public static final int home_star_not_find_data_text_size = 2131034862;
        public static final int home_title_small_text_size = 2131034865;
        public static final int home_title_large_text_size = 2131034866;
        
        public static final int home_order_tag_margin = 2131034925;
        public static final int home_order_tag_space = 2131034926;
        public static final int home_statement_info_text_size = 2131036088;
        public static final int home_statement_title_text_size = 2131036089;
        public static final int home_statement_btn_text_size = 2131036087;
        public static final int home_statement_btn_margin_down = 2131034827;
        
        public static final int install_dialog_progress_width = 2131034812;
        public static final int install_dialog_progress_height = 2131034813;
        public static final int install_dialog_progress_margin_top = 2131034814;
        public static final int install_dialog_failed_margin_top = 2131034815;
        public static final int home_install_dialog_update_title_text_size = 2131034855;
        public static final int home_install_dialog_update_content_text_size=2131034856;
        public static final int home_install_dialog_update_download_failed_text_size=2131034857;
        public static final int home_install_dialog_update_btn_text_size=2131034858;
        
        //设置对话框距离显示器四周距离
        public static final int home_install_dialog_margin_top=2131034830;
        public static final int home_install_dialog_margin_bottom=2131034832;
        public static final int home_install_dialog_margin_left=2131034828;
        public static final int home_install_dialog_margin_right=2131034829;
      //设置对话框按钮距离底部距离
        public static final int home_install_dialog_margin_btn_bottom=2131034833;
        
        //版本号
        public static final int home_version_name_text_size=2131034859;
        
        public static final int live_list_grid_margin_top = 2131035286;
        public static final int live_guide_grid_margin_top = 2131035285;
        
        public static final int live_list_left_memu_top_margin = 2131035261;
        public static final int live_guide_left_memu_top_margin = 2131035237;
        public static final int live_guide_left_memu_height = 2131035236;
        public static final int live_guide_grid_width = 2131035234;
        public static final int live_guide_grid_height = 2131035235;
        public static final int live_guide_gridview_item_row_space_half = 2131035242;
        public static final int live_guide_gridview_item_space_half = 2131035243;
        public static final int live_guide_grid_item_tv_img_mar_left = 2131035244;
        public static final int live_guide_grid_item_tv_img_mar_top = 2131035245;
        public static final int live_guide_grid_item_tv_img_mar_bottom = 2131035247;
        public static final int live_guide_grid_item_tv_img_mar_right = 2131035248;
        public static final int live_guide_grid_item_tv_name_width = 2131035249;
        public static final int live_guide_grid_item_name_width = 2131035250;
        public static final int live_guide_grid_item_label_height = 2131035251;
        public static final int live_guide_grid_item_label_hidden_height = 2131035252;
        public static final int live_guide_grid_item_label_show_height = 2131035288;
        public static final int live_list_grid_item_text_size = 2131036094;
        
        public static final int live_load_text_size = 2131036095;
        public static final int live_media_info_channel_name_text_size = 2131036096;
        public static final int live_media_info_now_source_page_text_size = 2131036099;
        public static final int live_media_info_now_time_text_size = 2131036100;
        public static final int live_media_info_progevent_now_text_size = 2131036101;
        public static final int live_channel_title_page_text_size = 2131036092;
        public static final int live_media_setting_second_content_text_size = 2131036106;
        public static final int live_media_setting_encode_icon_width = 2131035035;
        public static final int live_media_setting_encode_icon_height = 2131035036;
        
        public static final int live_channel_title_text_size = 2131036093;
        public static final int home_recommend_item4_margin_left = 2131034929;
        public static final int home_recommend_item4_txt_width = 2131034928;
        public static final int home_recommend_item4_text_height = 2131034956;
        public static final int home_status_time_text_size = 2131036090;
        public static final int live_media_menu_item_text_size  = 2131036102;
        public static final int live_media_setting_one_title_text_size  = 2131034408;
        public static final int live_media_operation_tips_setting_text_size=2131036105;
        public static final int live_channel_operation_text_size=2131036091;
        public static final int live_media_info_download_speed_text_size=2131036097;
        public static final int live_media_info_download_dipeed_text_size=2131036098;
        public static final int live_media_menu_prog_width  = 2131034386;
        
        public static final int live_dipecial_list_item_dipace  = 2131036111;
        public static final int live_content_name_margin_bottom=2131034893;
        
        public static final int live_media_setting_padding_bottom_top=2131034410;
        public static final int live_media_setting_padding_left_right=2131034411;
        public static final int live_media_setting_frame_width=2131034439;
        public static final int live_media_setting_frame_list_wdith=2131034440;
        public static final int index_view_width=2131034150;
        public static final int index_view_item_height=2131034151;
        public static final int index_view_item_txt_padding=2131034152;
        
        public static final int live_media_setting_height = 2131034409;
        
      //直播右侧弹出菜单
      public static final int live_media_menu_lv_margin_top = 2131034387;
      public static final int live_media_menu_lv_padding = 2131034388;
      public static final int live_media_menu_lv_height = 2131034389;

        /**
         * live media setting activity
         */
        public static final int live_media_setting_top_margin=2131034436;
        public static final int live_media_setting_two_padding=2131034441;
        public static final int live_media_setting_store_item_title_width=2131034425;
        public static final int live_media_setting_toast_text_size=2131036107;

        /**
         * live order activity
         */
        public static final int live_order_dialog_height=2131035263;
        public static final int live_order_dialog_width=2131035262;
        public static final int live_order_dialog_title_height=2131035266;
        public static final int live_order_dialog_split_width=2131035264;
        public static final int live_order_dialog_text_mar_left=2131035267;
        public static final int live_order_view_btn_text_margin=2131035260;
        public static final int live_order_dialog_submit_height=2131035265;

        /**
         * live menu activity
         */
        public static final int live_menu_list_item_height=2131035882;
        public static final int live_menu_order_image_width=2131035883;
        public static final int live_menu_order_image_height=2131035884;
        public static final int live_menu_category_list_item_height=2131035888;
        public static final int live_menu_no_data_font_size=2131036108;
        public static final int live_menu_text_size=2131036195;

        /**
         * live special activity
         */
        public static final int live_special_list_height=2131035256;
        public static final int live_special_list_margin_bottom=2131035258;
        public static final int live_special_list_margin_left=2131035259;
        public static final int live_special_list_item_space=2131036110;

        public static final int live_program_item_navi_icon_height=2131034346;
        public static final int live_program_channel_name=2131034343;
        public static final int live_program_progevent_name=2131034344;
        public static final int live_program_progevent_time=2131034345;

        public static final int live_program_grid_height=2131034347;

        public static final int live_order_toast_title_size=2131036109;
        public static final int live_order_toast_content_size=2131035887;

        /**
         * live subject page
         */
        public static final int live_subject_margin_bottom=2131034454;
        public static final int live_subject_grid_left_margin=2131034455;
        public static final int live_subject_grid_top_margin=2131034456;
        public static final int live_subject_grid_item_width=2131034458;
        public static final int live_subject_grid_item_height=2131034457;
        public static final int live_subject_grid_item_top_start=2131034459;
        public static final int live_subject_grid_item_top_width=2131034460;
        public static final int live_subject_grid_item_top_height=2131034461;
        public static final int live_subject_grid_item_img_width=2131034463;
        public static final int live_subject_grid_item_img_height=2131034462;
        public static final int live_subject_grid_item_tag_margin_t=2131034464;
        public static final int live_subject_grid_item_row_space=2131034465;
        public static final int live_subject_grid_item_space=2131034466;
        public static final int live_subject_grid_item_zoom_size=2131034467;
        public static final int live_subject_grid_item_left_start_pos=2131034468;
        public static final int live_subject_grid_item_top_start_pos=2131034469;
        public static final int live_subject_header_left_margin=2131034448;
        public static final int live_subject_header_top_margin=2131034449;
        public static final int live_subject_header_icon_top_margin=2131034450;
        public static final int live_subject_header_name_left_margin=2131034451;
        public static final int live_subject_header_page_left_margin=2131034452;
        public static final int live_subject_header_page_top_margin=2131034453;
        public static final int live_subject_toast_width=2131034446;
        public static final int live_subject_toast_margin_left=2131034447;
        public static final int live_subject_grid_item_text_padding=2131034470;
        public static final int live_recommend_bottom_text_size=2131034473;
        public static final int live_recommend_center_text_size=2131034472;
        public static final int live_recommend_top_text_size=2131034471;
        public static final int live_recommend_name_size=2131034474;
        public static final int live_recommend_grid_item_text_padding=2131034493;
        public static final int live_recommend_order_dialog_width=2131034479;
        public static final int live_recommend_order_dialog_split_width=2131034480;
        public static final int live_recommend_order_dialog_channel_height=2131034484;
        public static final int live_recommend_order_dialog_btn_width=2131034485;
        public static final int live_recommend_order_dialog_btn_height=2131034486;
        public static final int live_recommend_order_dialog_padding=2131034481;
        public static final int live_recommend_tips_margin_left=2131034487;
        public static final int live_recommend_margin_bottom=2131034488;
        public static final int live_recommend_grid_item_height=2131034489;
        public static final int live_recommend_grid_item_width=2131034490;
        public static final int live_recommend_grid_item_img_height=2131034491;
        public static final int live_recommend_grid_item_top_text_margin_top=2131034492;
        public static final int live_recommend_grid_item_img_width=2131034494;
        public static final int live_recommend_grid_item_top_height=2131034495;
        public static final int live_recommend_grid_item_top_start=2131034496;

        public static final int live_recommend_order_dialog_channel_name_text_size=2131034477;
        public static final int live_recommend_order_dialog_content_text_size=2131034478;
        public static final int live_recommend_order_dialog_margin=2131034482;
        public static final int live_recommend_tips_setting_text_size=2131034476;
        public static final int live_recommend_order_dialog_text_margin=2131034483;
        public static final int live_recommend_page_text_size=2131034475;

        /**
         * order source activity
         */
        public static final int order_source_grid_width=2131035278;
        public static final int order_source_grid_item_left_width=2131035287;
        public static final int order_source_grid_item_push_mar_right=2131035282;
        public static final int order_source_grid_item_speed_mar_right=2131035283;
        public static final int order_source_grid_mar_left=2131035280;
        public static final int order_source_grid_item_space=2131035279;
        public static final int order_source_button_margin=2131035281;

        public static final int round_corner_radius=2131035783;

        public static final int menu_item_padding=2131034962;
        public static final int menu_arrows_width=2131034967;
        public static final int menu_category_width=2131034969;
        public static final int menu_type_width=2131034968;
        public static final int menu_channel_width=2131034970;
        public static final int menu_program_width=2131034971;
        public static final int menu_line_width=2131034972;
        public static final int menu_title_text_margin_right=2131035422;
        public static final int right_arrows_layout_left_margin=2131034978;

        public static final int menu_cicle_one_radius=2131035878;
        public static final int menu_cicle_two_radius=2131035879;
        public static final int menu_cicle_three_radius=2131035880;
        public static final int menu_cicle_stroke=2131035881;
        public static final int menu_layout_init_width=2131034966;
        public static final int screen_width=2131035037;
        public static final int screen_heigth=2131035038;

        public static final int my_video_list_item_line_height=2131035412;
        public static final int my_video_list_item_img_width=2131035413;
        public static final int my_video_list_item_img_height=2131035414;
        public static final int my_video_list_item_text_margin_left=2131035415;
        public static final int my_video_list_item_text_size=2131036114;

        public static final int my_video_empty_img_margin_top=2131035435;
        public static final int my_video_empty_text_margin_top=2131035434;
        public static final int my_video_empty_text_size=2131035436;

        /**
         *  marquee view
         */
        public static final int marqueeText_padding_left=2131034889;
        public static final int marqueeText_padding_right=2131034890;
        public static final int marqueeText_padding_bottom=2131034891;

        public static final int login_icon_height=2131036042;
        public static final int login_icon_width=2131036041;
        public static final int login_icon_margin_right=2131036043;
        public static final int login_icon_margin=2131035910;

        public static final int memcenter_textview_margin_top=2131035924;
        public static final int memtop_view_margin_bottom=2131035929;

        public static final int mgbottom_search_keyboard_adapter_item_letter=2131035481;
        public static final int mgbottom_search_keyboard_adapter_item_operate_desc=2131035483;
        public static final int mgbottom_search_keyboard_gridview=2131035504;
        public static final int mgbottom_layout_filtrate_selection_category=2131035741;
        public static final int mgbottom_vod_filtrate_clear_view_text=2131035742;
        public static final int mgbottom_vod_filtrate_title=2131035748;
        public static final int mgbottom_vod_filtrate_wheelview=2131035734;
        public static final int mgbottom_vod_video_category_bottom_arrow=2131035705;
        public static final int mgbottom_vod_video_category_listview=2131035711;

        public static final int mgleft_fullkeyboard_top_button=2131035469;
        public static final int mgleft_rest_setting_block_common=2131035857;
        public static final int mgleft_rest_setting_block_first=2131035856;
        public static final int mgleft_search_common_content_layout=2131035445;
        public static final int mgleft_search_keyboard_gridview=2131035502;
        public static final int mgleft_search_keyboard_letter_tagcenter=2131035515;
        public static final int mgleft_search_keyboard_letter_tagleft=2131035514;
        public static final int mgleft_search_keyboard_letter_tagright=2131035516;
        public static final int mgleft_search_keyboard_switch_right_button=2131035441;
        public static final int mgleft_search_recommand_gridview=2131035523;
        public static final int mgleft_search_result_total_layout=2131035475;
        public static final int mgleft_search_result_total_layout_2=2131035476;
        public static final int mgleft_search_title_bar=2131035446;
        public static final int mgleft_search_video_result_gridview=2131035538;
        public static final int mgleft_search_video_result_gridview_parent=2131035537;
        public static final int mgleft_sport_home_category=2131036018;
        public static final int mgleft_sport_home_sport_score=2131036025;
        public static final int mgleft_t9keyboard_top_button=2131035459;
        public static final int mgleft_vod_filtrate_title=2131035745;
        public static final int mgleft_vod_video_category_listview=2131035708;
        public static final int mgleft_vod_video_gridview=2131035720;

        public static final int mgright_app_device_type=2131035847;
        public static final int mgright_search_result_total_layout=2131035477;
        public static final int mgright_search_video_result_gridview=2131035539;
        public static final int mgright_sport_home_menu_layout=2131036009;
        public static final int mgright_sport_home_sport_score=2131036026;
        public static final int mgright_vod_filtrate_title=2131035747;
        public static final int mgright_vod_video_category_listview=2131035710;

        public static final int mgtop_app_device_type=2131035846;
        public static final int mgtop_app_itemview_app_icon=2131035840;
        public static final int mgtop_fullkeyboard_gridview=2131035464;
        public static final int mgtop_gridview_rest_video=2131035864;
        public static final int mgtop_img_search_video_detail_divider=2131035474;
        public static final int mgtop_rest_setting_block_view_icon=2131035861;
        public static final int mgtop_search_input_letter=2131035473;
        public static final int mgtop_search_input_textview=2131035443;
        public static final int mgtop_search_keyboard_adapter_item_icon=2131035482;
        public static final int mgtop_search_keyboard_adapter_item_num=2131035480;
        public static final int mgtop_search_keyboard_gridview=2131035503;
        public static final int mgtop_search_keyboard_letter_first_line=2131035511;
        public static final int mgtop_search_keyboard_letter_second_line=2131035512;
        public static final int mgtop_search_keyboard_letter_tagall=2131035517;
        public static final int mgtop_search_keyboard_letter_third_line=2131035513;
        public static final int mgtop_search_keyboard_switch_layout=2131035438;
        public static final int mgtop_search_keyword_textview=2131035487;
        public static final int mgtop_search_name_op_layout=2131035490;
        public static final int mgtop_search_recommand_gridview=2131035524;
        public static final int mgtop_search_result_main_title=2131035544;
        public static final int mgtop_search_video_result_gridview=2131035540;
        public static final int mgtop_sport_home_category=2131036019;
        public static final int mgtop_sport_home_guide=2131036011;
        public static final int mgtop_sport_home_menu_layout=2131036008;
        public static final int mgtop_t9keyboard_gridview=2131035454;
        public static final int mgtop_vod_filtrate_clear_view_icon=2131035739;
        public static final int mgtop_vod_filtrate_title=2131035746;
        public static final int mgtop_vod_filtrate_wheelview=2131035733;
        public static final int mgtop_vod_video_category_listview=2131035709;
        public static final int mgtop_vod_video_category_top_arrow=2131035702;
        public static final int mgtop_vod_video_gridview=2131035721;

        public static final int my_video_fragment_grid_width=2131035404;
        public static final int my_video_fragment_grid_height=2131035405;
        public static final int my_video_fragment_grid_margin_left=2131035406;
        public static final int my_video_fragment_title_margin_top=2131035407;
        public static final int my_video_fragment_grid_margin_top=2131035408;
        public static final int my_video_fragment_grid_item_space=2131035409;
        public static final int my_video_fragment_grid_item_rowspace=2131035410;
        public static final int mgbottom_search_video_result_pagesize=2131035548;
        public static final int mgleft_search_video_result_pagesize=2131035547;
        public static final int mgbottom_vod_video_pagesize_title=2131035695;
        public static final int pop_menu_width=2131035411;
        public static final int popup_window_height=2131034951;
        public static final int popup_window_width=2131034950;

        public static final int minwidth_vod_video_pagesize_title=2131035694;
        public static final int minwidth_search_video_result_pagesize=2131035546;

        public static final int my_recommend_empty_layout_margin_top=2131035416;
        public static final int my_recommend_empty_text_margin_left=2131035417;
        public static final int my_recommend_empty_layout_height=2131035418;
        public static final int my_recommend_hor_margin_bottom=2131035419;
        public static final int my_recommend_see_text_margin_left=2131035420;
        public static final int my_recommend_see_text=2131035421;
        public static final int my_recommend_empty_text=2131036112;

        public static final int my_download_ctrl_text_width=2131035423;
        public static final int my_download_ctrl_text_height=2131035424;
        public static final int my_download_ctrl_text_margin=2131035425;
        public static final int my_download_ctrl_layout_margin_right=2131035426;
        public static final int my_download_ctrl_layout_margin_top=2131035427;

        public static final int score_margin_left=2131035914;
        public static final int pwdtext_width=2131035934;

        public static final int register_button_width=2131035945;
        public static final int register_button_margin_right=2131035920;
        public static final int rl_margin_right=2131035921;

        public static final int row1_textview_margin_top=2131035922;
        public static final int row2_textview_margin_top=2131035923;

        public static final int row1_right_view_margin_top=2131035926;
        public static final int row2_right_view_margin_top=2131035927;

        public static final int row_view_margin=2131035925;

        /**
         * search acitity
         */
        public static final int sea_main_edit_text = 2131034841;
        public static final int sea_result_title_text = 2131034842;
        public static final int sea_result_pagesize_text = 2131034843;
        public static final int sea_pop_item_text = 2131034844;
        public static final int sea_vod_item_1_text = 2131034845;
        public static final int sea_vod_item_focus_text = 2131034846;
        public static final int sea_let_big_text = 2131034853;
        public static final int sea_let_item_text = 2131036118;
        public static final int search_pop_pad = 2131034704;
        public static final int search_note_y = 2131034703;
        public static final int search_div_height = 2131034680;
        public static final int search_div_width = 2131034939;
        public static final int search_delete_width = 2131034702;
        public static final int search_delete_y = 2131034701;
        public static final int search_edit_y = 2131034697;
        public static final int search_edit_x = 2131034696;
        public static final int search_letter_y = 2131034699;
        public static final int search_letter_x = 2131034698;
        public static final int search_edit_text_width=2131034927;
        public static final int search_edit_text_height=2131034673;
        public static final int search_edit_pad=2131034674;
        public static final int search_letter_zoom_size = 2131034671;
        public static final int search_letter_height = 2131034668;
        public static final int search_text_all_pad_top = 2131034672;
        public static final int search_text_all_pad_left = 2131034670;
        public static final int search_text_all_width = 2131034669;
        public static final int search_letter_width = 2131034700;
        public static final int search_vod_item_image_height = 2131034694;

        public static final int search_div_mar_top = 2131034681;
        public static final int search_hot_list_mar_l = 2131034683;
        public static final int search_recommand_word_gridview = 2131034682;
        public static final int search_hot_div_height = 2131034684;
        public static final int search_hot_hor_space = 2131034685;
        public static final int search_hot_ver_space = 2131034686;
        public static final int search_hot_width = 2131034687;
        public static final int search_hot_height = 2131034688;
        public static final int search_result_gridview_height = 2131034689;
        public static final int search_result_gridview_mar_l = 2131034690;
        public static final int search_result_gridview_pad_r = 2131034691;
        public static final int search_result_gridview_space_h = 2131035528;
        public static final int search_result_gridview_space_v = 2131035529;

        public static final int search_result_mar_top = 2131034679;
        public static final int search_result_mar_left = 2131034678;
        public static final int search_note_mar_top = 2131034677;
        public static final int search_letter_gridview_space = 2131034676;
        public static final int search_letter_gridview_mar_top = 2131034675;

        public static final int search_help_width=2131034940;
        public static final int search_help_margin_top=2131034941;

        public static final int search_keyboard_grid_width=2131034942;
        public static final int search_keyboard_grid_height=2131034943;
        public static final int search_keyboard_grid_margin_top=2131034944;
        public static final int search_keyboard_grid_margin_bottom=2131034945;
        public static final int search_keyboard_grid_spacing=2131034946;
        public static final int search_keyboard_popu_margin_top=2131034948;
        public static final int search_keyboard_popu_margin_left=2131034947;

        public static final int mgtop_rest_setting_content_layout=2131035853;
        public static final int minwidth_redommand_app_title_pagesize=2131035819;
        public static final int mgbottom_redommand_app_title_pagesize=2131035820;
        public static final int mgtop_gridview_recommand_app=2131035827;

        public static final int pdbottom_keyboard_clean=2131035449;
        public static final int pdbottom_redommand_app_title_pagesize=2131035824;
        public static final int pdbottom_search_video_result_pagesize=2131035551;
        public static final int pdleft_gridview_sport_guids_item_title=2131035953;
        public static final int pdleft_item_drawer_view_title=2131035960;
        public static final int pdleft_redommand_app_title_pagesize=2131035821;
        public static final int pdleft_search_recommand_adpter_item_textview=2131035527;
        public static final int pdleft_search_video_result_pagesize=2131035549;
        public static final int pdleft_vod_video_pagesize_title=2131035696;
        public static final int pdright_app_itemview_download_percent=2131035837;
        public static final int pdright_gridview_sport_guids_item_title=2131035954;
        public static final int pdright_redommand_app_title_pagesize=2131035823;
        public static final int pdright_search_video_result_pagesize=2131035550;
        public static final int pdright_vod_video_pagesize_title=2131035697;
        public static final int pdtop_app_itemview_download_percent=2131035836;
        public static final int pdtop_keyboard_clean=2131035448;
        public static final int pdtop_keyboard_delete=2131035447;
        public static final int pdtop_redommand_app_title_pagesize=2131035822;

        /**
         * playseting layout  activity
         */
        public static final int play_optimize_item_width = 2131035275;
        public static final int play_optimize_item_height = 2131035274;
        public static final int play_optimize_item_margin = 2131035271;
        public static final int play_optimize_button_width = 2131035269;
        public static final int play_optimize_button_height = 2131035270;
        public static final int play_optimize_height = 2131035273;
        public static final int play_optimize_bottom_margin_left = 2131035272;

        public static final int play_setting_item_width = 2131035749;
        public static final int play_setting_item_height = 2131035750;
        public static final int play_setting_item_icon_wh = 2131035751;
        public static final int play_setting_item_icon_margin_left = 2131035752;
        public static final int play_setting_item_name_margin_left = 2131035753;
        public static final int play_setting_item_r_width = 2131035755;
        public static final int play_setting_item_r_margin_right = 2131035754;
        public static final int play_setting_view_margin_left = 2131035757;
        public static final int play_setting_text_margin_left = 2131035756;

        public static final int play_setting_view1_margin_top = 2131035758;
        public static final int play_setting_view2_margin_top = 2131035759;
        public static final int play_setting_view3_margin_top = 2131035760;
        public static final int play_setting_view4_margin_top = 2131035761;
        public static final int play_setting_view5_margin_top = 2131035762;
        public static final int play_setting_view6_margin_top = 2131035763;

        public static final int play_weiget_margin_left = 2131035961;
        public static final int play_weiget_margin_top = 2131035962;
        public static final int play_weiget_width = 2131035963;
        public static final int play_weiget_height = 2131035964;

        /**
         * point layout  activity
         */
        public static final int point_dlg_width = 2131035363;
        public static final int point_dlg_height = 2131035364;
        public static final int point_dlg_title_height = 2131035367;
        public static final int point_dlg_content_margin_top = 2131035365;
        public static final int point_dlg_content_margin_left = 2131035366;
        public static final int point_dlg_content_height = 2131035370;
        public static final int point_dlg_line_height = 2131035368;
        public static final int point_dlg_line_margin = 2131035369;
        public static final int point_confirm_layout_margin_bottom = 2131035371;
        public static final int point_dlg_btn_width = 2131035372;
        public static final int point_dlg_btn_height = 2131035373;
        public static final int point_dlg_btn_confirm_text_size = 2131035374;
        public static final int point_dlg_reqular_detail_text_size = 2131035375;
        public static final int point_dlg_reqular_layout_padding_right = 2131035376;
        public static final int point_dlg_reqular_image_margin_left = 2131035378;
        public static final int point_dlg_reqular_image_margin_right = 2131035379;
        public static final int point_dlg_reqular_image_width = 2131035377;

        public static final int mgleft_setting_header_title_bar_title1=2131035849;
        public static final int mgleft_setting_header_title_bar_title2=2131035850;
        public static final int mgtop_setting_header_title_bar_left_arrow_icon=2131035848;

        public static final int my_recommend_see_text_margin_bottom=2131036113;

        public static final int live_poster_flag_margin_top=2131035766;

        /**live play window loading progress**/
        public static final int live_window_load_progress_width=2131035764;
        public static final int live_window_load_progress_height=2131035765;

        public static final int menu_list1_left_margin=2131034979;
        public static final int menu_list2_left_margin=2131034980;
        public static final int menu_list3_left_margin=2131034981;
        public static final int menu_list4_left_margin=2131034982;
        public static final int menu_list_item_width=2131034983;
        public static final int menu_list_item_height=2131034985;
        public static final int menu_channel_list_loading=2131034984;

        /**
         * login
         */
        public static final int login_view_height=2131035909;
        public static final int login_view_margin=2131035908;
        public static final int login_divider_margin=2131035911;
        public static final int login_divider_margin_top=2131035912;

        public static final int minwidth_vod_video_category_listview_item_content=2131035714;
        public static final int mgleft_vod_video_category_adapter_item_name=2131035715;

        public static final int play_setting_item_name_text_size=2131036115;
        public static final int play_setting_item_selection_text_size=2131036116;
        public static final int play_setting_text_size=2131036117;

        public static final int recypdleft_sport_home_guide=2131036012;

        public static final int mgbottom_sport_home_sport_score=2131036027;

        public static final int news_flag_icon_width=2131036059;
        public static final int news_flag_icon_height=2131036060;

        public static final int recycler_view_item_space_left=2131036044;
        public static final int recycler_view_item_space_right=2131036045;
        public static final int recycler_view_item_space_top=2131036046;
        public static final int recycler_view_item_space_bottom=2131036047;

        public static final int vod_title_padding_bottom=0x7f05030c;

        public static final int vod_videolist_defaultsize=0x7f050187;

        public static final int vod_videolist_selectsize=0x7f050186;

        public static final int vod_title_marginRight=0x7f0501d2;
        
        public static final int vod_viedoslist_layout_margin=0x7f0501d5;

        public static final int vod_videos_gridview_left_right=0x7f05018c;

        public static final int vod_videos_gridview_spaceH=0x7f05018f;

        public static final int vod_videos_gridview_spaceW=0x7f05018e;

        public static final int vod_videos_gridview_top=0x7f05018d;
        
        public static final int vod_videos_info_spaceH=0x7f050190;

        public static final int vod_videolist_boottom_countH=0x7f05018b;

        public static final int vod_videolist_countH=0x7f05018a;

        public static final int vod_videolist_countW=0x7f050188;

        public static final int vod_videolist_countW_select=0x7f050189;

        public static final int vod_videolist_bottom=0x7f050182;

        public static final int vod_videolist_top=0x7f050181;

        public static final int week_hot_divider_height=0x7f05045e;

        public static final int week_hot_divider_top_margin=0x7f05045c;

        public static final int week_hot_divider_width=0x7f05045d;

        public static final int week_hot_gridview_item_space=0x7f050452;

        public static final int week_hot_gridview_margin_top=0x7f050451;

        public static final int week_hot_gridview_margin_top2=0x7f050795;

        public static final int week_hot_gridview_recycle_padding=0x7f050796;

        public static final int week_hot_head_mar_left=0x7f050794;

        public static final int week_hot_video_detail_summary=0x7f050458;

        public static final int week_hot_video_gridview_height=0x7f050459;

        public static final int week_hot_video_left_memu_height=0x7f05045a;

        public static final int week_hot_video_left_memu_top_margin=0x7f05045b;

        public static final int week_hot_video_name_mar_top=0x7f05045f;

        public static final int week_hot_video_name_margin_left=0x7f050457;

        public static final int week_hot_video_name_margin_top=0x7f050453;

        public static final int week_hot_video_play_drawable_padding=0x7f050456;

        public static final int week_hot_video_play_width=0x7f050454;

        public static final int week_hot_video_play_height=0x7f050455;

        public static final int wechat_share_divider_height=0x7f0504b1;

        public static final int wechat_share_divider_mar_left=0x7f0504b2;

        public static final int wechat_share_friend_image=0x7f0504af;

        public static final int wechat_share_friend_mar_left=0x7f0504ae;

        public static final int wechat_share_friend_mar_top=0x7f0504ad;

        public static final int wechat_share_item1_mar_top=0x7f0504b0;

        public static final int wechat_share_qr_code_image=0x7f0504b4;

        public static final int wechat_share_qr_code_mar_top=0x7f0504b5;

        public static final int wechat_share_tip1_mar_left=0x7f0504ac;

        public static final int wechat_share_tip1_mar_top=0x7f0504ab;
        
        public static final int wechat_share_tips_mar_top=0x7f0504b3;

        public static final int vspace_gridview_recommand_app_item=0x7f0506b7;

        public static final int vspace_gridview_rest_video_item=0x7f0506dc;

        public static final int vspace_search_keyboard_gridview_item=0x7f05056d;

        public static final int vspace_search_result_video_gridview_item=0x7f050590;

        public static final int vspace_sport_fitness_item=0x7f050740;

        public static final int vspace_t9keyboard_gridview=0x7f050540;

        public static final int vspace_vod_video_gridview_item=0x7f05064d;

        public static final int width_app_itemview_app_icon=0x7f0506be;

        public static final int width_app_itemview_app_status=0x7f0506ba;

        public static final int width_app_itemview_download_progressbar=0x7f0506c2;

        public static final int width_app_itemview_layout=0x7f0506b8;

        public static final int width_fullkeyboard_gridview=0x7f050546;

        public static final int width_fullkeyboard_gridview_item=0x7f050549;

        public static final int width_fullkeyboard_layout=0x7f050544;

        public static final int width_fullkeyboard_top_button=0x7f05054b;

        public static final int width_gridview_recommand_app=0x7f0506b1;

        public static final int width_gridview_recommand_app_item=0x7f0506b4;

        public static final int width_gridview_rest_video=0x7f0506d6;

        public static final int width_gridview_rest_video_item=0x7f0506d9;

        public static final int width_gridview_sport_events_item=0x7f05072d;

        public static final int width_gridview_sport_guids_item_large=0x7f050733;

        public static final int width_gridview_sport_guids_item_small=0x7f050734;

        public static final int width_item_drawer_view_icon_tip=0x7f050736;

        public static final int width_one_pix=0x7f050650;

        public static final int width_reserve2flowview_gap=0x7f05065f;

        public static final int width_rest_setting_block=0x7f0506ce;

        public static final int width_rest_setting_block_view_icon=0x7f0506d3;

        public static final int width_rest_setting_content_layout=0x7f0506cb;

        public static final int width_search_input_letter_text=0x7f050550;

        public static final int width_search_input_op_adapter_item=0x7f050566;

        public static final int width_search_input_panel=0x7f05054e;

        public static final int width_search_keyboard_adapter_item=0x7f050556;

        public static final int width_search_keyboard_common=0x7f05052d;

        public static final int width_search_keyboard_desc_icon=0x7f05055c;

        public static final int width_search_keyboard_gridview=0x7f050568;

        public static final int width_search_keyboard_gridview_item=0x7f05056a;

        public static final int width_search_keyboard_letter_highlight=0x7f050575;

        public static final int width_search_keyboard_letter_normal=0x7f050573;

        public static final int width_search_keyboard_switch_button=0x7f05052f;

        public static final int width_search_keyboard_t9pop_window=0x7f050571;

        public static final int width_search_message=0x7f0505a0;

        public static final int width_search_recommand_gridview=0x7f05057f;

        public static final int width_search_recommand_gridview_item=0x7f050581;

        public static final int width_search_result_title_bar=0x7f050595;

        public static final int width_search_result_title_bar_out=0x7f050596;

        public static final int width_search_result_video_gridview=0x7f05058b;

        public static final int width_search_result_video_gridview_item=0x7f05058d;

        public static final int width_search_right_layout=0x7f05057e;

        public static final int width_search_shrink_layout=0x7f05058a;

        public static final int width_sport_fitness_item=0x7f05073d;

        public static final int width_t9keyboard_gridview=0x7f05053c;

        public static final int width_t9keyboard_layout=0x7f05053a;

        public static final int width_t9keyboard_top_button=0x7f050541;
        
        public static final int width_t9pop_window=0x7f0506de;

        public static final int width_t9pop_window_item=0x7f0506e0;

        public static final int width_vod_filtrate_clear_selection=0x7f05064f;

        public static final int width_vod_filtrate_clear_view=0x7f050657;

        public static final int width_vod_filtrate_clear_view_icon=0x7f050659;

        public static final int width_vod_filtrate_divider_image_vertical=0x7f050651;

        public static final int width_vod_video_category_bottom_arrow=0x7f050637;
        
        public static final int width_vod_video_category_listview=0x7f05063a;
        
        public static final int width_vod_video_category_listview_item=0x7f050640;
        
        public static final int width_vod_video_category_top_arrow=0x7f050634;
        
        public static final int width_vod_video_common_content_layout=0x7f050647;
        
        public static final int width_vod_video_filter_icon=0x7f050644;
        
        public static final int width_vod_video_gridview=0x7f050645;
        
        public static final int width_vod_video_gridview_item=0x7f05064a;
        
        public static final int width_vod_video_left_layout=0x7f050632;
        
        public static final int width_hor_arrow_image=0x7f0506ed;

        public static final int wide_edittext_width=0x7f05071d;

        public static final int vod_textsize_7=0x7f0501e7;

        public static final int vod_textsize_778=0x7f050206;

        public static final int vod_textsize_85=0x7f0501fa;

        public static final int vod_textsize_86=0x7f050200;

        public static final int vod_textsize_94=0x7f050201;

        public static final int vod_textsize_65=0x7f0501f8;

        public static final int vod_textsize_67=0x7f0501f9;
        
        public static final int width_search_name_op_layout=0x7f050560;

        public static final int width_search_name_op_layout_item=0x7f050563;

        public static final int vod_title_width=0x7f050192;

        public static final int vod_title_small_size=0x7f050191;
    }

    public static final class drawable {
        public static final int account_num_dra = 0x7f0202c7;
        public static final int account_num_dra1 = 0x7f0202c8;
        public static final int account_point_total_right_img = 0x7f020000;
        public static final int account_recode_line = 0x7f020001;
        public static final int account_record_list_back = 0x7f020002;
        public static final int account_record_list_bg = 0x7f020003;
        public static final int account_record_list_title_bg = 0x7f020004;
        public static final int actor_text_selector = 0x7f020005;
        public static final int alert_password = 0x7f020006;
        public static final int all_category_bg = 0x7f020007;
        public static final int anim_left_in = 0x7f020008;
        public static final int apk_default_bg = 0x7f020009;
        public static final int apk_install_logo = 0x7f02000a;
        public static final int apk_item_selector = 0x7f02000b;
        public static final int apk_recommand_bg = 0x7f02000c;
        public static final int apk_update_logo = 0x7f02000d;
        public static final int arrow_left_selector = 0x7f02000e;
        public static final int arrow_right_selector = 0x7f02000f;
        public static final int auth_weixin_img = 0x7f020010;
        public static final int auto_switch_source = 0x7f020011;
        public static final int bee1 = 0x7f020012;
        public static final int bee2 = 0x7f020013;
        public static final int bee3 = 0x7f020014;
        public static final int bee_chang_name_img_d = 0x7f020015;
        public static final int bee_chang_name_img_n = 0x7f020016;
        public static final int bee_fans_v1 = 0x7f020017;
        public static final int bee_fans_v2 = 0x7f020018;
        public static final int bee_fans_v3 = 0x7f020019;
        public static final int bee_fans_v4 = 0x7f02001a;
        public static final int bee_fans_v5 = 0x7f02001b;
        public static final int bee_fans_v6 = 0x7f02001c;
        public static final int bee_loading_round = 0x7f02001d;
        public static final int beefans_explain_bootom_bg = 0x7f02001e;
        public static final int beefans_explain_top_bg = 0x7f02001f;
        public static final int beefans_num = 0x7f020020;
        public static final int beefans_recode_bottom_bg = 0x7f020021;
        public static final int beefans_recode_top_bg = 0x7f020022;
        public static final int blue = 0x7f0202c6;
        public static final int btn_bg = 0x7f020023;
        public static final int cancle_contiune_selector = 0x7f020024;
        public static final int category_rank_1 = 0x7f020025;
        public static final int category_rank_2 = 0x7f020026;
        public static final int category_rank_3 = 0x7f020027;
        public static final int code_bg = 0x7f020028;
        public static final int code_img = 0x7f020029;
        public static final int code_one = 0x7f02002a;
        public static final int code_two = 0x7f02002b;
        public static final int common_font_color_selector = 0x7f02002c;
        public static final int common_item_focus = 0x7f02002d;
        public static final int common_video_defalut_pic = 0x7f02002e;
        public static final int continue_play_bg = 0x7f02002f;
        public static final int contiune_play_up_bg = 0x7f020030;
        public static final int counts_bottom_divider = 0x7f020031;
        public static final int default_code_image = 0x7f020032;
        public static final int default_ptr_flip = 0x7f020033;
        public static final int default_ptr_rotate = 0x7f020034;
        public static final int delete_fav_highlight = 0x7f020035;
        public static final int delete_fav_normal = 0x7f020036;
        public static final int detail_select_hight = 0x7f020037;
        public static final int detail_select_normal = 0x7f020038;
        public static final int detail_select_selector = 0x7f020039;
        public static final int device_check = 0x7f02003a;
        public static final int divide_line = 0x7f02003b;
        public static final int dl_progressbar = 0x7f02003c;
        public static final int dl_seekbar_background = 0x7f02003d;
        public static final int download_item_uncheckable_bg = 0x7f02003e;
        public static final int download_seekbar = 0x7f02003f;
        public static final int download_seekbar1 = 0x7f020040;
        public static final int download_selectall = 0x7f020041;
        public static final int download_selected_tag = 0x7f020042;
        public static final int download_setting_divider = 0x7f020043;
        public static final int download_success = 0x7f020044;
        public static final int download_success_bg = 0x7f020045;
        public static final int downloading = 0x7f020046;
        public static final int drama_info_bg = 0x7f020047;
        public static final int error_icon = 0x7f020048;
        public static final int error_tip = 0x7f020049;
        public static final int exit_login = 0x7f02004a;
        public static final int fav_live_text_color = 0x7f02004b;
        public static final int fav_video_time = 0x7f02004c;
        public static final int filter_devider = 0x7f02004d;
        public static final int filter_select_text = 0x7f02004e;
        public static final int full_rate_def = 0x7f02004f;
        public static final int full_rate_highlight = 0x7f020050;
        public static final int guide_1 = 0x7f020051;
        public static final int guide_2 = 0x7f020052;
        public static final int guide_3 = 0x7f020053;
        public static final int guide_btn = 0x7f020054;
        public static final int gv_item_bg = 0x7f020055;
        public static final int hiddepwd = 0x7f020056;
        public static final int hn_tv = 0x7f020057;
        public static final int home_disconnect = 0x7f020058;
        public static final int home_download_progressbar1 = 0x7f020059;
        public static final int home_download_progressbar2 = 0x7f02005a;
        public static final int home_download_progressbar_background = 0x7f02005b;
        public static final int home_ethernet = 0x7f02005c;
        public static final int home_icon_dl = 0x7f02005d;
        public static final int home_install_dialog_content_bg = 0x7f02005e;
        public static final int home_install_dialog_content_select_bg = 0x7f02005f;
        public static final int home_login_icon = 0x7f020060;
        public static final int home_not_login_icon = 0x7f020061;
        public static final int home_start_bg = 0x7f020062;
        public static final int home_start_bg_huangchen = 0x7f020063;
        public static final int home_upgrade_scroll_bg = 0x7f020064;
        public static final int home_wifi = 0x7f020065;
        public static final int hot_category_bg = 0x7f020066;
        public static final int ic_dot_default = 0x7f020067;
        public static final int ic_dot_selected = 0x7f020068;
        public static final int ic_launcher = 0x7f020069;
        public static final int ic_phone = 0x7f02006a;
        public static final int ic_user_point_tag = 0x7f02006b;
        public static final int img_common_exit_recommend_btn_selected_bg = 0x7f02006c;
        public static final int img_common_exit_recommend_text_bg = 0x7f02006d;
        public static final int img_live_channel_item_default_bg = 0x7f02006e;
        public static final int img_live_channel_item_selected = 0x7f02006f;
        public static final int img_live_channel_stored_tag = 0x7f020070;
        public static final int img_live_channel_tag = 0x7f020071;
        public static final int img_live_media_category_left_default = 0x7f020072;
        public static final int img_live_media_category_left_seleced = 0x7f020073;
        public static final int img_live_media_category_right_default = 0x7f020074;
        public static final int img_live_media_menu_bg = 0x7f020075;
        public static final int img_live_media_menu_channel_bg = 0x7f020076;
        public static final int img_live_media_menu_item_split = 0x7f020077;
        public static final int img_live_media_progress_bg = 0x7f020078;
        public static final int img_live_media_progress_first = 0x7f020079;
        public static final int img_live_media_progress_second = 0x7f02007a;
        public static final int img_live_menu_item_bg = 0x7f02007b;
        public static final int img_live_menu_item_bg_l = 0x7f02007c;
        public static final int img_live_menu_item_bg_r = 0x7f02007d;
        public static final int img_live_menu_order = 0x7f02007e;
        public static final int img_live_menu_ordered = 0x7f02007f;
        public static final int img_live_menu_playing = 0x7f020080;
        public static final int img_live_recommend_order_dialog_bg = 0x7f020081;
        public static final int img_media_info_bg = 0x7f020082;
        public static final int img_media_info_center_bg = 0x7f020083;
        public static final int img_media_info_left_bg = 0x7f020084;
        public static final int img_media_info_right_bg = 0x7f020085;
        public static final int img_media_seting_bg = 0x7f020086;
        public static final int img_media_setting_right_arrow = 0x7f020087;
        public static final int img_right_arrow = 0x7f020088;
        public static final int img_setting_item_arrow = 0x7f020089;
        public static final int img_setting_live_item_app_start = 0x7f02008a;
        public static final int img_setting_live_item_click = 0x7f02008b;
        public static final int img_setting_live_item_focused = 0x7f02008c;
        public static final int img_setting_live_item_order = 0x7f02008d;
        public static final int img_vp_progress_first = 0x7f02008e;
        public static final int img_vp_progress_second = 0x7f02008f;
        public static final int img_vp_seekbar_bg = 0x7f020090;
        public static final int indicator_arrow = 0x7f020091;
        public static final int indicator_bg_bottom = 0x7f020092;
        public static final int indicator_bg_top = 0x7f020093;
        public static final int item_normal_bg = 0x7f020094;
        public static final int key_default_bg = 0x7f020095;
        public static final int key_select = 0x7f020096;
        public static final int key_select_bg = 0x7f020097;
        public static final int keyboard_backspace = 0x7f020098;
        public static final int keyboard_cleanup = 0x7f020099;
        public static final int keyboard_delete = 0x7f02009a;
        public static final int keyboard_rollback = 0x7f02009b;
        public static final int launch_block_selector = 0x7f02009c;
        public static final int launch_search_btn_selector = 0x7f02009d;
        public static final int left = 0x7f02009e;
        public static final int left_arrow = 0x7f02009f;
        public static final int left_arrows = 0x7f0200a0;
        public static final int live_add_fav_channel_icon_selector = 0x7f0200a1;
        public static final int live_channel_category_bg_focus = 0x7f0202c3;
        public static final int live_channel_category_font_focus = 0x7f0202bf;
        public static final int live_channel_category_font_normal = 0x7f0202c0;
        public static final int live_channel_category_item_font = 0x7f0200a2;
        public static final int live_channel_gv_item_img_focus = 0x7f0200a3;
        public static final int live_fav_channel_add_selector = 0x7f0200a4;
        public static final int live_fav_channel_default_icon_selector = 0x7f0200a5;
        public static final int live_font_normal = 0x7f0202c2;
        public static final int live_font_selected = 0x7f0202c1;
        public static final int live_media_info_bg = 0x7f0200a6;
        public static final int live_media_menu_item_no_focus = 0x7f0202c4;
        public static final int live_media_schedule_pb_bg = 0x7f0200a7;
        public static final int live_menu_left_arrow_selector = 0x7f0200a8;
        public static final int live_menu_list_item_selector = 0x7f0200a9;
        public static final int live_menu_right_arrow_selector = 0x7f0200aa;
        public static final int live_news_flag = 0x7f0200ab;
        public static final int live_program_booking_tag_selector = 0x7f0200ac;
        public static final int live_program_playing_tag_selector = 0x7f0200ad;
        public static final int load_progress = 0x7f0200ae;
        public static final int loading1 = 0x7f0200af;
        public static final int loading2 = 0x7f0200b0;
        public static final int logo = 0x7f0200b1;
        public static final int logo_right_angle = 0x7f0200b2;
        public static final int member_lib = 0x7f0200b3;
        public static final int member_rule = 0x7f0200b4;
        public static final int member_score = 0x7f0200b5;
        public static final int menu_list_item_selector = 0x7f0200b6;
        public static final int mine_about_home_icon = 0x7f0200b7;
        public static final int mine_about_qq_icon = 0x7f0200b8;
        public static final int mine_about_sina_icon = 0x7f0200b9;
        public static final int mine_about_weixin_icon = 0x7f0200ba;
        public static final int optimize_net_logo = 0x7f0200bb;
        public static final int optimze_tecent_logo = 0x7f0200bc;
        public static final int page_item_color = 0x7f0200bd;
        public static final int phone_img = 0x7f0200be;
        public static final int pic_bg = 0x7f0200bf;
        public static final int playdefinition = 0x7f0200c0;
        public static final int player_devider = 0x7f0200c1;
        public static final int profile_head = 0x7f0200c2;
        public static final int progress_load = 0x7f0200c3;
        public static final int red = 0x7f0202c5;
        public static final int right = 0x7f0200c4;
        public static final int right_arrows = 0x7f0200c5;
        public static final int scroll_lr = 0x7f0200c6;
        public static final int search_edit_text_bg = 0x7f0200c7;
        public static final int search_letter_data_selector = 0x7f0200c8;
        public static final int search_letter_normal_bg = 0x7f0200c9;
        public static final int search_pop_bg = 0x7f0200ca;
        public static final int search_pop_sel = 0x7f0200cb;
        public static final int search_video_bg = 0x7f0200cc;
        public static final int seek_lock_bg = 0x7f0200cd;
        public static final int seek_remote_bg = 0x7f0200ce;
        public static final int seek_unlock_bg = 0x7f0200cf;
        public static final int set_interact_bg = 0x7f0200d0;
        public static final int setting_bg = 0x7f0200d1;
        public static final int setting_font_color_selector = 0x7f0200d2;
        public static final int setting_item_default = 0x7f0200d3;
        public static final int setting_item_focus = 0x7f0200d4;
        public static final int setting_left = 0x7f0200d5;
        public static final int setting_left01 = 0x7f0200d6;
        public static final int setting_left02 = 0x7f0200d7;
        public static final int setting_live_item_selector = 0x7f0200d8;
        public static final int setting_right = 0x7f0200d9;
        public static final int setting_right01 = 0x7f0200da;
        public static final int setting_right02 = 0x7f0200db;
        public static final int setting_selector = 0x7f0200dc;
        public static final int settingall_bg = 0x7f0200dd;
        public static final int shadow_bottom = 0x7f0200de;
        public static final int showpwd = 0x7f0200df;
        public static final int skip = 0x7f0200e0;
        public static final int special_fav_text_bg = 0x7f0200e1;
        public static final int sport_default_bg = 0x7f0200e2;
        public static final int sport_game_icon_bg = 0x7f0200e3;
        public static final int sport_game_icon_tv_bg = 0x7f0200e4;
        public static final int sport_game_item_date_bg = 0x7f0200e5;
        public static final int sport_game_title_bg = 0x7f0200e6;
        public static final int sport_game_title_left_arrow = 0x7f0200e7;
        public static final int sport_game_title_right_arrow = 0x7f0200e8;
        public static final int sport_game_title_text_selector = 0x7f0200e9;
        public static final int step_gray = 0x7f0200ea;
        public static final int step_yellow = 0x7f0200eb;
        public static final int stylebutton_color_selector = 0x7f0200ec;
        public static final int test_item_focus_bg = 0x7f0202ca;
        public static final int test_item_normal_bg = 0x7f0202cb;
        public static final int text_counts_selector = 0x7f0200ed;
        public static final int toast_bg = 0x7f0200ee;
        public static final int transparent = 0x7f0202c9;
        public static final int tv_grid_item_bg = 0x7f0200ef;
        public static final int upgrade_check1 = 0x7f0200f0;
        public static final int upgrade_check2 = 0x7f0200f1;
        public static final int upgrade_check_result_bg = 0x7f0200f2;
        public static final int upgrade_dlg_tip_layout_bg = 0x7f0200f3;
        public static final int upgrade_page_progress_layout_bg = 0x7f0200f4;
        public static final int upgrade_progress_background_drawable = 0x7f0200f5;
        public static final int upgrade_progress_drawable = 0x7f0200f6;
        public static final int upgrade_progress_indeterminate_bg = 0x7f0200f7;
        public static final int upgrade_progress_indicator = 0x7f0200f8;
        public static final int upgrade_progress_layout_bg = 0x7f0200f9;
        public static final int v2_account_bg = 0x7f0200fa;
        public static final int v2_account_head_default = 0x7f0200fb;
        public static final int v2_account_help_divider = 0x7f0200fc;
        public static final int v2_account_level_bg = 0x7f0200fd;
        public static final int v2_account_level_table_bg = 0x7f0200fe;
        public static final int v2_account_table_divider = 0x7f0200ff;
        public static final int v2_app_default_app_icon = 0x7f020100;
        public static final int v2_app_download_failed_progressbar_layer = 0x7f020101;
        public static final int v2_app_download_failed_progressbar_progress = 0x7f020102;
        public static final int v2_app_download_progressbar_background = 0x7f020103;
        public static final int v2_app_download_progressbar_layer = 0x7f020104;
        public static final int v2_app_download_progressbar_progress = 0x7f020105;
        public static final int v2_app_download_progressbar_progress_normal = 0x7f020106;
        public static final int v2_app_installed = 0x7f020107;
        public static final int v2_app_item_background = 0x7f020108;
        public static final int v2_app_item_text_background = 0x7f020109;
        public static final int v2_app_need_upgrade = 0x7f02010a;
        public static final int v2_arrow_shrink_left = 0x7f02010b;
        public static final int v2_arrow_shrink_right = 0x7f02010c;
        public static final int v2_background_loading = 0x7f02010d;
        public static final int v2_background_setting_default = 0x7f02010e;
        public static final int v2_background_setting_item_selector = 0x7f02010f;
        public static final int v2_background_setting_selected = 0x7f020110;
        public static final int v2_block_bg_blue = 0x7f020111;
        public static final int v2_block_bg_blue_text = 0x7f020112;
        public static final int v2_block_home_cycle_show_bg = 0x7f020113;
        public static final int v2_choose_drama_dlg_bg = 0x7f020114;
        public static final int v2_data_clean_sacan_bg_image = 0x7f020115;
        public static final int v2_data_clean_scan = 0x7f020116;

        public static final int video_menu_category_decode_solution_selected=0x7f02027f;
        public static final int video_menu_category_drama_focused=0x7f020280;
        public static final int video_menu_category_drama_normal=0x7f020281;
        public static final int video_menu_category_drama_selected=0x7f020282;
        public static final int video_menu_category_resolution_focused=0x7f020283;
        public static final int video_menu_category_resolution_normal=0x7f020284;
        public static final int video_menu_category_resolution_ratio_focused=0x7f020285;
        public static final int video_menu_category_resolution_ratio_normal=0x7f020286;
        public static final int video_menu_category_resolution_ratio_selected=0x7f020287;
        public static final int video_menu_category_resolution_selected=0x7f020288;
        public static final int video_menu_category_source_focused=0x7f020289;
        public static final int video_menu_category_source_normal=0x7f02028a;
        public static final int video_menu_category_source_selected=0x7f02028b;
        public static final int video_menu_normal=0x7f02028c;
        public static final int video_menu_press=0x7f02028d;
        public static final int video_network_button_bg=0x7f02028e;
        public static final int video_play_help_fouced=0x7f02028f;
        public static final int video_play_help_normal=0x7f020290;
        public static final int video_play_loading_pb_bg=0x7f020291;
        public static final int video_seek_back=0x7f020292;
        public static final int video_seek_bg=0x7f020293;
        public static final int video_seek_current_time_bg=0x7f020294;
        public static final int video_seek_fast=0x7f020295;
        public static final int video_seek_layout_bg=0x7f020296;
        public static final int video_seek_next_bg=0x7f020297;
        public static final int video_seek_next_bg2=0x7f020298;
        public static final int video_seek_pause_bg=0x7f020299;
        public static final int video_seek_play_bg=0x7f02029a;
        public static final int video_seek_progress_bg=0x7f02029b;
        public static final int video_seek_progress_buffer_bg=0x7f02029c;
        public static final int video_seek_progress_secondary_bg=0x7f02029d;
        public static final int video_seek_timeline=0x7f02029e;
        public static final int video_volume=0x7f02029f;
        public static final int vod_child_default=0x7f0202a0;
        public static final int vod_detail_download_default=0x7f0202a1;
        public static final int vod_detail_download_select=0x7f0202a2;
        public static final int vod_detail_shaowder=0x7f0202a3;
        public static final int vod_filter_arrow_left=0x7f0202a4;
        public static final int vod_filter_back=0x7f0202a5;
        public static final int vod_index_bottomarrow=0x7f0202a6;
        public static final int vod_index_default=0x7f0202a7;
        public static final int vod_index_rightarrow=0x7f0202a8;
        public static final int vod_index_serch=0x7f0202a9;
        public static final int vod_index_serch_highlight=0x7f0202aa;
        public static final int vod_index_toparrow=0x7f0202ab;
        public static final int vod_iqiyi=0x7f0202ac;
        public static final int vod_leshi_logo=0x7f0202ad;
        public static final int vod_menu_defintion=0x7f0202ae;
        public static final int vod_menu_encode_style=0x7f0202af;
        public static final int vod_menu_fav=0x7f0202b0;
        public static final int vod_menu_language=0x7f0202b1;
        public static final int vod_menu_source=0x7f0202b2;
        public static final int vod_network_logo=0x7f0202b3;
        public static final int vp_bootomback=0x7f0202b4;
        public static final int vp_cm_menu_choose=0x7f0202b5;
        public static final int vp_progress_first=0x7f0202b6;
        public static final int vp_progress_first1=0x7f0202b7;
        public static final int vp_progress_second=0x7f0202b8;
        public static final int vp_rightarrow=0x7f0202b9;
        public static final int vp_seekbar_bg=0x7f0202ba;
        public static final int vp_seekbar_point=0x7f0202bb;
        public static final int vpcm_ok=0x7f0202bc;
        public static final int wifi=0x7f0202bd;
        public static final int wifi_img=0x7f0202be;
    }


    /**
     * Subclass of resource ID values used for reference from application code.
     */
    public static final class id {
        public static final int about_upgrade_txt=0x7f060178;
        public static final int account_divider=0x7f060062;
        public static final int account_last_page=0x7f060138;
        public static final int account_next_page=0x7f060139;
        public static final int account_point_record_listview=0x7f060137;
        public static final int account_total_point=0x7f06012e;
        public static final int add_channel_icon=0x7f060166;
        public static final int always_static=0x7f060024;
        public static final int always_whenselected=0x7f060026;
        public static final int app_icon=0x7f0600f8;
        public static final int app_item_bk=0x7f0600f7;
        public static final int app_name=0x7f0600f9;
        public static final int auto_static=0x7f060023;
        public static final int auto_whenselected=0x7f060025;
        public static final int back_detail_button=0x7f060279;
        public static final int background_drawee_view=0x7f060032;
        public static final int bg_grid=0x7f06015b;
        public static final int block_category1=0x7f0601d5;
        public static final int block_category2=0x7f0601d6;
        public static final int block_category3=0x7f0601d7;
        public static final int block_cinemas=0x7f0601c6;
        public static final int block_cycle_backgound=0x7f0601c1;
        public static final int block_cycle_content_list=0x7f0601c3;
        public static final int block_cycle_show_poster=0x7f0601c2;
        public static final int block_film=0x7f0601c4;
        public static final int block_poster1=0x7f0601c7;
        public static final int block_poster2=0x7f0601c8;
        public static final int block_poster3=0x7f0601c9;
        public static final int block_poster4=0x7f0601ca;
        public static final int block_poster5=0x7f0601cb;
        public static final int block_poster6=0x7f0601d8;
        public static final int block_poster7=0x7f0601d9;
        public static final int block_setting_item1=0x7f0601ce;
        public static final int block_setting_item2=0x7f0601cf;
        public static final int block_setting_item3=0x7f0601d0;
        public static final int block_setting_item4=0x7f0601d1;
        public static final int block_setting_item5=0x7f0601d2;
        public static final int block_setting_item6=0x7f0601d3;
        public static final int block_setting_upgrade=0x7f0601d4;
        public static final int block_week=0x7f0601c5;
        public static final int blview_setting_app_background=0x7f060144;
        public static final int blview_setting_clean_cache=0x7f060146;
        public static final int blview_setting_feedback=0x7f060147;
        public static final int blview_setting_media_download=0x7f060145;
        public static final int both=0x7f06000d;
        public static final int bottom=0x7f06001e;
        public static final int bottom_layout=0x7f06026b;
        public static final int broadcast_icon=0x7f06013f;
        public static final int broadcast_layout=0x7f06013e;
        public static final int broadcast_text=0x7f060140;
        public static final int btn_backspace=0x7f0601de;
        public static final int btn_cancel=0x7f0600d9;
        public static final int btn_clean_files=0x7f06002c;
        public static final int btn_clean_text=0x7f0601dc;
        public static final int btn_confirm=0x7f0600d7;
        public static final int btn_digital_switcher=0x7f0601dd;
        public static final int btn_divider=0x7f0600d8;
        public static final int btn_find_pwd=0x7f06006a;
        public static final int btn_layout=0x7f0600d4;
        public static final int btn_live_recommend_ok=0x7f06021a;
        public static final int btn_modify_pwd=0x7f0600de;
        public static final int btn_ok=0x7f06003a;
        public static final int btn_sendlog=0x7f06002f;
        public static final int category_group=0x7f06025b;
        public static final int category_layout=0x7f06021b;
        public static final int category_list=0x7f060044;
        public static final int center=0x7f060006;
        public static final int centerCrop=0x7f060008;
        public static final int centerInside=0x7f060007;
        public static final int center_horizontal=0x7f06001f;
        public static final int center_vertical=0x7f060020;
        public static final int channel_chid=0x7f06020d;
        public static final int channel_list=0x7f0600af;
        public static final int channel_name=0x7f06016e;
        public static final int channel_no_data=0x7f0600b1;
        public static final int checkBox=0x7f06015d;
        public static final int check_progress=0x7f060249;
        public static final int check_version_tip=0x7f06024b;
        public static final int choose_drama_banner=0x7f060048;
        public static final int clamp=0x7f060027;
        public static final int click_view=0x7f0601e4;
        public static final int clock=0x7f060216;
        public static final int content=0x7f0600d6;
        public static final int content_current_version=0x7f06024d;
        public static final int content_item_text=0x7f0600a5;
        public static final int content_layout=0x7f060043;
        public static final int content_list=0x7f06021d;
        public static final int content_list_layout=0x7f06021c;
        public static final int content_new_version=0x7f06024c;
        public static final int content_page=0x7f060118;
        public static final int continue_play_button=0x7f06027a;
        public static final int current_point=0x7f060136;
        public static final int current_version=0x7f06024a;
        public static final int data_clean_sacan=0x7f060185;
        public static final int data_clean_sacan_bg=0x7f060180;
        public static final int data_clean_sacan_bg_image=0x7f060184;
        public static final int data_clean_sacan_button=0x7f060186;
        public static final int data_clean_sacan_result_tip1=0x7f060181;
        public static final int data_clean_sacan_result_tip2=0x7f060182;
        public static final int data_clean_sacan_result_tip3=0x7f060183;
        public static final int data_clean_sacan_tip1=0x7f060187;
        public static final int data_clean_sacan_tip2=0x7f060188;
        public static final int data_clean_sacan_tip2_block=0x7f060189;
        public static final int data_clean_sacan_tip2_five=0x7f06018a;
        public static final int data_clean_sacan_tip3=0x7f06018b;
        public static final int date=0x7f060130;
        public static final int delete_dlg_text1=0x7f06004f;
        public static final int delete_dlg_text2=0x7f060050;
        public static final int deviceTextName=0x7f060272;
        public static final int dialog_title=0x7f0600d5;
        public static final int director_layout=0x7f060260;
        public static final int disabled=0x7f06000a;
        public static final int divider=0x7f060125;
        public static final int divider1=0x7f060131;
        public static final int divider2=0x7f060133;
        public static final int divider3=0x7f060135;
        public static final int dlg_cancel_btn=0x7f060245;
        public static final int dlg_current_version=0x7f06023f;
        public static final int dlg_divider=0x7f06023d;
        public static final int dlg_item_content=0x7f0601a3;
        public static final int dlg_item_left_arrow=0x7f0601a2;
        public static final int dlg_item_name=0x7f0601a1;
        public static final int dlg_item_right_arrow=0x7f0601a4;
        public static final int dlg_later_btn=0x7f060247;
        public static final int dlg_progress=0x7f060244;
        public static final int dlg_progress_layout=0x7f060240;
        public static final int dlg_root_layout=0x7f060045;
        public static final int dlg_tip=0x7f060243;
        public static final int dlg_title=0x7f06023c;
        public static final int dlg_upgrade_btn=0x7f060242;
        public static final int dlg_upgrade_tip_layout=0x7f060241;
        public static final int dlg_version=0x7f06023e;
        public static final int download_ctrl_view=0x7f0601b8;
        public static final int download_failed_dlg_content_text=0x7f0601a9;
        public static final int download_failed_dlg_continue_text=0x7f0601aa;
        public static final int download_failed_dlg_line=0x7f0601a8;
        public static final int download_failed_dlg_restart_text=0x7f0601ab;
        public static final int download_failed_dlg_title_text=0x7f0601a7;
        public static final int download_progress=0x7f060250;
        public static final int drama_grid=0x7f060047;
        public static final int drama_grid_item_text=0x7f0601ac;
        public static final int drama_info_txt=0x7f0601ad;
        public static final int edt_oldpassword=0x7f0600dd;
        public static final int edt_password=0x7f060065;
        public static final int edt_repassword=0x7f060069;
        public static final int edt_smscode=0x7f0600c4;
        public static final int edt_username=0x7f0600be;
        public static final int empty_data_img=0x7f060055;
        public static final int empty_data_layout=0x7f060053;
        public static final int empty_data_txt=0x7f060054;
        public static final int enter_live=0x7f0601b1;
        public static final int error_code=0x7f060058;
        public static final int error_image=0x7f060057;
        public static final int error_layout=0x7f060056;
        public static final int error_text=0x7f060059;
        public static final int fav_block_1=0x7f0601b2;
        public static final int fav_block_2=0x7f0601b3;
        public static final int fav_block_3=0x7f0601b4;
        public static final int fav_block_4=0x7f0601b5;
        public static final int fav_block_5=0x7f0601b6;
        public static final int fav_block_6=0x7f0601b7;
        public static final int film_icon=0x7f06017a;
        public static final int findpwd_step3_main_content=0x7f06005a;
        public static final int fitCenter=0x7f060004;
        public static final int fitEnd=0x7f060005;
        public static final int fitStart=0x7f060003;
        public static final int fitXY=0x7f060002;
        public static final int fl_inner=0x7f0600ec;
        public static final int fl_live_subject_list=0x7f06021f;
        public static final int fl_media_info=0x7f060088;
        public static final int fl_media_main=0x7f06007e;
        public static final int flayout_keyboard=0x7f060200;
        public static final int flip=0x7f060012;
        public static final int flow_hor_scroll=0x7f06015e;
        public static final int flow_view=0x7f06006c;
        public static final int focusCrop=0x7f060009;
        public static final int ftv_channel_name=0x7f06007c;
        public static final int ftv_content=0x7f060090;
        public static final int ftv_media_channel_name=0x7f060089;
        public static final int ftv_media_progevent_next=0x7f06008e;
        public static final int ftv_media_progevent_now=0x7f06008b;
        public static final int ftv_name=0x7f060092;
        public static final int ftv_time=0x7f06009e;
        public static final int gridvew_search_result_video=0x7f0601cd;
        public static final int gridview=0x7f060013;
        public static final int gridview_full_keyboard_panel=0x7f0601df;
        public static final int gridview_recommand_app=0x7f060143;
        public static final int gridview_rest_video=0x7f060148;
        public static final int gridview_sport_category=0x7f06014d;
        public static final int gridview_sport_guids=0x7f06014c;
        public static final int gridview_t9_keyboard_panel=0x7f060236;
        public static final int group_item_image=0x7f060101;
        public static final int group_item_layout=0x7f06003b;
        public static final int group_item_root=0x7f060100;
        public static final int group_item_title=0x7f060102;
        public static final int guide_container=0x7f06002a;
        public static final int gv_programs=0x7f060151;
        public static final int h_gallery=0x7f06006b;
        public static final int head_layout=0x7f0600fb;
        public static final int home_time=0x7f060119;
        public static final int home_wifi=0x7f06011a;
        public static final int hor_arrow=0x7f060161;
        public static final int hor_content_layout=0x7f060162;
        public static final int hor_left_layout=0x7f060160;
        public static final int hor_menu_list=0x7f060227;
        public static final int icon_tip=0x7f0601e1;
        public static final int id_seekView=0x7f060116;
        public static final int image_icon=0x7f0600fc;
        public static final int img=0x7f06015c;
        public static final int img_app_icon=0x7f0601e8;
        public static final int img_app_status=0x7f0601e5;
        public static final int img_board_icon=0x7f0601eb;
        public static final int img_desc_icon=0x7f060075;
        public static final int img_divider_end=0x7f060190;
        public static final int img_divider_horizontal_1=0x7f060196;
        public static final int img_divider_horizontal_2=0x7f060199;
        public static final int img_divider_horizontal_3=0x7f06019c;
        public static final int img_divider_horizontal_4=0x7f06019f;
        public static final int img_divider_horizontal_gap=0x7f060193;
        public static final int img_filtrate_clear_icon=0x7f06018e;
        public static final int img_icon=0x7f060258;
        public static final int img_isCheck=0x7f060271;
        public static final int img_search_input_panel_divider=0x7f0601fe;
        public static final int img_title_bar_devider=0x7f0601e0;
        public static final int img_toLeft=0x7f060046;
        public static final int img_toRight=0x7f060049;
        public static final int indicator=0x7f06021e;
        public static final int info=0x7f060039;
        public static final int install_progress=0x7f0600fa;
        public static final int item=0x7f060132;
        public static final int item_back=0x7f0600f4;
        public static final int item_bottom_divider=0x7f0600a4;
        public static final int item_category_content=0x7f0600a3;
        public static final int item_category_icon=0x7f0600a1;
        public static final int item_category_name=0x7f0600a2;
        public static final int item_data=0x7f0600f5;
        public static final int item_divider=0x7f060040;
        public static final int item_icon=0x7f06003c;
        public static final int item_image=0x7f06011c;
        public static final int item_letter_layout=0x7f060071;
        public static final int item_location=0x7f06017c;
        public static final int item_name=0x7f06003d;
        public static final int item_operate_layout=0x7f060074;
        public static final int item_recyclerview=0x7f06010a;
        public static final int item_resolution=0x7f06017b;
        public static final int item_text=0x7f06006d;
        public static final int item_top_divider=0x7f060270;
        public static final int item_touch_helper_previous_elevation=0x7f060000;
        public static final int item_whole_info_layout=0x7f06003e;
        public static final int item_whole_name=0x7f06003f;
        public static final int item_whole_subname=0x7f060041;
        public static final int iv_channel_icon=0x7f060209;
        public static final int iv_channel_store_icon=0x7f06020a;
        public static final int iv_common_exit_recommend=0x7f06004a;
        public static final int iv_hide=0x7f0600bf;
        public static final int iv_order=0x7f06009d;
        public static final int iv_show=0x7f0600c0;
        public static final int iv_subject_tag=0x7f060237;
        public static final int iv_validcode=0x7f0600c5;
        public static final int keyboard_root_layout=0x7f060070;
        public static final int kview_full_keyboard=0x7f060201;
        public static final int kview_t9_keyboard=0x7f060202;
        public static final int layout_clear_filtrate_selection=0x7f06018c;
        public static final int layout_display_logcat=0x7f06002e;
        public static final int layout_filtrate_selection_category=0x7f060191;
        public static final int layout_main=0x7f060031;
        public static final int layout_menu_tip_icon=0x7f060122;
        public static final int layout_operate_item=0x7f060257;
        public static final int layout_root=0x7f0601f1;
        public static final int layout_search_type=0x7f060203;
        public static final int layout_show_logfiles=0x7f06002b;
        public static final int layout_title_menu=0x7f06014a;
        public static final int left=0x7f06001c;
        public static final int leftBottom=0x7f060019;
        public static final int leftTop=0x7f060016;
        public static final int left_arrows=0x7f0600ac;
        public static final int left_btn=0x7f0600ea;
        public static final int level=0x7f06013b;
        public static final int line=0x7f060109;
        public static final int line1=0x7f0600a7;
        public static final int line2=0x7f0600a8;
        public static final int line3=0x7f0600a9;
        public static final int line4=0x7f0600aa;
        public static final int line5=0x7f0600ab;
        public static final int line_bottom=0x7f060077;
        public static final int line_top=0x7f06020b;
        public static final int listview_title=0x7f06012f;
        public static final int live_media_info2=0x7f060081;
        public static final int live_meida_menu=0x7f060082;
        public static final int live_program_bottom_hide_layout=0x7f06016c;
        public static final int live_program_bottom_layout=0x7f06016a;
        public static final int live_property_name=0x7f060084;
        public static final int live_property_tag=0x7f060083;
        public static final int live_property_value=0x7f060085;
        public static final int live_seek_value=0x7f060086;
        public static final int live_window=0x7f0601af;
        public static final int ll_common_network_error=0x7f06004d;
        public static final int ll_media_menu_content=0x7f060095;
        public static final int ll_media_menu_new=0x7f060094;
        public static final int ln_operate_content=0x7f0601db;
        public static final int ln_switch_im_content=0x7f0601fa;
        public static final int load_progress=0x7f060169;
        public static final int loading_layout=0x7f060248;
        public static final int loading_poster=0x7f060087;
        public static final int loading_progress=0x7f0600b7;
        public static final int loadingbar=0x7f0600c6;
        public static final int login_header=0x7f06005b;
        public static final int login_icon=0x7f06011b;
        public static final int login_main_view=0x7f0600b8;
        public static final int lv_logcats=0x7f06002d;
        public static final int main_title=0x7f06011f;
        public static final int manualOnly=0x7f06000e;
        public static final int member_center_main_content=0x7f0600c9;
        public static final int member_root=0x7f060142;
        public static final int menu_icon_list=0x7f060222;
        public static final int menu_icon_pop_item_img=0x7f060221;
        public static final int menu_layout=0x7f0600a6;
        public static final int menu_rotate_tip_icon=0x7f060124;
        public static final int menu_search_tip=0x7f06014b;
        public static final int menu_text=0x7f06020c;
        public static final int menu_tip=0x7f060121;
        public static final int menu_tip_icon=0x7f060123;
        public static final int mirror=0x7f060029;
        public static final int mobile_data_setting=0x7f060252;
        public static final int modifypwd_step3_main_content=0x7f0600da;
        public static final int mtv_prog_name=0x7f060218;
        public static final int my_download_grid=0x7f0601b9;
        public static final int my_download_pause_all=0x7f0601a6;
        public static final int my_download_start_all=0x7f0601a5;
        public static final int my_fav_grid=0x7f0601ba;
        public static final int my_history_grid=0x7f0601bc;
        public static final int my_history_layout=0x7f0601bb;
        public static final int my_recommend_empty_text=0x7f0601be;
        public static final int my_recommend_hor=0x7f0601c0;
        public static final int my_recommend_layout=0x7f0601bd;
        public static final int my_recommend_see_text=0x7f0601bf;
        public static final int my_video_menu_img=0x7f060228;
        public static final int my_video_menu_tag=0x7f06022a;
        public static final int my_video_menu_text=0x7f060229;
        public static final int name=0x7f06013c;
        public static final int navi_back_icon=0x7f06011e;
        public static final int network_tip_content=0x7f060278;
        public static final int network_tip_layout=0x7f060274;
        public static final int network_tip_title=0x7f060275;
        public static final int network_tip_title_icon=0x7f060276;
        public static final int network_tip_title_name=0x7f060277;
        public static final int never=0x7f060022;
        public static final int news=0x7f0601b0;
        public static final int news_flag_icon=0x7f060168;
        public static final int next_program=0x7f060213;
        public static final int next_program_name=0x7f060214;
        public static final int next_program_time=0x7f060215;
        public static final int none=0x7f060001;
        public static final int op_btn=0x7f060251;
        public static final int op_gallery=0x7f060052;
        public static final int op_item_icon=0x7f06026e;
        public static final int op_item_txt=0x7f06026f;
        public static final int operation_layout=0x7f060078;
        public static final int pages=0x7f0600ff;
        public static final int pb_media_schedule=0x7f06008c;
        public static final int play_setting_app_start=0x7f06022d;
        public static final int play_setting_definition=0x7f06022b;
        public static final int play_setting_item_icon=0x7f06022f;
        public static final int play_setting_item_left_arrow=0x7f060231;
        public static final int play_setting_item_name_text=0x7f060230;
        public static final int play_setting_item_right_arrow=0x7f060233;
        public static final int play_setting_item_selection_text=0x7f060232;
        public static final int play_setting_live_text=0x7f06022c;
        public static final int play_setting_remind=0x7f06022e;
        public static final int play_title=0x7f06017f;
        public static final int playing_program=0x7f060210;
        public static final int playing_program_name=0x7f060211;
        public static final int playing_program_time=0x7f060212;
        public static final int point=0x7f060134;
        public static final int point_dlg_content_text=0x7f0600e5;
        public static final int point_dlg_help_text=0x7f0600e9;
        public static final int point_dlg_line=0x7f0600e4;
        public static final int point_dlg_reqular_detail_text=0x7f0600e7;
        public static final int point_dlg_reqular_image=0x7f0600e8;
        public static final int point_dlg_reqular_layout=0x7f0600e6;
        public static final int point_dlg_title_text=0x7f0600e3;
        public static final int poster=0x7f06025d;
        public static final int poster_img=0x7f060163;
        public static final int processBar=0x7f06027b;
        public static final int prog_relat=0x7f0600b6;
        public static final int program_info_layout=0x7f06020f;
        public static final int program_list=0x7f0600b0;
        public static final int program_name=0x7f060093;
        public static final int program_name_1=0x7f06016b;
        public static final int program_name_2=0x7f06016d;
        public static final int program_no_data=0x7f0600b2;
        public static final int program_time=0x7f06016f;
        public static final int progress=0x7f0600b5;
        public static final int progressbar_download_app=0x7f0601ea;
        public static final int pullDownFromTop=0x7f06000f;
        public static final int pullFromEnd=0x7f06000c;
        public static final int pullFromStart=0x7f06000b;
        public static final int pullUpFromBottom=0x7f060010;
        public static final int pull_to_refresh_image=0x7f0600ed;
        public static final int pull_to_refresh_progress=0x7f0600ee;
        public static final int pull_to_refresh_sub_text=0x7f0600f0;
        public static final int pull_to_refresh_text=0x7f0600ef;
        public static final int qq_icon=0x7f060176;
        public static final int qq_txt=0x7f060177;
        public static final int qr_code_img=0x7f060171;
        public static final int quit_btn=0x7f060253;
        public static final int recc_list_view=0x7f060255;
        public static final int recc_title=0x7f060254;

		public static final int recommand_word_list = 0x7f0601cc;
		public static final int rectangle = 0x7f06001b;
		public static final int register_and_login = 0x7f0600f2;
		public static final int register_step3_main_content = 0x7f0600f1;
		public static final int repeat = 0x7f060028;
		public static final int rightBottom = 0x7f060018;
		public static final int rightTop = 0x7f060017;
		public static final int right_arrows = 0x7f0600ad;
		public static final int right_btn = 0x7f0600eb;
		public static final int right_layout = 0x7f060128;
		public static final int rl_code = 0x7f0600c3;
		public static final int rl_logout = 0x7f0600d3;
		public static final int rl_mem_lib = 0x7f0600ce;
		public static final int rl_mem_rule = 0x7f0600cf;
		public static final int rl_mem_score = 0x7f0600d0;
		public static final int rl_modify_pwd = 0x7f0600d1;
		public static final int rl_oldpassword = 0x7f0600dc;
		public static final int rl_password = 0x7f060064;
		public static final int rl_repassword = 0x7f060068;
		public static final int rl_sdsize = 0x7f06017d;
		public static final int rl_step = 0x7f06005c;
		public static final int rl_username = 0x7f0600bd;
		public static final int rl_weixin_login = 0x7f0600b9;
		public static final int root = 0x7f0600df;
		public static final int root_layout = 0x7f06025c;
		public static final int root_view = 0x7f06006e;
		public static final int rotate = 0x7f060011;
		public static final int scrollview = 0x7f060015;
		public static final int scroll_root_child = 0x7f06015f;
		public static final int scroll_view = 0x7f06024e;
		public static final int search_btn = 0x7f060141;
		public static final int search_flag = 0x7f0601f8;
		public static final int search_menu_remend = 0x7f0601f7;
		public static final int search_text = 0x7f0601f9;
		public static final int seek_bar = 0x7f060292;
		public static final int seek_clock = 0x7f06028e;
		public static final int seek_layout = 0x7f06027d;
		public static final int seek_link_device_tv = 0x7f060291;
		public static final int seek_lock_bg = 0x7f06028f;
		public static final int seek_menu = 0x7f06028d;
		public static final int seek_remote_bg = 0x7f060290;
		public static final int seek_video_name = 0x7f06028c;
		public static final int select_flag = 0x7f060164;
		public static final int select_icon = 0x7f060167;
		public static final int select_name = 0x7f060165;
		public static final int selfweight = 0x7f060021;
		public static final int skip_btn = 0x7f06006f;
		public static final int slv_category_list = 0x7f060098;
		public static final int slv_channel_list = 0x7f060099;
		public static final int slv_default_list = 0x7f060097;
		public static final int slv_progevent_list = 0x7f06009a;
		public static final int source_select = 0x7f06020e;
		public static final int span = 0x7f060246;
		public static final int special_gridview = 0x7f060220;
		public static final int split_line = 0x7f060037;
		public static final int sport_all_games_recyclerview = 0x7f060110;
		public static final int sport_game_icon_drawee = 0x7f06010c;
		public static final int sport_game_icon_league_name = 0x7f06010d;
		public static final int sport_game_item_title = 0x7f060105;
		public static final int sport_game_title_layout = 0x7f06010e;
		public static final int sport_game_title_left_arrow = 0x7f06010f;
		public static final int sport_game_title_right_arrow = 0x7f060111;
		public static final int sport_games_recyclerview_hor = 0x7f060103;
		public static final int sport_games_recyclerview_ver = 0x7f06010b;
		public static final int sport_title_item_tv_name = 0x7f060112;
		public static final int sport_title_recyclerview = 0x7f060104;
		public static final int statement_content = 0x7f060038;
		public static final int status_header = 0x7f060117;
		public static final int step1 = 0x7f06005e;
		public static final int step2 = 0x7f060060;
		public static final int stub_download_bar = 0x7f060224;
		public static final int sub_title = 0x7f060120;
		public static final int subtitles = 0x7f0600e2;
		public static final int surface_view = 0x7f0600e1;
		public static final int sv_media_live = 0x7f060080;
		public static final int tab_scroll_view = 0x7f0601ae;
		public static final int textViewId = 0x7f060051;
		public static final int text_title_menu = 0x7f060150;
		public static final int time = 0x7f06013a;
		public static final int tip_text = 0x7f06024f;
		public static final int title = 0x7f060036;
		public static final int title1 = 0x7f0600fd;
		public static final int title2 = 0x7f0600fe;
		public static final int title_content_layout = 0x7f06011d;
		public static final int title_layout = 0x7f060042;
		public static final int title_tab = 0x7f06013d;
		public static final int toast_txt_view = 0x7f06004e;
		public static final int tonext_register_page = 0x7f060129;
		public static final int top = 0x7f06001d;
		public static final int triangle = 0x7f06001a;
		public static final int tv_agree = 0x7f0600f3;
		public static final int tv_appname = 0x7f0601e9;
		public static final int tv_area_title = 0x7f060195;
		public static final int tv_category_name = 0x7f060256;
		public static final int tv_category_title = 0x7f060198;
		public static final int tv_channel_name = 0x7f060217;
		public static final int tv_chid = 0x7f060091;
		public static final int tv_common_exit_recommend_name = 0x7f06004c;
		public static final int tv_common_exit_recommend_time = 0x7f06004b;
		public static final int tv_content = 0x7f0600b4;
		public static final int tv_current_score = 0x7f0600cc;
		public static final int tv_download_percent = 0x7f0601e6;
		public static final int tv_drama_options = 0x7f06007d;
		public static final int tv_error = 0x7f060066;
		public static final int tv_error_msg = 0x7f060127;
		public static final int tv_filtrate_clear_text = 0x7f06018f;
		public static final int tv_findpwd = 0x7f0600c1;
		public static final int tv_finish = 0x7f060061;
		public static final int tv_gap_bottom = 0x7f060194;
		public static final int tv_gap_top = 0x7f060192;
		public static final int tv_keyboard_bottom = 0x7f0601f6;
		public static final int tv_keyboard_center = 0x7f0601f4;
		public static final int tv_keyboard_left = 0x7f0601f3;
		public static final int tv_keyboard_right = 0x7f0601f5;
		public static final int tv_keyboard_top = 0x7f0601f2;
		public static final int tv_letter = 0x7f0601e2;
		public static final int tv_limit_time = 0x7f06012c;
		public static final int tv_live_channels_title = 0x7f060079;
		public static final int tv_live_channels_title_page = 0x7f06007a;
		public static final int tv_live_media_seting_second_content = 0x7f06009f;
		public static final int tv_live_media_toast = 0x7f0600a0;
		public static final int tv_media_download_speed = 0x7f06008f;
		public static final int tv_media_menu_loading = 0x7f06009c;
		public static final int tv_media_now_source_page = 0x7f06008a;
		public static final int tv_media_now_time = 0x7f06008d;
		public static final int tv_modify_pwd = 0x7f0600d2;
		public static final int tv_num = 0x7f060072;
		public static final int tv_oldpassword = 0x7f0600db;
		public static final int tv_operate_desc = 0x7f060076;
		public static final int tv_operate_name = 0x7f060259;
		public static final int tv_order_title = 0x7f06019e;
		public static final int tv_password = 0x7f060063;
		public static final int tv_phone = 0x7f06005d;
		public static final int tv_pre_time_toast = 0x7f060219;
		public static final int tv_repassword = 0x7f060067;
		public static final int tv_sdsize = 0x7f06017e;
		public static final int tv_search_actor = 0x7f060205;
		public static final int tv_search_help = 0x7f0601ff;
		public static final int tv_search_movie_name = 0x7f060204;
		public static final int tv_search_recom_key_item_text = 0x7f0600f6;
		public static final int tv_search_text = 0x7f0601fd;
		public static final int tv_sendinfo = 0x7f06012b;
		public static final int tv_setting_board_name = 0x7f0601ec;
		public static final int tv_setting_seteract_tvbox = 0x7f060149;
		public static final int tv_sport_game_item_date = 0x7f060106;
		public static final int tv_sport_game_item_position = 0x7f060108;
		public static final int tv_sport_game_item_week = 0x7f060107;
		public static final int tv_start_time = 0x7f06007b;
		public static final int tv_switch_full_keyboard = 0x7f0601fb;
		public static final int tv_switch_t9_keyboard = 0x7f0601fc;
		public static final int tv_t9_letter = 0x7f060073;
		public static final int tv_title = 0x7f0600b3;
		public static final int tv_total_score = 0x7f0600cd;
		public static final int tv_uid = 0x7f0600cb;
		public static final int tv_user_level = 0x7f0600ca;
		public static final int tv_username = 0x7f0600bc;
		public static final int tv_valid = 0x7f06005f;
		public static final int tv_validcode = 0x7f0600c2;
		public static final int tv_year_title = 0x7f06019b;
		public static final int tv_zero = 0x7f060235;
		public static final int txt_info_layout = 0x7f06025e;
		public static final int txt_weixin_login = 0x7f0600ba;
		public static final int type_layout = 0x7f060265;
		public static final int type_list = 0x7f0600ae;
		public static final int upgrade_flag = 0x7f060170;
		public static final int user_login = 0x7f0600c7;
		public static final int user_register = 0x7f0600c8;
		public static final int user_step1_main_content = 0x7f060126;
		public static final int user_step2 = 0x7f06012d;
		public static final int user_step2_main_content = 0x7f06012a;
		public static final int v_move_l = 0x7f060096;
		public static final int v_move_r = 0x7f06009b;
		public static final int version_code = 0x7f060179;
		public static final int video_actors_name = 0x7f060269;
		public static final int video_actors_name_tip = 0x7f060268;
		public static final int video_area = 0x7f060264;
		public static final int video_created_age = 0x7f060266;
		public static final int video_desc = 0x7f06026a;
		public static final int video_director_name = 0x7f060261;
		public static final int video_dlna_device_list = 0x7f060273;
		public static final int video_duration = 0x7f060267;
		public static final int video_frame = 0x7f0600e0;
		public static final int video_grid_cyclebar = 0x7f060226;
		public static final int video_grid_item_img = 0x7f0601ed;
		public static final int video_grid_item_img_frc = 0x7f060223;
		public static final int video_grid_item_label_layout = 0x7f0601ee;
		public static final int video_grid_item_line = 0x7f06023a;
		public static final int video_grid_item_name = 0x7f06023b;
		public static final int video_grid_item_name2 = 0x7f0601ef;
		public static final int video_grid_item_time = 0x7f0601f0;
		public static final int video_grid_item_tv_img = 0x7f060238;
		public static final int video_grid_item_tv_name = 0x7f060239;
		public static final int video_grid_layout_cyclebar = 0x7f060225;
		public static final int video_loading_layout = 0x7f060282;
		public static final int video_loading_pb_layout = 0x7f060287;
		public static final int video_loading_progress = 0x7f06028a;
		public static final int video_loading_text = 0x7f060288;
		public static final int video_menu_source = 0x7f060284;
		public static final int video_menu_tip_text = 0x7f060286;
		public static final int video_meta_name = 0x7f060283;
		public static final int video_meta_tip = 0x7f060285;
		public static final int video_name = 0x7f06025f;
		public static final int video_origin = 0x7f060263;
		public static final int video_program_list = 0x7f060035;
		public static final int video_program_name = 0x7f060293;
		public static final int video_property_name = 0x7f06027f;
		public static final int video_property_tag = 0x7f06027e;
		public static final int video_property_value = 0x7f060280;
		public static final int video_related_category = 0x7f06026c;
		public static final int video_related_container = 0x7f06026d;
		public static final int video_request_error = 0x7f060114;
		public static final int video_seek_root = 0x7f06028b;
		public static final int video_seek_value = 0x7f060281;
		public static final int video_speed_text = 0x7f060289;
		public static final int video_sport_program_list = 0x7f060034;
		public static final int video_state_tag = 0x7f060115;
		public static final int video_surface_view = 0x7f060113;
		public static final int video_type = 0x7f060262;
		public static final int video_view = 0x7f06027c;
		public static final int videoplay_widget = 0x7f060033;
		public static final int view_clear_filtrate_selected = 0x7f06018d;
		public static final int view_device_type = 0x7f0601e7;
		public static final int view_guid_picture = 0x7f0601e3;
		public static final int view_sport_history = 0x7f06014e;
		public static final int view_sport_score = 0x7f06014f;
		public static final int view_t9_selected_letter = 0x7f060234;
		public static final int vod_catetory_list_bottom_arrow = 0x7f060207;
		public static final int vod_catetory_list_listview = 0x7f060208;
		public static final int vod_catetory_list_top_arrow = 0x7f060206;
		public static final int vod_video_gridview = 0x7f0601da;
		public static final int web_icon = 0x7f060172;
		public static final int web_url_txt = 0x7f060173;
		public static final int webview = 0x7f060014;
		public static final int wechat_share_friend = 0x7f060153;
		public static final int wechat_share_item1 = 0x7f060155;
		public static final int wechat_share_item2 = 0x7f060156;
		public static final int wechat_share_moments = 0x7f060154;
		public static final int wechat_share_qr_code = 0x7f06015a;
		public static final int wechat_share_tip1 = 0x7f060152;
		public static final int wechat_share_tip2 = 0x7f060158;
		public static final int wechat_share_tip3 = 0x7f060159;
		public static final int week_hot_gridview = 0x7f06025a;
		public static final int weibo_icon = 0x7f060174;
		public static final int weibo_txt = 0x7f060175;
		public static final int weixin_login = 0x7f0600bb;
		public static final int wheelview_vod_filtrate_area = 0x7f060197;
		public static final int wheelview_vod_filtrate_category = 0x7f06019a;
		public static final int wheelview_vod_filtrate_order = 0x7f0601a0;
		public static final int wheelview_vod_filtrate_year = 0x7f06019d;
		public static final int wv_display_logcat = 0x7f060030;
		public static final int wv_url = 0x7f06007f;
		public static final int wxshare_divider = 0x7f060157;
    }

    public static final class integer {
		public static final int action = 0x7f0b0007;

		public static final int app_url = 0x7f0b000a;

		public static final int def_index_page_size = 0x7f0b0000;

		public static final int def_scroll_page_size = 0x7f0b0001;

		public static final int drawee_default_icon = 0x7f0b0008;

		public static final int flow_p_bottom = 0x7f0b0005;

		public static final int flow_p_left = 0x7f0b0002;

		public static final int flow_p_right = 0x7f0b0003;

		public static final int flow_p_top = 0x7f0b0004;

		public static final int id = 0x7f0b0006;

		public static final int package_name = 0x7f0b0009;
    }

    public static final class layout {

		public static final int activity_base_layout = 0x7f030000;

		public static final int activity_logcat = 0x7f030001;

		public static final int activity_sport_highlights = 0x7f030002;

		public static final int beeuser_registeragree_dialog = 0x7f030003;

		public static final int category_group_item = 0x7f030004;

		public static final int category_list_layout = 0x7f030005;

		public static final int choose_video_drama_banner_item = 0x7f030006;

		public static final int choose_video_drama_dialog_fragment = 0x7f030007;

		public static final int common_exit_recommend_item = 0x7f030008;

		public static final int common_network_error = 0x7f030009;

		public static final int custom_toast_layout = 0x7f03000a;

		public static final int delete_dialog_fragment = 0x7f03000b;

		public static final int device_item = 0x7f03000c;

		public static final int download_video_drama_dialog_fragment = 0x7f03000d;

		public static final int empty_layout = 0x7f03000e;

		public static final int error_layout = 0x7f03000f;

		public static final int findpwd3_activity_layout = 0x7f030010;

		public static final int fragment_video_related_list = 0x7f030011;

		public static final int home_delete_shortcut_dialog = 0x7f030012;

		public static final int home_star_group_view = 0x7f030013;

		public static final int home_start_layout = 0x7f030014;

		public static final int home_statement_dialog = 0x7f030015;

		public static final int key_board_item_view = 0x7f030016;

		public static final int live_all_channel_category_lv_item = 0x7f030017;

		public static final int live_channels_operation = 0x7f030018;

		public static final int live_channels_title = 0x7f030019;

		public static final int live_daily_media_menu_channes_item = 0x7f03001a;

		public static final int live_media = 0x7f03001b;

		public static final int live_media_info = 0x7f03001c;

		public static final int live_media_menu_category_item = 0x7f03001d;

		public static final int live_media_menu_channel_item = 0x7f03001e;

		public static final int live_media_menu_default_item = 0x7f03001f;

		public static final int live_media_menu_new = 0x7f030020;

		public static final int live_media_menu_prog_item = 0x7f030021;

		public static final int live_media_seting_second_lv_item = 0x7f030022;

		public static final int live_media_toast = 0x7f030023;

		public static final int live_menu_category_item = 0x7f030024;

		public static final int live_menu_content_item = 0x7f030025;

		public static final int live_menu_layout = 0x7f030026;

		public static final int live_subject_toast = 0x7f030027;

		public static final int loading_layout = 0x7f030028;

		public static final int loading_progress = 0x7f030029;

		public static final int login_activity_layout = 0x7f03002a;

		public static final int member_center_activity_layout = 0x7f03002b;

		public static final int merge_score_dlg_layout = 0x7f03002c;

		public static final int modifypwd3_activity_layout = 0x7f03002d;

		public static final int player_activity = 0x7f03002e;

		public static final int point_dialog_fragment = 0x7f03002f;

		public static final int pull_to_refresh_header_horizontal = 0x7f030030;

		public static final int pull_to_refresh_header_vertical = 0x7f030031;

		public static final int register3_activity_layout = 0x7f030032;

		public static final int search_letter_item = 0x7f030033;

		public static final int search_op_item = 0x7f030034;

		public static final int search_recommand_item = 0x7f030035;

		public static final int setting_feedback_grid_item_view = 0x7f030036;

		public static final int setting_header = 0x7f030037;

		public static final int special_category_group_item = 0x7f030038;

		public static final int sport_fragment_games_hor = 0x7f030039;

		public static final int sport_fragment_games_hor_item_list = 0x7f03003a;

		public static final int sport_fragment_games_ver = 0x7f03003b;

		public static final int sport_game_icon_view = 0x7f03003c;

		public static final int sport_games_list_title = 0x7f03003d;

		public static final int sport_title_tiem_view = 0x7f03003e;

		public static final int sport_video_player_layout = 0x7f03003f;

		public static final int status_header = 0x7f030040;

		public static final int test_grid_item_layout = 0x7f030041;

		public static final int title_layout = 0x7f030042;

		public static final int to_findpwd_dlg_layout = 0x7f030043;

		public static final int user_login_dialog_fragment = 0x7f030044;

		public static final int user_step1_activity_layout = 0x7f030045;

		public static final int user_step2_activity_layout = 0x7f030046;

		public static final int v2_account_point_record = 0x7f030047;

		public static final int v2_account_record_item = 0x7f030048;

		public static final int v2_account_rule_item = 0x7f030049;

		public static final int v2_activity_main_layout = 0x7f03004a;

		public static final int v2_activity_member_point_rule = 0x7f03004b;

		public static final int v2_activity_recommand_app = 0x7f03004c;

		public static final int v2_activity_rest_settings = 0x7f03004d;

		public static final int v2_activity_rest_video = 0x7f03004e;

		public static final int v2_activity_setting_interaction = 0x7f03004f;

		public static final int v2_activity_sport_home = 0x7f030050;

		public static final int v2_activity_sports_history = 0x7f030051;

		public static final int v2_activity_weixin_share = 0x7f030052;

		public static final int v2_activity_wxentry = 0x7f030053;
        
		public static final int v2_background_setting = 0x7f030054;

		public static final int v2_background_setting_grid_item = 0x7f030055;
        
		public static final int v2_base_hor_layout = 0x7f030056;
        
		public static final int v2_block_general_layout = 0x7f030057;

		public static final int v2_block_home_cylce_select_item_layout = 0x7f030058;

		public static final int v2_block_home_cylce_show_layout = 0x7f030059;

		public static final int v2_block_home_dymaic_layout = 0x7f03005a;

		public static final int v2_block_live_fav_layout = 0x7f03005b;

		public static final int v2_block_live_fav_select_item_layout = 0x7f03005c;

		public static final int v2_block_live_news_layout = 0x7f03005d;

		public static final int v2_block_live_window_layout = 0x7f03005e;

		public static final int v2_block_program_block_item = 0x7f03005f;

		public static final int v2_block_setting_about_layout = 0x7f030060;

		public static final int v2_block_vod_catogory_layout = 0x7f030061;

		public static final int v2_block_vod_film_layout = 0x7f030062;

		public static final int v2_block_vod_tv_layout = 0x7f030063;
        
		public static final int v2_confirm_download_dlg_fragment = 0x7f030064;

		public static final int v2_data_clean_layout = 0x7f030065;
        
		public static final int v2_dialog_vod_filtrate_category = 0x7f030066;
        
		public static final int v2_download_confrim_dlg_item = 0x7f030067;
        
		public static final int v2_download_ctrl = 0x7f030068;

		public static final int v2_download_failed_dlg_fragment = 0x7f030069;
        
		public static final int v2_drama_grid_item = 0x7f03006a;
        
		public static final int v2_drama_info_layout = 0x7f03006b;

		public static final int v2_fragment_live_layout = 0x7f03006c;
		
		public static final int v2_fragment_my_download = 0x7f03006d;
        
		public static final int v2_fragment_my_favorite = 0x7f03006e;
        
		public static final int v2_fragment_my_history = 0x7f03006f;
        
		public static final int v2_fragment_recommend_layout = 0x7f030070;
        
		public static final int v2_fragment_search_recommand = 0x7f030071;

		public static final int v2_fragment_search_video = 0x7f030072;

		public static final int v2_fragment_setting_layout = 0x7f030073;

		public static final int v2_fragment_video_layout = 0x7f030074;
		
		public static final int v2_fragment_vod_video = 0x7f030075;
        
		public static final int v2_full_keyboard_view = 0x7f030076;

		public static final int v2_home_title_item_layout = 0x7f030077;

		public static final int v2_include_search_title_bar = 0x7f030078;
        
		public static final int v2_item_drawer_view = 0x7f030079;
        
		public static final int v2_item_full_keyboard_letter = 0x7f03007a;
        
		public static final int v2_item_gridview_sport_guid = 0x7f03007b;

		public static final int v2_item_recommand_app = 0x7f03007c;
        
		public static final int v2_item_rest_video = 0x7f03007d;
        
		public static final int v2_item_sport_fitness = 0x7f03007e;

		public static final int v2_item_sport_fitness2 = 0x7f03007f;

		public static final int v2_item_sport_home_category = 0x7f030080;

		public static final int v2_item_t9keyboard_letter = 0x7f030081;
        
		public static final int v2_keyboard_pop_window = 0x7f030082;
        
		public static final int v2_launch_search_menu_remend = 0x7f030083;

		public static final int v2_layout_search_input_panel = 0x7f030084;
		
		public static final int v2_layout_vod_category_left_view = 0x7f030085;
        
		public static final int v2_live_channels_list_gv_item = 0x7f030086;

		public static final int v2_live_guide_programs = 0x7f030087;
		
		public static final int v2_live_list_channels = 0x7f030088;

		public static final int v2_live_list_menu_item = 0x7f030089;

		public static final int v2_live_media_info_layout = 0x7f03008a;

		public static final int v2_live_program_layout_xml = 0x7f03008b;

		public static final int v2_live_recommend_order_dialog = 0x7f03008c;

		public static final int v2_live_setting_layout = 0x7f03008d;

		public static final int v2_live_special_list = 0x7f03008e;
        
		public static final int v2_menu_icon_pop_item = 0x7f03008f;
		
		public static final int v2_menu_icon_pop_layout = 0x7f030090;

		public static final int v2_metro_grid_item = 0x7f030091;
        
		public static final int v2_metro_grid_item_download_bar = 0x7f030092;
        
		public static final int v2_my_video_left_layout = 0x7f030093;

		public static final int v2_my_video_menu_item = 0x7f030094;
		
		public static final int v2_play_setting = 0x7f030095;
        
		public static final int v2_play_setting_item = 0x7f030096;
        
		public static final int v2_rest_setting_block_view = 0x7f030097;

		public static final int v2_search_recommand_itemview = 0x7f030098;

		public static final int v2_setting_header = 0x7f030099;
        
		public static final int v2_sports_clumns_programs = 0x7f03009a;
        
		public static final int v2_t9_keyboard_window = 0x7f03009b;

		public static final int v2_t9keyboard_view = 0x7f03009c;

		public static final int v2_tv_grid_item = 0x7f03009d;

		public static final int v2_upgrade_dlg_layout = 0x7f03009e;

		public static final int v2_version_upgrade_layout = 0x7f03009f;
        
		public static final int v2_video_detail_download_op_item = 0x7f0300a0;
        
		public static final int v2_video_download_setting = 0x7f0300a1;

		public static final int v2_video_recc_dlg_layout = 0x7f0300a2;
        
		public static final int v2_vod_video_category_listview_item = 0x7f0300a3;

		public static final int v2_week_hot_programs = 0x7f0300a4;

		public static final int video_category_group_layout = 0x7f0300a5;

		public static final int video_category_layout = 0x7f0300a6;

		public static final int video_detail_layout = 0x7f0300a7;

		public static final int video_detail_op_item = 0x7f0300a8;

		public static final int video_device_item_view = 0x7f0300a9;

		public static final int video_device_layout = 0x7f0300aa;

		public static final int video_menu_category_item = 0x7f0300ab;

		public static final int video_menu_content_item = 0x7f0300ac;

		public static final int video_menu_layout = 0x7f0300ad;

		public static final int video_network_layout = 0x7f0300ae;
        
		public static final int video_play_layout = 0x7f0300af;

		public static final int video_pre_loading_layout = 0x7f0300b0;

		public static final int video_pre_loading_pb_layout = 0x7f0300b1;

		public static final int video_related_category_item = 0x7f0300b2;

		public static final int video_seek_layout = 0x7f0300b3;

		public static final int video_sport_program_item = 0x7f0300b4;
    }

    public static final class string {
        public static final int about_info_evvevo=0x7f070049;
        public static final int about_info_qq=0x7f07004a;
        public static final int about_info_website=0x7f070048;
        public static final int about_info_weixin=0x7f070047;
        public static final int about_upgrade=0x7f070045;
        public static final int account=0x7f070044;
        public static final int account_binding_wechat=0x7f070192;
        public static final int account_current_point=0x7f07018f;
        public static final int account_dialog_cancel=0x7f07018d;
        public static final int account_dialog_ok=0x7f07018c;
        public static final int account_dialog_text=0x7f07018e;
        public static final int account_help_list_point=0x7f07019d;
        public static final int account_main_title=0x7f070191;
        public static final int account_point_help_title=0x7f07019e;
        public static final int account_point_record_is_first_page=0x7f070197;
        public static final int account_point_record_is_last_page=0x7f070198;
        public static final int account_point_record_last_page=0x7f070195;
        public static final int account_point_record_next_page=0x7f070196;
        public static final int account_point_records=0x7f070193;
        public static final int account_point_rule=0x7f070194;
        public static final int account_record_list_title1=0x7f070199;
        public static final int account_record_list_title2=0x7f07019a;
        public static final int account_record_list_title3=0x7f07019b;
        public static final int account_record_list_title4=0x7f07019c;
        public static final int account_total_point=0x7f070190;
        public static final int account_user_ok=0x7f07018b;
        public static final int accout_help_level_title=0x7f07019f;
        public static final int accout_help_point_rule_text=0x7f0701a0;
        public static final int actor_list=0x7f070087;
        public static final int actress_list=0x7f070088;
        public static final int add_channel=0x7f070131;
        public static final int add_fav_failed=0x7f070011;
        public static final int add_shortcut=0x7f070046;
        public static final int advise_external=0x7f07003a;
        public static final int agreed=0x7f070041;
        public static final int all_live_category=0x7f0700a2;
        public static final int apk_get_failed=0x7f070020;
        public static final int apk_installed_toast=0x7f070024;
        public static final int apk_installing_toast=0x7f070023;
        public static final int apk_recommand=0x7f070017;
        public static final int app_download_delete_file_success=0x7f07013f;
        public static final int app_download_failed=0x7f07013c;
        public static final int app_download_newest_version=0x7f07013d;
        public static final int app_download_on_downloading=0x7f07013e;
        public static final int app_download_point=0x7f0701f5;
        public static final int app_name=0x7f070006;
        public static final int app_recommend=0x7f070080;
        public static final int app_recommend_login_content=0x7f0701f6;
        public static final int auto_logining=0x7f0701e5;
        public static final int auto_optimize=0x7f070019;
        public static final int auto_register_failed=0x7f0701e4;
        public static final int background_setting=0x7f070126;
        public static final int btn_op_install_text=0x7f070150;
        public static final int cancle_vod_load_select_all=0x7f070029;
        public static final int category_all_title=0x7f0700b4;
        public static final int category_group_title=0x7f0700b5;
        public static final int category_hot_title=0x7f0700b3;
        public static final int ceonnect=0x7f070010;
        public static final int channge_channel_next_failed_hint=0x7f070090;
        public static final int channge_channel_prev_failed_hint=0x7f07008f;
        public static final int channge_play_source_failed_hint=0x7f07008e;
        public static final int check_network=0x7f070014;
        public static final int check_version_tip_text=0x7f07014f;
        public static final int common_exit_mediaplayer=0x7f070050;
        public static final int common_exit_recommend_title=0x7f070052;
        public static final int common_network_error=0x7f070053;
        public static final int common_start_mediaplayer=0x7f070051;
        public static final int confirm=0x7f070086;
        public static final int connect_server_failed=0x7f0701f0;
        public static final int continue_play=0x7f07003c;
        public static final int data_clean_main_title=0x7f07016e;
        public static final int data_clean_restart_tip=0x7f07017c;
        public static final int data_clean_sacan_result_finish=0x7f07017d;
        public static final int data_clean_sacan_result_tip1=0x7f070179;
        public static final int data_clean_sacan_result_tip2=0x7f07017a;
        public static final int data_clean_sacan_result_tip3=0x7f07017b;
        public static final int data_clean_sacan_tip1=0x7f070171;
        public static final int data_clean_sacan_tip2=0x7f070172;
        public static final int data_clean_sacan_tip2_five=0x7f070177;
        public static final int data_clean_sacan_tip2_four=0x7f070176;
        public static final int data_clean_sacan_tip2_one=0x7f070173;
        public static final int data_clean_sacan_tip2_three=0x7f070175;
        public static final int data_clean_sacan_tip2_two=0x7f070174;
        public static final int data_clean_sacan_tip3=0x7f070178;
        public static final int data_clean_start_scan=0x7f07016f;
        public static final int data_clean_start_swipe=0x7f070170;
        public static final int data_loading_failed=0x7f0701ee;
        public static final int delete=0x7f07004c;
        public static final int deserve=0x7f0701f3;
        public static final int device_not_exists=0x7f070109;
        public static final int disCeonnect=0x7f07000f;
        public static final int dlg_cancel_btn_text=0x7f07014a;
        public static final int dlg_later_btn_text=0x7f07014d;
        public static final int dlg_upgrade_btn_retry_text=0x7f07014c;
        public static final int dlg_upgrade_btn_text=0x7f070149;
        public static final int dlg_upgrade_error_text=0x7f07014b;
        public static final int download_advise=0x7f07003b;
        public static final int download_dlg_btn_cancel_text=0x7f0700a6;
        public static final int download_dlg_btn_confirm_text=0x7f0700a5;
        public static final int download_dlg_content_location_readable_string=0x7f0700aa;
        public static final int download_dlg_content_location_text=0x7f0700a9;
        public static final int download_dlg_content_resolution_text=0x7f0700a8;
        public static final int download_dlg_content_source_text=0x7f0700a7;
        public static final int download_dlg_sd_size_info=0x7f0700b0;
        public static final int download_failed_dlg_content=0x7f07010d;
        public static final int download_failed_dlg_continue=0x7f07010e;
        public static final int download_failed_dlg_restart=0x7f07010f;
        public static final int download_failed_dlg_title=0x7f07010c;
        public static final int download_internet_error=0x7f07010a;
        public static final int download_time_out=0x7f07010b;
        public static final int downloading_task_running=0x7f070037;
        public static final int error_code=0x7f070151;
        public static final int error_failed_associate_bee_userinfo=0x7f0701d6;
        public static final int error_failed_connect_to_weixin=0x7f0701d4;
        public static final int error_failed_get_wx_userinfo=0x7f0701d5;
        public static final int error_failed_login_bee=0x7f0701db;
        public static final int error_failed_wx_login_bee=0x7f0701d7;
        public static final int error_no_content_tip=0x7f070084;
        public static final int error_not_install_weixin=0x7f0701d3;
        public static final int error_tip=0x7f070083;
        public static final int error_valid_code=0x7f0701dc;
        public static final int externalSD=0x7f070039;
        public static final int failed_optimize=0x7f07001d;
        public static final int find_pwd_success=0x7f0701e6;
        public static final int finish_optimize=0x7f07001c;
        public static final int get_score_info_failed=0x7f0701e9;
        public static final int get_sms_failed=0x7f0701de;
        public static final int guide_title1=0x7f0701a1;
        public static final int guide_title2=0x7f0701a2;
        public static final int guide_title3=0x7f0701a3;
        public static final int guide_title4=0x7f0701a4;
        public static final int guide_title5=0x7f0701a5;
        public static final int has_downloaded=0x7f07002e;
        public static final int history_empty_text=0x7f07008d;
        public static final int home_back_remend=0x7f070009;
        public static final int home_coming_soon=0x7f070008;
        public static final int home_del_shortcut=0x7f07000a;
        public static final int home_not_find_data=0x7f07000b;
        public static final int home_statement_info=0x7f07000d;
        public static final int home_statement_title=0x7f07000c;
        public static final int home_upgrade=0x7f070007;
        public static final int http_request_timeout=0x7f070036;
        public static final int info_merge_score=0x7f0701e0;
        public static final int internalSD=0x7f070038;
        public static final int launch_live_program_play=0x7f070132;
        public static final int live_category_name_all=0x7f070055;
        public static final int live_category_name_daily=0x7f070057;
        public static final int live_category_name_local=0x7f07007a;
        public static final int live_category_name_store=0x7f070056;
        public static final int live_change_media_encode=0x7f070077;
        public static final int live_channels_item_time=0x7f07005c;
        public static final int live_channels_operation_tips=0x7f07005d;
        public static final int live_channels_shortcut_max_count_toast=0x7f070059;
        public static final int live_channels_title=0x7f070054;
        public static final int live_channels_title_page=0x7f07005a;
        public static final int live_default_recommend_key_word=0x7f070058;
        public static final int live_guide_main_title=0x7f070153;
        public static final int live_img_TODO=0x7f070075;
        public static final int live_list_main_title=0x7f070154;
        public static final int live_media_change_chid_error=0x7f070078;
        public static final int live_media_channel_name=0x7f07005f;
        public static final int live_media_channel_source=0x7f070060;
        public static final int live_media_download_speed_suf=0x7f070061;
        public static final int live_media_info_progevent_default=0x7f070069;
        public static final int live_media_loading_time_out_tips=0x7f070064;
        public static final int live_media_menu_loading=0x7f070068;
        public static final int live_media_next_channel=0x7f070066;
        public static final int live_media_next_playsource=0x7f070065;
        public static final int live_media_now_time_pre=0x7f07005e;
        public static final int live_media_operation_tips_category=0x7f070063;
        public static final int live_media_operation_tips_setting=0x7f070062;
        public static final int live_media_play_error_tips=0x7f070067;
        public static final int live_name=0x7f07008c;
        public static final int live_progevents_title=0x7f07005b;
        public static final int live_program_booking=0x7f070133;
        public static final int live_program_has_booking=0x7f070134;
        public static final int live_program_playing=0x7f070135;
        public static final int live_program_will_play=0x7f070079;
        public static final int live_recommend_error=0x7f070070;
        public static final int live_recommend_null_tips=0x7f070074;
        public static final int live_recommend_operation_tips_ok=0x7f070073;
        public static final int live_recommend_operation_tips_setting=0x7f070072;
        public static final int live_recommend_order_dialog=0x7f07006c;
        public static final int live_recommend_order_playing=0x7f07006e;
        public static final int live_recommend_ordered=0x7f07006d;
        public static final int live_recommend_ordered_cancel=0x7f07006f;
        public static final int live_recommend_title=0x7f07006b;
        public static final int live_recommend_toast=0x7f070071;
        public static final int live_shortcut=0x7f0701ef;
        public static final int live_subject_title=0x7f07006a;
        public static final int live_test=0x7f070076;
        public static final int live_window=0x7f07008b;
        public static final int loading_data=0x7f07008a;
        public static final int login_failed=0x7f0701e1;
        public static final int logout_failed=0x7f0701e8;
        public static final int logout_success=0x7f0701e7;
        public static final int manul_optimize=0x7f07001a;
        public static final int menu=0x7f070085;
        public static final int menu_key=0x7f070102;
        public static final int menu_setting=0x7f07000e;
        public static final int merge_score_success=0x7f0701df;
        public static final int mine_download=0x7f07002b;
        public static final int mine_download_setting=0x7f07002c;
        public static final int mobile_data_download_warn=0x7f070114;
        public static final int mobile_data_setting=0x7f07012d;
        public static final int mobile_net_warning=0x7f0700ac;
        public static final int modify_pwd_failed=0x7f0701e3;
        public static final int more_setting=0x7f07014e;
        public static final int muilt_point_success=0x7f0700b2;
        public static final int multi_control=0x7f070042;
        public static final int my_download_empty=0x7f070111;
        public static final int my_download_lable=0x7f070103;
        public static final int my_download_list_text=0x7f0700f3;
        public static final int my_download_menu_title=0x7f070101;
        public static final int my_download_pause_all=0x7f070107;
        public static final int my_download_start_all=0x7f070106;
        public static final int my_download_title=0x7f0700fa;
        public static final int my_download_title_empty=0x7f0700fe;
        public static final int my_favorite_empty=0x7f070110;
        public static final int my_favorite_list_text=0x7f0700f5;
        public static final int my_favorite_menu_title=0x7f070100;
        public static final int my_favorite_title=0x7f0700f9;
        public static final int my_favorite_title_empty=0x7f0700fd;
        public static final int my_history_list_text=0x7f0700f4;
        public static final int my_history_menu_title=0x7f0700ff;
        public static final int my_history_title=0x7f0700f8;
        public static final int my_history_title_empty=0x7f0700fc;
        public static final int my_recommend_empty_text=0x7f0700f6;
        public static final int my_recommend_see_text=0x7f0700f7;
        public static final int my_video_delete_dlg_text1=0x7f070104;
        public static final int my_video_delete_dlg_text2=0x7f070105;
        public static final int my_video_title=0x7f0700f2;
        public static final int no_apk_list=0x7f070022;
        public static final int no_counts_select=0x7f070031;
        public static final int no_data=0x7f070089;
        public static final int no_double_add=0x7f07002d;
        public static final int no_download_data=0x7f07002f;
        public static final int no_drama_info=0x7f0700ae;
        public static final int no_drama_not_opt=0x7f07003f;
        public static final int no_drama_selected_4_download_toast=0x7f0700a3;
        public static final int no_enough_space=0x7f070108;
        public static final int no_external_usb=0x7f07003e;
        public static final int no_found_device=0x7f070030;
        public static final int no_net_connected=0x7f0700ab;
        public static final int no_source_info_toast=0x7f0700b1;
        public static final int no_space_left=0x7f070035;
        public static final int no_usb_4_download_toast=0x7f0700a4;
        public static final int now_play=0x7f07012f;
        public static final int one_key_download=0x7f070026;
        public static final int one_key_download_pause=0x7f070027;
        public static final int optimize_failed=0x7f07001f;
        public static final int optimize_top=0x7f07001e;
        public static final int play_optimization=0x7f070043;
        public static final int play_setting=0x7f070125;
        public static final int play_setting_app_start=0x7f07012b;
        public static final int play_setting_boot=0x7f07012a;
        public static final int play_setting_definition=0x7f070129;
        public static final int play_setting_live=0x7f070128;
        public static final int play_setting_remind=0x7f07012c;
        public static final int play_setting_vod=0x7f070127;
        public static final int play_source_order=0x7f070015;
        public static final int play_source_order_wait=0x7f070016;
        public static final int point=0x7f0701f4;
        public static final int point_dlg_back_string=0x7f0700df;
        public static final int point_dlg_buy_sure_string=0x7f0700e3;
        public static final int point_dlg_buy_title_string=0x7f0700dd;
        public static final int point_dlg_cancel_string=0x7f0700e0;
        public static final int point_dlg_download_title_string=0x7f0700de;
        public static final int point_dlg_error_reason_string=0x7f0700e4;
        public static final int point_dlg_help_text=0x7f0700e9;
        public static final int point_dlg_muilt_point_string=0x7f0700e5;
        public static final int point_dlg_ok_string=0x7f0700e1;
        public static final int point_dlg_point_help_string=0x7f0700e2;
        public static final int point_dlg_reqular_detail_text=0x7f0700e8;
        public static final int point_exchange_string=0x7f0700e7;
        public static final int point_not_enough_string=0x7f0700e6;
        public static final int profile_item_text1=0x7f0701d8;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int register_agree_title=0x7f0701f1;
        public static final int register_failed=0x7f0701e2;
        public static final int rest_settings_title=0x7f070140;
        public static final int rest_video_title=0x7f070145;
        public static final int revert_download=0x7f07003d;
        public static final int search_actor=0x7f070082;
        public static final int search_clean=0x7f07004b;
        public static final int search_edit_default=0x7f07007b;
        public static final int search_filter_but_no_search_key=0x7f0700f1;
        public static final int search_get_recommand_error=0x7f0700f0;
        public static final int search_help=0x7f07004d;
        public static final int search_help_highlight=0x7f07004e;
        public static final int search_keyboard_full=0x7f0700eb;
        public static final int search_keyboard_t9=0x7f0700ea;
        public static final int search_no_result=0x7f0700ee;
        public static final int search_result_title=0x7f0700ed;
        public static final int search_result_title_recommand_word=0x7f0700ec;
        public static final int search_search_error=0x7f0700ef;
        public static final int search_title=0x7f070081;
        public static final int set_interact_choose_device=0x7f070139;
        public static final int set_interact_choose_text=0x7f070138;
        public static final int set_interact_find_text=0x7f070137;
        public static final int setting_interact_code=0x7f07007f;
        public static final int setting_interact_get_code=0x7f07007e;
        public static final int setting_interaction=0x7f07007d;
        public static final int setting_name=0x7f07007c;
        public static final int setting_the_latest_version=0x7f070040;
        public static final int settings_app_background=0x7f070141;
        public static final int settings_clean_cache=0x7f070143;
        public static final int settings_feedback=0x7f070144;
        public static final int settings_media_download=0x7f070142;
        public static final int skip=0x7f07004f;
        public static final int sport=0x7f0701ea;
        public static final int sport_history_empty=0x7f070112;
        public static final int sport_history_title=0x7f070113;
        public static final int sport_home_menu_hide_score=0x7f0701ec;
        public static final int sport_home_menu_history=0x7f0701ed;
        public static final int sport_home_menu_show_score=0x7f0701eb;
        public static final int sports_colums_huabian_title=0x7f070169;
        public static final int sports_colums_title=0x7f070168;
        public static final int sports_list_category_athletics=0x7f070165;
        public static final int sports_list_category_badminton=0x7f070167;
        public static final int sports_list_category_billiards=0x7f070164;
        public static final int sports_list_category_chess=0x7f070161;
        public static final int sports_list_category_racing=0x7f070162;
        public static final int sports_list_category_skiing=0x7f07015e;
        public static final int sports_list_category_swimming=0x7f070163;
        public static final int sports_list_category_table_tennis=0x7f070160;
        public static final int sports_list_category_tennis=0x7f070166;
        public static final int sports_list_category_volleyball=0x7f07015f;
        public static final int stop_optimize=0x7f07001b;
        public static final int str_hint_enter_code=0x7f0701d0;
        public static final int str_hint_enter_phone=0x7f0701cf;
        public static final int str_hint_enter_smscode=0x7f0701d1;
        public static final int str_info_enter_new_pwd=0x7f0701cd;
        public static final int str_info_enter_old_pwd=0x7f0701cc;
        public static final int str_info_enter_pwd=0x7f0701c0;
        public static final int str_info_enter_right_phone=0x7f0701bf;
        public static final int str_info_error_smcode=0x7f0701c3;
        public static final int str_info_get_code=0x7f0701c2;
        public static final int str_info_get_imagecode_failed=0x7f0701c4;
        public static final int str_info_get_smcode_failed=0x7f0701c5;
        public static final int str_info_getcode=0x7f0701be;
        public static final int str_info_have_send=0x7f0701c8;
        public static final int str_info_prepare_send=0x7f0701c7;
        public static final int str_info_pwd_format_error=0x7f0701ca;
        public static final int str_info_pwd_notsame=0x7f0701c9;
        public static final int str_info_re_enter_new_pwd=0x7f0701ce;
        public static final int str_info_reenter_pwd=0x7f0701c1;
        public static final int str_info_resend=0x7f0701c6;
        public static final int str_login_out=0x7f0701b6;
        public static final int str_other_login_type=0x7f0701cb;
        public static final int str_register_agree=0x7f0701f2;
        public static final int str_title_current_score=0x7f0701bc;
        public static final int str_title_findpwd=0x7f0701b5;
        public static final int str_title_forget_pwd=0x7f0701ad;
        public static final int str_title_free_register=0x7f0701b1;
        public static final int str_title_info_pwdformat=0x7f0701aa;
        public static final int str_title_login=0x7f0701b3;
        public static final int str_title_modifypwd=0x7f0701b4;
        public static final int str_title_new_pwd=0x7f0701b8;
        public static final int str_title_next=0x7f0701ae;
        public static final int str_title_old_pwd=0x7f0701b7;
        public static final int str_title_pwd=0x7f0701a8;
        public static final int str_title_pwd1=0x7f0701a9;
        public static final int str_title_re_pwd=0x7f0701ab;
        public static final int str_title_register=0x7f0701b0;
        public static final int str_title_register_and_login=0x7f0701af;
        public static final int str_title_renew_pwd=0x7f0701b9;
        public static final int str_title_total_score=0x7f0701bd;
        public static final int str_title_uid=0x7f0701bb;
        public static final int str_title_user=0x7f0701a7;
        public static final int str_title_user_center=0x7f0701a6;
        public static final int str_title_username=0x7f0701ba;
        public static final int str_title_valid=0x7f0701b2;
        public static final int str_title_validcode=0x7f0701ac;
        public static final int str_trans_score=0x7f0701d9;
        public static final int str_trans_score_info=0x7f0701da;
        public static final int sub_title_number=0x7f07016d;
        public static final int sub_title_page=0x7f07016c;
        public static final int sub_title_total=0x7f07016b;
        public static final int tomorrow=0x7f07016a;
        public static final int total_title=0x7f0700fb;
        public static final int un_know_size=0x7f0700af;
        public static final int un_surrport_format=0x7f070034;
        public static final int upgrade_dlg_current_version_text=0x7f070148;
        public static final int upgrade_dlg_title_text=0x7f070146;
        public static final int upgrade_dlg_version_text=0x7f070147;
        public static final int user_dlg_login_cancel_string=0x7f0700dc;
        public static final int user_dlg_login_ok_string=0x7f0700db;
        public static final int user_dlg_no_token_content_string=0x7f0700d8;
        public static final int user_dlg_no_token_title_string=0x7f0700d7;
        public static final int user_dlg_token_expire_content_string=0x7f0700da;
        public static final int user_dlg_token_expire_title_string=0x7f0700d9;
        public static final int v2_count_subtitle=0x7f0700b6;
        public static final int valid_failed=0x7f0701dd;
        public static final int video_actors_name=0x7f070093;
        public static final int video_actors_name_tip=0x7f070094;
        public static final int video_area=0x7f070099;
        public static final int video_clock_text=0x7f0700ce;
        public static final int video_created_age=0x7f070095;
        public static final int video_desc=0x7f07009a;
        public static final int video_director_name=0x7f070091;
        public static final int video_download_setting=0x7f07012e;
        public static final int video_drama=0x7f070097;
        public static final int video_drama_string=0x7f0700bc;
        public static final int video_error_network=0x7f0700bf;
        public static final int video_error_video_down=0x7f0700be;
        public static final int video_film=0x7f070098;
        public static final int video_film_meta_tip_text_string=0x7f0700bb;
        public static final int video_film_op_play=0x7f07009b;
        public static final int video_isdownloading_toast=0x7f0700a1;
        public static final int video_link_device_text=0x7f0700d0;
        public static final int video_menu_tip_text_string=0x7f0700b9;
        public static final int video_meta_tip_text_string=0x7f0700ba;
        public static final int video_name_text=0x7f0700cf;
        public static final int video_network_hint_back=0x7f0700c4;
        public static final int video_network_hint_countine=0x7f0700c5;
        public static final int video_network_no_wifi_free=0x7f0700c2;
        public static final int video_network_no_wifi_tip=0x7f0700c3;
        public static final int video_no_network_link_tip=0x7f0700c0;
        public static final int video_no_network_tip=0x7f0700c1;
        public static final int video_op_choose=0x7f07009d;
        public static final int video_op_download=0x7f07009e;
        public static final int video_op_fav=0x7f07009f;
        public static final int video_origin=0x7f070092;
        public static final int video_play_count_text=0x7f0700b7;
        public static final int video_play_info_error_toast=0x7f0700bd;
        public static final int video_play_info_paly_fail=0x7f0700d4;
        public static final int video_play_info_pause_fail=0x7f0700d5;
        public static final int video_play_info_push_fail=0x7f0700d6;
        public static final int video_play_info_push_to_tv_fail=0x7f0700d3;
        public static final int video_play_info_tv_play_stop=0x7f0700d2;
        public static final int video_play_next_drama_toast=0x7f0700c9;
        public static final int video_play_no_next_drama_toast=0x7f0700c8;
        public static final int video_play_no_prev_drama_toast=0x7f0700c6;
        public static final int video_play_prev_drama_toast=0x7f0700c7;
        public static final int video_play_text_string=0x7f0700b8;
        public static final int video_play_watched=0x7f0700ca;
        public static final int video_push_to_tv=0x7f0700d1;
        public static final int video_recc_dlg_quit_text=0x7f0700cc;

        public static final int video_recc_title_text = 2131165389;
        public static final int video_related_category_prefix = 2131165344;
        public static final int video_seek_name_text = 2131165387;
        public static final int video_sitcom_op_play = 2131165340;
        public static final int video_type = 2131165334;
        public static final int vod_download_error = 2131165235;
        public static final int vod_failed_filtrate = 2131165464;
        public static final int vod_filrate_all = 2131165472;
        public static final int vod_filrate_last_update = 2131165473;
        public static final int vod_filter_category_video = 2131165465;
        public static final int vod_filtrate_area = 2131165467;
        public static final int vod_filtrate_category = 2131165468;
        public static final int vod_filtrate_clear_selection = 2131165471;
        public static final int vod_filtrate_most_popular = 2131165474;
        public static final int vod_filtrate_no_result = 2131165475;
        public static final int vod_filtrate_order = 2131165470;
        public static final int vod_filtrate_request_error = 2131165476;
        public static final int vod_filtrate_year = 2131165469;
        public static final int vod_load_immidate = 2131165221;
        public static final int vod_load_manager = 2131165226;
        public static final int vod_load_select_all = 2131165224;
        public static final int vod_load_wait = 2131165217;
        public static final int vod_menu_tip = 2131165461;
        public static final int vod_menu_tip_highlight = 2131165462;
        public static final int vod_no_file = 2131165234;
        public static final int vod_optimize = 2131165203;
        public static final int vod_search = 2131165463;
        public static final int vod_setting = 2131165202;
        public static final int vod_total_video = 2131165466;
        public static final int wait_speedTest = 2131165208;
        public static final int wechat_share_item1 = 2131165568;
        public static final int wechat_share_item2 = 2131165569;
        public static final int wechat_share_resp_cancle = 2131165575;
        public static final int wechat_share_resp_denied = 2131165576;
        public static final int wechat_share_resp_ok = 2131165574;
        public static final int wechat_share_resp_unkown = 2131165577;
        public static final int wechat_share_tip1 = 2131165567;
        public static final int wechat_share_tip2 = 2131165570;
        public static final int wechat_share_tip3 = 2131165571;
        public static final int wechat_share_title = 2131165566;
        public static final int wechat_share_webpage_message_description = 2131165573;
        public static final int wechat_share_webpage_message_title = 2131165572;
        public static final int wechat_share_wx_uninstall = 2131165578;
        public static final int week_hot_category_all = 2131165533;
        public static final int week_hot_category_cartoon = 2131165528;
        public static final int week_hot_category_child = 2131165531;
        public static final int week_hot_category_film = 2131165525;
        public static final int week_hot_category_news = 2131165530;
        public static final int week_hot_category_record = 2131165529;
        public static final int week_hot_category_sports = 2131165532;
        public static final int week_hot_category_tvplay = 2131165526;
        public static final int week_hot_category_tvshow = 2131165527;
        public static final int week_hot_main_title = 2131165522;
        public static final int weixin_under_login = 2131165650;
        public static final int wifi_net_info = 2131165357;
        public static final int wifi_wechat = 2131165494;
        public static final int wifi_wechat_highlight_1 = 2131165498;
        public static final int wifi_wechat_highlight_2 = 2131165499;
        public static final int will_play = 2131165488;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int CustomDialog = 2131230727;
        public static final int DemoButton = 2131230740;
        public static final int DividerViewStyle = 2131230743;
        public static final int ErrorTextViewStyle = 2131230747;
        public static final int HeaderImageViewStyle = 2131230742;
        public static final int LineViewStyle = 2131230746;
        public static final int NormalStyleButtontyle = 2131230748;
        public static final int PlayerTheme = 2131230739;
        public static final int RootTheme = 2131230738;
        public static final int Theme = 2131230724;
        public static final int TitleTextViewStyle = 2131230744;
        public static final int UserEditTextStyle = 2131230745;
        public static final int UserMainViewStyle = 2131230741;
        public static final int activity_base_theme = 2131230722;
        public static final int data_clean_tips_item_style = 2131230729;
        public static final int del_shortcut_detail = 2131230728;
        public static final int feedback_dialog = 2131230726;
        public static final int frescoRounding = 2131230749;
        public static final int install_detail = 2131230725;
        public static final int keyboard_popwindow_anim_style = 2131230733;
        public static final int live_media_info_tv = 2131230731;
        public static final int live_media_tv_channels_item = 2131230730;
        public static final int menu_icon_pop_anim_style = 2131230734;
        public static final int noAnimation = 2131230732;
        public static final int noAnimationActivity = 2131230737;
        public static final int popwindow_anim_style_bottomtop = 2131230735;
        public static final int popwindow_anim_style_fade = 2131230736;
        public static final int window_style = 2131230723;
    }

    public static final class styleable {
        public static final int[] AppsCustomizePagedView;
        public static final int[] BeeProgress;
        public static final int[] Carousel;
        public static final int[] CycleProgress;
        public static final int[] DrawerItemView;
        public static final int[] Favorite;
        public static final int[] FixedRelativeLayout;
        public static final int[] FlowView;
        public static final int[] GenericDraweeView;
        public static final int[] GridViewExt;
        public static final int[] HomeBlockView;
        public static final int[] HorizontalListView;
        public static final int[] MarqueeView;
        public static final int[] MetroGridView;
        public static final int[] MetroRecyclerView;
        public static final int[] PagedView;
        public static final int[] PagedViewIcon;
        public static final int[] PlaySettingItemView;
        public static final int[] PullToRefresh;
        public static final int[] RecyclerView;
        public static final int[] RestSettingBlockView;
        public static final int[] RoundedImageView;
        public static final int[] StateTextView;
        public static final int[] T9PopupView;
        public static final int[] WheelView;
        public static final int[] WifiEncryptionState;
        public static final int[] Workspace;
        public static final int[] forever_running_style;
        public static final int[] group_bg_style;
        public static final int[] index_style;
        public static final int[] picasso_view_style;
        public static final int[] scroll_list_view_style;
        public static final int[] tag_drawee_view_style;
        public static final int[] version_upgrade_progress_bg_style;
        public static final int AppsCustomizePagedView_maxAppCellCountX = 0;
        public static final int AppsCustomizePagedView_maxAppCellCountY = 1;
        public static final int BeeProgress_height = 1;
        public static final int BeeProgress_width = 0;
        public static final int Carousel_SelectedItem = 2;
        public static final int Carousel_android_animationDuration = 1;
        public static final int Carousel_android_gravity = 0;
        public static final int Carousel_maxQuantity = 5;
        public static final int Carousel_maxTheta = 3;
        public static final int Carousel_minQuantity = 4;
        public static final int CycleProgress_height = 1;
        public static final int CycleProgress_width = 0;
        public static final int DrawerItemView_tipIcon = 1;
        public static final int DrawerItemView_title = 0;
        public static final int DrawerItemView_titleColor = 2;
        public static final int DrawerItemView_titleSize = 3;
        public static final int Favorite_category = 11;
        public static final int Favorite_className = 1;
        public static final int Favorite_icon = 8;
        public static final int Favorite_packageName = 2;
        public static final int Favorite_screen = 3;
        public static final int Favorite_spanX = 6;
        public static final int Favorite_spanY = 7;
        public static final int Favorite_title = 9;
        public static final int Favorite_type = 0;
        public static final int Favorite_uri = 10;
        public static final int Favorite_x = 4;
        public static final int Favorite_y = 5;
        public static final int FixedRelativeLayout_force_layout_width = 0;
        public static final int FlowView_flow_bitmap = 0;
        public static final int FlowView_p_bottom = 4;
        public static final int FlowView_p_left = 1;
        public static final int FlowView_p_right = 2;
        public static final int FlowView_p_top = 3;
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int GridViewExt_ColumnCount = 0;
        public static final int HomeBlockView_layoutId = 5;
        public static final int HomeBlockView_poster = 1;
        public static final int HomeBlockView_posterFullParent = 6;
        public static final int HomeBlockView_scaleable = 0;
        public static final int HomeBlockView_shading = 2;
        public static final int HomeBlockView_titleName = 3;
        public static final int HomeBlockView_titleVisible = 4;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int MarqueeView_marqueeGap = 8;
        public static final int MarqueeView_marqueeStyle = 9;
        public static final int MarqueeView_maxWidth = 2;
        public static final int MarqueeView_normalTextColor = 1;
        public static final int MarqueeView_normalTextSize = 0;
        public static final int MarqueeView_shaderWidth = 5;
        public static final int MarqueeView_speed = 4;
        public static final int MarqueeView_text = 3;
        public static final int MarqueeView_textBackground = 6;
        public static final int MarqueeView_textGravity = 7;
        public static final int MetroGridView_animable = 4;
        public static final int MetroGridView_columns = 2;
        public static final int MetroGridView_downKeyEvent = 15;
        public static final int MetroGridView_itemHeight = 11;
        public static final int MetroGridView_itemRowSpace = 9;
        public static final int MetroGridView_itemSize = 7;
        public static final int MetroGridView_itemSpace = 8;
        public static final int MetroGridView_itemWidth = 10;
        public static final int MetroGridView_keepSelected = 17;
        public static final int MetroGridView_leftKeyEvent = 12;
        public static final int MetroGridView_leftStartPos = 5;
        public static final int MetroGridView_magnification = 18;
        public static final int MetroGridView_rightKeyEvent = 13;
        public static final int MetroGridView_scaleSelf = 16;
        public static final int MetroGridView_scaleable = 0;
        public static final int MetroGridView_selector = 1;
        public static final int MetroGridView_topStartPos = 6;
        public static final int MetroGridView_upKeyEvent = 14;
        public static final int MetroGridView_visibleCount = 3;
        public static final int MetroRecyclerView_delayBindEnable = 7;
        public static final int MetroRecyclerView_focusViewOnFrontEnable = 6;
        public static final int MetroRecyclerView_itemSpaceBottom = 5;
        public static final int MetroRecyclerView_itemSpaceLeft = 2;
        public static final int MetroRecyclerView_itemSpaceRight = 3;
        public static final int MetroRecyclerView_itemSpaceTop = 4;
        public static final int MetroRecyclerView_recyclerPadding = 9;
        public static final int MetroRecyclerView_recyclerPaddingBottom = 13;
        public static final int MetroRecyclerView_recyclerPaddingLeft = 10;
        public static final int MetroRecyclerView_recyclerPaddingRight = 11;
        public static final int MetroRecyclerView_recyclerPaddingTop = 12;
        public static final int MetroRecyclerView_scaleEnable = 8;
        public static final int MetroRecyclerView_supportVLeftKey = 0;
        public static final int MetroRecyclerView_supportVRightKey = 1;
        public static final int PagedViewIcon_blurColor = 0;
        public static final int PagedViewIcon_outlineColor = 1;
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutPaddingBottom = 3;
        public static final int PagedView_pageLayoutPaddingLeft = 4;
        public static final int PagedView_pageLayoutPaddingRight = 5;
        public static final int PagedView_pageLayoutPaddingTop = 2;
        public static final int PagedView_pageLayoutWidthGap = 0;
        public static final int PagedView_pageSpacing = 6;
        public static final int PagedView_scrollIndicatorPaddingLeft = 7;
        public static final int PagedView_scrollIndicatorPaddingRight = 8;
        public static final int PlaySettingItemView_play_setting_icon = 0;
        public static final int PlaySettingItemView_play_setting_name = 2;
        public static final int PlaySettingItemView_play_setting_selection = 1;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int RestSettingBlockView_blockIcon = 2;
        public static final int RestSettingBlockView_blockTitle = 1;
        public static final int RestSettingBlockView_scaleable = 0;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 7;
        public static final int RoundedImageView_riv_border_width = 6;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        public static final int RoundedImageView_riv_mutate_background = 8;
        public static final int RoundedImageView_riv_oval = 9;
        public static final int RoundedImageView_riv_tile_mode = 10;
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        public static final int RoundedImageView_riv_tile_mode_y = 12;
        public static final int StateTextView_focusTextColor = 2;
        public static final int StateTextView_normalTextColor = 0;
        public static final int StateTextView_selectedTextColor = 1;
        public static final int T9PopupView_extrinsic_space = 2;
        public static final int T9PopupView_intrinsic_space = 3;
        public static final int T9PopupView_letterview_height = 1;
        public static final int T9PopupView_letterview_width = 0;
        public static final int WheelView_focusImage = 6;
        public static final int WheelView_highlightTextColor = 4;
        public static final int WheelView_normalTextColor = 1;
        public static final int WheelView_normalTextSize = 0;
        public static final int WheelView_selectedTextColor = 2;
        public static final int WheelView_selectedTextSize = 5;
        public static final int WheelView_unitNumber = 3;
        public static final int WheelView_visiblePaddingBottom = 8;
        public static final int WheelView_visiblePaddingTop = 7;
        public static final int WifiEncryptionState_state_encrypted = 0;
        public static final int Workspace_defaultScreen = 0;
        public static final int Workspace_endless = 1;
        public static final int forever_running_style_focus = 0;
        public static final int group_bg_style_itemBg = 0;
        public static final int index_style_indexItemHeight = 1;
        public static final int index_style_indexPageSize = 0;
        public static final int picasso_view_style_recycle = 9;
        public static final int picasso_view_style_tagIcon = 0;
        public static final int picasso_view_style_tagNumTextColor = 8;
        public static final int picasso_view_style_tagNumTextSize = 7;
        public static final int picasso_view_style_tagPaddingBottom = 6;
        public static final int picasso_view_style_tagPaddingLeft = 3;
        public static final int picasso_view_style_tagPaddingRight = 5;
        public static final int picasso_view_style_tagPaddingTop = 4;
        public static final int picasso_view_style_tagPosition = 1;
        public static final int picasso_view_style_tagShape = 2;
        public static final int scroll_list_view_style_childHeight = 3;
        public static final int scroll_list_view_style_childWidth = 4;
        public static final int scroll_list_view_style_coverView = 2;
        public static final int scroll_list_view_style_divider = 1;
        public static final int scroll_list_view_style_pageSize = 0;
        public static final int tag_drawee_view_style_recycle = 9;
        public static final int tag_drawee_view_style_tagIcon = 0;
        public static final int tag_drawee_view_style_tagNumTextColor = 8;
        public static final int tag_drawee_view_style_tagNumTextSize = 7;
        public static final int tag_drawee_view_style_tagPaddingBottom = 6;
        public static final int tag_drawee_view_style_tagPaddingLeft = 3;
        public static final int tag_drawee_view_style_tagPaddingRight = 5;
        public static final int tag_drawee_view_style_tagPaddingTop = 4;
        public static final int tag_drawee_view_style_tagPosition = 1;
        public static final int tag_drawee_view_style_tagShape = 2;
        public static final int version_upgrade_progress_bg_style_progress_bg = 0;

        static {
            int[] iArr = new int[2];
            iArr[0] = 2130772045;
            iArr[1] = 2130772046;
            AppsCustomizePagedView = iArr;
            iArr = new int[2];
            iArr[0] = 2130772156;
            iArr[1] = 2130772157;
            BeeProgress = iArr;
            iArr = new int[6];
            iArr[0] = 16842927;
            iArr[1] = 16843026;
            iArr[2] = 2130772025;
            iArr[3] = 2130772026;
            iArr[4] = 2130772027;
            iArr[5] = 2130772028;
            Carousel = iArr;
            iArr = new int[2];
            iArr[0] = 2130772156;
            iArr[1] = 2130772157;
            CycleProgress = iArr;
            iArr = new int[4];
            iArr[0] = 2130772038;
            iArr[1] = 2130772153;
            iArr[2] = 2130772154;
            iArr[3] = 2130772155;
            DrawerItemView = iArr;
            iArr = new int[12];
            iArr[0] = 2130772029;
            iArr[1] = 2130772030;
            iArr[2] = 2130772031;
            iArr[3] = 2130772032;
            iArr[4] = 2130772033;
            iArr[5] = 2130772034;
            iArr[6] = 2130772035;
            iArr[7] = 2130772036;
            iArr[8] = 2130772037;
            iArr[9] = 2130772038;
            iArr[10] = 2130772039;
            iArr[11] = 2130772040;
            Favorite = iArr;
            iArr = new int[1];
            iArr[0] = 2130772021;
            FixedRelativeLayout = iArr;
            iArr = new int[5];
            iArr[0] = 2130772092;
            iArr[1] = 2130772093;
            iArr[2] = 2130772094;
            iArr[3] = 2130772095;
            iArr[4] = 2130772096;
            FlowView = iArr;
            iArr = new int[24];
            iArr[0] = 2130771972;
            iArr[1] = 2130771973;
            iArr[2] = 2130771974;
            iArr[3] = 2130771975;
            iArr[4] = 2130771976;
            iArr[5] = 2130771977;
            iArr[6] = 2130771978;
            iArr[7] = 2130771979;
            iArr[8] = 2130771980;
            iArr[9] = 2130771981;
            iArr[10] = 2130771982;
            iArr[11] = 2130771983;
            iArr[12] = 2130771984;
            iArr[13] = 2130771985;
            iArr[14] = 2130771986;
            iArr[15] = 2130771987;
            iArr[16] = 2130771988;
            iArr[17] = 2130771989;
            iArr[18] = 2130771990;
            iArr[19] = 2130771991;
            iArr[20] = 2130771992;
            iArr[21] = 2130771993;
            iArr[22] = 2130771994;
            iArr[23] = 2130771995;
            GenericDraweeView = iArr;
            iArr = new int[1];
            iArr[0] = 2130772042;
            GridViewExt = iArr;
            iArr = new int[7];
            iArr[0] = 2130772015;
            iArr[1] = 2130772097;
            iArr[2] = 2130772098;
            iArr[3] = 2130772099;
            iArr[4] = 2130772100;
            iArr[5] = 2130772101;
            iArr[6] = 2130772102;
            HomeBlockView = iArr;
            iArr = new int[4];
            iArr[0] = 16842976;
            iArr[1] = 16843049;
            iArr[2] = 16843685;
            iArr[3] = 2130772022;
            HorizontalListView = iArr;
            iArr = new int[10];
            iArr[0] = 2130772016;
            iArr[1] = 2130772017;
            iArr[2] = 2130772112;
            iArr[3] = 2130772113;
            iArr[4] = 2130772114;
            iArr[5] = 2130772115;
            iArr[6] = 2130772116;
            iArr[7] = 2130772117;
            iArr[8] = 2130772118;
            iArr[9] = 2130772119;
            MarqueeView = iArr;
            iArr = new int[19];
            iArr[0] = 2130772015;
            iArr[1] = 2130772056;
            iArr[2] = 2130772057;
            iArr[3] = 2130772058;
            iArr[4] = 2130772059;
            iArr[5] = 2130772060;
            iArr[6] = 2130772061;
            iArr[7] = 2130772062;
            iArr[8] = 2130772063;
            iArr[9] = 2130772064;
            iArr[10] = 2130772065;
            iArr[11] = 2130772066;
            iArr[12] = 2130772067;
            iArr[13] = 2130772068;
            iArr[14] = 2130772069;
            iArr[15] = 2130772070;
            iArr[16] = 2130772071;
            iArr[17] = 2130772072;
            iArr[18] = 2130772073;
            MetroGridView = iArr;
            iArr = new int[14];
            iArr[0] = 2130772019;
            iArr[1] = 2130772020;
            iArr[2] = 2130772141;
            iArr[3] = 2130772142;
            iArr[4] = 2130772143;
            iArr[5] = 2130772144;
            iArr[6] = 2130772145;
            iArr[7] = 2130772146;
            iArr[8] = 2130772147;
            iArr[9] = 2130772148;
            iArr[10] = 2130772149;
            iArr[11] = 2130772150;
            iArr[12] = 2130772151;
            iArr[13] = 2130772152;
            MetroRecyclerView = iArr;
            iArr = new int[9];
            iArr[0] = 2130772047;
            iArr[1] = 2130772048;
            iArr[2] = 2130772049;
            iArr[3] = 2130772050;
            iArr[4] = 2130772051;
            iArr[5] = 2130772052;
            iArr[6] = 2130772053;
            iArr[7] = 2130772054;
            iArr[8] = 2130772055;
            PagedView = iArr;
            iArr = new int[2];
            iArr[0] = 2130772043;
            iArr[1] = 2130772044;
            PagedViewIcon = iArr;
            iArr = new int[3];
            iArr[0] = 2130772103;
            iArr[1] = 2130772104;
            iArr[2] = 2130772105;
            PlaySettingItemView = iArr;
            iArr = new int[19];
            iArr[0] = 2130771996;
            iArr[1] = 2130771997;
            iArr[2] = 2130771998;
            iArr[3] = 2130771999;
            iArr[4] = 2130772000;
            iArr[5] = 2130772001;
            iArr[6] = 2130772002;
            iArr[7] = 2130772003;
            iArr[8] = 2130772004;
            iArr[9] = 2130772005;
            iArr[10] = 2130772006;
            iArr[11] = 2130772007;
            iArr[12] = 2130772008;
            iArr[13] = 2130772009;
            iArr[14] = 2130772010;
            iArr[15] = 2130772011;
            iArr[16] = 2130772012;
            iArr[17] = 2130772013;
            iArr[18] = 2130772014;
            PullToRefresh = iArr;
            iArr = new int[5];
            iArr[0] = 16842948;
            iArr[1] = 2130771968;
            iArr[2] = 2130771969;
            iArr[3] = 2130771970;
            iArr[4] = 2130771971;
            RecyclerView = iArr;
            iArr = new int[3];
            iArr[0] = 2130772015;
            iArr[1] = 2130772135;
            iArr[2] = 2130772136;
            RestSettingBlockView = iArr;
            iArr = new int[13];
            iArr[0] = 16843037;
            iArr[1] = 2130772122;
            iArr[2] = 2130772123;
            iArr[3] = 2130772124;
            iArr[4] = 2130772125;
            iArr[5] = 2130772126;
            iArr[6] = 2130772127;
            iArr[7] = 2130772128;
            iArr[8] = 2130772129;
            iArr[9] = 2130772130;
            iArr[10] = 2130772131;
            iArr[11] = 2130772132;
            iArr[12] = 2130772133;
            RoundedImageView = iArr;
            iArr = new int[3];
            iArr[0] = 2130772017;
            iArr[1] = 2130772018;
            iArr[2] = 2130772120;
            StateTextView = iArr;
            iArr = new int[4];
            iArr[0] = 2130772137;
            iArr[1] = 2130772138;
            iArr[2] = 2130772139;
            iArr[3] = 2130772140;
            T9PopupView = iArr;
            iArr = new int[9];
            iArr[0] = 2130772016;
            iArr[1] = 2130772017;
            iArr[2] = 2130772018;
            iArr[3] = 2130772106;
            iArr[4] = 2130772107;
            iArr[5] = 2130772108;
            iArr[6] = 2130772109;
            iArr[7] = 2130772110;
            iArr[8] = 2130772111;
            WheelView = iArr;
            iArr = new int[1];
            iArr[0] = 2130772041;
            WifiEncryptionState = iArr;
            iArr = new int[2];
            iArr[0] = 2130772023;
            iArr[1] = 2130772024;
            Workspace = iArr;
            iArr = new int[1];
            iArr[0] = 2130772081;
            forever_running_style = iArr;
            iArr = new int[1];
            iArr[0] = 2130772121;
            group_bg_style = iArr;
            iArr = new int[2];
            iArr[0] = 2130772074;
            iArr[1] = 2130772075;
            index_style = iArr;
            iArr = new int[10];
            iArr[0] = 2130772082;
            iArr[1] = 2130772083;
            iArr[2] = 2130772084;
            iArr[3] = 2130772085;
            iArr[4] = 2130772086;
            iArr[5] = 2130772087;
            iArr[6] = 2130772088;
            iArr[7] = 2130772089;
            iArr[8] = 2130772090;
            iArr[9] = 2130772091;
            picasso_view_style = iArr;
            iArr = new int[5];
            iArr[0] = 2130772076;
            iArr[1] = 2130772077;
            iArr[2] = 2130772078;
            iArr[3] = 2130772079;
            iArr[4] = 2130772080;
            scroll_list_view_style = iArr;
            iArr = new int[10];
            iArr[0] = 2130772082;
            iArr[1] = 2130772083;
            iArr[2] = 2130772084;
            iArr[3] = 2130772085;
            iArr[4] = 2130772086;
            iArr[5] = 2130772087;
            iArr[6] = 2130772088;
            iArr[7] = 2130772089;
            iArr[8] = 2130772090;
            iArr[9] = 2130772091;
            tag_drawee_view_style = iArr;
            iArr = new int[1];
            iArr[0] = 2130772134;
            version_upgrade_progress_bg_style = iArr;
        }
    }
}
