package cn.evvevo.mobile;

public final class R {
    public static final class dimen {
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
    }
}
