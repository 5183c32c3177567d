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
}
}
