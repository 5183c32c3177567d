package cn.evvevo.mobile;

public final class R {
    public static final class dimen {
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

    }
}
