package cn.evvevo.mobile;

public final class R {

	public static final class id {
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
	
}
